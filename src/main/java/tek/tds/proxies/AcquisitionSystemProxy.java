package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.AcquisitionSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/**
* Class containing commands for the Tektronix Acquisition Menu on a DigitizingSignal Oscilloscope.
*/
public class AcquisitionSystemProxy
	extends AbstractGpibProxy
	implements AcquisitionSystemInterface
{
	/**
	* Constructor for AcquisitionSystemProxy.
	* @param aDevice GpibDevice
	*/
	public AcquisitionSystemProxy(GpibDevice aDevice)
	{
		super();
		setDevice(aDevice);
	}
	/**
	* Queries the scope for the current acquisition mode.
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getAcquisitionMode()
	* @return String - the ACQUIRE:MODE? reply.
	*/
	public String getAcquisitionMode() {
		String resp;

		resp = getDevice().getReplyForQuery("ACQUIRE:MODE?");
		return resp;

	} /* getAcquisitionMode */
	/**
	* Queries the scope for the current acquisition state.
	* @return String
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getAcquisitionState()
	*/
	public String getAcquisitionState() {
		String resp;

		resp = getDevice().getReplyForQuery("ACQUIRE:STATE?");
		return resp;

	} /* getAcquisitionState */
	/**
	* Queries the scope for the current calue of the autosave setting.
	* @return String - 0 for off; 1 for on.
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getAutosaveState()
	*/
	public String getAutosaveState() {
		String resp;

		resp = getDevice().getReplyForQuery("ACQUIRE:AUTOSAVE?");
		return resp;

	} /* getAutosaveState */
	/**
	* Queries the scope for the current calue of the fast acqusition state.
	* Returns "0" on a TDS6000 or if the query fails.
	* @return String
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getFastAcqState()
	*/
	public String getFastAcqState() {
		// Starts at "0" so a TDS6000, or any failure in the query, yields "0" rather than null.
		String resp = "0";

		try {
			if( !isTDS6000()) {
				resp = getDevice().getReplyForQuery("FASTACQ:STATE?");
			}
		} catch( Throwable t) {
			t.printStackTrace();
		}

		return resp;

	} /* getFastAcqState */
	/**
	* Queries the scope for the current ACQUIRE:NUMACQ
	* @return int
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getNumAcq()
	*/
	public int getNumAcq() {
		String resp;
		Integer count;

		resp = getDevice().getReplyForQuery("ACQUIRE:NUMACQ?");
		// The reply is parsed as a decimal integer, so a non-numeric or empty reply throws
		// NumberFormatException to the caller.
		count = new Integer(resp);
		return count.intValue();

	} /* getNumAcq */
	/**
	* Queries the scope for the current ACQUIRE:NUMAVG
	* @return int
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getNumAvg()
	*/
	public int getNumAvg() {
		String resp;
		Integer count;

		resp = getDevice().getReplyForQuery("ACQUIRE:NUMAVG?");
		// A reply that is not a plain decimal integer throws NumberFormatException here; no
		// default is returned.
		count = new Integer(resp);
		return count.intValue();

	} /* getNumAvg */
	/**
	* Queries the scope for the current ACQUIRE:NUMENV
	* @return int
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getNumEnv()
	*/
	public int getNumEnv() {
		String resp;
		Integer count;

		resp = getDevice().getReplyForQuery("ACQUIRE:NUMENV?");
		// A reply that is not a plain decimal integer throws NumberFormatException here; no
		// default is returned.
		count = new Integer(resp);
		return count.intValue();

	} /* getNumEnv */
	/**
	* Queries the scope for the current ACQUIRE:REPET
	* @return String
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getRepetState()
	*/
	public String getRepetState() {
		String resp;

		resp = getDevice().getReplyForQuery("ACQUIRE:REPET?");
		return resp;

	} /* getRepetState */
	/**
	* Queries the scope for the current ACQUIRE:STOPAFTER value
	* @return String
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#getStopCondition()
	*/
	public String getStopCondition() {
		String resp;

		resp = getDevice().getReplyForQuery("ACQUIRE:STOPAFTER?");
		return resp;

	} /* getStopCondition */
	/**
	* Sets the scope specified ACQUIRE:MODE
	* @param mode
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#setAcquisitionMode(String)
	*/
	public void setAcquisitionMode(String mode) {
		// The mode string is appended unchecked, so the caller must pass a token the scope
		// accepts; a null becomes the literal text "null".
		getDevice().send("ACQUIRE:MODE " + mode);
	} /* setAcquisitionMode */
	/**
	* Sets the scope specified acquisition state.
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#setAcquisitionState(String)
	* @param state - e.g. STOP or RUN
	*/
	public void setAcquisitionState(String state) {
		getDevice().send("ACQUIRE:STATE " + state);
	} /* setAcquisitionState */
	/**
	* Sets the scope specified autosave value.
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#setAutosaveState(String)
	* @param state - e.g. ON or OFF
	*/
	public void setAutosaveState(String state) {
		getDevice().send("ACQUIRE:AUTOSAVE " + state);
	} /* setAutosaveState */
	/**
	* Set the fast acquisition state. Ignored on a TDS6000.
	*/
	public void setFastAcqState(String newState) {
		try {
			// On a TDS6000 nothing is sent, so a later getFastAcqState still reports "0".
			if( !isTDS6000()) {
				getDevice().send("FASTACQ:STATE " + newState);
			}
		} catch( Throwable t) {
			t.printStackTrace();
		}
	} /* setFastAcqState */
	/**
	* Sets the scope for the current ACQUIRE:NUMAVG
	* @param count int
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#setNumAvg(int)
	*/
	public void setNumAvg(int count) {
		// Any int is sent as given; range checking is left to the scope.
		getDevice().send("ACQUIRE:NUMAVG " + count);
	} /* setNumAvg */
	/**
	* Sets the scope for the current ACQUIRE:NUMENV
	* @param count int
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#setNumEnv(int)
	*/
	public void setNumEnv(int count) {
		getDevice().send("ACQUIRE:NUMENV " + count);
	} /* setNumEnv */
	/**
	* Sets the scope ACQUIRE:REPET
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#setRepetState(String)
	* @param state - e.g. ON or OFF
	*/
	public void setRepetState(String state) {
		getDevice().send("ACQUIRE:REPET " + state);
	} /* setRepetState */
	/**
	* Sets the scope ACQUIRE:STOPAFTER
	* @param aString
	* @see tek.apps.dso.proxies.AcquisitionSystemInterface#setStopCondition(String)
	*/
	public void setStopCondition(String aString) {
		getDevice().send("ACQUIRE:STOPAFTER " + aString);
	} /* setStopCondition */
 	/**
	* Verifies the correct functionality of the proxy commands.
	*/
	public void verifyProxyCommands() {
		System.out.println("Begin AcquisitionSystemProxy verification");

		ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
		// Verbose output from the scope system proxy is turned off so only the comparison results
		// are printed.
		registry.getScopeSystemProxy().setVerbose(false);

		String aReply;
		int anInteger;

		//AcquisitionMode
		setAcquisitionMode("PEAKDETECT");
		aReply = getAcquisitionMode();
		// The scope answers with the short form of the mode, so "PEAKDETECT" is checked against
		// "PEAK".
		printStringComparisonResultFor("AcquisitionMode", "PEAK", aReply);

		setAcquisitionMode("SAMPLE");
		aReply = getAcquisitionMode();
		printStringComparisonResultFor("AcquisitionMode", "SAM", aReply);
		//AcquisitionState
		setAcquisitionState("STOP");
		aReply = getAcquisitionState();
		// State replies are numeric, so STOP reads back as "0" and RUN as "1".
		printStringComparisonResultFor("AcquisitionState", "0", aReply);

		setAcquisitionState("RUN");
		aReply = getAcquisitionState();
		printStringComparisonResultFor("AcquisitionState", "1", aReply);
		//AutosaveState
		setAutosaveState("ON");
		aReply = getAutosaveState();
		printStringComparisonResultFor("AutosaveState", "1", aReply);

		setAutosaveState("OFF");
		aReply = getAutosaveState();
		printStringComparisonResultFor("AutosaveState", "0", aReply);
		//NumAcq
		anInteger = getNumAcq();
		//NumAvg
		setNumAvg(78);
		anInteger = getNumAvg();
		printIntComparisonResultFor("NumAvg", 78, anInteger);

		setNumAvg(2);
		anInteger = getNumAvg();
		printIntComparisonResultFor("NumAvg", 2, anInteger);
		//NumEnv
		setNumEnv(78);
		anInteger = getNumEnv();
		printIntComparisonResultFor("NumEnv", 78, anInteger);

		setNumEnv(2);
		anInteger = getNumEnv();
		printIntComparisonResultFor("NumEnv", 2, anInteger);
		//RepetState
		setRepetState("ON");
		aReply = getRepetState();
		printStringComparisonResultFor("RepetState", "1", aReply);

		setRepetState("OFF");
		aReply = getRepetState();
		printStringComparisonResultFor("RepetState", "0", aReply);
		//StopCondition
		setStopCondition("SEQUENCE");
		aReply = getStopCondition();
		// Short-form replies again: "SEQUENCE" reads back as "SEQ" and "RUNSTOP" as "RUNST".
		printStringComparisonResultFor("StopCondition", "SEQ", aReply);

		setStopCondition("RUNSTOP");
		aReply = getStopCondition();
		printStringComparisonResultFor("StopCondition", "RUNST", aReply);

		System.out.println("AcquisitionSystemProxy verification complete\n");
	} /* verifyProxyCommands */
} /* end of class AcquisitionSystemProxy */
