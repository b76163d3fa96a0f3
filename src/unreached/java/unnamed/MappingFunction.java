/*
 * Maps an input to a PendingResult in one of two ways, chosen by the kind byte. Kind 0 casts
 * delegate to TaskSource, wraps it with the TaskInput in a TaskCall, submits a ResultTask on the
 * source's executor and returns that task. Every other kind ignores the input and wraps the result
 * of the ResultSource's supplier.
 */
package unnamed;

public final class MappingFunction implements AsyncTransform
{
    public final Object delegate;
    public final byte kind;

    @Override
    public final PendingResult apply(Object input)
    {
        byte kind = this.kind;
        Object delegate = this.delegate;
        switch (kind) {
        default:
            Void ignored = (Void)input;
            return ResultFutures.wrap((PendingResult)((ResultSource)delegate).supplier.get());
        case 0:
            TaskSource source = (TaskSource)delegate;
            TaskInput taskInput = (TaskInput)input;
            TaskCall call = new TaskCall(source, taskInput, (byte)1);
            TaskExecutor executor = ((ObjectHolder)source.executorHolder).executor();
            ResultTask task = new ResultTask(call);
            executor.execute(task);
            return task;
        }
    }

    public MappingFunction(Object delegate, byte kind)
    {
        this.kind = kind;
        this.delegate = delegate;
    }
}
