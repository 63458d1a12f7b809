/*
 * Launches the HTML Help viewer at a numeric map id chosen from the help context last set with
 * setCshType. Config, connect, trigger and results contexts look the id up in per-context tables
 * keyed by the selected measurement name, or by the buses-to-decode value for decoding
 * measurements. Trigger events are keyed by the configured trigger event type, and the listing
 * window picks its id from full-screen mode. At most one viewer process is kept; each launch
 * destroys the previous one first.
 */
package tek.apps.dso.tdsvnm.util;

import java.util.Hashtable;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.DefaultValues;

public class ContextSensitiveHelpLauncher {

  public final static String SELECT_CSH = "Show Select CSH";
  public final static String CONFIG_CSH = "Show Config CSH";
  public final static String CONNECT_CSH = "Show Connect CSH";
  public final static String TRIG_CSH = "Show Trigger CSH";
  public final static String RESULT_CSH = "Show Result CSH";
  public final static String EYE_PLOT_CSH = "Show Eye Plot CSH";

  public final static String ERROR_CSH = "Show Error CSH";
  public final static String PREF_CSH = "Show Preferences CSH";
  public final static String TRIG_EVENTS_CSH = "Show Trigger Events CSH";
  public final static String LW_CSH = "Show LW CSH";
  public final static String SEARCH_LW_CSH = "Show LW Search CSH";
  public final static String FILTER_LW_CSH = "Show LW Filter CSH";
  public final static String VIEW_CONFIG_LW_CSH = "Show LW ViewConfigure CSH";
  public final static String EXT_TRIG_UTILITIES_CSH = "Show Ext Trigger Utilities CSH";
  public final static String ATM_LICENSE_KEY_CSH = "Show ATM License Key CSH";
  /**
   * Holds the last launched viewer, or null after a failed launch.
   */
  private Process helpProcess = null;

  /**
   * Defaults to the select context, so invokeHelpFile before any setCshType opens map id "2".
   */
  private String cshType = SELECT_CSH;
  private String oldCshType = "";
  private Hashtable configHashTable = new Hashtable();
  private Hashtable connectHashTable = new Hashtable();
  private Hashtable triggerHashTable = new Hashtable();
  private Hashtable triggerEventsHashTable = new Hashtable();
  private Hashtable resultsHashTable = new Hashtable();

  public ContextSensitiveHelpLauncher() {
    initialize();
  }

  /**
   * Maps measurement names to map ids per context; for example, "Eye Diagram" in the config
   * context gives "7", and "CANLINDecoding" in the connect context gives "20".
   */
  private void initialize() {
    //config
    configHashTable.put("CANDecoding", "3");
    configHashTable.put("LINDecoding", "4");
    configHashTable.put("CANLINDecoding", "5");
    configHashTable.put("Oscillator Tolerance", "6");
    configHashTable.put("Eye Diagram", "7");
    configHashTable.put("Bus Traffic", "8");
    configHashTable.put("Data Rate", "9");
    configHashTable.put("Wakeup Time", "10");
    configHashTable.put("Propagation Delay", "11");

    //trig
    triggerHashTable.put("CANDecoding", "12");
    triggerHashTable.put("CANLINDecoding", "12");
    triggerHashTable.put("LINDecoding", "13");
    triggerHashTable.put("Bus Traffic", "33");
    triggerHashTable.put("Oscillator Tolerance", "14");
    triggerHashTable.put("Eye Diagram", "14");
    triggerHashTable.put("Data Rate", "14");
    triggerHashTable.put("Wakeup Time", "15");
    triggerHashTable.put("Propagation Delay", "16");

    //trig events
    triggerEventsHashTable.put("Elementary", "17");
    triggerEventsHashTable.put("Logical", "18");
    triggerEventsHashTable.put("Advanced", "19");

    //connect
    connectHashTable.put("CANLINDecoding", "20");
    connectHashTable.put("CANDecoding", "21");
    connectHashTable.put("Bus Traffic", "21");
    connectHashTable.put("Oscillator Tolerance", "21");
    connectHashTable.put("Eye Diagram", "21");
    connectHashTable.put("Data Rate", "21");
    connectHashTable.put("Wakeup Time", "21");
    connectHashTable.put("LINDecoding", "21");
    connectHashTable.put("Propagation Delay", "21");

    //results
    resultsHashTable.put("CANDecoding", "24");
    resultsHashTable.put("LINDecoding", "24");
    resultsHashTable.put("CANLINDecoding", "24");

    resultsHashTable.put("Oscillator Tolerance", "27");
    resultsHashTable.put("Eye Diagram", "28");
    resultsHashTable.put("Bus Traffic", "29");
    resultsHashTable.put("Data Rate", "30");
    resultsHashTable.put("Wakeup Time", "31");
    resultsHashTable.put("Propagation Delay", "32");
  }

