/*
 * Drives Search and Filter on Bus1's four decoded CAN frames through the dialog opened from the
 * listing window. The tests check which row the model selects, which rows the table keeps, and the
 * E701 error dialog when nothing matches. Each test opens the dialog by its button and title, then
 * sets the operator and values through define. It then clicks the dialog's buttons, found by field
 * name. Values are entered in the keypad's text form, such as 00 00 00 A5 for ID A5. The last test
 * checks that a zero timestamp set on a filtered Bus1 row refers to the same frame as it would
 * unfiltered.
 */
package tek.apps.dso.tdsvnm.listingwindow;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.listingwindow.ListingFixture.*;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;

/**
 * Search and Filter on the decoded CAN frames (IDs 123, A5, 18DAF110, 7E8), through
 * the listing window's Search/Filter buttons and the dialog they open.
 */
public class SearchFilterJobTest {

    @After
    public void closeDialogsLeftOpen() throws Exception {
        closeDialogs();
    }

    @Test
    public void searchSelectsTheFirstHitAndNextAndPreviousStepThroughTheHits() throws Exception {
        ListingModel model = decode("CANDecoding");
        selectRow(model, "Bus1", 1);
        Dialog dialog = open("searchButton", "Define Search for Bus1");
        define(dialog, ListingConstants.NOT_EQUAL, "00 00 00 A5");
        // With IDs 123, A5, 18DAF110 and 7E8, "not equal to A5" hits rows 0, 2 and 3. Search
        // selects row 0, the first hit, even though row 1 was selected before.
        click((Component) field(dialog, "searchButton"));
        assertEquals(0, model.getSelectedRow());

        Component next = (Component) field(dialog, "nextButton");
        Component previous = (Component) field(dialog, "prevButton");
        click(next);
        assertEquals(2, model.getSelectedRow());
        // The listing table's own selection follows the model's.
        assertEquals(2, table("markerAndListingPanel1").getSelectedRow());
        click(next);
        assertEquals(3, model.getSelectedRow());
        // Row 3 is the last hit, so Next is disabled there.
        assertFalse(next.isEnabled());
        click(previous);
        assertEquals(2, model.getSelectedRow());
        press(dialog, "closeButton");
    }

    @Test
    public void aSearchWithoutHitsReportsE701() throws Exception {
        decode("CANDecoding");
        Dialog dialog = open("searchButton", "Define Search for Bus1");
        define(dialog, "=", "00 00 05 55");
        // No frame has ID 555, so Search brings up the E701 dialog, which must be dismissed before
        // the test goes on. Next stays disabled when there are no hits.
        clickLater((Component) field(dialog, "searchButton"));
        press(dialog("Error: E701"), "OK");
        assertFalse(((Component) field(dialog, "nextButton")).isEnabled());
        press(dialog, "closeButton");
    }

    @Test
    public void filterListsTheHitsOnlyUntilCleared() throws Exception {
        ListingModel model = decode("CANDecoding");
        Dialog dialog = open("filterButton", "Define Filter for Bus1");
        define(dialog, ListingConstants.NOT_EQUAL, "00 00 00 A5");
        click((Component) field(dialog, "applyButton"));
        assertTrue(model.isFilterEnabled());
        // Only the three frames other than A5 remain, and the heading gains (filtered).
        assertEquals("123|18DAF110|7E8", column(model.getCanTableModel1(), 0));
        assertEquals("-- CAN-DW Protocol Analysis for Ch1 (filtered)--", model.getBus1Heading());

        click((Component) field(dialog, "clearButton"));
        assertFalse(model.isFilterEnabled());
        // Clear brings back all four rows in their original order.
        assertEquals("123|A5|18DAF110|7E8", column(model.getCanTableModel1(), 0));
        press(dialog, "closeButton");
    }

    @Test
    public void aFilterWithoutHitsReportsE701AndStaysOff() throws Exception {
        ListingModel model = decode("CANDecoding");
        Dialog dialog = open("filterButton", "Define Filter for Bus1");
        // Is In 500 to 600 matches none of the IDs, so the filter is refused with E701, stays off
        // and leaves all 4 rows.
        define(dialog, "Is In", "00 00 05 00", "00 00 06 00");
        clickLater((Component) field(dialog, "applyButton"));
        press(dialog("Error: E701"), "OK");
        assertFalse(model.isFilterEnabled());
        assertEquals(4, model.getCanTableModel1().getRowCount());
        press(dialog, "closeButton");
    }

