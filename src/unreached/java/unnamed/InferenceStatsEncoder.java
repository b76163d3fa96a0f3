package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class InferenceStatsEncoder implements ErrorHandler {
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    public static final FieldKey $logEventKey;
    public static final FieldKey $eventCount;
    public static final FieldKey $inferenceDurationStats;

    static {
        // Each key gets its own annotation map built with a distinct number, 1 to 3, in the same
        // order the fields are written in encode.
        HashMap map = NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(1));
        $logEventKey = new FieldKey("logEventKey", ExceptionFactory.copyOf(map));
        HashMap map1 = NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(2));
        $eventCount = new FieldKey("eventCount", ExceptionFactory.copyOf(map1));
        HashMap map2 = NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(3));
        $inferenceDurationStats = new FieldKey("inferenceDurationStats", ExceptionFactory.copyOf(map2));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        InferenceStats stats = (InferenceStats) obj;
        EncodingContext context = (EncodingContext) obj2;
        context.add($logEventKey, stats.logEventKey);
        context.add($eventCount, stats.eventCount);
        context.add($inferenceDurationStats, stats.inferenceDurationStats);
    }
}
