/*
 * Database step that records the next request time for one backend and priority pair in
 * transport_contexts, either updating the existing row or inserting one, and it returns null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class TransportContextWriter implements DatabaseFunction {
  public final long nextRequestMs;
  public final BackendContext backendContext;

  public TransportContextWriter(final long nextRequestMs, final BackendContext backendContext) {
    this.nextRequestMs = nextRequestMs;
    this.backendContext = backendContext;
  }

  @Override
  public final Object apply(Object input) {
    SQLiteDatabase database = (SQLiteDatabase)input;
    ContentValues values = new ContentValues();
    values.put("next_request_ms", nextRequestMs);
    String backendName = backendContext.backendName;
    PriorityLevel priority = backendContext.priority;
    String[] selectionArgs = new String[2];
    selectionArgs[0] = backendName;
    // Priority is stored as its mapped integer, passed here as text because selection arguments
    // are strings.
    selectionArgs[1] = String.valueOf(PriorityMapping.toValue(priority));
    // Insert a new row when no existing one was updated.
    if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", selectionArgs) < 1) {
      // The insert reuses the same ContentValues, adding the two key columns next to
      // next_request_ms.
      values.put("backend_name", backendName);
      values.put("priority", PriorityMapping.toValue(priority));
      database.insert("transport_contexts", null, values);
    }

    return null;
  }
}
