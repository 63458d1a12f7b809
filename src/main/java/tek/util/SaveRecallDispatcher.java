/*
 * Passes save and recall requests and option settings from the user interface to a shared
 * SaveRecallAppModel, and reports each outcome as a property change to registered listeners.
 * Incoming events arrive through propertyChange. Save and recall names are screened as short
 * alphanumeric names and then validated again by setSaveName or setRecallName. SET_UP commands run
 * recallDefaultState, recallState or saveState, which read the model's result flags, fire the
 * matching message and then reset those flags. The invalid-name flags live in this object; each
 * name setter sets them during checking and clears them before it returns.
 */
package tek.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import tek.apps.dso.proxies.FileSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.ScopeSystemInterface;

/** Dispatches the save and recall requests of the setup application
 *  to the SaveRecallAppModel and reports the results as property changes.
 */
public class SaveRecallDispatcher
    implements SaveRecallInterface,
    Programmable {
  /**
   * Shared by every dispatcher instance and filled from the model's own accessor when the class
   * loads. Most getters and setters here only delegate to it, so the option and name values live
   * in the model rather than in this class.
   */
  private static SaveRecallAppModel saveRecallAppModel =
      SaveRecallAppModel.getSaveRecallAppModel();

  //Singleton reference.
  private static SaveRecallDispatcher aSaveRecallDispatcher =
      null;

  /**
   * Every event this class fires goes through this support object. Most calls pass a null old
   * value, so PropertyChangeSupport delivers them even when the new value repeats.
   */
  protected transient PropertyChangeSupport propertyChange =
      new PropertyChangeSupport(this);
  /**
   * This flag and the two below are set while setSaveName or setRecallName validate a name. Any
   * one that is set makes that call reset the name to empty, and the same call then clears all
   * three.
   */
  private boolean invalidCharacters; //flag for invalid characters.
  private boolean invalidExtention; //flag for invalid extention.
  private boolean invalidLength; //flag for invalid length.
  /**
   * Copied from the model inside recallState, and together with defaultSucceeded decides which
   * success message is fired. isRecallSucceeded and isDefaultSucceeded read the model, not these
   * fields.
   */
  private boolean recallSucceeded; //flag for valid recall.
  private boolean defaultSucceeded; //flag for valid default recall.
  private boolean fileExists; //flag for file existence.
  private boolean saveSucceeded; //flag for valid saving.

  /** Flag for denied write access.
   */
  private boolean accessDenied;

  /**
   * Filled lazily by getDirectory and used only to list files in availableRecallNames.
   */
  private String directory; //directory listed for recall files.

  /**A reference to the common file validations logic of setup
   * and waveform.
   */
  private TekCommonFileValidation tekValidator =
      TekCommonFileValidation.getTekCommonFileValidation();

  /**Records the current operation performed.
   */
  private String currentOperation;

  /** Constructor for SaveRecallDispatcher.
   */
  public SaveRecallDispatcher() {
    // Used by getSaveRecallDispatcher and leaves every model option as it is.
    super();
  }

  /**Creates the SaveRecallDispatcher by setting the includeScopeSettings
   *  recentFilesList startUpOption flags for Save Recall Application.
   */
  public SaveRecallDispatcher(boolean newScopeValue,
                              boolean newRecentFilesList,
                              boolean newStartUpOption) {
    // These three calls write straight into the shared model, so they change the options seen by
    // every dispatcher.
    setIncludeScopeSettings(newScopeValue);
    setRecentFilesList(newRecentFilesList);
    setStartUpOption(newStartUpOption);
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChange.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName,
                                        PropertyChangeListener listener) {
    propertyChange.addPropertyChangeListener(propertyName, listener);
  }

  /**
   * The elements are copied into a new Vector, so the model receives its own list and not the
   * caller's. A null elementList fails in elements(), and both catch blocks rethrow the exception
   * unchanged.
   */
  public void addSaveRecallParticipants(Vector elementList) throws Exception {
    Vector list = new Vector();
    saveRecallAppModel = SaveRecallAppModel.getSaveRecallAppModel();
    //Add all the elements contained in elementList vector to the list vector.
    try {
      Enumeration participantsList = elementList.elements();
      while (participantsList.hasMoreElements()) {
        list.addElement(participantsList.nextElement());
      }
      //Call application model method to add proxies into the list.
      saveRecallAppModel.addSaveRecallParticipants(list);
    }
    catch (NoSuchElementException nse) {
      throw nse;
    }
    catch (Exception e) {
      throw e;
    }
  }

  /**
   * Only forwards to the model. Any exception reaches the caller as it was thrown, and the same
   * holds for the other add and load methods.
   */
  public void addToRecallVector(String fullPath) throws Exception {
    try {
      saveRecallAppModel.addToRecallVector(fullPath);
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void addToRecentListVector(String fullPath) throws Exception {
    try {
      saveRecallAppModel.addToRecentListVector(fullPath);
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void addToSaveVector(String fullPath) throws Exception {
    try {
      saveRecallAppModel.addToSaveVector(fullPath);
    }
    catch (Exception e) {
      throw e;
    }
  }

  /**
   * Public so that other code can fire events through this object's listeners.
   * PropertyChangeSupport drops an event only when the old and new values are both non-null and
   * equal.
   */
  public void firePropertyChange(String propertyName, Object oldValue,
                                 Object newValue) {
    propertyChange.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Reads the model's operation name, not the currentOperation field of this class.
   */
  public String getCurrentOperation() {
    return saveRecallAppModel.getCurrentOperation();
  }

  public String getRecallDirectory() {
    return saveRecallAppModel.getRecallDirectory();
  }

  public String getRecallName() {
    return saveRecallAppModel.getRecallName();
  }

  public String getSaveDirectory() {
    return saveRecallAppModel.getSaveDirectory();
  }

  public String getSaveName() {
    return saveRecallAppModel.getSaveName();
  }

  /**
   * The field is already set from the model's accessor when the class loads, so the null branch
   * runs only if that accessor returned null.
   */
  public static SaveRecallAppModel getSaveRecallAppModel() {
    if (saveRecallAppModel == null)
      saveRecallAppModel = new SaveRecallAppModel();
    return saveRecallAppModel;
  }

  /**
   * Creates the shared dispatcher lazily with the no-argument constructor, so the model options
   * are left untouched.
   */
  public static SaveRecallDispatcher getSaveRecallDispatcher() {
    if (aSaveRecallDispatcher == null)
      aSaveRecallDispatcher = new SaveRecallDispatcher();
    return aSaveRecallDispatcher;
  }

  public Vector getSubmitPropertyNames() {
    return saveRecallAppModel.getSubmitPropertyNames();
  }

  protected boolean isAccessDenied() {
    return accessDenied;
  }

  protected boolean isChecksumError() {
    return saveRecallAppModel.isChecksumError();
  }

  protected boolean isDefaultSucceeded() {
    return saveRecallAppModel.isDefaultSucceeded();
  }

  protected boolean isFileExists() {
    return saveRecallAppModel.isFileExists();
  }

  /**
   * Reads the model's isRecallSucceeds, as isSaveSucceeded below reads isSaveSucceeds.
   */
  protected boolean isRecallSucceeded() {
    return saveRecallAppModel.isRecallSucceeds();
  }

  public boolean isRecentFilesList() {
    return saveRecallAppModel.isRecentFilesList();
  }

  protected boolean isSaveSucceeded() {
    return saveRecallAppModel.isSaveSucceeds();
  }

  public boolean isScopeSettings() {
    return saveRecallAppModel.isIncludeScopeSettings();
  }

  public boolean isStartUpOption() {
    return saveRecallAppModel.isStartUpOption();
  }

  protected boolean isInvalidCharacters() {
    return invalidCharacters;
  }

  protected boolean isInvalidExtention() {
    return invalidExtention;
  }

  protected boolean isInvalidLength() {
    return invalidLength;
  }

  public void loadRecentFiles() throws Exception {
    try {
      saveRecallAppModel.loadRecentFiles();
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void loadRecentRecalledFiles() throws Exception {
    try {
      saveRecallAppModel.loadRecentRecalledFiles();
    }
    catch (Exception e) {
      throw e;
    }

  }

  public void loadRecentSavedFiles() throws Exception {
    try {
      saveRecallAppModel.loadRecentSavedFiles();

    }
    catch (Exception e) {
      throw e;
    }

  }

  /**
   * Entry point for events from the user interface. The new value is cast to String, so a
   * non-String value throws ClassCastException. The scope proxy is fetched first so that a
   * rejected name can ring the bell.
   */
  public void propertyChange(PropertyChangeEvent evt) {

    String evtName = evt.getPropertyName();
    String newValue = (String) (evt.getNewValue());
    ScopeSystemInterface aScopeProxy = ScopeProxyRegistry.getRegistry().
        getScopeSystemProxy();
    String tempValue = newValue;
    // A name that passes isValidFileName goes to setSaveName, and any exception from it is
    // swallowed. Otherwise the current save name is fired back so the field reverts, and the bell
    // rings. For example, "abc" passes, but "abc.ini" fails on the '.'.
    if (evtName.equals(SAVE_NAME)) {
      if (isValidFileName(newValue)) {
        try {
          setSaveName(newValue);
        }
        catch (Exception e) {}
      }
      else {
        firePropertyChange(SAVE_NAME, null, getSaveName());
        aScopeProxy.setBell();
      }
      return;
    }
    if (evtName.equals(RECALL_NAME)) {
      if (isValidFileName(newValue)) {
        // A recall name other than DEFAULT gets ".ini" and is lowercased, so "Test1" becomes
        // "test1.ini". DEFAULT passes unchanged, and setRecallName skips its checks for that
        // value.
        if (false == newValue.equals(DEFAULT)) {
          newValue = newValue + VALID_EXTENTION;
          newValue = newValue.toLowerCase();
        }
        try {
          setRecallName(newValue);
        }
        catch (Exception e) {}
      }
      else {
        firePropertyChange(RECALL_NAME, null, getRecallName());
        aScopeProxy.setBell();
      }
      return;
    }
    // Set only when the chosen operation returns without an exception. Only then is SET_UP fired
    // from the command to EMPTY, a single space, so the command shown is cleared. Because the two
    // values differ, the event is always delivered.
    boolean validCommand = false;
    if (evtName.equals(SET_UP)) {
      if (newValue.equals(DEFAULT)) {
        try {
          // The recall name is set to DEFAULT before the recall runs, so the model holds that name
          // during recallState.
          setRecallName(DEFAULT);
          recallDefaultState();
          validCommand = true;
        }
        catch (Exception e) {}
      }
      else if (newValue.equals(RECALL)) {
        try {
          recallState();
          validCommand = true;
        }
        catch (Exception e) {}
      }
      else if (newValue.equals(SAVE)) {
        try {
          saveState();
          validCommand = true;
        }
        catch (Exception e) {}
      }
      if (validCommand) {
        firePropertyChange(SET_UP, newValue, EMPTY);
      }
    }
  }

  /**
   * If recallState throws, the proxy call below never runs. If setInitialState fails, SET_UP is
   * still fired so the display refreshes before the exception propagates.
   */
  public void recallDefaultState() throws Exception {

    /*Get the saveRecallAppModel. */
    saveRecallAppModel = SaveRecallAppModel.getSaveRecallAppModel();
    try {
      recallState();
    }
    catch (Exception e) {
      throw e;
    }
    try {
      ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().
          setInitialState(false);
      //Propogate property change.
      firePropertyChange(SET_UP, null, "");
    }
    catch (Exception e) {
      //Propogate property change.
      firePropertyChange(SET_UP, null, "");
      throw e;
    }
  }

  /**
   * Fires RECALL_DIRECTORY On, runs the model's recall, reports any error or success message, and
   * then fires RECALL_DIRECTORY Off, RECALL_STATE and SET_UP. If the model throws, On has been
   * fired but Off never is.
   */
  public void recallState() throws Exception {

    //Propogate property change.
    firePropertyChange(RECALL_DIRECTORY, null, ON);
    saveRecallAppModel = SaveRecallAppModel.getSaveRecallAppModel();
    try {
      saveRecallAppModel.recallState();
    }
    catch (Exception e) {
      throw e;
    }
    // A checksum error forces both flags false. If there is no checksum error and the recall
    // succeeded, only recallSucceeded is set. If it failed, defaultSucceeded comes from the model.
    // For example, a model result of false with default true leads to DEFAULT_SUCCEEDS below.
    boolean flagForRecall = saveRecallAppModel.isRecallSucceeds();
    if (false == saveRecallAppModel.isChecksumError()) {
      if (flagForRecall) {
        setRecallSucceeded(flagForRecall);
        setDefaultSucceeded(! flagForRecall);
      }
      else {
        setRecallSucceeded(flagForRecall);
        setDefaultSucceeded(saveRecallAppModel.isDefaultSucceeded());
      }
    }
    else {
      setRecallSucceeded(FALSE);
      setDefaultSucceeded(FALSE);
    }

    // isFileExists reads the model's flag, and setFileExists then clears only the local field. The
    // checksum report runs only when this first branch is not taken.
    if (isFileExists()) {
      //fire property change
      firePropertyChange(INI_FILE, null, NOT_FOUND);
      setFileExists(FALSE);
    }
    else if (saveRecallAppModel.isChecksumError()) {
      //fire property change
      firePropertyChange(CHK_RESULT, null,
                         SAVE_RECALL_INVALID_CHECKSUM);
      // Cleared once reported, like the success flags below, so they do not decide a later recall.
      saveRecallAppModel.setChecksumError(FALSE);
      saveRecallAppModel.setRecallSucceeds(FALSE);
    }

    // At most one success message is fired, and the model flag that produced it is cleared so a
    // later recall does not repeat it.
    if (recallSucceeded) {
      //Determine the message to be passed.
      firePropertyChange(RECALL_SUCCEEDS, null, RECALL_MESSAGE);
      saveRecallAppModel.setRecallSucceeds(FALSE);
    }
    else if (defaultSucceeded) {
      firePropertyChange(DEFAULT_SUCCEEDS, null, DEFAULT_MESSAGE);
      saveRecallAppModel.setDefaultSucceeded(FALSE);
    }
    firePropertyChange(RECALL_DIRECTORY, null, OFF);
    // Fired even with null old and new values, because PropertyChangeSupport delivers an event
    // whenever either value is null.
    firePropertyChange(RECALL_STATE, null, null);
    //Propogate property change.
    firePropertyChange(SET_UP, null, "");
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChange.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(String propertyName,
                                           PropertyChangeListener listener) {
    propertyChange.removePropertyChangeListener(propertyName, listener);
  }

  /**
   * Works like recallState for saving: it fires SAVE_DIRECTORY On and Off around the model's save.
   * If the model throws, the later events are never fired.
   */
  public void saveState() throws Exception {
    //Propogate property change.
    firePropertyChange(SAVE_DIRECTORY, null, ON);
    saveRecallAppModel = SaveRecallAppModel.getSaveRecallAppModel();
    try {
      saveRecallAppModel.saveState();
    }
    catch (Exception e) {
      throw e;
    }
    // isSaveSucceeded reads the model, so the message depends on the model's flag. The reset below
    // changes only the local field.
    setSaveSucceeded(saveRecallAppModel.isSaveSucceeds());
    if (isSaveSucceeded()) {
      //Determine the message to be passed.
      firePropertyChange(SAVE_SUCCEEDS, null, SAVE_MESSAGE);
      setSaveSucceeded(FALSE);
    }
    //Propogate property change.
    firePropertyChange(SAVE_DIRECTORY, null, OFF);
    firePropertyChange(SAVE_STATE, null, null);
    //Propogate property change.
    firePropertyChange(SET_UP, null, "");
  }

  protected void setAccessDenied(boolean newAccessDenied) {
    accessDenied = newAccessDenied;
  }

  public void setApplicationStates(String newApplicationStates) {
    saveRecallAppModel.setApplicationStates(newApplicationStates);
  }

  public void setDefaultFileName(String newDefaultFileName) {
    saveRecallAppModel.setDefaultFileName(newDefaultFileName);
  }

  protected void setDefaultSucceeded(boolean newDefaultSucceeded) {
    defaultSucceeded = newDefaultSucceeded;
  }

  protected void setFileExists(boolean newFileExists) {
    fileExists = newFileExists;
  }

  public void setIncludeScopeSettings(boolean newScopeSettingsValue) {
    saveRecallAppModel.setIncludeScopeSettings(newScopeSettingsValue);
  }

  /**
   * A path of three or more characters is checked for its drive prefix, which runs up to one
   * character past the colon, so "D:/setups" gives "D:/". An unknown drive blanks the value, and
   * the final event then goes from "" to "", so it is dropped and only INVALID_DRIVE is reported.
   * A longer path without a colon gives a one-letter prefix, which is never passed to the model. A
   * value such as "ab:" throws StringIndexOutOfBoundsException.
   */
  public void setRecallDirectory(String newRecallDirectory) throws Exception {
    SaveRecallAppModel appModel = SaveRecallAppModel.getSaveRecallAppModel();
    String oldValue = "";
    String recallDirectory = newRecallDirectory;
    try {
      //Validate the directory name.
      if (newRecallDirectory.length() >= 3) {
        String driveName = newRecallDirectory.substring(0,
            newRecallDirectory.indexOf(":") + 2);
        if (driveName.indexOf(":") != -1) {
          if (false == tekValidator.withinAvailableDrives(
              driveName)) {
            newRecallDirectory = oldValue;
            //Report the error.
            firePropertyChange(INVALID_DRIVE, null,
                               INVALID_DRIVE_MESSAGE);
          }
          else {
            appModel.setRecallDirectory(newRecallDirectory);
          }
        }
      }
      else {
        // Values shorter than three characters, including "", go to the model unchecked.
        appModel.setRecallDirectory(newRecallDirectory);
      }
    }
    catch (Exception e) {
      throw e;
    }
    //Fires the Property Change for Recall Directory.
    firePropertyChange(RECALL_DIRECTORY, oldValue, newRecallDirectory);
  }

  /**
   * DEFAULT skips every check. Other names must pass the validator's length limit of 50. A name
   * with an extension is checked for invalid characters, and if its extension is not ".ini" it
   * gets ".ini" appended, so "a.txt" becomes "a.txt.ini". A name without an extension goes through
   * fileWithExtension and skips the character check.
   */
  public void setRecallName(String fieldRecallName) throws Exception {
    String oldValue = "";
    String recallName = fieldRecallName;
    saveRecallAppModel = SaveRecallAppModel.getSaveRecallAppModel();
    try {
      if (fieldRecallName.equals(DEFAULT)) {
        recallName = fieldRecallName;
      }
      else {
        //Check for the length of the file name.
        if (false == tekValidator.isFileNameLengthValid(fieldRecallName,
            50)) {
          // Any set invalid... flag makes the name be reset to empty below and all flags cleared.
          setInvalidLength(TRUE);
          //Report the error.
          firePropertyChange(INVALID_LENGTH, null,
                             INVALID_LENGTH_MESSAGE);
        }
        //If OK check for the extension of the file name.
        else {
          if (tekValidator.hasExtension(fieldRecallName)) {
            //Check for invalid characters.
            if (tekValidator.hasInvalidChar(fieldRecallName)) {
              setInvalidCharacters(TRUE);
              //Report the error.
              firePropertyChange(INVALID_CHARACTERS, null,
                                 INVALID_CHARACTERS_MESSAGE);
            }
            //If OK check for the validity of the file name.
            else {
              if (tekValidator.isValidExtension(fieldRecallName,
                                                VALID_EXTENTION)) {
                recallName = String.valueOf(fieldRecallName);
              }
              else {
                fieldRecallName += VALID_EXTENTION;
              }
            }
          }
          else {
            fieldRecallName = tekValidator.fileWithExtension(fieldRecallName,
                VALID_EXTENTION);
          }
        }
      }
      // On any invalid flag, RECALL_NAME is fired with "" and the model keeps its old recall name.
      // On success, the event is fired before the model is updated, so a listener calling
      // getRecallName during it still sees the previous name.
      if (isInvalidCharacters() || isInvalidExtention() || isInvalidLength()) {
        recallName = oldValue;
        setInvalidCharacters(FALSE);
        setInvalidExtention(FALSE);
        setInvalidLength(FALSE);
        //Fires the Property Change for Recall Name.
        firePropertyChange(RECALL_NAME, null, recallName);
      }
      else {
        recallName = fieldRecallName;
        //Fires the Property Change for Recall Name.
        firePropertyChange(RECALL_NAME, null, recallName);
        saveRecallAppModel.setRecallName(fieldRecallName);
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  protected void setRecallSucceeded(boolean newRecallSucceeded) {
    recallSucceeded = newRecallSucceeded;
  }

  public void setRecentFileName(String newRecentFileName) {
    saveRecallAppModel.setRfFile(newRecentFileName);
  }

  public void setRecentFilesList(boolean newRecentFilesList) {
    saveRecallAppModel.setRecentFilesList(newRecentFilesList);
  }

  public void setSaveDirectory(String newSaveDirectory) throws Exception {
    SaveRecallAppModel appModel = SaveRecallAppModel.getSaveRecallAppModel();
    String oldValue = "";
    String saveDirectory = newSaveDirectory;
    try {
      //Validate the directory name.
      if (newSaveDirectory.length() >= 3) {
        String driveName = newSaveDirectory.substring(0,
            newSaveDirectory.indexOf(":") + 2);
        if (driveName.indexOf(":") != -1) {
          if (false == tekValidator.withinAvailableDrives(
              driveName)) {
            newSaveDirectory = oldValue;
            //Report the error.
            firePropertyChange(INVALID_DRIVE, null,
                               INVALID_DRIVE_MESSAGE);
          }
          else {
            appModel.setSaveDirectory(newSaveDirectory);
          }
        }
      }
      else {
        appModel.setSaveDirectory(newSaveDirectory);
      }
    }
    catch (Exception e) {
      throw e;
    }
    //Fires the Property Change for Save Directory.
    firePropertyChange(SAVE_DIRECTORY, oldValue, newSaveDirectory);
  }

  /**
   * Unlike setRecallName, there is no DEFAULT bypass, and invalid characters are checked before
   * the extension. A valid ".ini" name is kept, "a.txt" becomes "a.txt.ini", and "a" goes through
   * fileWithExtension.
   */
  public void setSaveName(String fieldSaveName) throws Exception {
    String oldValue = "";
    String saveName = fieldSaveName;
    SaveRecallAppModel appModel = SaveRecallAppModel.getSaveRecallAppModel();
    try {
      //Check for the length of the file name.
      if (false == tekValidator.isFileNameLengthValid(fieldSaveName,
          50)) {
        setInvalidLength(TRUE);
        //Report the error.
        firePropertyChange(INVALID_LENGTH, null, INVALID_LENGTH_MESSAGE);
      }
      //If OK check for the extension of the file name.
      else {
        //Check for invalid characters.
        if (tekValidator.hasInvalidChar(fieldSaveName)) {
          setInvalidCharacters(TRUE);
          //Report the error.
          firePropertyChange(INVALID_CHARACTERS, null,
                             INVALID_CHARACTERS_MESSAGE);
        }
        else {
          if (tekValidator.hasExtension(fieldSaveName)) {
            //If OK check for the validity of the file name.
            if (tekValidator.isValidExtension(fieldSaveName,
                                              VALID_EXTENTION)) {
              saveName = String.valueOf(fieldSaveName);
            }
            else {
              fieldSaveName += VALID_EXTENTION;
            }
          }
          else {
            fieldSaveName = tekValidator.fileWithExtension(fieldSaveName,
                VALID_EXTENTION);
          }
        }
      }
      // accessDenied also blocks the name here, and this method is its only reader. All four flags
      // are cleared so the next call starts clear, and the model's save name is left unchanged.
      if (isAccessDenied() || isInvalidCharacters() || isInvalidExtention() ||
          isInvalidLength()) {
        //Reset to an empty file name.
        saveName = oldValue;
        setAccessDenied(FALSE);
        setInvalidCharacters(FALSE);
        setInvalidExtention(FALSE);
        setInvalidLength(FALSE);
        //Report the reset save name.
        firePropertyChange(SAVE_NAME, null, saveName);
      }
      else {
        // As with recall, SAVE_NAME is fired before the model stores the name.
        saveName = fieldSaveName;
        //Fires the Property Change for Save Name.
        firePropertyChange(SAVE_NAME, null, saveName);
        appModel.setSaveName(fieldSaveName);
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  protected void setSaveSucceeded(boolean newSaveSucceeded) {
    saveSucceeded = newSaveSucceeded;
  }

  public void setStartUpOption(boolean newStartUpOption) {
    saveRecallAppModel.setStartUpOption(newStartUpOption);
  }

  protected void setInvalidCharacters(boolean newInvalidCharacters) {
    invalidCharacters = newInvalidCharacters;
  }

  protected void setInvalidExtention(boolean newInvalidExtention) {
    invalidExtention = newInvalidExtention;
  }

  protected void setInvalidLength(boolean newInvalidLength) {
    invalidLength = newInvalidLength;
  }

  public Vector submitPropertyNames() {
    return saveRecallAppModel.submitPropertyNames();
  }

  /**To check the validity of the file name: 1 to 8 letters or digits.
   */
  protected boolean isValidFileName(String aString) {
    //this will be set false if an invalid character is encountered.
    boolean returnValue = true;
    // Accepts 1 to 8 characters, each a letter or digit by Character.isLetterOrDigit, which also
    // accepts non-ASCII letters. For example, "setup12" passes, "" and "setup1234" fail on length,
    // and "my file" fails on the space. A null argument throws NullPointerException.
    int length = aString.length();
    if ( (length <= 0) || (length >= 9)) {
      return returnValue = false;
    }
    char[] stringContents = aString.toCharArray();
    for (int index = 0; index < length; index++) {
      if (false == Character.isLetterOrDigit(stringContents[index])) {
        return returnValue = false;
      }
    }
    return returnValue;
  }

  /**
   * Lists the files of getDirectory, not the model's recall directory. The result starts with
   * DEFAULT and then adds each lowercased name that contains ".ini" anywhere, so "a.ini.bak" is
   * included as well.
   */
  public Vector availableRecallNames() {
    Vector setupFiles = new Vector();
    FileSystemInterface fileProxy =
        ScopeProxyRegistry.getRegistry().getFileSystemProxy();
    fileProxy.setCwd(getDirectory());
    Enumeration allFiles = fileProxy.getDir().elements();
    setupFiles.addElement(DEFAULT);
    while (allFiles.hasMoreElements()) {
      String aName = (String) allFiles.nextElement();
      aName = aName.toLowerCase();
      int extensionIndex = aName.indexOf(VALID_EXTENTION);
      if (-1 != extensionIndex) {
        setupFiles.addElement(aName);
      }
    }
    return setupFiles;
  }

  /**
   * Falls back to the user.dir system property the first time, and the value is then kept in the
   * field for later calls.
   */
  public String getDirectory() {
   // Use the default system property value.
   if(directory == null){
      directory = System.getProperty("user.dir");
     }
   return directory;
 }
}
