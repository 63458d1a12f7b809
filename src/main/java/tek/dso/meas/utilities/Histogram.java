/*
 * Abstract base for a histogram of timing results, reported in seconds. It keeps running
 * statistics (hit count, sum, sum of squares, min, max, mean, standard deviation, median), a bin
 * count array and a result buffer. Subclasses supply addResult and initializeHistogramArray.
 * updateStats derives the mean and standard deviation from the sums. updateHistoLimits turns the
 * base center and span into upper and lower limits. Only the autorange type, center and span go to
 * and from save/recall text, always in that order under a "[Histogram]" header.
 */
package tek.dso.meas.utilities;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;

import tek.util.SaveRecallAppModel;
import tek.util.SaveRecallDispatcher;
import tek.util.SaveRecallObject;

public abstract class Histogram implements SaveRecallObject {

    // Results statistics
    protected double lowerLimit = 1.100000e-07;
    /**
     * The constructor overwrites both limit initializers, to 0.9e-7 (lower) and 1.1e-7 (upper).
     */
    protected double upperLimit = 9.000000e-08;
    /**
     * Held as a double because updateStats divides by it and by (numberOfHits - 1) directly.
     */
    protected double numberOfHits;
    /**
     * Running sum and sum of squares of results. This class only reads them in updateStats and
     * clears them in reset.
     */
    protected double accumulation;
    protected double accumulationSquared;
    protected double mean;
    /**
     * min and max start at the inverted sentinels defaultMin (1e21) and defaultMax (-1e21). Before
     * any result, getPeakToPeak therefore returns -1e21 - 1e21 = -2e21.
     */
    protected double min;
    protected double max;
    protected double stdev;
    protected double median;
    /**
     * Number of bins that reset clears. histoArray must hold at least this many entries, or reset
     * throws ArrayIndexOutOfBoundsException.
     */
    protected int size;

    // The actual histogram results 
    protected int histoArray[];
    protected double histoBuffer[];
    protected int histoBufferIndex = 0;
    protected int histoBufferSize = 200;

    /**
     * Written by both onOff(boolean) and setOnOff, and read by isOn.
     */
    boolean onOff = false;
    public String autorangeType = "Off";
    public long upperOutsideCount = 0L;
    public long lowerOutsideCount = 0L;

    protected double binWidth;

    /**
     * Base span and center in seconds. updateHistoLimits turns 100e-9 and 4e-9 into limits of
     * 98e-9 and 102e-9. Until it is called, the constructor's 0.9e-7 to 1.1e-7 limits apply
     * instead.
     */
    public double baseSpan = 0.000000004;
    public double baseCenter = 0.000000100;

    /**
     * Deliberately inverted extremes, so that any real result lies below defaultMin and above
     * defaultMax.
     */
    public final double defaultMin = 1.0E+21;
    public final double defaultMax = -1.0E+21;

    //**********************************
    //
    //  Histogram
    //
    //**********************************
    public Histogram() {
        // histoArray stays null here until a subclass or setHistoArray supplies one, so reset
        // needs one of those first. accumulationSquared and median are left at their Java default
        // of 0.
        mean = 0;
        min = getDefaultMin();
        max = getDefaultMax();
        stdev = 0;
        accumulation = 0;
        upperLimit = 1.1e-7;
        lowerLimit = 0.9e-7;
        size = 500;
        numberOfHits = 0;
        onOff = false;
    }

    /**
     * Subclasses decide how a single result updates the bins, counts and sums.
     */
    public abstract void addResult(double results);

    //**********************************
    //
    //  defaultSettingString
    //
    //**********************************
    public String defaultSettingString()
    {
        // Same layout as saveToStream, filled with the same defaults that recallFromReader
        // substitutes for "invalid" values.
        String stateInfo = String.valueOf(
            new StringBuffer("[Histogram]\r\n").
                append("Autorange Type=Off").append("\r\n").
                append("Center=100.0e-9").append("\r\n").
                append("Span=").append("4.0e-9").append("\r\n"));
        return stateInfo;
    }

