package tek.util;

import java.io.File;

/**
 * The interface for the Setup Save and Recall operations.
 */
public interface SaveRecallInterface {
  //<String>
  /**Constant representing that some action is going on.
   * set as a UI constant.
   * */
  final static String ON = "On";
  /**Constant representing no action is going on.
   * set as a UI constant.
   * */
  final static String OFF = "Off";
  /**Constant representing an empty String.
   * */
  final static String EMPTY = " ";
  /**Constant representing an Null String.
   * */
  final static String NULL = "null";
  /**Constant representing true.
   * */
  final static boolean TRUE = true;

  /**Constant representing the name of the property save state for setting the
   * propertyName for the event to be fired
   * set as a UI constant.
   */
  final static String SAVE = "Save";
  /**Constant representing false.
   * */
  final static boolean FALSE = false;
  /**Constant representing the name of the property SET_UP for setting the
   * propertyName for the event to be fired
   * set as a UI constant.
   */
  final static String SET_UP = "setup";
  /**Constant representing the name of the property RECALL for setting the
   * propertyName for the event to be fired
   * set as a UI constant.
   */
  final static String RECALL = "Recall";
  /**Constant representing  NEW_LINE
   * set as a UI constant.
   */
  final static String NEW_LINE = "\r\n";
  /**Constant representing the name DEFAULT for Eventing mechanism.
   * set as a UI constant.
   */
  final static String DEFAULT = "Default";
  /**Constant representing the name INI_FILE for Eventing mechanism.
   * set as a UI constant.
   */
  final static String INI_FILE = "iniFile";
  /**Constant representing the name SAVE_NAME for Eventing mechanism.
   * set as a UI constant.
   */
  final static String SAVE_NAME = "saveName";
  /**Constant representing the name VALID_EXTENTION for Eventing mechanism.
   * set as a UI constant.
   */
  final static String VALID_EXTENTION = ".ini";
  /**Constant representing the name CHK_RESULT for Eventing mechanism.
   * set as a UI constant.
   */
  final static String CHK_RESULT = "chkResult";
  /**Constant representing the name SAVE_STATE for Eventing mechanism.
   * set as a UI constant.
   */
  final static String SAVE_STATE = "saveState";
  /**Constant representing the name RECALL_NAME for Eventing mechanism.
   * set as a UI constant.
   */
  final static String RECALL_NAME = "recallName";
  /**Constant representing the name RECALL_STATE for Eventing mechanism.
   * set as a UI constant.
   */
  final static String RECALL_STATE = "recallState";
  /**Constant representing the name SAVE_SUCCEEDS for Eventing mechanism.
   * set as a UI constant.
   */
  final static String SAVE_SUCCEEDS = "saveSucceeds";
  /**Constant representing the name INVALID_DRIVE for Eventing mechanism.
   * set as a UI constant.
   */
  final static String INVALID_DRIVE = "invalidDrive";
  /**Constant representing the name DRIVE_NOT_READY for Eventing mechanism.
   * set as a UI constant.
   */
  final static String DRIVE_NOT_READY = "accessDenied";
  /**Constant representing the name INVALID_LENGTH for Eventing mechanism.
   * set as a UI constant.
   */
  final static String INVALID_LENGTH = "invalidLength";
  /**Constant representing the name SAVE_DIRECTORY for Eventing mechanism.
   * set as a UI constant.
   */
  final static String SAVE_DIRECTORY = "saveDirectory";
  /**Constant representing the name SETUP_DIRECTORY for Eventing mechanism.
   */
  final static String SETUP_DIRECTORY = "setupDirectory";
  /**Constant representing the name ACCESS_DENIED for Eventing mechanism.
   * set as a UI constant.
   */
  final static String ACCESS_DENIED = "permissionDenied";
  /**Constant representing the name RECALL_SUCCEEDS for Eventing mechanism.
   * set as a UI constant.
   */
  final static String RECALL_SUCCEEDS = "recallSucceeds";
  /**Constant representing the name DEFAULT_SUCCEEDS for Eventing mechanism.
   * set as a UI constant.
   */
  final static String DEFAULT_SUCCEEDS = "defaultSucceeds";
  /**Constant representing the name RECALL_DIRECTORY for Eventing mechanism.
   * set as a UI constant.
   */
  final static String RECALL_DIRECTORY = "recallDirectory";
  /**Constant representing the name INVALID_EXTENTION for Eventing mechanism.
   * set as a UI constant.
   */
  final static String INVALID_EXTENTION = "invalidExtention";
  /**Constant representing the name FILE_SEPARATOR for Eventing mechanism.
   * set as a UI constant.
   */
  final static String FILE_SEPARATOR = File.separator;
  /**Constant representing the name INVALID_CHARACTERS for Eventing mechanism.
   * set as a UI constant.
   */
  final static String INVALID_CHARACTERS = "invalidCharacters";
  /**Constant representing the name INVALID for Eventing mechanism.
   * set as a UI constant.
   */
  final static String INVALID = "invalid";
  //Default relative path of the save & recall files.
  final static String SAVE_RECALL_DIRECTORY = (new StringBuffer(".")
                                               .append(File.separator)
                                               .append(SET_UP)).toString();
  /**Constant representing the successful save messages for ui constant display.
   * set as a UI constant.
   */
  final static String SAVE_MESSAGE = "saved successfully.";
  /**Constant representing the successful recall messages for ui constant display.
   * set as a UI constant.
   */
  final static String RECALL_MESSAGE = "recalled successfully.";
  /**Constant representing the default state recalled messages for ui constant display.
   * set as a UI constant.
   */
  final static String DEFAULT_MESSAGE =
      "Default state recalled successfully.";
  /**Constant representing the file not found messages for ui constant display.
   * set as a UI constant.
   */
  final static String NOT_FOUND = ".ini file not found.";
  /**Constant representing the checksum error messages for ui constant display.
   * set as a UI constant.
   */
  final static String SAVE_RECALL_INVALID_CHECKSUM =
      " CHECKSUM ERROR WHILE RECALLING FILE ! ";
  /**Constant representing the invalid extention messages for ui constant display.
   * set as a UI constant.
   */
  final static String INVALID_EXTENTION_MESSAGE =
      "File name has invalid extention.";
  /**Constant representing the invalid characters messages for ui constant display.
   * set as a UI constant.
   */
  final static String INVALID_CHARACTERS_MESSAGE =
      "File name has invalid char(s).";
  /**Constant representing the invalid drive messages for ui constant display.
   * set as a UI constant.
   */
  final static String INVALID_DRIVE_MESSAGE =
      "File name has invalid drive.";
  /**Constant representing the invalid length messages for ui constant display.
   * set as a UI constant.
   */
  final static String INVALID_LENGTH_MESSAGE =
      "File name should not have more than 50 char(s).";
  /**Constant representing the access denied messages for ui constant display.
   * set as a UI constant.
   */
  final static String ACCESS_DENIED_MESSAGE =
      "File do not have write permission.";

