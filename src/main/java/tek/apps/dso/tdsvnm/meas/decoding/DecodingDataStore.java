package tek.apps.dso.tdsvnm.meas.decoding;

import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;

/**
 * Per-bus storage of frame start and end indices plus decoded data. The index arrays are fixed at
 * ApplicationInputs.MAX_FRAME_COUNT, while the decoded data grows.
 */
public class DecodingDataStore {

    /** Holds the beginning of frame indices for bus 1. */
    protected int[] sofIndices1;
    /** Holds the end of frame indices for bus 1. */
    protected int[] eofIndices1;
    /** Handles the dynamically list data structure for bus 1. */
    protected DecodingDataStructure decodedData1;
    /** Holds the beginning of frame indices for bus 2. */
    protected int[] sofIndices2;
    /** Holds the end of frame indices for bus 2. */
    protected int[] eofIndices2;
    /** Handles the dynamically list data structure for bus 2. */
    protected DecodingDataStructure decodedData2;

    /**
     * Default constructor.
     */
    public DecodingDataStore() {

        // Create the arrays based on the max input frame size specified
        initializeDecodingArrays();
    }

    /**
     * Creates the arrays for storing the decoded data based on the specified max length
     * of the input frames.
     */
    private void initializeDecodingArrays() {
        // The arrays are allocated once and handed out by reference through the getters, so
        // callers write into them directly.
        sofIndices1 = new int[ApplicationInputs.MAX_FRAME_COUNT];
        eofIndices1 = new int[ApplicationInputs.MAX_FRAME_COUNT];

        // dynamically sized array structure to hold the decoded data as the user runs file
        decodedData1 = new DecodingDataStructure();

        sofIndices2 = new int[ApplicationInputs.MAX_FRAME_COUNT];
        eofIndices2 = new int[ApplicationInputs.MAX_FRAME_COUNT];

        // dynamically sized array structure to hold the decoded data as the user runs file
        decodedData2 = new DecodingDataStructure();

    }

    /** @return the SOF indices indicated for bus 2. */
    public int[] getSofIndices2() {
        return sofIndices2;
    }

    /** @return the SOF indices indicated for bus 1. */
    public int[] getSofIndices1() {
        return sofIndices1;
    }

    /** @return the EOF index indicated for bus 2. */
    public int[] getEofIndices2() {
        return eofIndices2;
    }

    /** @return the EOF index indicated for bus 1. */
    public int[] getEofIndices1() {
        return eofIndices1;
    }

    /** @return the decoded fastframes for bus 2. */
    public DecodingDataStructure getDecodedData2() {
        return decodedData2;
    }

    /** @return the decoded fastframes for bus 1. */
    public DecodingDataStructure getDecodedData1() {
        return decodedData1;
    }
}
