package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.meas.MeasurementRuns.*;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.swing.support.TekLabelledNumericInput;

/**
 * Wakeup Time with its trigger fields: the scope waits, delayed by half the latency, for the
 * ignition on the Trigger-In source; the wakeup time runs to the first frame on the bus, the
 * active frame time to the first frame another node acknowledges.
 */
public class WakeupTimeJobTest {

    /** 500 kbit/s at 0.1 us a sample. */
    private static final int SAMPLES_A_BIT = 20;

    private static VNMApp app;

    private static WakeupTimeMeasurement meas;

    /** Set when a run asked for the vertical setting by hand. */
    private static boolean verticalAsked;

    @BeforeClass
    public static void startAndSelect() throws Exception {
        app = RunningApp.start();
        meas = (WakeupTimeMeasurement) app.getMeasurementsController().getMeasurement("Wakeup Time");
        select("SelectPanelWakeupTimeButton");
    }

    @Test
    public void wakeupRunsToTheFirstFrameAndActiveFrameToTheFirstAcknowledged() throws Exception {
        bus("Differential", "Ch1");
        final JComboBox source = (JComboBox) RunningApp.find("TriggerPanelTriggerInSourceComboBox");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                source.setSelectedItem("Ch2");
                ((JComboBox) RunningApp.find("TriggerPanelTriggerSlopeComboBox")).setSelectedItem("Fall");
                // A latency of 0.2 makes the horizontal delay 0.1, half of it.
                number("TriggerPanelLatencyNumericInput", 0.2);
                number("TriggerPanelLevelNumericInput", 5.0);
            }
        });
        List sources = new ArrayList();
        for (int i = 0; i < source.getItemCount(); i++) {
            sources.add(source.getItemAt(i));
        }
        // Aux In must not be offered as a Trigger-In source.
        assertFalse(sources.contains("Aux In"));

        // Idle 50 bits, a frame no other node acknowledges, with its sender's active error flag,
        // then the frame again, acknowledged.
        StringBuffer bits = new StringBuffer(idle(50));
        // first = 50, the bit index where the first frame starts.
        int first = bits.length();
        // After the unacknowledged frame come 6 dominant bits (the active error flag) and 11
        // recessive ones, then 5 idle bits.
        bits.append(frame(false)).append("00000011111111111").append(idle(5));
        int second = bits.length();
        // The acknowledged frame already ends with its ACK delimiter and end of frame; 10 more
        // recessive bits follow.
        bits.append(frame(true)).append("1111111111").append(idle(20));
        write(bits);

        // null means that no error dialog came up.
        assertNull(run(true));
        // The scope waits half the latency after the ignition; the record's trigger point lies
        // 10 % into the 2 ms the simulated scope acquires.
        double wakeup = 0.1 + first * SAMPLES_A_BIT * 1e-7 - 0.2e-3;
        assertEquals(wakeup, meas.getWakeupTime(), 1e-7);
        assertEquals(wakeup + (second - first) * SAMPLES_A_BIT * 1e-7, meas.getActiveFrameTime(), 1e-7);
        String log = gpibLog();
        assertTrue(log.indexOf("TRIGGER:MAIN:EDGE:SOURCE Ch2") >= 0);
        assertTrue(log.indexOf("TRIGGER:MAIN:EDGE:SLOPE Fall") >= 0);
        assertTrue(log.indexOf("TRIGGER:MAIN:LEVEL 5.0") >= 0);
        assertTrue(log.indexOf("HORIZONTAL:DELAY:MODE ON") >= 0);
        assertTrue(log.indexOf("HORIZONTAL:DELAY:TIME 0.1") >= 0);
    }

    @Test
    public void noAcqAfterALiveRunTakesTheWakeupTimeFromTheWaveformOnTheScope() throws Exception {
        bus("Differential", "Ch1");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((JComboBox) RunningApp.find("TriggerPanelTriggerInSourceComboBox")).setSelectedItem("Ch2");
                number("TriggerPanelLatencyNumericInput", 0.2);
            }
        });
        StringBuffer bits = new StringBuffer(idle(50));
        int first = bits.length();
        bits.append(frame(true)).append("1111111111").append(idle(20));
        write(bits);
        assertNull(run(true));
        // No Acq uses the waveform that the live run left on the scope.
        runMode("No Acq");
        try {
            assertNull(run(false));
        } finally {
            // Restored in finally so that later tests acquire again even if this one fails.
            runMode("Single");
        }
        // The waveform on the scope starts at 0 s: no delay or offset of the live run is added.
        assertEquals(first * SAMPLES_A_BIT * 1e-7, meas.getWakeupTime(), 1e-7);
    }

    @Test
    public void aWakeupWithoutAnActiveErrorFrameIsReported() throws Exception {
        bus("Differential", "Ch1");
        // The first frame goes unacknowledged, but its sender's error flag is passive.
        write(new StringBuffer(idle(50)).append(frame(false)).append(idle(40)));
        assertEquals("Error: E520 (Wakeup Time)", run(false));
    }

    @Test
    public void cancellingTheVerticalSettingOfAMathSourceStopsTheRun() throws Exception {
        // A Single-Ended pair brings up the Vertical Setting dialog, which run() cancels.
        bus("Single-Ended", "Ch1-Ch2");
        // The count is unchanged afterwards only if the cancelled run never armed a
        // single-sequence acquisition.
        int armed = count("ACQUIRE:STOPAFTER SEQUENCE");
        assertNull(run(false));
        assertTrue(verticalAsked);
        assertEquals(armed, count("ACQUIRE:STOPAFTER SEQUENCE"));
    }

    /** The probe type and source on the Configure step, then back to Trigger Setup. */
    private static void bus(final String probe, final String source) throws Exception {
        click("FlowPanelConfigureButton");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((JComboBox) RunningApp.find("ConfigPanelProbeTypeComboBox")).setSelectedItem(probe);
                ((JComboBox) RunningApp.find("ConfigPanelSource1ComboBox")).setSelectedItem(source);
            }
        });
        click("FlowPanelTriggerButton");
        // Checks that the Configure choices reached CommonConfiguration.
        assertEquals(source, app.getCommonConfiguration().getBus1Source());
    }

    private static int count(String command) throws Exception {
        String log = gpibLog();
        int count = 0;
        // The search restarts one character after each hit, so every occurrence is counted.
        for (int at = log.indexOf(command); at >= 0; at = log.indexOf(command, at + 1)) {
            count++;
        }
        return count;
    }

    /**
     * Callers run this on the event thread, since it changes a Swing model.
     */
    private static void number(String name, double value) {
        ((TekLabelledNumericInput) RunningApp.find(name)).getModel().setValue(value);
    }

    private static String idle(int bits) {
        StringBuffer idle = new StringBuffer();
        for (int i = 0; i < bits; i++) {
            idle.append('1');
        }
        return idle.toString();
    }

    /**
     * Data frame ID 0x123, data 11 22, to the ACK slot: dominant (acknowledged) or recessive,
     * and then for an acknowledged frame its ACK delimiter and end of frame. 1 is recessive.
     */
    private static String frame(boolean acknowledged) {
        // Start of frame 0, 11-bit ID, three dominant bits (RTR, IDE, r0), DLC 2 and two data
        // bytes: 1 + 11 + 3 + 4 + 16 = 35 bits.
        String head = "0" + binary(0x123, 11) + "000" + binary(2, 4) + binary(0x11, 8) + binary(0x22, 8);
        int crc = 0;
        for (int i = 0; i < head.length(); i++) {
            // Each bit, MSB first, is XORed with CRC bit 14; the register shifts left and is
            // masked to 15 bits, then XORed with the generator when the result is 1.
            boolean next = (head.charAt(i) == '1') ^ ((crc >> 14 & 1) == 1);
            crc = crc << 1 & 0x7FFF;
            if (next) {
                crc ^= 0x4599;
            }
        }
        // Bit stuffing covers the frame from start of frame through the CRC; the delimiter, ACK
        // and end of frame are appended unstuffed.
        String stuffed = head + binary(crc, 15);
        StringBuffer out = new StringBuffer();
        int run = 0;
        char last = ' ';
        for (int i = 0; i < stuffed.length(); i++) {
            char bit = stuffed.charAt(i);
            out.append(bit);
            // After 5 equal bits the opposite bit is inserted. It starts a new run of 1, so
            // "00000" followed by "1" is sent as "000001" plus a run of two 1s.
            run = bit == last ? run + 1 : 1;
            last = bit;
            if (run == 5) {
                last = bit == '0' ? '1' : '0';
                out.append(last);
                run = 1;
            }
        }
        // Acknowledged: CRC delimiter 1, ACK 0, ACK delimiter 1, then 7 end-of-frame 1s. Otherwise
        // only the delimiter and a recessive ACK slot, "11".
        return out + (acknowledged ? "1011111111" : "11");
    }

    private static String binary(int value, int bits) {
        StringBuffer out = new StringBuffer();
        // Lowest `bits` bits, MSB first: binary(2, 4) = "0010".
        for (int i = bits - 1; i >= 0; i--) {
            out.append((value >> i & 1) == 1 ? '1' : '0');
        }
        return out.toString();
    }

    /** The bus on CH1 (CAN-DW-HL: dominant 2 V, recessive 0 V). */
    private static void write(StringBuffer bits) throws Exception {
        double[] volts = new double[bits.length() * SAMPLES_A_BIT];
        for (int i = 0; i < volts.length; i++) {
            // Each bit takes 20 samples: '0' (dominant) at 2 V, '1' at 0 V.
            volts[i] = bits.charAt(i / SAMPLES_A_BIT) == '0' ? 2.0 : 0.0;
        }
        waveform("CH1", 1e-7, volts);
    }

    /**
     * Clicks Run and waits for Ready; with ignition, the scope stays busy until the ignition
     * dialog is up, then triggers. Returns the title of the error shown.
     */
    private static String run(boolean ignition) throws Exception {
        if (ignition) {
            // Keeps the simulated scope busy so that it cannot trigger before the ignition dialog
            // is up.
            ScopeProxyRegistry.getRegistry().getGpibDevice().send("BUSY 1");
        }
        click("ControlPanelRunTestButton");
        String error = null;
        boolean ignitionShown = false;
        long end = System.currentTimeMillis() + 60000;
        while (!"Ready".equals(app.getSequencer().getActiveStateName())) {
            assertTrue("the run did not end", System.currentTimeMillis() < end);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (!(windows[i] instanceof JDialog) || !windows[i].isShowing()) {
                    continue;
                }
                String title = ((JDialog) windows[i]).getTitle();
                if (title.startsWith("Error")) {
                    error = title;
                    // The error dialog is disposed, not answered; the last error title seen is the
                    // one returned.
                    windows[i].dispose();
                } else if (title.equals("Vertical Setting")) {
                    verticalAsked = true;
                    final Component cancel = findText(windows[i], "Cancel");
                    RunningApp.onEdt(new Runnable() {
                        public void run() {
                            ((AbstractButton) cancel).doClick();
                        }
                    });
                } else if (ignition && !ignitionShown && title.equals("Ignition...")) {
                    // The ignition is turned on: the scope triggers.
                    ignitionShown = true;
                    ScopeProxyRegistry.getRegistry().getGpibDevice().send("BUSY 0");
                }
            }
            Thread.sleep(50);
        }
        // With ignition, the Ignition dialog must have appeared during the run.
        assertEquals(ignition, ignitionShown);
        return error;
    }
}
