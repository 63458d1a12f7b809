/*
 * Writes 1 into data[0..aLength-1] and returns data; all ones already has the unit mean square the
 * other windows scale to.
 */
package tek.dso.spectral.meas;

/**
 * The rectangular window: every sample weighs 1.
 */
public class WindowRectangular extends Window {

public WindowRectangular(int aLength) {
	super("Rectangular", aLength);
}
public float[] execute(int aLength, float[] data) {
	for (int m = 0; m < aLength; m++)
		data[m] = 1.0f;
	return data;
}
}