    //**********************************
    //
    //  getAccumulationSquared
    //
    //**********************************
    public double getAccumulationSquared() {
        return accumulationSquared;
    }

    //**********************************
    //
    //  getAutorangeType
    //
    //**********************************
    public String getAutorangeType() {
        return autorangeType;
    }

    //**********************************
    //
    //  getBaseCenter
    //
    //**********************************
    public double getBaseCenter() {
        return baseCenter;
    }

    //**********************************
    //
    //  getBaseSpan
    //
    //**********************************
    public double getBaseSpan() {
        return baseSpan;
    }

    //**********************************
    //
    //  getBinWidth
    //
    //**********************************
    public double getBinWidth() {
        return binWidth;
    }

    //**********************************
    //
    //  getDefaultMax
    //
    //**********************************
    public final double getDefaultMax() {
        return defaultMax;
    }

    //**********************************
    //
    //  getDefaultMin
    //
    //**********************************
    public final double getDefaultMin() {
        return defaultMin;
    }

    //**********************************
    //
    //  getHistoArray
    //
    //**********************************
    public int[] getHistoArray() {
        return histoArray;
    }

    //**********************************
    //
    //  getHistoBuffer
    //
    //**********************************
    public double[] getHistoBuffer() {
        return histoBuffer;
    }

    //**********************************
    //
    //  getHistoBufferIndex
    //
    //**********************************
    protected int getHistoBufferIndex() {
        return histoBufferIndex;
    }

    //**********************************
    //
    //  getLowerLimit
    //
    //**********************************
    public double getLowerLimit() {
        return lowerLimit;
    }

    //**********************************
    //
    //  getLowerOutsideCount
    //
    //**********************************
    public long getLowerOutsideCount() {
        return lowerOutsideCount;
    }

    //**********************************
    //
    //  getMax
    //
    //**********************************
    protected double getMax() {
        return max;
    }

    //**********************************
    //
    //  getMean
    //
    //**********************************
    public double getMean() {
        return mean;
    }

    //**********************************
    //
    //  getMedian
    //
    //**********************************
    public double getMedian() {
        return median;
    }

    //**********************************
    //
    //  getMin
    //
    //**********************************
    protected double getMin() {
        return min;
    }

    //**********************************
    //
    //  getNumberOfHits
    //
    //**********************************
    public double getNumberOfHits() {
        return numberOfHits;
    }

    //**********************************
    //
    //  getPeakToPeak
    //
    //**********************************
    public double getPeakToPeak() {
        // Relies on max and min having been updated past their sentinels; otherwise the result is
        // -2e21.
        return getMax() - getMin();
    }

    //**********************************
    //
    //  getSize
    //
    //**********************************
    public int getSize() {
        return size;
    }

    //**********************************
    //
    //  getStdev
    //
    //**********************************
    public double getStdev() {
        return stdev;
    }

    //**********************************
    //
    //  getUpperLimit
    //
    //**********************************
    public double getUpperLimit() {
        return upperLimit;
    }

    //**********************************
    //
    //  getUpperOutsideCount
    //
    //**********************************
    public long getUpperOutsideCount() {
        return upperOutsideCount;
    }

    //********************************
    //
    //  getValueUnits
    //
    //**********************************
    public String getValueUnits() {
        // Units are fixed to seconds for every instance.
        return "Sec";
    }

    //**********************************
    //
    //  initializeHistogramArray
    //
    //**********************************
    protected abstract void initializeHistogramArray(int size);

    //**********************************
    //
    //  isOn
    //
    //**********************************
    public boolean isOn() {
        return onOff;
    }

    //**********************************
    //
    //  onOff
    //
    //**********************************
    public void onOff(boolean aValue) {
        onOff = aValue;
    }

