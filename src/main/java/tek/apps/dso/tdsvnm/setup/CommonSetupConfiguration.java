/*
 * Prepares an oscilloscope for bus measurements through proxy interfaces taken from
 * ScopeProxyRegistry. performSetup switches off roll, zoom, cursors and gating, and resolves each
 * bus's source from the common configuration, mapping a differential channel pair to a math
 * destination. It then turns the needed waveforms on and, when autoset is required, autosets, sets
 * coupling and fits vertical scale and position for the used channels. turnOffSources switches off
 * waveforms no bus uses and fills the usedSrc flags that performSetup reads, while many steps poll
 * the sequencer's stop request and return early. Source names and math definitions live in fields
 * shared by these methods, so getSource (run inside performSetup) must run before turnOffSources
 * or the scaling helpers see current values.
 */
package tek.apps.dso.tdsvnm.setup;

import java.util.Vector;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AcquisitionSystemInterface;
import tek.apps.dso.proxies.CursorSystemInterface;
import tek.apps.dso.proxies.EdgeTriggerInterface;
import tek.apps.dso.proxies.HorizontalSystemInterface;
import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.TriggerSystemInterface;
import tek.apps.dso.proxies.VerticalSystemInterface;
import tek.apps.dso.proxies.WaveformAccessInterface;
import tek.apps.dso.proxies.ZoomSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.util.VNMException;

public class CommonSetupConfiguration {
	private ScopeProxyRegistry theRegistry = null;
	private VerticalSystemInterface aVerProxy = null;
	private WaveformAccessInterface aWfmProxy = null;
	private HorizontalSystemInterface aHorizProxy = null;
	private AcquisitionSystemInterface anAcqProxy = null;
	/**
	 * Initialized from the running VNMApp application when the object is created, before the
	 * constructor body runs, so an application instance must already exist at that point.
	 */
	private CommonConfiguration commIntface = getCommonConfiguration();
	private MeasurementSystemInterface aMeasurementProxy = null;
	private TriggerSystemInterface trigInterface = null;
	private CursorSystemInterface cursorInterface = null;
	private ZoomSystemInterface zoomInterface = null;
	private EdgeTriggerInterface edgeTrigger = null;
	/**
	 * Callers set these flags before performSetup: bus 2 and the sensor node are processed only
	 * when their flags are set, and autoset runs unless it is turned off.
	 */
	private boolean isBus2Required = false;
	private boolean isSensorNodeRequired = false;
	private boolean isAutosetRequired = true;
	private String prevMeasBus1Src; // to store measurement channel before
									// set up commands
	private String prevMeasBus2Src; // to store measurement channel before
									// set up commands

	private String bus1Src;
	private String bus2Src;
	private String sensorSrc;
	/**
	 * Math definitions are channel pairs in the form "ChX-ChY". Characters 0-2 and 4-6 name the
	 * two channels, so "Ch2-Ch4" splits into "Ch2" and "Ch4". They stay empty until getSource sees
	 * a differential source.
	 */
	private String bus1MathDef;
	private String bus2MathDef;
	private String sensorMathDef;
	/**
	 * One flag per waveform, indexed as getChannelInfo maps names: 0-3 are Ch1-Ch4, 4-7 are
	 * Ref1-Ref4 and 8-11 are Math1-Math4. Only turnOffSources fills it, and performSetup reads
	 * entries 0-3 to pick which channels to couple and scale.
	 */
	private boolean[] usedSrc = { false, false, false, false, false, false,
			false, false, false, false, false, false };
	
	
	/**
	 * Resets the source strings to empty and caches the proxies, so most later calls use the
	 * proxies the registry held at construction time.
	 */
	public CommonSetupConfiguration() {
		initialize();
	}

	public CommonConfiguration getCommonConfiguration() {
		return VNMApp.getApplication().getCommonConfiguration();
	}

	public PreferencesConfiguration getPreferencesConfiguration() {
		return VNMApp.getApplication().getPreferencesConfiguration();
	}

	private void initialize() {
		prevMeasBus1Src = "";
		prevMeasBus2Src = "";
		bus1Src = "";
		bus2Src = "";
		sensorSrc = "";
		bus1MathDef = "";
		bus2MathDef = "";
		sensorMathDef = "";
		theRegistry = ScopeProxyRegistry.getRegistry();
		aVerProxy = theRegistry.getVerticalSystemProxy();
		aWfmProxy = theRegistry.getWaveformAccessProxy();
		aMeasurementProxy = theRegistry.getMeasurementSystemProxy();
		aHorizProxy = theRegistry.getHorizontalSystemProxy();
		anAcqProxy = theRegistry.getAcquisitionSystemProxy();
		trigInterface = theRegistry.getTriggerSystemProxy();
		cursorInterface = theRegistry.getCursorSystemProxy();
		zoomInterface = theRegistry.getZoomSystemProxy();
		edgeTrigger = theRegistry.getEdgeTriggerProxy();
	}

