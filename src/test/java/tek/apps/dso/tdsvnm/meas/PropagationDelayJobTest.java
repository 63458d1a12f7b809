package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.meas.MeasurementRuns.*;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;

/**
 * Propagation Delay measures from the first edge of the "From" source to the first edge
 * of the "To" source; both must go one way.
 */
public class PropagationDelayJobTest {

    /**
     * Runs once for the class, so both tests share From = Ch3 and To = Ch4.
     */
    @BeforeClass
    public static void selectFromCh3ToCh4() throws Exception {
        RunningApp.start();
        select("SelectPanelPropDelayButton");
        click("FlowPanelConfigureButton");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((JComboBox) RunningApp.find("ConfigPanelSource1ComboBox")).setSelectedItem("Ch3");
                ((JComboBox) RunningApp.find("ConfigPanelSource1ComboBox1")).setSelectedItem("Ch4");
            }
        });
    }

    @Test
    public void theDelayRunsFromTheFirstEdgeOfFromToTheFirstEdgeOfTo() throws Exception {
        // 1 ns a sample: To rises 120 samples after From.
        step("CH3", 300, true);
        step("CH4", 420, true);
        assertEquals(0, run());
        PropagationDelayMeasurement meas = (PropagationDelayMeasurement) RunningApp.start()
                .getMeasurementsController().getMeasurement("Propagation Delay");
        // 420 - 300 = 120 samples of 1 ns is 120 ns, within 2 ns.
        assertEquals(120e-9, meas.getPropDelay(), 2e-9);
        // The scope triggers on From: a negative pulse (CAN-DW-HL) of 11 bit times at least,
        // at the middle of its 0..3 V swing.
        String log = gpibLog();
        assertTrue(log.indexOf("TRIGGER:A:PULSE:SOURCE Ch3") >= 0);
        // 22 us over 11 bit times is 2 us a bit, which is 500 kbit/s.
        assertTrue(log.indexOf("TRIGGER:A:PULSE:WIDTH:LOWLIMIT 2.2E-5") >= 0);
        assertTrue(log.indexOf("TRIGGER:A:PULSE:WIDTH:POLARITY NEGATIVE") >= 0);
        assertTrue(log.indexOf("TRIGGER:MAIN:LEVEL 1.5") >= 0);
    }

    @Test
    public void edgesOfTwoDirectionsOrNoEdgeAreReported() throws Exception {
        step("CH3", 300, true);
        // From rises but To falls: error 530.
        step("CH4", 420, false);
        assertEquals(530, run());

        // With the step at 1000, CH4 stays at 0 V and has no edge: 401. CH3 keeps the rising step
        // written earlier in this test.
        step("CH4", 1000, true);
        assertEquals(401, run());
    }

    /** 1000 samples of 1 ns, 0 V and 3 V, changing at the sample "at" (never if 1000). */
    private static void step(String source, int at, boolean rising) throws Exception {
        double[] volts = new double[1000];
        for (int i = 0; i < volts.length; i++) {
            // When rising, samples before "at" are 0 V and the rest 3 V; when falling, the levels
            // are swapped.
            volts[i] = (i < at) == rising ? 0.0 : 3.0;
        }
        waveform(source, 1e-9, volts);
    }
}
