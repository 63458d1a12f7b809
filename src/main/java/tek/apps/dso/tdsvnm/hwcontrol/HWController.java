/*
 * Drives a CAN trigger module and the scope's own CAN trigger, and manages the module's license
 * keys. The trigger path reads the user's setup vectors from the application's
 * TriggerSetupConfiguration and turns each equation's strings into the parallel j-prefixed arrays:
 * up to six equations, with eight data bytes and three actions each. It then passes those arrays
 * to HWAccess in one call per trigger type. setDataRate must run before each hardware
 * configuration, because it fetches the quanta count that calculateSamplePoint turns into the
 * sample point and SJW sent with every call. numFormat is shared state: each setup step sets it
 * before getValueForString or getValueForData parses text, and license keys are kept in reg.dat as
 * serial/key pairs that are loaded at construction and handed to HWAccess.
 */
package tek.apps.dso.tdsvnm.hwcontrol;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.TriggerSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.interfaces.Constants;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.apps.dso.tdsvnm.util.VNMException;

/** This class controls all the Hardware access */
public class HWController implements VNMPropertyChangeSupport, HWControllerConstants {

	/**
	 * An object to represent the support of property changes.
	 */
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

	/** Registry */
	private ScopeProxyRegistry registry = null;

	/**
	 * initialize copies these references once, including the event vectors taken from
	 * triggerConfig, so later edits are seen only if they change those same Vector objects;
	 * replacing the vectors in the configuration would leave this class reading the old ones.
	 */
	TriggerSetupConfiguration triggerConfig = null;
	TriggerSystemInterface aTriggerInterface = null;
	TriggerSetupConstants trigConst = null;

	/**
	 * Event vectors for the three trigger types; their element positions are fixed layouts that
	 * the setup methods below index directly.
	 */
	private Vector normalEventsVector = null;
	private Vector logicalEventsVector = null;
	private Vector advSequence1EventsVector = null;
	private Vector advSequence2EventsVector = null;
	private Vector advSequence3EventsVector = null;

	/**
	 * isTimerCounterUsed is set only on the advanced path and gates readTimerAndCounterValues; the
	 * four per-timer and per-counter flags are derived from the trigger actions at the end of
	 * advancedTriggerSetup.
	 */
	private boolean isTimerCounterUsed = false;
	private boolean isTimer1Used = false;
	private boolean isTimer2Used = false;
	private boolean isCounter1Used = false;
	private boolean isCounter2Used = false;

	/**
	 * Last values read back by readTimerAndCounterValues: the timers in seconds, the counters as
	 * raw counts.
	 */
	private double timer1Value = 0.0;
	private double timer2Value = 0.0;
	private long counter1Value = 0;
	private long counter2Value = 0;

	/**
	 * Created in initialize before anything else touches it; every hardware read and write goes
	 * through this one instance.
	 */
	private HWAccess hwa = null;

	/**
	 * Quanta per bit reported by the hardware in setDataRate; a zero makes setDataRate throw
	 * before calculateSamplePoint can divide by it.
	 */
	private int numOfQunta = 0;
	private int actualDataRate = 0;
	private double samplePointLocationActual = 0.0;

	/**
	 * Static tables are rebuilt by each constructor; they map UI labels to numeric codes, stored
	 * as strings and parsed on each lookup.
	 */
	private static Hashtable operatorTable;
	private static Hashtable triggerActionTable;

	// number base of the entered values (2 or 16)
	private int numFormat = 2;

	/**
	 * Per-equation hardware parameters indexed by equation number (0..5); data arrays hold eight
	 * bytes per equation at equationNum*8, and jTriggerAction holds three actions per equation at
	 * equationNum*3. Values persist between configurations, and only the entries a setup method
	 * writes are refreshed.
	 */
	private short[] jTriggerOn;
	private short[] jCanType;
	private int[] jIdFrom;
	private int[] jIdTo;
	private short[] jIdOperator;
	private short[] jDataFrom;
	private short[] jDataTo;
	private short[] jDataMask;
	private short[] jDataOperator;
	private short[] jDlc;
	private boolean[] jIdRequired;
	private short[] jTimerCounterOperator;
	private long[] jTimer1;
	private long[] jTimer2;
	private long[] jCounter1;
	private long[] jCounter2;
	private short[] jTriggerAction;
	/**
	 * Bus-wide values sent with every configuration call: the bus type and ack flag come from
	 * commonSettings, the sample point and SJW from calculateSamplePoint.
	 */
	private short jBusType = 0;
	private int jSamplePointLocation = 0;
	private short jSjw = 0;
	private boolean jAckRequired = true;

	/**
	 * Stay "--" until initializeHwardwareInfo succeeds.
	 */
	private String hardwareSerialNo = "--";
	private String hardwareVersion = "--";
	private String softwareVersion = "--";
	private boolean isHardwareInfoPresent = false;
	/**
	 * licenceKey is the key the user typed; licenceKeyCopy keeps the last key that downloaded
	 * successfully so setOption can restore it.
	 */
	private String licenceKey = "";
	private String licenceKeyCopy = "";
	public static final String PROP_LICENSE_VALUE = "Prop License Value";
	public static final String PROPERTY_OPTION = "licenseOption";
	private int option;
	private boolean validLicenseKey = false;
	private String savedLicenseKey = "";
	/**
	 * Loaded license table: licenseSerialNo[i] pairs with the four 32-bit words at
	 * licenseKeyValue[i*4] to [i*4+3], which leaves room for 25 entries; licenseKeyCount is the
	 * number filled.
	 */
	private int[] licenseSerialNo = new int[25];
	private long[] licenseKeyValue = new long[100];
	private int licenseKeyCount = 0;
	private boolean showError = true;
	private String currentLicenseValueString = "Not available";
	boolean currentLicenseValueStringPresent = false;
	private double canDataRate;

	/**
	 * initialize runs first, so hwa exists and the saved license entries are passed to it before
	 * connectToHW is called. A failed connection is swallowed here, so construction completes even
	 * when the hardware cannot be reached.
	 */
	public HWController() {
		initialize();
		initializeHashTable();
		try {
		    intializeHardware();
        } catch (VNMException ex) {
        	
        }
	}
	// reads serial number, hardware and software versions from the hardware
	private void initializeHwardwareInfo() throws VNMException{
		// Reads only once: info codes 1 to 5 give the serial, the hardware major and minor, and
		// the software major and minor, joined as "major.minor". The flag is set last, so a
		// failure midway leaves it false and the next call reads all five again; any failure is
		// rethrown with code "801".
		if (!isHardwareInfoPresent) {
			try {
			    hardwareSerialNo = hwa.readHardwareInfo(1)
				+ "";
			    String major = hwa.readHardwareInfo(2)
				+ "";
			    String minor = hwa.readHardwareInfo(3)
				+ "";
			    hardwareVersion = major + "." + minor;
			    major = hwa.readHardwareInfo(4) + "";
			    minor = hwa.readHardwareInfo(5) + "";
			    softwareVersion = major + "." + minor;
			    isHardwareInfoPresent = true;
			} catch (VNMException ex) {
			    throw new VNMException("801");
			}
		}
	}
	// connects to the hardware
	private void intializeHardware()throws VNMException{
		try {
			// Any connection failure is replaced by a VNMException carrying "801".
			hwa.connectToHW();
		} catch(VNMException ex){
			throw new VNMException("801");
		}
	}
	/**
	 * Wires up the hardware access, configuration vectors and scope trigger proxy, sizes the
	 * parameter arrays, and loads the saved license entries.
	 */
	private void initialize() {
		hwa = new HWAccess();
		VNMApp app = VNMApp.getApplication();
		triggerConfig = app.getTriggerSetupConfiguration();

		registry = ScopeProxyRegistry.getRegistry();
		aTriggerInterface = registry.getTriggerSystemProxy();
		normalEventsVector = triggerConfig.getNormalEventsVector();
		logicalEventsVector = triggerConfig.getLogicalEventsVector();
		advSequence1EventsVector = triggerConfig
				.getAdvSequence1EventsVector();
		advSequence2EventsVector = triggerConfig
				.getAdvSequence2EventsVector();
		advSequence3EventsVector = triggerConfig
				.getAdvSequence3EventsVector();

		// Six equations; 48 is six times eight data bytes, and 18 is six times three actions.
		jTriggerOn = new short[6];
		jCanType = new short[6];
		jIdFrom = new int[6];
		jIdTo = new int[6];
		jIdOperator = new short[6];
		jDataFrom = new short[48]; 
		jDataTo = new short[48];
		jDataMask = new short[48];
		jDataOperator = new short[6];
		jDlc = new short[6];
		jIdRequired = new boolean[6];
		jTimerCounterOperator = new short[6];
		jTimer1 = new long[6];
		jTimer2 = new long[6];
		jCounter1 = new long[6];
		jCounter2 = new long[6];
		jTriggerAction = new short[18];
	
		initializeATMLicenseKey();
	}
	
