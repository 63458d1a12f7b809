/*
 * Drives the running application's trigger setup through its Swing controls and checks what
 * reaches the trigger settings model, the hardware controller and the scope's GPIB transcript. The
 * class setup starts the application once and selects the CAN decoding. Every test then goes
 * through using, which picks the trigger module on the Configure step and opens the Trigger Setup
 * step, or through define, which also picks the event type and opens its settings frame. The
 * helpers click, choose, type and data hand each user action to the event thread through
 * RunningApp.onEdt. The run helper presses Run and polls the sequencer until it is back to Ready,
 * and GPIB checks only search the transcript written after a marked length.
 */
package tek.apps.dso.tdsvnm.hwcontrol;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.swing.support.TekLabelledNumericInput;

/**
 * The trigger of a CAN decoding. The ATM-1 module takes the event vectors its
 * Define frames commit and the time quanta of the bit rate (HWController.triggerConfiguration, as
 * a live run calls it once the module's licence is valid; the stand-in module's licence is not).
 * DPO-CAN is the scope's own CAN trigger; Standard leaves the trigger to the scope's menu.
 */
public class TriggerJobTest {

    /**
     * Started once for the whole class, so tests share one application and whatever earlier tests
     * left in its settings.
     */
    private static VNMApp app;

    /**
     * The trigger settings the application holds; tests read back from it what a settings frame
     * committed, not what the frame still shows.
     */
    private static TriggerSetupConfiguration trigger;

    @BeforeClass
    public static void selectCanDecoding() throws Exception {
        // Starts the application, or returns the one already running, before any control is looked
        // up by name.
        app = RunningApp.start();
        trigger = app.getTriggerSetupConfiguration();
        // The Select step has to be open before its CAN button can be pressed, so the flow button
        // comes first.
        click(RunningApp.find("FlowPanelSelectButton"));
        click(RunningApp.find("SelectPanelCANButton"));
    }

    @Test
    public void elementaryEventIsCommittedByOkAndRestoredByCancel() throws Exception {
        Window frame = define("ATM-1", "Elementary", "Elementary Trigger Settings");
        choose(frame, "NormalEventTriggerOnComboBox", "ID");
        choose(frame, "NormalEventCanTypeComboBox", "Standard");
        // Typed and entered: an ID above 11 bits becomes the largest standard ID.
        type(frame, "NormalidFromDataFormatTextFieldWithKeypadButton", "FFF");
        click(RunningApp.find(frame, "NormalTriggerEventOKButton"));
        // The assertions rely on element 0 holding the trigger-on choice and element 4 the ID as
        // the field formats it.
        Vector events = trigger.getNormalEventsVector();
        assertEquals("ID", events.get(0));
        assertEquals("7F F", events.get(4));
        // OK closes the frame as well as committing its values.
        assertFalse(frame.isShowing());

        // A second edit of the same event is cancelled, and the values the first OK committed must
        // still be in the vector.
        frame = define("ATM-1", "Elementary", "Elementary Trigger Settings");
        choose(frame, "NormalEventTriggerOnComboBox", "Remote Frame");
        type(frame, "NormalidFromDataFormatTextFieldWithKeypadButton", "123");
        click(RunningApp.find(frame, "NormalTriggerEventCancelButton"));
        assertEquals("ID", events.get(0));
        assertEquals("7F F", events.get(4));
    }

    @Test
    public void logicalEventsAreCommittedByOk() throws Exception {
        Window frame = define("ATM-1", "Logical", "Logical Trigger Settings");
        choose(frame, "LogicalEventTriggerOnComboBox1", "ID");
        type(frame, "LogicalidFromDataFormatTextFieldWithKeypadButton1", "1A5");
        click(RunningApp.find(frame, "DefineTriggerEventOKButton"));
        // In the logical vector the first event's trigger-on sits at index 25 and its ID at index
        // 10, as these assertions expect.
        Vector events = trigger.getLogicalEventsVector();
        assertEquals("ID", events.get(25));
        assertEquals("1A5", events.get(10));
        // Builds the module configuration from the committed events; the test only needs the call
        // to complete without throwing.
        app.getHWController().triggerConfiguration();
    }

