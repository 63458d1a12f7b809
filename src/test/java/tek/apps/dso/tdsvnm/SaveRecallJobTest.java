/*
 * Drives the running application's File menu from end to end. Each action clicks a menu item
 * later, waits for the chooser window by its title, and selects a file in the shared chooser on
 * the event thread. It then waits for the message box that follows and answers it. All tests share
 * one started application, its configuration and one temporary folder, all made once. After each
 * test, CANDecoding is selected again and the configuration is reloaded from empty Properties; the
 * tests expect Bus1Source=Ch1 after that reset. Setup files are read as ISO-8859-1 text and
 * checked for key=value lines.
 */
package tek.apps.dso.tdsvnm;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.util.FileChooser;

/**
 * The setup saved, recalled, recalled from the recent list and the default setup
 * recalled, through the File menu, its file chooser and its messages.
 */
public class SaveRecallJobTest {

    private static VNMApp app;
    private static CommonConfiguration config;
    /**
     * Shared by every test and never emptied, so each test saves under its own name (bench1,
     * bench2, bench3, bench.txt).
     */
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        app = RunningApp.start();
        config = app.getCommonConfiguration();
        dir = Files.createTempDirectory("setups").toFile();
    }

    @After
    public void defaults() throws Exception {
        // Configuration changes go through the event thread, as every change in these tests does,
        // so they do not run alongside the UI's own updates.
        RunningApp.onEdt(new Runnable() {
            public void run() {
                app.getMeasurementsController().selectMeasurement("CANDecoding");
                // Empty Properties bring back the values that later tests rely on:
                // savingOverAFileAsksFirst and aChangedFileIsNotRecalled both expect
                // Bus1Source=Ch1 in a fresh save.
                config.loadProperties(new Properties());
            }
        });
    }

    @Test
    public void savedSetupIsRecalled() throws Exception {
        // Ch3 is what the recall further down must bring back after the source is switched to Ch4.
        setBus1Source("Ch3");
        // the recent-files file also keeps the saved-files list, which the save must leave
        File list = new File("recentfileslist.txt");
        // The file sits in the working directory with CRLF lines and one saved entry, bench0.ini.
        // After the save, both that entry and the new bench1.ini must be found in it.
        Files.write(list.toPath(), "RF.SavedTotalFiles=1\r\nRF.s1=bench0.ini\r\n".getBytes("ISO-8859-1"));
        // The name has no extension; the file is then expected as bench1.ini, so the save adds
        // .ini.
        JOptionPane message = save(new File(dir, "bench1"));
        assertEquals("Settings saved successfully.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        File file = new File(dir, "bench1.ini");
        String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        // Only a substring is checked, because the setup file holds many other keys.
        assertTrue(text, text.indexOf("Bus1Source=Ch3") >= 0);
        text = new String(Files.readAllBytes(list.toPath()), "ISO-8859-1");
        assertTrue(text, text.indexOf("bench1.ini") >= 0);
        assertTrue(text, text.indexOf("RF.s1=bench0.ini") >= 0);

        // Changing the source after the save makes the recall visible: only a successful recall
        // sets Ch3 again.
        setBus1Source("Ch4");
        message = choose("Recall...", "Recall File", file);
        assertEquals("File recalled successfully.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        assertEquals("Ch3", config.getBus1Source());
    }

    @Test
    public void savingOverAFileAsksFirst() throws Exception {
        // a check.ini of the user's own beside the setup is not the save's probe file
        File check = new File(dir, "check.ini");
        Files.write(check.toPath(), "[Mine]\r\nKeep=1\r\n".getBytes("ISO-8859-1"));
        // The first save of bench2.ini writes Bus1Source=Ch1 from the reset.
        File file = new File(dir, "bench2.ini");
        JOptionPane message = save(file);
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        assertEquals("[Mine]\r\nKeep=1\r\n", new String(Files.readAllBytes(check.toPath()), "ISO-8859-1"));
        // The folder also must not gain a check1.ini from the save.
        assertFalse(new File(dir, "check1.ini").exists());
        // Set after the first save, so the file's content shows whether a later save wrote over
        // it.
        setBus1Source("Ch2");

        message = save(file);
        // Only the end of the question is compared; the text before the file name is not checked.
        assertTrue(message.getMessage().toString().endsWith("bench2.ini already exists - overwrite settings ?"));
        // Answering No keeps the file as first saved, still holding Ch1 rather than the Ch2 now
        // set.
        RunningApp.answer(message, JOptionPane.NO_OPTION);
        String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(text, text.indexOf("Bus1Source=Ch1") >= 0);

        message = save(file);
        // Yes leads to a second message, so that message is awaited here rather than taken from
        // save.
        RunningApp.answer(message, JOptionPane.YES_OPTION);
        message = RunningApp.waitForMessage();
        assertEquals("Settings overwritten successfully.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(text, text.indexOf("Bus1Source=Ch2") >= 0);
    }

    @Test
    public void onlyIniFilesAreSaved() throws Exception {
        JOptionPane message = save(new File(dir, "bench.txt"));
        assertEquals("File name should have only (ini) as its extension.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        // The refused name must not leave a file behind.
        assertFalse(new File(dir, "bench.txt").exists());
    }

    @Test
    public void aChangedFileIsNotRecalled() throws Exception {
        File file = new File(dir, "bench3.ini");
        // Saved with the reset source Ch1; the message is confirmed at once.
        RunningApp.answer(save(file), JOptionPane.OK_OPTION);
        String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        FileOutputStream out = new FileOutputStream(file);
        // Rewrites the file with one value changed, so its content no longer matches what was
        // saved. The recall must refuse it.
        out.write(text.replace("Bus1Source=Ch1", "Bus1Source=Ch4").getBytes("ISO-8859-1"));
        out.close();

        JOptionPane message = choose("Recall...", "Recall File", file);
        assertEquals("Recalled file may be corrupted.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        // The refused file is not applied: the source stays at the reset's Ch1.
        assertEquals("Ch1", config.getBus1Source());

        // A name that was never saved in the folder.
        message = choose("Recall...", "Recall File", new File(dir, "absent.ini"));
        assertEquals("File does not exist.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
    }

    @Test
    public void recentSetupIsRecalledAfterAsking() throws Exception {
        setBus1Source("Ch3");
        // the default folder, SaveRecall: the recent list keeps the case of its name
        File file = new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY, "bench4.ini");
        // Removed first, so that the single OK below answers a plain save message and not the
        // overwrite question from an earlier run.
        file.delete();
        RunningApp.answer(save(file), JOptionPane.OK_OPTION);
        setBus1Source("Ch4");

        // Recall Recent is a submenu; it is enabled once the list holds an entry, and each item
        // shows a number and the file name.
        JMenu recent = (JMenu) RunningApp.menuItem("File", "Recall Recent");
        assertTrue(recent.isEnabled());
        assertEquals("1. bench4.ini", recent.getItem(0).getText());
        // Clicked later so this thread is free to wait for the question the click raises.
        RunningApp.clickLater(recent.getItem(0));
        JOptionPane message = RunningApp.waitForMessage();
        assertEquals("Do you want to recall Settings ?", message.getMessage());
        RunningApp.answer(message, JOptionPane.YES_OPTION);
        message = RunningApp.waitForMessage();
        assertEquals("File recalled successfully.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        assertEquals("Ch3", config.getBus1Source());

        // the first Recall... since the start opens in SaveRecall: the saved name typed alone is found
        setBus1Source("Ch4");
        // The menu bar's private firstRecallTime flag is set back to true, as it is right after
        // the start, because earlier tests may have used Recall... already.
        Object menuBar = RunningApp.find("JavaAppMenubar");
        Field firstRecall = menuBar.getClass().getDeclaredField("firstRecallTime");
        firstRecall.setAccessible(true);
        firstRecall.setBoolean(menuBar, true);
        // A bare name: choose resolves it in the chooser's current folder, which must therefore be
        // the SaveRecall folder here.
        message = choose("Recall...", "Recall File", new File("bench4.ini"));
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        // The text is read from the pane object after it has been answered; the answer does not
        // change it.
        assertEquals("File recalled successfully.", message.getMessage());
        assertEquals("Ch3", config.getBus1Source());
    }

    @Test
    public void defaultSetupIsRecalledAfterAsking() throws Exception {
        setBus1Source("Ch3");
        // Another measurement and another trigger, so the default recall has something to undo.
        RunningApp.onEdt(new Runnable() {
            public void run() {
                app.getMeasurementsController().selectMeasurement("Bus Traffic");
                config.setTriggerSelection("ATM-1");
            }
        });
        RunningApp.clickLater(RunningApp.menuItem("File", "Recall Default"));
        JOptionPane message = RunningApp.waitForMessage();
        RunningApp.answer(message, JOptionPane.YES_OPTION);
        message = RunningApp.waitForMessage();
        assertEquals("Default setup recalled successfully.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        // Recall Default selects CANDecoding as the measurement again.
        assertEquals("CANDecoding", app.getMeasurementsController().getBusesToDecode());
        // a new configuration's values, but the trigger that ConfigPanel selects at start: the
        // scope has its own CAN trigger
        Properties fresh = new Properties();
        // A new CommonConfiguration writes its values as the expected default; only the trigger is
        // replaced, as the comment above explains.
        new CommonConfiguration().setProperties(fresh);
        fresh.setProperty("TriggerSelection", "DPO-CAN");
        Properties now = new Properties();
        config.setProperties(now);
        // Properties equality compares every key and value, so an extra, missing or differing key
        // fails.
        assertEquals(fresh, now);
    }

    private static void setBus1Source(final String source) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                config.setBus1Source(source);
            }
        });
    }

    /** File>Save... into that file; returns the message that follows. */
    private static JOptionPane save(File file) throws Exception {
        return choose("Save...", "Save File", file);
    }

    /**
     * The File menu item that opens the file chooser of that title, the file chosen in it (a name
     * alone as typed: in the chooser's folder); returns the message that follows.
     */
    private static JOptionPane choose(String item, String title, final File file) throws Exception {
        RunningApp.clickLater(RunningApp.menuItem("File", item));
        RunningApp.waitForWindow(title);
        // The chooser comes from FileChooser's static getter, so every menu action here works the
        // same chooser object.
        final JFileChooser chooser = FileChooser.getFileChooser().fileChooser;
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // Relative names are resolved against the folder the chooser has open at this
                // moment, not against the working directory.
                chooser.setSelectedFile(file.isAbsolute() ? file
                        : new File(chooser.getCurrentDirectory(), file.getPath()));
                // approveSelection acts as pressing the chooser's approve button; the
                // application's handling then raises the message awaited below.
                chooser.approveSelection();
            }
        });
        return RunningApp.waitForMessage();
    }
}
