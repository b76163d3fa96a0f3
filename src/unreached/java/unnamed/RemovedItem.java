package unnamed;

public final class RemovedItem {
    public final LinkedNode item;

    public RemovedItem(LinkedNode item) {
        this.item = item;
    }


    @Override
    public final String toString() {
        // Renders as "Removed[" + item + "]".
        StringBuilder bb = new StringBuilder();
        bb.append("Removed");
        bb.append("[");
        bb.append(item);
        bb.append("]");
        return bb.toString();
    }
}
