/*
 * Keeps the locals of a suspended CombiningCollector.collect call; invokeSuspend stores the
 * resumed value, flags the state and calls collect again with this object as the continuation.
 */
package unnamed;

import java.util.List;

public final class ContinuationState extends ResumableBase {
  public final CombiningCollector owner;
  public int resultState;
  public Object result;
  public CollectorState collectorState;
  public List sepOwner;
  public int index;

  public ContinuationState(
      final CombiningCollector owner, final ResumableBase completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    // Sign bit flags the call as resumed before re-entering the operation.
    this.resultState |= Integer.MIN_VALUE;
    return owner.collect(null, 0, 0, null, this);
  }
}
