/*
 * Wraps a native waveform data model library behind WdmInterface, and most public operations
 * forward to a native method and rethrow any Exception as a WdmException. A caller loads a
 * waveform with createShortWfm, which also caches the record length and scaling values. It then
 * passes the samples and those values to setWfmForEdgeAnalysis, sets a reference level with
 * setRefLevel, runs extractEdges, reads edge counts per edge name and clears them with
 * deleteAllEdges. The scaling values sit in static fields, so every instance sees whatever the
 * latest createShortWfm call on any instance stored.
 */
package tek.apps.dso.tdsvnm.wdm;

import tek.api.gpib.GpibDevice;
import tek.api.gpib.InstGpibBus;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;

public class WdmAccessor implements WdmInterface
{
    /**
     * Lazily created shared instance returned by getInstance; constructing WdmAccessor directly,
     * as main does, bypasses it.
     */
    private static WdmInterface wdmInstance = null;
    /**
     * Filled from the scope proxy registry on the first getGpibDevice call and reused afterwards.
     */
    private static GpibDevice gpibDevice = null;

    /**
     * Per instance, unlike the static scaling fields below, so getRecordLength reflects only this
     * instance's last createShortWfm call.
     */
    private int recordLength;
    /**
     * Static, so these are overwritten by whichever instance last ran createShortWfm and are read
     * back by every instance's getters; they stay 0.0 until then.
     */
    static double sampleRate;
    static double xOffset;
    static double yMult;
    static double yZero;
    static double yOffset;

    /**
     * Loads the native library once at class initialisation; on failure the error is printed and
     * the thread sleeps about eleven seconds, after which initialisation still completes and
     * native calls throw UnsatisfiedLinkError, an Error that the catch (Exception) wrappers below
     * do not convert.
     */
    static
    {
        try
        {
            System.loadLibrary("NativeWAM");
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            System.err.println("Unable to load WDM library, terminating application.");
            try
            {
                Thread.sleep(11000);
            }
            catch (InterruptedException ex1)
            {
            }
        }
    }

