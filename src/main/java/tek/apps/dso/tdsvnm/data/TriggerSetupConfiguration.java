/*
 * Keeps a mutable trigger setup model made of scalar settings plus five positional Vectors of
 * panel values, and every setter reports its change through one shared PropertyChangeSupport. Each
 * event vector has a backup copy: the set...Option methods either copy the live vectors into the
 * backups (option 0) or copy the backups back over the live vectors (option 2 or -1).
 * setProperties flattens the whole state into named Properties keys by fixed vector index.
 * loadProperties reads the same keys back with a default for each key, re-syncs the backups and
 * fires a final recall event, and setDefaultProperties writes those same defaults.
 * numDataInputsUsed scans the three advanced vectors and counts the data fields that hold
 * something other than x or X characters.
 */
package tek.apps.dso.tdsvnm.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import tek.apps.dso.tdsvnm.SaveRecallObjectInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

/**
 * The state here is read and written in three parallel places that must agree: initialize, which
 * fixes the element order of each vector; setProperties and loadProperties, which address those
 * elements by hard-coded index and key name; and setDefaultProperties together with the fallbacks
 * in loadProperties. Adding or moving a vector element means changing all of them, or saved setups
 * will load into the wrong slots.
 */
public class TriggerSetupConfiguration implements VNMPropertyChangeSupport,
		TriggerSetupConstants, SaveRecallObjectInterface {

	/**
	 * This is the PropertyChangeSupport object.
	 */
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(
			this);

	/**
	 * The default "Bus1" here is repeated as the fallback in loadProperties and as the value in
	 * setDefaultProperties, so changing a default takes three edits. The same applies to every
	 * scalar default below.
	 */
	private String triggerSource = "Bus1";

	private String triggerInSource = "Aux In";

	private String analysisType = "Data";

	private String triggerEventType = "Elementary";

	/**
	 * Sample points are plain doubles with no range check in the setter. They are persisted
	 * through Double.toString, so the default 60.0 is stored as "60.0" and parsed back with
	 * Double.parseDouble.
	 */
	private double fromSamplePoint = 60.0;

	private double toSamplePoint = 80.0;

	/*
	 * Order of strings is the order of events as displayed as in the following
	 * table: Trigger ON CAN type Error type ID cond ID from ID to Data cond
	 * Data from Data to Data format DLC
	 */
	private Vector normalEventsVector = new Vector();

	/*
	 * Order of strings is the order of events as displayed as in the following
	 * table: Trigger ON CAN type Error type ID-1 cond ID-1 from ID-1 to
	 * DATA-1 cond DATA-1 from DATA-1 to ID-2 cond ID-2 from ID-2 to DATA-2 cond
	 * DATA-2 from DATA-2 to ID-3 cond ID-3 from ID-3 to DATA-3 cond DATA-3 from
	 * DATA-3 to DATA format DLC-1 DLC-2 DLC-3 Trigger ON-1 Trigger ON-2
	 */
	private Vector logicalEventsVector = new Vector();

	/*
	 * Order of strings is the order of events as displayed as in the following
	 * table: Trigger ON DLC ID cond ID from ID to Data cond Data from
	 * Data to Timer-1 cond Timer-1A Timer-1B Counter-1A Counter-1B Action-1a
	 * Action-1b Action-1c Trigger ON DLC ID cond ID from ID to Data
	 * cond Data from Data to Timer-2 cond Timer-2A Timer-2B Counter-2A
	 * Counter-2B Action-2a Action-2b Action-2c
	 */
	private Vector advSequence1EventsVector = new Vector();

	/*
	 * Same layout as advSequence1EventsVector.
	 */
	private Vector advSequence2EventsVector = new Vector();

	/*
	 * Same layout as advSequence1EventsVector.
	 */
	private Vector advSequence3EventsVector = new Vector();

	/*
	 * CAN type of the advanced trigger.
	 */
	private String advTriggerCanType = "Extended";

	/*
	 * Data format of the advanced trigger.
	 */
	private String advTriggerFormatType = "Hex";

	/*
	 * Copies of the event vectors and advanced settings, used to restore them.
	 */
	private Vector copyNormalEventsVector = null;

	/**
	 * Like copyNormalEventsVector, these backup vectors stay null until initialize clones the live
	 * vectors. The option methods dereference them without a null check, so they only work after
	 * construction has finished, which the constructor guarantees by calling initialize.
	 */
	private Vector copyLogicalEventsVector = null;

	private Vector copyAdvSequence1EventsVector = null;

	private Vector copyAdvSequence2EventsVector = null;

	private Vector copyAdvSequence3EventsVector = null;

	/**
	 * Java runs field initializers in textual order, so advTriggerCanType already holds "Extended"
	 * when this copy is taken. Moving this declaration above its source field would leave the copy
	 * null.
	 */
	private String copyAdvTriggerCanType = advTriggerCanType;

	private String copyAdvTriggerFormatType = advTriggerFormatType;
	
	/**
	 * This flag is persisted as "EnableAck" using Boolean.toString, giving the text "true" or
	 * "false".
	 */
	private boolean ackEnabled = false;
    
    /**
     * The selected advanced sequence name is stored under "AdvTriggerSeq". It takes part in the
     * advanced backup and restore cycle alongside the CAN type and format.
     */
    private String advTriggerSeq = "AdvTriggerSeq#1";
    
    /**
     * Snapshot of advTriggerSeq used by setAdvOption. It is initialized from the field above,
     * which works only because that field is declared first.
     */
    private String copyAdvTriggerSeq = advTriggerSeq;
    /**
     * Persisted under the key "TriggerSetupId", with "XX XX XX XX" as both the load fallback and
     * the default value.
     */
    private String id = "XX XX XX XX";
    /**
     * The two SJW values are persisted as "Sjw1" and "Sjw2". loadProperties sets them after the
     * backup snapshots are taken, and no option method backs them up or restores them.
     */
    private double sjw1 = 1.0;
    private double sjw2 = 1.0;
    
	/**
	 * Data direction of the Internal Trigger setup.
	 */
	private String dataDirection;
	/**
	 * Internal Trigger (IT) settings.
	 */
	private String idIT = "XX XX XX XX";
	/**
	 * None of the internal trigger fields declared around here has a backup copy, so the option
	 * methods neither snapshot nor roll back them. Only setProperties, loadProperties and their
	 * own setters touch them.
	 */
	private String dataIT = "XX XX XX XX XX XX XX XX";
	private String triggerOnIT = "ID and Data";
	private String canTypeIT = "Standard";
	private String canFormatIT = "Hex";
	private String canErrorTypeIT = "ACK";
	private String idForFFIT = "XX XX XX XX";
	
	/**
	 * Construction fills all five event vectors and takes their first backup copies, so the option
	 * methods can be called on a new instance right away.
	 */
	public TriggerSetupConfiguration() {

		initialize();

		return;
	}

	/**
	 * Appends the defaults in the exact order that setProperties, loadProperties and
	 * numDataInputsUsed expect, because every later access uses a fixed index. This method is
	 * meant to run exactly once: calling it again would append a second set of elements and shift
	 * nothing, leaving the saved indices pointing at the first set.
	 */
	private void initialize() {
		/*
		 * Initialize Normal Events panel data: Data Hex
		 */
		normalEventsVector.addElement("Data Frame");

		// Normal vector layout as built here: index 0 trigger on, 1 CAN type, 2 error type, 3 ID
		// operator, 4 and 5 ID from and to, 6 data operator, 7 and 8 data from and to, 9 format,
		// and the "X" values from index 10, of which index 10 is saved as NormalDLC.
		normalEventsVector.addElement("Standard");

		normalEventsVector.addElement("Active");

		normalEventsVector.addElement("=");

		// The ID range strings here are shorter than the logical ones, and setDefaultProperties
		// and loadProperties use the same "XX X" text for NormalIDFrom and NormalIDTo, so all
		// three places stay consistent.
		normalEventsVector.addElement("XX X");
		normalEventsVector.addElement("XX X");

		normalEventsVector.addElement("=");

		normalEventsVector.addElement("XX XX XX XX XX XX XX XX");
		normalEventsVector.addElement("XX XX XX XX XX XX XX XX");

		normalEventsVector.addElement("Hex");

		normalEventsVector.addElement("X");
		normalEventsVector.addElement("X");
		normalEventsVector.addElement("X");

		/*
		 * Initialize Logical Events panel data: Data Hex
		 */
		logicalEventsVector.addElement("Data Frame");

		// Logical vector layout: 0 trigger on, 1 CAN type, 2 error type, then three ID and data
		// groups of three elements each (operator, from, to) at 3 to 5, 6 to 8, 9 to 11, 12 to 14,
		// 15 to 17 and 18 to 20, then 21 format, 22 to 24 DLC values and 25 to 26 the second and
		// third trigger-on values, 27 elements in all.
		logicalEventsVector.addElement("Extended");

		logicalEventsVector.addElement("Active");

		logicalEventsVector.addElement("=");
		logicalEventsVector.addElement("XX XX XX XX");
		logicalEventsVector.addElement("XX XX XX XX");

		logicalEventsVector.addElement("=");
		logicalEventsVector.addElement("XX XX XX XX XX XX XX XX");
		logicalEventsVector.addElement("XX XX XX XX XX XX XX XX");

		logicalEventsVector.addElement("=");
		logicalEventsVector.addElement("XX XX XX XX");
		logicalEventsVector.addElement("XX XX XX XX");

		logicalEventsVector.addElement("=");
		logicalEventsVector.addElement("XX XX XX XX XX XX XX XX");
		logicalEventsVector.addElement("XX XX XX XX XX XX XX XX");

		logicalEventsVector.addElement("=");
		logicalEventsVector.addElement("XX XX XX XX");
		logicalEventsVector.addElement("XX XX XX XX");

		logicalEventsVector.addElement("=");
		logicalEventsVector.addElement("XX XX XX XX XX XX XX XX");
		logicalEventsVector.addElement("XX XX XX XX XX XX XX XX");

		logicalEventsVector.addElement("Hex");

		logicalEventsVector.addElement("X");
		logicalEventsVector.addElement("X");
		logicalEventsVector.addElement("X");

		// These last two "Data Frame" values sit at indices 25 and 26 and are saved as
		// LogicalTriggerOn1 and LogicalTriggerOn2, while index 0 is saved as LogicalTriggerOn.
		logicalEventsVector.addElement("Data Frame");
		logicalEventsVector.addElement("Data Frame");

		/*
		 * Initialize Advanced Sequence 1 panel data
		 */

		/* Trigger ON */
		advSequence1EventsVector.addElement("Data Frame");

		/* DLC */
		advSequence1EventsVector.addElement("X");

		/* ID cond ID from ID to */
		advSequence1EventsVector.addElement("=");
		// Each advanced vector holds two 16-element parts. Indices 0 to 15 are the first part and
		// 16 to 31 the second: trigger on, DLC, ID operator with from and to, data operator with
		// from and to, timer operator, four numeric values and three actions.
		advSequence1EventsVector.addElement("XX XX XX XX");
		advSequence1EventsVector.addElement("XX XX XX XX");

		/* Data cond Data from Data to */
		advSequence1EventsVector.addElement("=");
		// Indices 6 and 7 (and 22 and 23 in the second part) are the data from and to strings that
		// numDataInputsUsed tests for content other than x or X.
		advSequence1EventsVector.addElement("XX XX XX XX XX XX XX XX");
		advSequence1EventsVector.addElement("XX XX XX XX XX XX XX XX");

		/*
		 * Timer-1 cond Timer-1A Timer-1B Counter-1A Counter-1B
		 */
		advSequence1EventsVector.addElement("=");
		// Indices 9 to 12 and 25 to 28 hold Double objects rather than Strings. setProperties
		// casts exactly these indices to Double, so anything that stores a String here makes
		// saving throw ClassCastException.
		advSequence1EventsVector.addElement(new Double(0));
		advSequence1EventsVector.addElement(new Double(0));
		advSequence1EventsVector.addElement(new Double(0));
		advSequence1EventsVector.addElement(new Double(0));

		/* Action-1a Action-1b Action-1c */
		advSequence1EventsVector.addElement("Trigger-out");
		advSequence1EventsVector.addElement("None");
		advSequence1EventsVector.addElement("None");

		/*
		 * Trigger ON DLC ID cond ID from ID to Data cond Data from
		 * Data to Timer-2 cond Timer-2A Timer-2B Counter-2A Counter-2B
		 * Action-2a Action-2b Action-2c
		 */
		/* Trigger ON */
		advSequence1EventsVector.addElement("Data Frame");

		/* DLC */
		advSequence1EventsVector.addElement("X");

		/* ID cond ID from ID to */
		advSequence1EventsVector.addElement("=");
		// Second-part fields of sequence 1 start at index 16, so this ID from and to pair lands at
		// 19 and 20, matching the keys Adv1ID2From and Adv1ID2To.
		advSequence1EventsVector.addElement("XX XX XX XX");
		advSequence1EventsVector.addElement("XX XX XX XX");

		/* Data cond Data from Data to */
		advSequence1EventsVector.addElement("=");
		advSequence1EventsVector.addElement("XX XX XX XX XX XX XX XX");
		advSequence1EventsVector.addElement("XX XX XX XX XX XX XX XX");

		/*
		 * Timer-2 cond Timer-2A Timer-2B Counter-2A Counter-2B
		 */
		advSequence1EventsVector.addElement("=");
		// Timer and counter values of the second part occupy indices 25 to 28 and are read back
		// with the same Double cast as the first part.
		advSequence1EventsVector.addElement(new Double(0));
		advSequence1EventsVector.addElement(new Double(0));
		advSequence1EventsVector.addElement(new Double(0));
		advSequence1EventsVector.addElement(new Double(0));
		/* Action-2a Action-2b Action-2c */
		advSequence1EventsVector.addElement("Trigger-out");
		advSequence1EventsVector.addElement("None");
		advSequence1EventsVector.addElement("None");

		/*
		 * Initialize Advanced Sequence 2 panel data
		 */

		/* Trigger ON */
		advSequence2EventsVector.addElement("Data Frame");

		/* DLC */
		advSequence2EventsVector.addElement("X");

		/* ID cond ID from ID to */
		advSequence2EventsVector.addElement("=");
		// Sequence 2 is filled with exactly the same 32-element layout as sequence 1. Code that
		// reads the three advanced vectors, such as numDataInputsUsed, treats them interchangeably
		// by index.
		advSequence2EventsVector.addElement("XX XX XX XX");
		advSequence2EventsVector.addElement("XX XX XX XX");

		/* Data cond Data from Data to */
		advSequence2EventsVector.addElement("=");
		advSequence2EventsVector.addElement("XX XX XX XX XX XX XX XX");
		advSequence2EventsVector.addElement("XX XX XX XX XX XX XX XX");

		/*
		 * Timer-1 cond Timer-1A Timer-1B Counter-1A Counter-1B
		 */
		advSequence2EventsVector.addElement("=");
		advSequence2EventsVector.addElement(new Double(0));
		advSequence2EventsVector.addElement(new Double(0));
		advSequence2EventsVector.addElement(new Double(0));
		advSequence2EventsVector.addElement(new Double(0));

		/* Action-1a Action-1b Action-1c */
		advSequence2EventsVector.addElement("Trigger-out");
		advSequence2EventsVector.addElement("None");
		advSequence2EventsVector.addElement("None");

		/*
		 * Trigger ON DLC ID cond ID from ID to Data cond Data from
		 * Data to Timer-2 cond Timer-2A Timer-2B Counter-2A Counter-2B
		 * Action-2a Action-2b Action-2c
		 */
		/* Trigger ON */
		advSequence2EventsVector.addElement("Data Frame");

		/* DLC */
		advSequence2EventsVector.addElement("X");

		/* ID cond ID from ID to */
		advSequence2EventsVector.addElement("=");
		advSequence2EventsVector.addElement("XX XX XX XX");
		advSequence2EventsVector.addElement("XX XX XX XX");

		/* Data cond Data from Data to */
		advSequence2EventsVector.addElement("=");
		advSequence2EventsVector.addElement("XX XX XX XX XX XX XX XX");
		advSequence2EventsVector.addElement("XX XX XX XX XX XX XX XX");

		/*
		 * Timer-2 cond Timer-2A Timer-2B Counter-2A Counter-2B
		 */
		advSequence2EventsVector.addElement("=");
		advSequence2EventsVector.addElement(new Double(0));
		advSequence2EventsVector.addElement(new Double(0));
		advSequence2EventsVector.addElement(new Double(0));
		advSequence2EventsVector.addElement(new Double(0));
		/* Action-2a Action-2b Action-2c */
		advSequence2EventsVector.addElement("Trigger-out");
		advSequence2EventsVector.addElement("None");
		advSequence2EventsVector.addElement("None");

		/*
		 * Initialize Advanced Sequence 3 panel data
		 */

		/* Trigger ON */
		advSequence3EventsVector.addElement("Data Frame");

		/* DLC */
		advSequence3EventsVector.addElement("X");

		/* ID cond ID from ID to */
		advSequence3EventsVector.addElement("=");
		// Sequence 3 repeats the same layout once more, so after initialize all three advanced
		// vectors have 32 elements with equal defaults.
		advSequence3EventsVector.addElement("XX XX XX XX");
		advSequence3EventsVector.addElement("XX XX XX XX");

		/* Data cond Data from Data to */
		advSequence3EventsVector.addElement("=");
		advSequence3EventsVector.addElement("XX XX XX XX XX XX XX XX");
		advSequence3EventsVector.addElement("XX XX XX XX XX XX XX XX");

		/*
		 * Timer-1 cond Timer-1A Timer-1B Counter-1A Counter-1B
		 */
		advSequence3EventsVector.addElement("=");
		advSequence3EventsVector.addElement(new Double(0));
		advSequence3EventsVector.addElement(new Double(0));
		advSequence3EventsVector.addElement(new Double(0));
		advSequence3EventsVector.addElement(new Double(0));

		/* Action-1a Action-1b Action-1c */
		advSequence3EventsVector.addElement("Trigger-out");
		advSequence3EventsVector.addElement("None");
		advSequence3EventsVector.addElement("None");

		/*
		 * Trigger ON DLC ID cond ID from ID to Data cond Data from
		 * Data to Timer-2 cond Timer-2A Timer-2B Counter-2A Counter-2B
		 * Action-2a Action-2b Action-2c
		 */
		/* Trigger ON */
		advSequence3EventsVector.addElement("Data Frame");

		/* DLC */
		advSequence3EventsVector.addElement("X");

		/* ID cond ID from ID to */
		advSequence3EventsVector.addElement("=");
		advSequence3EventsVector.addElement("XX XX XX XX");
		advSequence3EventsVector.addElement("XX XX XX XX");

		/* Data cond Data from Data to */
		advSequence3EventsVector.addElement("=");
		advSequence3EventsVector.addElement("XX XX XX XX XX XX XX XX");
		advSequence3EventsVector.addElement("XX XX XX XX XX XX XX XX");

		/*
		 * Timer-2 cond Timer-2A Timer-2B Counter-2A Counter-2B
		 */
		advSequence3EventsVector.addElement("=");
		advSequence3EventsVector.addElement(new Double(0));
		advSequence3EventsVector.addElement(new Double(0));
		advSequence3EventsVector.addElement(new Double(0));
		advSequence3EventsVector.addElement(new Double(0));
		/* Action-2a Action-2b Action-2c */
		advSequence3EventsVector.addElement("Trigger-out");
		advSequence3EventsVector.addElement("None");
		advSequence3EventsVector.addElement("None");

		/*
		 * Backup copies used to restore the event vectors
		 */
		copyNormalEventsVector = (Vector) normalEventsVector.clone();
		copyLogicalEventsVector = (Vector) logicalEventsVector.clone();
		copyAdvSequence1EventsVector = (Vector) advSequence1EventsVector
				.clone();
		copyAdvSequence2EventsVector = (Vector) advSequence2EventsVector
				.clone();
		copyAdvSequence3EventsVector = (Vector) advSequence3EventsVector
				.clone();
		/*
		 * Note the copyAdvTriggerCanType and copyAdvTriggerFormatType have
		 * already been initialized as above.
		 */
		return;
	}

	/**
	 * Adds a PropertyChangeListener to the listener list. The listener is
	 * registered for one particular property.
	 */
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		// Listeners are registered under a property name and receive only events fired with that
		// exact name, such as "PropertyTriggerSource" or "PropertyUpdateOnRecall".
		propertyChange.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list. This removes a
	 * PropertyChangeListener that was registered for a specific property.
	 */
	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		// Removes a listener registered under the same name. A listener registered under a
		// different name stays registered.
		propertyChange.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Fires a property change event to the listeners
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		// PropertyChangeSupport suppresses the event when both old and new values are non-null and
		// equal, so calling a setter with the current value notifies nobody. Events whose old
		// value is null, as in the option methods, are always delivered.
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * set the trigger source
	 * 
	 * @param triggerSource
	 */
	public void setTriggerSource(String triggerSource) {
		String oldValue = this.triggerSource;
		// The old value is captured before assignment so the event carries both values. Null is
		// accepted without a check, but a null source later makes setProperties fail, because
		// Properties.setProperty rejects null values.
		this.triggerSource = triggerSource;

		/*
		 * Fire the property Change Event for trigger source.
		 */
		firePropertyChange("PropertyTriggerSource", oldValue, triggerSource);

		return;

	}

	public String getTriggerSource() {

		return triggerSource;

	}

	public void setTriggerInSource(String triggerInSource) {
		// Same pattern as setTriggerSource: assign, then fire "PropertyTriggerInSource" with the
		// previous and new strings.
		String oldValue = this.triggerInSource;
		this.triggerInSource = triggerInSource;
		/*
		 * Fire the property Change Event for trigger in source.
		 */
		firePropertyChange("PropertyTriggerInSource", oldValue, triggerInSource);

		return;

	}

	public String getTriggerInSource() {

		return triggerInSource;

	}

	public void setAnalysisType(String analysisType) {

		// Fires "PropertyTriggerAnalysisType". No validation is done here, so any string is stored
		// and later persisted under "AnalysisType".
		String oldValue = this.analysisType;
		this.analysisType = analysisType;
		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyTriggerAnalysisType", oldValue, analysisType);

		return;
	}

	public String getAnalysisType() {

		return analysisType;
	}

	public void setFromSamplePoint(double fromSamplePoint) {

		// The primitive values are boxed as Double for the event, and Double.equals compares
		// values, so setting 60.0 when the field already holds 60.0 produces no event.
		double oldValue = this.fromSamplePoint;
		this.fromSamplePoint = fromSamplePoint;
		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyTriggerFromSamplePoint", new Double(oldValue),
				new Double(fromSamplePoint));

		return;
	}

	public double getFromSamplePoint() {

		return fromSamplePoint;
	}

	public void setToSamplePoint(double toSamplePoint) {

		double oldValue = this.toSamplePoint;
		// Independent of fromSamplePoint: nothing enforces that the "to" point is at or above the
		// "from" point.
		this.toSamplePoint = toSamplePoint;

		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyTriggerToSamplePoint", new Double(oldValue),
				new Double(toSamplePoint));

		return;
	}

	public double getToSamplePoint() {

		return toSamplePoint;
	}

	public void setTriggerEventType(String triggerEventType) {

		String oldValue = this.triggerEventType;
		// Fires "PropertyTriggerEvent", a name that differs from the field name, so listeners must
		// register under this exact string.
		this.triggerEventType = triggerEventType;

		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyTriggerEvent", oldValue, triggerEventType);

		return;
	}

	public String getTriggerEventType() {

		return triggerEventType;
	}

	/**
	 * Returns the live vector itself, not a copy. Edits a caller makes through it change what
	 * setProperties saves and what setNormalOption(0) backs up, and they bypass the change events.
	 */
	public Vector getNormalEventsVector() {

		return normalEventsVector;
	}

	public Vector getLogicalEventsVector() {

		return logicalEventsVector;
	}

	/**
	 * Like the other vector getters, this hands out the live advanced vector that setAdvOption
	 * snapshots and restores.
	 */
	public Vector getAdvSequence1EventsVector() {

		return advSequence1EventsVector;
	}

	/**
	 * Option 0 copies live values into the backup; option 2 or -1 copies the backup over the live
	 * values; any other value, such as 1, changes nothing but still fires the event. For example,
	 * after editing index 4 to "12 3" and calling setNormalOption(2), index 4 returns to the value
	 * saved by the last setNormalOption(0).
	 */
	public void setNormalOption(int normalOption) {

		if (normalOption == 0) {
			/*
			 * copy the data from the actual vector to the temp vector.
			 */
			int j = 0;
			// The copy uses setElementAt, which needs each index to already exist in the target.
			// It works because both vectors were cloned from the same source and this class never
			// changes their length, only their elements.
			Iterator i = normalEventsVector.iterator();
			while (i.hasNext())
				copyNormalEventsVector.setElementAt(i.next(), j++);

		} else {
			// Both 2 and -1 select the restore path, so callers can use either value to roll the
			// live vector back.
			if (normalOption == 2
					|| normalOption == -1) {
				/*
				 * Copy the data from temp vector to the actual vector;
				 */
				int j = 0;
				Iterator i = copyNormalEventsVector.iterator();
				while (i.hasNext())
					normalEventsVector.setElementAt(i.next(), j++);

			}
		}
		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyNormalOption", null, new Integer(normalOption));

		// The "PropertyNormalOption" event above is fired with a null old value, so it always
		// reaches listeners, even when the same option is repeated.
		return;
	}

	/**
	 * Same snapshot and restore protocol as setNormalOption, applied to the 27-element logical
	 * vector and announced as "PropertyLogicalOption".
	 */
	public void setLogicalOption(int logicalOption) {
		if (logicalOption == 0) {
			/*
			 * copy the data from the actual vector to the temp vector.
			 */
			int j = 0;
			// Copies element by element, keeping the backup vector's identity. Replacing the
			// backup with a fresh clone would be equivalent in content.
			Iterator i = logicalEventsVector.iterator();
			while (i.hasNext())
				copyLogicalEventsVector.setElementAt(i.next(), j++);
		} else {
			if (logicalOption == 2
					|| logicalOption == -1) {
				/*
				 * Copy the data from temp vector to the actual vector;
				 */
				int j = 0;
				// Restores the logical vector in place, so any caller still holding the reference
				// from getLogicalEventsVector sees the rolled-back values.
				Iterator i = copyLogicalEventsVector.iterator();
				while (i.hasNext())
					logicalEventsVector.setElementAt(i.next(), j++);
			}
		}
		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyLogicalOption", null, new Integer(logicalOption));

		return;

	}

	/**
	 * Extends the same protocol to all three advanced vectors plus the CAN type, format and
	 * sequence strings. Option 0 snapshots all six items, 2 or -1 restores all six, and any other
	 * value changes none of them before the "PropertyAdvOption" event.
	 */
	public void setAdvOption(int advOption) {

		if (advOption == 0) {
			/*
			 * copy data from actual vector to temporary vector.
			 */
			int j = 0;
			// The three loops reset j to 0 before each vector, because the index counter is shared
			// across them.
			Iterator i = advSequence1EventsVector.iterator();
			while (i.hasNext()) {
				copyAdvSequence1EventsVector.setElementAt(i.next(), j++);
			}

			j = 0;
			Iterator i1 = advSequence2EventsVector.iterator();
			while (i1.hasNext()) {
				copyAdvSequence2EventsVector.setElementAt(i1.next(), j++);
			}
			j = 0;
			Iterator i2 = advSequence3EventsVector.iterator();
			while (i2.hasNext()) {
				copyAdvSequence3EventsVector.setElementAt(i2.next(), j++);
			}
			/*
			 * Also copy advTriggerCanType, advTriggerFormatType and
			 * advTriggerSeq to their copies.
			 */

			copyAdvTriggerCanType = advTriggerCanType;
			// The three scalar snapshots are simple reference assignments, which work because
			// Strings cannot be changed in place.
			copyAdvTriggerFormatType = advTriggerFormatType;
            copyAdvTriggerSeq = advTriggerSeq;
		} else if (advOption == 2 || advOption == -1) {
			/*
			 * Restore old values of advTriggerCanType,
			 * advTriggerFormatType and advTriggerSeq.
			 */
			setAdvTriggerCanType(copyAdvTriggerCanType);
			// On restore the scalar setters run first and fire their own events, such as
			// "PropertyAdvCanType", before the vectors are copied back. Listeners of those events
			// therefore still see the not-yet-restored vector contents, and only the later
			// "PropertyAdvOption" event follows a full restore.
			setAdvTriggerFormatType(copyAdvTriggerFormatType);
            setAdvTriggerSeq(copyAdvTriggerSeq);
			/*
			 * Copy data from copyVector to actual vector.
			 */
			int j = 0;
			// Restores each advanced vector in place from its backup using the same index-by-index
			// pattern as the snapshot branch.
			Iterator i = copyAdvSequence1EventsVector.iterator();
			while (i.hasNext()) {
				advSequence1EventsVector.setElementAt(i.next(), j++);
			}

			j = 0;
			Iterator i1 = copyAdvSequence2EventsVector.iterator();
			while (i1.hasNext()) {
				advSequence2EventsVector.setElementAt(i1.next(), j++);
			}
			j = 0;
			Iterator i2 = copyAdvSequence3EventsVector.iterator();
			while (i2.hasNext()) {
				advSequence3EventsVector.setElementAt(i2.next(), j++);
			}
			
		}
		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyAdvOption", null, new Integer(advOption));

		return;
	}

	/**
	 * Fires "PropertyAdvCanType". setAdvOption also calls this during a restore, so the event can
	 * come from a rollback as well as a direct edit.
	 */
	public void setAdvTriggerCanType(String advTriggerCanType) {
		String oldValue = this.advTriggerCanType;
		this.advTriggerCanType = advTriggerCanType;
		/*
		 * Fire the property Change Event.
		 */
		firePropertyChange("PropertyAdvCanType", oldValue, advTriggerCanType);

		return;
	}

	public String getAdvTriggerCanType() {

		return advTriggerCanType;
	}

	/**
	 * Fires "PropertyAdvFormat". The stored value also controls numDataInputsUsed, which compares
	 * it with "Hex".
	 */
	public void setAdvTriggerFormatType(String advTriggerFormatType) {
		String oldValue = this.advTriggerFormatType;
		this.advTriggerFormatType = advTriggerFormatType;
		firePropertyChange("PropertyAdvFormat", oldValue, advTriggerFormatType);

		return;
	}

	public String getAdvTriggerFormatType() {

		return advTriggerFormatType;
	}

	public Vector getAdvSequence2EventsVector() {

		return advSequence2EventsVector;
	}

	public Vector getAdvSequence3EventsVector() {

		return advSequence3EventsVector;
	}

	/**
	 * Boxes the old and new flags as Boolean so the change-suppression check works. Setting false
	 * when already false sends no event.
	 */
	public void setAckEnabled(boolean ackEnabled) {
		boolean oldValue = this.ackEnabled;
		this.ackEnabled = ackEnabled;
		firePropertyChange("PropertyEnableAck", new Boolean(oldValue),
				new Boolean(ackEnabled));

		return;
	}

	public boolean isAckEnabled() {

		return ackEnabled;
	}
    
	/**
	 * Fires "PropertyAdvTriggerSeq". setAdvOption calls this with the snapshot value on restore.
	 */
	public void setAdvTriggerSeq(String advTriggerSeq) {

		String oldValue = this.advTriggerSeq;

		this.advTriggerSeq = advTriggerSeq;

		/*
		 * Fire the Property Change Event.
		 */
		firePropertyChange("PropertyAdvTriggerSeq", oldValue, advTriggerSeq);
        
		return;
	}
    
	public String getAdvTriggerSeq()
	{
    	return advTriggerSeq;
	}
	
	/**
	 * Stores the current trigger setup into the given properties.
	 * 
	 * @param setupProperties
	 */
	public synchronized void setProperties(Properties setupProperties) {
		// Any exception in this block stops the remaining writes, so a failure partway leaves the
		// target Properties with only the keys written before it. The method is synchronized on
		// this object, as are loadProperties and setDefaultProperties, so a save and a load on the
		// same instance cannot interleave.
		try {

			/*
			 * First and second panel data.
			 */
			setupProperties.setProperty("TriggerSource", this.getTriggerSource());

			// Each scalar is written through its getter. A null field value makes
			// Properties.setProperty throw, which lands in the catch below.
			setupProperties.setProperty("TriggerInSource", this.getTriggerInSource());

			setupProperties.setProperty("AnalysisType", this.getAnalysisType());

			setupProperties.setProperty("TriggerEventType", this
					.getTriggerEventType());

			setupProperties.setProperty("FromSamplePoint", Double.toString(this
					.getFromSamplePoint()));

			setupProperties.setProperty("ToSamplePoint", Double.toString(this
					.getToSamplePoint()));

            setupProperties.setProperty("EnableAck", Boolean.toString(this
                    .isAckEnabled()));
            
			// The setup id is written under "TriggerSetupId", the same key loadProperties reads
			// into setId.
			setupProperties.setProperty("TriggerSetupId", this.getId());

			/* Third Panel Normal data */
			setupProperties.setProperty("NormalTriggerOn",
					normalEventsVector.elementAt(0).toString());

			// Normal panel keys are bound to fixed indices 0 to 10 of the normal vector. toString
			// is used because these elements are Strings; the index-to-key pairing must match
			// loadProperties exactly.
			setupProperties.setProperty("NormalCANType",
					normalEventsVector.elementAt(1).toString());

			setupProperties.setProperty("NormalErrorType", normalEventsVector
					.elementAt(2).toString());

			setupProperties.setProperty("NormalOperatorID", normalEventsVector
					.elementAt(3).toString());

			setupProperties.setProperty("NormalIDFrom", normalEventsVector
					.elementAt(4).toString());

			setupProperties.setProperty("NormalIDTo", normalEventsVector
					.elementAt(5).toString());

			setupProperties.setProperty("NormalOperatorData", normalEventsVector
					.elementAt(6).toString());

			setupProperties.setProperty("NormalDataFrom",
					normalEventsVector.elementAt(7).toString());

			setupProperties.setProperty("NormalDataTo", normalEventsVector
					.elementAt(8).toString());

			setupProperties.setProperty("NormalFormat", normalEventsVector
					.elementAt(9).toString());

			setupProperties.setProperty("NormalDLC", normalEventsVector
					.elementAt(10).toString());

			/* Logical Panel data */

			setupProperties.setProperty("LogicalTriggerOn",
					logicalEventsVector.elementAt(0).toString());

			// Logical panel keys cover indices 0 to 26. The ID and data groups follow the order
			// ID1, Data1, ID2, Data2, ID3, Data3, so LogicalID2Operator is index 9, not 6.
			setupProperties.setProperty("LogicalCanType",
					logicalEventsVector.elementAt(1).toString());

			setupProperties.setProperty("LogicalErrorType", logicalEventsVector
					.elementAt(2).toString());

			setupProperties.setProperty("LogicalID1Operator", logicalEventsVector
					.elementAt(3).toString());

			setupProperties.setProperty("LogicalID1From", logicalEventsVector
					.elementAt(4).toString());

			setupProperties.setProperty("LogicalID1To", logicalEventsVector
					.elementAt(5).toString());

			setupProperties.setProperty("LogicalData1Operator", logicalEventsVector
					.elementAt(6).toString());

			setupProperties.setProperty("LogicalData1From",
					logicalEventsVector.elementAt(7).toString());

			setupProperties.setProperty("LogicalData1To",
					logicalEventsVector.elementAt(8).toString());

			setupProperties.setProperty("LogicalID2Operator", logicalEventsVector
					.elementAt(9).toString());

			setupProperties.setProperty("LogicalID2From", logicalEventsVector
					.elementAt(10).toString());

			setupProperties.setProperty("LogicalID2To",
					logicalEventsVector.elementAt(11).toString());

			setupProperties.setProperty("LogicalData2Operator", logicalEventsVector
					.elementAt(12).toString());

			setupProperties.setProperty("LogicalData2From",
					logicalEventsVector.elementAt(13).toString());

			setupProperties.setProperty("LogicalData2To",
					logicalEventsVector.elementAt(14).toString());

			setupProperties.setProperty("LogicalID3Operator", logicalEventsVector
					.elementAt(15).toString());

			setupProperties.setProperty("LogicalID3From", logicalEventsVector
					.elementAt(16).toString());

			setupProperties.setProperty("LogicalID3To",
					logicalEventsVector.elementAt(17).toString());

			setupProperties.setProperty("LogicalData3Operator", logicalEventsVector
					.elementAt(18).toString());

			setupProperties.setProperty("LogicalData3From",
					logicalEventsVector.elementAt(19).toString());

			setupProperties.setProperty("LogicalData3To",
					logicalEventsVector.elementAt(20).toString());

			setupProperties.setProperty("LogicalFormat", logicalEventsVector
					.elementAt(21).toString());

			setupProperties.setProperty("LogicalDLC1", logicalEventsVector
					.elementAt(22).toString());

			setupProperties.setProperty("LogicalDLC2", logicalEventsVector
					.elementAt(23).toString());

			setupProperties.setProperty("LogicalDLC3", logicalEventsVector
					.elementAt(24).toString());

			setupProperties.setProperty("LogicalTriggerOn1",
					logicalEventsVector.elementAt(25).toString());

			setupProperties.setProperty("LogicalTriggerOn2",
					logicalEventsVector.elementAt(26).toString());

			/* Advanced Panel 1 data */

			/* Part 1 */

			setupProperties.setProperty("Adv1TriggerOn1",
					advSequence1EventsVector
							.elementAt(0).toString());

			// Advanced sequence 1, first part, indices 0 to 15. The keys use suffix 1 for the
			// first part and suffix 2 for the second, so Adv1DLC1 is index 1 and Adv1DLC2 is index
			// 17.
			setupProperties.setProperty("Adv1DLC1",
					advSequence1EventsVector.elementAt(1).toString());

			setupProperties.setProperty("Adv1ID1Operator",
					advSequence1EventsVector
							.elementAt(2).toString());

			setupProperties.setProperty("Adv1ID1From",
					advSequence1EventsVector.elementAt(3).toString());

			setupProperties.setProperty("Adv1ID1To",
					advSequence1EventsVector.elementAt(4).toString());

			setupProperties.setProperty("Adv1Data1Operator",
					advSequence1EventsVector
							.elementAt(5).toString());

			setupProperties.setProperty("Adv1Data1From",
					advSequence1EventsVector.elementAt(6).toString());

			setupProperties.setProperty("Adv1Data1To",
					advSequence1EventsVector.elementAt(7).toString());

			setupProperties.setProperty("Adv1Timer1Operator",
					advSequence1EventsVector
							.elementAt(8).toString());

			// The cast documents that this slot holds a Double. Double.toString of 0.0 gives
			// "0.0", which new Double in loadProperties parses back to the same value.
			setupProperties.setProperty(
					"Adv1Timer1aValue",
					((Double) advSequence1EventsVector
							.elementAt(9)).toString());

			setupProperties.setProperty(
					"Adv1Timer1bValue",
					((Double) advSequence1EventsVector
							.elementAt(10)).toString());

			setupProperties.setProperty("Adv1Counter1aValue",
					((Double) advSequence1EventsVector
							.elementAt(11)).toString());

			setupProperties.setProperty("Adv1Counter1bValue",
					((Double) advSequence1EventsVector
							.elementAt(12)).toString());

			setupProperties.setProperty("Adv1Action1a",
					advSequence1EventsVector
							.elementAt(13).toString());

			setupProperties.setProperty("Adv1Action1b",
					advSequence1EventsVector
							.elementAt(14).toString());

			setupProperties.setProperty("Adv1Action1c",
					advSequence1EventsVector
							.elementAt(15).toString());

			/* Part 2 */
			setupProperties.setProperty("Adv1TriggerOn2",
					advSequence1EventsVector
							.elementAt(16).toString());

			// Second part of sequence 1: each key suffix 2 sits 16 positions after its suffix 1
			// counterpart, for example Adv1DLC2 at 17 against Adv1DLC1 at 1.
			setupProperties.setProperty("Adv1DLC2",
					advSequence1EventsVector.elementAt(17).toString());

			setupProperties.setProperty("Adv1ID2Operator",
					advSequence1EventsVector
							.elementAt(18).toString());

			setupProperties.setProperty("Adv1ID2From",
					advSequence1EventsVector.elementAt(19).toString());

			setupProperties.setProperty("Adv1ID2To",
					advSequence1EventsVector.elementAt(20).toString());

			setupProperties.setProperty("Adv1Data2Operator",
					advSequence1EventsVector
							.elementAt(21).toString());

			setupProperties.setProperty("Adv1Data2From",
					advSequence1EventsVector.elementAt(22).toString());

			setupProperties.setProperty("Adv1Data2To",
					advSequence1EventsVector.elementAt(23).toString());

			setupProperties.setProperty("Adv1Timer2Operator",
					advSequence1EventsVector
							.elementAt(24).toString());

			setupProperties.setProperty(
					"Adv1Timer2aValue",
					((Double) advSequence1EventsVector
							.elementAt(25)).toString());

			setupProperties.setProperty(
					"Adv1Timer2bValue",
					((Double) advSequence1EventsVector
							.elementAt(26)).toString());

			setupProperties.setProperty("Adv1Counter2aValue",
					((Double) advSequence1EventsVector
							.elementAt(27)).toString());

			setupProperties.setProperty("Adv1Counter2bValue",
					((Double) advSequence1EventsVector
							.elementAt(28)).toString());
			setupProperties.setProperty("Adv1Action2a",
					advSequence1EventsVector
							.elementAt(29).toString());

			setupProperties.setProperty("Adv1Action2b",
					advSequence1EventsVector
							.elementAt(30).toString());

			setupProperties.setProperty("Adv1Action2c",
					advSequence1EventsVector
							.elementAt(31).toString());

			/* Advanced Panel 2 data */

			/* Part 1 */
			setupProperties.setProperty("Adv2TriggerOn1",
					advSequence2EventsVector
							.elementAt(0).toString());

			// Sequence 2 uses the Adv2 prefix with the same 32 index-to-key pairs as sequence 1.
			setupProperties.setProperty("Adv2DLC1",
					advSequence2EventsVector.elementAt(1).toString());

			setupProperties.setProperty("Adv2ID1Operator",
					advSequence2EventsVector
							.elementAt(2).toString());

			setupProperties.setProperty("Adv2ID1From",
					advSequence2EventsVector.elementAt(3).toString());

			setupProperties.setProperty("Adv2ID1To",
					advSequence2EventsVector.elementAt(4).toString());

			setupProperties.setProperty("Adv2Data1Operator",
					advSequence2EventsVector
							.elementAt(5).toString());

			setupProperties.setProperty("Adv2Data1From",
					advSequence2EventsVector.elementAt(6).toString());

			setupProperties.setProperty("Adv2Data1To",
					advSequence2EventsVector.elementAt(7).toString());

			setupProperties.setProperty("Adv2Timer1Operator",
					advSequence2EventsVector
							.elementAt(8).toString());

			setupProperties.setProperty(
					"Adv2Timer1aValue",
					((Double) advSequence2EventsVector
							.elementAt(9)).toString());

			setupProperties.setProperty(
					"Adv2Timer1bValue",
					((Double) advSequence2EventsVector
							.elementAt(10)).toString());

			setupProperties.setProperty("Adv2Counter1aValue",
					((Double) advSequence2EventsVector
							.elementAt(11)).toString());

			setupProperties.setProperty("Adv2Counter1bValue",
					((Double) advSequence2EventsVector
							.elementAt(12)).toString());

			setupProperties.setProperty("Adv2Action1a",
					advSequence2EventsVector
							.elementAt(13).toString());

			setupProperties.setProperty("Adv2Action1b",
					advSequence2EventsVector
							.elementAt(14).toString());

			setupProperties.setProperty("Adv2Action1c",
					advSequence2EventsVector
							.elementAt(15).toString());

			/* Part 2 */

			setupProperties.setProperty("Adv2TriggerOn2",
					advSequence2EventsVector
							.elementAt(16).toString());

			setupProperties.setProperty("Adv2DLC2",
					advSequence2EventsVector.elementAt(17).toString());

			setupProperties.setProperty("Adv2ID2Operator",
					advSequence2EventsVector
							.elementAt(18).toString());

			setupProperties.setProperty("Adv2ID2From",
					advSequence2EventsVector.elementAt(19).toString());

			setupProperties.setProperty("Adv2ID2To",
					advSequence2EventsVector.elementAt(20).toString());

			setupProperties.setProperty("Adv2Data2Operator",
					advSequence2EventsVector
							.elementAt(21).toString());

			setupProperties.setProperty("Adv2Data2From",
					advSequence2EventsVector.elementAt(22).toString());

			setupProperties.setProperty("Adv2Data2To",
					advSequence2EventsVector.elementAt(23).toString());

			setupProperties.setProperty("Adv2Timer2Operator",
					advSequence2EventsVector
							.elementAt(24).toString());

			setupProperties.setProperty(
					"Adv2Timer2aValue",
					((Double) advSequence2EventsVector
							.elementAt(25)).toString());

			setupProperties.setProperty(
					"Adv2Timer2bValue",
					((Double) advSequence2EventsVector
							.elementAt(26)).toString());

			setupProperties.setProperty("Adv2Counter2aValue",
					((Double) advSequence2EventsVector
							.elementAt(27)).toString());

			setupProperties.setProperty("Adv2Counter2bValue",
					((Double) advSequence2EventsVector
							.elementAt(28)).toString());

			setupProperties.setProperty("Adv2Action2a",
					advSequence2EventsVector
							.elementAt(29).toString());

			setupProperties.setProperty("Adv2Action2b",
					advSequence2EventsVector
							.elementAt(30).toString());

			setupProperties.setProperty("Adv2Action2c",
					advSequence2EventsVector
							.elementAt(31).toString());

			/* Advanced Panel 3 data */

			/* Part 1 */

			setupProperties.setProperty("Adv3TriggerOn1",
					advSequence3EventsVector
							.elementAt(0).toString());

			// Sequence 3 uses the Adv3 prefix with the same index mapping; all 96 advanced keys
			// together follow one pattern.
			setupProperties.setProperty("Adv3DLC1",
					advSequence3EventsVector.elementAt(1).toString());

			setupProperties.setProperty("Adv3ID1Operator",
					advSequence3EventsVector
							.elementAt(2).toString());

			setupProperties.setProperty("Adv3ID1From",
					advSequence3EventsVector.elementAt(3).toString());

			setupProperties.setProperty("Adv3ID1To",
					advSequence3EventsVector.elementAt(4).toString());

			setupProperties.setProperty("Adv3Data1Operator",
					advSequence3EventsVector
							.elementAt(5).toString());

			setupProperties.setProperty("Adv3Data1From",
					advSequence3EventsVector.elementAt(6).toString());

			setupProperties.setProperty("Adv3Data1To",
					advSequence3EventsVector.elementAt(7).toString());

			setupProperties.setProperty("Adv3Timer1Operator",
					advSequence3EventsVector
							.elementAt(8).toString());

			setupProperties.setProperty(
					"Adv3Timer1aValue",
					((Double) advSequence3EventsVector
							.elementAt(9)).toString());

			setupProperties.setProperty(
					"Adv3Timer1bValue",
					((Double) advSequence3EventsVector
							.elementAt(10)).toString());

			setupProperties.setProperty("Adv3Counter1aValue",
					((Double) advSequence3EventsVector
							.elementAt(11)).toString());

			setupProperties.setProperty("Adv3Counter1bValue",
					((Double) advSequence3EventsVector
							.elementAt(12)).toString());

			setupProperties.setProperty("Adv3Action1a",
					advSequence3EventsVector
							.elementAt(13).toString());

			setupProperties.setProperty("Adv3Action1b",
					advSequence3EventsVector
							.elementAt(14).toString());

			setupProperties.setProperty("Adv3Action1c",
					advSequence3EventsVector
							.elementAt(15).toString());

			/* Part 2 */

			setupProperties.setProperty("Adv3TriggerOn2",
					advSequence3EventsVector
							.elementAt(16).toString());

			setupProperties.setProperty("Adv3DLC2",
					advSequence3EventsVector.elementAt(17).toString());

			setupProperties.setProperty("Adv3ID2Operator",
					advSequence3EventsVector
							.elementAt(18).toString());

			setupProperties.setProperty("Adv3ID2From",
					advSequence3EventsVector.elementAt(19).toString());

			setupProperties.setProperty("Adv3ID2To",
					advSequence3EventsVector.elementAt(20).toString());

			setupProperties.setProperty("Adv3Data2Operator",
					advSequence3EventsVector
							.elementAt(21).toString());

			setupProperties.setProperty("Adv3Data2From",
					advSequence3EventsVector.elementAt(22).toString());

			setupProperties.setProperty("Adv3Data2To",
					advSequence3EventsVector.elementAt(23).toString());

			setupProperties.setProperty("Adv3Timer2Operator",
					advSequence3EventsVector
							.elementAt(24).toString());

			setupProperties.setProperty(
					"Adv3Timer2aValue",
					((Double) advSequence3EventsVector
							.elementAt(25)).toString());

			setupProperties.setProperty(
					"Adv3Timer2bValue",
					((Double) advSequence3EventsVector
							.elementAt(26)).toString());

			setupProperties.setProperty("Adv3Counter2aValue",
					((Double) advSequence3EventsVector
							.elementAt(27)).toString());

			setupProperties.setProperty("Adv3Counter2bValue",
					((Double) advSequence3EventsVector
							.elementAt(28)).toString());

			setupProperties.setProperty("Adv3Action2a",
					advSequence3EventsVector
							.elementAt(29).toString());

			setupProperties.setProperty("Adv3Action2b",
					advSequence3EventsVector
							.elementAt(30).toString());

			setupProperties.setProperty("Adv3Action2c",
					advSequence3EventsVector
							.elementAt(31).toString());

			/* Advanced Panel CAN type and format type */

			setupProperties.setProperty("AdvTriggerCANType",
					this.getAdvTriggerCanType());

			// The advanced scalars are written after the vectors under their own keys.
			// loadProperties reads them back with the defaults "Extended", "Hex" and
			// "AdvTriggerSeq#1".
			setupProperties.setProperty("AdvTriggerFormat",
					this.getAdvTriggerFormatType());
            
            setupProperties.setProperty("AdvTriggerSeq",
            		this.getAdvTriggerSeq());
            
            // Boxing and calling toString gives the same text as Double.toString, so the default
            // 1.0 is written as "1.0".
            setupProperties.setProperty("Sjw1", new Double(this.getSjw1()).toString());
			
            setupProperties.setProperty("Sjw2", new Double(this.getSjw2()).toString());
			
            /*
             * Internal Trigger settings
             */
            
            setupProperties.setProperty("triggerOnInternalTrigger", this.getTriggerOnIT());
            
            // The internal trigger keys use a different naming style from the rest, such as
            // "canTypeInternalTrigger"; they must be spelled identically in loadProperties and
            // setDefaultProperties.
            setupProperties.setProperty("canTypeInternalTrigger", this.getCanTypeIT());
            
            setupProperties.setProperty("canErrorTypeInternalTrigger", this.getCanErrorTypeIT());
            
            setupProperties.setProperty("canFormatInternalTrigger", this.getCanFormatIT());
            
            // dataDirection is null until it is set or loaded, and a null value would make
            // setProperty throw here, so the load default is written in that case.
            setupProperties.setProperty("dataDirectionInternalTrigger",
                    this.getDataDirection() == null ? "Either" : this.getDataDirection());
            
            // idIT and the other internal trigger strings can be null only if a caller sets null,
            // in which case this write throws into the catch.
            setupProperties.setProperty("idValueInternalTrigger", this.getIdIT());
            
            setupProperties.setProperty("dataValueInternalTrigger", this.getDataIT());
			
            setupProperties.setProperty("idForFFInternalTrigger", this.getIdForFFIT());

		}

		catch (Exception ex) {

			// Failures are only printed; the caller gets no signal that the Properties may be
			// incomplete.
			ex.printStackTrace();
		}

		return;
	}

	/**
	 * Loads the trigger setup from the given properties.
	 * 
	 * @param setupProperties
	 */
	public synchronized void loadProperties(Properties setupProperties) {

		// Loads every setting from the given Properties, using the stated fallback for each
		// missing key. An exception partway, such as a number that cannot be parsed, leaves the
		// fields set so far updated and the rest unchanged, and the final recall event and backup
		// sync are skipped.
		try {
			// Scalars go through their setters, so each changed value fires its own event during
			// the load.
			setTriggerSource(setupProperties.getProperty("TriggerSource",
					"Bus1"));
			setTriggerInSource(setupProperties.getProperty("TriggerInSource",
					"Aux In"));
			setAnalysisType(setupProperties.getProperty("AnalysisType", "Data"));

			setTriggerEventType(setupProperties.getProperty("TriggerEventType",
					"Elementary"));

			// Double.parseDouble throws NumberFormatException for text such as "abc", which aborts
			// the rest of the load. A missing key falls back to "60.0".
			setFromSamplePoint(Double.parseDouble(setupProperties.getProperty(
					"FromSamplePoint", Double.toString(60.0))));

			setToSamplePoint(Double.parseDouble(setupProperties.getProperty(
					"ToSamplePoint", Double.toString(80.0))));

			// new Boolean(String) yields true only for "true" in any letter case; any other text,
			// such as "yes", loads as false.
			setAckEnabled(new Boolean(setupProperties.getProperty("EnableAck",
					Boolean.toString(false))));
            
            // The id fallback "XX XX XX XX" matches the field default and the value written by
            // setDefaultProperties.
            setId(setupProperties.getProperty("TriggerSetupId","XX XX XX XX"));
			/* Third Panel Normal data */
			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalTriggerOn", "Data Frame"), 0);

			// Vector elements are written with setElementAt directly, so no per-field events fire
			// for them; listeners learn of these changes from the option events and the final
			// recall event.
			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalCANType", "Standard"), 1);

			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalErrorType", "Active"), 2);

			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalOperatorID", "="), 3);

			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalIDFrom", "XX X"), 4);

			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalIDTo", "XX X"), 5);

			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalOperatorData", "="), 6);

			normalEventsVector
					.setElementAt(
							setupProperties.getProperty("NormalDataFrom",
									"XX XX XX XX XX XX XX XX"),
							7);

			normalEventsVector
					.setElementAt(
							setupProperties.getProperty("NormalDataTo",
									"XX XX XX XX XX XX XX XX"),
							8);

			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalFormat", "Hex"), 9);

			normalEventsVector.setElementAt(setupProperties.getProperty(
					"NormalDLC", "X"), 10);

			/* Logical Panel data */

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalTriggerOn", "Data Frame"), 0);

			// Logical values fill indices 0 to 26 in the same order setProperties reads them, so a
			// saved file and a reload produce identical vectors.
			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalCanType", "Extended"), 1);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalErrorType", "Active"), 2);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID1Operator", "="), 3);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID1From", "XX XX XX XX"), 4);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID1To", "XX XX XX XX"), 5);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData1Operator", "="), 6);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData1From", "XX XX XX XX XX XX XX XX"),
					7);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData1To", "XX XX XX XX XX XX XX XX"),
					8);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID2Operator", "="), 9);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID2From", "XX XX XX XX"), 10);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID2To", "XX XX XX XX"), 11);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData2Operator", "="), 12);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData2From", "XX XX XX XX XX XX XX XX"),
					13);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData2To", "XX XX XX XX XX XX XX XX"),
					14);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID3Operator", "="), 15);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID3From", "XX XX XX XX"), 16);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalID3To", "XX XX XX XX"), 17);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData3Operator", "="), 18);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData3From", "XX XX XX XX XX XX XX XX"),
					19);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalData3To", "XX XX XX XX XX XX XX XX"),
					20);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalFormat", "Hex"), 21);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalDLC1", "X"), 22);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalDLC2", "X"), 23);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalDLC3", "X"), 24);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalTriggerOn1", "Data Frame"),
					25);

			logicalEventsVector.setElementAt(setupProperties.getProperty(
					"LogicalTriggerOn2", "Data Frame"),
					26);

			/* Advanced Panel 1 data */

			/* Part 1 */

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1TriggerOn1", "Data Frame"), 0);

			// Advanced sequence 1 values are loaded into indices 0 to 31 with fallbacks equal to
			// the initialize defaults.
			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1DLC1", "X"), 1);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1ID1Operator", "="), 2);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1ID1From", "XX XX XX XX"), 3);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1ID1To", "XX XX XX XX"), 4);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Data1Operator", "="), 5);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Data1From", "XX XX XX XX XX XX XX XX"),
					6);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Data1To", "XX XX XX XX XX XX XX XX"), 7);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Timer1Operator", "="), 8);

			// The Double constructor parses the text, so a stored "2.5" becomes Double 2.5. Text
			// that is not a number throws and aborts the load, like parseDouble above.
			advSequence1EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv1Timer1aValue", Double.toString(0.0))),
							9);

			advSequence1EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv1Timer1bValue", Double.toString(0.0))),
							10);

			advSequence1EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv1Counter1aValue", Double.toString(0.0))),
					11);

			advSequence1EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv1Counter1bValue", Double.toString(0.0))),
					12);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Action1a", "Trigger-out"), 13);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Action1b", "None"), 14);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Action1c", "None"), 15);

			/* Part 2 */

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1TriggerOn2", "Data Frame"), 16);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1DLC2", "X"), 17);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1ID2Operator", "="), 18);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1ID2From", "XX XX XX XX"), 19);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1ID2To", "XX XX XX XX"), 20);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Data2Operator", "="), 21);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Data2From", "XX XX XX XX XX XX XX XX"),
					22);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Data2To", "XX XX XX XX XX XX XX XX"), 23);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Timer2Operator", "="), 24);

			advSequence1EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv1Timer2aValue", Double.toString(0.0))),
							25);

			advSequence1EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv1Timer2bValue", Double.toString(0.0))),
							26);

			advSequence1EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv1Counter2aValue", Double.toString(0.0))),
					27);

			advSequence1EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv1Counter2bValue", Double.toString(0.0))),
					28);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Action2a", "Trigger-out"), 29);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Action2b", "None"), 30);

			advSequence1EventsVector.setElementAt(setupProperties.getProperty(
					"Adv1Action2c", "None"), 31);

			/* Advanced Panel 2 data */

			/* Part 1 */
			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2TriggerOn1", "Data Frame"), 0);

			// Sequence 2 load mirrors sequence 1 index for index, keyed with the Adv2 prefix.
			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2DLC1", "X"), 1);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2ID1Operator", "="), 2);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2ID1From", "XX XX XX XX"), 3);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2ID1To", "XX XX XX XX"), 4);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Data1Operator", "="), 5);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Data1From", "XX XX XX XX XX XX XX XX"),
					6);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Data1To", "XX XX XX XX XX XX XX XX"), 7);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Timer1Operator", "="), 8);

			advSequence2EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv2Timer1aValue", Double.toString(0.0))),
							9);

			advSequence2EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv2Timer1bValue", Double.toString(0.0))),
							10);

			advSequence2EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv2Counter1aValue", Double.toString(0.0))),
					11);

			advSequence2EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv2Counter1bValue", Double.toString(0.0))),
					12);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Action1a", "Trigger-out"), 13);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Action1b", "None"), 14);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Action1c", "None"), 15);

			/* Part 2 */

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2TriggerOn2", "Data Frame"), 16);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2DLC2", "X"), 17);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2ID2Operator", "="), 18);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2ID2From", "XX XX XX XX"), 19);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2ID2To", "XX XX XX XX"), 20);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Data2Operator", "="), 21);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Data2From", "XX XX XX XX XX XX XX XX"),
					22);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Data2To", "XX XX XX XX XX XX XX XX"), 23);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Timer2Operator", "="), 24);

			advSequence2EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv2Timer2aValue", Double.toString(0.0))),
							25);

			advSequence2EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv2Timer2bValue", Double.toString(0.0))),
							26);

			advSequence2EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv2Counter2aValue", Double.toString(0.0))),
					27);

			advSequence2EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv2Counter2bValue", Double.toString(0.0))),
					28);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Action2a", "Trigger-out"), 29);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Action2b", "None"), 30);

			advSequence2EventsVector.setElementAt(setupProperties.getProperty(
					"Adv2Action2c", "None"), 31);

			/* Advanced Panel 3 data */

			/* Part 1 */
			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3TriggerOn1", "Data Frame"), 0);

			// Sequence 3 load mirrors the same mapping with the Adv3 prefix.
			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3DLC1", "X"), 1);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3ID1Operator", "="), 2);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3ID1From", "XX XX XX XX"), 3);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3ID1To", "XX XX XX XX"), 4);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Data1Operator", "="), 5);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Data1From", "XX XX XX XX XX XX XX XX"),
					6);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Data1To", "XX XX XX XX XX XX XX XX"), 7);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Timer1Operator", "="), 8);

			advSequence3EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv3Timer1aValue", Double.toString(0.0))),
							9);

			advSequence3EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv3Timer1bValue", Double.toString(0.0))),
							10);

			advSequence3EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv3Counter1aValue", Double.toString(0.0))),
					11);

			advSequence3EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv3Counter1bValue", Double.toString(0.0))),
					12);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Action1a", "Trigger-out"), 13);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Action1b", "None"), 14);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Action1c", "None"), 15);

			/* Part 2 */

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3TriggerOn2", "Data Frame"), 16);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3DLC2", "X"), 17);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3ID2Operator", "="), 18);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3ID2From", "XX XX XX XX"), 19);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3ID2To", "XX XX XX XX"), 20);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Data2Operator", "="), 21);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Data2From", "XX XX XX XX XX XX XX XX"),
					22);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Data2To", "XX XX XX XX XX XX XX XX"), 23);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Timer2Operator", "="), 24);

			advSequence3EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv3Timer2aValue", Double.toString(0.0))),
							25);

			advSequence3EventsVector
					.setElementAt(new Double(setupProperties.getProperty(
							"Adv3Timer2bValue", Double.toString(0.0))),
							26);

			advSequence3EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv3Counter2aValue", Double.toString(0.0))),
					27);

			advSequence3EventsVector.setElementAt(
					new Double(setupProperties.getProperty(
							"Adv3Counter2bValue", Double.toString(0.0))),
					28);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Action2a", "Trigger-out"), 29);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Action2b", "None"), 30);

			advSequence3EventsVector.setElementAt(setupProperties.getProperty(
					"Adv3Action2c", "None"), 31);

			/* Advanced Panel CAN type and format type */
			setAdvTriggerCanType(setupProperties.getProperty("AdvTriggerCANType",
					"Extended"));

			// The advanced scalars are set before setAdvOption(0) below, so the snapshot captures
			// the loaded CAN type, format and sequence rather than the earlier ones.
			setAdvTriggerFormatType(setupProperties.getProperty("AdvTriggerFormat",
					"Hex"));
            
            setAdvTriggerSeq(setupProperties.getProperty("AdvTriggerSeq",
                    "AdvTriggerSeq#1"));
            /*
             *  Store the loaded values in the backup copies.
             */
            
            setNormalOption(0);
            // Without these snapshots a later setLogicalOption(2) or setAdvOption(-1) would roll
            // the freshly loaded values back to whatever was live before the load. Each call also
            // fires its option event with value 0.
            setLogicalOption(0);
            setAdvOption(0);
            
            /*
             * SJW settings
             */
            setSjw1(Double.parseDouble(setupProperties.getProperty("Sjw1",Double.toString(1.0))));
            // SJW values are loaded after the snapshots, which has no effect on them because no
            // option method covers them.
            setSjw2(Double.parseDouble(setupProperties.getProperty("Sjw2",Double.toString(1.0))));
            
            /*
             * Internal Trigger settings
             */
            setTriggerOnIT(setupProperties.getProperty("triggerOnInternalTrigger","ID and Data"));
            
            // Internal trigger settings fire their own events as they are set.
            setCanTypeIT(setupProperties.getProperty("canTypeInternalTrigger", "Standard"));
            
            setCanErrorTypeIT(setupProperties.getProperty("canErrorTypeInternalTrigger", "ACK"));
            
            setCanFormatIT(setupProperties.getProperty("canFormatInternalTrigger", "Hex"));
            
            // getProperty with a default never returns null, so after a load dataDirection holds
            // "Either" or the saved text instead of the initial null.
            setDataDirection(setupProperties.getProperty("dataDirectionInternalTrigger", "Either"));
            
            // The fallback used for idIT here is "XX X", the same text setDefaultProperties
            // writes, while the field's initializer uses "XX XX XX XX".
            setIdIT(setupProperties.getProperty("idValueInternalTrigger", "XX X"));
            
            setDataIT(setupProperties.getProperty("dataValueInternalTrigger", "XX XX XX XX XX XX XX XX"));
			
            setIdForFFIT(setupProperties.getProperty("idForFFInternalTrigger", "XX XX XX XX"));
            
            // With both values null this event is always delivered, and it is fired last, so a
            // listener that refreshes the whole panel on it sees every loaded value.
            firePropertyChange("PropertyUpdateOnRecall", null, null);
			
		}

		catch (Exception ex) {

			// As in setProperties, a failure is only printed, and the instance keeps a partly
			// loaded state.
			ex.printStackTrace();
		}

	}

	/**
	 * Stores the default trigger setup into the given properties.
	 * 
	 * @param defaultProperties
	 */
	public synchronized void setDefaultProperties(Properties defaultProperties) {
		// Writes the factory defaults under the same keys setProperties uses, so passing the
		// result to loadProperties resets the setup. The values must stay in step with initialize
		// and the fallbacks in loadProperties.
		try {

			defaultProperties.setProperty("TriggerSource", "Bus1");

			defaultProperties.setProperty("TriggerInSource", "Aux In");

			defaultProperties.setProperty("AnalysisType", "Data");

			defaultProperties.setProperty("TriggerEventType", "Elementary");

			// Double.toString(60.0) writes "60.0", the same text setProperties writes for the
			// field default.
			defaultProperties.setProperty("FromSamplePoint", Double.toString(60.0));

			defaultProperties.setProperty("ToSamplePoint", Double.toString(80.0));

			defaultProperties.setProperty("EnableAck", Boolean.toString(false));
            
            defaultProperties.setProperty("TriggerSetupId", "XX XX XX XX");

			/* Third Panel Normal data */
			defaultProperties.setProperty("NormalTriggerOn", "Data Frame");

			// The normal panel defaults match the first eleven values appended in initialize,
			// index by index.
			defaultProperties.setProperty("NormalCANType", "Standard");

			defaultProperties.setProperty("NormalErrorType", "Active");

			defaultProperties.setProperty("NormalOperatorID", "=");

			defaultProperties.setProperty("NormalIDFrom", "XX X");

			defaultProperties.setProperty("NormalIDTo", "XX X");

			defaultProperties.setProperty("NormalOperatorData", "=");

			defaultProperties.setProperty("NormalDataFrom", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("NormalDataTo", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("NormalFormat", "Hex");

			defaultProperties.setProperty("NormalDLC", "X");

			/* Logical Panel data */

			defaultProperties.setProperty("LogicalTriggerOn", "Data Frame");

			// The logical CAN type defaults to "Extended" while the normal one defaults to
			// "Standard", matching initialize.
			defaultProperties.setProperty("LogicalCanType", "Extended");

			defaultProperties.setProperty("LogicalErrorType", "Active");

			defaultProperties.setProperty("LogicalID1Operator", "=");

			defaultProperties.setProperty("LogicalID1From", "XX XX XX XX");

			defaultProperties.setProperty("LogicalID1To", "XX XX XX XX");

			defaultProperties.setProperty("LogicalData1Operator", "=");

			defaultProperties.setProperty("LogicalData1From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("LogicalData1To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("LogicalID2Operator", "=");

			defaultProperties.setProperty("LogicalID2From", "XX XX XX XX");

			defaultProperties.setProperty("LogicalID2To", "XX XX XX XX");

			defaultProperties.setProperty("LogicalData2Operator", "=");

			defaultProperties.setProperty("LogicalData2From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("LogicalData2To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("LogicalID3Operator", "=");

			defaultProperties.setProperty("LogicalID3From", "XX XX XX XX");

			defaultProperties.setProperty("LogicalID3To", "XX XX XX XX");

			defaultProperties.setProperty("LogicalData3Operator", "=");

			defaultProperties.setProperty("LogicalData3From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("LogicalData3To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("LogicalFormat", "Hex");

			defaultProperties.setProperty("LogicalDLC1", "X");

			defaultProperties.setProperty("LogicalDLC2", "X");

			defaultProperties.setProperty("LogicalDLC3", "X");

			defaultProperties.setProperty("LogicalTriggerOn1", "Data Frame");

			defaultProperties.setProperty("LogicalTriggerOn2", "Data Frame");

			/* Advanced Panel 1 data */

			/* Part 1 */

			defaultProperties.setProperty("Adv1TriggerOn1", "Data Frame");

			// Advanced defaults for sequence 1 follow the 32-key layout; the timer and counter
			// keys receive numeric text so that loading them through new Double succeeds.
			defaultProperties.setProperty("Adv1DLC1", "X");

			defaultProperties.setProperty("Adv1ID1Operator", "=");

			defaultProperties.setProperty("Adv1ID1From", "XX XX XX XX");

			defaultProperties.setProperty("Adv1ID1To", "XX XX XX XX");

			defaultProperties.setProperty("Adv1Data1Operator", "=");

			defaultProperties.setProperty("Adv1Data1From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv1Data1To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv1Timer1Operator", "=");

			// Double.toString(0) widens the int 0 to a double and writes "0.0".
			defaultProperties.setProperty("Adv1Timer1aValue", Double.toString(0));

			defaultProperties.setProperty("Adv1Timer1bValue", Double.toString(0));

			defaultProperties.setProperty("Adv1Counter1aValue", Double.toString(0));

			defaultProperties.setProperty("Adv1Counter1bValue", Double.toString(0));

			defaultProperties.setProperty("Adv1Action1a", "Trigger-out");

			defaultProperties.setProperty("Adv1Action1b", "None");

			defaultProperties.setProperty("Adv1Action1c", "None");

			/* Part 2 */
			defaultProperties.setProperty("Adv1TriggerOn2", "Data Frame");

			defaultProperties.setProperty("Adv1DLC2", "X");

			defaultProperties.setProperty("Adv1ID2Operator", "=");

			defaultProperties.setProperty("Adv1ID2From", "XX XX XX XX");

			defaultProperties.setProperty("Adv1ID2To", "XX XX XX XX");

			defaultProperties.setProperty("Adv1Data2Operator", "=");

			defaultProperties.setProperty("Adv1Data2From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv1Data2To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv1Timer2Operator", "=");

			defaultProperties.setProperty("Adv1Timer2aValue", Double.toString(0));

			defaultProperties.setProperty("Adv1Timer2bValue", Double.toString(0));

			defaultProperties.setProperty("Adv1Counter2aValue", Double.toString(0));

			defaultProperties.setProperty("Adv1Counter2bValue", Double.toString(0));
			defaultProperties.setProperty("Adv1Action2a", "Trigger-out");

			defaultProperties.setProperty("Adv1Action2b", "None");

			defaultProperties.setProperty("Adv1Action2c", "None");

			/* Advanced Panel 2 data */

			/* Part 1 */

			defaultProperties.setProperty("Adv2TriggerOn1", "Data Frame");

			// Sequence 2 defaults are identical to those of sequence 1.
			defaultProperties.setProperty("Adv2DLC1", "X");

			defaultProperties.setProperty("Adv2ID1Operator", "=");

			defaultProperties.setProperty("Adv2ID1From", "XX XX XX XX");

			defaultProperties.setProperty("Adv2ID1To", "XX XX XX XX");

			defaultProperties.setProperty("Adv2Data1Operator", "=");

			defaultProperties.setProperty("Adv2Data1From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv2Data1To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv2Timer1Operator", "=");

			defaultProperties.setProperty("Adv2Timer1aValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Timer1bValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Counter1aValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Counter1bValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Action1a", "Trigger-out");

			defaultProperties.setProperty("Adv2Action1b", "None");

			defaultProperties.setProperty("Adv2Action1c", "None");

			/* Part 2 */

			defaultProperties.setProperty("Adv2TriggerOn2", "Data Frame");

			defaultProperties.setProperty("Adv2DLC2", "X");

			defaultProperties.setProperty("Adv2ID2Operator", "=");

			defaultProperties.setProperty("Adv2ID2From", "XX XX XX XX");

			defaultProperties.setProperty("Adv2ID2To", "XX XX XX XX");

			defaultProperties.setProperty("Adv2Data2Operator", "=");

			defaultProperties.setProperty("Adv2Data2From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv2Data2To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv2Timer2Operator", "=");

			defaultProperties.setProperty("Adv2Timer2aValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Timer2bValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Counter2aValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Counter2bValue", Double.toString(0));

			defaultProperties.setProperty("Adv2Action2a", "Trigger-out");

			defaultProperties.setProperty("Adv2Action2b", "None");

			defaultProperties.setProperty("Adv2Action2c", "None");

			/* Advanced Panel 3 data */

			/* Part 1 */
			defaultProperties.setProperty("Adv3TriggerOn1", "Data Frame");

			// Sequence 3 defaults are identical as well, so all three advanced vectors reset to
			// the same content.
			defaultProperties.setProperty("Adv3DLC1", "X");

			defaultProperties.setProperty("Adv3ID1Operator", "=");

			defaultProperties.setProperty("Adv3ID1From", "XX XX XX XX");

			defaultProperties.setProperty("Adv3ID1To", "XX XX XX XX");

			defaultProperties.setProperty("Adv3Data1Operator", "=");

			defaultProperties.setProperty("Adv3Data1From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv3Data1To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv3Timer1Operator", "=");

			defaultProperties.setProperty("Adv3Timer1aValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Timer1bValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Counter1aValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Counter1bValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Action1a", "Trigger-out");

			defaultProperties.setProperty("Adv3Action1b", "None");

			defaultProperties.setProperty("Adv3Action1c", "None");

			/* Part 2 */

			defaultProperties.setProperty("Adv3TriggerOn2", "Data Frame");

			defaultProperties.setProperty("Adv3DLC2", "X");

			defaultProperties.setProperty("Adv3ID2Operator", "=");

			defaultProperties.setProperty("Adv3ID2From", "XX XX XX XX");

			defaultProperties.setProperty("Adv3ID2To", "XX XX XX XX");

			defaultProperties.setProperty("Adv3Data2Operator", "=");

			defaultProperties.setProperty("Adv3Data2From", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv3Data2To", "XX XX XX XX XX XX XX XX");

			defaultProperties.setProperty("Adv3Timer2Operator", "=");

			defaultProperties.setProperty("Adv3Timer2aValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Timer2bValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Counter2aValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Counter2bValue", Double.toString(0));

			defaultProperties.setProperty("Adv3Action2a", "Trigger-out");

			defaultProperties.setProperty("Adv3Action2b", "None");

			defaultProperties.setProperty("Adv3Action2c", "None");

			/* Advanced Panel CAN type and format type */

			defaultProperties.setProperty("AdvTriggerCANType", "Extended");

			defaultProperties.setProperty("AdvTriggerFormat", "Hex");
            
            // The sequence default "AdvTriggerSeq#1" equals the field's initial value and the load
            // fallback.
            defaultProperties.setProperty("AdvTriggerSeq", "AdvTriggerSeq#1");
            
            /* SJW settings */
            defaultProperties.setProperty("Sjw1",Double.toString(1.0));
            defaultProperties.setProperty("Sjw2",Double.toString(1.0));
            
            /*
             * Internal Trigger settings
             */
            
             defaultProperties.setProperty("triggerOnInternalTrigger","ID and Data");		
            
             // Internal trigger defaults match the field initializers except for the id value,
             // which is "XX X" as in the loadProperties fallback.
             defaultProperties.setProperty("canTypeInternalTrigger","Standard");		
            
             defaultProperties.setProperty("canErrorTypeInternalTrigger","ACK");		
            
             defaultProperties.setProperty("canFormatInternalTrigger","Hex");
            
             // Writing "Either" here means a reset through loadProperties leaves dataDirection
             // non-null.
             defaultProperties.setProperty("dataDirectionInternalTrigger","Either");
                        
             defaultProperties.setProperty("idValueInternalTrigger", "XX X");  
             
             defaultProperties.setProperty("dataValueInternalTrigger", "XX XX XX XX XX XX XX XX");  
			
             defaultProperties.setProperty("idForFFInternalTrigger", "XX XX XX XX");
             
		}

		catch (Exception ex) {

			ex.printStackTrace();
		}

		return;
	}
	/**
	 * Fires under "Prop Trigger Setup Id", which contains spaces, unlike the "Property..." names;
	 * listeners must use this exact string.
	 */
	public void setId(String id) {
		
	    String oldValue = this.id;
	    
	    this.id = id;
	    
	    /*
	     *  Fire the Property Change Event.
	     */
	    firePropertyChange("Prop Trigger Setup Id",oldValue,id);
	    return;
	}
	
	public String getId() {
	    return id;
	}
     /* 
      * Counts the number of data input signals used by the trigger setup.
      * It counts only the Advanced trigger setup.  
      * @param setupNb - Trigger setup number selected in the IT 
      * @param ifOrElse : true - If segment is activated, false - Else segment is activated. 
      * @return int	: The number of input signals used in the trigger setup.
      */
	public int numDataInputsUsed(int setupNb, boolean ifOrElse)
	{
	    // Counts how many data from/to pairs in the advanced sequences hold some character other
	    // than x or X, over both parts of the unselected sequences but only one part of the
	    // selected one. The result ranges from 0 to 6. For example, with all defaults it returns
	    // 0; with only Adv2Data2From changed to "12 XX XX XX XX XX XX XX", setupNb 2 and ifOrElse
	    // true, it returns 1.
	    Vector[] vector  = new Vector[3];
	    vector[0] = advSequence1EventsVector;
	    vector[1] = advSequence2EventsVector;
	    vector[2] = advSequence3EventsVector;
	    String format = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";
	    int count = 0; 
	    
	    if(getAdvTriggerFormatType().equals("Hex")) 
	        format = "XX XX XX XX XX XX XX XX";
	    
	    // setupNb is 1-based on entry and converted here to a 0-based index. A value outside 1 to
	    // 3, such as 0, matches no sequence, so all three are counted in full.
	    setupNb--;
	    for(int i=0;i<vector.length;i++)
	    {
	        // Only the selected sequence is limited to one part; the other two always contribute
	        // both parts.
	        if(i==setupNb)
	        {
	            // true selects the second part (indices 22 and 23, Data2 from and to), false the
	            // first part (indices 6 and 7).
	            if(ifOrElse)
	            {
	                /*
	                 * Data is used in the Trigger #2
	                 */
	                if(! (areOnlyDontCaresIn((String)vector[i].get(22)) & areOnlyDontCaresIn((String)vector[i].get(23))) )
	                    count++;
	            }else{
	                /*
	                 * Data is used in Trigger #1
	                 */
	                if(! (areOnlyDontCaresIn((String)vector[i].get(6)) & areOnlyDontCaresIn((String)vector[i].get(7))) )
	                    count++;
	            }
	        }else{
	            /*
	             * Data is used in the Trigger #1 and Trigger#2
	             */
	            if(! (areOnlyDontCaresIn((String)vector[i].get(6)) & areOnlyDontCaresIn((String)vector[i].get(7))) )
	                count++;
	            // The single & evaluates both checks every time. A pair counts as used unless both
	            // the from and the to strings consist only of x or X; for example "XX XX" with "12
	            // XX" counts as 1.
	            if(! (areOnlyDontCaresIn((String)vector[i].get(22)) & areOnlyDontCaresIn((String)vector[i].get(23))) )
	                count++;
	        }
	    }        
        // Element casts to String throw ClassCastException if a data slot holds something other
        // than a String; only indices 6, 7, 22 and 23 are read, all of which hold Strings after
        // initialize.
        return count;
	}
	/**
	 * This function returns true if the string <code> data </code> 
	 * contains only "x" or "X" characters.
	 * @param data
	 * @return true or false 
	 */
	private boolean areOnlyDontCaresIn(String data)
	{
	    // The input first goes through ensureNoSpacesIn on the application object, and only the
	    // returned text is checked character by character.
	    String temp = VNMApp.getApplication().ensureNoSpacesIn(data);
	    char[] tempArray = temp.toCharArray();
	    
	    for(int i=0;i<tempArray.length;i++)
	    {
	        // Each character must be a lowercase or uppercase x. The first other character, such
	        // as '1' in "1X", ends the scan with false.
	        if(!(Character.toString(tempArray[i]).equals("x") | Character.toString(tempArray[i]).equals("X")))
	            return false;
	    }
	    // A string with no characters left after the space step also returns true, because the
	    // loop body never runs.
	    return true;
	}
    /**
     * SJW settings
     */
    
    public void setSjw1(double SjwValue1)
    {
        // Fires "Prop SJW1" with boxed values, so setting the same number again sends no event. No
        // range check is applied.
        double oldValue = this.sjw1;
        
        this.sjw1 = SjwValue1;
        
        firePropertyChange("Prop SJW1",new Double(oldValue), new Double(SjwValue1));   
        
    }
    public double getSjw1()
    {
        return sjw1;
    }
    
    
    /**
     * Mirrors setSjw1 for the second value and fires "Prop SJW2".
     */
    public void setSjw2(double SjwValue2)
    {
        double oldValue = this.sjw2;
        
        this.sjw2 = SjwValue2;
        
        firePropertyChange("Prop SJW2",new Double(oldValue), new Double(SjwValue2));        
    }
    
    public double getSjw2()
    {
        return sjw2;
    }
	
    /**
	 * Methods for the Internal Trigger panel
	 */
    
	public void setDataDirection(String DataDirection)
	{
		
		// dataDirection starts as null, so the first call always fires "PropertyDataDirection"
		// with a null old value.
		String oldValue = this.dataDirection;
		
		this.dataDirection = DataDirection;
		
		firePropertyChange("PropertyDataDirection", oldValue, DataDirection);
		
	}
	
	public String getDataDirection()
	{
		
		return dataDirection;
	}
	
	
			
	/**
	 * Fires "Prop Trigger ID IT". The stored text is persisted unchanged under
	 * "idValueInternalTrigger".
	 */
	public void setIdIT(String IdIT)
	{
		
		String oldValue = this.idIT;
		
		this.idIT = IdIT;
		
		firePropertyChange("Prop Trigger ID IT", oldValue, IdIT);
		
	}
	
	
	public String getIdIT()
	{
		
		return idIT;
	}
	
	/**
	 * Fires "Prop Trigger Data IT" and is saved under "dataValueInternalTrigger".
	 */
	public void setDataIT(String DataIT)
	{
		String oldValue = this.dataIT;
		
		this.dataIT = DataIT;
		
		firePropertyChange("Prop Trigger Data IT", oldValue, DataIT);
	}
	
	public String getDataIT()
	{
		return dataIT;
	}
	
	/**
	 * Fires "Prop Trigger On IT"; the default "ID and Data" is shared by the field, the load
	 * fallback and setDefaultProperties.
	 */
	public void setTriggerOnIT(String TriggerOn)
	{
		String oldValue = this.triggerOnIT;
		
		this.triggerOnIT = TriggerOn;
		
		firePropertyChange("Prop Trigger On IT", oldValue, TriggerOn);
	}
	
	
	public String getTriggerOnIT()
	{
		return triggerOnIT;
	}
	
	
	/**
	 * Fires "Prop Trigger Type IT" and is saved under "canTypeInternalTrigger".
	 */
	public void setCanTypeIT(String CanType)
	{
		String oldValue = this.canTypeIT;
		
		this.canTypeIT = CanType;
		
		firePropertyChange("Prop Trigger Type IT", oldValue, CanType);
	}
	
	
	public String getCanTypeIT()
	{
		return canTypeIT;
	}
	
	
	/**
	 * Fires "Prop CAN Format IT". numDataInputsUsed does not consult this format; it reads the
	 * advanced format instead.
	 */
	public void setCanFormatIT(String CanFormat)
	{
		String oldValue = this.canFormatIT;
		
		this.canFormatIT = CanFormat;
		
		firePropertyChange("Prop CAN Format IT", oldValue, CanFormat);
	}
	
	
	
	public String getCanFormatIT()
	{
		return canFormatIT;
	}

	/**
	 * Fires "Prop CAN errortype IT", persisted under "canErrorTypeInternalTrigger" with "ACK" as
	 * the default.
	 */
	public void setCanErrorTypeIT(String ErrorType)
	{
		String oldValue = this.canErrorTypeIT;
		
		this.canErrorTypeIT = ErrorType;
		
		firePropertyChange("Prop CAN errortype IT", oldValue, ErrorType);
	}
	
	public String getCanErrorTypeIT()
	{
		return (canErrorTypeIT);
	}

	/**
	 * Fires "Prop CAN IDFF IT" and is saved under "idForFFInternalTrigger", with "XX XX XX XX" as
	 * the default in all three places.
	 */
	public void setIdForFFIT(String IdForFF)
	{
		String oldValue = this.idForFFIT;
		
		this.idForFFIT = IdForFF;
		
		firePropertyChange("Prop CAN IDFF IT", oldValue, IdForFF);
		
	}
	
	public String getIdForFFIT()
	{
		return idForFFIT;
	}
}