	/*
	 * Disables roll mode, zoom, cursors and gating, then turns on and sets up
	 * the bus sources
	 */
	public void performSetup() throws VNMException {
		prevMeasBus1Src = getPrevMeasBus1Src();
		prevMeasBus2Src = getPrevMeasBus2Src();
		// Roll mode and the four zoom windows are switched off with raw GPIB commands before the
		// proxy calls disable cursors, zoom and measurement gating.
		String command = "HORizontal:ROLL OFF";
		ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
		command = "ZOOM:ZOOM1:STATE OFF";
		ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
		command = "ZOOM:ZOOM2:STATE OFF";
		ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
		command = "ZOOM:ZOOM3:STATE OFF";
		ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
		command = "ZOOM:ZOOM4:STATE OFF";
		ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
		cursorInterface.setFunction("OFF");
		zoomInterface.setState("OFF");
		aMeasurementProxy.setGatingState("OFF");
		// Resolves bus1Src, bus2Src, sensorSrc and their math definitions; every step below
		// depends on these fields.
		getSource();
		if (VNMApp.getApplication().getSequencer().isNoAcqState()) { // sources
																		// are not
																		// turned
																		// on in
																		// NoAcq
																		// state
			return;
		}

		// turn on src for setup
		if (bus1Src.equals("Math1") || bus1Src.equals("Math2")
				|| bus1Src.equals("Math3") || bus1Src.equals("Math4")) {

			// turn the math waveform off, clear its definition and then set
			// the definition again
			aVerProxy.setSelectedStateForWaveform(bus1Src, "Off");
			delay(500);
			aVerProxy.setDefinitionForMath(bus1Src, "");
			delay(500);
			aVerProxy.setDefinitionForMath(bus1Src, bus1MathDef);
			delay(500);

		}
		// For a math destination turnOnSrc enables both channels of its definition, otherwise the
		// source itself; the math waveform itself is switched on later by turnOnMathChannel.
		turnOnSrc(bus1Src, bus1MathDef);
		// Bus 2 and the sensor node follow the same off, clear, redefine and turn-on sequence,
		// each only when its flag is set.
		if (getIsBus2Required()) {
			if (bus2Src.equals("Math1") || bus2Src.equals("Math2")
					|| bus2Src.equals("Math3") || bus2Src.equals("Math4")) {
				// turn the math waveform off, clear its definition and then
				// set the definition again
				aVerProxy.setSelectedStateForWaveform(bus2Src, "Off");
				delay(500);
				aVerProxy.setDefinitionForMath(bus2Src, "");
				delay(500);
				aVerProxy.setDefinitionForMath(bus2Src, bus2MathDef);
				delay(500);
			}

			turnOnSrc(bus2Src, bus2MathDef);
		}
		if (getIsSensorNodeRequired()) {
			if (sensorSrc.equals("Math1") || sensorSrc.equals("Math2")
					|| sensorSrc.equals("Math3") || sensorSrc.equals("Math4")) {
				// turn the math waveform off, clear its definition and then
				// set the definition again
				aVerProxy.setSelectedStateForWaveform(sensorSrc, "Off");
				delay(500);
				aVerProxy.setDefinitionForMath(sensorSrc, "");
				delay(500);
				aVerProxy.setDefinitionForMath(sensorSrc, sensorMathDef);
				delay(500);
			}
			turnOnSrc(sensorSrc, sensorMathDef);
		}
		// A stop request seen here skips every display, autoset and scaling step.
		if (isStopRequested()) {
			return;
		}
		if (!isAutosetRequired) {
			// only display the math waveforms of the buses
			if (isLiveSourceMath(bus1Src)) {
				turnOnMathChannel(bus1Src);
			}

			// In this branch the sensor node's math waveform is not switched on, unlike in the
			// autoset branch.
			if (isBus2Required && isLiveSourceMath(bus2Src)) {
				turnOnMathChannel(bus2Src);
			}
		}

		if (isAutosetRequired) {
			if (isLiveSource(bus1Src)) // autoset to be performed only for LIVE
										// source
			{
				autoset(bus1Src); // autoset the Bus1 channel in case it is
									// liveSource
			} else if (isLiveSourceMath(bus1Src)) {
				// For a math destination the first channel of its pair is autoset, e.g. "Ch1" for
				// the definition "Ch1-Ch2".
				autoset(bus1MathDef.substring(0, 3));
			}

			if (isStopRequested()) {
				return;
			}
			// AC coupling for propagation delay, DC coupling otherwise
			if(VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().equals("Propagation Delay")){
				
				// usedSrc holds the result of the last turnOffSources call; if that has not run
				// yet, every entry is false and no channel is coupled or scaled. Each coupling
				// change is followed by a 100 ms wait.
				if(usedSrc[0] == true){
					aVerProxy.setCouplingForChannel("Ch1", "AC");
					delay(100);
				}
				
				if(usedSrc[1] == true){
					aVerProxy.setCouplingForChannel("Ch2", "AC");
					delay(100);
				}
				
				if(usedSrc[2] == true){
					aVerProxy.setCouplingForChannel("Ch3", "AC");
					delay(100);
				}
				
				if(usedSrc[3] == true){
					aVerProxy.setCouplingForChannel("Ch4", "AC");
					delay(100);
				}
			}
			else{
				if(usedSrc[0] == true){
					aVerProxy.setCouplingForChannel("Ch1", "DC");
					delay(100);
				}
				
				if(usedSrc[1] == true){
					aVerProxy.setCouplingForChannel("Ch2", "DC");
					delay(100);
				}
				
				if(usedSrc[2] == true){
					aVerProxy.setCouplingForChannel("Ch3", "DC");
					delay(100);
				}
				
				if(usedSrc[3] == true){
					aVerProxy.setCouplingForChannel("Ch4", "DC");
					delay(100);
				}
		
			}

			
			// Each used live channel is fitted in turn; each call takes several measurements with
			// pauses of up to one second, so this step takes seconds per channel.
			if (usedSrc[0] == true) {
				adjustVerticalScaleAndPosition("Ch1");
			}

			if (usedSrc[1] == true) {
				

				adjustVerticalScaleAndPosition("Ch2");
			}

			if (usedSrc[2] == true) {
				adjustVerticalScaleAndPosition("Ch3");

			}

			if (usedSrc[3] == true) {
				adjustVerticalScaleAndPosition("Ch4");

			}

			// Math waveforms are switched on only after channel scaling, including the sensor
			// node's when it is required.
			if (isLiveSourceMath(bus1Src)) {
				turnOnMathChannel(bus1Src);
			}

			if (isBus2Required && isLiveSourceMath(bus2Src)) {
				turnOnMathChannel(bus2Src);
			}

			if (isSensorNodeRequired && isLiveSourceMath(sensorSrc)) {
				// to display math wfm for different blocks
				turnOnMathChannel(sensorSrc);
			}
		}
	}

