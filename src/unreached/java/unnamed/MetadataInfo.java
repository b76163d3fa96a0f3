/*
 * Parcelable record with width, height, rotation, quality, frame count, an enabled flag, a label
 * and a version code, written as one header-framed parcel object with numbered fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MetadataInfo extends ParcelableBase {
    public static final Parcelable.Creator<MetadataInfo> CREATOR;
    
    static {
        // Reading back is delegated to a shared creator selected by the byte 10.
        CREATOR = new ParcelCreatorB((byte)10);
    }
    
    public MetadataInfo() {
    }
    
    public int width;
    public int height;
    public int rotation;
    public int quality;
    public int frameCount;
    public boolean enabled;
    public String label;
    public int versionCode;

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // The position returned here must be passed to finishObjectHeader after every field;
        // fields use ids 2 to 9, with versionCode as id 2, and any reader must use the same ids.
        final int p = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 2, this.versionCode);
        ParcelWriter.writeInt(parcel, 3, this.width);
        ParcelWriter.writeInt(parcel, 4, this.height);
        ParcelWriter.writeInt(parcel, 5, this.rotation);
        ParcelWriter.writeInt(parcel, 6, this.quality);
        ParcelWriter.writeInt(parcel, 7, this.frameCount);
        ParcelWriter.writeBoolean(parcel, 8, this.enabled);
        ParcelWriter.writeString(parcel, 9, this.label);
        ParcelWriter.finishObjectHeader(parcel, p);
    }
}
