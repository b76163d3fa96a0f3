/*
 * Value object pairing a user-agent string with a list of used dates, compared, hashed and printed
 * by both fields.
 */
package unnamed;

import java.util.ArrayList;

public final class HeartBeatResult {
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult(String userAgent, ArrayList usedDates) {
        if(userAgent == null) {
            // A null userAgent is reported through ExceptionThrower.fail; the throw null after it
            // ends the constructor abruptly even if fail returns.
            ExceptionThrower.fail("Null userAgent");
            throw null;
        } else {
            this.userAgent = userAgent;
            this.usedDates = usedDates;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        } else {
            if(o instanceof HeartBeatResult) {
                HeartBeatResult other = (HeartBeatResult)o;
                if(this.userAgent.equals(other.userAgent) && this.usedDates.equals(other.usedDates)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // (userAgent hash ^ 1000003) * 1000003, then XOR the list hash, so equal pairs give equal
        // hashes.
        return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
    }

    @Override
    public final String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
