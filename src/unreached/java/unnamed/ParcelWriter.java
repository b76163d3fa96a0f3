/*
 * Reads and writes keyed fields in a Parcel, each preceded by a two-int header: the field's byte
 * length, header included, then its key. beginField writes a zero length and the key, and fills in
 * the previous field's length when the next one begins. containsKey walks these headers forward
 * from position until endPosition. subView opens a child view over the same parcel.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelWriter extends ParcelSerializer {
    public final Parcel parcel;

    public final int startPosition;

    public final int endPosition;

    public final String prefix;
    public final SparseIntArray keyOffsets = new SparseIntArray();
    public int openKey = -1;
    public int currentKey = -1;
    public int position;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new SimpleMap(0) , new SimpleMap(0) , new SimpleMap(0));
    }

    @Override
    public final ParcelWriter subView() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int i = this.position;
        // If nothing has been read yet, the child runs to this view's end; otherwise it ends at
        // the current position. Its prefix gains two spaces.
        if (i == this.startPosition) {
            i = this.endPosition;
        }
        String childPrefix = NumericProperty.appendToString(new StringBuilder(), this.prefix, "  ");
        SimpleMap writeCache = this.writeCache;
        return new ParcelWriter(parcel, dataPosition, i, childPrefix, readCache, writeCache, this.classCache);
    }

    @Override
    public final boolean containsKey(int i) {
        while (true) {
            int current = this.position;
            int end = this.endPosition;
            int key = this.currentKey;
            if (current >= end) {
                return key == i;
            }
            if (key == i) {
                return true;
            }
            // Stops early once the current key's decimal text sorts after the wanted one. Looking
            // for 9 while at 10 goes on, since "10" sorts before "9".
            if (String.valueOf(key).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            int next = this.position;
            this.parcel.setDataPosition(next);
            int readInt = this.parcel.readInt();
            this.currentKey = this.parcel.readInt();
            // Adding the stored length moves position to the next header.
            this.position += readInt;
        }
    }

    @Override

    public final void beginField(int n) {
        int previous = this.openKey;
        SparseIntArray keyOffsets = this.keyOffsets;
        Parcel parcel = this.parcel;
        if (previous >= 0) {
            // Backfills the length: a field opened at 100, with the next opened at 140, gets 40
            // written at 100.
            int start = keyOffsets.get(previous);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.openKey = n;
        keyOffsets.put(n, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(n);
    }

    public ParcelWriter(Parcel parcel, int start, int end, String prefix, SimpleMap readCache, SimpleMap writeCache, SimpleMap classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.position = start;
        this.prefix = prefix;
    }
}
