package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;

/**
 * Data Rate and Oscillator Tolerance run from the Run button on a FastFrame
 * acquisition of the sample CAN bus (500 kbit/s): only the frames with the trigger's Input ID are
 * measured, an ID not on the bus is error 510, and the ID is the DPO-CAN one or the ATM-1 one as
 * the trigger selection says.
 */
public class DataRateJobTest {

    /**
     * Started once for all tests, so the configuration set by one test stays for the next.
     */
    private static VNMApp app;

    @BeforeClass
    public static void startProgram() throws Exception {
        app = RunningApp.start();
    }

    @Test
    public void dataRateOfTheFramesWithTheInputIdFromAFastFrameAcquisition() throws Exception {
        prepare("SelectPanelDataRateButton", "DPO-CAN", "Single");
        app.getTriggerSetupConfiguration().setIdForFFIT("123");
        assertEquals(0, MeasurementRuns.run());

        DataRateMeasurement meas = (DataRateMeasurement) app.getMeasurementsController().getMeasurement("Data Rate");
        // The tolerance of 500 bit/s is 0.1 % of the 500 kbit/s bus.
        assertEquals(500000.0, meas.getMinDataRate(), 500.0);
        assertEquals(500000.0, meas.getMaxDataRate(), 500.0);
        assertEquals(500000.0, meas.getAvgDataRateWithAck(), 500.0);
        String log = MeasurementRuns.gpibLog();
        assertTrue(log.contains("TRIGGER:A:CAN:IDENTifier:Value \"123\""));
        assertTrue(log.contains("HORIZONTAL:FASTFRAME:STATE ON"));
        assertTrue(log.contains("DATA:FRAMESTOP 10"));
    }

    @Test
    public void oscillatorToleranceOfAnExtendedIdIsNearZero() throws Exception {
        prepare("SelectPanelOscTolButton", "DPO-CAN", "Single");
        app.getTriggerSetupConfiguration().setIdForFFIT("18DAF110");
        assertEquals(0, MeasurementRuns.run());

        OscillatorToleranceMeasurement meas = (OscillatorToleranceMeasurement) app.getMeasurementsController()
                .getMeasurement("Oscillator Tolerance");
        // The sample bus runs at exactly 500 kbit/s, so the tolerance comes out near 0.
        assertEquals(0.0, meas.getMinTolerance(), 0.001);
        assertEquals(0.0, meas.getMaxTolerance(), 0.001);
        assertEquals(0.0, meas.getAvgToleranceWithAck(), 0.001);
    }

    @Test
    public void theFitWithAckStopsAtTheEndOfTheFastFrameSegment() throws Exception {
        // the sample bus at 510 kbit/s (its samples 500/510 as long) on CH3; 7E8 is its last frame
        List lines = Files.readAllLines(new File(RunningApp.scopeFolder(), "CH1.txt").toPath());
        // The sample interval is scaled by 500/510. Each bit becomes 2 us x 500/510 = 1.961 us,
        // which is 510 kbit/s.
        lines.set(0, String.valueOf(1e-7 * 500 / 510));
        Files.write(new File(RunningApp.scopeFolder(), "CH3.txt").toPath(), lines);
        prepare("SelectPanelDataRateButton", "DPO-CAN", "Single");
        app.getCommonConfiguration().setBus1Source("Ch3");
        app.getTriggerSetupConfiguration().setIdForFFIT("7E8");
        try {
            assertEquals(0, MeasurementRuns.run());
        } finally {
            app.getCommonConfiguration().setBus1Source("Ch1");
        }

        DataRateMeasurement meas = (DataRateMeasurement) app.getMeasurementsController().getMeasurement("Data Rate");
        assertEquals(510000.0, meas.getAvgDataRate(), 500.0);
        assertEquals(510000.0, meas.getMinDataRateWithAck(), 500.0);
        assertEquals(510000.0, meas.getAvgDataRateWithAck(), 500.0);
    }

    @Test
    public void anIdNotOnTheBusIsError510() throws Exception {
        prepare("SelectPanelDataRateButton", "DPO-CAN", "Single");
        app.getTriggerSetupConfiguration().setIdForFFIT("456");
        // The run returns the error number instead of 0.
        assertEquals(510, MeasurementRuns.run());
    }

    @Test
    public void withTheAtm1TriggerTheAtm1InputIdIsMeasured() throws Exception {
        // No Acq: the acquisition on the scope again, without the ATM-1 licence check of a live run.
        prepare("SelectPanelDataRateButton", "ATM-1", "No Acq");
        // The FastFrame ID 456 is not on the bus, so a run of 0 shows that the ATM-1 ID, 7E8, was
        // the one measured.
        app.getTriggerSetupConfiguration().setIdForFFIT("456");
        app.getTriggerSetupConfiguration().setId("7E8");
        assertEquals(0, MeasurementRuns.run());

        DataRateMeasurement meas = (DataRateMeasurement) app.getMeasurementsController().getMeasurement("Data Rate");
        assertEquals(500000.0, meas.getAvgDataRate(), 500.0);
    }

    /** Selects the test, picks the trigger on the Configure step and the run mode. */
    private static void prepare(String testButton, final String trigger, String mode) throws Exception {
        MeasurementRuns.select(testButton);
        // The trigger selection is on the Configure step, so that step is opened first.
        MeasurementRuns.click("FlowPanelConfigureButton");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((JComboBox) RunningApp.find("ConfigPanelTriggerSelectionComboBox")).setSelectedItem(trigger);
            }
        });
        MeasurementRuns.runMode(mode);
    }
}
