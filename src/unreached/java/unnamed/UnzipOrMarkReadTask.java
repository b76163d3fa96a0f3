/*
 * Runs one of two deferred actions chosen by taskId. One closes a menu and may perform an item's
 * action; the other writes one log record with a level, cause, message and arguments. Each
 * constructor stores its arguments into the shared fields data1, data2, data3 and context1 and
 * sets taskId, and run casts them back according to that id. Any id other than 1 takes the logging
 * path.
 */
package unnamed;

import java.util.logging.Level;

public final class UnzipOrMarkReadTask implements Runnable {
    /**
     * The logging task is tagged 3; run reaches it through default, not through a case of its own.
     */
    public UnzipOrMarkReadTask(Level level, Exception e, String str, Object[] objArr) {
        this.taskId = (byte) 3;
        this.data1 = level;
        this.data3 = e;
        this.context1 = str;
        this.data2 = objArr;
    }

    /**
     * The menu task is tagged 1. The holder's value must be a MenuController, because run casts it
     * without checking.
     */
    public UnzipOrMarkReadTask(TaggedHolder taggedHolder, MenuCallbackHolder menuCallbackHolder, MenuItemModel menuItemModel, MenuHandler menuHandler) {
        this.taskId = (byte) 1;
        this.data2 = taggedHolder;
        this.context1 = menuCallbackHolder;
        this.data1 = menuItemModel;
        this.data3 = menuHandler;
    }

    public final void run() {
        switch (this.taskId) {
            case (byte) 1:
                MenuController menuController = (MenuController) ((TaggedHolder) this.data2).value;
                MenuItemModel menuItemModel = (MenuItemModel) this.data1;
                MenuCallbackHolder menuCallbackHolder = (MenuCallbackHolder) this.context1;
                if (menuCallbackHolder != null) {
                    // shouldCloseImmediately is true only while close(false) runs, so code
                    // triggered by that close can see it; it is reset straight after.
                    menuController.shouldCloseImmediately = true;
                    menuCallbackHolder.menu.close(false);
                    menuController.shouldCloseImmediately = false;
                }
                if (menuItemModel.isEnabled() && menuItemModel.hasSubMenu()) {
                    ((MenuHandler) this.data3).performItemAction(menuItemModel, null, 4);
                    return;
                }
                return;
            default:
                LoggerHandle loggerHandle = LogManagerHolder.logger;
                Level level = (Level) this.data1;
                LogFilter logFilter = (LogFilter) loggerHandle.backend;
                boolean loggable = logFilter.isLoggable(level);
                String loggerName = (String) logFilter.loggerName;
                LoggingOverrides.instance.shouldForce(loggerName, level, loggable);
                ((LogApi) ((LogApi) (!loggable ? LoggerHandle.NO_OP : new LogContext(loggerHandle, level)).withCause((Exception) this.data3)).withLogSite()).logVarargs((String) this.context1, (Object[]) this.data2);
                return;
        }
    }
}
