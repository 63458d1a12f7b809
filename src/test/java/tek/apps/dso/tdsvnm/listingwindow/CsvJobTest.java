/*
 * Runs a CAN or CAN & LIN decoding through ListingFixture, presses the listing's Save CSV button,
 * drives the file dialog it opens, then reads the written file back line by line. save and
 * chooseAndRefuse share choose, which clicks the button without waiting, finds the Save dialog's
 * file chooser and approves a file on the event thread. save then lets the event thread finish;
 * chooseAndRefuse instead expects a refusal dialog, checks its text and answers it. Each test
 * writes into its own temporary folder, and dialogs a failing test leaves open are closed after
 * it.
 */
package tek.apps.dso.tdsvnm.listingwindow;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.listingwindow.ListingFixture.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;

/**
 * The listing's Save CSV button, the file it writes for the active bus after a CAN
 * decoding run (the LIN Bus2 of a CAN & LIN run), and the file name checks of its file dialog.
 */
public class CsvJobTest {

    /**
     * Gives each test a fresh folder, removed after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void closeDialogsLeftOpen() throws Exception {
        closeDialogs();
    }

    @Test
    public void theCsvFileListsTheFramesInTheListingFormat() throws Exception {
        ListingModel model = decode("CANDecoding");
        File folder = temp.getRoot();
        File hex = new File(folder, "hex.csv");
        save(hex);
        String[] lines = read(hex);
        assertEquals("Application,CAN and LIN Timing and Protocol Decode Software", lines[0]);
        assertEquals("Version," + VNMApp.getVersion(), lines[1]);
        assertEquals("ID,IDE,RTR,DLC,DATA[1],DATA[2],DATA[3],DATA[4],DATA[5],DATA[6],DATA[7],DATA[8],"
                + "CRC,CRC DELIM,ACK,ACK DELIM,TIMESTAMP,ERROR", lines[3]);
        assertEquals("123,0,0,8,11,22,33,44,55,66,77,88,4237,1,0,1,  0.00s,--", lines[5]);
        assertEquals("18DAF110,1,0,4,DE,AD,BE,EF,--,--,--,--,E92,1,0,1,550.00us,--", lines[9]);
        // The count includes any empty string after a final newline, since read keeps trailing
        // empty pieces.
        assertEquals(14, lines.length);

        // In Binary the values are written in base 2; a name without an extension is saved with
        // .csv appended, as the read of binary.csv shows.
        model.setFormatType("Binary");
        File binary = new File(folder, "binary");
        save(binary);
        lines = read(new File(folder, "binary.csv"));
        assertEquals("10100101,0,0,10,0,11111111,--,--,--,--,--,--,110101011100000,1,0,1,304.00us,--",
                lines[7]);
    }

    @Test
    public void theCsvFileOfTheActiveLinBusHasTheLinColumns() throws Exception {
        ListingModel model = decode("CANLINDecoding");
        // Selecting a Bus2 row makes the LIN bus active, and the file then takes the LIN columns.
        selectRow(model, "Bus2", 0);
        File lin = new File(temp.getRoot(), "lin.csv");
        save(lin);
        String[] lines = read(lin);
        assertEquals("ID,ID-Field,FRAME TYPE,DLC,DATA[1],DATA[2],DATA[3],DATA[4],DATA[5],DATA[6],DATA[7],DATA[8],"
                + "CHECKSUM,TIMESTAMP,ERROR", lines[3]);
        assertEquals("23,A3,UC,4,A5,5A,F,F0,--,--,--,--,5C,3.9025ms,--", lines[7]);
        assertEquals("3C,3C,MRF,8,1,2,10,1,FF,FF,FF,FF,EB,9.6833ms,--", lines[9]);
    }

    @Test
    public void aRefusedFileNameOrCancelWritesNoFile() throws Exception {
        decode("CANDecoding");
        File folder = temp.getRoot();
        File last = new File(folder, "last.csv");
        // A first save shows the folder is writable; deleting the file lets the later checks see
        // whether anything was written.
        save(last);
        assertTrue(last.delete());

        // A name ending in .txt is refused, and nothing is written under it with .csv appended.
        chooseAndRefuse(new File(folder, "a.csv.txt"), "The filename should end with .csv", "OK");
        assertFalse(new File(folder, "a.csv.txt.csv").exists());
        assertFalse(last.exists());

        // Cancelling the chooser writes nothing either.
        clickLater(RunningApp.find("saveCsvButton"));
        final JFileChooser chooser = (JFileChooser) find(dialog("Save"), JFileChooser.class);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                chooser.cancelSelection();
            }
        });
        idle();
        assertFalse(last.exists());

        // A plain file used as a folder makes the chosen path invalid.
        File notAFolder = new File(folder, "file");
        Files.write(notAFolder.toPath(), "x".getBytes("UTF-8"));
        chooseAndRefuse(new File(notAFolder, "b.csv"), "Enter a valid filename.", "OK");

        File existing = new File(folder, "existing.csv");
        Files.write(existing.toPath(), "keep".getBytes("UTF-8"));
        // Answering No to the overwrite question leaves the file's content untouched.
        chooseAndRefuse(existing, "File already exists.\nDo you want to overwrite?", "No");
        assertEquals("keep", new String(Files.readAllBytes(existing.toPath()), "UTF-8"));
    }

    /** Save CSV, the file chosen in the file dialog. */
    private static void save(File file) throws Exception {
        choose(file);
        // The approval is handled from the event thread's queue, so idling lets the save finish
        // before the file is read.
        idle();
    }

    private static void choose(final File file) throws Exception {
        // The click does not wait, because the modal Save dialog would hold it until closed.
        clickLater(RunningApp.find("saveCsvButton"));
        Dialog dialog = dialog("Save");
        final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    private static void chooseAndRefuse(File file, String message, String answer) throws Exception {
        choose(file);
        // The overwrite question comes in a Confirm Saving dialog; every other refusal comes in an
        // Error dialog.
        Dialog refusal = dialog(message.startsWith("File already") ? "Confirm Saving" : "Error");
        assertEquals(message, message(refusal));
        press(refusal, answer);
    }

    private static String[] read(File file) throws Exception {
        // A limit of -1 keeps trailing empty strings, so a final newline yields an empty last
        // element.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\n", -1);
    }
}
