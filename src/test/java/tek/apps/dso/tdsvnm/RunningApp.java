package tek.apps.dso.tdsvnm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

/**
 * The program as the job tests use it: started once per test JVM the way VNMApp.main starts it,
 * behind the licence check (no-app-check, window-mode), against the simulated scope holding a copy
 * of the sample waveforms of stubs/scope (CAN on CH1, LIN on CH2).
 */
public final class RunningApp {

    private static File scopeFolder;

    private RunningApp() {
    }

    public static synchronized VNMApp start() throws Exception {
        if (scopeFolder == null) {
            scopeFolder = Files.createTempDirectory("scope").toFile();
            File samples = new File(System.getProperty("basedir", "."), "stubs/scope");
            for (String name : new String[] {"CH1.txt", "CH2.txt"}) {
                Files.copy(new File(samples, name).toPath(), new File(scopeFolder, name).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            System.setProperty("tek.gpib.scope", scopeFolder.getPath());
            VNMApp.main(new String[] {"window-mode", "no-app-check"});
            onEdt(new Runnable() {
                public void run() {
                }
            });
        }
        return VNMApp.getApplication();
    }

    /** The simulated scope's folder: waveform files, the variables file and gpib.log. */
    public static File scopeFolder() {
        return scopeFolder;
    }

    /** The first component of that name in any window of the program, or null. */
    public static Component find(String name) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            Component found = find(windows[i], name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Component find(Component component, String name) {
        if (name.equals(component.getName())) {
            return component;
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs on the event thread and waits for it, as a user's action would. */
    public static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }
}
