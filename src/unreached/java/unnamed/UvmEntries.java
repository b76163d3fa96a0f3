/*
 * Parcelable list of user-verification entries that can be encoded as a JSON array of triples;
 * equality and hashing treat the list as an unordered set.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class UvmEntries extends ParcelableBase {
    public static final Parcelable.Creator<UvmEntries> CREATOR = new ParcelCreatorFactory((byte)25);

    public final ArrayList entries;

    public UvmEntries(ArrayList entries) {
        this.entries = entries;
    }

    public final JSONArray toJson() {
        try {
            JSONArray array = new JSONArray();
            List list = entries;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    UvmEntry uvmEntry = (UvmEntry)list.get(i);
                    JSONArray e = new JSONArray();
                    // Each entry becomes [method, keyProtectionType, matcherProtectionType], with
                    // the two short values written as strings, so protection types 1 and 4 give
                    // [method,"1","4"].
                    e.put(uvmEntry.userVerificationMethod);
                    e.put(Short.toString(uvmEntry.keyProtectionType));
                    e.put(Short.toString(uvmEntry.matcherProtectionType));
                    array.put(i, e);
                }
            }

            return array;
        } catch (JSONException e) {
            // Encoding failures are logged and reported as null rather than thrown.
            LogUtils.error("Error encoding UvmEntries to JSON object", e);
            return null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Also returns false for null.
        if (!(o instanceof UvmEntries))
            return false;

        List otherList = ((UvmEntries)o).entries;
        List list = this.entries;
        if (list == null)
            return otherList == null;
        if (otherList == null)
            return false;
        // Compared as sets, ignoring order and duplicate counts, so [a,a,b] equals [b,a].
        return list.containsAll(otherList) && otherList.containsAll(list);
    }

    @Override
    public final int hashCode() {
        ArrayList<UvmEntry> list = entries;
        // Hashing the distinct entries through a HashSet keeps equal instances, as defined above,
        // at equal hashes.
        return Objects.hash(list != null ? new HashSet(list) : null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int startPos = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Entries are written as field 1 inside the header-framed object.
        ParcelWriter.writeTypedList(parcel, 1, entries);
        ParcelWriter.finishObjectHeader(parcel, startPos);
    }
}
