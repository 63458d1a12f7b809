package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;

/**
 * What the measurement job tests do as a user does it: select a test, pick the run mode, press
 * Run and answer the error dialog that the run brings up.
 */
final class MeasurementRuns {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private MeasurementRuns() {
    }

    /** Presses a button of the program by its name. */
    static void click(final String name) throws Exception {
        // Swing components must be touched on the event thread, so the lookup and the click both
        // run there; the name as the assert message shows which lookup failed.
        RunningApp.onEdt(new Runnable() {
            public void run() {
                AbstractButton button = (AbstractButton) RunningApp.find(name);
                assertNotNull(name, button);
                button.doClick();
            }
        });
    }

    /** Selects a test on the Select step, e.g. "SelectPanelCANButton". */
    static void select(String testButton) throws Exception {
        // The Select step is opened first so that the test buttons on it are the ones shown.
        click("FlowPanelSelectButton");
        click(testButton);
    }

    /**
     * Sets the buses as the Configure step does (ConfigPanel writes each choice to
     * CommonConfiguration): the probe type first, then the types, sources and rates.
     */
    static void configure(final String probeType, final String bus1Type, final String bus1Source,
            final double bus1Rate, final String bus2Type, final String bus2Source,
            final double bus2Rate, final String canNodeSensor) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                CommonConfiguration config = VNMApp.getApplication().getCommonConfiguration();
                config.setProbeType(probeType);
                config.setBus1Type(bus1Type);
                config.setBus2Type(bus2Type);
                config.setBus1Source(bus1Source);
                config.setBus2Source(bus2Source);
                config.setCanNodeSensorSource(canNodeSensor);
                config.setBus1DataRate(bus1Rate);
                config.setBus2DataRate(bus2Rate);
            }
        });
    }

    /**
     * Picks Single, Free Run or No Acq in the Run Mode combo, which offers them according to the
     * selected test and the bus sources: so after those are set.
     */
    static void runMode(final String mode) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                JComboBox modes = (JComboBox) RunningApp.find("ModeComboBox");
                modes.setSelectedItem(mode);
                // A non-editable JComboBox ignores setSelectedItem for an item it does not offer,
                // so this assert catches a mode that the current test and sources do not allow.
                assertEquals("Run Mode", mode, modes.getSelectedItem());
            }
        });
    }

    /**
     * Presses Run and waits for the run to end; an error dialog met on the way is closed with its
     * OK button. Returns the code in the title of that dialog ("Error: E401 (...)"), 0 if none.
     */
    static int run() throws Exception {
        VNMApp app = RunningApp.start();
        click("ControlPanelRunTestButton");
        int code = 0;
        JDialog answered = null;
        // One 60 s limit covers the whole run, checked on every pass of the loop.
        long end = System.currentTimeMillis() + 60000;
        // The loop also waits while an error dialog is up, so a dialog that opens just as the
        // sequencer reaches Ready is still answered.
        while (!"Ready".equals(app.getSequencer().getActiveStateName()) || errorDialog() != null) {
            assertTrue("the run did not end", System.currentTimeMillis() < end);
            final JDialog dialog = errorDialog();
            // The same dialog may still be up when OK came before it had settled: press it again.
            if (dialog != null) {
                // Only one error is expected per run: a different dialog after a code was read
                // fails the test.
                assertTrue("a second error dialog", code == 0 || dialog == answered);
                answered = dialog;
                // "Error: E401 (...)" gives "401" and then 401; a title with no digits after "E"
                // stays whole, and parseInt throws NumberFormatException.
                code = Integer.parseInt(dialog.getTitle().replaceFirst("Error: E(\\d+).*", "$1"));
                RunningApp.onEdt(new Runnable() {
                    public void run() {
                        ((AbstractButton) findText(dialog, "OK")).doClick();
                    }
                });
            }
            // Polls every 50 ms.
            Thread.sleep(50);
        }
        // The result panels take the events of the run on the event thread.
        RunningApp.onEdt(new Runnable() {
            public void run() {
            }
        });
        // A second empty task also covers events that were queued by the events the first one
        // waited for.
        RunningApp.onEdt(new Runnable() {
            public void run() {
            }
        });
        return code;
    }

    /** Puts a waveform file (interval, then one sample a line) on the simulated scope. */
    static void waveform(String source, double interval, double[] volts) throws Exception {
        // StringBuffer.append(double) writes Double.toString, so an interval of 1e-9 becomes the
        // line "1.0E-9".
        StringBuffer text = new StringBuffer().append(interval).append('\n');
        for (int i = 0; i < volts.length; i++) {
            text.append(volts[i]).append('\n');
        }
        // The file is named after the source (e.g. "CH1.txt"), and Files.write replaces any
        // earlier file of that name.
        Files.write(new File(RunningApp.scopeFolder(), source + ".txt").toPath(),
                text.toString().getBytes("UTF-8"));
    }

    /** What the program has sent to the scope so far. */
    static String gpibLog() throws Exception {
        // Reads the whole log each time; it throws NoSuchFileException if the file is not there.
        return new String(Files.readAllBytes(new File(RunningApp.scopeFolder(), "gpib.log").toPath()),
                "UTF-8");
    }

    /**
     * Returns the first showing JDialog whose title starts with "Error: E", or null;
     * String.valueOf turns a null title into "null", which does not match.
     */
    private static JDialog errorDialog() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()
                    && String.valueOf(((JDialog) windows[i]).getTitle()).startsWith("Error: E")) {
                return (JDialog) windows[i];
            }
        }
        return null;
    }

    /** The first button or label showing this text under the component, or null. */
    static Component findText(Component component, String text) {
        // && binds tighter than ||, so each instanceof guards its own getText. A null text throws,
        // and the search is depth-first, so the component itself is checked before its children.
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())
                || component instanceof JLabel && text.equals(((JLabel) component).getText())) {
            return component;
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = findText(children[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
