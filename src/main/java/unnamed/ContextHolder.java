/*
 * A single shared instance records crashes and other reports with a timestamp. The caller sets
 * context and defaultHandler before installing it. Without a context, reports only go to logcat.
 * After logging an uncaught exception, it hands the exception on to the handler that was there
 * before.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The app's crash handler: reports go to the log and to crash.log in the app's files folder. */
public final class ContextHolder implements Thread.UncaughtExceptionHandler {
    public static final ContextHolder instance = new ContextHolder();
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * synchronized, so reports from several threads never mix in the file.
     */
    public final synchronized void log(String text) {
        Log.e("CrashHandler", text);
        // Until a context is set, there is no files folder, so only the logcat line is written.
        if (this.context == null) {
            return;
        }
        File file = new File(this.context.getFilesDir(), "crash.log");
        // The file is opened in append mode, so it keeps growing across runs and crashes.
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each line starts with a 14-digit local timestamp from year down to seconds, then the
            // text.
            writer.write(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + " " + text + "\n");
        } catch (IOException e) {
            Log.w("CrashHandler", "Could not write crash.log");
        }
    }

    public final void report(String text) {
        log(text);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        report("Uncaught exception in " + thread.getName() + ":\n" + trace);
        // The previous handler still runs, so the platform's normal crash handling goes on after
        // logging.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
