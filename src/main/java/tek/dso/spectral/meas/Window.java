package tek.dso.spectral.meas;

/**
 * Base of the FFT windows. execute writes the window of the given length into the given array
 * and returns that array; WindowSelector reads the array back.
 */
public abstract class Window {
	private String windowType;
	private double rbwInBins;

public Window(String type, int aLength) {
	super();
	setWindowType(type);
}
/**
 * Computes the window into data[0..aLength-1] and returns data.
 */
public abstract float[] execute(int aLength, float[] data);
public String getWindowType() {
	return windowType;
}
/**
 * Scales w[0..aLength-1] to a mean square of 1, as WindowCosineSeries does, so that every window
 * type passes the same signal power.
 */
protected float[] normalizeToUnitRms(int aLength, float[] w) {
	double sum = 0;
	// The sum is kept in a double, so a long window does not build up float rounding.
	for (int m = 0; m < aLength; m++)
		sum += w[m] * w[m];
	// The mean square is sum/aLength, and the scale is one over its square root. Samples that are
	// all 2 give a mean square of 4 and a scale of 0.5.
	float scale = (float) (1.0 / Math.sqrt(sum / aLength));
	for (int m = 0; m < aLength; m++)
		w[m] *= scale;
	return w;
}
/**
 * Sets the resolution bandwidth of this window, in FFT bins.
 */
public void setRbwInBins(double newValue) {
	rbwInBins = newValue;
}
public void setWindowType(String newValue) {
	windowType = newValue;
}
}
