package tek.dso.spectral.meas;

import java.beans.PropertyChangeListener;

import tek.api.tds.waveform.ShortWaveform;

/**
 * Base of the FFT algorithms. execute loads the windowed record into realX (imagX cleared),
 * zero-filled to the smallest valid FFT length that holds it, in bit-reversed index order as the
 * in-place radix-2 stages of a subclass expect; the subclass then transforms realX/imagX in place.
 */
public abstract class FftAlgorithm implements PropertyChangeListener {
	private int fftLength = 0;
	private float[] realX;
	private float[] imagX;
	private double[] validFftLengths = new double[0];

public FftAlgorithm(String aName, int maxFFTSize, int averageResolution, int minNumAvg, int maxNumAvg) {
	super();
	initialize(aName, maxFFTSize);
}
/**
 * Loads data, multiplied by the window of w when w is given. The window is computed by
 * w.execute() and must be at least as long as the data.
 */
public void execute(double[] data, WindowSelector w) {
	load(data, w);
}
/**
 * Loads the waveform's values (scaled and offset by its vertical settings) like execute(double[]).
 */
public void execute(ShortWaveform wfm, WindowSelector w) {
	double[] data = new double[wfm.getLength()];
	for (int i = 0; i < data.length; i++)
		data[i] = wfm.getValueAt(i);
	load(data, w);
}
public int getFftLength() {
	return fftLength;
}
public float[] getImagX() {
	return imagX;
}
public float[] getRealX() {
	return realX;
}
protected void initialize(String aName, int maxFFTSize) {
	realX = new float[maxFFTSize];
	imagX = new float[maxFFTSize];
}
/**
 * Picks the FFT length, then fills realX and imagX. A record longer than the largest valid length
 * that fits the arrays is cut to that length.
 */
private void load(double[] data, WindowSelector w) {
	int length = 0;
	// Assumes ascending lengths: keeps the largest that fits the arrays, stopping at the first
	// that covers the data. With {1024, 2048, 4096} and 1500 samples, 2048 is chosen.
	for (int i = 0; i < validFftLengths.length; i++) {
		int aLength = (int) validFftLengths[i];
		if (aLength <= realX.length) {
			length = aLength;
			if (aLength >= data.length)
				break;
		}
	}
	// If no valid length fits the arrays, length stays 0 and nothing is loaded.
	setFftLength(length);
	float[] window = null;
	if (w != null) {
		w.execute();
		window = w.getData();
	}
	// Needs a power-of-two length. For length 8, bits is 3 and i = 1 (001) lands at j = 4 (100).
	int bits = Integer.numberOfTrailingZeros(length);
	for (int i = 0; i < length; i++) {
		int j = Integer.reverse(i) >>> (32 - bits);
		double sample = i < data.length ? data[i] : 0.0;
		// Zero-filled samples past the data are not windowed, so the window is read only below
		// data.length.
		if (window != null && i < data.length)
			sample *= window[i];
		realX[j] = (float) sample;
		imagX[j] = 0.0f;
	}
}
public void setFftLength(int newValue) {
	fftLength = newValue;
}
protected void setValidFftLengths(double[] newValue) {
	validFftLengths = newValue;
}
}
