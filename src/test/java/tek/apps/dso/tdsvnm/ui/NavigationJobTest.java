/*
 * Drives the main window's flow buttons, Tests menu, Select step and Hide button of one running
 * application. The tests check which panel is active, which flow button is selected, what the
 * measurements controller and status bar report, and the frame's visibility and state. The app is
 * started once and shared by all tests. Every click runs on the event thread. The hide test tells
 * the simulated scope, over GPIB, that its window is minimized, and then sets it back to full
 * screen.
 */
package tek.apps.dso.tdsvnm.ui;

import static org.junit.Assert.*;

import java.awt.Frame;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.ui.master.StatusPanel;
import tek.apps.dso.tdsvnm.ui.master.VNMFrame;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.apps.dso.tdsvnm.ui.navigation.ConfigPanel;
import tek.apps.dso.tdsvnm.ui.navigation.ConnectPanel;
import tek.apps.dso.tdsvnm.ui.navigation.ResultsPanel;
import tek.apps.dso.tdsvnm.ui.navigation.SelectPanel;
import tek.apps.dso.tdsvnm.ui.navigation.TriggerSetupPanel;

/**
 * Hide and minimize, the steps of the flow and selecting a test, driven through the buttons and
 * menus of the main window.
 */
public class NavigationJobTest {

    private static VNMApp app;

    @BeforeClass
    public static void start() throws Exception {
        app = RunningApp.start();
    }

    @Test
    public void eachStepShowsItsPanel() throws Exception {
        // The Configure button selects itself and deselects the Select button.
        click("FlowPanelConfigureButton");
        assertShown(ConfigPanel.class);
        assertTrue(((AbstractButton) RunningApp.find("FlowPanelConfigureButton")).isSelected());
        assertFalse(((AbstractButton) RunningApp.find("FlowPanelSelectButton")).isSelected());

        // The Tests menu reaches the same panels as the flow buttons.
        RunningApp.clickMenu("Tests", "Connect");
        assertShown(ConnectPanel.class);
        click("FlowPanelTriggerButton");
        assertShown(TriggerSetupPanel.class);
        // Results is reached from the control panel. Its panel shows while the Trigger flow button
        // is no longer selected.
        click("ControlPanelResultButton");
        assertShown(ResultsPanel.class);
        assertFalse(((AbstractButton) RunningApp.find("FlowPanelTriggerButton")).isSelected());

        RunningApp.clickMenu("Tests", "Select");
        assertShown(SelectPanel.class);
        assertTrue(((AbstractButton) RunningApp.find("FlowPanelSelectButton")).isSelected());
    }

    @Test
    public void selectingATestRebuildsTheOtherSteps() throws Exception {
        MeasurementsController controller = app.getMeasurementsController();
        RunningApp.clickMenu("Tests", "Select");
        // Choosing LIN sets the buses to decode, deselects CAN and puts LIN on bus 1. The status
        // label then names the test and bus 1's source and type.
        click("SelectPanelLINButton");
        assertEquals("LINDecoding", controller.getBusesToDecode());
        assertFalse(((AbstractButton) RunningApp.find("SelectPanelCANButton")).isSelected());
        assertEquals("LIN", app.getCommonConfiguration().getBus1Type());
        assertTrue(statusText(), statusText().startsWith("LIN  |  Bus1: Ch1; LIN"));

        // the active test cannot be switched off
        click("SelectPanelLINButton");
        assertTrue(((AbstractButton) RunningApp.find("SelectPanelLINButton")).isSelected());
        assertEquals("LINDecoding", controller.getBusesToDecode());

        // Eye Diagram is a measurement with no decoding, so the buses to decode become "None" and
        // the status reads "Bus:" instead of "Bus1:".
        click("SelectPanelEyeDiagramButton");
        assertEquals("Eye Diagram", controller.getSelectedMeasurement().getName());
        assertEquals("None", controller.getBusesToDecode());
        assertFalse(((AbstractButton) RunningApp.find("SelectPanelLINButton")).isSelected());
        assertTrue(statusText(), statusText().startsWith("Eye Diagram  |  Bus: Ch1; CAN-DW-HL"));

        // Going back to CAN decoding sets bus 1 back to CAN-DW-HL.
        click("SelectPanelCANButton");
        assertEquals("CANDecoding", controller.getBusesToDecode());
        assertEquals("CAN-DW-HL", app.getCommonConfiguration().getBus1Type());
    }

    @Test
    public void hideHidesTheProgramOrIconifiesItBesideAMinimizedScope() throws Exception {
        final VNMFrame frame = VNMFrame.getVNMFrame();
        // While the scope window is not reported as minimized, Hide makes the frame invisible;
        // showApplication brings it back.
        click("HideButton");
        assertFalse(frame.isVisible());
        RunningApp.onEdt(new Runnable() {
            public void run() {
                app.getGUIController().showApplication();
            }
        });

        // The device is told that the scope window is minimized, so the next Hide iconifies the
        // frame and leaves it visible.
        ScopeProxyRegistry.getRegistry().getGpibDevice().send("APPLICATION:SCOPEAPP:WINDOW MINIMIZED");
        try {
            click("HideButton");
            assertTrue(frame.isVisible());
            assertEquals(Frame.ICONIFIED, frame.getState());
        } finally {
            // The finally block sets the scope window back to full screen and restores the frame
            // even when an assertion fails, so later tests start from a normal window.
            ScopeProxyRegistry.getRegistry().getGpibDevice().send("APPLICATION:SCOPEAPP:WINDOW FULLSCREEN");
            restore(frame);
        }

        // File > Minimize iconifies the frame directly.
        RunningApp.clickMenu("File", "Minimize");
        assertEquals(Frame.ICONIFIED, frame.getState());
        restore(frame);
    }

    private static void restore(final Frame frame) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                frame.setState(Frame.NORMAL);
            }
        });
    }

    private static void click(final String name) throws Exception {
        final AbstractButton button = (AbstractButton) RunningApp.find(name);
        assertNotNull(name, button);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    private static String statusText() {
        // getSatusBar is called as it is spelled; the third status label holds the test and bus
        // summary.
        return StatusPanel.getSatusBar().getStatusLabel3().getText();
    }

    private static void assertShown(Class panel) {
        java.awt.Component shown = VNMMasterPanel.getVNMMasterPanel().getActiveAppComponent();
        // Only the exact class is accepted, so a subclass of the expected panel fails; isShowing
        // also requires it to be on screen.
        assertEquals(panel, shown.getClass());
        assertTrue(shown.isShowing());
    }
}
