package tek.dso.spectral.meas;

/**
 * The Pickerd window, written here as a two-sided exponential: 1 at sample N/2, falling by the
 * same factor per sample to 1e-3 (-60 dB) at both ends, scaled to unit RMS like the cosine-series
 * windows.
 */
public class WindowPickerd extends Window {

public WindowPickerd(int aLength) {
	super("Pickerd", aLength);
}
public float[] execute(int aLength, float[] data) {
	double centre = aLength / 2.0;
	for (int m = 0; m < aLength; m++)
		data[m] = (float) Math.pow(10.0, -3.0 * Math.abs(m - centre) / centre);
	return normalizeToUnitRms(aLength, data);
}
}
