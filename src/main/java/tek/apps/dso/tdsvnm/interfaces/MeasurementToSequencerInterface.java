package tek.apps.dso.tdsvnm.interfaces;

import tek.apps.dso.tdsvnm.util.VNMException;

/**
 * The Interface MeasurementToSequencerInterface, applied to measurements which
 * cooperate with the sequencer.
 */
public interface MeasurementToSequencerInterface extends VNMPropertyChangeSupport {

	/** Measurement Name MAsk Property : BUS TRAFFIC */
	public static final String BUS_TRAFFIC = "Bus Traffic";

	/** Measurement Name MAsk Property : EYE */
	public static final String EYE = "Eye Diagram";

	/** Measurement Name MAsk Property : Wakeup Time */
	public static final String WAKEUP_TIME = "Wakeup Time";

	/** Measurement Name MAsk Property : Data Rate */
	public static final String DATA_RATE = "Data Rate";

	/** Measurement Name MAsk Property : Oscillator Tolerance */
	public static final String OSCILLATOR_TOLERANCE = "Oscillator Tolerance";

	/** Measurement Name MAsk Property : Propagation Delay */
	public static final String PROPAGATION_DELAY = "Propagation Delay";

	/** Measurement Name MAsk Property : Decoding */
	public static final String DECODING = "Decoding";

	/** Measurement Name MAsk Property : None */
	public static final String NO_MEAS = "None";

	/** Measurement Name MAsk Property : CAN Decoding */
	public static final String CAN_DECODING = "CANDecoding";

	/** Measurement Name MAsk Property : LIN Decoding */
	public static final String LIN_DECODING = "LINDecoding";

	/** Measurement Name MAsk Property : CANLIN Decoding */
	public static final String CAN_LIN_DECODING = "CANLINDecoding";

	/** Sequencer Property Change Event Name */
	public static final String PROP_RESULTS_READY = "PropResultsReady";

	/** Sequencer Event Name */
	public static final String PROP_RESULTS_CLEAR = "PropResultsClear";

	/**
	 * Called before a sequencing run so that the measurement can prepare. After that come
	 * preExecute, execute and resultsReady.
	 */
	public void initializeSequencing();

	/**
	 * preExecute is called at the beginning of measurement's execution.
	 */
	public void preExecute() throws VNMException;

	/**
	 * Execute is called to gather all values needed by sequencer.
	 */
	public void execute() throws VNMException;

	/**
	 * Called when the sequencer reports that results are ready.
	 */
	public void resultsReady() throws VNMException;

	/**
	 * Gets the name.
	 * 
	 * @return The name of the element.
	 */
	public String getName();

}
