package tek.apps.dso.tdsvnm.listingwindow;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.listingwindow.ListingFrame;

/**
 * What the listing-window job tests share: a decoding run made as the user makes it (the Select
 * step's choice, then Run), the listing frame's controls by name, modal dialogs found and answered from
 * the test thread, and the simulated scope's transcript.
 */
final class ListingFixture {

    private ListingFixture() {
    }

    /**
     * Selects the decoding as its Select toggle does ("CANDecoding", "CANLINDecoding"), unless it
     * is selected (a new selection resets the Bus2 settings), and runs it once with Run; returns
     * when the listing shows the results.
     */
    static ListingModel decode(final String measurement) throws Exception {
        final VNMApp app = RunningApp.start();
        if (!measurement.equals(app.getMeasurementsController().getBusesToDecode())) {
            RunningApp.onEdt(new Runnable() {
                public void run() {
                    app.getMeasurementsController().selectMeasurement(measurement);
                }
            });
        }
        ListingModel model = app.getListingController().getListingModel();
        // The listener is added before Run is clicked, so a result that arrives quickly is still
        // counted. One event is enough.
        final CountDownLatch ready = new CountDownLatch(1);
        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ready.countDown();
            }
        };
        model.addPropertyChangeListener("Prop Reasults Ready", listener);
        try {
            click(RunningApp.find("ControlPanelRunTestButton"));
            // The wait gives up after 60 s, so a run with no results fails the test instead of
            // hanging it.
            assertTrue("no decoding results", ready.await(60, TimeUnit.SECONDS));
        } finally {
            model.removePropertyChangeListener("Prop Reasults Ready", listener);
        }
        // The results can arrive before the run ends. The wait lasts until the sequencer is back
        // in "Ready" (at most 30 s), so the next Run starts after the run has ended.
        long end = System.currentTimeMillis() + 30000;
        while (!"Ready".equals(app.getSequencer().getActiveStateName())) {
            assertTrue("the run did not end", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The view is reset only after the run's own updates on the event thread have been worked
        // off, so they cannot override it.
        idle();
        // the view a test left is not carried into the next: the full default view, in hex
        final ListingModel view = model;
        RunningApp.onEdt(new Runnable() {
            public void run() {
                view.setScreenMode("Full Screen");
                view.setMarkerReadout("Show Marker Readouts");
                view.setPlotWfm("Show Plot Wfm");
                view.setSecondaryToolBarControls("Show Controls");
                view.setFormatType("Hex");
            }
        });
        idle();
        return model;
    }

    static ListingFrame frame() {
        return VNMApp.getApplication().getListingController().getListingFrame();
    }

    /** A user's click, on the event thread. */
    static void click(final Component button) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((AbstractButton) button).doClick();
            }
        });
    }

    /** A click that opens a modal dialog: it returns at once, the dialog stays up. */
    static void clickLater(Component button) {
        RunningApp.clickLater((AbstractButton) button);
    }

    /** What a click on a row of a bus's listing does: the table selects it, the model follows. */
    static void selectRow(final ListingModel model, final String bus, final int row) throws Exception {
        // "Bus1" maps to the first listing panel; any other name maps to the second.
        final JTable table = (JTable) field(field(frame(), bus.equals("Bus1") ? "markerAndListingPanel1"
                : "markerAndListingPanel2"), "table");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // The table's selection is set first and the model is set after it, as a click
                // would leave them.
                table.changeSelection(row, 0, false, false);
                model.setActiveBus(bus);
                model.setSelectedRow(row);
            }
        });
        idle();
    }

    /** Lets the event thread work off what the last action queued. */
    static void idle() throws Exception {
        // There are three empty rounds rather than one, so that work queued by the queued tasks
        // themselves also runs.
        for (int i = 0; i < 3; i++) {
            RunningApp.onEdt(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** The showing dialog whose title starts with the text; fails after 10 s. */
    static Dialog dialog(String title) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof Dialog && windows[i].isShowing()
                        && ((Dialog) windows[i]).getTitle().startsWith(title)) {
                    return (Dialog) windows[i];
                }
            }
            // The windows are polled every 20 ms until the 10 s limit.
            Thread.sleep(20);
        }
        fail("no dialog \"" + title + "\"");
        // fail() always throws; this return only satisfies the compiler.
        return null;
    }

    /** Closes what a failed test left open, so that the next test starts clean. */
    static void closeDialogs() throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof Dialog && windows[i].isShowing()) {
                        // Hiding a dialog ends its modal show call, so a click that opened it with
                        // clickLater can return.
                        windows[i].setVisible(false);
                    }
                }
            }
        });
        idle();
    }

    /** The message of an option pane dialog. */
    static String message(Dialog dialog) {
        return String.valueOf(((JOptionPane) find(dialog, JOptionPane.class)).getMessage());
    }

    /** Presses the button of that name or text in the dialog and waits until the dialog has gone. */
    static void press(Dialog dialog, String nameOrText) throws Exception {
        // The dialog is first given time to finish laying out before its button is looked up.
        idle();
        // The lookup order is component name, then visible button text, then a field of the
        // dialog's class. If none matches, field() throws NoSuchFieldException.
        Component button = find(dialog, nameOrText);
        if (button == null) {
            button = button(dialog, nameOrText);
        }
        click(button != null ? button : (Component) field(dialog, nameOrText));
        long end = System.currentTimeMillis() + 10000;
        // Each press waits up to 10 s for the dialog to close, so the next step never acts on a
        // dialog that is still up.
        while (dialog.isShowing()) {
            assertTrue("the dialog stays", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        idle();
    }

    static AbstractButton button(Container container, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            // Hidden buttons are skipped, so a hidden button with the same text is never pressed.
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())
                    && children[i].isVisible()) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton found = button((Container) children[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of that name inside the container. */
    static Component find(Container container, String name) {
        return RunningApp.find(container, name);
    }

    /**
     * The search is depth-first and returns the first component of the type, or null when there is
     * none.
     */
    static Component find(Container container, Class type) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A control the code keeps in a field without a component name. */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared in the owner's own class, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** One column of a table model, top to bottom. */
    static String column(TableModel table, int column) {
        StringBuffer text = new StringBuffer();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Values are joined with "|", e.g. three rows give "10|23|3C". A table with no rows
            // gives "".
            text.append(row > 0 ? "|" : "").append(table.getValueAt(row, column));
        }
        return text.toString();
    }

    /** The length of the scope's transcript now. */
    static long logMark() {
        // The transcript's current length in bytes serves as the mark.
        return new File(RunningApp.scopeFolder(), "gpib.log").length();
    }

    /** What the program sent and the scope answered since the mark. */
    static String logSince(long mark) throws Exception {
        RandomAccessFile log = new RandomAccessFile(new File(RunningApp.scopeFolder(), "gpib.log"), "r");
        try {
            // The transcript may only grow after the mark. A shorter file gives a negative array
            // size, and the int cast limits one read to under 2 GB.
            byte[] text = new byte[(int) (log.length() - mark)];
            log.seek(mark);
            log.readFully(text);
            return new String(text, "UTF-8");
        } finally {
            log.close();
        }
    }
}