    @Test
    public void aBinaryDataRangeFilterKeepsTheFramesWhoseFirstByteIsInRange() throws Exception {
        final ListingModel model = decode("CANDecoding");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                model.setFormatType("Binary");
            }
        });
        idle();
        Dialog dialog = open("filterButton", "Define Filter for Bus1");
        final JComboBox searchOn = (JComboBox) field(field(dialog, "searchOrFilterPanel"), "searchOnComboBox");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                searchOn.setSelectedItem("Data");
            }
        });
        idle();
        // In Binary format the values are entered in binary. The range 00010001 to 00010001 (0x11
        // alone) leaves one frame, listed by its ID 0x123 in binary as 100100011.
        define(dialog, "Is In", "00010001", "00010001");
        click((Component) field(dialog, "applyButton"));
        assertTrue(model.isFilterEnabled());
        assertEquals("100100011", column(model.getCanTableModel1(), 0));
        click((Component) field(dialog, "clearButton"));
        press(dialog, "closeButton");
    }

    @Test
    public void bus2TimestampsFollowABus1ZeroSetOnAFilteredRow() throws Exception {
        ListingModel model = decode("CANLINDecoding");
        selectRow(model, "Bus1", 2);
        click(RunningApp.find("m1PutMarkerButton"));
        click(RunningApp.find("m1ZeroTimestampButton"));
        // Bus2's timestamps, column 5 of the LIN table, after zeroing on Bus1 row 2, which is
        // frame 18DAF110 in the unfiltered list.
        String unfiltered = column(model.getLinTableModel2(), 5);

        Dialog dialog = open("filterButton", "Define Filter for Bus1");
        define(dialog, ListingConstants.NOT_EQUAL, "00 00 00 A5");
        click((Component) field(dialog, "applyButton"));
        press(dialog, "closeButton");
        assertTrue(model.isFilterEnabledBus1());
        // With A5 filtered out, 18DAF110 moves to row 1. Zeroing there stores T0 as 1, and Bus2's
        // timestamps match the unfiltered ones only if row 1 maps back to that same frame.
        selectRow(model, "Bus1", 1);
        click(RunningApp.find("m1PutMarkerButton"));
        click(RunningApp.find("m1ZeroTimestampButton"));
        assertEquals(1, model.getMarkerData().getBus1T0());
        assertEquals(unfiltered, column(model.getLinTableModel2(), 5));
    }

    private static Dialog open(String button, String title) throws Exception {
        clickLater(RunningApp.find(button));
        return dialog(title);
    }

    /** Search or filter on ID: the operator, then the value(s) as the keypad enters them. */
    private static void define(Dialog dialog, final String operator, final String... ids) throws Exception {
        // The operator combo and the from/to value fields are private fields of the dialog's
        // search-or-filter panel, reached by field name.
        final Object panel = field(dialog, "searchOrFilterPanel");
        final JComboBox operators = (JComboBox) field(panel, "operatorComboBox");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // field throws checked exceptions that Runnable.run cannot declare, so they are
                // rethrown as RuntimeException.
                try {
                    operators.setSelectedItem(operator);
                    ((DataFormatTextFieldWithKeypadButton) field(panel, "fromDataFormatTextFieldWithKeypadButton"))
                            .getModel().setData(ids[0]);
                    // A second value fills the to field, for range operators such as Is In. At
                    // least one value must be passed, since ids[0] is always read.
                    if (ids.length > 1) {
                        ((DataFormatTextFieldWithKeypadButton) field(panel, "toDataFormatTextFieldWithKeypadButton"))
                                .getModel().setData(ids[1]);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        idle();
    }

    private static JTable table(String listing) throws Exception {
        // The JTable is a private field, named table, of the listing panel the caller names.
        return (JTable) field(field(frame(), listing), "table");
    }
}
