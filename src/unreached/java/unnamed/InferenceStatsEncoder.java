/*
 * Writes an InferenceStats object into an EncodingContext as three named fields, using keys that
 * are built once when the class loads and one shared encoder instance.
 */
package unnamed;

import java.io.IOException;

public final class InferenceStatsEncoder implements ErrorHandler {
    /**
     * The encoder holds no instance fields, so this single instance can serve every call.
     */
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    public static final FieldKey LOG_EVENT_KEY;
    public static final FieldKey EVENT_COUNT;
    public static final FieldKey INFERENCE_DURATION_STATS;

    static {
        // Each key gets its own annotation map built with a distinct number, 1 to 3, in the same
        // order the fields are written in encode.
        LOG_EVENT_KEY = new FieldKey("logEventKey", ExceptionFactory.copyOf(NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(1))));
        EVENT_COUNT = new FieldKey("eventCount", ExceptionFactory.copyOf(NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(2))));
        INFERENCE_DURATION_STATS = new FieldKey("inferenceDurationStats", ExceptionFactory.copyOf(NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(3))));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without checks; a wrong type fails with ClassCastException
        // before anything is written to the context.
        InferenceStats stats = (InferenceStats) obj;
        EncodingContext context = (EncodingContext) obj2;
        // Each value is passed under its own key, and the context performs the actual writing.
        context.add(LOG_EVENT_KEY, stats.logEventKey);
        context.add(EVENT_COUNT, stats.eventCount);
        context.add(INFERENCE_DURATION_STATS, stats.inferenceDurationStats);
    }
}