	private String getPrevMeasBus1Src() {
		return prevMeasBus1Src;
	}

	private String getPrevMeasBus2Src() {
		return prevMeasBus2Src;
	}

	/**
	 * Matches only the exact names Math1 to Math4, case-sensitive; null gives false because the
	 * literal is the receiver.
	 */
	public boolean isLiveSourceMath(String newMathSource) {
		if ("Math1".equals(newMathSource) || "Math2".equals(newMathSource)
				|| "Math3".equals(newMathSource)
				|| "Math4".equals(newMathSource))
			return true;
		else
			return false;
	}

	/**
	 * Matches only the exact names Ch1 to Ch4, case-sensitive; null gives false.
	 */
	public boolean isLiveSource(String newSource) {
		if ("Ch1".equals(newSource) || "Ch2".equals(newSource)
				|| "Ch3".equals(newSource) || "Ch4".equals(newSource))
			return true;
		else
			return false;
	}

	/**
	 * Ref1 is matched ignoring case, while Ref2 to Ref4 are matched exactly.
	 */
	public boolean isRefSource(String newSource) {
		if ("Ref1".equalsIgnoreCase(newSource) || "Ref2".equals(newSource)
				|| "Ref3".equals(newSource) || "Ref4".equals(newSource))
			return true;
		else
			return false;
	}

	public boolean getIsBus2Required() {
		return isBus2Required;
	}

	public boolean getIsSensorNodeRequired() {
		return isSensorNodeRequired;
	}
	
	public boolean getIsAutosetRequired(){
		return isAutosetRequired;
	}
	
	public void setIsAutosetRequired(boolean isAutosetRequired) {
		this.isAutosetRequired =  isAutosetRequired;
	}

	public void setIsBus2Required(boolean isBus2Required) {
		this.isBus2Required = isBus2Required;
	}

	public void setIsSensorNodeRequired(boolean isSensorNodeRequired) {
		this.isSensorNodeRequired = isSensorNodeRequired;
	}

	/**
	 * Reads each required source from the common configuration. When the name is one of the four
	 * differential pairs (compared ignoring case), the pair is kept as the math definition and the
	 * source becomes the math destination named in the preferences; for example, "Ch1-Ch3" gives
	 * bus1MathDef "Ch1-Ch3" and bus1Src the value of getBus1MathDestination. Other names are used
	 * as they are, and the math definitions are then left unchanged. Bus 2 and sensor fields keep
	 * their old values when their flags are off.
	 */
	private void getSource() {
		bus1Src = commIntface.getBus1Source();
		PreferencesConfiguration prefConfig = getPreferencesConfiguration();
		if (bus1Src.equalsIgnoreCase("Ch1-Ch2")
				|| bus1Src.equalsIgnoreCase("Ch1-Ch3")
				|| bus1Src.equalsIgnoreCase("Ch3-Ch4")
				|| bus1Src.equalsIgnoreCase("Ch2-Ch4"))// this check is done ,In
														// case of Differential
														// probe bus is attached
														// to math channel
														// which is auto
														// selected from
														// Preference Settings
		{
			bus1MathDef = bus1Src;
			bus1Src = prefConfig.getBus1MathDestination();
		}
		if (getIsBus2Required()) {
			bus2Src = commIntface.getBus2Source();
			if (bus2Src.equalsIgnoreCase("Ch1-Ch2")
					|| bus2Src.equalsIgnoreCase("Ch1-Ch3")
					|| bus2Src.equalsIgnoreCase("Ch3-Ch4")
					|| bus2Src.equalsIgnoreCase("Ch2-Ch4"))// this check is done
															// ,In case of
															// Differential
															// probe bus is
															// attached to math
															// channel which is
															// auto selected
															// from Preference
															// Settings
			{
				bus2MathDef = bus2Src;
				bus2Src = prefConfig.getBus2MathDestination();
			}
		}
		if (getIsSensorNodeRequired()) {
			sensorSrc = commIntface.getCanNodeSensorSource();
			if (sensorSrc.equalsIgnoreCase("Ch1-Ch2")
					|| sensorSrc.equalsIgnoreCase("Ch1-Ch3")
					|| sensorSrc.equalsIgnoreCase("Ch3-Ch4")
					|| sensorSrc.equalsIgnoreCase("Ch2-Ch4"))// this check is
																// done ,In case
																// of
																// Differential
																// probe bus is
																// attached to
																// math channel
																// which is auto
																// selected from
																// Preference
																// Settings
			{
				sensorMathDef = sensorSrc;
				sensorSrc = prefConfig.getCanNodeSensorMathDestination();
			}
		}
	}

