/*
 * Parcelable value holding a priority and an enabled flag, with equality and hashCode over both
 * fields. writeToParcel stores them as fields 2 and 3 within a header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableSetting extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableSetting> CREATOR = new ParcelCreator((byte) 18);
    public int priority;
    public boolean enabled;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ParcelableSetting)) {
            return false;
        }
        ParcelableSetting setting = (ParcelableSetting) object;
        return this.priority == setting.priority && Boolean.valueOf(this.enabled).equals(setting.enabled);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] {Integer.valueOf(priority), Boolean.valueOf(enabled)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned by beginHeader must be passed to finishHeader after all fields are
        // written.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 2, this.priority);
        ParcelWriter.writeBoolean(parcel, 3, this.enabled);
        ParcelWriter.finishHeader(parcel, header);
    }
}
