package tek.apps.dso.tdsvnm.wdm;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The edge finding the decoders and measurements read (NativeWAM through WdmAccessor), called in
 * the order of WfmController.findEdges: fractional sample indexes of the mid-level crossings,
 * alternating, one separator after each frame, the first-edge polarity of each frame.
 */
public class WdmAccessorTest {

    private static final double Y_MULT = 0.01;   // volts per code
    private static final double Y_OFFSET = 1.0;  // volts = Y_MULT * code - Y_OFFSET

    private WdmAccessor wdm;
    private double[] edges;
    private double[] firstEdgeTypes;

    @Before
    public void setUp() throws WdmException {
        wdm = new WdmAccessor();
        // Each test starts from a terminated accessor, the same state the delete-and-terminate
        // test returns to.
        wdm.terminate();
        // Longer than any result here; firstEdgeTypes holds one entry per frame.
        edges = new double[50];
        firstEdgeTypes = new double[4];
    }

    /** Codes for the given volts, in a backing array longer than the record. */
    private static short[] codes(double... volts) {
        // Padded with ten samples at 2 V past the record. Worked example: 0 V is code (0 + 1) /
        // 0.01 = 100, and 2 V is code 300.
        short[] data = new short[volts.length + 10];
        for (int i = 0; i < data.length; i++) {
            data[i] = (short) Math.round(((i < volts.length ? volts[i] : 2.0) + Y_OFFSET) / Y_MULT);
        }
        return data;
    }

    /** One analysis, reference 1 V with a 0.4 V band; returns the raw count. */
    private int findEdges(short[] data, int recLen, int frames) throws WdmException {
        wdm.setWfmForEdgeAnalysis(data, recLen, 1e-6, 0.0, Y_MULT, Y_OFFSET, 0.0, frames);
        wdm.setRefLevel(1.0, 0.4, WdmInterface.BOTH_EDGE, "MidEdge", firstEdgeTypes, 0, edges, 0);
        wdm.extractEdges();
        // The count includes the -1 separators.
        return wdm.getNumberOfFE("MidEdge");
    }

    @Test
    public void crossingsAlternateAtInterpolatedPositionsAndNoiseInsideTheBandIsNoEdge() throws WdmException {
        short[] data = codes(0, 0, 0, 0.5, 1.5, 2, 2, 2, 1.6, 0.1,
                             0, 0, 1.1, 0.9, 1.1, 0.9, 0.7, 0.9, 1.3, 2);

        // Three crossings and one separator.
        assertEquals(4, findEdges(data, 20, 1));
        // 0.5 -> 1.5 rises through 1 V half way; 1.6 -> 0.1 falls through it 0.4 of the way.
        // The wiggles at 12..15 cross 1 V but stay inside 0.8..1.2 V; the rise counts from the
        // last crossing before the signal leaves the band (0.9 -> 1.3 at 17.25).
        assertArrayEquals(new double[] {3.5, 8.4, 17.25, -1.0}, Arrays.copyOf(edges, 4), 1e-9);
        // 1.0 marks a rising first edge, and 0.0 a falling one.
        assertEquals(1.0, firstEdgeTypes[0], 0.0);
    }

    @Test
    public void eachFrameEndsWithASeparatorAndHasItsOwnFirstEdgePolarity() throws WdmException {
        short[] data = codes(0, 0, 2, 2, 0, 0, 0, 0, 0, 0,
                             2, 2, 2, 0, 0, 0, 2, 2, 2, 2);

        // Four crossings and two separators. Positions count from the start of the buffer, not of
        // the frame: 12.5 is 2.5 samples into frame 2.
        assertEquals(6, findEdges(data, 10, 2));
        // Frame 2 starts at index 10; its first edge falls.
        assertArrayEquals(new double[] {1.5, 3.5, -1.0, 12.5, 15.5, -1.0}, Arrays.copyOf(edges, 6), 1e-9);
        assertEquals(1.0, firstEdgeTypes[0], 0.0);
        assertEquals(0.0, firstEdgeTypes[1], 0.0);
    }

    @Test
    public void theAccessorFindsNewEdgesAfterDeleteAndTerminate() throws WdmException {
        findEdges(codes(0, 2, 2, 2), 4, 1);
        wdm.deleteAllEdges();
        wdm.terminate();

        // None of the first run's edges remain. 2 -> 0 between samples 1 and 2 falls through 1 V
        // at 1.5.
        assertEquals(2, findEdges(codes(2, 2, 0, 0), 4, 1));
        assertEquals(1.5, edges[0], 1e-9);
        assertEquals(-1.0, edges[1], 0.0);
        assertEquals(0.0, firstEdgeTypes[0], 0.0);
    }

    @Test
    public void noMoreEntriesThanTheEdgeBufferHoldsAndTheSeparatorStays() throws WdmException {
        edges = new double[3];

        // The signal has four crossings (0.5 to 3.5), but only two fit before the separator. The
        // count is the buffer's 3, not 5.
        assertEquals(3, findEdges(codes(0, 2, 0, 2, 0), 5, 1));
        assertArrayEquals(new double[] {0.5, 1.5, -1.0}, edges, 1e-9);
    }

    @Test(expected = WdmException.class)
    public void extractingWithoutAWaveformFails() throws WdmException {
        // setUp leaves the accessor with no waveform set.
        wdm.setRefLevel(1.0, 0.4, WdmInterface.BOTH_EDGE, "MidEdge", firstEdgeTypes, 0, edges, 0);
        wdm.extractEdges();
    }
}
