/*
 * Maps each key to a list of values, creating the list on first put and keeping duplicates in
 * insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class MultiValueMap {
	public final List emptyList = Collections.unmodifiableList(new ArrayList(0));
	public final HashMap map;

	public MultiValueMap() {
		this.map = new HashMap();
	}

	public MultiValueMap(int ignored) {
		this.map = new HashMap(128);
	}

	public final void put(Object key, Object value) {
		HashMap hashMap = this.map;
		if (!hashMap.containsKey(key)) {
			hashMap.put(key, new ArrayList());
		}
		((List) hashMap.get(key)).add(value);
	}

	public final List get(Object key) {
		HashMap hashMap = this.map;
		// Missing keys get the shared unmodifiable empty list, so adding to it throws, while
		// present keys return the live stored list.
		return !hashMap.containsKey(key) ? this.emptyList : (List) hashMap.get(key);
	}
}
