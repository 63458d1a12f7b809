package tek.apps.dso.tdsvnm;

import tek.apps.dso.tdsvnm.interfaces.SequencerStatusInterface;
import tek.apps.dso.tdsvnm.meas.VNMMeasurement;
import tek.apps.dso.tdsvnm.util.ErrorNotifier;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.util.PauseState;
import tek.util.ReadyState;
import tek.util.RemoteVariableDispatcher;
import tek.util.Sequencer;
import tek.util.SequencingState;

/**
 * Runs the selected measurement. "Single" runs it once, "Free Run" again and again until stopped,
 * "No Acq" once on the waveforms already on the scope, without acquiring. A measurement error
 * (VNMException) is reported by its code and ends the run.
 */
public class VNMSequencer extends Sequencer implements SequencerStatusInterface {

	/**
	 * Set by each start, so the measurement is initialized once per run and not on every pass of a
	 * Free Run, which would clear its statistics.
	 */
	private volatile boolean isNewRun;

	public VNMSequencer() {
		super();
		// Registers "No Acq" as a valid mode alongside the base class's modes.
		getValidModeStrings().addElement("No Acq");
		// As ErrorNotifier: remote control exists only when the scope runs the application as a
		// programmable.
		if (System.getProperties().getProperty("tekProgrammable") != null)
			RemoteVariableDispatcher.getDispatcher().addProgrammable(this);
	}

	protected void initializeStates() {
		getStates().put("Ready", new ReadyState(this));
		getStates().put("Sequencing", new MeasurementSequencingState(this));
		getStates().put("Paused", new PauseState(this));
		// Starts in "Ready". These state names must match the ones used by isSequencing,
		// isStopRequested and selectNextState.
		activateState("Ready");
	}

	public void startSequencing() {
		// Set before the base start, so the first pass of the run sees it.
		isNewRun = true;
		super.startSequencing();
	}

	/**
	 * Shows a step of the run (e.g. "Acquiring Data") to the listeners of "sequencerState"; the
	 * state itself does not change.
	 */
	public void communicateStateToUI(String state) {
		firePropertyChange("sequencerState", null, state);
	}

	public boolean isNoAcqState() {
		return "No Acq".equals(getSequencingMode());
	}

	/**
	 * True once a stop was asked for, until the next run starts; polled between the steps of a
	 * measurement.
	 */
	public boolean isStopRequested() {
		// Casts the stored state, so initializeStates must have put a MeasurementSequencingState
		// under "Sequencing".
		return ((MeasurementSequencingState) getStates().get("Sequencing")).isStopRequested();
	}

	public boolean isSequencing() {
		return "Sequencing".equals(getActiveStateName());
	}

	protected VNMMeasurement getMeasurement() {
		return VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement();
	}

	/**
	 * The "Sequencing" state: one pass runs the measurement through preExecute, execute and
	 * resultsReady.
	 */
	private static class MeasurementSequencingState extends SequencingState {

		MeasurementSequencingState(VNMSequencer aParent) {
			super(aParent);
		}

		/**
		 * Makes the base check available to VNMSequencer.isStopRequested.
		 */
		public boolean isStopRequested() {
			return super.isStopRequested();
		}

		protected void processItem(Object currentItem) {
			VNMSequencer sequencer = (VNMSequencer) getParent();
			VNMMeasurement measurement = sequencer.getMeasurement();
			try {
				// Cleared before initializeSequencing, so only the first pass of a run initializes
				// the measurement.
				if (sequencer.isNewRun) {
					sequencer.isNewRun = false;
					measurement.initializeSequencing();
				}
				measurement.preExecute();
				// A stop between steps ends the pass early, and resultsReady is not called for
				// that pass.
				if (isStopRequested()) {
					return;
				}
				sequencer.communicateStateToUI(DECODING_DATA);
				measurement.execute();
				if (isStopRequested()) {
					return;
				}
				sequencer.communicateStateToUI(UPDATE_RESULTS);
				measurement.resultsReady();
			} catch (VNMException ex) {
				ErrorNotifier.getNotifier().reportError(ex.getMessage());
				stopSequencing();
			}
		}

		/**
		 * Only Free Run goes round again; Single and No Acq end in "Ready".
		 */
		protected String selectNextState() {
			if ("Free Run".equals(getParent().getSequencingMode())) {
				return "Sequencing";
			}
			return "Ready";
		}
	}
}
