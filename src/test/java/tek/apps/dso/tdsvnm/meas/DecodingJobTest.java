package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.meas.MeasurementRuns.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JComboBox;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.ListingModel;

/**
 * Run decodes the sample buses of the simulated scope (CAN on CH1 at 500
 * kbit/s, LIN on CH2 at 19.2 kbit/s) and the listing opens with their frames; No Acq decodes the
 * waveform already on the scope without acquiring, the only mode a Ref source has. (In name order
 * the runs change the bus sources least, so the program autosets the scope less often.)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DecodingJobTest {

    /**
     * Shared by the tests, which run in name order (see the class comment).
     */
    private static VNMApp app;
    private static ListingModel listing;

    @BeforeClass
    public static void start() throws Exception {
        app = RunningApp.start();
        listing = app.getListingController().getListingModel();
    }

    @Test
    public void canDecodingListsTheFramesOfCh1() throws Exception {
        select("SelectPanelCANButton");
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "None", "None", 500000, "None");
        runMode("Single");
        // The log length is taken before the run, so only the commands of this run are searched.
        click("ControlPanelClearButton");
        int sent = gpibLog().length();

        assertEquals(0, run());
        // Single makes the scope stop after one acquisition sequence.
        assertTrue(gpibLog().substring(sent).indexOf("ACQUIRE:STOPAFTER SEQUENCE") >= 0);
        assertTrue(app.getListingController().getListingFrame().isVisible());
        assertRows(listing.getCanTableModel1(), new int[] {0, 1, 4, 9}, new String[][] {
            {"123", "0", "11 22 33 44 55 66 77 88", "0.00s"},
            {"A5", "0", "00 FF", "304.00us"},
            {"18DAF110", "1", "DE AD BE EF", "550.00us"},
            {"7E8", "0", "03 41 0C 1A F8 00 00 00", "892.00us"}});

        // Closed by the user, the listing comes back with the Protocol Listing button.
        RunningApp.onEdt(new Runnable() {
            public void run() {
                app.getListingController().getListingFrame().setVisible(false);
            }
        });
        click("DecodingResultsViewProtocolListingButton");
        assertTrue(app.getListingController().getListingFrame().isVisible());
    }

    @Test
    public void linDecodingListsTheFramesOfCh2() throws Exception {
        select("SelectPanelLINButton");
        configure("Differential", "LIN", "Ch2", 19200, "None", "None", 19200, "None");
        runMode("Single");
        click("ControlPanelClearButton");
        int sent = gpibLog().length();

        assertEquals(0, run());
        // No ATM-1 trigger for LIN: the scope triggers on a rising edge of the bus at 1.5 V.
        String commands = gpibLog().substring(sent);
        // The last edge source sent must be the LIN bus on Ch2, after any CH1 trigger.
        assertTrue(commands.lastIndexOf("EDGE:SOURCE Ch2") > commands.lastIndexOf("EDGE:SOURCE CH1"));
        assertTrue(commands.indexOf("TRIGGER:MAIN:LEVEL 1.5") >= 0);
        // ID, protected ID, frame type, data, checksum (enhanced; classic for the diagnostic 3C)
        assertRows(listing.getLinTableModel1(), new int[] {0, 1, 2, 3, 4}, new String[][] {
            {"10", "50", "UC", "12 34", "69"},
            {"23", "A3", "UC", "A5 5A 0F F0", "5C"},
            {"3C", "3C", "MRF", "01 02 10 01 FF FF FF FF", "EB"}});
    }

    @Test
    public void linChecksumOfASumThatIsAMultipleOf255IsZero() throws Exception {
        // ID 10 with data FF: the classic sum 0xFF (a multiple of 255) gives checksum 00; then frame 23.
        String bits = ones(30) + linHeader(0x50) + linByte(0xFF) + linByte(0x00) + "1" + linHeader(0xA3)
                + linByte(0xA5) + linByte(0x5A) + linByte(0x0F) + linByte(0xF0) + linByte(0x5C) + ones(40);
        // A bit lasts 1/19200 s = 52.08 us, and 52.08 / 2 = 26.04, so each bit gets 26 samples.
        int perBit = (int) Math.round(1 / 19200.0 / 2e-6);
        double[] volts = new double[bits.length() * perBit];
        for (int i = 0; i < volts.length; i++) {
            // A '1' is recessive at 12 V and a '0' is dominant at 0 V.
            volts[i] = bits.charAt(i / perBit) == '1' ? 12.0 : 0.0;
        }
        waveform("CH3", 2e-6, volts);
        try {
            select("SelectPanelLINButton");
            configure("Differential", "LIN", "Ch3", 19200, "None", "None", 19200, "None");
            runMode("Single");
            click("ControlPanelClearButton");
            assertEquals(0, run());
            // ID, data, checksum, error
            assertRows(listing.getLinTableModel1(), new int[] {0, 3, 4, 6}, new String[][] {
                {"10", "FF", "0", "--"}, {"23", "A5 5A 0F F0", "5C", "--"}});
        } finally {
            // CH3 is deleted even after a failure, so later runs do not find this waveform.
            new File(RunningApp.scopeFolder(), "CH3.txt").delete();
        }
    }

    @Test
    public void canAndLinDecodingListsBothBuses() throws Exception {
        select("SelectPanelCANLINButton");
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "LIN", "Ch2", 19200, "None");
        runMode("Single");
        click("ControlPanelClearButton");

        assertEquals(0, run());
        // With CAN and LIN decoded, the listing shows both buses.
        assertEquals("Both", listing.getShowBus());
        assertRows(listing.getCanTableModel1(), new int[] {0}, new String[][] {
            {"123"}, {"A5"}, {"18DAF110"}, {"7E8"}});
        assertRows(listing.getLinTableModel2(), new int[] {0, 3}, new String[][] {
            {"10", "12 34"}, {"23", "A5 5A 0F F0"}, {"3C", "01 02 10 01 FF FF FF FF"}});
    }

    @Test
    public void canNoAcqDecodesTheWaveformOnTheScopeWithoutAcquiring() throws Exception {
        select("SelectPanelCANButton");
        configure("Differential", "CAN-DW-HL", "Ch1", 500000, "None", "None", 500000, "None");
        click("ControlPanelClearButton");
        runMode("No Acq");
        int sent = gpibLog().length();

        assertEquals(0, run());
        // No Acq must not restart the acquisition.
        assertTrue(gpibLog().substring(sent).indexOf("ACQUIRE:STATE RUN") < 0);
        assertEquals(4, listing.getCanTableModel1().getRowCount());

        // A Ref source leaves No Acq as the only mode.
        Files.copy(new File(RunningApp.scopeFolder(), "CH1.txt").toPath(),
                new File(RunningApp.scopeFolder(), "REF1.txt").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        configure("Differential", "CAN-DW-HL", "Ref1", 500000, "None", "None", 500000, "None");
        JComboBox modes = (JComboBox) RunningApp.find("ModeComboBox");
        // A Ref source leaves No Acq as the only mode, and the combo box is locked on it.
        assertEquals(1, modes.getItemCount());
        assertEquals("No Acq", modes.getSelectedItem());
        assertFalse(modes.isEnabled());
        int sentForRef = gpibLog().length();
        click("ControlPanelClearButton");

        assertEquals(0, run());
        assertTrue(gpibLog().substring(sentForRef).indexOf("ACQUIRE:STATE RUN") < 0);
        assertRows(listing.getCanTableModel1(), new int[] {0}, new String[][] {
            {"123"}, {"A5"}, {"18DAF110"}, {"7E8"}});
    }

    /** A LIN byte: start bit, 8 bits LSB first, stop bit (1 recessive). */
    private static String linByte(int value) {
        // The byte is sent LSB first. For example, 0x55 gives 0 10101010 1.
        StringBuffer bits = new StringBuffer("0");
        for (int i = 0; i < 8; i++) {
            bits.append(value >> i & 1);
        }
        return bits.append('1').toString();
    }

    /** Break, delimiter, sync 0x55 and the protected ID. */
    private static String linHeader(int pid) {
        // 13 dominant bits are the break and 1 recessive bit is the delimiter.
        return "0000000000000" + "1" + linByte(0x55) + linByte(pid);
    }

    private static String ones(int bits) {
        // Gives a string of that many '1' characters, recessive idle bits.
        return new String(new char[bits]).replace('\0', '1');
    }

    /** The listed rows, the given columns of each (spaces around the cells left out). */
    private static void assertRows(TableModel table, int[] columns, String[][] rows) {
        // The row count must match exactly, so an extra or missing frame fails the test.
        assertEquals(rows.length, table.getRowCount());
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < columns.length; c++) {
                assertEquals("row " + r, rows[r][c],
                        String.valueOf(table.getValueAt(r, columns[c])).trim());
            }
        }
    }
}
