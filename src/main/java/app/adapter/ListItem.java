package app.adapter;

/**
 * Marker type bounding what a DataAdapter and its ItemViewHolder hold; declares no members.
 */
public interface ListItem extends ItemModel {
}
