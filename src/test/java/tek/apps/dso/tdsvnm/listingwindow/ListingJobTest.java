/*
 * Exercises the listing window of the running application after a decode run. Each test decodes a
 * measurement through the fixture, then presses the window's buttons by their component names. It
 * checks both the ListingModel getters and which panels of the frame are showing. Clicks that
 * bring up a dialog go through clickLater, and the dialog is then fetched by its title. Combo
 * selections and window events are run through RunningApp.onEdt and followed by idle, so the
 * assertions read the state after the listeners have run. Panels and text fields held privately by
 * the frame are reached by field name through field(frame(), ...).
 */
package tek.apps.dso.tdsvnm.listingwindow;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.listingwindow.ListingFixture.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;

/**
 * The listing window after a CAN decoding run (and a CAN & LIN run
 * for the Bus2 parts), driven through its buttons and the calls its table listeners make.
 */
public class ListingJobTest {

    /**
     * Runs after every test, even one that failed midway, so a dialog left up by a failed
     * assertion is not carried into the next test.
     */
    @After
    public void closeDialogsLeftOpen() throws Exception {
        closeDialogs();
    }

    @Test
    public void configureViewCancelRestoresTheViewItOpenedOnAndOkKeepsTheChoice() throws Exception {
        final ListingModel model = decode("CANDecoding");

        Dialog dialog = openConfigureView();
        select(dialog, "LWSelectFormatComboBox", "Binary");
        // Picking Binary reformats the table at once, before OK: ID 0x123 is 1 0010 0011, so it is
        // listed as 100100011.
        assertEquals("100100011", model.getCanTableModel1().getValueAt(0, 0));
        press(dialog, "LWViewConfigureCancelButton");
        // Cancel puts back the format the dialog opened on, Hex, and the first ID reads 123 again.
        assertEquals("Hex", model.getFormatType());
        assertEquals("123", model.getCanTableModel1().getValueAt(0, 0));

        dialog = openConfigureView();
        select(dialog, "LWSelectFormatComboBox", "Binary");
        press(dialog, "LWViewConfigureOKButton");
        // The reopened dialog is closed through its window event with nothing changed in it, and
        // the Binary chosen by OK stays in place.
        dialog = openConfigureView();
        closeWindow(dialog);
        assertEquals("Binary", model.getFormatType());

        // a view changed outside the dialog is what Cancel goes back to
        click(RunningApp.find("readoutCloseButton"));
        dialog = openConfigureView();
        press(dialog, "LWViewConfigureCancelButton");
        // The readouts were hidden before the dialog opened, so Cancel keeps them hidden rather
        // than going back to an earlier view.
        assertEquals("Hide Marker Readouts", model.getMarkerReadout());
        assertFalse(((Component) field(frame(), "readoutPanel")).isShowing());
    }

    @Test
    public void aCanLinRunListsBothBusesAndTheDialogShowsOneOfThem() throws Exception {
        ListingModel model = decode("CANLINDecoding");
        // A CAN & LIN run shows both buses at once. Bus2's heading names LIN on Ch2, and its ID
        // column holds 10, 23 and 3C, expected as the cells joined by |.
        assertEquals("Both", model.getShowBus());
        assertEquals("-- LIN Protocol Analysis for Ch2 --", model.getBus2Heading());
        assertEquals("10|23|3C", column(model.getLinTableModel2(), 0));
        Component bus1Listing = (Component) field(frame(), "markerAndListingPanel1");
        Component bus2Listing = (Component) field(frame(), "markerAndListingPanel2");
        assertTrue(bus1Listing.isShowing() && bus2Listing.isShowing());

        Dialog dialog = openConfigureView();
        // Choosing a single bus in the dialog hides the other bus's listing. The readouts switch
        // to Bus2's M3 field and hide Bus1's M1 field.
        select(dialog, "LWSelectBusComboBox", "Bus2");
        press(dialog, "LWViewConfigureOKButton");
        assertEquals("Bus2", model.getActiveBus());
        assertFalse(bus1Listing.isShowing());
        assertTrue(bus2Listing.isShowing());
        assertTrue(((Component) field(frame(), "m3ReadOnlyTextField")).isShowing());
        assertFalse(((Component) field(frame(), "m1ReadOnlyTextField")).isShowing());
    }

