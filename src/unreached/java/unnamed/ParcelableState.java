/*
 * Saved view state that adds five paging ints to the parent's state. writeToParcel writes them in
 * a fixed order, and the Parcel constructor reads them back in that same order, so changing either
 * side breaks restoring.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends ViewSavedState {
	public int firstPage;
	public int lastPage;
	public int pageCount;
	public int pageSize;
	public int maxPage;
	public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelableCreator((byte) 5);

	public ParcelableState(Parcelable pstate) {
		super(pstate);
		this.firstPage = 0;
	}

	public ParcelableState(Parcel source, ClassLoader loader) {
		super(source, loader);
		this.firstPage = 0;
		this.firstPage = source.readInt();
		this.lastPage = source.readInt();
		this.pageCount = source.readInt();
		this.pageSize = source.readInt();
		this.maxPage = source.readInt();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The parent's data is written first, so super(source, loader) reads it back before the
		// five ints.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.firstPage);
		dest.writeInt(this.lastPage);
		dest.writeInt(this.pageCount);
		dest.writeInt(this.pageSize);
		dest.writeInt(this.maxPage);
	}
}
