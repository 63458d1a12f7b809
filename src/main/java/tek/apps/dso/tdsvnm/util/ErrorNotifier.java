/*
 * Maps integer codes to message text and shows each message in a single reused NotifierDialog,
 * titled with the code and the name of the currently selected measurement. The one instance is
 * created lazily by getNotifier. Its constructor fills the static code table and registers the
 * notifier with the remote variable dispatcher when the tekProgrammable system property is set.
 * reportError and reportWarning look up the code, skip unknown codes, and show nothing while the
 * application is in stress mode. Around the dialog they switch the context-sensitive help launcher
 * to the error help type. The string overload parses its argument and delegates, and main is a
 * standalone loop for browsing messages by code.
 */
package tek.apps.dso.tdsvnm.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.util.NotifierDialog;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.util.Programmable;
import tek.util.RemoteVariableDispatcher;

/**
 * Singleton class for Error notification. Brings up standard dialog box and
 * looks up message from the errorTable. Error codes are to be passed with
 * routines and any new code added here.
 */
public class ErrorNotifier implements Programmable {
   /**
    * Null until the first getNotifier call creates it, then shared by every caller along with its
    * dialog and listeners.
    */
   private static ErrorNotifier thisNotifier;
   /**
    * Static so that main can fill and read it without an instance; each call to
    * initializeErrorTable replaces it with a freshly built table.
    */
   private static Hashtable errorTable;
   private static Vector refErrors;
   /**
    * Every report reuses this one dialog, overwriting its message, type, title, location and code
    * before showing it.
    */
   private NotifierDialog aDialog = new NotifierDialog();
   protected PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

   private ErrorNotifier() {

      // Only whether the property exists is checked, not its value.
      if (System.getProperties().getProperty("tekProgrammable") != null)
         RemoteVariableDispatcher.getDispatcher().addProgrammable(this);
      // The table is static but filled here, so getErrorTable returns null until the first
      // getNotifier call, unless main has already built it.
      initializeErrorTable();
   }

   /**
    * This method allows another object to register a Property Change Listener
    * for this object.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      propertyChange.addPropertyChangeListener(listener);
   }

   /**
    * Fires a Property Change event.
    */
   public void firePropertyChange(String propertyName, Object oldValue,
           Object newValue) {
      propertyChange.firePropertyChange(propertyName, oldValue, newValue);
   }

   /**
    * Returns the live static table itself, so changes made by a caller are seen by every later
    * report.
    */
   public static Hashtable getErrorTable() {
      return errorTable;
   }

   public static ErrorNotifier getNotifier() {
      if (thisNotifier == null)
         thisNotifier = new ErrorNotifier();
      return thisNotifier;
   }

