/*
 * Wraps a SourceList as a TrackList, answering size and isPartial from the wrapped list and
 * leaving writeReplace to the superclass.
 */
package unnamed;

public final class ReadOnlyListView extends TrackList
{
    public final SourceList get;

    public ReadOnlyListView(final SourceList list) {
        this.get = list;
    }
    
    @Override
    public final Object get(final int index) {
        throw null;
    }
    
    @Override
    public final boolean isPartial() {
        return this.get.isPartial();
    }
    
    @Override
    public final int size() {
        return this.get.size();
    }
    
    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
