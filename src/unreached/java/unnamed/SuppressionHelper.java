package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressionHelper {

    public static void addSuppressedSafely(Throwable th, Throwable th2) {
        try {
            // These calls throw on a null argument, and the catch below rethrows it unchecked.
            th.getClass();
            th2.getClass();
            // Adding a throwable to itself is skipped, since addSuppressed rejects
            // self-suppression.
            if (th != th2) {
                Integer num = ApiLevelHolder.apiLevel;
                // An unknown level is treated as new enough for the direct call.
                if (num == null || num.intValue() >= 19) {
                    th.addSuppressed(th2);
                    return;
                }
                Method method = SuppressedMethodHolder.addSuppressedMethod;
                // With no method found, the suppressed throwable is quietly not attached.
                if (method != null) {
                    method.invoke(th, th2);
                }
            }
        } catch (Throwable th3) {
            throw rethrowUnchecked(th3);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
