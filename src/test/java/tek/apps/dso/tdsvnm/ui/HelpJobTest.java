package tek.apps.dso.tdsvnm.ui;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;

/**
 * Help Topics, F1 and the "More" on the Connect step: each starts the help viewer
 * hh.exe (the stand-in in stubs/bin records what it was asked for in hh.log), so they run in a
 * JVM whose PATH has it (Driver). Without a viewer, Help Topics says so.
 */
public class HelpJobTest {

    @Test
    public void helpTopicsMoreAndF1OpenTheirPages() throws Exception {
        // This directory serves as the child program's working directory. Driver reads "hh.log"
        // through a relative path, and the test reads out.txt and hh.log from this directory.
        File dir = Files.createTempDirectory("help").toFile();
        Process process = RunningApp.startProcess(dir, Driver.class, new String[0]);
        assertTrue("the program did not end", process.waitFor(60, TimeUnit.SECONDS));
        // Read before the exit value is checked, so a failure reports the child's output.
        String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "UTF-8");
        assertEquals(out, 0, process.exitValue());
        // Compared in canonical form: that is the path the viewer receives.
        String file = new File(dir.getCanonicalFile(), "Help/TDSVNM.chm").getPath();
        List pages = Files.readAllLines(new File(dir, "hh.log").toPath());
        // One line per request, in the order asked. Help Topics passes only the file.
        assertEquals(file, pages.get(0));
        // Connect help for CAN & LIN decoding; F1 on the Configure step of LIN decoding
        assertEquals("-mapid 20 " + file, pages.get(1));
        assertEquals("-mapid 4 " + file, pages.get(2));
    }

    @Test
    public void helpTopicsWithoutAViewerSaysSo() throws Exception {
        // This JVM's PATH has no viewer, so Help Topics reports that it could not be started.
        RunningApp.start();
        RunningApp.clickLater(RunningApp.menuItem("Help", "Help Topics"));
        JOptionPane message = RunningApp.waitForMessage();
        assertEquals("Help Topics could not be started", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
    }

    /** Asks for Help Topics, the Connect step's More, F1, each once the page before is open. */
    public static class Driver {
        public static void main(String[] args) throws Exception {
            try {
                VNMApp.main(new String[] {"window-mode", "no-app-check"});
                RunningApp.clickMenu("Help", "Help Topics");
                // Each page is waited for before the next request, so the log order matches the
                // order asked.
                waitForPages(1);
                // CAN & LIN is selected, so the Connect step's More opens that test's page.
                click("SelectPanelCANLINButton");
                click("FlowPanelConnectButton");
                click("connectHelp");
                waitForPages(2);
                click("FlowPanelSelectButton");
                click("SelectPanelLINButton");
                click("FlowPanelConfigureButton");
                RunningApp.onEdt(new Runnable() {
                    public void run() {
                        VNMMasterPanel panel = VNMMasterPanel.getVNMMasterPanel();
                        // F1 is dispatched to the master panel as a key press while the Configure
                        // step of LIN decoding shows.
                        panel.dispatchKeyEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED,
                                System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
                    }
                });
                waitForPages(3);
                // System.exit does not return, so the finally runs only when something threw. Exit
                // code 3 then fails the parent's exit-value check.
                System.exit(0);
            } finally {
                System.exit(3);
            }
        }

        private static void click(String name) throws Exception {
            final AbstractButton button = (AbstractButton) RunningApp.find(name);
            RunningApp.onEdt(new Runnable() {
                public void run() {
                    button.doClick();
                }
            });
        }

        /**
         * Polls every 50 ms for up to 10 s. The log does not exist until the first page is
         * requested.
         */
        private static void waitForPages(int count) throws Exception {
            File log = new File("hh.log");
            long end = System.currentTimeMillis() + 10000;
            while (!log.exists() || Files.readAllLines(log.toPath()).size() < count) {
                assertTrue("no page " + count, System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
    }
}
