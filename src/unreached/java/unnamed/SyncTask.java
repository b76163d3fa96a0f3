/*
 * Runs one of several jobs picked by a mode byte that the constructor fixes. Each constructor puts
 * its arguments into the shared argument, input, holder and target fields, and run casts them back
 * to the types that constructor took. Mode 2 applies a view state and then starts the stored
 * animator. Mode 3 builds an EventDetails record from the reporter, the factory's helper source
 * and the system locale tags, attaches it to the factory, and hands the factory to the reporter's
 * transport.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.LocaleList;
import android.view.View;

/**
 * Runnable whose work depends on mode. 0 downloads a named file, 1 runs a sync, 2 applies a view
 * state and starts an animator, 3 sends an event report. The same four fields hold different
 * objects in each mode.
 */
public final class SyncTask implements Runnable {
    /**
     * Mode 2 puts the view in argument, the state in input, the listener in holder and the
     * animator in target, and run reads them back in that same order.
     */
    public SyncTask(View view, ViewState state, ProcessorHolder animatorUpdateListener, ValueAnimator valueAnimator) {
        this.mode = 2;
        this.argument = view;
        this.input = state;
        this.holder = animatorUpdateListener;
        this.target = valueAnimator;
    }

    /**
     * Mode 3 puts the reporter in input, the factory in holder, the payload in target and the
     * label in argument, so the field names do not match their roles here.
     */
    public SyncTask(EventReporter reporter, DefaultMediaCodecFactory defaultMediaCodecFactory, LogPayload payload, String label) {
        this.mode = 3;
        this.input = reporter;
        this.holder = defaultMediaCodecFactory;
        this.target = payload;
        this.argument = label;
    }

    /**
     * Each branch casts the fields to the types its constructor stored, so a mode byte that does
     * not match the stored objects ends in a ClassCastException.
     */
    public final void run() {
        byte mode = this.mode;
        int i = 0;
        if (mode != 3) {
            if (mode == 0) {
            } else if (mode == 2) {
                // The state is applied before the animator starts, so the view already carries it
                // when the first animation frame runs.
                ViewTransitions.apply((View) this.argument, (ViewState) this.input, (ProcessorHolder) this.holder);
                ((ValueAnimator) this.target).start();
            }
        } else {
            EventReporter reporter = (EventReporter) this.input;
            DefaultMediaCodecFactory defaultMediaCodecFactory = (DefaultMediaCodecFactory) this.holder;
            LogPayload payload = (LogPayload) this.target;
            String label = (String) this.argument;
            // The payload is attached to the helper before the event details are built and sent.
            ProcessingHelper processingHelper = (ProcessingHelper) defaultMediaCodecFactory.helper;
            processingHelper.response = payload;
            // The source is read from the helper's holder field. A null holder takes the NA path
            // below.
            SourceInfo sourceInfo = (SourceInfo) processingHelper.holder;
            String sourceName;
            // A missing or empty source name is sent as "NA". Any other name is passed through
            // StringChecks.check first.
            if (sourceInfo == null || (sourceName = sourceInfo.name) == null || sourceName.isEmpty()) {
                sourceName = "NA";
            } else {
                StringChecks.check(sourceName);
            }
            EventDetails details = new EventDetails();
            details.appName = reporter.appName;
            details.appVersion = reporter.appVersion;
            TagList languageTags;
            // Language tags of the system locales are computed once and cached.
            synchronized (EventReporter.class) {
                // Locking the class means concurrent tasks build the tag list once, and later
                // calls reuse the cached list even if system locales change.
                languageTags = EventReporter.languageTags;
                if (languageTags == null) {
                    // Resources.getSystem() gives the system configuration, not the app's, so the
                    // tags follow the device locale list.
                    LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                    LocaleListWrapper wrapper = new LocaleListWrapper(new LocaleListImpl(locales));
                    TagListBuilder tagBuilder = new TagListBuilder();
                    // i is the counter declared at the top of run. It is still 0 here because mode
                    // 3 uses it nowhere else.
                    for (; i < wrapper.size(); i++) {
                        Locale locale = wrapper.impl.locales.get(i);
                        LocaleHelper helper = LocaleHelpers.helper;
                        // Tags keep the system list order: a device set to English and then French
                        // gives a list with the English tag before the French one.
                        tagBuilder.add(locale.toLanguageTag());
                    }
                    languageTags = tagBuilder.build();
                    EventReporter.languageTags = languageTags;
                }
            }
            details.languages = languageTags;
            details.enabled = Boolean.TRUE;
            details.sourceName = sourceName;
            details.label = label;
            // An explicit version override takes precedence over the version source.
            if (reporter.versionOverride.isPresent()) {
                details.version = (String) reporter.versionOverride.get();
            } else {
                // The version source is asked again on every run, but the language tags above come
                // from the cache.
                details.version = reporter.versionSource.get();
            }
            details.level = 10;
            details.extras = reporter.extras;
            // The transport is sent the factory, not the details, so the details must be attached
            // before send is called.
            defaultMediaCodecFactory.details = details;
            reporter.transport.send(defaultMediaCodecFactory);
        }
    }
}
