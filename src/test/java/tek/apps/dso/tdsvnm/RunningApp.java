package tek.apps.dso.tdsvnm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program as the job tests use it: started once per test JVM the way VNMApp.main starts it,
 * behind the licence check (no-app-check, window-mode), against the simulated scope holding a copy
 * of the sample waveforms of stubs/scope (CAN on CH1, LIN on CH2).
 */
public final class RunningApp {

    /**
     * Null until the first start; after that, the same folder for the whole JVM.
     */
    private static File scopeFolder;

    private RunningApp() {
    }

    /**
     * Together, synchronized and the null check make VNMApp.main run once per JVM; later callers
     * get the program that is already running.
     */
    public static synchronized VNMApp start() throws Exception {
        if (scopeFolder == null) {
            scopeFolder = Files.createTempDirectory("scope").toFile();
            // The project root holding stubs is basedir if that is set, otherwise the working
            // directory.
            File samples = new File(System.getProperty("basedir", "."), "stubs/scope");
            for (String name : new String[] {"CH1.txt", "CH2.txt"}) {
                Files.copy(new File(samples, name).toPath(), new File(scopeFolder, name).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            // Set before VNMApp.main, so the program's scope uses this folder.
            System.setProperty("tek.gpib.scope", scopeFolder.getPath());
            VNMApp.main(new String[] {"window-mode", "no-app-check"});
            // Returns only after everything main queued on the event thread has run.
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
        // getWindows also lists hidden windows, so a component of a hidden dialog can be found.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            Component found = find(windows[i], name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first component of that name in that component (a window, a panel), or null. */
    public static Component find(Component component, String name) {
        // Searches depth first, the component before its children; an unnamed component's null
        // name never matches.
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

    /** Clicks the item of that text in the menu of that text of the main window's menu bar. */
    public static void clickMenu(String menu, String item) throws Exception {
        final JMenuItem menuItem = menuItem(menu, item);
        onEdt(new Runnable() {
            public void run() {
                menuItem.doClick();
            }
        });
    }

    /** The item of that text in the menu of that text of the main window's menu bar. */
    public static JMenuItem menuItem(String menu, String item) {
        // Relies on a component named JavaAppMenubar being present.
        JMenuBar bar = (JMenuBar) find("JavaAppMenubar");
        for (int m = 0; m < bar.getMenuCount(); m++) {
            if (menu.equals(bar.getMenu(m).getText())) {
                // Separators are among the menu components, hence the type check.
                Component[] items = bar.getMenu(m).getMenuComponents();
                for (int i = 0; i < items.length; i++) {
                    if (items[i] instanceof JMenuItem && item.equals(((JMenuItem) items[i]).getText())) {
                        return (JMenuItem) items[i];
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + menu + ">" + item);
    }

    /** Clicks on the event thread without waiting: for a click that opens a modal dialog. */
    public static void clickLater(final AbstractButton button) {
        // invokeLater returns at once. invokeAndWait would wait for the modal dialog to close, so
        // the test could never answer it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Waits up to 10 s for a showing dialog or frame of that title. */
    public static Window waitForWindow(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Only dialogs and frames have a title; other windows never match.
                String shown = windows[i] instanceof Dialog ? ((Dialog) windows[i]).getTitle()
                        : windows[i] instanceof Frame ? ((Frame) windows[i]).getTitle() : null;
                // Hidden dialogs kept for reuse still appear in getWindows, hence the isShowing
                // check.
                if (windows[i].isShowing() && title.equals(shown)) {
                    return windows[i];
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window \"" + title + "\" showing");
    }

    /** Waits up to 10 s for a message box (JOptionPane) to show; answer it with answer(..). */
    public static JOptionPane waitForMessage() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i].isShowing() && windows[i] instanceof JDialog) {
                    Container pane = ((JDialog) windows[i]).getContentPane();
                    // A message box is recognised by a JOptionPane as the first component of a
                    // dialog's content pane.
                    if (pane.getComponentCount() > 0 && pane.getComponent(0) instanceof JOptionPane) {
                        // A message opened off the event thread (by a remote command) may miss an
                        // answer given the moment it shows: let its opener settle first.
                        Thread.sleep(250);
                        return (JOptionPane) pane.getComponent(0);
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message showing");
    }

    /** Closes a message box as pressing its button of that value (e.g. JOptionPane.YES_OPTION) would. */
    public static void answer(final JOptionPane message, final int value) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Setting the value closes a dialog made by JOptionPane's show methods, and that
                // value becomes what those methods return.
                message.setValue(new Integer(value));
            }
        });
    }

    /**
     * The program in a JVM of its own, for the jobs that end it or start outside programs: runs
     * the main of driver (which starts the program with VNMApp.main and acts) in dir, against
     * the simulated scope in dir/scope, with stubs/bin (hh.exe) first on its PATH. Its output
     * goes to dir/out.txt.
     */
    public static Process startProcess(File dir, Class driver, String[] args) throws IOException {
        // Uses the same java, class path and native library path as this JVM; the scope folder is
        // dir/scope.
        List command = new ArrayList(Arrays.asList(new String[] {
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Dtek.gpib.scope=" + new File(dir, "scope").getPath(),
                driver.getName()}));
        command.addAll(Arrays.asList(args));
        // Standard error goes into out.txt too, so a stack trace shows up in endOf's failure
        // message.
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "out.txt"));
        File bin = new File(System.getProperty("basedir", "."), "stubs/bin");
        // Prepended, so the stubs are found before any program of the same name.
        builder.environment().put("PATH", bin.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        return builder.start();
    }

    /** Runs on the event thread and waits for it, as a user's action would. */
    public static void onEdt(Runnable action) throws Exception {
        // Must not be called on the event thread, where invokeAndWait throws; an exception thrown
        // by the action comes back wrapped.
        SwingUtilities.invokeAndWait(action);
    }
}
