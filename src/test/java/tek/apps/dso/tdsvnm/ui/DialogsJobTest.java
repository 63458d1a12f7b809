/*
 * Opens the Preferences, ATM-1 licence and About dialogs from the menus of one running application
 * and checks what each keeps, refuses or shows. Menu items are clicked through clickLater, and the
 * test then waits for the window by its title. Buttons inside an open dialog are found by name and
 * pressed on the event thread, except About TDSVNM's OK, which is found by its text. The texts
 * helper lists a dialog's labels depth-first, so tests can read a caption's value as the label
 * right after it.
 */
package tek.apps.dso.tdsvnm.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;

/**
 * Preferences, the ATM-1 licence key (which the module refuses), About TDSVNM and About ATM-1,
 * through their menu items and dialogs.
 */
public class DialogsJobTest {

    private static VNMApp app;

    @BeforeClass
    public static void start() throws Exception {
        app = RunningApp.start();
    }

    @Test
    public void preferencesKeepOkAndDropCancel() throws Exception {
        final PreferencesConfiguration preferences = app.getPreferencesConfiguration();
        Window dialog = openPreferences();
        // Bus 2 has no source: its reference level cannot be set
        assertFalse(RunningApp.find(dialog, "PreferencesBus2UnitsComboBox").isEnabled());
        // The unit change reaches the preferences at once, before OK or Cancel, and it shows the
        // input for an absolute middle level.
        choose(dialog, "PreferencesBus1UnitsComboBox", "Abs(V)");
        assertEquals("Abs(V)", preferences.getBus1RefLevelUnits());
        assertTrue(RunningApp.find(dialog, "PreferencesBus1MidAbsInput").isVisible());
        // Cancel closes the dialog and brings the earlier Perc(%) back into the preferences.
        press(dialog, "PreferenceCancelButton");
        assertFalse(dialog.isShowing());
        assertEquals("Perc(%)", preferences.getBus1RefLevelUnits());

        dialog = openPreferences();
        // The reopened dialog shows the restored unit, not the one chosen before Cancel.
        assertEquals("Perc(%)", ((JComboBox) RunningApp.find(dialog, "PreferencesBus1UnitsComboBox")).getSelectedItem());
        choose(dialog, "PreferencesCANNodeSlopeComboBox", "Fall");
        // OK closes the dialog and keeps Fall; a later Cancel with nothing changed leaves it as it
        // is.
        press(dialog, "PreferenceOKButton");
        assertFalse(dialog.isShowing());
        assertEquals("Fall", preferences.getSlope());
        dialog = openPreferences();
        press(dialog, "PreferenceCancelButton");
        assertEquals("Fall", preferences.getSlope());
    }

    @Test
    public void atm1LicenceKeyIsRefused() throws Exception {
        RunningApp.clickLater(RunningApp.menuItem("Utilities", "ATM-1 License Installation"));
        Window dialog = RunningApp.waitForWindow("ATM-1 License Installation");
        // The dialog reports the licence as not available before any key is entered.
        assertTrue(texts(dialog).contains("Not available"));
        final DataFormatTextFieldWithKeypadButton key =
                (DataFormatTextFieldWithKeypadButton) RunningApp.find(dialog, "ATMLicenseKeyDataInput");
        RunningApp.onEdt(new Runnable() {
            public void run() {
                key.getModel().setData("0123ABCD 4567EF01 89ABCDEF 01234567");
            }
        });
        // OK is pressed through clickLater, since its result is a message box that the test
        // answers next.
        RunningApp.clickLater((AbstractButton) RunningApp.find(dialog, "ATMLicenseOKButton"));
        JOptionPane message = RunningApp.waitForMessage();
        assertEquals("Invalid ATM-1 License Key", message.getMessage());
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        // After the refusal the licence dialog stays open, no reg.dat file exists in the program
        // directory, and the controller still reports no valid key.
        assertTrue(dialog.isShowing());
        assertFalse(new File(DefaultValues.DEFAULT_VNM_PROG_DIRECTORY, "reg.dat").exists());
        assertFalse(app.getHWController().isValidLicenseKey());

        // Cancel is the way the licence dialog is closed here.
        press(dialog, "ATMLicenseCancelButton");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutTdsvnmShowsNameAndVersion() throws Exception {
        RunningApp.clickLater(RunningApp.menuItem("Help", "About TDSVNM"));
        Window dialog = RunningApp.waitForWindow("About TDSVNM");
        List texts = texts(dialog);
        // The name, the description and the version are the first three label texts, in layout
        // order.
        assertEquals("TDSVNM", texts.get(0));
        assertEquals("CAN and LIN Timing and Protocol Decode Software", texts.get(1));
        assertEquals("Version: " + VNMApp.getVersion(), texts.get(2));
        final AbstractButton ok = okButton(dialog);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ok.doClick();
            }
        });
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutAtm1ShowsWhatTheModuleReports() throws Exception {
        RunningApp.clickLater(RunningApp.menuItem("Help", "About ATM-1"));
        Window dialog = RunningApp.waitForWindow("About ATM-1");
        List texts = texts(dialog);
        // serial number, hardware and firmware versions of the ATM-1 stand-in
        assertEquals("1", texts.get(texts.indexOf("Serial Number :") + 1));
        assertEquals("1.0", texts.get(texts.indexOf("Hardware Version :") + 1));
        assertEquals("1.0", texts.get(texts.indexOf("Firmware Version :") + 1));
        // About ATM-1's OK goes by the same name as the licence dialog's OK button.
        press(dialog, "ATMLicenseOKButton");
        assertFalse(dialog.isShowing());
    }

    /** The button "OK" in that component. */
    private static AbstractButton okButton(Component component) {
        // The search is depth-first and returns the first button whose text is exactly "OK", or
        // null when there is none.
        if (component instanceof AbstractButton && "OK".equals(((AbstractButton) component).getText())) {
            return (AbstractButton) component;
        }
        // A component that is not a Container has no children to search.
        Component[] children = component instanceof Container ? ((Container) component).getComponents()
                : new Component[0];
        for (int i = 0; i < children.length; i++) {
            AbstractButton found = okButton(children[i]);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Window openPreferences() throws Exception {
        RunningApp.clickLater(RunningApp.menuItem("File", "Preferences"));
        return RunningApp.waitForWindow("Preferences");
    }

    /** The texts of the labels in that window, in their order (not those of buttons). */
    private static List texts(Component component) {
        List texts = new ArrayList();
        if (component instanceof JLabel) {
            texts.add(((JLabel) component).getText());
        } else if (component instanceof Container && !(component instanceof AbstractButton)) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                texts.addAll(texts(children[i]));
            }
        }
        return texts;
    }

    private static void choose(Window dialog, String name, final Object item) throws Exception {
        final JComboBox combo = (JComboBox) RunningApp.find(dialog, name);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                combo.setSelectedItem(item);
            }
        });
    }

    private static void press(Window dialog, String name) throws Exception {
        final AbstractButton button = (AbstractButton) RunningApp.find(dialog, name);
        assertNotNull(name, button);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }
}
