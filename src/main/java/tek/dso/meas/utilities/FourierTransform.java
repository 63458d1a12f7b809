package tek.dso.meas.utilities;

import tek.dso.spectral.meas.WindowSelector;

/**
 * This class implements a real-input FFT backed by a native library.
 * The transform output is returned in the current format:
 *
 *   <p>getTransform - returns transform data
 *      <ul>
 *          <li>Format:</li>
 *              <ul>
 *                  <li>linear</li>
 *                  <li>log</li>
 *                  <li>real</li>
 *                  <li>imag</li>
 *                  <li>phase</li>
 *              </ul>
 *      </ul>
 *      
 *   <p>getInverseTransform - returns inverse transform time domain data
 */
public class FourierTransform {
    static {
        // The native methods below resolve only after this library loads, so a missing library
        // fails when the class is first initialised, not at the first transform.
        System.loadLibrary("nativeFft");	// Native FFT library
    }

    private double buffer[];
    private int bufferSize, logN;
    /**
     * Used as the default record length and as the floor for the work buffer size in
     * resetBufferSize.
     */
    private int defaultInputSize = 4096;	// default time record length
    /**
     * Zero means the transform uses data from the offset to the end of the array, not a fixed
     * count.
     */
    private int inputSize = 0;			// observed time record length
    private int outputSize;
    private int offset = 0;
    private String format = "linear";
    /**
     * A one-element placeholder passed to the native transform when no window is in use, so the
     * native call never receives a null window array.
     */
    private final float []nullWindow = {(float)0};
    private WindowSelector window = null;
    private boolean useWindow = false;

    /**
     * Constructs a new FFT object with default input size of 4096 points.
     */
    public FourierTransform() {
	// Sizes the buffer for 4096 points: logN becomes 12 and the buffer holds 4098 doubles.
	initialize(defaultInputSize);
    }

    /**
     * Constructs a new FFT object with specified input size.
     * 
     * @param arrayLength length of the input arrays
     */
    public FourierTransform(int arrayLength) {
	initialize(arrayLength);
    }

    /**
     * This method indicates whether the FFT object has
     * calculated output data that can be reformatted.
     * 
     * @return true if output data is available
     */
    public boolean hasOutputData() {
	// Becomes positive only after getTransform(data); resetBufferSize and getInverseTransform set
	// it back to zero.
	return outputSize > 0;
    }

    /**
     * This method returns the current output format.
     * 
     * @return one of "linear", "log", "real", "imag" or "phase"
     */
    public String getFormat() {
	return format;
    }

    /**
     * This method calculates and returns an inverse transform
     * (i.e., time domain) according to the supplied real and imaginary parts.
     * 
     * @param real real part of the spectral data
     * @param imag imaginary part of the spectral data
     * @return time domain data
     * @throws IllegalArgumentException if the input arrays differ in length
     *     or are not of length (2^k)+1, where k is an integer, e.g. 5, 9, 1025, etc.
     */
    public double[] getInverseTransform(double[] real, double[] imag)
    throws IllegalArgumentException {
        // A local length, so the forward transform's input length is left as it was set.
        int inputSize = real.length;
        if (inputSize != imag.length) {
            throw new IllegalArgumentException("real and imaginary arrays must be same length");
        }
        // Floor of log2 plus the check below accepts only 2^k + 1. For 1025, log2 is 10 and 2^10 +
        // 1 matches; 1024 also gives 10 but fails because 1025 != 1024.
        int log2 = (int) Math.floor(Math.log(inputSize) / Math.log(2));
        if (inputSize != (int) Math.pow(2, log2)+1) {
            throw new IllegalArgumentException("input arrays must be of length 2^k + 1");
        }
	// For 1025 points logN becomes 11 (ceil of log2 1025), giving a 2050-point buffer that the
	// 4096 floor raises to 4098.
	resetBufferSize(inputSize);
	// The inverse result overwrites the shared buffer, so the formatted getTransform() must not
	// reread it as spectral data.
	outputSize = 0;	     // no formatted data available
        return nativeComputeInverseTransform(real, imag, buffer, logN);
    }

    /**
     * This method returns the current buffer offset.
     * 
     * @return offset, in observations
     */
    public int getOffset() {
	return offset;
    }

    /**
     * This method returns the raw FFT buffer data.
     * 
     * @return raw 'buffer[]' array.
     */
    public double[] getRawBuffer() {
        // Returns the live work array, not a copy; the next transform overwrites whatever a caller
        // holds.
        return buffer;
    }

