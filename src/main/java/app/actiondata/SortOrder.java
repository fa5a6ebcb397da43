/*
 * Maps the two sort directions to a boolean, where true means ascending.
 */
package app.actiondata;

public enum SortOrder {
    ASCENDING(true),
    DESCENDING(false);

    public final boolean ascending;

    SortOrder(boolean ascending) {
        this.ascending = ascending;
    }
}
