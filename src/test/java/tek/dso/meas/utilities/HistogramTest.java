/*
 * Builds an anonymous Histogram whose addResult updates the inherited hit count, running sum,
 * mean, min and max. It then checks that getPeakToPeak, fed seven results, gives the spread
 * between the extremes.
 */
package tek.dso.meas.utilities;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The statistics that Histogram derives from the results its subclass adds.
 */
public class HistogramTest {

    @Test
    public void peakToPeakIsMaxLessMin() {
        Histogram histogram = new Histogram() {
            public void addResult(double result) {
                numberOfHits++;
                accumulation += result;
                mean = accumulation / numberOfHits;
                min = Math.min(min, result);
                max = Math.max(max, result);
            }

            protected void initializeHistogramArray(int size) {
            }
        };
        double[] results = {30e-9, 41e-9, 45e-9, 45.5e-9, 52e-9, 59e-9, 61e-9};
        for (int i = 0; i < results.length; i++) {
            histogram.addResult(results[i]);
        }

        // The largest result, 61 ns, less the smallest, 30 ns, gives 31 ns. The 1e-15 tolerance
        // absorbs rounding in these nanosecond doubles.
        assertEquals(31e-9, histogram.getPeakToPeak(), 1e-15);
    }
}
