/*
 * Returns the usable bytes on the volume holding the app's files directory, reached through the
 * shared ContextHolder instance's context.
 */
package unnamed;


/** Free bytes where the app keeps its files; a download larger than that is refused. */
public final class StorageInfo {
    public static long availableBytes() {
        return ContextHolder.instance.context.getFilesDir().getUsableSpace();
    }
}
