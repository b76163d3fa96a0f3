/*
 * Holds a UUID, an optional license server URL, a MIME type and a byte payload as a Parcelable
 * value with content-based equality and a lazily cached hash. The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class SchemeData implements Parcelable
{
    public static final Parcelable.Creator<SchemeData> CREATOR;
    public int cachedHash;
    public final byte[] data;
    public final String licenseServerUrl;
    public final String mimeType;
    public final UUID uuid;
    
    static {
        CREATOR = new ParcelableCreator((byte)11);
    }
    
    /**
     * Reads in writeToParcel's order: UUID most then least significant bits, license URL, MIME
     * type, byte array; no normalization or null check is applied here.
     */
    public SchemeData(final Parcel parcel) {
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.licenseServerUrl = parcel.readString();
        this.mimeType = parcel.readString();
        this.data = parcel.createByteArray();
    }
    
    public SchemeData(final UUID uuid, final String licenseServerUrl, final String mimeType, final byte[] data) {
        // getClass() throws NullPointerException on null, so uuid and mimeType are required here,
        // while licenseServerUrl and data may be null.
        uuid.getClass();
        this.uuid = uuid;
        this.licenseServerUrl = licenseServerUrl;
        mimeType.getClass();
        this.mimeType = MimeTypes.normalize(mimeType);
        this.data = data;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof SchemeData) {
            if (o == this) {
                return true;
            }
            final SchemeData schemeData = (SchemeData)o;
            // Byte payloads are compared by content, so equal bytes held in separate arrays
            // compare equal.
            return Objects.equals(this.licenseServerUrl, schemeData.licenseServerUrl) && Objects.equals(this.mimeType, schemeData.mimeType) && Objects.equals(this.uuid, schemeData.uuid) && Arrays.equals(this.data, schemeData.data);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        int cachedHash;
        // 0 marks the hash as not yet computed; a value that truly combines to 0 is recomputed on
        // each call.
        if ((cachedHash = this.cachedHash) == 0) {
            cachedHash = this.uuid.hashCode() * 31;
            final String licenseServerUrl = this.licenseServerUrl;
            cachedHash = this.cachedHash = UrlBuilder.mixHash((cachedHash + ((licenseServerUrl == null) ? 0 : licenseServerUrl.hashCode())) * 31, 31, this.mimeType) + Arrays.hashCode(this.data);
        }
        return cachedHash;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(this.uuid.getMostSignificantBits());
        parcel.writeLong(this.uuid.getLeastSignificantBits());
        parcel.writeString(this.licenseServerUrl);
        parcel.writeString(this.mimeType);
        parcel.writeByteArray(this.data);
    }
}
