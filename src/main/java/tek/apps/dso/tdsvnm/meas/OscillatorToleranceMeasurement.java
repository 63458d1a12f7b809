package tek.apps.dso.tdsvnm.meas;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.util.VNMException;

/**
 * Measures how far the bit rate of the frames with the trigger ID is off the configured bus 1 bit
 * rate: the bit rate is measured as by Data Rate, and each frame gives the tolerance
 * (measured - nominal) / nominal, a fraction. Results are kept with and without the ack field.
 */
public class OscillatorToleranceMeasurement extends DataRateMeasurement {

	public OscillatorToleranceMeasurement() {
		super();
	}

	/**
	 * Fire Results Ready
	 */
	public void resultsReady() throws VNMException {
		propertyChange.firePropertyChange("PropResultsReady", null, "Oscillator Tolerance");
	}

	public String getName() {
		return "Oscillator Tolerance";
	}

	/**
	 * @param rate the fitted bit period in seconds
	 */
	protected void calculateResults(double rate, int frameNum, boolean isAckRequired) {
		double nominalRate = getNominalDataRate();
		// rate is a period, so 1 / rate is bps. With nominal 500000 bps and period 1.9996e-6 s, 1
		// / rate is about 500100, giving (500100 - 500000) / 500000 = 0.0002. A nominal of 0 gives
		// an infinite or NaN tolerance rather than an exception.
		updateStats(((1 / rate) - nominalRate) / nominalRate, isAckRequired);
	}

	/**
	 * The configured bit rate of bus 1, in bps.
	 */
	protected double getNominalDataRate() {
		return VNMApp.getApplication().getCommonConfiguration().getBus1DataRate();
	}

	/**
	 * A tolerance may be negative, so the maxima start below any value rather than at 0.
	 */
	protected void resetForFreeRun() {
		super.resetForFreeRun();
		// Set after the parent's reset, so these starting maxima are the values left in place.
		max = -Double.MAX_VALUE;
		maxWithAck = -Double.MAX_VALUE;
	}

	public double getMinTolerance() {
		return min;
	}

	public double getMaxTolerance() {
		return max;
	}

	public double getAvgTolerance() {
		return avg;
	}

	public double getMinToleranceWithAck() {
		return minWithAck;
	}

	public double getMaxToleranceWithAck() {
		return maxWithAck;
	}

	public double getAvgToleranceWithAck() {
		return avgWithAck;
	}
}
