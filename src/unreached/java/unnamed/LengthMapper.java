package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class LengthMapper {
    public static LengthMap buildLengthMap(MeasureFunction measureFunction, SegmentPath path) {
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        List segments = path.segments;
        int segmentCount = segments.size();
        for (int j = 0; j < segmentCount; j++) {
            SegmentItem morphPathSegment = (SegmentItem) segments.get(j);
            int i = 0;
            while (i < morphPathSegment.cubics.size()) {
                if (morphPathSegment instanceof CurveSegmentItem) {
                    if (i == morphPathSegment.cubics.size() / 2) {
                        arrayList2.add(new IndexedItem(morphPathSegment, Integer.valueOf(arrayList.size())));
                    }
                }
                arrayList.add(morphPathSegment.cubics.get(i));
                i++;
            }
        }
        List lengths;
        int g = CollectionSizes.sizeOrDefault(arrayList, 9);
        if (g == 0) {
            lengths = ConstructorWrapper.listOf(Float.valueOf(0.0f));
        } else {
            int i2 = g + 1;
            lengths = new ArrayList(i2);
            lengths.add(Float.valueOf(0.0f));
            int size = arrayList.size();
            float f = 0.0f;
            for (g = 0; g < size; g++) {
                float measured = measureFunction.measure((CubicSegment) arrayList.get(g));
                if (!(measured >= 0.0f)) {
                    Requirements.fail("Measured cubic is expected to be greater or equal to zero");
                    return null;
                }
                f = f + measured;
                lengths.add(Float.valueOf(f));
            }
        }
        float floatValue2 = ((Number) CollectionUtils.last(lengths)).floatValue();
        FloatArray normalized = new FloatArray(lengths.size());

        int size2 = lengths.size();
        for (int i = 0; i < size2; i++) {
            normalized.add(((Number) lengths.get(i)).floatValue() / floatValue2);
        }
        MutableListBuilder pointsBuilder = ConstructorWrapper.createListBuilder();

        int size3 = arrayList2.size();
        for (int i = 0; i < size3; i++) {
            int intValue = ((Number) ((IndexedItem) arrayList2.get(i)).index).intValue();
            float b = normalized.get(intValue);
            pointsBuilder.add(new WeightedPoint((b + normalized.get(intValue + 1))
                    / 2.0f, (SegmentItem) ((IndexedItem) arrayList2.get(i)).item));
        }
        return new LengthMap(measureFunction, ConstructorWrapper.build(pointsBuilder), arrayList, normalized);
    }
}