    public void terminate() throws WdmException
    {
        nterminate();
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized WdmInterface getInstance()
    {
        if (wdmInstance == null)
        {
            wdmInstance = new WdmAccessor();
        }

        return (wdmInstance);
    }

    /**
     * Runs the edge-analysis sequence once: load CH1 into a freshly allocated buffer, pass it for
     * a 500-point record, set level 0.0 with hysteresis 0.1 on both slopes for MidEdge, extract,
     * count, then clear; any Throwable is printed and the JVM exits with status 0 either way.
     */
    public static void main(String[] args)
    {
        WdmInterface wdm = new WdmAccessor();
        String temp = "";
        InstGpibBus iBus = new InstGpibBus(0);
        short[] arr = new short[400000];

        int reLenth = 0;
        int feLenth = 0;
        double reBuffer[] = new double[150];
        double feBuffer[] = new double[150];

        int frameCnt = 1;

        try
        {

            // Must come before the next call because it fills the static sampleRate, xOffset,
            // yMult, yOffset and yZero passed there.
            wdm.createShortWfm(arr, "CH1", frameCnt);
            wdm.setWfmForEdgeAnalysis(arr, 500, sampleRate, xOffset, yMult, yOffset, yZero, frameCnt);

            wdm.setRefLevel(0.0, 0.1, WdmInterface.BOTH_EDGE, WdmInterface.MID_EDGE, reBuffer, 0, feBuffer, 0);
            wdm.extractEdges();
            reLenth = wdm.getNumberOfRE(WdmInterface.MID_EDGE);
            feLenth = wdm.getNumberOfFE(WdmInterface.MID_EDGE);

            DecodingDataStructure dataStruct = new DecodingDataStructure();

            double dataRate = 20000.0;

            wdm.deleteAllEdges();

        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        System.exit(0);

    }

    /**
     * Any code other than LINEAR, SINX_5 or SINX_10, for example NO_INTERP or 7, reaches the
     * native side as NO_INTERP.
     */
    public void setInterpMode(int interpMode)
        throws WdmException
    {
        try
        {
            switch (interpMode)
            {
            case LINEAR:
                nInterpMode(LINEAR);
                break;

            case SINX_5:
                nInterpMode(SINX_5);
                break;

            case SINX_10:
                nInterpMode(SINX_10);
                break;

            default:
                nInterpMode(NO_INTERP);
                break;
            }
        }
        catch (Exception ex)
        {
            throw new WdmException(ex);
        }

    }

    /**
     * Level, hysteresis, slope code (one of the WdmInterface edge constants such as BOTH_EDGE),
     * edge name and both arrays go straight to the native model.
     */
    public boolean setRefLevel(double absRefLevel, double absHysteresis, int slope, String edgeName, double[] risingEdges, int risingEdgeLength, double[] fallingEdges, int fallingEdgeLength)
        throws WdmException
    {
        boolean ret = false;
        try
        {
            ret = nSetRefLevel(absRefLevel, absHysteresis, slope, edgeName, risingEdges, fallingEdges);
            return (ret);
        }
        catch (Exception ex)
        {
            throw new WdmException(ex);
        }
    }

    /**
     * Arguments reach the native call in the same order, with yOffset before yZero.
     */
    public boolean setWfmForEdgeAnalysis(short[] dataWfm, int recordLength, double sampleRate, double xOffset, double yMult, double yOffset, double yZero, int frameCount)
        throws WdmException
    {
        boolean ret = false;
        try
        {
            ret = nSetWfmForEdgeAnalysis(dataWfm, recordLength, sampleRate, xOffset, yMult, yOffset, yZero, frameCount);
            return (ret);
        }
        catch (Exception ex)
        {
            throw new WdmException(ex);
        }
    }

    public int getNumberOfRE(String edgeName)
        throws WdmException
    {
        // The -1 is never returned: either the native count comes back or a WdmException is
        // thrown.
        int ret = -1;
        try
        {
            ret = nGetNumberOfRE(edgeName);
            return (ret);
        }
        catch (Exception ex)
        {
            throw new WdmException(ex);
        }
    }

    public int getNumberOfFE(String edgeName)
        throws WdmException
    {
        int ret = -1;
        try
        {
            ret = nGetNumberOfFE(edgeName);
            return (ret);
        }
        catch (Exception ex)
        {
            throw new WdmException(ex);
        }
    }

    /**
     * Besides loading the waveform, refreshes recordLength and the five static scaling fields from
     * native getters; if one of those getters throws, the fields assigned before it keep their new
     * values.
     */
    public boolean createShortWfm(short[] dataWfm, String sourcename, int frameCnt)
        throws WdmException
    {
        try
        {
            boolean retVal = nCreateShortWfm(dataWfm, sourcename, frameCnt);

            // Sets the current Wfm Data Parameters
            //
            recordLength = nGetRecordLength();
            sampleRate = nGetSampleRate();
            xOffset = nGetXOffset();
            yMult = nGetYMult();
            yZero = nGetYZero();
            yOffset = nGetYOffset();

            return retVal;
        }
        catch (Exception e)
        {
            throw new WdmException(e);
        }

    }

    /**
     * Returns the cached value without a native call; 0 until createShortWfm succeeds on this
     * instance.
     */
    public int getRecordLength()
        throws WdmException
    {
        return recordLength;
    }

    public double getSampleRate()
        throws WdmException
    {
        return sampleRate;
    }

    public double getXOffset()
        throws WdmException
    {
        return xOffset;
    }

    public double getYMult()
        throws WdmException
    {
        return yMult;
    }

    public double getYZero()
        throws WdmException
    {
        return yZero;
    }

    public double getYOffset()
        throws WdmException
    {
        return yOffset;
    }

    public boolean deleteAllEdges()
        throws WdmException
    {
        boolean r = false;
        try
        {
            r = ndeleteAllEdges();
            return r;
        }
        catch (Exception ex)
        {
            throw new WdmException(ex);
        }
    }

    /**
     * Run after setWfmForEdgeAnalysis and setRefLevel, as main does; getNumberOfRE and
     * getNumberOfFE then read the results by edge name.
     */
    public boolean extractEdges()
        throws WdmException
    {
        boolean ret;
        try
        {
            ret = nExtractEdges();
            return ret;
        }
        catch (Exception e)
        {
            throw new WdmException(e);
        }
    }

    /**
     * Also prints the computed value to standard output before returning it.
     */
    public double calculateTbit(double refLevel, double hys)
        throws WdmException
    {
        try
        {
            double tBit = nCalculateTbit(refLevel, hys);
            System.out.println("Tbit is : " + String.valueOf(tBit));
            return tBit;
        }
        catch (Exception e)
        {
            throw new WdmException(e);
        }
    }

    private native void nInterpMode(int interpMode);

    private native boolean ndeleteAllEdges();

    private native int ngetWDMStatus();

    private native boolean nSetRefLevel(double absRefLevel, double absHysteresis, int slope, String edgeName, double[] risingEdges, double[] fallingEdges);

    private native int nGetNumberOfRE(String edgeName);

    private native int nGetNumberOfFE(String edgeName);

    private native boolean nExtractEdges();

    private GpibDevice getGpibDevice()
    {
        if (gpibDevice == null)
        {
            gpibDevice = ScopeProxyRegistry.getRegistry().getGpibDevice();
        }
        return (gpibDevice);
    }

    private native void nterminate();

    /**
     * Not wrapped like the other native calls, so anything the native side throws reaches the
     * caller as is rather than as a WdmException.
     */
    public int getWDMStatus()
        throws WdmException
    {
        return ngetWDMStatus();
    }

    private native boolean nCreateShortWfm(short[] dataWfm, String sourcename, int frameCount);

    private native boolean nSetWfmForEdgeAnalysis(short[] dataWfm, int recordLength, double sampleRate, double xOffset, double yMult, double yOffset, double yZero, int frameCount);

    private native double nCalculateTbit(double refLevel, double hys);

    /**
     * These public natives query the model directly, whereas the get methods above return the
     * values cached by the last createShortWfm.
     */
    public native int nGetRecordLength();

    public native double nGetSampleRate();

    public native double nGetXOffset();

    public native double nGetYMult();

    public native double nGetYZero();

    public native double nGetYOffset();

    public native boolean nGetEdgeType();
}
