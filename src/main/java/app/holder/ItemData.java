/*
 * Empty interface with no members; it only bounds BaseViewHolder's data type.
 */
package app.holder;

public interface ItemData {
}
