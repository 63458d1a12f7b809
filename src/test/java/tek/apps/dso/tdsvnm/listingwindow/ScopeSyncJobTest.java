package tek.apps.dso.tdsvnm.listingwindow;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.listingwindow.ListingFixture.*;

import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;

/**
 * The listing window puts the scope's cursors (and zoom) on the selected frame, or
 * on the CAN node sensor's edge before it, as the scope transcript shows.
 */
public class ScopeSyncJobTest {

    /** Samples of CH1.txt, 0.1 us each. */
    private static final double RECORD = 15480;

    @After
    public void noSensorNoBus2() throws Exception {
        closeDialogs();
        final VNMApp app = VNMApp.getApplication();
        RunningApp.onEdt(new Runnable() {
            public void run() {
                app.getCommonConfiguration().setCanNodeSensorSource("None");
                app.getPreferencesConfiguration().setCanNodeSensorMidRefLevelPerc(50.0);
                app.getPreferencesConfiguration().setCanNodeSensorHysRefLevelPerc(20.0);
                app.getMeasurementsController().selectMeasurement("CANDecoding");
            }
        });
    }

    @Test
    public void zoomPutsTheCursorsOnTheSelectedFrameOfEitherBusAndOffTurnsTheZoomOff() throws Exception {
        // a run of Bus1 alone, then two CAN buses carrying the same traffic: Bus2 on CH3, a copy of CH1
        decode("CANDecoding");
        Files.copy(new File(RunningApp.scopeFolder(), "CH1.txt").toPath(),
                new File(RunningApp.scopeFolder(), "CH3.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
        final VNMApp app = VNMApp.getApplication();
        RunningApp.onEdt(new Runnable() {
            public void run() {
                app.getMeasurementsController().selectMeasurement("CANDecoding");
                app.getCommonConfiguration().setBus2Type("CAN-DW-HL");
                app.getCommonConfiguration().setBus2Source("Ch3");
            }
        });
        ListingModel model = decode("CANDecoding");

        selectRow(model, "Bus1", 1);
        long mark = logMark();
        click(RunningApp.find("syncScopeC1Z1Button"));
        String log = logSince(mark);
        assertTrue(log, log.indexOf("> CURSOR:FUNCTION VBARS") >= 0);
        assertTrue(log, log.indexOf("> CURSOR:SOURCE Ch1") >= 0);
        assertTrue(log, log.indexOf("> ZOOM:Zoom1:State ON") >= 0);
        // frame 1 (0A5, 2 data bytes) starts 304 us after frame 0 and lasts some 60 to 75 bits of 2 us
        double start = time(log, "POSITION1PCNT");
        double end = time(log, "POSITION2PCNT");
        assertEquals(424e-6, start, 2e-6);
        assertTrue("cursor 2 at " + end, end - start > 120e-6 && end - start < 150e-6);
        assertEquals("Half Screen", model.getScreenMode());

        mark = logMark();
        click(RunningApp.find("syncScopeC1Z1Button"));
        log = logSince(mark);
        assertTrue(log, log.indexOf("> ZOOM:Zoom1:State OFF") >= 0);
        assertTrue(log, log.indexOf("> ZOOM:STATE OFF") >= 0);

        // a filter on Bus1 only leaves the Bus2 rows as they are
        final ListingModel view = model;
        RunningApp.onEdt(new Runnable() {
            public void run() {
                view.getSearchFilterControl().doFilter("ID", ListingConstants.NOT_EQUAL, "A5", "0");
                view.setFilterEnabled(true);
            }
        });
        idle();
        assertTrue(model.isFilterEnabledBus1());
        // Zoom2 on the same frame of Bus2: cursor 2 at its start, cursor 1 at its end
        selectRow(model, "Bus2", 1);
        mark = logMark();
        click(RunningApp.find("syncScopeC2Z2Button"));
        log = logSince(mark);
        assertTrue(log, log.indexOf("> CURSOR:SOURCE Ch3") >= 0);
        assertTrue(log, log.indexOf("> ZOOM:Zoom2:State ON") >= 0);
        assertEquals(start, time(log, "POSITION2PCNT"), 0.2e-6);
        assertEquals(end, time(log, "POSITION1PCNT"), 0.2e-6);
        click(RunningApp.find("syncScopeC2Z2Button"));
        selectRow(model, "Bus1", 0);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                view.setFilterEnabled(false);
            }
        });
    }

    @Test
    public void linkPutsTheCursorsOnTheSensorEdgeBeforeAFrameOfTheSensorsId() throws Exception {
        RunningApp.start();
        // a node sensor on CH3 switching on at 50 us, before the first frame (120 us): a step to
        // 1 V, then to 5 V at 70 us; at the sensor's own 10 % level only the first step is its edge
        PrintWriter sensor = new PrintWriter(new File(RunningApp.scopeFolder(), "CH3.txt"));
        sensor.println("1e-07");
        for (int i = 0; i < RECORD; i++) {
            sensor.println(i >= 700 ? "5.0" : i >= 500 ? "1.0" : "0.0");
        }
        sensor.close();
        VNMApp.getApplication().getPreferencesConfiguration().setCanNodeSensorMidRefLevelPerc(10.0);
        VNMApp.getApplication().getPreferencesConfiguration().setCanNodeSensorHysRefLevelPerc(2.0);
        CommonConfiguration configuration = VNMApp.getApplication().getCommonConfiguration();
        configuration.setCanNodeSensorSource("Ch3");
        configuration.setCanNodeSensorID("7E8");
        ListingModel model = decode("CANDecoding");

        selectRow(model, "Bus1", 0);
        long mark = logMark();
        clickLater(RunningApp.find("SensorLinkButton"));
        press(dialog("Error: E702"), "OK");
        assertEquals(-1, logSince(mark).indexOf("CURSOR:SOURCE"));

        // the window is in half screen now: the table's popup menu links
        configuration.setCanNodeSensorID("123");
        click((Component) field(field(frame(), "markerAndListingPanel1"), "sensorMenuItem"));
        String log = logSince(mark);
        assertTrue(log, log.indexOf("> CURSOR:SOURCE Ch3") >= 0);
        assertEquals(50e-6, time(log, "POSITION1PCNT"), 1e-6);
        assertEquals(120e-6, time(log, "POSITION2PCNT"), 2e-6);
    }

    /** The last cursor position of that kind sent, as a time in the record. */
    private static double time(String log, String kind) {
        Matcher m = Pattern.compile("> CURSOR:VBARS:" + kind + " (\\S+)").matcher(log);
        String value = null;
        while (m.find()) {
            value = m.group(1);
        }
        assertNotNull(kind + " not sent:\n" + log, value);
        return Double.parseDouble(value) * RECORD / 100 * 1e-7;
    }
}
