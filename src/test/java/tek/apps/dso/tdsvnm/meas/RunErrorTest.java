package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.meas.MeasurementRuns.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;

/**
 * The errors a run reports. The sources of Bus1, Bus2 and the CAN node sensor may
 * share no channel (200-202) and no math destination (203, 204), and are all live or all Ref
 * (207); the source waveform must be there (111), fit the buffers (112) and have edges (401); two
 * Ref buses must match in record length and sample interval (111); the bits must come at about
 * the set data rate (403) and hold a frame (402).
 */
public class RunErrorTest {

    /**
     * One application serves the whole class, so each test selects its test and sets all the bus
     * sources itself.
     */
    @BeforeClass
    public static void start() throws Exception {
        RunningApp.start();
    }

    @Test
    public void busesAndTheSensorMayNotShareAChannel() throws Exception {
        select("SelectPanelCANButton");
        // The math destinations are all different, so only the shared channels can be at fault.
        mathDestinations("Math1", "Math2", "Math3");
        // Bus1 and Bus2 both on Ch1 give 200; Bus1 and the sensor on Ch1 give 201; Bus2 and the
        // sensor on Ch2 give 202.
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "CAN-DW-HL", "Ch1", 500000, "None");
        runMode("Single");
        assertEquals(200, run());
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "None", "None", 500000, "Ch1");
        assertEquals(201, run());
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "CAN-DW-HL", "Ch2", 500000, "Ch2");
        assertEquals(202, run());
    }

    @Test
    public void singleEndedPairsMayNotShareAMathDestination() throws Exception {
        select("SelectPanelCANButton");
        // The channel pairs differ, but Bus1 and Bus2 both use Math1: 203. Next, Bus1 and the
        // sensor share Math1: 204.
        mathDestinations("Math1", "Math1", "Math3");
        configure("Single-Ended", "CAN-DW-HL", "Ch1-Ch2", 500000, "CAN-DW-HL", "Ch3-Ch4", 500000, "None");
        runMode("Single");
        assertEquals(203, run());
        mathDestinations("Math1", "Math2", "Math1");
        configure("Single-Ended", "CAN-DW-HL", "Ch1-Ch2", 500000, "None", "None", 500000, "Ch3-Ch4");
        assertEquals(204, run());
    }

    @Test
    public void liveAndRefSourcesDoNotMix() throws Exception {
        select("SelectPanelCANButton");
        // Live Ch1 together with Ref1: 207.
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "CAN-DW-HL", "Ref1", 500000, "None");
        assertEquals(207, run());
    }

    @Test
    public void aSourceWithoutAWaveformFailsTheImport() throws Exception {
        select("SelectPanelCANButton");
        // No test here writes REF4.txt, so the import finds no waveform.
        configure("Differential", "CAN-DW-HL", "Ref4", 500000, "None", "None", 500000, "None");
        assertEquals(111, run());
    }

    @Test
    public void aRecordLongerThanTheBuffersIsRefused() throws Exception {
        select("SelectPanelCANButton");
        // one point more than ApplicationInputs.MAX_REC_LENGTH
        waveform("REF2", 1e-7, new double[4000001]);
        try {
            configure("Differential", "CAN-DW-HL", "Ref2", 500000, "None", "None", 500000, "None");
            assertEquals(112, run());
        } finally {
            // Deleted in finally so later tests never meet this file of about 16 MB (4000001 lines
            // of "0.0").
            new File(RunningApp.scopeFolder(), "REF2.txt").delete();
        }
    }

    @Test
    public void aFlatWaveformHasNoEdges() throws Exception {
        select("SelectPanelCANButton");
        // 10000 samples all at 0 V have no edge.
        waveform("REF3", 1e-7, new double[10000]);
        configure("Differential", "CAN-DW-HL", "Ref3", 500000, "None", "None", 500000, "None");
        assertEquals(401, run());
    }

    @Test
    public void twoRefBusesMustMatchInLengthAndInterval() throws Exception {
        select("SelectPanelCANButton");
        copy("CH1.txt", "REF1.txt");
        copy("CH1.txt", "REF2.txt");
        configure("Differential", "CAN-DW-HL", "Ref1", 500000, "CAN-DW-HL", "Ref2", 500000, "None");
        assertEquals(0, run());
        // CH2.txt must differ from CH1.txt in record length or sample interval for 111 to follow.
        copy("CH2.txt", "REF2.txt");
        assertEquals(111, run());
    }

    @Test
    public void aWrongDataRateMakesTheFramesInvalid() throws Exception {
        select("SelectPanelCANButton");
        copy("CH1.txt", "REF1.txt");
        // The run at 500000 passes with CH1's frames, so setting 250000 makes the bits come at the
        // wrong rate: 403.
        configure("Differential", "CAN-DW-HL", "Ref1", 250000, "None", "None", 500000, "None");
        assertEquals(403, run());
    }

    @Test
    public void noFrameCanBeDecoded() throws Exception {
        // four dominant bits of 2 us apart: edges, but fewer than the 16 bits of a CAN frame
        double[] volts = new double[15000];
        // i = 1000, 1040, 1080 and 1120: 20 samples (2 us) at 2 V, then 2 us at 0 V.
        for (int i = 1000; i < 1160; i += 40) {
            Arrays.fill(volts, i, i + 20, 2.0);
        }
        waveform("REF3", 1e-7, volts);
        select("SelectPanelCANButton");
        configure("Differential", "CAN-DW-HL", "Ref3", 500000, "None", "None", 500000, "None");
        assertEquals(402, run());
        // the CAN frames of CH1 have no LIN break
        copy("CH1.txt", "REF1.txt");
        select("SelectPanelLINButton");
        configure("Differential", "LIN", "Ref1", 19200, "None", "None", 19200, "None");
        assertEquals(402, run());
    }

    private static void copy(String from, String to) throws Exception {
        // REPLACE_EXISTING lets a copy overwrite a file left by an earlier test.
        Files.copy(new File(RunningApp.scopeFolder(), from).toPath(),
                new File(RunningApp.scopeFolder(), to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** As the Preferences dialog sets them for Bus1, Bus2 and the CAN node sensor. */
    private static void mathDestinations(final String bus1, final String bus2, final String sensor)
            throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                PreferencesConfiguration preferences =
                        VNMApp.getApplication().getPreferencesConfiguration();
                preferences.setBus1MathDestination(bus1);
                preferences.setBus2MathDestination(bus2);
                preferences.setCanNodeSensorMathDestination(sensor);
            }
        });
    }
}
