/*
 * Loading this class constructs two AtomicBoolean values, both false, keeping neither.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlags {

  static {
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

}
