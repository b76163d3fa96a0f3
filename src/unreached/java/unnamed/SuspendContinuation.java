package unnamed;

public final class SuspendContinuation extends ResumableBase {
    public Object savedState;
    public Object result;
    public int label;
    public final SuspendTask owner;

    public SuspendContinuation(SuspendTask owner, ResumableBase completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Stores the resumed value, then re-enters owner.run with this continuation so it continues from
     * its saved label.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // the sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return owner.run(null, this);
    }
}
