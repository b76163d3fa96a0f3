/*
 * Store backed by an insertion-ordered LinkedHashMap, created empty per instance.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ParameterMap extends BaseStore {
  public final LinkedHashMap map;

  public ParameterMap() {
    this.map = new LinkedHashMap();
  }
}