    //**********************************
    //
    //  recallFromReader
    //
    //**********************************
    public void recallFromReader(BufferedReader aReader) {
        int testValue;

        // Fetched before the mark, so the model is obtained even when the section turns out not to
        // be a histogram.
        SaveRecallAppModel aSaveRecallModel =
            SaveRecallDispatcher.getSaveRecallAppModel();

        //  Mark the BufferedReader so I can return to the state
        //  I was in before, if I don't find what I've looking for
        try {
            // Marking allows up to 500 characters of read-ahead, so the reader can be rewound when
            // the next line is not a histogram header. If marking fails, nothing is read.
            aReader.mark(500);
        } catch (IOException e) {
            System.err.println(String.valueOf(new StringBuffer("Failed to mark Reader in recallFromReader::Histogram \n")));
            return;
        }

        //  Now we are ready to read from the BufferedReader
        String aLine;
        try {
            // A read error or end of stream becomes an empty line. That misses the "Histogram"
            // test and takes the reset path.
            aLine = aReader.readLine();
        }
        catch(IOException e) {
            aLine = "";
        }
        if (aLine == null)
            aLine = "";

        //  Make sure we have the correct Data
        testValue = aLine.indexOf("Histogram");

        //  If we don't have the correct data, we need
        //  to return the BufferedReader to its marked position
        if (-1 == testValue) {
            try {
                // Rewinding leaves the unmatched line for the next reader of this stream.
                aReader.reset();
            } catch (IOException e) {
                System.err.println(String.valueOf(new StringBuffer("recallFromReader::Histogram failed to reset Reader \n")));
            }
        } else {
            // We have the correct data, recall contents
            try {
                String aValue;
                // Values are read in save order: autorange type, then center, then span. "invalid"
                // is replaced by the same defaults as defaultSettingString.
                aValue = aSaveRecallModel.getStringFromReader(aReader);
                if (aValue.equals("invalid"))
                    aValue = "Off";
                setAutorangeType(aValue);

                aValue = aSaveRecallModel.getStringFromReader(aReader);
                if (aValue.equals("invalid"))
                    aValue = "100.0e-9";
                // A value that is not a number throws NumberFormatException here. That skips every
                // later setting but keeps the earlier ones applied.
                Double aDouble = new Double(aValue);
                // Only the base values change; lowerLimit and upperLimit follow only once
                // updateHistoLimits is called.
                setBaseCenter(aDouble.doubleValue());

                aValue = aSaveRecallModel.getStringFromReader(aReader);
                if (aValue.equals("invalid"))
                    aValue = "4.0e-9";
                aDouble = new Double(aValue);
                setBaseSpan(aDouble.doubleValue());
            } catch (Exception e) {
                // Any failure while recalling is only reported on stderr, so the caller cannot
                // tell that settings are partial.
                System.err.println(String.valueOf(new StringBuffer("recallFromReader::Histogram Exception \n")));
            }
        }
    }

    //**********************************
    //
    //  reset
    //
    //**********************************
    public void reset() {
        // Clears results only. Autorange type, center, span, size, histoBuffer and
        // histoBufferIndex are kept.
        mean = 0;
        median = 0;
        min = getDefaultMin();
        max = getDefaultMax();
        stdev = 0;
        numberOfHits = 0;
        accumulation = 0;
        accumulationSquared = 0;
        lowerOutsideCount = 0L;
        upperOutsideCount = 0L;

        // Walks size entries rather than histoArray.length, so the array must be at least size
        // long.
        for (int n = 0; n < getSize(); n++)
            histoArray[n] = 0;
    }

    //**********************************
    //
    //  saveToStream
    //
    //**********************************
    public void saveToStream(DataOutputStream aStream) {
        String stateInfo = null;

        // Each key is written on its own CRLF-terminated line, matching the order recallFromReader
        // reads them.
        stateInfo = String.valueOf(
            new StringBuffer("[Histogram]\r\n").
                append("Autorange Type=").append(getAutorangeType()).
                append("\r\n"));

        stateInfo = String.valueOf(
            new StringBuffer(stateInfo).
                append("Center=").append(getBaseCenter()).
                append("\r\n"));

        stateInfo = String.valueOf(
            new StringBuffer(stateInfo).
                append("Span=").append(getBaseSpan()).
                append("\r\n"));

        try {
            // writeBytes keeps only the low byte of each char; the ASCII keys and numbers fit in
            // that. An IOException is dropped silently.
            aStream.writeBytes(stateInfo);
        } catch (IOException e) {
        }
    }

