/*
 * Immutable wrapper holding one LinkedNode; its text form puts the node's own string in brackets.
 */
package unnamed;

public final class RemovedItem {
    public final LinkedNode item;

    public RemovedItem(LinkedNode item) {
        this.item = item;
    }


    @Override
    public final String toString() {
        // Renders as "Removed[" + item + "]".
        StringBuilder builder = new StringBuilder();
        builder.append("Removed");
        builder.append("[");
        // A null item appends the text null.
        builder.append(item);
        builder.append("]");
        return builder.toString();
    }
}
