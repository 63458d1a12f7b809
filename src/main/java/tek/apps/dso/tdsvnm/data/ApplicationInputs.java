package tek.apps.dso.tdsvnm.data;

import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.tds.proxies.HorizontalSystemProxy;

/**
 * What the application knows of the instrument it runs on, read once by queryScope, and the fixed
 * sizes of the waveform, edge and decoding buffers.
 */
public class ApplicationInputs {

	/** Samples a waveform buffer holds (WfmController keeps two). */
	public static final int MAX_REC_LENGTH = 4000000;

	/**
	 * Entries an edge buffer holds. A bit is at least 2 samples long, so a record has fewer edges
	 * than half its samples.
	 */
	public static final int MAX_EDGE_LENGTH = MAX_REC_LENGTH / 2;

	/** Bits a decoded bit stream holds: at least 2 samples per bit, as for the edges. */
	public static final int MAX_BIT_COUNT = MAX_REC_LENGTH / 2;

	/** FastFrames acquired at once; ScopeSetup asks the scope for 10. */
	public static final int MAX_FASTFRAME_COUNT = 10;

	/**
	 * CAN frames decoded per bus. The eye diagram keeps one rate per decoded frame in an array of
	 * MAX_REC_LENGTH / 10000 entries, so this must not exceed that.
	 */
	public static final int MAX_FRAME_COUNT = MAX_REC_LENGTH / 10000;

	/**
	 * CAN frames summed over all FastFrames. A FastFrame's frames are decoded before this limit is
	 * applied, so it leaves room for them below MAX_FRAME_COUNT.
	 */
	public static final int MAX_FAST_FRAME_FRAME_COUNT = MAX_FRAME_COUNT / 2;

	/** Before queryScope, a 4-channel scope with neither option is assumed. */
	private int numChannels = 4;

	/**
	 * False until queryScope finds the scope's own CAN trigger.
	 */
	private boolean internalTriggerAvilable = false;

	/**
	 * False until queryScope reads it from the horizontal system.
	 */
	private boolean fastFrameAvilable = false;

	/**
	 * Upper-case model field of the *IDN? reply. It stays empty until queryScope, so isPython and
	 * isQuickSilver are false before it.
	 */
	private String model = "";

	public ApplicationInputs() {
		super();
	}

	/**
	 * Asks the scope for its model, from which the channel count follows, and for whether it has
	 * FastFrame and its own CAN trigger.
	 */
	public void queryScope() {
		ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();

		// "TEKTRONIX,TDS5054B,..." : the model is the second field. The last digit of a model
		// number is its channel count, so TDS5032B has 2 channels and DPO7254 has 4.
		String idn = registry.getGpibDevice().getReplyForQuery("*IDN?");
		// With no comma in the reply, start is 0 and the whole reply becomes the model.
		int start = idn.indexOf(',') + 1;
		int end = idn.indexOf(',', start);
		model = (end < 0 ? idn.substring(start) : idn.substring(start, end)).trim().toUpperCase();
		int digit = model.length();
		// Skip trailing letters, such as the B of TDS5054B, to reach the last digit.
		while (digit > 0 && !Character.isDigit(model.charAt(digit - 1))) {
			digit--;
		}
		// Only a last digit of 2 gives 2 channels. A model with no digit counts as 4.
		numChannels = (digit > 0 && model.charAt(digit - 1) == '2') ? 2 : 4;

		fastFrameAvilable = ((HorizontalSystemProxy) registry.getHorizontalSystemProxy())
				.isFastFrameAvilable();

		// A scope without the CAN trigger does not know the query, so it gives no rate.
		try {
			// A rate of 0 or less also counts as no CAN trigger.
			internalTriggerAvilable = registry.getTriggerSystemProxy().getCANDataRate() > 0;
		} catch (Exception ex) {
			internalTriggerAvilable = false;
		}
	}

	/**
	 * @return 2 or 4
	 */
	public int getNumChannels() {
		return numChannels;
	}

	/**
	 * True when the scope has its own CAN trigger (the DPO-CAN trigger selection).
	 */
	public boolean isInternalTriggerAvilable() {
		return internalTriggerAvilable;
	}

	public boolean getIsFastFrameAvilable() {
		return fastFrameAvilable;
	}

	/**
	 * True for a DPO7000 (model number of 4 digits), a scope with several zoom windows.
	 */
	public boolean isPython() {
		// For example, DPO7254 matches and DPO70604 does not, since its model number has 5 digits.
		return model.matches("DPO7[0-9]{3}[A-Z]*");
	}

	/**
	 * True for a DPO70000 or DSA70000 (model number of 5 digits), a scope with several zoom
	 * windows.
	 */
	public boolean isQuickSilver() {
		// For example, DSA70804B matches; the trailing letters are optional.
		return model.matches("(DPO|DSA)7[0-9]{4}[A-Z]*");
	}
}
