/*
 * Keeps a list of pending entries, guarded by lock, each pairing a task id with a listener and a
 * dispatcher. register adds an entry, and cancelMatching releases and drops entries whose listener
 * equals the given one. flushEntries dispatches each entry with a null result, releases its
 * listener and empties the list. The constructor used sets kind, which picks the form of toString.
 */
package unnamed;

import java.util.ArrayList;

public final class TaskQueue implements EntryRegistry {
	public final ArrayList<Object> entries;
	public final Object lock;

	public final byte kind;

	public TaskQueue() {
		this.kind = (byte) 0;
		this.lock = new Object();
		this.entries = new ArrayList<>();
	}

	public final void appendEntry(String prefix, Object value) {
		int lengthA = prefix.length();
		String valueStr = String.valueOf(value);
		int lengthB = valueStr.length();
		// Joins as "prefix=value", e.g. ("id", 7) gives "id=7"; a null value becomes "null" via
		// String.valueOf.
		String entry = ExceptionFactory.buildString(new StringBuilder(lengthA + 1 + lengthB), prefix, "=", valueStr);
		entries.add(entry);
	}

	@Override
	public final void flushEntries() {
		synchronized (lock) {
			ArrayList<Object> entriesCopy = entries;
			for (int i = 0, size = entriesCopy.size(); i < size; ++i) {
				PendingEntry pending = (PendingEntry) entriesCopy.get(i);
				pending.dispatcher.dispatch(pending.id, null);
				pending.listener.release();
			}
			entries.clear();
		}
	}

	@Override
	public final void register(int taskId, EntryListener listener, EntryDispatcher dispatcher) {
		// getClass() throws NullPointerException for a null listener before the lock is taken.
		listener.getClass();
		synchronized (lock) {
			entries.add(new PendingEntry(taskId, listener, dispatcher));
		}
	}

	@Override
	public final void cancelMatching(EntryListener listener) {
		// Matching listeners are released and their entries removed from the list.
		synchronized (lock) {
			ArrayList<Object> currentEntries = entries;
			for (int i = 0, size = currentEntries.size(); i < size; ++i) {
				PendingEntry entry = (PendingEntry) currentEntries.get(i);
				entry.getClass();
				if (SetEquality.areEqual(entry.listener, listener)) {
					listener.release();
					// Stepping i and size back keeps the loop on the element that shifted into the
					// removed slot, so it is not skipped.
					currentEntries.remove(i--);
					size--;
				}
			}
		}
	}

	@Override
	public final String toString() {
		// Kind 1, set only by the lock-taking constructor, lists the entries as strings in braces;
		// kind 0 falls back to Object.toString.
		switch (kind) {
			case 1:
				int capacity = 100;
				StringBuilder sb = new StringBuilder(capacity);
				sb.append(lock.getClass().getSimpleName());
				sb.append('{');
				ArrayList<Object> entriesList = entries;
				int size = entriesList.size();
				int i;
				for (i = 0; i < size; i++) {
					sb.append((String) entriesList.get(i));
					if (i < size - 1) {
						sb.append(", ");
					}
				}
				sb.append('}');
				return sb.toString();
			default:
				return super.toString();
		}
	}

	public TaskQueue(Object lock) {
		this.kind = (byte) 1;
		this.lock = lock;
		this.entries = new ArrayList<>();
	}
}
