/*
 * Holds the state of a suspended ClosableTask.execute between resumptions. invokeSuspend saves the
 * incoming result, sets the sign bit of resultState, and calls execute with 0L and this object,
 * returning whatever execute returns.
 */
package unnamed;

/**
 * Resumes ClosableTask.execute by calling it again with this object as its saved state.
 */
public final class ClosableTaskContinuation extends ContinuationStep {
  public AutoCloseable resource;
  public Object result;
  public int resultState;
  public int label;
  public final ClosableTask owner;

  public ClosableTaskContinuation(ClosableTask owner, ContinuationStep completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Flags the state machine as resumed before re-entering it.
    this.resultState |= Integer.MIN_VALUE;
    return this.owner.execute(0L, this);
  }
}
