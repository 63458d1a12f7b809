package tek.apps.dso.tdsvnm.meas.decoding;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.wfm.WfmController;

/**
 * Base for bus decoders: turns one fastframe's edge times into a shared bitStream and then reads
 * bit fields back out of it. wfmBitCount is the write cursor into bitStream and persists across
 * calls.
 */
public abstract class AbstractDecoder {

    protected boolean[] bitStream;
    protected int wfmBitCount = 0;
    protected StaticAllocatedShortWaveform waveform;
    protected String busNum;
    protected int trigFrame;
    protected double minPulseWidth;

    /** @return decoded fastframes data. */
    public abstract DecodingDataStructure getDecodedData();

    /**
     * Finds corresponding frame for the specified indicator.
     *
     * @param indicator specified indicator.
     * @param bus bus ID.
     * @return the matching frame number if found, otherwise -1.
     */
    public abstract int findMatchingFrame(double indicator, String bus);

    /** Default constructor. */
    public AbstractDecoder() {
        super();
        // bitStream has a fixed size of ApplicationInputs.MAX_BIT_COUNT; nothing grows it, so
        // decoding more bits than that overruns the array.
        initializeArrays();
    }

    /**
     * Converts the edge times of a fastframe into bits and writes them to <code>bitStream</code>.
     *
     */
    protected void bitStreamConversion(int edgeStartIndex, double edges[], int numEdges, int numSamples, boolean polarityHL, int fastFrameNum) {

        VNMApp app = VNMApp.getApplication();
        WfmController wfmController = app.getWfmController();

        // Find the edge in terms of rise/fall...from the first edge buffer.
        boolean edgeSlopeRise = (wfmController.getFirstEdgeTypeBuffer(busNum))[fastFrameNum - 1] == WfmController.RISE_SLOPE;

        // create a local variable that grabs (uses a call) the current bus bit rate
        double bitPeriod = 1 / app.getCommonConfiguration().getBusDataRate(busNum);

        // create a local variable that grabs the horizontal scale from the waveform.
        StaticAllocatedShortWaveform shortWfm = waveform;
        // The returned preferences are not used; only sampleInterval below feeds the conversion.
        app.getPreferencesConfiguration();
        double sampleInterval = shortWfm.getHorizontalScale();

        // Variable to hold the waveform recorded length.
        int recLen = numSamples;

        // Check to make sure we have a valid number of edges.
        if (numEdges <= 0) {
            // With no edges, bitStream and wfmBitCount are left untouched, and minPulseWidth keeps
            // its value from the previous call.
            return;
        }

        // Variable to hold a "one"
        boolean ONE = true;

        // Variable to hold a "zero"
        boolean ZERO = false;

        // set the boolean from the polarity boolean value.
        if (polarityHL) {
            // Inverted polarity swaps the logic levels, so a rising-first segment writes false
            // bits instead of true.
            ONE = false;
            ZERO = true;
        }

        // This is the division of the data rate to sampling frequency...number of samples per bit
        double samplesPerBit = bitPeriod / sampleInterval;

        // Initialize the first slope; we'll toggle it each time later
        boolean firstSlope = edgeSlopeRise;

        // Declaration of two variables local to this block
        double firstEdgeTime = edges[edgeStartIndex];
        double secondEdgeTime = edges[edgeStartIndex];
        double numberOfSamples = 0;
        int numberOfBits = 0;
        // Bits are appended after whatever earlier frames already wrote; callers must reset
        // wfmBitCount to restart from index 0.
        int bitStart = wfmBitCount;
        // Edge times are in sample units across concatenated frames, so frame N ends at recLen*N -
        // 1. For example, with recLen 1000, frame 2 ends at 1999.
        double endTime = recLen * fastFrameNum - 1;

        // Look for the slope of the next segment.
        // Ex: if the first slope is rising, the next is falling
        // then the one after that is rising again, and so forth.
        minPulseWidth = Double.MAX_VALUE;

        // Walk through the edges of this frame; the last segment ends at the end of the frame.
        int endIndex = edgeStartIndex + numEdges;
        // The loop runs numEdges times: numEdges-1 edge-to-edge segments plus one final segment
        // closing at endTime, which is excluded from minPulseWidth.
        for (int index = edgeStartIndex + 1; index <= endIndex; index++) {

            if (index == endIndex) {
                secondEdgeTime = endTime;
            } else {

                // Grab the details.
                secondEdgeTime = edges[index];

                // Keep track of the pulse width to check integrity of data rate.
                if ((secondEdgeTime - firstEdgeTime) < minPulseWidth) {
                    minPulseWidth = secondEdgeTime - firstEdgeTime;
                }
            }

            // A negative edge time ends the walk early; bits already written for this frame stay.
            if (secondEdgeTime < 0) {
                break;
            }

            // Find how many samples are in this segment.
            numberOfSamples = secondEdgeTime - firstEdgeTime;

            // We have a segment long enough to contain this many bits;
            // thanks to the round() call if we have one less sample in
            // this section, the rounding will compensate, as long as the
            // CPU clock is identical to the generator clock, or close enough.
            numberOfBits = (int) Math.round(numberOfSamples / samplesPerBit);

            // Write the slope that we're currently working on
            wfmBitCount = bitStart + numberOfBits;
            // Slopes alternate per segment. With samplesPerBit 10, a 35-sample segment rounds to 4
            // bits of one level, and the next segment gets the other level.
            if (firstSlope) {

                for (int bitIndex = bitStart; bitIndex < wfmBitCount; bitIndex++) {
                    bitStream[bitIndex] = ONE;
                }

            } else {

                for (int bitIndex = bitStart; bitIndex < wfmBitCount; bitIndex++) {
                    bitStream[bitIndex] = ZERO;
                }
            }

            firstEdgeTime = secondEdgeTime;
            bitStart = wfmBitCount;
            firstSlope = !firstSlope;

        }
    }

