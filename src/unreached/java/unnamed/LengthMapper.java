/*
 * Flattens a path's segments into one list of cubics, measures each one with the given function,
 * and turns the running totals into fractions from 0 to 1. For each curve segment it records the
 * flat index of its middle cubic. It then places a weighted point halfway through that cubic's
 * share of the total. It returns the function, the points, the cubics and the fractions together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class LengthMapper {
    public static LengthMap buildLengthMap(MeasureFunction measureFunction, SegmentPath path) {
        List cubics = new ArrayList();
        List features = new ArrayList();
        List segments = path.segments;
        int segmentCount = segments.size();
        for (int j = 0; j < segmentCount; j++) {
            SegmentItem morphPathSegment = (SegmentItem) segments.get(j);
            int i = 0;
            while (i < morphPathSegment.cubics.size()) {
                if (morphPathSegment instanceof CurveSegmentItem) {
                    // Only curve segments get a feature, taken at the middle cubic: with 4 cubics
                    // it is i == 2, stored as that cubic's position in the flat list.
                    if (i == morphPathSegment.cubics.size() / 2) {
                        features.add(new IndexedItem(morphPathSegment, Integer.valueOf(cubics.size())));
                    }
                }
                cubics.add(morphPathSegment.cubics.get(i));
                i++;
            }
        }
        List lengths;
        int g = CollectionSizes.sizeOrDefault(cubics, 9);
        if (g == 0) {
            lengths = ConstructorWrapper.listOf(Float.valueOf(0.0f));
        } else {
            lengths = new ArrayList(g + 1);
            lengths.add(Float.valueOf(0.0f));
            int size = cubics.size();
            float f = 0.0f;
            for (g = 0; g < size; g++) {
                float measured = measureFunction.measure((CubicSegment) cubics.get(g));
                // The negated test also rejects NaN, because NaN fails every comparison.
                if (!(measured >= 0.0f)) {
                    Requirements.fail("Measured cubic is expected to be greater or equal to zero");
                    return null;
                }
                f = f + measured;
                lengths.add(Float.valueOf(f));
            }
        }
        float totalLength = ((Number) CollectionUtils.last(lengths)).floatValue();
        FloatArray normalized = new FloatArray(lengths.size());

        int size2 = lengths.size();
        // Each cumulative length becomes a fraction of the total; lengths 0, 2 and 6 become 0,
        // 0.333 and 1.
        for (int i = 0; i < size2; i++) {
            normalized.add(((Number) lengths.get(i)).floatValue() / totalLength);
        }
        MutableListBuilder pointsBuilder = ConstructorWrapper.createListBuilder();

        int size3 = features.size();
        for (int i = 0; i < size3; i++) {
            int intValue = ((Number) ((IndexedItem) features.get(i)).index).intValue();
            // normalized has one more entry than there are cubics, so intValue + 1 is in range;
            // the point sits midway between the cubic's start and end fractions.
            float start = normalized.get(intValue);
            pointsBuilder.add(new WeightedPoint((start + normalized.get(intValue + 1))
                    / 2.0f, (SegmentItem) ((IndexedItem) features.get(i)).item));
        }
        return new LengthMap(measureFunction, ConstructorWrapper.build(pointsBuilder), cubics, normalized);
    }
}