    @Test
    public void markersPutOnTheSelectedRowsOfTheirBusGiveTheReadouts() throws Exception {
        ListingModel model = decode("CANLINDecoding");
        selectRow(model, "Bus1", 0);
        click(RunningApp.find("m1PutMarkerButton"));
        selectRow(model, "Bus1", 3);
        click(RunningApp.find("m2PutMarkerButton"));
        // Markers store row indexes per bus: M1 on row 0 and M2 on row 3. Row 3 is 892 us after
        // row 0 (see the timestamps in the zero-timestamp test), so M2 reads 892.00us and the Bus1
        // delta is 892 - 0 = 892.00us.
        assertEquals(0, model.getMarkerData().getBus1M1());
        assertEquals(3, model.getMarkerData().getBus1M2());
        assertEquals("892.00us", text("m2ReadOnlyTextField"));
        assertEquals("892.00us", text("deltaTReadOnlyTextField"));

        // a Bus2 row takes M3 and M4, not M1
        selectRow(model, "Bus2", 0);
        click(RunningApp.find("m1PutMarkerButton"));
        click(RunningApp.find("m3PutMarkerButton"));
        // Pressing M1 with a Bus2 row selected leaves Bus1's M1 on row 0; only M3 takes the Bus2
        // row.
        assertEquals(0, model.getMarkerData().getBus1M1());
        assertEquals(0, model.getMarkerData().getBus2M3());
        assertEquals("-837.29us", text("m3ReadOnlyTextField"));
        assertEquals("10.521ms", text("deltaTReadOnlyTextField1"));
        // a Bus1 marker change while Bus2 is active keeps Bus1's time base
        click(RunningApp.find("m2ZeroTimestampButton"));
        // Zeroing on M2 (row 3, at 892 us) makes M1 on row 0 read 0 - 892 = -892.00us, while the
        // delta between the two markers stays 892.00us.
        assertEquals("-892.00us", text("m1ReadOnlyTextField"));
        assertEquals("892.00us", text("deltaTReadOnlyTextField"));

        click(RunningApp.find("readoutCloseButton"));
        assertFalse(((Component) field(frame(), "readoutPanel")).isShowing());
    }

    @Test
    public void zeroTimestampRebasesTheListingOnTheMarkedFrame() throws Exception {
        ListingModel model = decode("CANDecoding");
        selectRow(model, "Bus1", 1);
        click(RunningApp.find("m1PutMarkerButton"));
        click(RunningApp.find("m1ZeroTimestampButton"));
        // T0 is stored as M1's row, 1. Column 9, the timestamps, is rebased on row 1's 304 us:
        // 0-304, 304-304, 550-304 and 892-304 give -304, 0, 246 and 588 us.
        assertEquals(1, model.getMarkerData().getBus1T0());
        assertEquals("-304.00us|  0.00s|246.00us|588.00us", column(model.getCanTableModel1(), 9));

        // Zeroing on the trigger frame puts the original timestamps back: 0, 304, 550 and 892 us.
        click(RunningApp.find("trigFrameZeroTimestampButton"));
        assertEquals("  0.00s|304.00us|550.00us|892.00us", column(model.getCanTableModel1(), 9));
    }