    /**
     * Allocates the <code>bitStream</code> array based on the max bit count.
     *
     */
    private void initializeArrays() {
        // Sized once; decoders reuse this array rather than reallocating per frame.
        bitStream = new boolean[ApplicationInputs.MAX_BIT_COUNT];
    }

    /** @return bits, returned as hexadecimal. */
    protected int convertToHex(boolean[] stream, int startIndex, int endIndex) {

        // Bits are read MSB first. A range longer than 32 bits or past the stream end returns 0
        // rather than a partial value.
        int hexValue = 0;

        // don't go beyond 32 bits or the total stream length
        if ((endIndex - startIndex) <= 32 && (endIndex <= stream.length)) {

            // binary to hex conversion
            for (int bitIndex = startIndex; bitIndex < endIndex; bitIndex++) {
                // Exactly 32 bits can set the sign bit and give a negative int.
                hexValue <<= 1;
                hexValue += (stream[bitIndex] ? 1 : 0);
            }
        }

        return hexValue;
    }

    /** @return bits, appended to previous hex bits. */
    protected int combineToHex(int value, boolean[] addition, int count) {

        int hexValue = value;

        // Appends count bits MSB first; bits shifted past 32 are lost with no range check, unlike
        // convertToHex.
        for (int bitIndex = 0; bitIndex < count; bitIndex++) {
            hexValue <<= 1;
            hexValue += (addition[bitIndex] ? 1 : 0);
        }

        return hexValue;
    }

    /** @return wfmBitCount */
    public int getWfmBitCount() {
        return wfmBitCount;
    }

    /** @return waveform. */
    public StaticAllocatedShortWaveform getWfm() {
        return waveform;
    }

    /**
     * Finds correct edge.
     *
     * @param index dynamic list index for decoded data.
     * @param value amount of time taken from left edge of fastframe.
     * @param byIndex TRUE to return the edge value at <code>index</code>...FALSE to return the index of the first edge at or after <code>value</code>.
     */
    public double findEdgeValue(int index, double value, boolean byIndex) {

        VNMApp app = VNMApp.getApplication();
        WfmController wfmController = app.getWfmController();

        double edges[] = wfmController.getEdges(busNum);

        // Get the number of edges in this fastframe.
        int numberOfEdges = wfmController.getNumberOfEdges(busNum);

        int i = 0;
        if (byIndex) {
            return edges[index];
        } else {
            for (i = 0; i < numberOfEdges; i++) {
                if (value <= edges[i]) {
                    break;
                }
            }
            // Returns numberOfEdges when no edge is at or after value.
            return i;
        }
    }

    /**
     * Returns the nearest bit boundary in terms of time in seconds relative to the left edge of the fastframe.
     *
     * @param startEdgeIndex the edge buffer index to start at.
     * @param numBits the number of bits to work on.
     * @param returnIndex TRUE if edges are to be returned in terms of the original edge buffer...FALSE to keep them referenced to sample points.
     * @return the time at the nearest bit boundary in terms of time relative to the start of the fastframe.
     */
    public double findNearestEdge(int startEdgeIndex, int numBits, boolean returnIndex) {

        VNMApp app = VNMApp.getApplication();
        WfmController wfmController = app.getWfmController();
        int numEdges = wfmController.getNumberOfEdges(busNum);

        // call the overloaded version of this method.
        return findNearestEdge(startEdgeIndex, numBits, returnIndex, numEdges - startEdgeIndex, 1);

    }

