/*
 * Attaches one throwable to another as suppressed, calling addSuppressed directly or through a
 * reflective method depending on the API level. Any failure is rethrown as is, without wrapping.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressionHelper {

    public static void addSuppressedSafely(Throwable target, Throwable suppressed) {
        try {
            // These calls throw NullPointerException when either argument is null, and the catch
            // rethrows it.
            target.getClass();
            suppressed.getClass();
            // Self-suppression is skipped because Throwable.addSuppressed rejects it with
            // IllegalArgumentException.
            if (target != suppressed) {
                Integer num = ApiLevelHolder.apiLevel;
                // A null level counts as new enough. Below 19 the reflective method is used, and
                // if that is null nothing is attached.
                if (num == null || num.intValue() >= 19) {
                    target.addSuppressed(suppressed);
                    return;
                }
                Method method = SuppressedMethodHolder.addSuppressedMethod;
                if (method != null) {
                    method.invoke(target, suppressed);
                }
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The unchecked cast lets checked throwables escape without a throws clause; the return
        // type only lets callers write throw.
        throw (T) throwable;
    }
}
