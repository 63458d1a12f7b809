/*
 * Runs the Bus Traffic measurement on the CAN bus of CH1 in the running application. It checks the
 * computed load, frame counts and pie wedges against figures worked out from the frame lengths,
 * then the text the results panel shows. Both tests select the measurement and configure the bus
 * the same way, and differ only in run mode. Single checks one result and the ID wedge; Free Run
 * waits for at least three runs and checks min, max and average. Result fields are gathered by
 * walking the results panel's component tree in child order.
 */
package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.meas.MeasurementRuns.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.meas.util.PieItem;
import tek.apps.dso.tdsvnm.ui.navigation.results.BusTrafficResultsPanel;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.swing.support.TekReadOnlyTextField;

/**
 * Bus Traffic on the CAN bus of CH1. Its 4 data frames take 109, 65, 98 and 120 bit times
 * of 2 us from SOF to the end of EOF, 784 us of the 1.548 ms record; the ID typed under the pie
 * chart splits the time of the frames with that ID (an X makes it every ID from there up).
 */
public class BusTrafficJobTest {

    /**
     * Record length in seconds: 15480 samples of 0.1 us, 1.548 ms.
     */
    private static final double RECORD = 15480 * 1e-7;

    @Test
    public void busTrafficGivesTheLoadTheFrameCountsAndTheWedgeOfAnId() throws Exception {
        VNMApp app = RunningApp.start();
        select("SelectPanelBusTrafficButton");
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "None", "None", 500000, "None");
        runMode("Single");

        assertEquals(0, run());
        BusTrafficMeasurement traffic =
                (BusTrafficMeasurement) app.getMeasurementsController().getMeasurement("Bus Traffic");
        // The four frames take 109 + 65 + 98 + 120 = 392 bits of 2 us, 784 us of 1548 us, so the
        // load is 50.646 %, shown as 50.65%.
        assertEquals(100 * 392 * 2e-6 / RECORD, traffic.getBusLoadPercentage(), 1e-9);
        assertEquals(4, traffic.getDataFrameCount());
        assertEquals(0, traffic.getRemoteFrameCount() + traffic.getErrorFrameCount()
                + traffic.getOverloadFrameCount());
        assertEquals(4, traffic.getTotalFrameCount());
        List fields = fields();
        assertEquals("50.65%", text(fields, 0));
        assertTrue(((Component) fields.get(0)).isShowing());
        // Frame Count tab: Remote, Error, Overload, Total, Data
        assertEquals("[0  , 0  , 0  , 4  , 4  ]", texts(fields, 4, 9));

        typeId("00 00 01 23");
        // ID 123's frame takes 109 bits, 218 us of 1548 us, or 14.08 %. 01 XX also takes the
        // frames of 98 and 120 bits, 327 bits in all, or 42.25 %.
        assertWedges(traffic.getWedges(), "Selected ID [14.08%]", 109);
        typeId("00 00 01 XX");
        assertWedges(traffic.getWedges(), "Selected ID [42.25%]", 109 + 98 + 120);
    }

    @Test
    public void freeRunShowsMinMaxAndAverageOfTheLoad() throws Exception {
        VNMApp app = RunningApp.start();
        select("SelectPanelBusTrafficButton");
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "None", "None", 500000, "None");
        runMode("Free Run");
        BusTrafficMeasurement traffic =
                (BusTrafficMeasurement) app.getMeasurementsController().getMeasurement("Bus Traffic");

        click("ControlPanelRunTestButton");
        long end = System.currentTimeMillis() + 60000;
        // numRuns is read from the test thread while the runs go on; the 60 s limit fails the test
        // instead of letting it hang.
        while (traffic.numRuns < 3) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Run has become Stop.
        assertEquals(0, run());
        assertTrue(traffic.numRuns >= 3);
        double load = 100 * 392 * 2e-6 / RECORD;
        // Every run sees the same record, so min, max and average all equal the single-run load.
        assertEquals(load, traffic.getMinBusLoadPercentage(), 1e-9);
        assertEquals(load, traffic.getMaxBusLoadPercentage(), 1e-9);
        assertEquals(load, traffic.getAvgBusLoadPercentage(), 1e-9);
        List fields = fields();
        // In Free Run the single Load field is hidden, and Min, Max and Avg (fields 1 to 3) show
        // instead.
        assertFalse(((Component) fields.get(0)).isVisible());
        assertTrue(((Component) fields.get(1)).isShowing());
        assertEquals("[50.65%, 50.65%, 50.65%]", texts(fields, 1, 4));
    }

    /** Enters the ID as the keypad of the pie chart does. */
    private static void typeId(final String id) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((DataFormatTextFieldWithKeypadButton) RunningApp.find("PieChartIDDataFormat"))
                        .getModel().setData(id);
            }
        });
    }

    private static void assertWedges(PieItem[] wedges, String label, int bits) {
        double load = 100 * 392 * 2e-6 / RECORD;
        double id = 100 * bits * 2e-6 / RECORD;
        // There are three wedges. Other IDs get the load less the selected ID's share, and Idle
        // gets the rest of 100. For ID 123 that is 50.65 - 14.08 = 36.56 and 100 - 50.65 = 49.35.
        assertEquals(3, wedges.length);
        assertEquals("Other IDs", wedges[0].label);
        assertEquals(load - id, wedges[0].frac, 1e-9);
        assertEquals(label, wedges[1].label);
        assertEquals(id, wedges[1].frac, 1e-9);
        assertEquals("Idle", wedges[2].label);
        assertEquals(100 - load, wedges[2].frac, 1e-9);
    }

    /**
     * The read-only fields of the Bus Traffic results in their order: Load, Min, Max, Avg, then
     * the frame counts.
     */
    private static List fields() {
        Container results = (Container) RunningApp.find("ResultLabelledPanel");
        // The first child must be the Bus Traffic results panel, so the collected fields belong to
        // this measurement.
        assertTrue(results.getComponent(0) instanceof BusTrafficResultsPanel);
        List fields = new ArrayList();
        collect(results, fields);
        return fields;
    }

    /**
     * Depth-first in child order, adding a read-only field before looking inside it, so the list
     * keeps the container order the tests index by.
     */
    private static void collect(Component component, List fields) {
        if (component instanceof TekReadOnlyTextField) {
            fields.add(component);
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                collect(children[i], fields);
            }
        }
    }

    private static String text(List fields, int index) {
        return ((TekReadOnlyTextField) fields.get(index)).getText();
    }

    /**
     * Joins the texts of fields from to to - 1 with List.toString, as [a, b, c].
     */
    private static String texts(List fields, int from, int to) {
        List texts = new ArrayList();
        for (int i = from; i < to; i++) {
            texts.add(text(fields, i));
        }
        return texts.toString();
    }
}
