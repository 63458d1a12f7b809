/*
 * Drives the Configure, Select and Connect steps of one running application through their own
 * Swing controls and checks what each change writes into the shared bus configuration or shows on
 * screen. The app and its configuration are fetched once and shared by all tests. After each test,
 * CAN decoding is selected again and the configuration reloaded from empty properties, so each
 * test starts from the same state whatever it changed. Every lookup through find first moves to
 * the Configure step, and every selection or click runs on the event thread.
 */
package tek.apps.dso.tdsvnm.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.swing.support.TekLabelledNumericInput;

/**
 * The Configure step (it writes the bus configuration, with its automatic rules) and the Connect
 * step's instructions, driven through the panels' own controls.
 */
public class ConfigureJobTest {

    private static VNMApp app;
    private static CommonConfiguration config;

    @BeforeClass
    public static void start() throws Exception {
        app = RunningApp.start();
        config = app.getCommonConfiguration();
    }

    /**
     * Selecting a test itself rewrites configuration fields such as the bus types and the trigger
     * selection, as the tests below show, so CAN decoding is chosen first and the properties are
     * loaded after it.
     */
    @After
    public void backToCanDecodingWithDefaults() throws Exception {
        select("SelectPanelCANButton");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // An empty Properties object is loaded on the event thread, the same thread every
                // other change in this class goes through.
                config.loadProperties(new Properties());
            }
        });
    }

    @Test
    public void busSettingsGoToTheConfiguration() throws Exception {
        // choose asserts the combo accepted the item, so a probe type that is not offered fails
        // here rather than at the configuration check.
        choose("ConfigPanelProbeTypeComboBox", "Single-Ended");
        assertEquals("Single-Ended", config.getProbeType());
        // a single-ended CAN-DW bus is a channel pair; Ch1 is no longer offered
        assertEquals("Ch1-Ch2", config.getBus1Source());
        choose("ConfigPanelSource1ComboBox", "Ch3-Ch4");
        assertEquals("Ch3-Ch4", config.getBus1Source());

        choose("ConfigPanelBusType1ComboBox", "CAN-Fault-T-HL");
        assertEquals("CAN-Fault-T-HL", config.getBus1Type());
        // 500 kbit/s is above the fault-tolerant CAN range: the type's default rate is taken
        assertEquals(125e3, config.getBus1DataRate(), 0.0);
        // find shows the Configure step first, so the rate is set on the input that step displays.
        final TekLabelledNumericInput rate = (TekLabelledNumericInput) find("ConfigPanelBus1NumericInput");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // 83.333e3 lies inside the fault-tolerant range and is kept, read back as exactly
                // 83333.0.
                rate.getModel().setValue(83.333e3);
            }
        });
        assertEquals(83333.0, config.getBus1DataRate(), 0.0);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // 900e3 is out of range, so the rate falls back to the same 125e3 the type change
                // gave.
                rate.getModel().setValue(900e3);
            }
        });
        assertEquals(125e3, config.getBus1DataRate(), 0.0);

        // Bus 2 takes its own type and channel pair, and the configuration keeps them apart from
        // bus 1.
        choose("ConfigPanelBusType2ComboBox", "CAN-DW-LH");
        choose("ConfigPanelSource2ComboBox", "Ch2-Ch4");
        assertEquals("CAN-DW-LH", config.getBus2Type());
        assertEquals("Ch2-Ch4", config.getBus2Source());
    }

    @Test
    public void propagationDelayAndWakeupTimeForceTheAtm1UntilLeft() throws Exception {
        // DPO-CAN is chosen first so the test can see it replaced while the forced tests are
        // active and restored afterwards.
        choose("ConfigPanelTriggerSelectionComboBox", "DPO-CAN");
        assertEquals("DPO-CAN", config.getTriggerSelection());

        // Propagation Delay forces ATM-1 into the configuration and locks the combo against
        // changes.
        select("SelectPanelPropDelayButton");
        JComboBox trigger = (JComboBox) find("ConfigPanelTriggerSelectionComboBox");
        assertEquals("ATM-1", config.getTriggerSelection());
        assertFalse(trigger.isEnabled());
        // the Standard trigger is for decoding only
        assertEquals(2, trigger.getItemCount());
        // Wakeup Time keeps the same forced value and lock.
        select("SelectPanelWakeupTimeButton");
        assertEquals("ATM-1", config.getTriggerSelection());
        assertFalse(trigger.isEnabled());

        // Going back to CAN decoding brings back the earlier DPO-CAN choice and the third item, so
        // the forced value did not overwrite the user's own selection.
        select("SelectPanelCANButton");
        assertEquals("DPO-CAN", config.getTriggerSelection());
        assertTrue(trigger.isEnabled());
        assertEquals(3, trigger.getItemCount());
    }

    @Test
    public void canAndLinPutsLinOnBus2AndLinAloneLocksTheTrigger() throws Exception {
        // CAN & LIN keeps CAN-DW-HL on bus 1 and places LIN on bus 2 on Ch2.
        select("SelectPanelCANLINButton");
        assertEquals("LIN", config.getBus2Type());
        assertEquals("Ch2", config.getBus2Source());
        assertEquals("CAN-DW-HL", config.getBus1Type());

        // LIN alone moves LIN to bus 1, and the trigger selection can no longer be changed.
        select("SelectPanelLINButton");
        assertEquals("LIN", config.getBus1Type());
        assertFalse(find("ConfigPanelTriggerSelectionComboBox").isEnabled());
    }

    @Test
    public void aRefSourceDisablesTriggerAndAnalysis() throws Exception {
        // A reference waveform as the source disables both the trigger selection and the Trigger
        // step's analysis combo.
        choose("ConfigPanelSource1ComboBox", "Ref2");
        assertEquals("Ref2", config.getBus1Source());
        assertFalse(find("ConfigPanelTriggerSelectionComboBox").isEnabled());
        assertFalse(find("TriggerPanelAnalysisComboBox").isEnabled());

        // Choosing a live channel again enables both controls.
        choose("ConfigPanelSource1ComboBox", "Ch3");
        assertTrue(find("ConfigPanelTriggerSelectionComboBox").isEnabled());
        assertTrue(find("TriggerPanelAnalysisComboBox").isEnabled());
    }

    @Test
    public void connectStepListsTheTriggerHardwareStepExceptForLinAlone() throws Exception {
        // With the default CAN decoding, four numbered steps show, the second one for the trigger
        // hardware.
        show("FlowPanelConnectButton");
        assertEquals(4, steps().size());
        assertTrue(steps().get(1).toString().startsWith("<html>2. Connect the Serial Trigger hardware"));

        // For LIN alone that step is dropped and the rest renumbered, so the network connection
        // becomes step 2 and Run step 3.
        select("SelectPanelLINButton");
        show("FlowPanelConnectButton");
        List steps = steps();
        assertEquals(3, steps.size());
        assertTrue(steps.get(1).toString().startsWith("<html>2. Connect the oscilloscope to the bus network."));
        assertTrue(steps.get(2).toString().startsWith("<html>3. Click Run"));
    }

    /** The texts of the numbered steps showing on the Connect panel, top to bottom. */
    private static List steps() throws Exception {
        final List labels = new ArrayList();
        // The component tree is walked on the event thread, where Swing components are read.
        RunningApp.onEdt(new Runnable() {
            public void run() {
                collect((Container) RunningApp.find("ConnectPanel"), labels);
            }
        });
        // Labels are ordered by their y position on screen, since the order of components in their
        // containers need not match top to bottom.
        Collections.sort(labels, new Comparator() {
            public int compare(Object a, Object b) {
                return ((JLabel) a).getY() - ((JLabel) b).getY();
            }
        });
        List steps = new ArrayList();
        for (int i = 0; i < labels.size(); i++) {
            steps.add(((JLabel) labels.get(i)).getText());
        }
        return steps;
    }

    /**
     * The search is depth-first. A matching label is taken without looking inside it; any other
     * container, including a label whose text does not match, since JLabel is a Container, is
     * searched further.
     */
    private static void collect(Container container, List labels) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel && children[i].isShowing()
                    && ((JLabel) children[i]).getText().matches("<html>\\d\\..*")) {
                labels.add(children[i]);
            } else if (children[i] instanceof Container) {
                collect((Container) children[i], labels);
            }
        }
    }

    private static void choose(String name, final Object item) throws Exception {
        final JComboBox combo = (JComboBox) find(name);
        assertNotNull(name, combo);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                combo.setSelectedItem(item);
            }
        });
        // A non-editable combo ignores an item it does not list, so this assertion catches a
        // misspelt or unavailable choice.
        assertEquals(item, combo.getSelectedItem());
    }

    /** A control of the Configure step. */
    private static Component find(String name) throws Exception {
        // The flow moves to Configure before each lookup, so a test reading a control's enabled
        // state sees that step displayed.
        show("FlowPanelConfigureButton");
        return RunningApp.find(name);
    }

    /** Presses a test's button on the Select step. */
    private static void select(String name) throws Exception {
        show("FlowPanelSelectButton");
        click(name);
    }

    /** Goes to the step of that button of the left navigation panel. */
    private static void show(String name) throws Exception {
        // Only an unselected step button is clicked, so repeated calls for the step already shown
        // click nothing.
        if (!((AbstractButton) RunningApp.find(name)).isSelected()) {
            click(name);
        }
    }

    private static void click(String name) throws Exception {
        final AbstractButton button = (AbstractButton) RunningApp.find(name);
        assertNotNull(name, button);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // doClick runs on the event thread, so the button's action handlers run there too.
                button.doClick();
            }
        });
    }
}
