/*
 * Adds postValue, which hands a value to the main thread by posting the dispatch task on a shared
 * main-looper Handler.
 */
package unnamed;

import android.os.Looper;

public final class MainLooperResultTask extends ObservableValue {
    public MainLooperResultTask() {
    }

    public MainLooperResultTask(Object obj) {
        super(obj);
    }

    public final void postValue(Object obj) {
        boolean shouldPost;
        synchronized (dataLock) {
            // Only a value arriving while the slot holds NOT_SET schedules a post; later ones just
            // replace it, so the posted task delivers the latest value.
            shouldPost = pendingValue == ObservableValue.NOT_SET;
            pendingValue = obj;
        }
        if (shouldPost) {
            SharedHolder instance = SharedHolder.getInstance();
            TaskDispatcher taskDispatcher = postRunnable;
            MainHandlerHolder holder = instance.mainHandlerHolder;
            // The main Handler is created lazily with double-checked locking on the holder's lock
            // and reused for every later post.
            if (holder.mainHandler == null) {
                synchronized (holder.lock) {
                    if (holder.mainHandler == null) {
                        holder.mainHandler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                    }
                }
            }
            holder.mainHandler.post(taskDispatcher);
        }
    }
}
