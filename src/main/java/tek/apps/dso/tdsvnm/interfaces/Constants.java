package tek.apps.dso.tdsvnm.interfaces;

/*
 * This interface describes Constants that might be used by any class of
 * this application.
 */
public interface Constants {

	/**
	 * Time in miliseconds to wait if the oscilloscope is busy before it throws
	 * an error
	 */
	public static final int BUSY_TIME_OUT = 60000;

	/**
	 * Time in miliseconds to wait if the oscilloscope is busy with a trigger
	 * before it throws an error
	 */
	public static final int BUSY_TIME_OUT_TRIGGER = 1000 * 60 * 60 * 24;

	/**
	 * Scope Property: Cursor-Display Mode Normal
	 */
	public static final String DISPLAY_MODE_NORMAL = "NORMAL";

	/**
	 * Scope Property: Off
	 */
	public static final String EQUVALENT_MODE_OFF = "OFF";

	/**
	 * Scope Property: Triggering Type Edge
	 */
	public static final String TRIG_TYPE_EDGE = "EDGE";

	/**
	 * Scope Property: Edge Trigger Slope Rise
	 */
	public static final String TRIG_EDGE_SLOPE_RISE = "RISE";

	/**
	 * Scope Property: Trigger Mode Main
	 */
	public static final String TRIG_MODE_MAIN = "MAIN";

	/**
	 * Scope Property: Trigger Source Auxiliary
	 */
	public static final String TRIG_SRC_AUX = "Auxiliary";

	/**
	 * Scope Property: Fast Frame Feature Disabled
	 */
	public static final String FASTFRAME_STATE_OFF = "OFF";

	/**
	 * Scope Property: Fast Frame Feature Enabled
	 */
	public static final String FASTFRAME_STATE_ON = "ON";

	/**
	 * Waveform source type: live
	 */
	public static final String SOURCE_TYPE_LIVE = "Live";

	/**
	 * Waveform source type: reference
	 */
	public static final String SOURCE_TYPE_REF = "Ref";

	/**
	 * Minimum number of samples required per bit
	 */
	public static final int SAMPLES_PER_BIT_MINIMUM = 8;

	/**
	 * Option for ATM1
	 */
	public static final boolean ATM1_HIGH_LATENCY = true;

	/**
	 * Data rates in bits per second, in ascending order from 10 kbit/s to 1 Mbit/s.
	 * MEASURED_LATENCY holds the matching latency in seconds at the same index, so both arrays
	 * must keep the same length and order.
	 */
	public static final double[] DATA_RATE_FOR_LATENCY = { 10e3, 20e3, 33.33e3, 50e3, 62.5e3,
			83.33e3, 95.2e3, 1e5, 125e3, 250e3, 500e3, 800e3, 1e6 };
	/**
	 * Latency in seconds measured at each data rate of DATA_RATE_FOR_LATENCY, falling from 51.8 ms
	 * at 10 kbit/s to about 10 microseconds at 1 Mbit/s.
	 */
	public static final double[] MEASURED_LATENCY = { 51.80e-3, 26e-3, 15.5e-3, 10.4e-3, 8.33e-3,
			6.25e-3, 5.47e-3, 5.2e-3, 4.15e-3, 2.08e-3, 1.01e-3, 1.20e-5, 10.1e-6 };
	/**
	 * Twelve rows of four coefficients, one fewer than the thirteen data rates. The last
	 * coefficient of each row equals the MEASURED_LATENCY entry at the same index, for example
	 * 5.1800e-2 in the first row. This fits one row per interval between neighbouring rates, with
	 * the constant term as the latency at the lower rate.
	 */
	public static final double[][] LATENCY_POLYNOMIAL = {
			{ 5.7349e-15, 1.9475e-11, -3.3482e-06, 5.1800e-2 },
			{ -6.2416e-16, 4.2121e-11, -1.2383e-06, 26e-3 },
			{ -1.7286e-16, 1.1405e-11, -4.4803e-07, 15.5e-3 },
			{ -5.0510e-17, 4.3338e-12, -2.1188e-07, 10.4e-3 },
			{ -1.2209e-17, 1.5676e-12, -1.2721e-07, 8.33e-3 },
			{ -4.4930e-17, 1.5515e-12, -7.7798e-08, 6.25e-3 },
			{ 1.2251e-16, 1.8410e-13, -5.9956e-08, 5.47e-3 },
			{ -1.2779e-17, -1.0624e-14, -4.9721e-08, 5.2e-3 },
			{ -2.8856e-20, 8.1466e-14, -2.6292e-08, 4.15e-3 },
			{ -3.9622e-20, 2.1900e-14, -7.2785e-09, 2.08e-3 },
			{ 3.1974e-20, -8.1550e-15, -3.7579e-09, 1.01e-3 },
			{ 3.0797e-23, 3.5181e-17, -1.7768e-11, 1.20e-5 } };

	/**
	 * License Key Pattern Polynomial.
	 */
	public static final int[] LICENSE_POLYNOMIAL = { 41, 39, 37, 43, 45, 44, 35, 34, 31, 27, 42,
			26, 29, 47, 36, 25, 21 };

}
