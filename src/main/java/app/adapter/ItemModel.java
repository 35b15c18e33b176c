/*
 * Empty interface that declares no members and adds no behavior.
 */
package app.adapter;

public interface ItemModel {
}