  /**
   * To Recall the default files.
   * @exception Exception A Programming Exception.
   */
  void recallDefaultState() throws Exception;

  /**
   * To Recall the specified file.
   * @exception Exception A Programming Exception.
   */
  void recallState() throws Exception;

  /**
   * To Save the specified file.
   * @exception Exception A Programming Exception.
   */
  void saveState() throws Exception;

  /**
   * To Set the Recall Directory.
   * @param directoryName directory name.
   * @exception Exception A Programming Exception.
   */
  void setRecallDirectory(String directoryName) throws Exception;

  /**
   * To Set the Recall File Name.
   * @param fileName A file name.
   * @exception Exception A Programming Exception.
   */
  void setRecallName(String fileName) throws Exception;

  /**
   * To Set the Save Directory.
   * @param directoryName directory name.
   * @exception Exception A Programming Exception.
   */
  void setSaveDirectory(String directoryName) throws Exception;

  /**
   * To Set the Save File Name.
   * @param fileName A file name.
   * @exception Exception A Programming Exception.
   */
  void setSaveName(String fileName) throws Exception;

  /**
   * To return the Recall Directory.
   */
  String getRecallDirectory();

  /**
   * To return the Recall File Name.
   */
  String getRecallName();

  /**
   * To return the Save Directory.
   */
  String getSaveDirectory();

  /**
   * To return the Save File Name.
   */
  String getSaveName();

}
