/*
 * Tests the program's exit paths. Before any test runs, three child JVMs are started, each running
 * Driver with "yes", "no" or "close" in its own temp folder. Each exit test waits for its process
 * to finish and reads the scope transcript that process wrote. Driver's own fallback ends the JVM
 * with code 3, so exit code 0 shows the program ended itself. The Cancel test instead drives the
 * app in this JVM and checks that nothing was ended.
 */
package tek.apps.dso.tdsvnm;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.ui.master.VNMFrame;

/**
 * The exit. Yes and No of the exit dialog and closing the frame end the program, so they
 * run in a JVM of their own (Driver); Cancel keeps it running.
 */
public class ExitJobTest {

    private static File yes;
    private static File no;
    private static File close;
    private static Process yesProcess;
    private static Process noProcess;
    private static Process closeProcess;

    @BeforeClass
    public static void startTheExits() throws Exception {
        // Separate folders keep each child's out.txt and scope/gpib.log apart, since endOf reads
        // both from the folder it is given.
        yes = Files.createTempDirectory("exit").toFile();
        no = Files.createTempDirectory("exit").toFile();
        close = Files.createTempDirectory("exit").toFile();
        // All three children start before any test waits, so they run at the same time and the
        // tests only collect their results.
        yesProcess = RunningApp.startProcess(yes, Driver.class, new String[] {"yes"});
        noProcess = RunningApp.startProcess(no, Driver.class, new String[] {"no"});
        closeProcess = RunningApp.startProcess(close, Driver.class, new String[] {"close"});
    }

    @Test
    public void yesRestoresTheScopeSettingsAndEnds() throws Exception {
        String log = endOf(yesProcess, yes);
        int recall = log.indexOf("> RECALL:SETUP \"C:\\scopeOriginal.set\"");
        assertTrue(log, recall >= 0);
        // lastIndexOf must come after the recall: the final extAppState write follows the restore,
        // not just some earlier one.
        assertTrue(log, log.lastIndexOf("> VARIABLE:VALUE \"extAppState\",\"0\"") > recall);
    }

    @Test
    public void noEndsWithoutRestoring() throws Exception {
        String log = endOf(noProcess, no);
        // Any RECALL:SETUP at all fails this test, since a No exit must not restore.
        assertTrue(log, log.indexOf("RECALL:SETUP") < 0);
        assertTrue(log, log.indexOf("> VARIABLE:VALUE \"extAppState\",\"0\"") >= 0);
        // the variables the program set are emptied
        assertTrue(log, log.indexOf("> VARIABLE:VALUE \"application\",\"\"") >= 0);
    }

    @Test
    public void closingTheFrameEnds() throws Exception {
        String log = endOf(closeProcess, close);
        assertTrue(log, log.indexOf("> VARIABLE:VALUE \"extAppState\",\"0\"") >= 0);
    }

    @Test
    public void cancelKeepsTheProgramRunning() throws Exception {
        RunningApp.start();
        RunningApp.onEdt(new Runnable() {
            public void run() {
            }
        });
        RunningApp.clickLater(RunningApp.menuItem("File", "Exit"));
        Window dialog = RunningApp.waitForWindow("Exit");
        // the XGA screen of xvfb-run: 350x132 mapped by 1.6 both ways, as the panel inside it is
        assertEquals(new Dimension(560, 211), dialog.getSize());
        final AbstractButton cancel = (AbstractButton) RunningApp.find(dialog, "CancelButton");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                cancel.doClick();
            }
        });
        assertFalse(dialog.isShowing());
        assertTrue(VNMFrame.getVNMFrame().isShowing());
        // This is the transcript of the app running in this JVM, not of the children.
        String log = new String(Files.readAllBytes(new File(RunningApp.scopeFolder(), "gpib.log").toPath()), "UTF-8");
        // Without the "> " prefix, any sending of that state value counts, so Cancel must never
        // have written it.
        assertTrue(log.indexOf("\"extAppState\",\"0\"") < 0);
    }

    /** The scope's transcript once the program has ended by itself (exit code 0). */
    private static String endOf(Process process, File dir) throws Exception {
        // The 60 s limit is above Driver's own 30 s fallback, so a hung child is reported through
        // its exit code, not by timing out.
        assertTrue("the program did not end", process.waitFor(60, TimeUnit.SECONDS));
        // Read before exitValue so a failed exit-code check shows the child's output, such as "the
        // program did not end".
        String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "UTF-8");
        assertEquals(out, 0, process.exitValue());
        return new String(Files.readAllBytes(new File(dir, "scope/gpib.log").toPath()), "UTF-8");
    }

    /**
     * Starts the program and ends it: "yes" or "no" in the exit dialog of the Exit icon or of
     * File>Exit, or "close" the frame.
     */
    public static class Driver {
        public static void main(String[] args) throws Exception {
            try {
                VNMApp.main(new String[] {"window-mode", "no-app-check"});
                final String how = args[0];
                if (how.equals("close")) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            VNMFrame frame = VNMFrame.getVNMFrame();
                            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                        }
                    });
                } else {
                    if (how.equals("yes")) {
                        // the scope's Windows, where the restore happens
                        System.setProperty("file.separator", "\\");
                    }
                    // Yes opens the dialog through the ExitButton and No through File>Exit, so
                    // both ways of opening it are covered.
                    RunningApp.clickLater(how.equals("yes") ? (AbstractButton) RunningApp.find("ExitButton")
                            : RunningApp.menuItem("File", "Exit"));
                    Window dialog = RunningApp.waitForWindow("Exit");
                    RunningApp.clickLater((AbstractButton) RunningApp.find(dialog,
                            how.equals("yes") ? "OkButton" : "ExitWithoutReStoreButton"));
                }
                // A working exit ends the JVM during this sleep. Otherwise the message is printed
                // and the finally block exits with 3.
                Thread.sleep(30000);
                System.out.println("the program did not end");
            } finally {
                // An exception thrown while starting or clicking also lands here, ending with 3
                // rather than leaving Swing threads running.
                System.exit(3);
            }
        }
    }
}
