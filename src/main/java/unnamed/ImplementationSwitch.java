package unnamed;

public final class ImplementationSwitch {
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the original throwable is thrown as is. The
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