    //**********************************
    //
    //  setAccumulationSquared
    //
    //**********************************
    public void setAccumulationSquared(double newValue) {
        accumulationSquared = newValue;
    }

    //**********************************
    //
    //  setAutorangeType
    //
    //**********************************
    public void setAutorangeType(String newValue) {
        autorangeType = newValue;
    }

    //**********************************
    //
    //  setBaseCenter
    //
    //**********************************
    public void setBaseCenter(double newValue) {
        baseCenter = newValue;
    }

    //**********************************
    //
    //  setBaseSpan
    //
    //**********************************
    public void setBaseSpan(double newValue) {
        baseSpan = newValue;
    }

    //**********************************
    //
    //  setBinWidth
    //
    //**********************************
    public void setBinWidth(double newValue) {
        binWidth = newValue;
    }

    //**********************************
    //
    //  setHistoArray
    //
    //**********************************
    public void setHistoArray(int anArray[]) {
        histoArray = anArray;
    }

    //**********************************
    //
    //  setHistoBuffer
    //
    //**********************************
    public void setHistoBuffer(double anArray[]) {
        histoBuffer = anArray;
    }

    //**********************************
    //
    //  setHistoBufferIndex
    //
    //**********************************
    protected void setHistoBufferIndex(int newValue) {
        histoBufferIndex = newValue;
    }

    //**********************************
    //
    //  setLowerLimit
    //
    //**********************************
    public void setLowerLimit(double aValue) {
        lowerLimit = aValue;
    }

    //**********************************
    //
    //  setLowerOutsideCount
    //
    //**********************************
    public void setLowerOutsideCount(long newValue) {
        lowerOutsideCount = newValue;
    }

    //**********************************
    //
    //  setMax
    //
    //**********************************
    protected void setMax(double aValue) {
        max = aValue;
    }

    //**********************************
    //
    //  setMedian
    //
    //**********************************
    public void setMedian(double newValue) {
        median = newValue;
    }

    //**********************************
    //
    //  setOnOff
    //
    //**********************************
    public void setOnOff(boolean aValue) {
        onOff = aValue;
    }

    //**********************************
    //
    //  setSize
    //
    //**********************************
    public void setSize(int aValue) {
        size = aValue;
    }

    //**********************************
    //
    //  setUpperLimit
    //
    //**********************************
    public void setUpperLimit(double aValue) {
        upperLimit = aValue;
    }

    //**********************************
    //
    //  setUpperOutsideCount
    //
    //**********************************
    public void setUpperOutsideCount(long newValue) {
        upperOutsideCount = newValue;
    }

    //**********************************
    //
    //  show
    //
    //**********************************
    public void show(boolean text, boolean graph) {
    }

    //**********************************
    //
    //  updateHistoLimits
    //
    //**********************************
    public void updateHistoLimits() {
        // Limits are placed symmetrically about the center. Center 100e-9 and span 4e-9 give upper
        // 100e-9 + 2e-9 = 102e-9 and lower 98e-9.
        setUpperLimit(getBaseCenter() + getBaseSpan() / 2);
        setLowerLimit(getBaseCenter() - getBaseSpan() / 2);
    }

    //**********************************
    //
    //  updateStats
    //
    //**********************************
    public void updateStats() {
        // With no hits this is 0/0, so the mean becomes NaN.
        mean = accumulation / numberOfHits;
        // Sample standard deviation from the running sums: sqrt((n·Σx² − (Σx)²) / (n(n−1))). For
        // results 1, 2, 3: n=3, Σx=6, Σx²=14, giving (42−36)/6 = 1, so stdev is 1 and the mean is
        // 2. With a single hit the numerator and denominator are both 0, giving NaN. The median is
        // not computed here; it is only set through setMedian.
        stdev = Math.sqrt(((numberOfHits * accumulationSquared)
        - (accumulation * accumulation)) /
        (numberOfHits * (numberOfHits - 1)));
    }
}
