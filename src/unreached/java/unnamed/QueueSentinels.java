/*
 * Holds two shared MarkerToken constants, labelled REMOVED_TASK and CLOSED_EMPTY.
 */
package unnamed;

public abstract class QueueSentinels {
    public static final MarkerToken REMOVED_TASK = new MarkerToken("REMOVED_TASK", (byte)3);
    public static final MarkerToken CLOSED_EMPTY = new MarkerToken("CLOSED_EMPTY", (byte)3);
}
