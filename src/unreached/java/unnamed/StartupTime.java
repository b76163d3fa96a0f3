/*
 * Value object holding three long values, equal only when all three match, with a hash that agrees
 * with that equality and a readable toString.
 */
package unnamed;

public final class StartupTime {
    public final long epochMillis;
    public final long elapsedRealtime;
    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        } else {
            if(o instanceof StartupTime) {
                StartupTime other = (StartupTime)o;
                if(this.epochMillis == other.epochMillis && this.elapsedRealtime == other.elapsedRealtime && this.uptimeMillis == other.uptimeMillis) {
                    return true;
                }
            }

            return false;
        }
    }
    @Override
    public final int hashCode() {
        long epoch = this.epochMillis;
        // Each long becomes an int by XOR of its high and low 32 bits, as Long.hashCode does; e.g.
        // 0x100000002 gives 1 ^ 2 = 3.
        int epochHash = (int)(epoch >>> 32 ^ epoch);
        long elapsed = this.elapsedRealtime;
        int elapsedHash = (int)(elapsed >>> 32 ^ elapsed);
        long uptime = this.uptimeMillis;
        // The three int hashes are folded as start ^ 1000003, then multiply by 1000003 and XOR the
        // next, with int overflow wrapping.
        return ((epochHash ^ 1000003) * 1000003 ^ elapsedHash) * 1000003 ^ (int)(uptime >>> 32 ^ uptime);
    }
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces text such as "StartupTime{epochMillis=1, elapsedRealtime=2, uptimeMillis=3}".
        sb.append("StartupTime{epochMillis=");
        sb.append(this.epochMillis);
        sb.append(", elapsedRealtime=");
        sb.append(this.elapsedRealtime);
        sb.append(", uptimeMillis=");
        sb.append(this.uptimeMillis);
        sb.append("}");
        return sb.toString();
    }
}
