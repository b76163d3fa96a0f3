/*
 * Value type naming one or more cameras by ID, plus an optional compatibility ID, with equality
 * and hashing over both fields and a readable string form.
 */
package unnamed;

import java.util.ArrayList;

public final class CameraIdentifier {
    public final ArrayList cameraIds;
    public final CompatIdBase compatId;
    
    public CameraIdentifier(final ArrayList cameraIds, final CompatIdBase compatId) {
        this.cameraIds = cameraIds;
        this.compatId = compatId;
        // The XOR with true is a negation, so the check passes only for a non-empty ID list.
        Preconditions.checkArgument("Camera ID set cannot be empty.", cameraIds.isEmpty() ^ true);
    }
    
    public final String getInternalId() {
        final ArrayList cameraIds = this.cameraIds;
        // Valid only when exactly one ID is held; that single element is returned as the internal
        // ID.
        Preconditions.checkState("getInternalId() is only available for single-camera identifiers.", cameraIds.size() == 1);
        return (String)MapJoiner.single(cameraIds);
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean equal = true;
        if (this != o) {
            if (!(o instanceof CameraIdentifier)) {
                return false;
            }
            final CameraIdentifier other = (CameraIdentifier)o;
            // List equality depends on order, so the same IDs in a different order are not equal.
            if (!this.cameraIds.equals(other.cameraIds) || !SetEquality.areEqual(this.compatId, other.compatId)) {
                equal = false;
            }
        }
        return equal;
    }
    
    @Override
    public final int hashCode() {
        final int hashCode = this.cameraIds.hashCode();
        final CompatIdBase compatId = this.compatId;
        // Standard 31-multiplier combine; a null compatId adds 0, so the hash is then 31 times the
        // list hash.
        final int n = hashCode * 31;
        int compatIdHash;
        if (compatId != null) {
            compatIdHash = compatId.hashCode();
        }
        else {
            compatIdHash = 0;
        }
        return n + compatIdHash;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("CameraIdentifier{cameraIds=");
        // IDs are joined with a bare comma, e.g. ["0","1"] with no compat ID renders as
        // CameraIdentifier{cameraIds=0,1}.
        sb.append(MapJoiner.joinToString(this.cameraIds, ",", null, null, null, 62));
        final CompatIdBase compatId = this.compatId;
        final StringBuilder sb2 = new StringBuilder();
        // The compat ID segment appears only when one is set.
        if (compatId != null) {
            final StringBuilder sb3 = new StringBuilder(", compatId=");
            sb3.append(compatId);
            sb2.append(sb3.toString());
        }
        sb.append(sb2.toString());
        sb.append('}');
        return sb.toString();
    }
}