   /**
    * Codes are grouped by range: single digits for general notices, 100s internal, 200s source
    * validation, 400s decoding, 500s measurement failures, 600s cursors, 700s search/filter, 800s
    * trigger module. Every entry except code 0 ends with the F1 help hint.
    */
   private static void initializeErrorTable() {
      errorTable = new Hashtable();
      // The empty entry lets containsKey succeed for zero; reportError returns early on zero
      // anyway, and main overwrites this entry for non-numeric input.
      errorTable.put(new Integer(0), "");
      errorTable.put(new Integer(1), "Select any test to continue.\n\nPress F1 for more details.");
      errorTable.put(new Integer(2), "This feature is not yet implemented.\n\nPress F1 for more details.");

      errorTable.put(new Integer(3), "Tests Bus Traffic only (for SIC0).\n\nPress F1 for more details.");


      // Internal error codes 100-199
      errorTable.put(new Integer(110), "Unable to acquire the waveform.\nUnable to trigger.\n\nPress F1 for more details.");

      errorTable.put(new Integer(111),
              "Failed to import the waveform.\n\nPress F1 for more details.");

      errorTable.put(new Integer(112), "Invalid waveform record length.\n\nPress F1 for more details.");

      // Validation error codes 200-299

      errorTable.put(new Integer(200), "Conflict in selection of sources.\nBus1 and Bus2 are same.\n\nPress F1 for more details.");

      errorTable.put(new Integer(201), "Conflict in selection of sources.\nBus1 and CAN Node senor are same.\n\nPress F1 for more details.");

      errorTable.put(new Integer(202), "Conflict in selection of sources.\nBus2 and CAN Node senor are same.\n\nPress F1 for more details.");

      errorTable.put(new Integer(203), "Conflict in selection of sources.\nBus1 Math and Bus2 Math are same.\n\nPress F1 for more details.");

      errorTable.put(new Integer(204), "Conflict in selection of sources.\nBus1 Math and CAN Node senor Math are same.\n\nPress F1 for more details.");

      errorTable.put(new Integer(205), "Conflict in selection of sources.\nBus2 Math and CAN Node senor Math are same.\n\nPress F1 for more details.");

      errorTable.put(new Integer(206), "Ref channel not supported for Free Run.\n\nPress F1 for more details.");
      errorTable.put(new Integer(207), "Conflict in selection of sources.\nSources cannot be Live and Ref.\n\nPress F1 for more details.");

      errorTable.put(new Integer(208), "Unable to perform decoding.\nSource waveforms have different time/div settings.\n\nPress F1 for more details.");

      errorTable.put(new Integer(209), "Unable to perform decoding.\nSource waveforms have different record lengths.\n\nPress F1 for more details.");
      errorTable.put(new Integer(210), "Conflict in selection of sources.\nBus Source and CAN node sensor source are same.\n\nPress F1 for more details.");
      errorTable.put(new Integer(211), "Conflict in selection of sources.\nBus Source and Stuff waveform destination are same.\n\nPress F1 for more details.");

      // Demoded domain message codes 400-499
      StringBuffer tempMessage = new StringBuffer();

      tempMessage.append("There are no edges in this signal. ");

      tempMessage.append("Check if:\n");
      tempMessage.append("   1. The probe is connected properly (for channel sources).\n");
      tempMessage.append("   2. The reference levels entered are correct.\n\nPress F1 for more details.");
      errorTable.put(new Integer(401), tempMessage.toString());
      tempMessage = new StringBuffer();

      tempMessage.append("Unable to decode the signal. ");

      tempMessage.append("Check if:\n");
      tempMessage.append("   1. The bus is operating at the set data rate.\n");
      tempMessage.append("   2. The bus type is correct.\n");
      tempMessage.append("   3. One complete frame is available.\n\nPress F1 for more details.");
      errorTable.put(new Integer(402), tempMessage.toString());
      tempMessage = new StringBuffer();

      tempMessage.append("The frames in this signal are invalid. ");
      tempMessage.append("Check if:\n");
      tempMessage.append("   1. The bus is operating at the set data rate.\n");
      tempMessage.append("   2. The probe is connected properly (for channel sources).\n");
      tempMessage.append("   3. The reference levels entered are correct.\n\nPress F1 for more details.");
      errorTable.put(new Integer(403), tempMessage.toString());


      errorTable.put(new Integer(501), "Unable to calculate the Bus Traffic.\nCheck if the bus is operating at the set data rate.\n\nPress F1 for more details.");

      errorTable.put(new Integer(510), "The specified ID cannot be found in the signal.\nCheck if the ID is present on the bus.\n\nPress F1 for more details.");


      errorTable.put(new Integer(520), "This is not a proper wakeup signal.\nThe software was unable to detect an Active Error Frame.\n\nPress F1 for more details.");
      errorTable.put(new Integer(521), "This is not a proper wakeup signal.\nThe software was unable to detect a Good Frame.\n\nPress F1 for more details.");
      errorTable.put(new Integer(522), "Improper wakeup signal.\nWakeup time cannot be negative.\n\nPress F1 for more details.");


      errorTable.put(new Integer(530), "The slopes of the From source signal and the To source signal do not match.\n Check the polarity of the probes.\n\nPress F1 for more details.");

      errorTable.put(new Integer(601), "Number of Cursors selected is 2, requires both positions\n\nPress F1 for more details.");
      errorTable.put(new Integer(602), "Cursor mode selected Track not valid for one cursor\n\nPress F1 for more details.");
      errorTable.put(new Integer(603), "Cursor Position for cursor is out of range\n\nPress F1 for more details.");
      errorTable.put(new Integer(604), "Cursor type/position type not valid\n\nPress F1 for more details.");
      errorTable.put(new Integer(605), "Waveform not present on the source channel\n\nPress F1 for more details.");


      errorTable.put(new Integer(701), "The Search/Filter condition is not satisfied.\n\nPress F1 for more details.");
      errorTable.put(new Integer(702), "The CAN node sensor ID not matching with the selected frame ID.\n\nPress F1 for more details.");

      // Hashtable keeps no order, so listing 444 after the 700s codes has no effect on lookup.
      errorTable.put(new Integer(444), "Not all frames have been considered for the measurement.\n\nPress F1 for more details.");

      errorTable.put(new Integer(801), "Unable to communicate with the ATM-1 Trigger module\n\nPress F1 for more details.");
      errorTable.put(new Integer(802), "The ATM-1 Trigger module license key is invalid\n\nPress F1 for more details.");
   }

   /**
    * Incoming property change events are ignored.
    */
   public void propertyChange(PropertyChangeEvent anEvt) {
   }

   public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {

      propertyChange.removePropertyChangeListener(listener);
   }

