package tek.apps.dso.tdsvnm.constants;

/**
 * Items and limits of the Configure step (ConfigPanel): probe types, bus sources, bus types and
 * the bit rate range of each bus type.
 */
public interface ConfigConstants {

	/** Probe types offered with the DPO-CAN (internal) trigger. */
	public static final String[] PROBE_TYPE_INTERNAL_TRIGGER = { "Differential", "Single-Ended" };

	/** Probe types offered with the ATM-1 and the Standard trigger. */
	public static final String[] PROBE_TYPE_EXT_TRIGGER = { "Differential", "Single-Ended" };

	/** Single-channel bus sources of a 2-channel scope. */
	public static final String[] TWO_CHANNEL_SOURCES = { "Ch1", "Ch2", "Ref1", "Ref2" };

	/** Single-channel bus sources of a 4-channel scope. */
	public static final String[] FOUR_CHANNEL_SOURCES = { "Ch1", "Ch2", "Ch3", "Ch4", "Ref1",
			"Ref2", "Ref3", "Ref4" };

	/**
	 * Sources of a single-ended CAN-DW or CAN-Fault-T bus on a 2-channel scope: a channel pair is
	 * turned into a math waveform, a Ref holds such a waveform already.
	 */
	public static final String[] TWO_CHANNEL_CAN_DW_SE_SOURCES = { "Ch1-Ch2", "Ref1", "Ref2" };

	/** As TWO_CHANNEL_CAN_DW_SE_SOURCES, for a 4-channel scope. */
	public static final String[] FOUR_CHANNEL_CAN_DW_SE_SOURCES = { "Ch1-Ch2", "Ch3-Ch4",
			"Ch1-Ch3", "Ch2-Ch4", "Ref1", "Ref2", "Ref3", "Ref4" };

	/** The CAN bus types; "LIN" is added by the panel where it applies. */
	public static final String[] CAN_BUS_TYPES = { "CAN-DW-HL", "CAN-DW-LH", "CAN-Fault-T-HL",
			"CAN-Fault-T-LH", "CAN-SW" };

	/*
	 * Bit rate tables in bps, indexed by bus type: 0 CAN-DW, 1 CAN-Fault-T, 2 CAN-SW, 3 LIN.
	 */
	public static final double[] BUS_TYPE_MIN_BIT_RATES = { 10e3, 10e3, 10e3, 1e3 };

	/**
	 * Upper limits in bps, in the same index order as the minimums. For example, CAN-DW reaches 1
	 * Mbps and LIN 20 kbps.
	 */
	public static final double[] BUS_TYPE_MAX_BIT_RATES = { 1e6, 125e3, 100e3, 20e3 };

	/**
	 * Rate a bus type starts at, which lies between its minimum and maximum. For example, CAN-SW
	 * starts at 33.333 kbps.
	 */
	public static final double[] BUS_TYPE_DEF_BIT_RATES = { 500e3, 125e3, 33.333e3, 19.2e3 };

	/**
	 * Step of a bit rate entry, 1 bps for every bus type. All four tables must keep the same
	 * length and index order.
	 */
	public static final double[] BUS_TYPE_RES_BIT_RATES = { 1, 1, 1, 1 };

	/** Refs a stuff bit trend can be written to on a 2-channel scope. */
	public static final String[] TWO_REF_SOURCES = { "Ref1", "Ref2" };

	/** Refs a stuff bit trend can be written to on a 4-channel scope. */
	public static final String[] FOUR_REF_SOURCES = { "Ref1", "Ref2", "Ref3", "Ref4" };
}