	public String getBus1Src() {
		return bus1Src;
	}

	public String getBus2Src() {
		return bus2Src;
	}

	public String getSensorSrc() {
		return sensorSrc;
	}

	public String getBus2MathDef() {
		return bus2MathDef;
	}

	public String getBus1MathDef() {
		return bus1MathDef;
	}

	public String getSensorMathDef() {
		return sensorMathDef;
	}

	/**
	 * Sleeps the calling thread; an interrupt ends the wait early and is swallowed, leaving the
	 * thread's interrupt flag cleared.
	 */
	public void delay(int delay) {
		try {
			Thread.sleep(delay);

		} catch (InterruptedException e) {
		}

	}

	/**
	 * This helper and the two below look their proxy up from the registry on each call instead of
	 * using the cached fields.
	 */
	public void cursorModeOff() {
		ScopeProxyRegistry aRegistry = ScopeProxyRegistry.getRegistry();
		CursorSystemInterface aCursorProxy = aRegistry.getCursorSystemProxy();
		aCursorProxy.setFunction("OFF");
	}

	public void scopeGatingOff() {
		MeasurementSystemInterface aMeasureProxy = ScopeProxyRegistry
				.getRegistry().getMeasurementSystemProxy();
		aMeasureProxy.setGatingState("OFF");
	}

	public void zoomModeOff() {
		ScopeProxyRegistry aRegistry = ScopeProxyRegistry.getRegistry();
		ZoomSystemInterface aZoomProxy = aRegistry.getZoomSystemProxy();
		aZoomProxy.setState("OFF");
	}

	private void setVScale(String src, String mathSrc) {

	}

	/**
	 * Queries the waveform access proxy each time, so the answer reflects the scope's current
	 * state.
	 */
	public boolean isSourceOn(String source) throws VNMException {
		return ScopeProxyRegistry.getRegistry().getWaveformAccessProxy()
				.isSourceOn(source);
	}