    @Test
    public void theSelectedFrameIsDrawnInThePlot() throws Exception {
        ListingModel model = decode("CANDecoding");
        selectRow(model, "Bus1", 0);
        BufferedImage standard = plot();
        // More than 100 yellow pixels counts as a drawn trace, so an empty plot fails here.
        assertTrue("no trace", countYellow(standard) > 100);
        selectRow(model, "Bus1", 2);
        BufferedImage extended = plot();
        assertTrue("no trace", countYellow(extended) > 100);
        // Rows 0 and 2 must paint differently, which shows that the plot follows the selected row.
        assertFalse("row 2 drawn as row 0", same(standard, extended));

        click(RunningApp.find("wfmCloseButton"));
        assertEquals("Hide Plot Wfm", model.getPlotWfm());
        assertFalse(((Component) field(frame(), "wfmPanel")).isShowing());
    }

    @Test
    public void halfScreenHidesControlsReadoutsAndPlotAndFullScreenBringsThemBack() throws Exception {
        ListingModel model = decode("CANDecoding");
        Component controls = (Component) field(frame(), "secToolsPanel");
        Component readouts = (Component) field(frame(), "readoutPanel");
        Component plot = (Component) field(frame(), "wfmPanel");
        // The full height is read before half screen so the return to full screen can be compared
        // with it exactly.
        int fullHeight = frame().getHeight();

        click(RunningApp.find("halfscreenbutton"));
        assertEquals("Half Screen", model.getScreenMode());
        // Half screen hides the controls, readouts and plot together, while the window itself
        // stays up but shorter.
        assertFalse(controls.isShowing() || readouts.isShowing() || plot.isShowing());
        assertTrue(frame().isShowing());
        assertTrue(frame().getHeight() < fullHeight);

        // the Full Screen button is among the controls: they are shown first
        click(RunningApp.find("hideControlsButton"));
        assertTrue(controls.isShowing());
        click(RunningApp.find("fullscreenbutton"));
        // Full screen restores the exact height read before and shows all three panels again.
        assertEquals(fullHeight, frame().getHeight());
        assertTrue(controls.isShowing() && readouts.isShowing() && plot.isShowing());

        click(RunningApp.find("hideControlsButton"));
        // The button toggles: the first click hides the controls and the second shows them again.
        assertEquals("Hide Controls", model.getSecondaryToolBarControls());
        assertFalse(controls.isShowing());
        click(RunningApp.find("hideControlsButton"));
        assertTrue(controls.isShowing());
    }

    private static Dialog openConfigureView() throws Exception {
        // The click brings up the dialog, which is then looked up by its title.
        clickLater(RunningApp.find("lwConfigButton"));
        return dialog("Configure View");
    }

    private static void select(Dialog dialog, String comboName, final Object item) throws Exception {
        // The combo is found inside the dialog by its component name. The selection is made
        // through onEdt, and idle lets its listeners run before the test reads the model.
        final JComboBox combo = (JComboBox) find(dialog, comboName);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                combo.setSelectedItem(item);
            }
        });
        idle();
    }

    private static void closeWindow(final Dialog dialog) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // A WINDOW_CLOSING event stands for the title bar's close, not for the dialog's OK
                // or Cancel buttons.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
        idle();
        assertFalse(dialog.isShowing());
    }

    private static String text(String readout) throws Exception {
        // The readouts are private fields of the frame, read by field name.
        return ((JTextField) field(frame(), readout)).getText();
    }

    private static BufferedImage plot() throws Exception {
        final JComponent panel = (JComponent) field(frame(), "wfmPanel");
        // The image takes the panel's current size; a panel of zero width or height would make the
        // BufferedImage constructor throw.
        final BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                Graphics g = image.getGraphics();
                // Paints the panel through onEdt into an offscreen image, so its pixels can be
                // counted and compared.
                panel.paint(g);
                g.dispose();
            }
        });
        return image;
    }

    private static int countYellow(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Both sides are masked to the low 24 bits, so the alpha byte in getRGB's result
                // does not stop a match with pure yellow.
                if ((image.getRGB(x, y) & 0xffffff) == (Color.YELLOW.getRGB() & 0xffffff)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                // Walks every pixel of a against the same position in b and returns false at the
                // first difference.
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