    /**
     * This method gets the transform of a specified range of
     * time domain data.  Output data is in the current format.
     * 
     * @param data time record 
     * @return transform, as real double[] array
     * @throws IllegalArgumentException if the requested range
     *          (offset plus input length) exceeds the input array length
     */
    public double[] getTransform(double[] data) throws IllegalArgumentException {
        int first, last;	// index into data[]

	// A loaded window fixes the sample count to its own length, whatever setInputLength last
	// stored.
	if (useWindow) {
	    inputSize = window.getLength();
	} 

	// With no input length set, every sample from the offset to the end of the array is
	// transformed.
	if (0 == inputSize) {
	    first = data.length - 1;
	    last = offset;
	    if (last > first) {
		throw new IllegalArgumentException("requested input data exceeds array length");
	    }
	} else {
	    // With offset 100 and 1024 samples the last index is 1123, which must lie inside data.
	    first = offset + inputSize - 1;
	    last = offset;
	    if (first > data.length - 1) {
		throw new IllegalArgumentException("requested input data exceeds array length");
	    }
	}

	// Resizes the buffer and recomputes logN for this record length; it also clears outputSize,
	// which is set again after the native call.
	resetBufferSize(first - last + 1);	// keep 'logN' updated
	// This local shadows the window field, which is why the field is reached through this.window.
	float[] window = useWindow ? this.window.getData() : this.nullWindow;

        // The native call fills buffer with half-complex spectral data that the format readers
        // below interpret.
        nativeComputeTransform(data, last, first, useWindow, window,
				buffer, logN);

	// Range of half complex output is 2^(logN-1) + 1 points.
	outputSize = (int)Math.pow(2, logN-1) + 1;
	
	// Formatting depends on the current format string, so an unknown format yields an empty array
	// rather than an exception.
	return getTransform();	// Get formatted (native-result) data
    }

    /**
     * This method returns data that is ready for plotting,
     * according to the current 'format' string.
     * 
     * @return formatted, plottable data array, or an empty array
     *     if the format is not recognized
     * @throws IllegalStateException if there is no data available
     * (i.e., if the FFT is not "primed" with input data).
     */
    public double[] getTransform()
    throws IllegalStateException {
	// Zero means no forward transform has run since the last resize or inverse transform.
	if (0 == outputSize) {
	    throw new IllegalStateException("Transform object requires input data");
	} else if (format.equals("linear")) {
            return nativeGetLinearMagnitude(buffer, outputSize);
	} else if (format.equals("log")) {
            return nativeGetLogMagnitude(buffer, outputSize);
	} else if (format.equals("real")) {
            return nativeGetRealMagnitude(buffer, outputSize);
	} else if (format.equals("imag")) {
            return nativeGetImagMagnitude(buffer, outputSize);
	} else if (format.equals("phase")) {
            return nativeGetPhase(buffer, outputSize);
        } else { 
            // Unreachable through setFormat, which rejects other strings; format only ever holds
            // one of the five accepted values.
            return new double[0];
        }
    }

