/*
 * Resume state for a suspended call. invokeSuspend stores the resumed value, sets the sign bit of
 * label, and reruns the worker with this object as its continuation.
 */
package unnamed;

public final class ResumableCall extends ResumableBase {
    public boolean resumed;
    public Object result;
    public int label;
    public final Invoker worker;
    public ResumableCall(Invoker worker, ResumableBase completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return worker.invoke(null, 0, null, 0, 0, 0, this);
    }
}
