package tek.dso.spectral.meas;

/**
 * The Gaussian window exp(-0.5*((m - N/2)/(N/8))^2), centred at sample N/2 and scaled to unit
 * RMS like the cosine-series windows.
 */
public class WindowGaussian extends Window {

public WindowGaussian(int aLength) {
	super("Gaussian", aLength);
}
public float[] execute(int aLength, float[] data) {
	double centre = aLength / 2.0;
	// Sigma is an eighth of the length, so both ends lie four sigma from the centre, where the
	// value is exp(-8) before scaling.
	double sigma = aLength / 8.0;
	for (int m = 0; m < aLength; m++) {
		double x = (m - centre) / sigma;
		data[m] = (float) Math.exp(-0.5 * x * x);
	}
	return normalizeToUnitRms(aLength, data);
}
}