  public void invokeHelpFile() {
    validateAndLaunchHelpFile();
  }

  /**
   * An unrecognized cshType launches nothing, and a null cshType fails at the first equals call.
   */
  private void validateAndLaunchHelpFile() {
    if (cshType.equals(SELECT_CSH)) {
      openCSHFile("2");
    } else if (cshType.equals(CONFIG_CSH)) {
      handleCSHType(configHashTable);
    } else if (cshType.equals(CONNECT_CSH)) {
      handleCSHType(connectHashTable);
    } else if (cshType.equals(TRIG_CSH)) {
      handleCSHType(triggerHashTable);
    } else if (cshType.equals(TRIG_EVENTS_CSH)) {
      String triggerType = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerEventType();
      openCSHFile((String) triggerEventsHashTable.get(triggerType));
    } else if (cshType.equals(RESULT_CSH)) {
      handleCSHType(resultsHashTable);
    } else if (cshType.equals(ERROR_CSH)) {
      openCSHFile("34");
    } else if (cshType.equals(PREF_CSH)) {
      openCSHFile("1");
    } else if (cshType.equals(LW_CSH)) {
      if (VNMApp.getApplication().getListingController().getListingModel().isFullScreenMode() == false)
        openCSHFile("25");
      else
        openCSHFile("26");
    } else if (cshType.equals(EYE_PLOT_CSH)) {
      openCSHFile("35");
    } else if (cshType.equals(EXT_TRIG_UTILITIES_CSH)) {
      openCSHFile("33");
    } else if (cshType.equals(FILTER_LW_CSH)) {
      openCSHFile("37");
    } else if (cshType.equals(SEARCH_LW_CSH)) {
      openCSHFile("36");
    } else if (cshType.equals(VIEW_CONFIG_LW_CSH)) {
      openCSHFile("38");
    } else if (cshType.equals(ATM_LICENSE_KEY_CSH)) {
      openCSHFile("38");
    }
  }

  /**
   * A measurement whose name ends in "Decoding" is looked up by getBusesToDecode instead, so its
   * key must match one of the table's decoding entries. An absent key yields null from get, and
   * the exec call then fails inside openCSHFile's catch.
   */
  private void handleCSHType(Hashtable aHashtable) {
    String key = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
    if (key.endsWith("Decoding")) {
      key = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
    }

    openCSHFile((String) aHashtable.get(key));
  }

  /**
   * The previous viewer is destroyed before exec runs, so a failed launch still closes it and
   * leaves helpProcess null.
   */
  private void openCSHFile(String mapId) {
    String COMMAND[] = new String[4];
    COMMAND[0] = "hh.exe";
    COMMAND[1] = "-mapid";
    COMMAND[2] = mapId;
    COMMAND[3] = DefaultValues.DEFAULT_VNM_HELP_FILE_PATH;
    try {
      if (helpProcess != null)
        helpProcess.destroy();
      helpProcess = Runtime.getRuntime().exec(COMMAND);
    } catch (Exception e) {
      helpProcess = null;
    }
  }

  /**
   * Only one level of history is kept; setting the same type twice makes the old type equal the
   * current one.
   */
  public void setCshType(String cshType) {
    oldCshType = this.cshType;
    this.cshType = cshType;
  }

  /**
   * Uses the connect table directly, whatever cshType is set.
   */
  public void showConnectHelpFile() {
    handleCSHType(connectHashTable);
  }

  public String getOldCshType() {
    return oldCshType;
  }

}
