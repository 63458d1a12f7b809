/*
 * The first two tests share one program, started once through RunningApp. They act as a remote
 * controller by appending "name,value" lines to the simulated scope's variables file, then poll
 * its gpib.log for the lines the program sends. Each wait is bounded in time and searches only
 * past a log offset taken before acting. The last test ends the program, so it runs it in a JVM of
 * its own through Driver and reads that run's out.txt and gpib.log after it exits.
 */
package tek.apps.dso.tdsvnm;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;

/**
 * Remote control through the scope's variables (lines "name,value" added to the simulated
 * scope's variables file) and the variables the program sets on the scope (its gpib.log).
 */
public class RemoteControlJobTest {

    /**
     * Shared by the tests and set once in start().
     */
    private static VNMApp app;
    private static CommonConfiguration config;

    @BeforeClass
    public static void start() throws Exception {
        app = RunningApp.start();
        config = app.getCommonConfiguration();
    }

    @Test
    public void sequencerVariablesSetTheModeAndRunTheTest() throws Exception {
        // Log length before acting; the waits search from here so output of earlier steps or tests
        // cannot satisfy them.
        int from = log().length();
        remote("sequencerMode,Turbo");
        // an invalid mode is answered with the mode in force
        waitForLog("> VARIABLE:VALUE \"sequencingMode\",\"Single\"", from);

        remote("sequencerMode,Free Run");
        // Mode changes are checked on the sequencer itself, not in the log.
        waitFor("Free Run", "sequencerMode");
        remote("sequencerMode,Single");
        waitFor("Single", "sequencerMode");
        remote("sequencerState,Sequencing");
        // The run is over when the program reports the sequencer back at Ready.
        waitForLog("> VARIABLE:VALUE \"sequencerState\",\"Ready\"", from);
        assertEquals(4, app.getListingController().getListingModel().getCanTableModel1().getRowCount());
        // what came from the remote side is not sent back
        assertTrue(log().substring(from).indexOf("\"sequencerMode\",\"Free Run\"") < 0);
    }

    @Test
    public void setupVariablesSaveRecallAndRecallTheDefault() throws Exception {
        setBus1Source("Ch3");
        // Deleted first so that exists() proves this save wrote it.
        File file = new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY, "remote1.ini");
        file.delete();
        int from = log().length();
        // Both lines go in one write, the name first, so the save uses the new name.
        remote("saveName,remote1", "setup,Save");
        // A setup value of a single space is what the program sends once the command is handled.
        waitForLog("> VARIABLE:VALUE \"setup\",\" \"", from);
        assertTrue(file.exists());

        // an invalid name is refused with the bell and the name in force
        from = log().length();
        remote("saveName,remote 2");
        waitForLog("> BELL", from);
        // The name in force comes back with ".ini" added.
        waitForLog("> VARIABLE:VALUE \"saveName\",\"remote1.ini\"", from);

        setBus1Source("Ch4");
        // The name is given in upper case and without ".ini", yet the recall must succeed.
        remote("recallName,REMOTE1", "setup,Recall");
        JOptionPane message = RunningApp.waitForMessage();
        assertEquals("File recalled successfully.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        // Ch4 was set before the recall, so Ch3 here shows the saved setup came back.
        assertEquals("Ch3", config.getBus1Source());

        remote("setup,Default");
        message = RunningApp.waitForMessage();
        assertEquals("Default setup recalled successfully.", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        assertEquals("Ch1", config.getBus1Source());
    }

    @Test
    public void applicationExitEndsTheProgram() throws Exception {
        File dir = Files.createTempDirectory("remote").toFile();
        Process process = RunningApp.startProcess(dir, Driver.class, new String[0]);
        // Driver exits with 3 after its 30 s wait or on any exception, so an exit value of 0 means
        // the program ended the JVM itself; out.txt is shown on failure.
        assertTrue("the program did not end", process.waitFor(60, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "UTF-8");
        assertEquals(out, 0, process.exitValue());
        String log = new String(Files.readAllBytes(new File(dir, "scope/gpib.log").toPath()), "UTF-8");
        // at the start the program tells its version and name; at the end it empties them
        int version = log.indexOf("> VARIABLE:VALUE \"version\",\"Version: " + VNMApp.getVersion() + "\"");
        int name = log.indexOf("> VARIABLE:VALUE \"application\",\"TDSVNM\"");
        assertTrue(log, version >= 0 && name >= 0);
        // The empty application value must come after the name was announced, that is, at the end
        // of the run.
        assertTrue(log, log.indexOf("> VARIABLE:VALUE \"application\",\"\"") > name);
        assertTrue(log, log.lastIndexOf("> VARIABLE:VALUE \"extAppState\",\"0\"") > name);
    }

    /** Starts the program and asks it remotely to end. */
    public static class Driver {
        public static void main(String[] args) throws Exception {
            try {
                VNMApp.main(new String[] {"window-mode", "no-app-check"});
                // startProcess set tek.gpib.scope to dir/scope, so this writes that run's
                // variables file.
                append(new File(System.getProperty("tek.gpib.scope"), "variables"), "application,exit\n");
                Thread.sleep(30000);
                System.out.println("the program did not end");
            } finally {
                // Ends this JVM with 3 whatever happens above, so it stops within about 30 s even
                // when the program stays up, and the non-zero value marks that case.
                System.exit(3);
            }
        }
    }

    private static void setBus1Source(final String source) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                config.setBus1Source(source);
            }
        });
    }

    /** What a remote controller sets, one "name,value" a line. */
    private static void remote(String line) throws Exception {
        append(new File(RunningApp.scopeFolder(), "variables"), line + "\n");
    }

    private static void remote(String line1, String line2) throws Exception {
        append(new File(RunningApp.scopeFolder(), "variables"), line1 + "\n" + line2 + "\n");
    }

    private static void append(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file, true);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static String log() throws Exception {
        return new String(Files.readAllBytes(new File(RunningApp.scopeFolder(), "gpib.log").toPath()), "UTF-8");
    }

    private static void waitForLog(String line, int from) throws Exception {
        // Polls every 50 ms for up to 20 s, re-reading the whole log each time; the assert fails
        // the test once time is up.
        long end = System.currentTimeMillis() + 20000;
        while (log().indexOf(line, from) < 0) {
            assertTrue("not sent: " + line, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static void waitFor(String mode, String what) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Same polling with a 10 s bound, on the sequencer's mode rather than the log.
        while (!mode.equals(app.getSequencer().getSequencingMode())) {
            assertTrue(what + " is not " + mode, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