    /**
     * This method initializes the FFT object for
     * the specified size of input arrays.
     * 
     * @param arraySize size of input arrays
     */
    public void initialize(int arraySize) {
	// Only sizes the buffer; the record length used by getTransform(data) is still set by
	// setInputLength or setWindow.
	resetBufferSize(arraySize);
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  Native methods
    //
    private native double[]
        nativeComputeInverseTransform(double[] real, double[] imag, double[] work, int logN);
    private native void
        nativeComputeTransform(double[] data, int first, int last, boolean useWindow,
		float[] window, double[] work, int logN);
    private native double[]
        nativeGetLinearMagnitude(double[] work, int outputSize);
    private native double[]
        nativeGetLogMagnitude(double[] work, int outputSize);
    private native double[]
        nativeGetRealMagnitude(double[] work, int outputSize);
    private native double[]
        nativeGetImagMagnitude(double[] work, int outputSize);
    private native double[]
        nativeGetPhase(double[] work, int outputSize);

    /**
     * This class does not implement this method yet.
     */
    public void release() {
        System.out.println("FourierTransform.release not yet implemented.\n");
    }
    
    /**
     * This helper method recomputes logN from the array size,
     * possibly reallocating the 'buffer' array if necessary, and
     * clears the outputSize variable.  The buffer array size is
     * 2^logN + 2, but no smaller than 'defaultInputSize' + 2.
     * 
     * @param arraySize the desired array length.
     */
    private void resetBufferSize(int arraySize) {
	// logN is log2 rounded up, so a 1000-point record gives logN 10 and a 5000-point record gives
	// 13.
	logN = (int)Math.ceil(Math.log(arraySize) / Math.log(2));
	int newSize = (int)(2 + Math.pow(2, logN));
	int minSize = defaultInputSize + 2;
	// A 1000-point record needs 1026 slots but gets 4098; a 5000-point record gets 8194.
	newSize = newSize >= minSize ? newSize : minSize;
	// Reallocating only on a size change keeps the same array, and any reference from
	// getRawBuffer, across same-sized calls.
	if (bufferSize != newSize) {
	    bufferSize = newSize;
	    buffer = new double[bufferSize];
	}
	// Any earlier spectrum is treated as stale after a resize, even when the array itself was
	// kept.
	outputSize = 0;
    }

    /**
     * This method sets the current output format, which must be
     * one of "linear", "log", "real", "imag" or "phase".
     * 
     * <p>This method does not validate data or boundary values.
     * 
     * @param newFormat one of "linear", "log", "real", "imag" or "phase".
     * @throws IllegalArgumentException if 'newFormat' is not valid.
     */
    public void setFormat(String newFormat)
    throws IllegalArgumentException {
	// The non-short-circuit | evaluates every equals call, which throws NullPointerException for a
	// null argument before any check.
	if (newFormat.equals("linear") |
	    newFormat.equals("log") |
            newFormat.equals("real") |
            newFormat.equals("imag") |
            newFormat.equals("phase")) {
		format = newFormat;	// no validation of data or scale
	} else {
	    throw new IllegalArgumentException("Illegal output format");
	}
    }

    /**
     * This method sets a new buffer offset.  The default offset is 0,
     * meaning that the first 'inputLength' samples of the input buffer
     * are used for generating the transform.
     * 
     * @param newOffset offset, in observations
     * @throws IllegalArgumentException if 'newOffset' is a negative value.
     */
    public void setOffset(int newOffset) throws IllegalArgumentException {
	// No validation against buffer limits (done by 'getTransform'). 
	if (newOffset < 0) {
	    // Upper bounds are checked only when getTransform(data) knows the data length.
	    throw new IllegalArgumentException("offset may not be negative");
	}
	offset = newOffset;
    }

    /**
     * This method loads a window.  The length of the window
     * determines the number of samples used for calculating
     * a transform during 'getTransform(data)'.  You can change
     * the input length with 'setInputLength(n)', but if
     * the data length doesn't match the window length, the 
     * window won't be used in the transform.  Call 'setInputLength()'
     * with the same value as the window length to use the window.
     * 
     * @param newWindow a WindowSelector with window data or null
     *     to unload the current valid window.
     */
    public void setWindow(WindowSelector newWindow) {
        window = newWindow;
        if (null == newWindow) {
	    useWindow = false;
	    // Zero restores the rule that all data from the offset onward is transformed.
	    setInputLength(0);
        } else {
	    useWindow = true;
	    // Sets the record length to the window length so the window stays active; setInputLength
	    // disables it on any mismatch.
	    setInputLength(window.getLength());
        }
    }

    /**
     * This method returns the length of the input array that will be
     * used for generating a transform.
     * 
     * @return the current input length.
     */
    public int getInputLength() {
	return inputSize;
    }

    /**
     * This method returns the length of the current, valid output array.
     * This is the value of 'outputSize' that was assigned on the last
     * call to 'getTransform(data)'.
     * 
     * @return the length of the current output array, or 0 if there is
     *     no formatted data available.
     */
    public int getOutputLength() {
	return outputSize;
    }

    /**
     * This method sets the length of the input array.  If inputSize is zero,
     * the input 'data[]' array from the offset to its end is used for the
     * next transform.  If a window is in use and its length differs from
     * 'newLength', the window is no longer used.
     * 
     * @param newLength length of the input array.
     */
    public void setInputLength(int newLength) {
	inputSize = newLength;
	// Any length other than the window's permanently drops the window until setWindow is called
	// again.
	if (true == useWindow && window.getLength() != newLength) {
	    useWindow = false;
	}
    }
}