    /**
     * Returns the nearest bit boundary in terms of index relative to the left edge of the fastframe.
     *
     * @param startEdgeIndex the edge buffer index to start at.
     * @param numBits the number of bits to work on.
     * @param returnIndex TRUE if edges are to be returned in terms of the original edge buffer...FALSE to keep them referenced to sample points.
     * @param numEdges the number of edges to work on.
     * @param fastFrameNum the fastframe to work on.
     * @return the time at the nearest bit boundary in terms of time relative to the start of the fastframe.
     */
    public double findNearestEdge(int startEdgeIndex, int numBits, boolean returnIndex, int numEdges, int fastFrameNum) {

        VNMApp app = VNMApp.getApplication();
        WfmController wfmController = app.getWfmController();

        // grab the details of bus 1 or bus 2
        double bitPeriod;
        double[] firstEdgeTypes;
        // Any busNum other than the literal "Bus1" is treated as bus 2.
        if (busNum.equals("Bus1")) {
            bitPeriod = 1 / app.getCommonConfiguration().getBus1DataRate();
            firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer(busNum);
        } else {
            bitPeriod = 1 / app.getCommonConfiguration().getBus2DataRate();
            firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer2();
        }

        // Find the edge in terms of rise/fall...from the first edge buffer.
        boolean edgeSlopeRise = firstEdgeTypes[fastFrameNum - 1] == WfmController.RISE_SLOPE;

        // create a local variable that grabs the record length from the waveform.
        StaticAllocatedShortWaveform shortWfm = waveform;
        int recLen = shortWfm.getLength();

        // create a local variable that grabs the horizontal scale from the waveform.
        double sampleInterval = shortWfm.getHorizontalScale();

        // The last segment closes at the frame end, the same way as in bitStreamConversion.
        double endTime = recLen * fastFrameNum - 1;

        // Pointers to pass out wfm buffers.
        double edges[] = wfmController.getEdges(busNum);
        double firstEdgeTime, secondEdgeTime;
        firstEdgeTime = edges[startEdgeIndex];
        double samplesPerBit = bitPeriod / sampleInterval;
        double curBitCount = numBits;

        // stays -1 if no matching edge is found.
        double retIndex = -1;

        // Look for the slope of the next segment.
        // Ex: if the first slope is rising, the next is falling
        // then the one after that is rising again, and so forth.
        int endIndex = startEdgeIndex + numEdges;

        // Loop until we don't have enough bits to satisfy what we need.
        for (int index = startEdgeIndex + 1; index <= endIndex; index++) {

            // As in bitStreamConversion, the pass one past the last edge uses endTime.
            if (index == endIndex) {
                secondEdgeTime = endTime;
            } else {
                secondEdgeTime = edges[index];
            }

            // Find how many samples are in this segment.
            double numberOfSamples = secondEdgeTime - firstEdgeTime;

            // We have a segment long enough to contain this many bits;
            // thanks to the round() call if we have one less sample in
            // this section, the rounding will compensate, as long as the
            // CPU clock is identical to the generator clock, or close enough.
            int numberOfBits = (int) Math.round(numberOfSamples / samplesPerBit);

            if (numberOfBits >= curBitCount) {

                if (returnIndex) {

                    // This gives a fractional position between edges index-1 and index, rounded.
                    // For example, 2 of 4 bits after edge 5 gives 5 + 0.5, which rounds to 6.
                    retIndex = (int) Math.round(index - 1 + curBitCount / numberOfBits);

                } else {

                    // There will be numBits bits in (curBitCount/numberOfBits)* numberOfSamples samples
                    // so start of next bit is this much into current bit:
                    retIndex = firstEdgeTime + curBitCount / numberOfBits * numberOfSamples;

                }
                // indicate that a matching time was found and break out.
                break;
            }

            // The bits of a segment that is too short are consumed and the search continues with
            // the remaining count.
            curBitCount -= numberOfBits;

            // remember for next time
            firstEdgeTime = secondEdgeTime;
        }
        // Returns -1 when the edges run out before numBits bits accumulate.
        return retIndex;
    }

    /**
     * Returns the trigger frame at where the decoded edges began.
     */
    public int getTrigFrame() {
        return trigFrame;
    }

    /**
     * Returns a boolean indicating whether or not the Data Rate being set by the user matches that of which was derived from the decoded data stream.
     *
     *
     * @return a boolean indicating whether or not the Data Rate set by the user is correct.
     */
    protected boolean isDataRateCorrect() {

        // grab the minimum edge width.
        double pulseWidth = minPulseWidth * waveform.getHorizontalScale();

        // calculate the data rate from this recorded pulse width.
        double calcDataRate = 1 / pulseWidth;

        // grab the Data Rate value set by the user.
        VNMApp app = VNMApp.getApplication();
        // A tolerance check of plus or minus 40%. For example, with a set rate of 500k, a measured
        // rate in the open range 300k to 700k passes. It relies on minPulseWidth from the last
        // bitStreamConversion; if no pulse was measured, MAX_VALUE makes calcDataRate near zero
        // and the check fails.
        double dataRate = app.getCommonConfiguration().getBusDataRate(busNum);

        // confirm that the user set Data Rate is within 40% of the Data Rate found statistically for robustness.
        if (calcDataRate <= (.60 * dataRate) || calcDataRate >= (1.40 * dataRate)) {
            return false;
        }
        return true;
    }

}
