/*
 * Declares the commands clients use against the waveform data model, together with integer codes
 * and label arrays for interpolation, clear behaviour, slopes and edge names. Edge analysis works
 * through loading a waveform, setting a reference level, extracting edges, counting them per edge
 * name and deleting them, with scaling values readable once a waveform exists.
 */
package tek.apps.dso.tdsvnm.wdm;

/**
 * This interface is used by client code to issue commands to the Waveform data model.
 */

public interface WdmInterface
{

    // Interpolation modes and their menu labels
    public static final int NO_INTERP = 0;
    /**
     * Codes for setInterpMode; WdmAccessor sends any other value as NO_INTERP.
     */
    public static final int LINEAR = 1;
    public static final int SINX_5 = 2;
    public static final int SINX_10 = 3;
    public static final String[] INTERP = {"linear", "sin(x)/x"};

    // Clear behaviors
    public static final int CLEAR_LAST = 0;
    /**
     * Each clear code is the index of its label in CLEAR, so CLEAR_ALL (1) maps to "all queued
     * acquisitions".
     */
    public static final int CLEAR_ALL = 1;
    public static final int CLEAR_ALL_NOW = 2;
    public static final String[] CLEAR = {"last acquisition", "all queued acquisitions", "all files NOW (debug)"};

    /**
     * Both sentinels share -1, so the value alone cannot tell them apart.
     */
    public static final int END_OF_RECORD = -1;
    public static final int ALL_FRAMES = -1;

    public static final int MAX_NICE = 0;
    public static final int MIN_NICE = 10;

    /**
     * Slope codes for setRefLevel; each is the index of its label in EDGE, so BOTH_EDGE (2) maps
     * to "Both".
     */
    public static final int RAISING_EDGE = 0;
    public static final int FALLING_EDGE = 1;
    public static final int BOTH_EDGE = 2;
    public static final int NO_EDGE = 3;

    public static final String[] EDGE = {"Rising", "Falling", "Both", "None"};

    // Define Edge Names
    public static final String MID_EDGE = "MidEdge";
    public static final String LOW_EDGE = "LowEdge";
    public static final String HIGH_EDGE = "HighEdge";

    // Available math operations.
    public static final int MATH_OPERATION_DIFFERENTIAL = 1;
    public static final int MATH_OPERATION_COMMON_MODE = 2;

    /**
     * Effectively release resources allocated by this object. There are no usable members after this method is invoked.
     */
    public void terminate()
        throws WdmException;

    public void setInterpMode(int interpMode)
        throws WdmException;

    /**
     * The slope is one of the edge codes above and edgeName one of the edge names; counts for that
     * name are read after extractEdges.
     */
    public boolean setRefLevel(double absRefLevel, double absHysteresis, int slope, String edgeName, double[] risingEdges, int risingEdgeLength, double[] fallingEdges, int fallingEdgeLength)
        throws WdmException;

    public boolean extractEdges()
        throws WdmException;

    public boolean deleteAllEdges()
        throws WdmException;

    public int getWDMStatus()
        throws WdmException;

    /**
     * WdmAccessor caches the record length and scaling values here for the getters below.
     */
    public boolean createShortWfm(short[] dataWfm, String sourcename, int frameCnt)
        throws WdmException;

    public boolean setWfmForEdgeAnalysis(short[] dataWfm, int recordLength, double sampleRate, double xOffset, double yMult, double yOffset, double yZero, int frameCount)
        throws WdmException;

    public double calculateTbit(double refLevel, double hys)
        throws WdmException;

    /**
     * Counts for the named edge set as produced by the last extractEdges; the falling-edge
     * counterpart follows.
     */
    public int getNumberOfRE(String edgeName)
        throws WdmException;

    public int getNumberOfFE(String edgeName)
        throws WdmException;

    public int getRecordLength()
        throws WdmException;

    public double getSampleRate()
        throws WdmException;

    public double getXOffset()
        throws WdmException;

    public double getYMult()
        throws WdmException;

    public double getYZero()
        throws WdmException;

    public double getYOffset()
        throws WdmException;

}
