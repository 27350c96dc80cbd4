/*
 * Provides easing curves and timings for transitions: a cubic Bézier curve from (0, 0) to (1, 1)
 * sampled into a lookup table, a closed-form cosine ease, and base durations per effect code. The
 * constructor builds the path and table once; interpolate searches that table on each call.
 */
package transition.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;

import app.motion.geometry.FloatPoint;

import java.util.List;
import java.util.Objects;

public class BezierInterpolator {

    public List<FloatPoint> sequence;
    public int frameCount;
    public LookupTable table;
    public float durationScale;
    public Path path;

    /**
     * Samples the path at equal distances along its length, storing x and y in parallel arrays.
     */
    public static class LookupTable {

        public final float[] xs;
        public final float[] ys;

        public LookupTable(Path path) {

            PathMeasure measure = new PathMeasure(path, false);

            float pathLength = measure.getLength();
            float dt = 0.002f;
            // One sample per 0.002 of arc length plus one; the curve is at least as long as its
            // chord √2, so the table has at least 708 entries.
            int numDots = (int) (pathLength / dt) + 1;

            xs = new float[numDots];
            ys = new float[numDots];

            float[] pos = new float[2];

            for (int i = 0; i < numDots; i++) {
                // Dividing by numDots − 1 puts the first sample at distance 0 and the last at the
                // full length, so both endpoints (0, 0) and (1, 1) are stored.
                float distanceAlong = i * pathLength / (numDots - 1);
                measure.getPosTan(distanceAlong, pos, null);
                xs[i] = pos[0];
                ys[i] = pos[1];
            }
        }
    }

    public BezierInterpolator(Context context) {

        path = new Path();
        path.moveTo(0, 0);
        // Control x values 0.23 and 0.32 lie between 0 and 1 in order, so x never decreases along
        // the curve and the binary search in interpolate holds; both control y values are 1, so y
        // climbs fast and then levels off.
        path.cubicTo(0.23f, 1.0f, 0.32f, 1.0f, 1f, 1f);
        table = new LookupTable(path);
    }

    /**
     * Equals (1 − cos πp) / 2: 0 at 0, 0.5 at 0.5 and 1 at 1, with zero slope at both ends.
     */
    public static float accelerateDecelerate(float point) {
        return (float) Math.cos((point + 1) * Math.PI) / 2.0f + 0.5F;
    }


    /**
     * The default pair is (1.4, 0.8); codes 17 and 25 give (1.2, 1), 21 gives (1.2, 1.2) and −200
     * gives (1, 0.7). Both parts are multiplied by scale, e.g. code 21 with scale 2 returns (2.4,
     * 2.4).
     */
    public final FloatPoint durationsFor(int effectCode, float scale) {

        FloatPoint durations = new FloatPoint(1.4f, 0.8f);

        if (effectCode == 17) {
            durations = new FloatPoint(1.2f, 1f);
        }
        if (effectCode == 21) {
            durations = new FloatPoint(1.2f, 1.2f);
        }
        if (effectCode == 25) {
            durations = new FloatPoint(1.2f, 1f);
        }

        if (effectCode == -200) {
            durations = new FloatPoint(1f, 0.7f);
        }

        return new FloatPoint(durations.x * scale, durations.y * scale);
    }


    public float interpolate(float x) {

        LookupTable table = this.table;

        Objects.requireNonNull(table);

        if (x <= 0f)
            return 0f;
        if (x >= 1f)
            return 1f;

        // Do a binary search for the correct x to interpolate between.
        int startIndex = 0;
        int endIndex = table.xs.length - 1;

        // Narrows to the two neighbouring samples whose x values bracket the input, then
        // interpolates y linearly between them; equal x values return the lower sample's y.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (x < table.xs[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = table.xs[endIndex] - table.xs[startIndex];

        if (xRange == 0)
            return table.ys[startIndex];

        float tInRange = x - table.xs[startIndex];
        float fraction = tInRange / xRange;

        return table.ys[startIndex] + (fraction * (table.ys[endIndex] - table.ys[startIndex]));
    }
}
