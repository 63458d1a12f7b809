package tek.apps.dso.tdsvnm.constants;

/**
 * Items of the trigger setup windows. The operator and action texts are the keys of the
 * operator and action tables of HWController, and the "Trigger On" items are the values its
 * trigger setup tells apart.
 */
public interface TriggerSetupConstants {

	/** The "not equal" operator; shown in a font that has the glyph. */
	public static final String NOT_EQUALS_OPERATOR = "\u2260";

	/**
	 * Conditions on an ID or data value. TIMER_OPERATORS is this list without "Is In" and "Is Not
	 * In". Each text must match a key of the HWController operator table.
	 */
	public static final String[] OPERATORS = { "=", NOT_EQUALS_OPERATOR, "<", "<=", ">", ">=",
			"Is In", "Is Not In" };

	/** Conditions on a single timer or counter value. */
	public static final String[] TIMER_OPERATORS = { "=", NOT_EQUALS_OPERATOR, "<", "<=", ">",
			">=" };

	/** Actions of an advanced sequence; "None" is added by the panel where it applies. */
	public static final String[] ACTIONS = { "Trigger-out", "Start Timer #1", "Start Timer #2",
			"Stop Timer #1", "Stop Timer #2", "Reset Counter #1", "Reset Counter #2",
			"Inc Counter #1", "Inc Counter #2", "Dec Counter #1", "Dec Counter #2",
			"Go To Seq #1", "Go To Seq #2", "Go To Seq #3" };

	/**
	 * Trigger On items of the normal trigger. "Error Frame" is found only here, and it is the item
	 * that takes ERROR_TYPE_ELEMENTS.
	 */
	public static final String[] NORMAL_TRIGGER_ON_ELEMENTS = { "CAN Message", "ID", "Data",
			"ID and Data", "Data Frame", "Remote Frame", "Error Frame", "Overload Frame" };

	/** Error types of an "Error Frame" trigger. */
	public static final String[] ERROR_TYPE_ELEMENTS = { "Active", "Passive", "CRC", "Any",
			"Form", "ACK" };

	/**
	 * The normal list without "CAN Message" and "Error Frame".
	 */
	public static final String[] LOGICAL_TRIGGER_ON_ELEMENTS = { "ID", "Data", "ID and Data",
			"Data Frame", "Remote Frame", "Overload Frame" };

	/** Sequence 1 runs first, so it offers no timer or counter condition. */
	public static final String[] ADV_SEQ1_TRIGGER_ON_ELEMENTS = { "ID", "Data", "ID and Data",
			"Data Frame", "Remote Frame", "Overload Frame" };

	/**
	 * Sequence 1's items followed by the timer and counter conditions. Those conditions compare
	 * with TIMER_OPERATORS.
	 */
	public static final String[] ADV_TRIGGER_ON_ELEMENTS = { "ID", "Data", "ID and Data",
			"Data Frame", "Remote Frame", "Overload Frame", "Timer #1", "Timer #2", "Counter #1",
			"Counter #2" };

	/** "Trigger On" of the scope's own CAN trigger (DPO-CAN). */
	public static final String[] NORMAL_TRIGGER_ON_ELEMENTS_INTERNAL_TRIGGER = { "CAN Message",
			"FRAME", "ID", "Data", "ID and Data", "EOF", "Missing Ack" };

	/** Frame types of the scope's CAN trigger, sent as TRIGGER:A:CAN:FRAME. */
	public static final String[] ERROR_TYPE_ELEMENTS_INTERNAL_TRIGGER = { "Data", "Remote",
			"Error", "Overload" };

	/**
	 * Trigger input sources. Each WITHOUT_AUX_IN list is the same list with "Aux In" left out.
	 */
	public static final String[] TWO_CHANNEL_TRIG_IN_SOURCES = { "Ch1", "Ch2", "Aux In" };

	public static final String[] TWO_CHANNEL_TRIG_IN_SOURCES_WITHOUT_AUX_IN = { "Ch1", "Ch2" };

	public static final String[] FOUR_CHANNEL_TRIG_IN_SOURCES = { "Ch1", "Ch2", "Ch3", "Ch4",
			"Aux In" };

	public static final String[] FOUR_CHANNEL_TRIG_IN_SOURCES_WITHOUT_AUX_IN = { "Ch1", "Ch2",
			"Ch3", "Ch4" };
}
