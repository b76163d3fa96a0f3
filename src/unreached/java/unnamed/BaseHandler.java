package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Basisklasse für Event-Handler; die Standardmethoden haben keine Nebenwirkungen.
 */
public abstract class BaseHandler {

  /**
   * A single shared instance referenced as BaseHandler.DEFAULT.
   */
  public static final NullEventHandler DEFAULT =
      new NullEventHandler();

  /**
   * Behandelt ein Event; standardmäßig wird es ignoriert.
   */
  public void dispatch(UiEvent uie,EventQueue queue) {
  }

  /**
   * @return typischerweise 0
   */
  public int getPriority() {
    return 0;
  }

  /**
   * Returns an immutable empty set unless a subclass overrides this.
   */
  public Set getSupported() {
    return Collections.emptySet();
  }

}
