/*
 * Drives the program as a user would through a CAN decoding run, a visit to the Select step and
 * back to Results, Clear, a second decoding run and a Bus Traffic run. After each step it checks
 * which titled results panel is showing and whether the listing frame is visible, so the later
 * checks depend on the state the earlier steps left behind.
 */
package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.meas.MeasurementRuns.*;

import java.awt.Component;

import javax.swing.JFrame;

import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.navigation.results.BusTrafficResultsPanel;
import tek.apps.dso.tdsvnm.ui.navigation.results.DecodingResultsPanel;
import tek.swing.support.TekLabelledPanel;

/**
 * The Results step shows the panel of the measurement that last gave results,
 * also when come back to with the Results button; Clear leaves "Click Run button to get Results."
 * and hides and empties the listing, which a run of another measurement hides as well.
 */
public class ResultsViewTest {

    @Test
    public void theResultsShowTheLastRunUntilCleared() throws Exception {
        VNMApp app = RunningApp.start();
        JFrame listing = app.getListingController().getListingFrame();
        select("SelectPanelCANButton");
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "None", "None", 500000, "None");
        runMode("Single");

        // A return of 0 means no error dialog came up during the run.
        assertEquals(0, run());
        assertShown("Protocol Decoding", DecodingResultsPanel.class);
        assertTrue(listing.isVisible());

        click("FlowPanelSelectButton");
        Component results = RunningApp.find("ResultLabelledPanel");
        // On the Select step the results panel may be out of the component tree or merely hidden,
        // and either passes.
        assertTrue(results == null || !results.isShowing());
        click("ControlPanelResultButton");
        assertShown("Protocol Decoding", DecodingResultsPanel.class);

        click("ControlPanelClearButton");
        // This empty task returns only after the events queued by Clear have been handled, so the
        // prompt is looked for once it has been set.
        RunningApp.onEdt(new Runnable() {
            public void run() {
            }
        });
        Component prompt = findText(RunningApp.find("ResultLabelledPanel"),
                "Click Run button to get Results.");
        assertTrue(prompt != null && prompt.isShowing());
        assertFalse(listing.isVisible());
        assertEquals(0, app.getListingController().getListingModel().getCanTableModel1().getRowCount());

        // The second run shows the listing again, so its later hiding comes from the Bus Traffic
        // run and not from the earlier Clear.
        assertEquals(0, run());
        assertTrue(listing.isVisible());
        select("SelectPanelBusTrafficButton");
        assertEquals(0, run());
        assertShown("Bus Traffic Measurement", BusTrafficResultsPanel.class);
        assertFalse(listing.isVisible());
    }

    /**
     * Checks that the labelled panel is showing, carries the given title and holds exactly one
     * child, of the given panel class.
     */
    private static void assertShown(String title, Class panel) {
        TekLabelledPanel results = (TekLabelledPanel) RunningApp.find("ResultLabelledPanel");
        assertTrue(results.isShowing());
        assertEquals(title, results.getTitle());
        assertEquals(1, results.getComponentCount());
        assertTrue(panel.isInstance(results.getComponent(0)));
    }
}