	/**
	 * Each waveform that is off is switched on and followed by a one-second pause; a waveform that
	 * is already on costs only the query. For a math source the two channels come from characters
	 * 0-2 and 4-6 of mathSrc, so "Ch3-Ch4" turns on Ch3 and Ch4.
	 */
	private void turnOnSrc(String src, String mathSrc) throws VNMException {
		if (isLiveSourceMath(src)) {
			// turn on both channels of the math definition
			if (!isSourceOn(mathSrc.substring(0, 3))) {
				aVerProxy.setSelectedStateForWaveform(
						mathSrc.substring(0, 3), "ON");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (!isSourceOn(mathSrc.substring(4, 7))) {
				aVerProxy.setSelectedStateForWaveform(
						mathSrc.substring(4, 7), "ON");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (!isSourceOn(src)) {
				aVerProxy.setSelectedStateForWaveform(src, "ON");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Always offsets the channel to its measured minimum, reads peak-to-peak, remeasures after any
	 * clipping fix and then applies the same scale and position rule as
	 * adjustVerticalScaleAndPosition. Unlike that method it does not set the trigger level to 50
	 * percent, and it checks for a stop after nearly every step.
	 */
	public void adjustVerticalScalePosition(String channel) throws VNMException {
		edgeTrigger.setSource("MAIN", channel);
		if (isStopRequested()) {
			return;
		}

		aMeasurementProxy.setImmediateSource1(channel);

		if (isStopRequested()) {
			return;
		}

		aMeasurementProxy.setImmediateType("MINIMUM");
		if (isStopRequested()) {
			return;
		}
		delay(500);
		if (isStopRequested()) {
			return;
		}
		double minValue = aMeasurementProxy.getImmediateValue();
		if (isStopRequested()) {
			return;
		}
		delay(500);
		if (isStopRequested()) {
			return;
		}

		// The offset now sits at the waveform's lowest level, and the midValue computed below is
		// measured relative to this offset.
		aVerProxy.setOffsetForChannel(channel, minValue);
		delay(500);

		aMeasurementProxy.setImmediateType("PK2PK");
		if (isStopRequested()) {
			return;
		}
		delay(500);
		if (isStopRequested()) {
			return;
		}
		double pktoPKvalue = aMeasurementProxy.getImmediateValue();
		if (isStopRequested()) {
			return;
		}
		delay(500);
		if (isWfmClipped(minValue, pktoPKvalue, channel)) {
			aMeasurementProxy.setImmediateType("MINIMUM");
			if (isStopRequested()) {
				return;
			}
			delay(500);
			if (isStopRequested()) {
				return;
			}
			minValue = aMeasurementProxy.getImmediateValue();
			if (isStopRequested()) {
				return;
			}
			delay(500);
			if (isStopRequested()) {
				return;
			}

			aMeasurementProxy.setImmediateType("PK2PK");
			if (isStopRequested()) {
				return;
			}
			delay(500);
			if (isStopRequested()) {
				return;
			}
			pktoPKvalue = aMeasurementProxy.getImmediateValue();
		}

		// The scale spreads pk2pk over 8/1.3, about 6.2 divisions. Example: min -1 V, pk2pk 4 V
		// and offset -1 V give scale 0.65, midValue (-1+2)-(-1)=2 and position about -3.08
		// divisions. Past 5 divisions the scale is recomputed with factor 2, which is 1.0 here.
		double scale = 1.3 * pktoPKvalue / 8;
		aVerProxy.getOffsetForChannel(channel);
		double midValue = (minValue + pktoPKvalue / 2)
				- aVerProxy.getOffsetForChannel(channel);
		double verticalPosition = -(midValue / scale);

		if (Math.abs(verticalPosition) > 5) {
			scale = 2 * pktoPKvalue / 8;
			midValue = (minValue + pktoPKvalue / 2)
					- aVerProxy.getOffsetForChannel(channel);
			verticalPosition = -(midValue / scale);
		}
		// Position and scale are applied only when the position lies strictly inside ±5 divisions.
		// A position of exactly 5, or a zero peak-to-peak that makes the division infinite or NaN,
		// leaves both unchanged.
		if (Math.abs(verticalPosition) < 5) {
			aVerProxy.setPositionForChannel(channel, verticalPosition);
			if (isStopRequested()) {
				return;
			}
			delay(1000);
			if (isStopRequested()) {
				return;
			}
			aVerProxy.setScaleForChannel(channel, scale);
			if (isStopRequested()) {
				return;
			}
			delay(1000);
			if (isStopRequested()) {
				return;
			}
		}
	}

	/**
	 * Polled between scope steps so a stop from the sequencer ends the current method early,
	 * keeping whatever settings were reached so far.
	 */
	protected boolean isStopRequested() {
		return VNMApp.getApplication().getSequencer().isStopRequested();
	}

	/**
	 * Shows only the given channel among Ch1 to Ch4; Ch3 and Ch4 are left alone on a two-channel
	 * scope. It then sets DC coupling, real-time sampling, SAMPLE acquisition, trigger position 50
	 * and record length 5000 before running the scope's autoset. Errors while switching channels
	 * are printed and the method carries on.
	 */
	public void autoset(String source) throws VNMException {
		boolean isTwoChannel = isTwoChannelScope();

		try {
			if (source.equalsIgnoreCase("Ch1")) {
				aVerProxy.setSelectedStateForWaveform("Ch1", "ON");
			} else {
				aVerProxy.setSelectedStateForWaveform("Ch1", "OFF");
			}
			if (source.equalsIgnoreCase("Ch2")) {
				aVerProxy.setSelectedStateForWaveform("Ch2", "ON");
			} else {
				aVerProxy.setSelectedStateForWaveform("Ch2", "OFF");
			}
			if (!isTwoChannel) {
				if (source.equalsIgnoreCase("Ch3")) {
					aVerProxy.setSelectedStateForWaveform("Ch3", "ON");
				} else {
					aVerProxy.setSelectedStateForWaveform("Ch3", "OFF");
				}
				if (source.equalsIgnoreCase("Ch4")) {
					aVerProxy.setSelectedStateForWaveform("Ch4", "ON");
				} else {
					aVerProxy.setSelectedStateForWaveform("Ch4", "OFF");
				}
			}
		} catch (Exception e) {
			System.out.println(String.valueOf((new StringBuffer(
					"Exception in : ")).append(getClass().getName()).append(
					"\n")));
			e.printStackTrace();
		}
		if (isStopRequested()) {
			return;
		}
		if (isStopRequested()) {
			return;
		}
		aVerProxy.setCouplingForChannel(source, "DC");
		if (isStopRequested()) {
			return;
		}
		theRegistry.getGpibDevice().send("ACQuire:SAMPlingmode RT");
		if (isStopRequested()) {
			return;
		}
		anAcqProxy.setAcquisitionMode("SAMPLE");
		aHorizProxy.setTriggerPos(50);
		aHorizProxy.setRecordLength(5000);
		if (isStopRequested()) {
			return;
		}
		delay(200);
		if (isStopRequested()) {
			return;
		}

		// The GPIB timeout is saved, set to 15 around the scope autoset and then set back to the
		// saved value.
		GpibDevice aDevice = theRegistry.getGpibDevice();
		int oldTimeOut = aDevice.getTimeout();
		aDevice.getGpibBus();
		aDevice.setTimeout(15);
		if (isStopRequested()) {
			return;
		}
		theRegistry.getScopeSystemProxy().autoset(new Vector<String>());
		if (isStopRequested()) {
			return;
		}
		aDevice.setTimeout(oldTimeOut);
		if (isStopRequested()) {
			return;
		}
		theRegistry.getGpibDevice().send("ACQuire:SAMPlingmode RT");
	}

	/**
	 * Rebuilds usedSrc from the current bus fields. Each bus marks its source, and a math
	 * destination also marks the two channels of its definition, so Math1 with "Ch1-Ch2" marks
	 * indexes 8, 0 and 1. Every unmarked waveform is then switched off, but Ch3, Ch4, Ref3, Ref4,
	 * Math3 and Math4 are left alone on a two-channel scope. Bus 2 and the sensor node count only
	 * when their flags are set.
	 */
	public void turnOffSources() {
		boolean isTwoChannel = isTwoChannelScope();
		// All twelve flags are cleared first, so marks from an earlier setup do not keep waveforms
		// on.
		for (int index = 0; index < 12; index++) {
			usedSrc[index] = false;
		}

		// get the info about used waveforms
		if (isLiveSourceMath(bus1Src)) {
			usedSrc[getChannelInfo(bus1MathDef.substring(0, 3))] = true;
			usedSrc[getChannelInfo(bus1MathDef.substring(4, 7))] = true;
			usedSrc[getChannelInfo(bus1Src)] = true;
		} else
			usedSrc[getChannelInfo(bus1Src)] = true;

		if (isBus2Required) {
			if (isLiveSourceMath(bus2Src)) {
				usedSrc[getChannelInfo(bus2MathDef.substring(0, 3))] = true;
				usedSrc[getChannelInfo(bus2MathDef.substring(4, 7))] = true;
				usedSrc[getChannelInfo(bus2Src)] = true;
			} else
				usedSrc[getChannelInfo(bus2Src)] = true;
		}

		if (isSensorNodeRequired) {
			if (isLiveSourceMath(sensorSrc)) {
				usedSrc[getChannelInfo(sensorMathDef.substring(0, 3))] = true;
				usedSrc[getChannelInfo(sensorMathDef.substring(4, 7))] = true;
				usedSrc[getChannelInfo(sensorSrc)] = true;
			} else
				usedSrc[getChannelInfo(sensorSrc)] = true;
		}

		// An exception from any waveform is printed and skips the remaining turn-offs in this
		// block.
		try {
			// turn off the unused waveforms
			if (!usedSrc[0]) {
				aVerProxy.setSelectedStateForWaveform("Ch1", "OFF");
			}
			if (!usedSrc[1]) {
				aVerProxy.setSelectedStateForWaveform("Ch2", "OFF");
			}
			if (!isTwoChannel) {
				if (!usedSrc[2]) {
					aVerProxy.setSelectedStateForWaveform("Ch3", "OFF");
				}
				if (!usedSrc[3]) {
					aVerProxy.setSelectedStateForWaveform("Ch4", "OFF");
				}
			}
			if (!usedSrc[4]) {
				aVerProxy.setSelectedStateForWaveform("Ref1", "OFF");
			}
			if (!usedSrc[5]) {
				aVerProxy.setSelectedStateForWaveform("Ref2", "OFF");
			}
			if (!isTwoChannel) {
				if (!usedSrc[6]) {
					aVerProxy.setSelectedStateForWaveform("Ref3", "OFF");
				}
				if (!usedSrc[7]) {
					aVerProxy.setSelectedStateForWaveform("Ref4", "OFF");
				}
			}
			if (!usedSrc[8]) {
				aVerProxy.setSelectedStateForWaveform("Math1", "OFF");
			}
			if (!usedSrc[9]) {
				aVerProxy.setSelectedStateForWaveform("Math2", "OFF");
			}
			if (!isTwoChannel) {
				if (!usedSrc[10]) {
					aVerProxy.setSelectedStateForWaveform("Math3", "OFF");
				}
				if (!usedSrc[11]) {
					aVerProxy.setSelectedStateForWaveform("Math4", "OFF");
				}
			}

		} catch (Exception e) {
			System.out.println(String.valueOf((new StringBuffer(
					"Exception in : ")).append(getClass().getName()).append(
					"\n")));
			e.printStackTrace();
		}

	}

	/**
	 * Maps a waveform name, ignoring case, to its usedSrc index; any other name yields -1.
	 */
	private int getChannelInfo(String src) {

		if (src.equalsIgnoreCase("Ch1"))
			return 0;
		if (src.equalsIgnoreCase("Ch2"))
			return 1;
		if (src.equalsIgnoreCase("Ch3"))
			return 2;
		if (src.equalsIgnoreCase("Ch4"))
			return 3;
		if (src.equalsIgnoreCase("Ref1"))
			return 4;
		if (src.equalsIgnoreCase("Ref2"))
			return 5;
		if (src.equalsIgnoreCase("Ref3"))
			return 6;
		if (src.equalsIgnoreCase("Ref4"))
			return 7;
		if (src.equalsIgnoreCase("Math1"))
			return 8;
		if (src.equalsIgnoreCase("Math2"))
			return 9;
		if (src.equalsIgnoreCase("Math3"))
			return 10;
		if (src.equalsIgnoreCase("Math4"))
			return 11;

		return -1;
	}

	/**
	 * Switches the waveform on only if it is off, then waits one second.
	 */
	private void turnOnMathChannel(String src) throws VNMException {
		if (!isSourceOn(src)) {
			aVerProxy.setSelectedStateForWaveform(src, "ON");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Triggers on the channel at 50 percent and zeroes its position. A channel that belongs to a
	 * bus's differential pair is also offset to its measured minimum. The method then sets scale
	 * 1.5, re-measures minimum and peak-to-peak, re-offsets a pair channel, lets isWfmClipped
	 * widen the scale if needed, and finally fits scale and position.
	 */
	public void adjustVerticalScaleAndPosition(String channel)
			throws VNMException {
		edgeTrigger.setSource("MAIN", channel);
		trigInterface.setMainLevelTo50Percent();
		double minValue = 0.0;
		double pk2pk = 0.0;
		double scale = 1.5;
		double verticalPosition = 0.0;
		boolean isSingleEnded = isSingleEndedProbe(channel);
		aMeasurementProxy.setImmediateSource1(channel);
		aVerProxy.setPositionForChannel(channel, verticalPosition); // set
																	// Position
																	// temporarily
																	// before
																	// centering
																	// it about
																	// its
																	// minimum
																	// value
		if (isStopRequested()) {
			return;
		}

		delay(1000);
		// isSingleEndedProbe is true only when the channel is one of the two channels in a bus's
		// math definition, so a plain channel source keeps its offset.
		if (isSingleEnded) {
			aMeasurementProxy.setImmediateType("MINIMUM");
			delay(500);
			minValue = aMeasurementProxy.getImmediateValue();
			delay(500);
			aVerProxy.setOffsetForChannel(channel, minValue);
			delay(500);
			if (isStopRequested()) {
				return;
			}
		}

		aVerProxy.setScaleForChannel(channel, scale);

		delay(1000);
		// The trigger level is re-centred after the scale change, before the new minimum and
		// peak-to-peak are read.
		trigInterface.setMainLevelTo50Percent();
		minValue = getMinValue();
		pk2pk = getPk2PkValue();
		if (isSingleEnded) {
			aVerProxy.setOffsetForChannel(channel, minValue);
			delay(500);
		}

		// When clipping was corrected the scale has changed, so both measurements are taken again.
		if (isWfmClipped(minValue, pk2pk, channel)) {
			minValue = getMinValue();
			pk2pk = getPk2PkValue();
		}

		// scale so that pk2pk spans 8/1.3 divisions and center the waveform
		// on screen; use a coarser scale if the position is out of range
		scale = 1.3 * pk2pk / 8;
		aVerProxy.getOffsetForChannel(channel);
		double midValue = (minValue + pk2pk / 2)
				- aVerProxy.getOffsetForChannel(channel);
		verticalPosition = -(midValue / scale);

		if (Math.abs(verticalPosition) > 5) {
			scale = 2 * pk2pk / 8;
			midValue = (minValue + pk2pk / 2)
					- aVerProxy.getOffsetForChannel(channel);
			verticalPosition = -(midValue / scale);
		}

		// As in adjustVerticalScalePosition, nothing is applied unless the position is strictly
		// within ±5 divisions.
		if (Math.abs(verticalPosition) < 5) {
			aVerProxy.setPositionForChannel(channel, verticalPosition);
			if (isStopRequested()) {
				return;
			}
			delay(1000);
			if (isStopRequested()) {
				return;
			}
			aVerProxy.setScaleForChannel(channel, scale);
			if (isStopRequested()) {
				return;
			}
			delay(1000);
			if (isStopRequested()) {
				return;
			}
		}
	}

	/**
	 * Treats the waveform as clipped when its low point lies more than 3.5 scale units below the
	 * offset or its high point more than 3.5 above it. Example: scale 0.5, min minus offset 0 and
	 * pk2pk 3 give upBound 3 > 1.75, so the scale doubles to 1.0 and the limit becomes 3.5.
	 * Returns true if the scale was doubled at least once.
	 */
	private boolean isWfmClipped(double minValue, double pk2pkValue,
			String channel) {
		double vScale = aVerProxy.getScaleForChannel(channel);
		boolean retValue = false;
		int count = 0;
		double offset = aVerProxy.getOffsetForChannel(channel);
		Math.abs(aVerProxy.getPositionForChannel(channel));
		double lowBound = (minValue - offset);
		double upBound = (pk2pkValue + (minValue - offset));

		// double the scale (at most three times) while the waveform exceeds
		// 3.5 divisions above or below the offset
		while ((lowBound < 0 & Math.abs(lowBound) > vScale * 3.5)
				| (upBound > 0 & upBound > vScale * 3.5)) {
			vScale = aVerProxy.getScaleForChannel(channel);
			vScale *= 2;
			aVerProxy.setScaleForChannel(channel, vScale);
			delay(500);
			trigInterface.setMainLevelTo50Percent();
			// The offset is read once before the loop, so the bounds are measured against that
			// same offset after each doubling and trigger re-centring.
			lowBound = (getMinValue()) - offset;
			double pk2pk = getPk2PkValue();
			upBound = lowBound + pk2pk;
			count++;
			retValue = true;
			if (count > 2) {
				break;
			}
		}
		return retValue;
	}

	/**
	 * Applies the acquisition settings that autoset uses (DC coupling, real-time sampling, SAMPLE
	 * mode, trigger position 50, record length 5000) without changing which channels are shown or
	 * running the scope's autoset.
	 */
	public void commonSetup(String source) {

		if (isStopRequested()) {
			return;
		}
		if (isStopRequested()) {
			return;
		}
		aVerProxy.setCouplingForChannel(source, "DC");
		if (isStopRequested()) {
			return;
		}
		theRegistry.getGpibDevice().send("ACQuire:SAMPlingmode RT");
		if (isStopRequested()) {
			return;
		}
		anAcqProxy.setAcquisitionMode("SAMPLE");
		aHorizProxy.setTriggerPos(50);
		aHorizProxy.setRecordLength(5000);

		if (isStopRequested()) {
			return;
		}
		delay(200);
		if (isStopRequested()) {
			return;
		}
		
	}

	/**
	 * 
	 * @param channel
	 * @return whether the type of the bus using the channel is CAN-DW-LH;
	 *         true if no bus uses the channel
	 */
	private boolean isHLWfm(String channel) {
		VNMApp app = VNMApp.getApplication();
		boolean polarityHL = true;
		if (isLiveSourceMath(bus1Src)) {
			if (bus1MathDef.substring(0, 3).equalsIgnoreCase(channel)
					|| bus1MathDef.substring(4, 7).equalsIgnoreCase(channel)) {
				polarityHL = (app.getCommonConfiguration().getBus1Type()
						.equals("CAN-DW-LH"));
			}
		} else {
			if (channel.equalsIgnoreCase(bus1Src)) {
				polarityHL = (app.getCommonConfiguration().getBus1Type()
						.equals("CAN-DW-LH"));
			}
		}
		// Bus 2 is checked after bus 1, so when both buses use the channel, bus 2's type decides
		// the result.
		if (isBus2Required) {
			if (isLiveSourceMath(bus2Src)) {
				if (bus2MathDef.substring(0, 3).equalsIgnoreCase(channel)
						|| bus2MathDef.substring(4, 7).equalsIgnoreCase(
								channel)) {
					polarityHL = (app.getCommonConfiguration().getBus2Type()
							.equals("CAN-DW-LH"));
				}
			} else {
				if (channel.equalsIgnoreCase(bus2Src)) {
					polarityHL = (app.getCommonConfiguration().getBus2Type()
							.equals("CAN-DW-LH"));
				}
			}
		}
		return polarityHL;
	}

	/**
	 * Measures on the source last set by setImmediateSource1, so callers select the channel first;
	 * it waits 200 ms both before and after reading.
	 */
	private double getMinValue() {
		aMeasurementProxy.setImmediateType("MINIMUM");
		delay(200);
		double minValue = aMeasurementProxy.getImmediateValue();
		delay(200);
		return minValue;
	}

	/**
	 * Same pattern as getMinValue, reading peak-to-peak instead of the minimum.
	 */
	private double getPk2PkValue() {
		aMeasurementProxy.setImmediateType("PK2PK");
		delay(200);
		double pk2pk = aMeasurementProxy.getImmediateValue();
		delay(200);
		return pk2pk;
	}

	/**
	 * Any channel count other than 2 is handled as a four-channel scope for Ch3/Ch4, Ref3/Ref4 and
	 * Math3/Math4.
	 */
	private boolean isTwoChannelScope() {
		int channel = VNMApp.getApplication().getApplicationInputs().getNumChannels();

		if (channel == 2)
			return true;
		else
			return false;
	}

	/**
	 * Only bus 1 and, when required, bus 2 are checked; the sensor node's math definition is not
	 * considered.
	 */
	private boolean isSingleEndedProbe(String src) {
		boolean isSingleEnded = false;

		if (isLiveSourceMath(bus1Src)
				&& (bus1MathDef.substring(0, 3).equalsIgnoreCase(src) || bus1MathDef
						.substring(4, 7).equalsIgnoreCase(src)))
			isSingleEnded = true;
		if (isBus2Required) {
			if (isLiveSourceMath(bus2Src)
					&& (bus2MathDef.substring(0, 3).equalsIgnoreCase(src) || bus2MathDef
							.substring(4, 7).equalsIgnoreCase(src))) {
				isSingleEnded = true;
			}
		}
		return isSingleEnded;
	}
}
