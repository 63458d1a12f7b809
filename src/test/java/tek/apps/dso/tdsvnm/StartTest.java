/*
 * Starts the program two ways. The first is a child JVM with this JVM's class path and library
 * path, run in a new temporary folder with the scope path under it. That program must end by
 * itself within 60 seconds and log the refusal to TDSVNMlog.txt in that folder. The second is an
 * in-process start through RunningApp, after which the controllers, the four input channels, the
 * main frame and the Run Test button are checked.
 */
package tek.apps.dso.tdsvnm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import tek.apps.dso.tdsvnm.ui.master.VNMFrame;

/**
 * The start. As users run it the licence check refuses and the program ends; behind it
 * (no-app-check) the model objects are made against the simulated scope and the main window shows.
 */
public class StartTest {

    @Test
    public void theStartAsUsersRunItEndsWithTheRefusal() throws Exception {
        File dir = Files.createTempDirectory("start").toFile();
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Dtek.gpib.scope=" + new File(dir, "scope").getPath(),
                "tek.apps.dso.tdsvnm.VNMApp");
        // The temporary folder is made the working directory, which is why the log is read from
        // there; error output is merged into standard output.
        Process process = builder.directory(dir).redirectErrorStream(true).start();
        // A timeout returns false here and fails the test, and the child process is not stopped.
        assertTrue("the program did not end", process.waitFor(60, TimeUnit.SECONDS));
        String log = new String(Files.readAllBytes(new File(dir, "TDSVNMlog.txt").toPath()), "UTF-8");
        assertTrue(log, log.indexOf("no permanent option key") >= 0);
    }

    @Test
    public void behindTheLicenceCheckTheMainWindowOpens() throws Exception {
        VNMApp app = RunningApp.start();
        assertNotNull(app.getMeasurementsController());
        assertNotNull(app.getSequencer());
        assertNotNull(app.getListingController());
        // The simulated scope reports four channels.
        assertEquals(4, app.getApplicationInputs().getNumChannels());
        assertTrue(VNMFrame.getVNMFrame().isShowing());
        assertNotNull(RunningApp.find("ControlPanelRunTestButton"));
    }
}