   /**
    * Reports error with errorCode. looks database for error message and brings
    * up message dialog.
    *
    * @param errorCode
    */
   public void reportError(int errorCode) {

      // Boxed so it can serve as the table key and be printed in the title.
      Integer tempI = new Integer(errorCode);

      //if error code is zero do nothing
      if ((errorCode == 0) || (errorTable.containsKey(tempI) == false)) {
         // Zero and unregistered codes return silently with no dialog, so passing 0 means no error
         // to report.
         return;
      }

      String errorDetail = (String) errorTable.get(tempI);

      // The lookup has already happened, but in stress mode nothing is shown or logged.
      if (VNMApp.getApplication().isStressMode()) {
         return;
      } else {
         aDialog.setMessage(errorDetail);
         aDialog.setMessageType(JOptionPane.ERROR_MESSAGE);
         // For code 402 with a selected measurement named X, the title is "Error: E402 (X)". A
         // selected measurement must exist, otherwise getName throws a NullPointerException before
         // anything is shown.
         aDialog.setTitle("Error: E" + tempI.toString() + " ("
                 + VNMApp.getApplication().getMeasurementsController()
                 .getSelectedMeasurement().getName() + ")");
         aDialog.setScreenLocation(null);

         aDialog.setErrorCode(errorCode);
         ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher =
                 VNMApp.getApplication().getContextSensitiveHelpLauncher();
         // The help type is switched to the error type only around showDisplayDialog and set back
         // to the result type after it returns; if showing throws, the reset line is not reached.
         aContextSensitiveHelpLauncher.setCshType("Show Error CSH");
         aDialog.showDisplayDialog();
         aContextSensitiveHelpLauncher.setCshType("Show Result CSH");
      }

   }

   /**
    * Reports warning with warningCode. looks database for error message and
    * brings up message dialog.
    *
    * @param warningCode
    */
   public void reportWarning(int warningCode) {

      Integer tempI = new Integer(warningCode);

      // Unlike reportError, zero is not special-cased here, so warning code 0 finds its empty
      // entry and shows a dialog with no message text.
      if (errorTable.containsKey(tempI) == false)
         return;

      String errorDetail = (String) errorTable.get(tempI);

      if (VNMApp.getApplication().isStressMode()) {
         return;
      } else {
         aDialog.setMessage(errorDetail);
         // Warnings use the same error message type, so only the title tells them apart.
         aDialog.setMessageType(JOptionPane.ERROR_MESSAGE);
         // Unlike the error title, this one carries no code, e.g. "Warning: (X)".
         aDialog.setTitle("Warning: ("
                 + VNMApp.getApplication().getMeasurementsController()
                 .getSelectedMeasurement().getName() + ")");
         aDialog.setScreenLocation(null);

         // The warning code goes into the same error-code slot of the shared dialog.
         aDialog.setErrorCode(warningCode);
         ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher =
                 VNMApp.getApplication().getContextSensitiveHelpLauncher();
         aContextSensitiveHelpLauncher.setCshType("Show Error CSH");
         aDialog.showDisplayDialog();
         aContextSensitiveHelpLauncher.setCshType("Show Result CSH");
      }
   }

   public void reportError(String errorString) {
      try {
         // Only plain decimal text parses: "402" reports code 402, while "E402" throws
         // NumberFormatException and no dialog appears.
         int i = (new Integer(errorString)).intValue();
         reportError(i);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see tek.util.Programmable#submitPropertyNames()
    */
   public Vector submitPropertyNames() {
      // A new empty Vector on each call, so the notifier submits no property names.
      Vector aList = new Vector();
      return aList;
   }

   /**
    * Interactive loop for reading messages by code; it uses only the static table and never
    * creates a notifier or its NotifierDialog.
    */
   public static void main(String[] args) {
      // set the Phoenix look and feel
      try {
         UIManager.getLookAndFeel();
         // If the look and feel is unsupported, the exception is swallowed and the current look
         // and feel stays in place.
         UIManager.setLookAndFeel(new PhoenixLookAndFeel());
      } catch (UnsupportedLookAndFeelException exc) {
      }
      // Called directly because no instance is constructed here, and the table would otherwise be
      // null.
      initializeErrorTable();
      String value = null;
      while (true) {
         value = JOptionPane.showInputDialog(null,
                 "Enter error code:", "Enter error code", JOptionPane.QUESTION_MESSAGE);

         // Cancelling or closing the input dialog returns null and ends the loop.
         if (value == null) {
            break;
         }
         value = value.trim();
         Integer tempI = null;
         try {
            // Numbers without a table entry, such as 999, show nothing, and the loop prompts
            // again.
            tempI = new Integer(value);
         } catch (NumberFormatException ex) {
            // Non-numeric input is sent to code 0, whose text is replaced with a prompt so the
            // normal lookup path shows it; the replacement stays for the rest of the run.
            tempI = new Integer(0);
            errorTable.put(new Integer(0), "Enter a number.");
         }
         if (errorTable.containsKey(tempI)) {
            String errorDetail = (String) errorTable.get(tempI);
            // The title uses the trimmed input as typed, e.g. "Error: 402", without the E prefix
            // that reportError adds.
            JOptionPane.showMessageDialog(null, errorDetail, "Error: " + value,
                    JOptionPane.ERROR_MESSAGE);
         }
      }
      // The process exits with status 1 even after a normal cancel.
      System.exit(1);
   }
}