    @Test
    public void advancedDataIsLimitedToFourAndActionsTellTheTimersToRead() throws Exception {
        final Window frame = define("ATM-1", "Advanced", "Advanced Trigger Settings");
        // Sequences 2 and 3 each get two data values, four data resources in all, set on the field
        // models as the keypad's Apply would.
        for (int seq = 2; seq <= 3; seq++) {
            data(frame, "AdvTriggerSequence" + seq + "dataFromDataFormatTextFieldWithKeypadButton", "12");
            data(frame, "AdvTriggerSequence" + seq + "dataFromDataFormatTextFieldWithKeypadButton1", "34");
        }
        choose(frame, "AdvTriggerSequence1ifTriggerOnComboBox", "ID");
        choose(frame, "AdvTriggerSequence1ifTriggerOnComboBox1", "ID");
        // Switching to Data Frame would need a fifth data resource and raises a modal message, so
        // the change is posted without waiting and the test thread stays free to find and answer
        // it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((JComboBox) RunningApp.find(frame, "AdvTriggerSequence1ifTriggerOnComboBox"))
                        .setSelectedItem("Data Frame");
            }
        });
        JOptionPane message = RunningApp.waitForMessage();
        assertEquals("The Data resource is limited to four.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        // The empty task runs only after the event thread has handled what answering the message
        // queued, so the check below sees the result.
        RunningApp.onEdt(new Runnable() {
            public void run() {
            }
        });
        // The refused change is rolled back: the first condition of sequence 1 is still ID.
        assertEquals("ID", trigger.getAdvSequence1EventsVector().get(0));

        // The last action of the last equation starts timer 1.
        choose(frame, "AdvTriggerSequence3ifAction3ComboBox1", "Start Timer #1");
        click(RunningApp.find(frame, "AdvTriggerEventOKButton"));
        // Configuring reads the actions: the Start Timer #1 chosen above marks timer 1 as used,
        // and no counter action was chosen, so counter 1 stays unused.
        app.getHWController().triggerConfiguration();
        assertTrue(app.getHWController().isIsTimer1Used());
        assertFalse(app.getHWController().isIsCounter1Used());
    }

    @Test
    public void theModuleGetsTheQuantaOfTheBitRateAndTheSamplePointInQuanta() throws Exception {
        // Only the module choice matters here, so the Elementary frame is hidden at once.
        define("ATM-1", "Elementary", "Elementary Trigger Settings").setVisible(false);
        // The sample point is set on the numeric input's model, and the assertion shows the value
        // reaching the trigger settings.
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((TekLabelledNumericInput) RunningApp.find("TriggerFromTekNumericInput")).getModel().setValue(63);
            }
        });
        assertEquals(63.0, trigger.getFromSamplePoint(), 0.0);
        app.getHWController().triggerConfiguration();
        // 10 MHz quanta: 20 a bit at 500 kbit/s; the sample point at 63 % lies in quantum 13.
        assertEquals(20, app.getHWController().getNumberOfQunta());
        assertEquals(500000, app.getHWController().getActualDataRate());
        // 63 % of 20 quanta is 12.6, so the sample point falls in quantum 13, which is 13 / 20 =
        // 65 % of the bit.
        assertEquals(65.0, app.getHWController().getSamplePointLocationActual(), 1e-9);
    }

    @Test
    public void aLiveAtm1RunStopsAtTheModulesLicence() throws Exception {
        define("ATM-1", "Elementary", "Elementary Trigger Settings").setVisible(false);
        // Stop-after-sequence commands counted before the run; the same count afterwards shows the
        // run ended at the error without arming the acquisition.
        int armed = count("ACQUIRE:STOPAFTER SEQUENCE");
        // The run ends with an error dialog whose title names E802.
        assertEquals("Error: E802 (Decoding)", run());
        assertEquals(armed, count("ACQUIRE:STOPAFTER SEQUENCE"));
    }

    @Test
    public void dpoCanTriggersTheScopeOnTheFieldsOfItsTriggerOn() throws Exception {
        using("DPO-CAN");
        // The DPO-CAN fields sit directly on the Trigger Setup step's panel rather than in a
        // Define frame.
        Container panel = (Container) RunningApp.find("ViewWaveformPanel");
        choose(panel, "NormalEventTriggerOnComboBox", "ID");
        type(panel, "NormalidFromDataFormatTextFieldWithKeypadButton", "123");
        // The direction combo has no name, so it is found as the first combo listing Remote Frame
        // among its items.
        JComboBox direction = (JComboBox) find(panel, JComboBox.class, "Remote Frame");
        choose(direction, "Remote Frame");
        // With Remote Frame chosen the direction combo stays enabled while the data field is
        // disabled.
        assertTrue(direction.isEnabled());
        assertFalse(RunningApp.find(panel, "NormaldataFromDataFormatTextFieldWithKeypadButton").isEnabled());

        // Transcript length before the run, so only the commands this run sends are searched.
        int from = gpibLog().length();
        // A null result means no error dialog appeared during the run.
        assertNull(run());
        String log = gpibLog().substring(from);
        assertTrue(log.indexOf("TRIGGER:A:CAN:CONDition identifier") >= 0);
        assertTrue(log.indexOf("TRIGGER:A:CAN:IDentifier:Mode Standard") >= 0);
        assertTrue(log.indexOf("TRIGGER:A:CAN:IDENTifier:Value \"123\"") >= 0);
        // The Remote Frame choice is sent as the Read direction.
        assertTrue(log.indexOf("TRIGGER:A:CAN:DATA:DIRECTION Read") >= 0);
        assertTrue(log.indexOf("TRIGGER:A:CAN:DATA:SOUrce Ch1") >= 0);
        // The level lies halfway between the bus's low and high (0 and 2 V).
        assertTrue(log.indexOf("TRIGGER:A:CAN:DATA:LEVel 1.0") >= 0);
        assertTrue(log.indexOf("TRIGGER:A:CAN:SPEed 500000.0") >= 0);
    }

    @Test
    public void standardLeavesTheTriggerToTheScope() throws Exception {
        using("Standard");
        assertNotNull(find((Container) RunningApp.find("ViewWaveformPanel"), JLabel.class,
                "Use the Oscilloscope Trigger menu(\"Trig\") to configure the Trigger setup."));
        int from = gpibLog().length();
        assertNull(run());
        // Standard sends no A-trigger command at all.
        assertEquals(-1, gpibLog().substring(from).indexOf("TRIGGER:A"));
    }

    /** Picks the trigger module and the event type, presses Define, returns the frame it opens. */
    private static Window define(String module, String event, String title) throws Exception {
        using(module);
        // The event type is picked before Define is pressed, so the frame that opens matches the
        // expected title.
        choose(RunningApp.find("TriggerPanelSelectComboBox"), event);
        // The button shows its text in a label of its own.
        click(find((Container) RunningApp.find("ViewWaveformPanel"), JLabel.class, "Define").getParent());
        return RunningApp.waitForWindow(title);
    }

    /** Trigger Using on the Configure step, then the Trigger Setup step. */
    private static void using(String module) throws Exception {
        click(RunningApp.find("FlowPanelConfigureButton"));
        choose(RunningApp.find("ConfigPanelTriggerSelectionComboBox"), module);
        // Confirms that the choice reached the common configuration before the step is left.
        assertEquals(module, app.getCommonConfiguration().getTriggerSelection());
        click(RunningApp.find("FlowPanelTriggerButton"));
    }

    private static void click(final Component button) throws Exception {
        // Pressing the button on the event thread runs its action listeners there, as Swing
        // requires.
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((AbstractButton) button).doClick();
            }
        });
    }

    private static void choose(Container root, String name, Object item) throws Exception {
        choose(RunningApp.find(root, name), item);
    }

    /**
     * Setting the selected item fires the combo's listeners as a user's choice would.
     */
    private static void choose(final Component combo, final Object item) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((JComboBox) combo).setSelectedItem(item);
            }
        });
    }

    /** Types the text into the field and presses Enter. */
    private static void type(Container root, String name, final String text) throws Exception {
        // The editable part of the named control is the component carrying the TextField suffix;
        // Enter is sent as a key press to that field.
        final JTextField field = (JTextField) RunningApp.find(root, name + "TextField");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                field.setText(text);
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ENTER, '\n'));
            }
        });
    }

    /** Data as the keypad's Apply hands it to the field. */
    private static void data(Container root, String name, final String value) throws Exception {
        // Setting the value on the field's model skips the keypad dialog but delivers the same
        // data.
        final DataFormatTextFieldWithKeypadButton field = (DataFormatTextFieldWithKeypadButton) RunningApp
                .find(root, name);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                field.getModel().setData(value);
            }
        });
    }

    /** The first component of the type showing that text (a button, a label) or item (a combo). */
    private static Component find(Container root, Class type, String text) {
        // Depth-first over the component tree in child order: a match is of the given type and is
        // a button with that text, a showing label with that text, or a non-empty combo holding
        // that item; null when nothing matches.
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component c = children[i];
            if (type.isInstance(c) && (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                    || c instanceof JLabel && text.equals(((JLabel) c).getText()) && c.isShowing()
                    || c instanceof JComboBox && ((JComboBox) c).getModel().getSize() > 0 && hasItem((JComboBox) c, text))) {
                return c;
            }
            if (c instanceof Container && find((Container) c, type, text) != null) {
                return find((Container) c, type, text);
            }
        }
        return null;
    }

    /**
     * Compares with equals on the item, so the item must not be null.
     */
    private static boolean hasItem(JComboBox combo, Object item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (item.equals(combo.getItemAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static String gpibLog() throws Exception {
        // The whole transcript file in the scope folder, decoded as UTF-8.
        return new String(Files.readAllBytes(new File(RunningApp.scopeFolder(), "gpib.log").toPath()), "UTF-8");
    }

    private static int count(String command) throws Exception {
        String log = gpibLog();
        int count = 0;
        // The search resumes one character past each hit, so overlapping occurrences count: "aa"
        // in "aaa" counts 2.
        for (int at = log.indexOf(command); at >= 0; at = log.indexOf(command, at + 1)) {
            count++;
        }
        return count;
    }

    /** Presses Run and waits for the run to end; the title of the error shown, closed. */
    private static String run() throws Exception {
        click(RunningApp.find("ControlPanelRunTestButton"));
        String error = null;
        // The run gets 60 s to return the sequencer to Ready before the test fails.
        long end = System.currentTimeMillis() + 60000;
        while (!"Ready".equals(app.getSequencer().getActiveStateName())) {
            assertTrue("the run did not end", System.currentTimeMillis() < end);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Each showing dialog whose title starts with Error is disposed and its title
                // kept; if several appear, the last one found wins.
                if (windows[i] instanceof JDialog && windows[i].isShowing()
                        && ((JDialog) windows[i]).getTitle().startsWith("Error")) {
                    error = ((JDialog) windows[i]).getTitle();
                    windows[i].dispose();
                }
            }
            // Polls every 50 ms while the run is still going.
            Thread.sleep(50);
        }
        return error;
    }
}