	// saved file holds pairs of serial number and 32 hex digit license key
	private void initializeATMLicenseKey() {
		// The text read from reg.dat is whitespace-separated tokens alternating serial number and
		// key; a pair such as serial 1234 followed by a 32-digit hex key gives licenseSerialNo[0]
		// = 1234 and four words from the key's 8-digit groups.
		savedLicenseKey = readATMLicenceKey();
		StringTokenizer st = new StringTokenizer(savedLicenseKey);
		int srCount = 0;
		int count = 0;
		boolean srNo = true;
		String token = "";
		String keyPart = "";
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (srNo) {
				// Integer.parseInt throws NumberFormatException for a non-numeric serial token,
				// and nothing here catches it, so it leaves the constructor.
				licenseSerialNo[srCount] = Integer.parseInt(removeSpaces(token));
				srCount++;
			} else {
				// A key shorter than 32 characters is dropped and srCount is stepped back so its
				// serial slot is reused; continue skips the toggle at the bottom, so the next
				// token is again read as a key.
				if (token.length() <32) {
					if(--srCount < 0)
						srCount = 0;
					continue;
				}
				int j = 0;
				int k = 8;
				// Four groups of eight hex digits, each parsed with numFormat forced to 16 and
				// stored one after another in licenseKeyValue; any characters past the 32nd are
				// ignored, and numFormat remains 16 afterwards.
				for (int i = 0; i < 4; i++) {	
					keyPart = token.substring(j, j + 8);
					j += 8;
					numFormat = 16;
					licenseKeyValue[count] = getValueForString(keyPart);
					count++;
					
				}
				licenseKeyCount++;
			}
			srNo = !srNo;
		} 
		// The entries are only passed to the hardware when at least one full serial/key pair was
		// read.
		if(licenseKeyCount>0)
		hwa.setLicenseInformation(licenseKeyCount,licenseSerialNo,licenseKeyValue);
	}
	/** Initialize Hash Table */
	private void initializeHashTable() {
		// Operator codes run from 1 to 8 and action codes from 0 to 14; advancedTriggerSetup
		// relies on the action codes 1, 2 and 7 to 10 to detect timer and counter use.
		operatorTable = new Hashtable(10);
		triggerActionTable = new Hashtable(15);
		operatorTable.put("=", Integer.toString(1));
		operatorTable
				.put(TriggerSetupConstants.NOT_EQUALS_OPERATOR,
						Integer.toString(2));
		operatorTable.put("<", Integer.toString(3));
		operatorTable.put("<=", Integer.toString(4));
		operatorTable.put(">", Integer.toString(5));
		operatorTable.put(">=", Integer.toString(6));
		operatorTable.put("Is In", Integer.toString(7));
		operatorTable.put("Is Not In", Integer.toString(8));

		triggerActionTable.put("Trigger-out", Integer.toString(0));
		triggerActionTable.put("Start Timer #1", Integer.toString(1));
		triggerActionTable.put("Start Timer #2", Integer.toString(2));
		triggerActionTable.put("Stop Timer #1", Integer.toString(3));
		triggerActionTable.put("Stop Timer #2", Integer.toString(4));
		triggerActionTable.put("Reset Counter #1", Integer.toString(5));
		triggerActionTable.put("Reset Counter #2", Integer.toString(6));
		triggerActionTable.put("Inc Counter #1", Integer.toString(7));
		triggerActionTable.put("Inc Counter #2", Integer.toString(8));
		triggerActionTable.put("Dec Counter #1", Integer.toString(9));
		triggerActionTable.put("Dec Counter #2", Integer.toString(10));
		triggerActionTable.put("Go To Seq #1", Integer.toString(11));
		triggerActionTable.put("Go To Seq #2", Integer.toString(12));
		triggerActionTable.put("Go To Seq #3", Integer.toString(13));
		triggerActionTable.put("None", Integer.toString(14));
	}

	/** set the data rate to the hardware */
	public void setDataRate() throws VNMException {
		// The configured rate is truncated to int. A false return is reported as "801"; otherwise
		// the hardware's actual rate and quanta count are stored. A zero quanta count is refused
		// because calculateSamplePoint divides by it, and calculateSamplePoint may open a dialog.
		int dataRate = (int) VNMApp.getApplication().getCommonConfiguration()
				.getBus1DataRate();
		boolean ret = true;
		try {
            ret = hwa.setDataRate(dataRate);
            if (!ret)
				throw new VNMException("801");
			
			actualDataRate = hwa.getActualDataRate();
			numOfQunta = hwa.getNumOfQunta();	
			if (numOfQunta == 0)
				throw new VNMException("801");
			calculateSamplePoint();
       } catch (VNMException ex) {
			throw new VNMException("801");
       }
	}

	/** Starts the hardware state machine */
	public void startFSM() throws VNMException {
	    try {
			// Both a false return and an exception come out as "801".
			if (!hwa.startFSM())
				throw new VNMException("801");
		}  catch (VNMException ex) {			
			throw new VNMException("801");
		}
	}

	/**
	 * Called at the start of triggerConfiguration so that flags from an earlier advanced setup do
	 * not survive into an elementary or logical run.
	 */
	private void resetTimerCounters() {
		isTimer1Used = false;
		isTimer2Used = false;
		isCounter1Used = false;
		isCounter2Used = false;
		isTimerCounterUsed = false;
	}

	/** Configures the hardware to trigger on the measurement ID */
	public void triggerConfigurtionForMeas() throws VNMException {
		// Rate and bus settings come first so the sample point, SJW and bus type sent below are
		// current.
		setDataRate();
		commonSettings();
		int equationNum = 0;
		// The measurement ID is always parsed as hex, and numFormat stays 16 for later parsing
		// until another setup method changes it.
		numFormat = 16;
		jTriggerOn[equationNum] = 2;
		String idValue = VNMApp.getApplication().getTriggerSetupConfiguration()
				.getId();

		jIdRequired[equationNum] = true;

		// getValueForString returns -1 for empty text or any X, which clears the ID requirement;
		// jIdFrom then keeps its earlier value.
		int value = (int) getValueForString(idValue);
		if (value == -1) { // Invalid Value
			jIdRequired[equationNum] = false;
		} else {
			jIdFrom[equationNum] = value;
		}

		// Operator 1 is "=" in operatorTable. An ID above 2047, the largest 11-bit identifier,
		// selects extended (2), while a -1 result selects standard.
		jIdOperator[equationNum] = 1;
		if (value > 2047) {
			jCanType[0] = 2;
		} else {
			jCanType[0] = 1;
		}
		// Sends equation 0 only; the data arrays go out as earlier configurations left them.
		hwa.normalTriggerConfiguration(jTriggerOn[0], jCanType[0],
				jIdRequired[0], jIdFrom[0], jIdTo[0], jIdOperator[0],
				jDataFrom, jDataTo, jDataMask, jDataOperator[0], jDlc[0],
				jBusType, jSamplePointLocation, jSjw,jAckRequired);
	}

	/** Call the specific methods to set the parameters for various trigger types */
	public void triggerConfiguration() throws VNMException {
		resetTimerCounters();

		try {
        	
			setDataRate();

			commonSettings();

			// The event type selects the path: "Elementary" sends one equation, "Logical" three,
			// and any other value the advanced six-equation sequence with timers and counters.
			// Each path fills the arrays first and then sends them in one HWAccess call.
			if (triggerConfig.getTriggerEventType().equals("Elementary")) {

				normalTriggerSetup();

				hwa.normalTriggerConfiguration(jTriggerOn[0], jCanType[0],
						jIdRequired[0], jIdFrom[0], jIdTo[0], jIdOperator[0],
						jDataFrom, jDataTo, jDataMask, jDataOperator[0],
						jDlc[0], jBusType, jSamplePointLocation, jSjw,jAckRequired);
			}

			else if (triggerConfig.getTriggerEventType().equals("Logical")) {

				logicalTriggerSetup();
				hwa.logicalTriggerCondition(jTriggerOn, jCanType,
						jIdRequired, jIdFrom, jIdTo, jIdOperator, jDataFrom,
						jDataTo, jDataMask, jDataOperator, jDlc, jBusType,
						jSamplePointLocation, jSjw,jAckRequired);

			}

			else {
				// Set before setup so that readTimerAndCounterValues reads the hardware after an
				// advanced run.
				isTimerCounterUsed = true;
				advancedTriggerSetup();
				hwa.advancedTriggerCondition(jTriggerOn, jCanType,
						jIdRequired, jIdFrom, jIdTo, jIdOperator, jDataFrom,
						jDataTo, jDataMask, jDataOperator, jDlc, jTimer1,
						jTimer2, jCounter1, jCounter2, jTimerCounterOperator,
						jBusType, jSamplePointLocation, jSjw,
						jTriggerAction,jAckRequired);
			}
		} catch (VNMException ex) {
			// Any VNMException from the rate, setup or hardware call comes out as "801"; runtime
			// exceptions from parsing labels or numbers pass through unchanged.
			throw new VNMException("801");
		}
	}

	/** common settings for Bus1. */
	private void commonSettings() {

		jAckRequired = triggerConfig.isAckEnabled();
		
		String busType = VNMApp.getApplication().getCommonConfiguration()
				.getBus1Type();

		// Bus codes: "CAN-SW" gives 3, both fault-tolerant variants give 2, and every other type,
		// including the dual-wire ones, gives 1.
		if (busType.equals("CAN-SW")) {
			jBusType = 3;
		} else if (busType.equals("CAN-Fault-T-HL") || busType.equals("CAN-Fault-T-LH")) {
			jBusType = 2;
		}
		else {
			jBusType = 1;
		}
	}

	private void logicalTriggerSetup() {
		int equationNum = 0;
		String triggerOn;
		String canType;
		String errorType;
		String idOperator;
		String idFrom;
		String idTo;
		String dlc;
		String dataOperator;
		String dataFrom;
		String dataTo;
		boolean isNormalCondition = false;

		// Logical vector layout: the error type (2) and format (21) are shared by all three
		// equations. The trigger-on, ID operator, from, to, data operator, from, to and DLC fields
		// sit at 0, 3-8, 22 for the first equation, at 25, 9-14, 23 for the second and at 26,
		// 15-20, 24 for the third.
		canType = logicalEventsVector.elementAt(1).toString();
		errorType = logicalEventsVector.elementAt(2).toString();
		String format = logicalEventsVector.elementAt(21).toString();
		triggerOn = logicalEventsVector.elementAt(0).toString();
		idOperator = logicalEventsVector.elementAt(3).toString();
		idFrom = logicalEventsVector.elementAt(4).toString();
		idTo = logicalEventsVector.elementAt(5).toString();
		dlc = logicalEventsVector.elementAt(22).toString();
		dataOperator = logicalEventsVector.elementAt(6).toString();
		dataFrom = logicalEventsVector.elementAt(7).toString();
		dataTo = logicalEventsVector.elementAt(8).toString();

		// The number base is set once here and applies to all three equations.
		if (format.equals("Hex"))
			numFormat = 16;
		else
			numFormat = 2;
		// isNormalCondition false selects the non-normal fallback rules in setRequiredParameter.
		setRequiredParameter(triggerOn, errorType, idOperator, idFrom, idTo,
				dlc, dataOperator, dataFrom, dataTo, equationNum,
				isNormalCondition);

		equationNum++;
		triggerOn = logicalEventsVector.elementAt(25).toString();
		idOperator = logicalEventsVector.elementAt(9).toString();
		idFrom = logicalEventsVector.elementAt(10).toString();
		idTo = logicalEventsVector.elementAt(11).toString();
		dlc = logicalEventsVector.elementAt(23).toString();
		dataOperator = logicalEventsVector.elementAt(12).toString();
		dataFrom = logicalEventsVector.elementAt(13).toString();
		dataTo = logicalEventsVector.elementAt(14).toString();

		setRequiredParameter(triggerOn, errorType, idOperator, idFrom, idTo,
				dlc, dataOperator, dataFrom, dataTo, equationNum,
				isNormalCondition);

		equationNum++;
		triggerOn = logicalEventsVector.elementAt(26).toString();
		idOperator = logicalEventsVector.elementAt(15).toString();
		idFrom = logicalEventsVector.elementAt(16).toString();
		idTo = logicalEventsVector.elementAt(17).toString();
		dlc = logicalEventsVector.elementAt(24).toString();
		dataOperator = logicalEventsVector.elementAt(18).toString();
		dataFrom = logicalEventsVector.elementAt(19).toString();
		dataTo = logicalEventsVector.elementAt(20).toString();

		setRequiredParameter(triggerOn, errorType, idOperator, idFrom, idTo,
				dlc, dataOperator, dataFrom, dataTo, equationNum,
				isNormalCondition);
	}

	private void normalTriggerSetup() {
		String triggerOn;
		String canType;
		String errorType;
		String idOperator;
		String idFrom;
		String idTo;
		String dlc;
		String dataOperator;
		String dataFrom;
		String dataTo;
		String format;
		int equationNumber = 0;
		boolean isNormalCondition = true;

		// Elementary vector layout: 0 trigger-on, 1 CAN type, 2 error type, 3-5 ID
		// operator/from/to, 6-8 data operator/from/to, 9 format, 10 DLC.
		triggerOn = normalEventsVector.elementAt(0).toString();
		canType = normalEventsVector.elementAt(1).toString();
		errorType = normalEventsVector.elementAt(2).toString();
		format = normalEventsVector.elementAt(9).toString();
		idOperator = normalEventsVector.elementAt(3).toString();
		idFrom = normalEventsVector.elementAt(4).toString();
		idTo = normalEventsVector.elementAt(5).toString();
		dlc = normalEventsVector.elementAt(10).toString();
		dataOperator = normalEventsVector.elementAt(6).toString();
		dataFrom = normalEventsVector.elementAt(7).toString();
		dataTo = normalEventsVector.elementAt(8).toString();

		if (format.equals("Hex")) {
			numFormat = 16;
		}

		else {
			numFormat = 2;
		}

		setRequiredParameter(triggerOn, errorType, idOperator, idFrom, idTo,
				dlc, dataOperator, dataFrom, dataTo, equationNumber,
				isNormalCondition);

		// Runs after setRequiredParameter so the user's CAN type overrides the type that setID
		// derived from the ID value.
		setCANType(canType, 0);
	}

	private void advancedTriggerSetup() {
		int equationNumber;
		int offset;
		int index;

		String triggerOn;
		String idOperator;
		String idFrom;
		String idTo;
		String dlc;
		String dataOperator;
		String dataFrom;
		String dataTo;
		String timerCounterOperator;
		String timer1Value;
		String timer2Value;
		String counter1Value;
		String counter2Value;
		String action1;
		String action2;
		String action3;
		String errorType = " ";
		boolean isNormalTrigger = false;

		// Format comes from the configuration and applies to all six equations.
		String canType = triggerConfig.getAdvTriggerCanType();
		String format = triggerConfig.getAdvTriggerFormatType();

		equationNumber = 0;
		if (format.equals("Hex"))
			numFormat = 16;
		else
			numFormat = 2;

		// Each equation reads a 16-field block: 0 trigger-on, 1 DLC, 2-4 ID operator/from/to, 5-7
		// data operator/from/to, 8 timer/counter operator, 9-10 timer values, 11-12 counter
		// values, 13-15 actions; sequence 1 holds its two blocks at 0 and 16.
		triggerOn = advSequence1EventsVector.elementAt(0).toString();
		idOperator = advSequence1EventsVector.elementAt(2).toString();
		idFrom = advSequence1EventsVector.elementAt(3).toString();
		idTo = advSequence1EventsVector.elementAt(4).toString();
		dlc = advSequence1EventsVector.elementAt(1).toString();
		dataOperator = advSequence1EventsVector.elementAt(5).toString();
		dataFrom = advSequence1EventsVector.elementAt(6).toString();
		dataTo = advSequence1EventsVector.elementAt(7).toString();
		timerCounterOperator = advSequence1EventsVector.elementAt(8)
				.toString();
		timer1Value = advSequence1EventsVector.elementAt(9).toString();
		timer2Value = advSequence1EventsVector.elementAt(10).toString();
		counter1Value = advSequence1EventsVector.elementAt(11).toString();
		counter2Value = advSequence1EventsVector.elementAt(12).toString();
		action1 = advSequence1EventsVector.elementAt(13).toString();
		action2 = advSequence1EventsVector.elementAt(14).toString();
		action3 = advSequence1EventsVector.elementAt(15).toString();

		// Timer and counter equations skip ID and data setup, but actions are set for every
		// equation.
		if (isTimerOrCounter(triggerOn)) {
			setTimerAndCounter(triggerOn, timerCounterOperator, timer1Value,
					timer2Value, counter1Value, counter2Value, equationNumber);
		} else {
			setRequiredParameter(triggerOn, errorType, idOperator, idFrom,
					idTo, dlc, dataOperator, dataFrom, dataTo, equationNumber,
					isNormalTrigger);
		}
		setTriggerActions(action1, action2, action3, equationNumber);

		equationNumber++;

		triggerOn = advSequence1EventsVector.elementAt(16).toString();
		idOperator = advSequence1EventsVector.elementAt(18).toString();
		idFrom = advSequence1EventsVector.elementAt(19).toString();
		idTo = advSequence1EventsVector.elementAt(20).toString();
		dlc = advSequence1EventsVector.elementAt(17).toString();
		dataOperator = advSequence1EventsVector.elementAt(21).toString();
		dataFrom = advSequence1EventsVector.elementAt(22).toString();
		dataTo = advSequence1EventsVector.elementAt(23).toString();
		timerCounterOperator = advSequence1EventsVector.elementAt(24)
				.toString();
		timer1Value = advSequence1EventsVector.elementAt(25).toString();
		timer2Value = advSequence1EventsVector.elementAt(26).toString();
		counter1Value = advSequence1EventsVector.elementAt(27).toString();
		counter2Value = advSequence1EventsVector.elementAt(28).toString();
		action1 = advSequence1EventsVector.elementAt(29).toString();
		action2 = advSequence1EventsVector.elementAt(30).toString();
		action3 = advSequence1EventsVector.elementAt(31).toString();

		if (isTimerOrCounter(triggerOn)) {
			setTimerAndCounter(triggerOn, timerCounterOperator, timer1Value,
					timer2Value, counter1Value, counter2Value, equationNumber);
		} else {
			setRequiredParameter(triggerOn, errorType, idOperator, idFrom,
					idTo, dlc, dataOperator, dataFrom, dataTo, equationNumber,
					isNormalTrigger);
		}
		setTriggerActions(action1, action2, action3, equationNumber);

		// Sequences 2 and 3 each give two equations from blocks at 0 and 16, so equationNumber
		// ends at 5 and all 18 action slots are written.
		offset = 0;
		for (index = 0; index < 2; index++) {
			equationNumber++;
			triggerOn = advSequence2EventsVector.elementAt(0 + offset)
					.toString();
			idOperator = advSequence2EventsVector.elementAt(2 + offset)
					.toString();
			idFrom = advSequence2EventsVector.elementAt(3 + offset).toString();
			idTo = advSequence2EventsVector.elementAt(4 + offset).toString();
			dlc = advSequence2EventsVector.elementAt(1 + offset).toString();
			dataOperator = advSequence2EventsVector.elementAt(5 + offset)
					.toString();
			dataFrom = advSequence2EventsVector.elementAt(6 + offset)
					.toString();
			dataTo = advSequence2EventsVector.elementAt(7 + offset).toString();
			timerCounterOperator = advSequence2EventsVector
					.elementAt(8 + offset).toString();
			timer1Value = advSequence2EventsVector.elementAt(9 + offset)
					.toString();
			timer2Value = advSequence2EventsVector.elementAt(10 + offset)
					.toString();
			counter1Value = advSequence2EventsVector.elementAt(11 + offset)
					.toString();
			counter2Value = advSequence2EventsVector.elementAt(12 + offset)
					.toString();
			action1 = advSequence2EventsVector.elementAt(13 + offset)
					.toString();
			action2 = advSequence2EventsVector.elementAt(14 + offset)
					.toString();
			action3 = advSequence2EventsVector.elementAt(15 + offset)
					.toString();

			if (isTimerOrCounter(triggerOn)) {
				setTimerAndCounter(triggerOn, timerCounterOperator,
						timer1Value, timer2Value, counter1Value, counter2Value,
						equationNumber);
			} else {
				setRequiredParameter(triggerOn, errorType, idOperator, idFrom,
						idTo, dlc, dataOperator, dataFrom, dataTo,
						equationNumber, isNormalTrigger);
			}
			setTriggerActions(action1, action2, action3, equationNumber);

			offset += 16;
		}

		offset = 0;
		for (index = 0; index < 2; index++) {
			equationNumber++;
			triggerOn = advSequence3EventsVector.elementAt(0 + offset)
					.toString();
			idOperator = advSequence3EventsVector.elementAt(2 + offset)
					.toString();
			idFrom = advSequence3EventsVector.elementAt(3 + offset).toString();
			idTo = advSequence3EventsVector.elementAt(4 + offset).toString();
			dlc = advSequence3EventsVector.elementAt(1 + offset).toString();
			dataOperator = advSequence3EventsVector.elementAt(5 + offset)
					.toString();
			dataFrom = advSequence3EventsVector.elementAt(6 + offset)
					.toString();
			dataTo = advSequence3EventsVector.elementAt(7 + offset).toString();
			timerCounterOperator = advSequence3EventsVector
					.elementAt(8 + offset).toString();
			timer1Value = advSequence3EventsVector.elementAt(9 + offset)
					.toString();
			timer2Value = advSequence3EventsVector.elementAt(10 + offset)
					.toString();
			counter1Value = advSequence3EventsVector.elementAt(11 + offset)
					.toString();
			counter2Value = advSequence3EventsVector.elementAt(12 + offset)
					.toString();
			action1 = advSequence3EventsVector.elementAt(13 + offset)
					.toString();
			action2 = advSequence3EventsVector.elementAt(14 + offset)
					.toString();
			action3 = advSequence3EventsVector.elementAt(15 + offset)
					.toString();

			if (isTimerOrCounter(triggerOn)) {
				setTimerAndCounter(triggerOn, timerCounterOperator,
						timer1Value, timer2Value, counter1Value, counter2Value,
						equationNumber);
			} else {
				setRequiredParameter(triggerOn, errorType, idOperator, idFrom,
						idTo, dlc, dataOperator, dataFrom, dataTo,
						equationNumber, isNormalTrigger);
			}
			setTriggerActions(action1, action2, action3, equationNumber);

			offset += 16;
		}

		// note which timers and counters are used by the trigger actions
		for (int k = 0; k < 18; k++) {
			// Only starting a timer (1, 2) or incrementing or decrementing a counter (7 and 9, 8
			// and 10) marks it used; stop or reset actions alone do not, so their values are not
			// read back.
			if (jTriggerAction[k] == 1) {
				isTimer1Used = true;
			} else if (jTriggerAction[k] == 2) {
				isTimer2Used = true;
			} else if ((jTriggerAction[k] == 7)
					|| (jTriggerAction[k] == 9)) {
				isCounter1Used = true;
			} else if ((jTriggerAction[k] == 8)
					|| (jTriggerAction[k] == 10))
				isCounter2Used = true;
		}
	}

	/**
	 * Any text other than "Standard" means extended (2).
	 */
	private void setCANType(String canType, int equationNum) {
		if (canType.equals("Standard")) {
			jCanType[equationNum] = 1;
		} else {
			jCanType[equationNum] = 2;
		}
	}

	/**
	 * Set the three trigger actions of an equation.
	 */
	private void setTriggerActions(String action1, String action2,
			String action3, int equationNumber) {
		int offset;

		// Equation 4, for example, fills action slots 12, 13 and 14.
		offset = equationNumber * 3;
		jTriggerAction[0 + offset] = getTriggerActionValue(action1);
		jTriggerAction[1 + offset] = getTriggerActionValue(action2);
		jTriggerAction[2 + offset] = getTriggerActionValue(action3);
	}

	/**
	 * Convert the String object for trigger actions to the appropriate int
	 * value
	 */
	private short getTriggerActionValue(String action) {
		String temp = "";
		short value = 0;

		// A label missing from the table makes get return null, and Integer.parseInt(null) throws
		// NumberFormatException.
		temp = (String) triggerActionTable.get(action);
		value = (short) Integer.parseInt(temp);
		return value;
	}

	/**
	 * Tells whether the trigger is on a timer or a counter.
	 */
	private boolean isTimerOrCounter(String triggerOn) {
		if ((triggerOn.equals("Timer #1")) || (triggerOn.equals("Timer #2"))
				|| (triggerOn.equals("Counter #1"))
				|| (triggerOn.equals("Counter #2")))
			return true;
		else
			return false;
	}

	/**
	 * If trigger on = Timer #1, then set timer #1, if trigger on = Timer #2,
	 * then set timer #2 etc.
	 */
	private void setTimerAndCounter(String triggerOn,
			String timerCounterOperator, String timer1Value,
			String timer2Value, String counter1Value, String counter2Value,
			int equationNum) {
		long value = 0;
		double timerValue = 0;
		// The operator code is stored for every equation routed here, even "None".
		jTimerCounterOperator[equationNum] = getOperatorValue(timerCounterOperator);

		// Timers and counters use trigger-on codes 14 to 17. Timer seconds are converted to 100 ns
		// ticks: 0.001 / 1e-07 rounds to 10000, and negative results are clamped to 0.
		if (triggerOn.equals("Timer #1")) {
			jTriggerOn[equationNum] = 14;
			timerValue = Double.parseDouble(timer1Value.trim());
			value = Math.round(timerValue / 1e-07);
			if (value < 0)
				value = 0;
			jTimer1[equationNum] = value;
		} else if (triggerOn.equals("Timer #2")) {
			jTriggerOn[equationNum] = 15;
			timerValue = Double.parseDouble(timer2Value.trim());
			value = Math.round(timerValue / 1e-07);
			if (value < 0)
				value = 0;
			jTimer2[equationNum] = value;
		} else if (triggerOn.equals("Counter #1")) {
			jTriggerOn[equationNum] = 16;
			// Counter text is parsed as a double and truncated, so "12.7" gives 12.
			value = (int) Double.parseDouble(counter1Value.trim());
			if (value < 0)
				value = 0;
			jCounter1[equationNum] = value;
		} else if (triggerOn.equals("Counter #2")) {
			jTriggerOn[equationNum] = 17;
			value = (int) Double.parseDouble(counter2Value.trim());
			if (value < 0)
				value = 0;
			jCounter2[equationNum] = value;
		} else if (triggerOn.equals("None"))
			jTriggerOn[equationNum] = 18;
	}

	private void setRequiredParameter(String triggerOn, String errorType,
			String idOperator, String idFrom, String idTo, String dlc,
			String dataOperator, String dataFrom, String dataTo,
			int equationNum, boolean isNormalTrigger) {
		// Trigger-on codes 1 to 13 cover message, ID, data, frame types, error kinds and overload,
		// and 18 means None; an unmatched label leaves the code from an earlier configuration in
		// place.
		if (triggerOn.equals("CAN Message")) {
			jTriggerOn[equationNum] = 1;
		} else if (triggerOn.equals("ID")) {
			setID(idOperator, idFrom, idTo, equationNum);
			jTriggerOn[equationNum] = 2;

		} else if (triggerOn.equals("Data")) {
			setData(dataOperator, dataFrom, dataTo, equationNum);
			jTriggerOn[equationNum] = 3;

		} else if (triggerOn.equals("ID and Data")) {
			setID(idOperator, idFrom, idTo, equationNum);
			setData(dataOperator, dataFrom, dataTo, equationNum);
			jTriggerOn[equationNum] = 4;

		} else if (triggerOn.equals("Data Frame")) {
			setID(idOperator, idFrom, idTo, equationNum);
			setData(dataOperator, dataFrom, dataTo, equationNum);
			// A DLC with an X, or an empty one, means any length, so the equation is sent as
			// ID-and-data (4) rather than data frame (5).
			if ((dlc.toUpperCase().indexOf("X") != -1) || dlc.length() == 0) {
				jTriggerOn[equationNum] = 4;
			} else {
				setDLC(dlc, equationNum);
				jTriggerOn[equationNum] = 5;
			}

		} else if (triggerOn.equals("Remote Frame")) {
			setID(idOperator, idFrom, idTo, equationNum);
			jTriggerOn[equationNum] = 6;

		} else if (triggerOn.equals("Error Frame")) {
			// Only CRC, Form and ACK errors carry an ID condition.
			if ((errorType.equals("CRC")) || (errorType.equals("Form"))
					|| (errorType.equals("ACK"))) {
				setID(idOperator, idFrom, idTo, equationNum);
			}

			if (errorType.equals("Active")) {
				jTriggerOn[equationNum] = 7;
			} else if (errorType.equals("Passive")) {
				jTriggerOn[equationNum] = 8;
			} else if (errorType.equals("CRC")) {
				jTriggerOn[equationNum] = 9;
			} else if (errorType.equals("Any")) {
				jTriggerOn[equationNum] = 10;
			} else if (errorType.equals("Form")) {
				jTriggerOn[equationNum] = 11;
			} else if (errorType.equals("ACK")) {
				jTriggerOn[equationNum] = 12;
			}
		} else if (triggerOn.equals("Overload Frame"))
			jTriggerOn[equationNum] = 13;
		else if (triggerOn.equals("None"))
			jTriggerOn[equationNum] = 18;

		// fall back to a simpler trigger when the ID or data is all don't-care
		if (!isNormalTrigger) {
			// Non-normal rules: an ID trigger with no usable ID becomes any CAN message (1).
			if (jTriggerOn[equationNum] == 2) {
				if (!jIdRequired[equationNum]) {
					jTriggerOn[equationNum] = 1;
				}
			}

			// For ID-and-data, all eight mask bytes zero means the data is all don't-care: with no
			// ID this falls back to 1, and with an ID to 2 (ID only). The mask bytes checked are
			// the ones setData wrote for this equation.
			if (jTriggerOn[equationNum] == 4) {
				if (!jIdRequired[equationNum]) {
					int offset = equationNum * 8;
					int count = 0;
					for (int index = 0; index < 8; index++) {
						if (jDataMask[index + offset] != 0) {
							break;
						} else {
							count++;
						}
					}
					if (count == 8) {
						jTriggerOn[equationNum] = 1;
					}
				} else { // if CAN ID is valid and Data is Invalid
					int offset = equationNum * 8;
					int count = 0;
					for (int index = 0; index < 8; index++) {
						if (jDataMask[index + offset] != 0) {
							break;
						} else {
							count++;
						}
					}
					if (count == 8) {
						jTriggerOn[equationNum] = 2;
					}
				}
			}

		} else {
			// Normal rules: ID-and-data with an all-zero mask becomes ID-only (2) whether or not
			// an ID is required, and data-only with an all-zero mask becomes any message (1).
			if (jTriggerOn[equationNum] == 4) {
				int offset = equationNum * 8;
				int count = 0;
				for (int index = 0; index < 8; index++) {
					if (jDataMask[index + offset] != 0) {
						break;
					} else {
						count++;
					}
				}
				if (count == 8) {
					jTriggerOn[equationNum] = 2;
				}
			}

			if (jTriggerOn[equationNum] == 3) {
				int offset = equationNum * 8;
				int count = 0;
				for (int index = 0; index < 8; index++) {
					if (jDataMask[index + offset] != 0) {
						break;
					} else {
						count++;
					}
				}
				if (count == 8) {
					jTriggerOn[equationNum] = 1;
				}
			}
		}
	}

	/**
	 * Same table lookup as actions; an unknown operator throws NumberFormatException.
	 */
	private short getOperatorValue(String operator) {
		String temp = "";
		short value = 0;

		temp = (String) operatorTable.get(operator);
		value = (short) Integer.parseInt(temp);
		return value;
	}

	private void setID(String idOperator, String idFrom, String idTo, int equationNum) {
		// Starts as required and standard, then the parsed lower bound decides: hex "7FF" (2047)
		// stays standard, while "800" (2048) becomes extended.
		jIdRequired[equationNum] = true;
		jCanType[equationNum] = 1;
		jIdOperator[equationNum] = getOperatorValue(idOperator);
		int value = (int) getValueForString(idFrom);
		if (value == -1) { // Invalid Value
			jIdRequired[equationNum] = false;
		} else {
			if (value > 2047) {
				jCanType[equationNum] = 2;
			} else {
				jCanType[equationNum] = 1;
			}
			jIdFrom[equationNum] = value;
		}

		// Range operators also parse the upper bound. A -1 there clears the requirement, and the
		// bound can only promote the type to extended when the lower bound left it standard and
		// required.
		if (idOperator.equals("Is In") || idOperator.equals("Is Not In")) {
			value = (int) getValueForString(idTo);
			if (value == -1) {
				jIdRequired[equationNum] = false;
			} else {
				if(jIdRequired[equationNum] && jCanType[equationNum] == 1) {
					if (value > 2047) {
						jCanType[equationNum] = 2;
					} else {
						jCanType[equationNum] = 1;
					}
				}	
				jIdTo[equationNum] = value;
			}
		}
	}


	/**
	 * Parses a number in the current number format, skipping other
	 * characters; returns -1 if the text is empty or contains an X.
	 */
	private long getValueForString(String text) {
		// Digits are read from the right while multiply grows by numFormat at each step; a
		// non-digit divides multiply and then multiplies it back, so separators are skipped. Hex
		// "1A3" gives 3×1 + 10×16 + 1×256 = 419, and "1 A3" gives the same.
		long value = 0;
		int strlen = text.length();
		long multiply = 1;
		int digit = 0;
		int validCharLoc = -1;

		// Uppercasing lets the X check below catch a lowercase x too.
		text = text.toUpperCase();
		
		if (text.length() == 0) {
			return -1;
		}

		if (text.indexOf("X") != -1) {
			return -1;
		}
		
		for (int index = 0; index < strlen; index++) {
			digit = text.charAt(strlen - index - 1);

			if ((digit >= '0') && (digit <= '9')) {
				digit = digit - 48;
				value += digit * multiply;
			} else if ((digit >= 'A') && (digit <= 'F')) {
				digit = digit - 65 + 10;
				value += digit * multiply;
			} else if ((digit >= 'a') && (digit <= 'f')) {
				digit = digit - 97 + 10;
				value += digit * multiply;
			} else {
				multiply = multiply / numFormat;
			}
			multiply = multiply * numFormat;
		}
		return value;
	}

	private void setData(String dataOperator, String dataFrom, String dataTo,
			int equationNum) {
		// All eight mask bytes start at 255, meaning every bit is compared, and getValueForData
		// then narrows them.
		int offset = equationNum * 8;
		short[] value = new short[8];

		for (int index = 0; index < 8; index++) {
			jDataMask[index + offset] = 255;
		}
		jDataOperator[equationNum] = getOperatorValue(dataOperator);
		value = getValueForData(dataFrom, equationNum);
		for (int index = 0; index < 8; index++) {
			jDataFrom[offset + index] = value[index];
		}

		// The upper data bound is parsed only for range operators; it goes through getValueForData
		// for the same equation, so its X digits further AND into the mask and its unused leading
		// bytes zero those mask bytes again.
		if (dataOperator.equals("Is In") || dataOperator.equals("Is Not In")) {
			value = getValueForData(dataTo, equationNum);

			for (int index = 0; index < 8; index++) {
				jDataTo[offset + index] = value[index];
			}
		}
	}

	/**
	 * Parses the data bytes, filling from the last byte backwards, and
	 * narrows the data mask; X digits are don't-care, unused bytes are
	 * masked out.
	 */
	private short[] getValueForData(String data, int equationNum) {
		short[] retValue = new short[8];
		int offset = equationNum * 8;
		int strlen;
		int totalCount;
		int byteLength;
		int digit = 0;
		int multiply;
		int value;
		int maskValue;
		int currentIndex;
		int remainCount;

		// Digits accumulate left to right: hex takes two digits per byte with mask nibble 15,
		// binary eight digits per byte with mask bit 1. A byte closes after byteLength digits or
		// at the last character and is stored from index 7 downwards, so the data is
		// right-aligned.
		multiply = numFormat;
		value = 0;
		maskValue = 0;
		strlen = data.length();
		currentIndex = 7;

		byteLength = 2;
		int maskMultiplier = 15;

		if (numFormat == 2) {
			byteLength = 8;
			maskMultiplier = 1;
		}
		totalCount = 0;
		for (int index = 0; index < strlen; index++) {
			totalCount++;
			digit = data.charAt(index);
			if ((digit >= '0') && (digit <= '9')) {
				digit = digit - 48;
				value = value * multiply + digit;
				maskValue = maskValue * multiply + maskMultiplier;
			} else if ((digit >= 'A') && (digit <= 'F')) {
				digit = digit - 65 + 10;
				value = value * multiply + digit;
				maskValue = maskValue * multiply + maskMultiplier;
			} else if ((digit >= 'a') && (digit <= 'f')) {
				digit = digit - 97 + 10;
				value = value * multiply + digit;
				maskValue = maskValue * multiply + maskMultiplier;
			} else if ((digit == 'x') || (digit == 'X')) {
				value = value * multiply + 0;
				maskValue = maskValue * multiply + 0;
			} else {
				// Other characters, such as spaces, do not count toward the byte.
				totalCount--;
			}

			if ((totalCount == byteLength) || (index == strlen - 1)) {
				// ANDed, so the 255 preset from setData can only narrow.
				jDataMask[currentIndex + offset] &= maskValue;
				retValue[currentIndex] = (short)value;
				value = 0;
				maskValue = 0;
				currentIndex--;
				totalCount = 0;
			}
		}

		// Hex "12 34" stores 0x12 in byte 7 and 0x34 in byte 6 (closed at the last character),
		// leaving currentIndex at 5; bytes 5 to 0 are then zeroed with mask 0, so only two bytes
		// are compared. A partial last group such as "123" puts 3 in byte 6 with mask 15.
		remainCount = currentIndex;

		if (currentIndex < 8) {

			for (int index = 0; index <= remainCount; index++) {
				retValue[currentIndex] = 0;
				jDataMask[currentIndex + offset] = 0;
				currentIndex--;
			}
		}
		return retValue;
	}

	private void setDLC(String dlc, int equationNum) {
		// Parsed in the current numFormat; a negative result (empty text or an X) becomes 8.
		short value = (short) (int) getValueForString(dlc);

		if (value < 0) {
			value = 8;
		}

		jDlc[equationNum] = value;
	}

	/**
	 * Calculate the sample point location in quanta, the SJW and the actual
	 * sample point.
	 */
	public void calculateSamplePoint() {
		// The percentage is turned into quanta rounding up: 75% of 20 quanta is ceil(15.0) = 15,
		// so Tseg2 = 5 and the actual point is 15/20 = 75%. SJW is 3 up to 25 quanta, then 3/25 of
		// the quanta rounded: 50 quanta give 6.
		double samplePointLoc = VNMApp.getApplication()
				.getTriggerSetupConfiguration().getFromSamplePoint();
		int synchSegment = getSynchSegment();
		int samplePointLocInQunta = (int) Math.ceil((samplePointLoc
				* numOfQunta) / 100);
		int Tseg2 = numOfQunta - samplePointLocInQunta;
		int Tseg1 = numOfQunta - (Tseg2 + synchSegment);
		samplePointLocationActual = ((double) samplePointLocInQunta / numOfQunta) * 100;
		int sjw = 3;
		if (numOfQunta > 25) {
			sjw = (int) Math.round(((double) 3 * numOfQunta) / 25);
		}
		jSamplePointLocation = samplePointLocInQunta;
		jSjw = (short) sjw;
		// When Tseg2 is below SJW, a modal dialog blocks the calling thread; Yes stops the
		// sequencer, but the values already stored are still sent by the caller.
		if (Tseg2 < sjw) {

			int selection = JOptionPane.showConfirmDialog(VNMMasterPanel
					.getVNMMasterPanel(),	"TSEG2 is less than SJW.\n Would you like to change the Sample Point and run the measurement again?","Vertical Setting", JOptionPane.YES_NO_OPTION);
			if (selection == JOptionPane.YES_OPTION) {
				VNMApp.getApplication().getSequencer()
						.stopSequencing();
			}
		}
		
	}

	/**
	 * Bands of 25 quanta: 1 up to 37, 2 for 38 to 62, and one more per band, reaching 10 above
	 * 237; for example, 50 gives 2 and 100 gives 4.
	 */
	private int getSynchSegment() {
		int synchSegment = 0;
		if (numOfQunta <= 37) {
			synchSegment = 1;
		} else if ((numOfQunta >= 38) && (numOfQunta <= 62)) {
			synchSegment = 2;
		}

		else if ((numOfQunta >= 63) && (numOfQunta <= 87)) {
			synchSegment = 3;
		}

		else if ((numOfQunta >= 88) && (numOfQunta <= 112)) {
			synchSegment = 4;
		}

		else if ((numOfQunta >= 113) && (numOfQunta <= 137)) {
			synchSegment = 5;
		}

		else if ((numOfQunta >= 138) && (numOfQunta <= 162)) {
			synchSegment = 6;
		}

		else if ((numOfQunta >= 163) && (numOfQunta <= 187)) {
			synchSegment = 7;
		}

		else if ((numOfQunta >= 188) && (numOfQunta <= 212)) {
			synchSegment = 8;
		}

		else if ((numOfQunta >= 213) && (numOfQunta <= 237)) {
			synchSegment = 9;
		}

		else {
			synchSegment = 10;
		}

		return synchSegment;
	}



	/**
	 * read the value of Timer and Counter
	 */
	public void readTimerAndCounterValues() throws VNMException {
		long retValue = 0;
	    try {
	    	// Reads only what the last advanced setup marked as used; codes 14 to 17 match the
	    	// trigger-on codes for the timers and counters. Timer ticks count 100 ns, less one
	    	// tick: 10000 ticks give 0.0009999 s, clamped at zero.
	    	if (isTimerCounterUsed) {
	    		if (isTimer1Used) {
	    			retValue = hwa.readTimerCounterValue(14);
	    			timer1Value = retValue * 1e-07;
	    			timer1Value -= 1e-07;
	    			if (timer1Value < 0) {
	    				timer1Value = 0;
	    			}
	    		}

	    		if (isTimer2Used) {
	    			retValue = hwa.readTimerCounterValue(15);
	    			timer2Value = retValue * 1e-07;
	    			timer2Value -= 1e-07;
	    			if (timer2Value < 0) {
	    				timer2Value = 0;
	    			}
	    		}

	    		if (isCounter1Used) {
	    			retValue = hwa.readTimerCounterValue(16);
	    			counter1Value = retValue;
	    		}

	    		if (isCounter2Used) {
	    			retValue = hwa.readTimerCounterValue(17);
	    			counter2Value = retValue;
	    		}
	    	}
	    } catch (VNMException ex) {
			throw new VNMException("801");
		}
	}

	
	/**
	 * set the Number of qunta
	 */
	public void setNumberOfQunta(int numOfQunta) {
		// Overwritten by the next setDataRate.
		this.numOfQunta = numOfQunta;
	}
	
	/**
	 * return the Number of qunta (read from the hardware) 
	 */
	public int getNumberOfQunta() {
		return numOfQunta;
	}
	
	/**
	 * return the actual data rate (read from the hardware) 
	 */
	public int getActualDataRate() {
		return actualDataRate;
	}
	

	/**
	 * return the actual sample point 
	 */
	public double getSamplePointLocationActual() {
		return samplePointLocationActual;
	}

	protected boolean isStopRequested() {
		return VNMApp.getApplication().getSequencer().isStopRequested();
	}

	public boolean getIsTimerCounterUsed() {
		return isTimerCounterUsed;
	}

	public void setIsTimerCounterUsed(boolean isTimerCounterUsed) {
		this.isTimerCounterUsed = isTimerCounterUsed;
	}

	public long getCounter1Value() {
		return counter1Value;
	}

	public long getCounter2Value() {
		return counter2Value;
	}

	public double getTimer1Value() {
		return timer1Value;
	}

	public double getTimer2Value() {
		return timer2Value;
	}

	public boolean isIsCounter1Used() {
		return isCounter1Used;
	}

	public boolean isIsCounter2Used() {
		return isCounter2Used;
	}

	public boolean isIsTimer1Used() {
		return isTimer1Used;
	}

	public boolean isIsTimer2Used() {
		return isTimer2Used;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public String getHardwareSerialNo() {
				// Only this getter triggers the hardware info read, so the version getters return
				// "--" until it has succeeded once; failures are swallowed and the previous value
				// is returned.
				try{
					initializeHwardwareInfo();
				} catch (VNMException e) {
					
				}	
		
		return hardwareSerialNo;
	}
	public String getHardwareVersion() {
		return hardwareVersion;
	}

	// stores the license keys, each char offset by the license polynomial
	private void saveATMLicenseKey(String currentLicenceVal) {
		// The whole file is rewritten: the in-memory text gains the new pair, then each character
		// is written as an int minus the next LICENSE_POLYNOMIAL entry, cycling from the first.
		// readATMLicenceKey adds the same entries back starting from index 0, so the two loops
		// must stay in step; write failures are ignored and the key then exists only in memory.
		FileOutputStream fileOutStream = null;
		String fileName = DefaultValues.DEFAULT_VNM_PROG_DIRECTORY
				+ File.separator + "reg.dat";
		int j = 0;
		savedLicenseKey = savedLicenseKey.concat("" + currentLicenceVal);
		
		try {
			fileOutStream = new FileOutputStream(fileName);
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fileOutStream,512000));

			for (int i = 0; i < savedLicenseKey.length(); i++) {
				j = j % Constants.LICENSE_POLYNOMIAL.length;
				dos.writeInt(savedLicenseKey.charAt(i)- Constants.LICENSE_POLYNOMIAL[j]);
				j++;
			}
			dos.flush();
			// Flushing dos first pushes the buffered ints to fileOutStream before it is closed.
			fileOutStream.close();
		
		} catch (Throwable e) {
			;
		}
	}

	private String readATMLicenceKey() {
		FileInputStream fileInStream = null;
		String fileName = DefaultValues.DEFAULT_VNM_PROG_DIRECTORY
				+ File.separator + "reg.dat";
		String retVal = "";
		int j = 0;
		int tempVal = 0;

		try {
			fileInStream = new FileInputStream(fileName);
	 		DataInputStream dis = new DataInputStream(new BufferedInputStream(fileInStream,512000));
	 		// Reads at most 1000 ints; at end of file readInt throws EOFException, which is caught
	 		// below, so retVal holds the characters read so far. A missing file yields an empty
	 		// string and no license entries.
	 		for (int i = 0; i<1000; i++) {
				j = j % Constants.LICENSE_POLYNOMIAL.length;
				tempVal = dis.readInt()+ Constants.LICENSE_POLYNOMIAL[j];
				retVal = retVal.concat(""+ (char)tempVal);
				j++;
			}
			fileInStream.close();
		} catch (Throwable e) {
			;
		}
		return retVal;
	}

	/**
	 * PropertyChangeSupport skips the event when the old and new keys are equal and non-null.
	 */
	public void setLicenceKey(String licenceKey) {
		String oldValue = this.licenceKey;
		this.licenceKey = licenceKey;
		firePropertyChange(PROP_LICENSE_VALUE, oldValue, licenceKey);
	}

	/**
	 * Add PropertyChangeListener.
	 * 
	 * @param listener
	 */
	public void addPropertyChangeListener(String propertyName, 
	    PropertyChangeListener listener) {
		propertyChange.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove PropertyChangeListener.
	 * 
	 * @param listener
	 */
	public void removePropertyChangeListener(String propertyName,
	    PropertyChangeListener listener) {
		propertyChange.removePropertyChangeListener(propertyName, listener);
	}
	
	   /**
     * Handles the option chosen in the license dialog
     */
    public void setOption(int option) {
    	// Option 0 tries the typed key: false marks it invalid, and success marks it valid and
    	// remembers it; a hardware failure marks it valid but sets showError. Options 2 and -1
    	// restore the last good key, and other values leave validLicenseKey unchanged. showError
    	// is false unless that failure occurs.
    	this.option = option;
		showError = false;
    	if(option == 0) {
		      try {
			    if (!downloadLicenceKey())
					validLicenseKey = false; 
			    else{
				    validLicenseKey = true;
					licenceKeyCopy = licenceKey;
			   }
			} catch (VNMException ex) {
				validLicenseKey = true;
				showError = true;
  			}
		}
    	else if(option == 2 || option == -1) {
			validLicenseKey = true;
			setLicenceKey(licenceKeyCopy);
		}		
       // The old value is null, so listeners receive this event on every call.
       firePropertyChange(PROPERTY_OPTION, null, new Integer(option));
    }

	public void firePropertyChange(String propertyName, Object oldValue,
	    Object newValue) {
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	public boolean downloadLicenceKey()  throws VNMException{
		long[] licenseValue = new long[10];
		boolean retVal = false;
		String serialNo = "";
		int serialNoValue = 0;
		int returnValue = 0;
       
		// Whitespace is removed first; the key must then be exactly 32 characters with no X. It is
		// split into four 32-bit words with numFormat forced to 16, which stays in effect for
		// later parsing.
		String licKey = removeSpaces(licenceKey);
		try {
			if(licKey.length() != 32) {
				return false;
			}
			if (licKey.toUpperCase().indexOf("X") != -1) {
				return false;
			}
			int j = 0;
			int k = 8;
			for (int i = 0; i < 4; i++) {	
				String keyPart = licKey.substring(j, j + 8);
				j += 8;
				numFormat = 16;
				licenseValue[i] = getValueForString(keyPart);
			}
			
			// Any positive hardware result returns true, but only a result of 1 records and saves
			// the key below.
			returnValue = hwa.setATMLicenseKey(licenseValue);
			serialNoValue = hwa.readHardwareInfo(1);
			serialNo += serialNoValue;
			if(returnValue > 0)
				retVal = true;
		  
        } catch (VNMException ex) {
			throw new VNMException("801");
        }
		
		// Appended at licenseKeyCount, within the 25-entry capacity of the serial and key-word
		// arrays.
		if(returnValue == 1) {
			if (licenseKeyCount<0) {
				licenseKeyCount = 0;	
			} 
			licenseSerialNo[licenseKeyCount] = serialNoValue;
			int j = licenseKeyCount * 4;
			for (int i = 0; i<4; i++) {
				licenseKeyValue[j+i] = licenseValue[i];
			}
			licenseKeyCount++;
			// Written as serial, then key, separated by two spaces, matching the token pairs that
			// initializeATMLicenseKey reads at startup.
			saveATMLicenseKey("" + serialNo + "  " + licKey + "  ");
		}
		return retVal;
	}
	/**
	 * StringTokenizer's default delimiters are space, tab, newline, carriage return and form feed,
	 * so "a b\tc" becomes "abc".
	 */
	private String removeSpaces(String value) {
		String newValue = "";
		StringTokenizer st = new StringTokenizer(value);

		while (st.hasMoreTokens()) {

			newValue = newValue.concat("" + st.nextToken());
		}
		value = newValue;
		return value;
	}

	
	public boolean isValidLicenseKey() {
		return validLicenseKey; 
	}

	public void validateATMLicense() throws VNMException {
		// A negative result throws "801", zero throws "802", and a positive result returns
		// normally.
		int retVal = hwa.isValidLicenseKey();
		
		if (retVal < 0) {
			throw new VNMException("801");
		}
		if (retVal == 0) {
			throw new VNMException("802");
		}
	}
	public boolean isShowError(){
		return showError;
	}
	public String getCurrentLicenseValueString() {
		// Matches the hardware serial (0 if the read fails) against the loaded entries, and the
		// last match wins. The string is cached only after a match, so with no match each call
		// reads the hardware again and returns "Not available".
		if (!currentLicenseValueStringPresent) {
			int serialNoValue = 0;
			try {
				serialNoValue = hwa.readHardwareInfo(1);
		    } catch(VNMException ex) { }

			for (int i = 0; i<licenseKeyCount; i++) {
				int j = i * 4;
				if (serialNoValue == licenseSerialNo[i]) {
					currentLicenseValueString = "" + addZerosToString(licenseKeyValue[j])
							+ " - "
							+ addZerosToString(licenseKeyValue[j+1]) + " - "
							+ addZerosToString(licenseKeyValue[j+2]) + " - "
							+ addZerosToString(licenseKeyValue[j+3]);
					currentLicenseValueStringPresent = true;
				}
			}
		}
		return currentLicenseValueString;
	}
	// formats the value as 8 hex digits
	private String addZerosToString(long val) {
		// Pads to eight hex digits, so 255 becomes "000000FF"; values above 0xFFFFFFF are printed
		// unpadded, and key words parsed from eight hex digits never need more than eight.
		String retVal = "";
		if (val <= 15) {
			retVal = retVal + "0000000"
			+ Long.toHexString(val).toUpperCase();
		} else if (val <= 255) {
			retVal = retVal + "000000"
			+ Long.toHexString(val).toUpperCase();
		}else if (val <= 4095) {
			retVal = retVal + "00000"
			+ Long.toHexString(val).toUpperCase();
		}else if (val <= 65535) {
			retVal = retVal + "0000"
			+ Long.toHexString(val).toUpperCase();
		}else if (val <= 1048575) {
			retVal = retVal + "000"
			+ Long.toHexString(val).toUpperCase();
		}else if (val <= 16777215) {
			retVal = retVal + "00"
			+ Long.toHexString(val).toUpperCase();
		}else if (val <=268435455) {
			retVal = retVal + "0"
			+ Long.toHexString(val).toUpperCase();
		}else {
			retVal = retVal + Long.toHexString(val).toUpperCase();
		}

		return retVal;
	}

	/** Sets up the scope's CAN trigger for decoding */
	public void dpoCANtriggerForDecoding() {
		String idValue    = "";
		String dataValue  = "";
		String format     = "Hex";
		String trigOnValue  = null;
		String canType      = "Standard";
		String probeType;
		String errorType;
		String busType;
		String busSrc;
		String dataDirection = "Either";
		
		// The source and threshold are found before the trigger type is set; the threshold
		// measurement leaves the measurement system's immediate source and type changed.
		String canDataSrc = findCANDataSource();
		
		TriggerSetupConfiguration trigConfig = VNMApp.getApplication().getTriggerSetupConfiguration();
		double dataThreshold  = findCANdataThreshold(canDataSrc);
		aTriggerInterface.setATriggerType("CAN");
		
		trigOnValue = trigConfig.getTriggerOnIT();
		idValue     = trigConfig.getIdIT();
		dataValue   = trigConfig.getDataIT();
		format      = trigConfig.getCanFormatIT();
		canType     = trigConfig.getCanTypeIT();
		dataDirection = trigConfig.getDataDirection();
		errorType   = trigConfig.getCanErrorTypeIT();
		
		probeType   = VNMApp.getApplication().getCommonConfiguration().getProbeType();
		busSrc      = VNMApp.getApplication().getCommonConfiguration().getBus1Source();
		busType     = VNMApp.getApplication().getCommonConfiguration().getBus1Type();

		// After spaces are removed, an empty ID becomes "XX X", and any X then collapses the whole
		// ID to "X". Data is not collapsed, and empty data becomes eight don't-care bytes.
		idValue = removeSpaces(idValue);
		if (idValue.length() <= 0) {
			idValue = "XX X";
		}
		if(idValue.indexOf("X") >= 0)
			idValue = "X";
			
		dataValue = removeSpaces(dataValue);
		if (dataValue.length() <= 0) {
			dataValue = "XX XX XX XX XX XX XX XX";
		}
	
		// Low-high buses whose source has no "-" use the CANL probe; any remaining "Single-Ended"
		// probe becomes CANH.
		if ((busType.equals("CAN-DW-LH"))|| (busType.equals("CAN-Fault-T-LH"))){
			if (busSrc.indexOf("-") < 0) {
				probeType = "CANL";
			} 
		}

		if(probeType.equals("Single-Ended"))
			probeType = "CANH";
		
		aTriggerInterface.setCANProbe(probeType);
		
		// map the data direction to the scope's terms
		if (dataDirection.equals("Either")){
			dataDirection = "NOCARE";
		} else if (dataDirection.equals("Remote Frame")){
			dataDirection = "Read";
		} else if (dataDirection.equals("Data Frame")) {
			dataDirection = "Write";
		}
		
		aTriggerInterface.setCANSource(canDataSrc);
		aTriggerInterface.setCANLevel(dataThreshold);
			
		double dataRate = VNMApp.getApplication().getCommonConfiguration().getBus1DataRate();
		aTriggerInterface.setCANDataRate(dataRate);
			
			// On CAN Message
		if (trigOnValue.equals("CAN Message")) {
				aTriggerInterface.setCANCondition("SOF");
			} else if (trigOnValue.equals("FRAME")) {
					aTriggerInterface.setCANCondition("FRAME");
					aTriggerInterface.setCANFrame(errorType);
			} else if (trigOnValue.equals("ID")){
					aTriggerInterface.setCANCondition("identifier");
					aTriggerInterface.setCANIdMode(canType);
					aTriggerInterface.setCANFormat(format);
					aTriggerInterface.setCANIdentifier(idValue);
					aTriggerInterface.setCANDataDirection(dataDirection);
			} else if (trigOnValue.equals("Data")){
					aTriggerInterface.setCANCondition("Data");
					aTriggerInterface.setCANFormat(format);
					aTriggerInterface.setCANData(dataValue);
			} else if (trigOnValue.equals("ID and Data")){
					aTriggerInterface.setCANCondition("IDANDDATA");
					aTriggerInterface.setCANIdMode(canType);
					aTriggerInterface.setCANFormat(format);
					aTriggerInterface.setCANIdentifier(idValue);
					aTriggerInterface.setCANData(dataValue);
			} else if (trigOnValue.equals("EOF")){
					aTriggerInterface.setCANCondition("EOF");    		
			} else if (trigOnValue.equals("Missing Ack")){
					aTriggerInterface.setCANCondition("ACKMISS");    		
			}
		}
	
	/**
	 * Measurement variant: always triggers on the identifier from getIdForFFIT in hex, using the
	 * same probe, source, level and rate setup as the decoding trigger.
	 */
	public void dpoCANtriggerForMeas() {
		String id;
		String canType = "Standard";
		String busType;
		String busSrc;
		String canSignalType;
		String dataDirection = "Either";

		String canDataSrc = findCANDataSource();
		double dataThreshold  = findCANdataThreshold(canDataSrc);
		
		busType = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
		busSrc = VNMApp.getApplication().getCommonConfiguration().getBus1Source();
		aTriggerInterface.setATriggerType("CAN");
		
		canSignalType = VNMApp.getApplication().getCommonConfiguration().getProbeType();

		if ((busType.equals("CAN-DW-LH"))|| (busType.equals("CAN-Fault-T-LH"))){
			if (busSrc.indexOf("-") < 0) {
				canSignalType = "CANL";
			} 
		}
		
		if(canSignalType.equals("Single-Ended"))
			canSignalType = "CANH";

		aTriggerInterface.setCANProbe(canSignalType);
		aTriggerInterface.setCANSource(canDataSrc);
		aTriggerInterface.setCANLevel(dataThreshold);
			
		double dataRate = VNMApp.getApplication().getCommonConfiguration().getBus1DataRate();
		aTriggerInterface.setCANDataRate(dataRate);
			
		aTriggerInterface.setCANCondition("identifier");
		
		dataDirection = triggerConfig.getDataDirection();
		// map the data direction to the scope's terms
		if (dataDirection.equals("Either")){
			dataDirection = "NOCARE";
		} else if (dataDirection.equals("Remote Frame")){
			dataDirection = "Read";
		} else if (dataDirection.equals("Data Frame")) {
			dataDirection = "Write";
		}
		
		aTriggerInterface.setCANDataDirection(dataDirection); 

		aTriggerInterface.setCANFormat ("Hex");
			
		id = triggerConfig.getIdForFFIT();
		id = removeSpaces(id);
		canType = "Standard";
		// Length is counted after spaces are removed: more than three characters means Extended,
		// so "7FF" stays standard and "1FFFF" is extended.
		if(id.length() > 3)
				canType = "Extended";
			
		aTriggerInterface.setCANIdMode(canType);
		aTriggerInterface.setCANIdentifier(id); 
	}
	
	// threshold half way between the low and high level of the source
	private double findCANdataThreshold(String src){
		// Threshold is the midpoint of the LOW and HIGH readings: low 1.5 and high 3.5 give 2.5.
		// The measurement system is left on this source with type HIGH.
		double dataThreshold = 0;

		
		ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
		MeasurementSystemInterface measInterface = theRegistry.getMeasurementSystemProxy();

		measInterface.setImmediateSource1(src);
		measInterface.setImmediateType("LOW");
		double min = measInterface.getImmediateValue();
		measInterface.setImmediateType("HIGH");
		double max = measInterface.getImmediateValue();
		
		double pk2pk = Math.abs(max - min);
		dataThreshold = pk2pk/2 + min;
		 
		return dataThreshold;
	}
	
	
	private String findCANDataSource(){
		String busSrc = VNMApp.getApplication().getCommonConfiguration().getBus1Source();
		String busType = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
		String probeType = VNMApp.getApplication().getCommonConfiguration().getProbeType();
		String dataSource;

		// For single-ended probes on buses other than single-wire, the source names two channels:
		// high-low types take characters 0 to 2 and others 4 to 6, so "CH1-CH2" gives "CH1" or
		// "CH2". Such a source needs at least seven characters.
		dataSource = busSrc;
		if (probeType.equals("Single-Ended") && ! busType.equals("CAN-SW")){
			if (busType.equals("CAN-DW-HL") || busType.equals("CAN-Fault-T-HL")) {
				dataSource = busSrc.substring(0,3);
			} else {
				dataSource = busSrc.substring(4,7);
			}
		}
		
		return dataSource;

	}
	
	public void setDPODataRate(double dataRate) {
		// Caches the rate read back from the scope after setting it; getDPODataRate returns this
		// cached value.
		aTriggerInterface.setCANDataRate(dataRate);
		canDataRate = aTriggerInterface.getCANDataRate();
	}

	public double getDPODataRate() {
		return canDataRate;
	}
} // HWController
