/*
 * Runs the sequencer with getMeasurement overridden to return a measurement that only counts its
 * initializeSequencing and execute calls. A run proceeds off the test thread, so the tests poll,
 * for up to five seconds, until the state is Ready or a count is reached. Every sequencerState
 * value fired is recorded, including step names such as Analyzing. propertyChange is called
 * directly to play remote requests for the mode and for starting and stopping.
 */
package tek.apps.dso.tdsvnm;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import tek.apps.dso.tdsvnm.meas.VNMMeasurement;

/**
 * The run loop of the sequencer: which modes it takes, which of them repeat, that a run
 * initializes the measurement once, and that remote requests start and stop it.
 */
public class VNMSequencerTest {

    private CountingMeasurement measurement;
    private VNMSequencer sequencer;
    /**
     * Written from the thread that fires the events, and guarded by synchronizing on the list
     * itself.
     */
    private final List states = new ArrayList();

    @Before
    public void setUp() {
        measurement = new CountingMeasurement();
        sequencer = new VNMSequencer() {
            protected VNMMeasurement getMeasurement() {
                return measurement;
            }
        };
        sequencer.addPropertyChangeListener("sequencerState", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                synchronized (states) {
                    states.add(evt.getNewValue());
                }
            }
        });
    }

    @Test
    public void singleAndNoAcqRunOnceWithItsStepsShown() throws Exception {
        // Run in the mode the sequencer is constructed with: one start, one execution.
        sequencer.startSequencing();
        waitForReady();
        assertEquals(1, measurement.executions);

        sequencer.setSequencingMode("No Acq");
        assertTrue(sequencer.isNoAcqState());
        sequencer.startSequencing();
        waitForReady();
        assertEquals(2, measurement.executions);
        // Each start initializes again: two runs give two initializations.
        assertEquals(2, measurement.initializations);
        assertTrue(states.contains("Analyzing"));
        assertTrue(states.contains("Updating Results"));
    }

    @Test
    public void freeRunRepeatsUntilStoppedAndInitializesOnce() throws Exception {
        sequencer.setSequencingMode("Free Run");
        sequencer.startSequencing();
        waitForExecutions(3);
        // After three executions the free run is still going.
        assertTrue(sequencer.isSequencing());
        sequencer.stopSequencing();
        waitForReady();
        // At least three, because more executions may complete before the stop takes effect.
        assertTrue(measurement.executions >= 3);
        // A free run initializes only at its start, not on each repetition.
        assertEquals(1, measurement.initializations);
        assertTrue(sequencer.isStopRequested());
    }

    @Test
    public void remoteRequestsSetTheModeAndStartAndStop() throws Exception {
        // A sequencerMode event sets the mode. A sequencerState event of Sequencing starts a run
        // and one of Ready stops it, as the next lines use them.
        sequencer.propertyChange(new PropertyChangeEvent(this, "sequencerMode", null, "Free Run"));
        assertEquals("Free Run", sequencer.getSequencingMode());

        sequencer.propertyChange(
                new PropertyChangeEvent(this, "sequencerState", null, "Sequencing"));
        waitForExecutions(1);
        sequencer.propertyChange(new PropertyChangeEvent(this, "sequencerState", null, "Ready"));
        waitForReady();
        assertEquals(1, measurement.initializations);
    }

    @Test
    public void communicatingAStepKeepsTheState() {
        sequencer.communicateStateToUI("Acquiring Data");
        // Telling the UI about a step fires the step name while the active state stays Ready.
        assertEquals("Ready", sequencer.getActiveStateName());
        assertEquals("Acquiring Data", states.get(states.size() - 1));
    }

    private void waitForReady() throws InterruptedException {
        // Five-second deadline; on timeout the failure message names the state the sequencer is
        // stuck in.
        long end = System.currentTimeMillis() + 5000;
        while (!"Ready".equals(sequencer.getActiveStateName())) {
            assertTrue("still " + sequencer.getActiveStateName(), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private void waitForExecutions(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Waits on the volatile counter the sequencer's thread increments.
        while (measurement.executions < count) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static class CountingMeasurement extends VNMMeasurement {
        /**
         * Volatile so the polling test thread sees the counts written by the sequencer's thread.
         */
        volatile int initializations;
        volatile int executions;

        public void initializeSequencing() {
            initializations++;
        }

        public void preExecute() {
        }

        public void execute() {
            executions++;
        }

        public void resultsReady() {
        }

        public String getName() {
            return "Counting";
        }
    }
}
