/*
 * Holds the saved state of a suspended FlowTask.run call; invokeSuspend stores the resumed value,
 * flags the label, and re-enters run with this continuation.
 */
package unnamed;

public final class FlowContinuation extends ResumableBase {
    public SuspendState state;
    public SuspendValue value;
    public Object pending;
    public Object result;
    public int label;
    public final FlowTask owner;

    public FlowContinuation(FlowTask owner, ResumableBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // the sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return owner.run(null, this);
    }
}
