package tek.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import tek.apps.dso.proxies.SaveRecallSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/** Sample implementation of the setup store for the oscilloscope Model Part
 * of an MVC design
 */

public class SaveRecallAppModel
{

    private String currentOperation = "None";
    private boolean scopeSettingStatus;
    private boolean lastRecalledSettings;

    protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

    private static SaveRecallAppModel aSaveRecallAppModel = null;
    private static TekCommonFileValidation aTekCommonFileValidation = TekCommonFileValidation.getTekCommonFileValidation();
    // Save Recall Required Parameters

    private String saveName;
    private String saveDirectory;
    private String recallDirectory;
    private String recallName;

//  Array list of hosted objects
    Vector modulesList = new Vector();

//  Indicator of wether to include scope settings in save recall operation
    private boolean includeScopeSettings = true;
    private String directory;
    private boolean fieldPcBased = true;
    private boolean convertFlag = false;
    private boolean startRecall = true;
    ContentValidation contentValidation = new ContentValidation();
//  the component state information
    private String applicationStates;

//  Indicator of failed Recall
    private boolean recallSucceeds = false;
    private boolean checksumError;
    private boolean fileExists;

//  Indicator of failed save
    private boolean saveSucceeds = false;
    private boolean defaultSucceeded;
    private boolean recallFlag;
    private String checkStartHeader;
    private String defaultFileName;
    private boolean startUpOption;

//  Save recall configuration variables.
//  the file for storeing/magaing the recent files list
    protected String rfFile = "recentfileslist.txt";

    public Vector fullPathSaveVector = new Vector();
    public Vector fullPathRecallVector = new Vector();
    public Vector fullPathVector = new Vector();
    String prefixPart;
    String suffixPart;
    String filePath;
    private static String ellipsis = "...";
    int fileCount = 0;

//  File menu vectors
    public Vector saveVector = new Vector();
    public Vector recallVector = new Vector();
    public Vector recentFilesVector = new Vector();

//  Properties class
    Properties properties = new Properties();

    FileOutputStream fos;
    private boolean recentFilesList;

    protected SaveRecallAppModel() {
    }

// Listener registration is disabled
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    }

/** Install objects for saving state
 *
 */
    public void addSaveRecallParticipants(Vector sample) {

        // Participants are appended in the order given, and that order fixes the order of their
        // sections in every saved file and in every recall, so modules must be registered in the
        // same order each run.
        Enumeration elements = sample.elements();
        while (elements.hasMoreElements()) {
            modulesList.addElement(elements.nextElement());
        }

    }

// Add to recall vector
    protected void addToRecallVector(String fullPath) throws Exception {

        // At most four entries are kept; the newest path is always at index 0 and the oldest drops
        // off when a fifth is added.
        int count = 4;

        try {
            // fullPathRecallVector holds full paths and recallVector holds the matching display
            // names at the same index, so every insert or remove must be done on both lists.
            if (!fullPathRecallVector.contains(fullPath)) {

                fullPathRecallVector.insertElementAt(fullPath, 0);
                File f = new File(fullPath);
                String fileName = f.getName();
                fullPath = fileName;
                // Only file names longer than 20 characters are shortened, to the first 8 and last
                // 8 characters around "...". A 25-character name becomes 8 + 3 + 8 = 19
                // characters.
                if (fullPath.length() > 20) {
                    prefixPart = fullPath.substring(0, 8);
                    suffixPart = fullPath.substring((fullPath.length() - 8), fullPath.length());

                    fullPath = (String.valueOf((String.valueOf(prefixPart) + ellipsis + suffixPart)));
                }
                recallVector.insertElementAt(fullPath, 0);
                if (recallVector.size() > count) {
                    recallVector.remove(count);
                    fullPathRecallVector.remove(count);
                }
            }
            else if (fullPathRecallVector.elementAt(0) != fullPath) {
                // A path that is already listed is moved to the front; it is removed from both
                // lists at the same index so they stay aligned.
                int value = fullPathRecallVector.indexOf(fullPath);
                fullPathRecallVector.remove(value);
                fullPathRecallVector.insertElementAt(fullPath, 0);
                recallVector.remove(value);
                File f = new File(fullPath);
                String fileName = f.getName();
                fullPath = fileName;
                if (fullPath.length() > 20) {

                    prefixPart = fullPath.substring(0, 8);
                    suffixPart = fullPath.substring(fullPath.length() - 8, fullPath.length());

                    fullPath = (String.valueOf(prefixPart) + ellipsis + suffixPart);
                }
                recallVector.insertElementAt(fullPath, 0);
            }

        } catch (Exception e) {
           throw e;
        }
        try {
            // The recent-files file is rewritten after every change, including each entry added
            // while loading.
            saveRecentFiles();
        } catch (Exception ex) {
            throw ex;
        }
    }

// Add to recent vector files
    protected void addToRecentListVector(String fullPath) throws Exception {

        // Same most-recent-first rule as the recall list: four entries at most, with
        // fullPathVector and recentFilesVector kept index-aligned.
        int count = 4;

        try {
            if (!fullPathVector.contains(fullPath)) {

                fullPathVector.insertElementAt(fullPath, 0);
                File f = new File(fullPath);
                String fileName = f.getName();
                fullPath = fileName;
                if (fullPath.length() > 20) {
                    prefixPart = fullPath.substring(0, 8);
                    suffixPart = fullPath.substring((fullPath.length() - 8), fullPath.length());

                    fullPath = (String.valueOf((String.valueOf(prefixPart) + ellipsis + suffixPart)));
                }
                recentFilesVector.insertElementAt(fullPath, 0);
                if (recentFilesVector.size() > count) {
                    recentFilesVector.remove(count);
                    fullPathVector.remove(count);
                }
            }
            else if (fullPathVector.elementAt(0) != fullPath) {
                int value = fullPathVector.indexOf(fullPath);
                fullPathVector.remove(value);
                fullPathVector.insertElementAt(fullPath, 0);
                recentFilesVector.remove(value);
                File f = new File(fullPath);
                String fileName = f.getName();
                fullPath = fileName;
                if (fullPath.length() > 20) {

                    prefixPart = fullPath.substring(0, 8);
                    suffixPart = fullPath.substring(fullPath.length() - 8, fullPath.length());
                    fullPath = (String.valueOf(prefixPart) + ellipsis + suffixPart);
                }
                recentFilesVector.insertElementAt(fullPath, 0);
            }
        } catch (Exception e) {
           throw e;
        }
        try {
            saveToRecentFiles();
        } catch (Exception ex) {
            throw ex;
        }

    }

// Add to save vector
    protected void addToSaveVector(String fullPath) throws Exception {

        // Same most-recent-first rule as the recall list: four entries at most, with
        // fullPathSaveVector and saveVector kept index-aligned.
        int count = 4;

        try {
            if (!fullPathSaveVector.contains(fullPath)) {
                fullPathSaveVector.insertElementAt(fullPath, 0);
                File f = new File(fullPath);
                String fileName = f.getName();
                fullPath = fileName;
                if (fullPath.length() > 20) {

                    prefixPart = fullPath.substring(0, 8);
                    suffixPart = fullPath.substring((fullPath.length() - 8), fullPath.length());
                    fullPath = (String.valueOf((String.valueOf(prefixPart) + ellipsis + suffixPart)));
                }
                saveVector.insertElementAt(fullPath, 0);
                if (saveVector.size() > count) {
                    saveVector.remove(count);
                    fullPathSaveVector.remove(count);
                }
            }
            else if (fullPathSaveVector.elementAt(0) != fullPath) {
                int value = fullPathSaveVector.indexOf(fullPath);
                fullPathSaveVector.remove(value);
                fullPathSaveVector.insertElementAt(fullPath, 0);
                saveVector.remove(value);
                File f = new File(fullPath);
                String fileName = f.getName();
                fullPath = fileName;
                if (fullPath.length() > 20) {

                    prefixPart = fullPath.substring(0, 8);
                    suffixPart = fullPath.substring(fullPath.length() - 8, fullPath.length());

                    fullPath = (String.valueOf(prefixPart) + ellipsis + suffixPart);
                }
                saveVector.insertElementAt(fullPath, 0);
            }

        } catch (Exception e) {
           throw e;
        }
        try {
            saveRecentFiles();
        } catch (Exception ex) {
            throw ex;
        }

    }

//  double every backslash in the path name
    protected String fileCheck(String fullString) throws Exception {

        // Backslashes are doubled because Properties.load treats a backslash as an escape
        // character. For example C:\a\b.txt is written as C:\\a\\b.txt, which reads back as
        // C:\a\b.txt.
        String segment;
        int slashIndex = 0;
        String finalStr = "";

        try {
            while (slashIndex != -1) {
                slashIndex = fullString.indexOf("\\");
                if (slashIndex != -1) {
                    segment = fullString.substring(0, slashIndex);
                    finalStr = String.valueOf(finalStr) + segment + "\\\\";
                    fullString = fullString.substring(segment.length() + 1, fullString.length());
                }
            }
            // The text after the last backslash, or the whole string if it has none, is appended
            // unchanged.
            finalStr = String.valueOf(finalStr) + String.valueOf(fullString);

        } catch (Exception e) {
             throw e;
        }
        return finalStr;
    }

/**
 * Property change notification is disabled.
 */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }

/**
 *  Returns the applicationStates String.
 */
    protected String getApplicationStates() {
        return applicationStates;
    }

/**
 *  Returns the current operation being performed.
 */
    protected String getCurrentOperation() {
        return currentOperation;
    }

/**
 *  Returns the defaultFileName attribute for this object.
 */
    protected String getDefaultFileName() {
        return defaultFileName;
    }

/**
 *  Returns the default settings string
 */
    protected String getDefaultSettingString() throws Exception {

        // The layout here is the application state line, then one default string per module, each
        // ending with the platform line separator. recallStateFromReader reads it with the same
        // line counts as a saved file.
        StringBuffer theSettings = new StringBuffer();

        try {
            String CR = System.getProperty("line.separator");

            // Put the interface into the setupState
            theSettings.append((String.valueOf(getApplicationStates())).concat((String.valueOf(CR))));

            Enumeration theSaveRecallObjects = modulesList.elements();
            while (theSaveRecallObjects.hasMoreElements()) {

                SaveRecallObject anObj = (SaveRecallObject) theSaveRecallObjects.nextElement();
                theSettings.append(String.valueOf(anObj.defaultSettingString()).concat(String.valueOf(CR)));
            }
        } catch (Exception e) {
              throw e;
        }
        return theSettings.toString();
    }

/**
 *  Returns the default setting string for this object.
 */
    protected String getDefaultValueString() {

        return "=invalid";
    }

/**
 *  Returns the double from reader.
 */
    public double getDoubleFromReader(BufferedReader aReader) throws Exception {

        double newValue;

        try {
            String aString = getStringFromReader(aReader);

            // The literals "invalid" and "null" stand in for a missing value and read as 1 here,
            // while getIntegerFromReader reads them as 0.
            if (aString.equals("invalid") || aString.equals("null")) {
                newValue = 1;
            }
            else {
                // Any other text that is not a number makes this throw NumberFormatException,
                // which is passed on to the caller.
                newValue = (new Double(aString)).doubleValue();
            }

        }
        catch (Exception e) {
            throw e;
        }
        return newValue;
    }

/**
 *  Return the Integer from the given reader.
 */
    public int getIntegerFromReader(BufferedReader aReader) throws Exception {

        int newValue;

        try {

            String aString = getStringFromReader(aReader);

            // The literals "invalid" and "null" read as 0 here.
            if (aString.equals("invalid") || aString.equals("null")) {
                newValue = 0;
            }

            else {
                newValue = (new Integer(aString)).intValue();
            }

        }
        catch (Exception e) {
            throw e;
        }

        return newValue;
    }

/**
 *  Returns the output stream
 */
    protected OutputStream getOutputStream() throws java.io.IOException {

        OutputStream lowLevelStream = null;
        // trim only removes whitespace at the two ends of the joined path, not around the
        // separator.
        String temp = (String.valueOf(getSaveDirectory()));
        temp += SaveRecallInterface.FILE_SEPARATOR;
        temp += getSaveName();

        // Trim any tabs and spaces in path
        temp = temp.trim();

        try {
            lowLevelStream = (OutputStream) new FileOutputStream(temp);
        } catch (IOException e) {
            throw e;
        }

        return lowLevelStream;
    }

/**
 *  Return the Reader from given Input, or null if the checksum is not valid.
 */
    protected Reader getReader() throws Exception  {

        try {
            Reader lowLevelReader = null;
            String fileName = (String.valueOf(getRecallDirectory()));
            fileName += SaveRecallInterface.FILE_SEPARATOR;
            fileName += getRecallName();

            // The whole file is read first and rebuilt with CRLF line endings, because the
            // checksum is computed over that form by saveToFile.
            BufferedReader in = new BufferedReader(new FileReader(fileName));
            String data = "";
            String temp = "";
            while ((temp = in.readLine()) != null) {
                data += temp + "\r\n";
            }
            try {
                // On a checksum match a second, fresh reader is opened on the file, so the caller
                // reads from the start. On a mismatch the method returns null and leaves
                // recallSucceeds unchanged.
                if (contentValidation.isChecksumValid(data)) {
                    setRecallSucceeds(true);
                    setChecksumError(false);
                    lowLevelReader = (Reader) new FileReader(fileName);

                }
                else {
                    setChecksumError(true);
                }
            } catch (Exception e) {
                throw e;
            }

            return lowLevelReader;
        } catch (IOException e) {
            throw e;
        }
    }

/**
 *  Returns the full path directory used to recall state.
 */
    protected String getRecallDirectory() {
        return recallDirectory;
    }

/**
 *  Returns the name of the file used to recall state.
 */
    protected String getRecallName() {

        return recallName;
    }

/**
 *  Returns the name of the object responsible for persistence and Manage of the recent files list
 */
    protected String getRfFile() {
        return rfFile;
    }

/**
 *  Returns the full path directory used to save state.
 */
    protected String getSaveDirectory() {
        return saveDirectory;
    }

/**
 *  Returns the name of the file used to save state.
 */
    protected String getSaveName() {
        return saveName;
    }

/**
 * Returns the SaveRecallAppModel object for the application.
 */
    public static SaveRecallAppModel getSaveRecallAppModel() {

        // The first call creates the single shared instance, and later calls return that same
        // instance.
        if (aSaveRecallAppModel == null) {
            aSaveRecallAppModel = new SaveRecallAppModel();
        }
        return aSaveRecallAppModel;
    }

/**
 *  Return a proxy for the oscilloscope's internal save recall system
 */
    protected SaveRecallSystemInterface getSaveRecallProxy() {

        return
            ScopeProxyRegistry.getRegistry().getSaveRecallSystemProxy();
    }

/**
 *  Return the String from the given reader.
 */
    public String getStringFromReader(BufferedReader aReader) throws Exception {

        String newValue;

        try {

            String aLine = aReader.readLine();

            // Only the text after the first '=' is returned. A line with no '=' gives index -1, so
            // the whole line is returned. At end of stream readLine returns null and this throws.
            int index = aLine.indexOf("=");

            newValue = aLine.substring(index + 1);

        }
        catch (Exception e) {
            throw e;
        }

        return newValue;
    }

/**
 *  Return a vector of names.
 */
    protected Vector getSubmitPropertyNames() {
        // The value names "setup", "saveName" and "recallName" match the property names passed to
        // firePropertyChange.
        Vector myProps = new Vector();
        myProps.addElement("setup");

        myProps.addElement("saveName");
        myProps.addElement("recallName");
        return myProps;
    }

/**
 *  Returns the checksumError flag status.
 */
    protected boolean isChecksumError() {

        return checksumError;

    }

/**
 *  Returns the defaultSucceeded attribute for this object.
 */
    protected boolean isDefaultSucceeded() {
        return defaultSucceeded;
    }

/**
 *  Returns the fileExists attribute for this object.
 */
    protected boolean isFileExists() {
        return fileExists;
    }

/**
 *  Returns the includeScopeSettings attribute for this object.
 */
    protected boolean isIncludeScopeSettings() {
        return includeScopeSettings;
    }

/**
 *  Returns the recallSucceeds attribute for this object.
 */
    protected boolean isRecallSucceeds() {
        return recallSucceeds;
    }

/**
 *  Returns the recentFilesList flag status.
 */
    protected boolean isRecentFilesList() {
        return recentFilesList;
    }

/**
 *  Returns the saveSucceeds attribute for this object.
 */
    protected boolean isSaveSucceeds() {

        return saveSucceeds;
    }

/**
 *  Returns the startUpOption attribute for this object.
 */
    public boolean isStartUpOption() {
        return startUpOption;
    }

/**
 *  Read the save-recall state of the components in this window.
 */
    protected void loadRecentFiles() throws Exception {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(getRfFile());
            properties.load(fis);
            try {
                // The stored count decides how many RF.n keys are read. If it is missing or not a
                // number, up to four keys are tried.
                fileCount = Integer.parseInt(properties.getProperty("RF.RecentFiles"));
            }
            catch (Exception mfie) {
                    fileCount = 4;
            }
            // Keys are read from the highest number down to 1, because each add inserts at the
            // front. With RF.1 to RF.3 present, adding 3, 2, 1 leaves RF.1 first, as it was saved.
            for (int i = fileCount; i > 0; i--) {
                // Missing or empty keys are skipped, so gaps in the numbering are allowed.
                if (properties.getProperty("RF.".concat(String.valueOf(Integer.toString(i)))) == null || properties.getProperty("RF.".concat(String.valueOf(Integer.toString(i)))).length() == 0) {
                } else {
                    addToRecentListVector(properties.getProperty("RF.".concat(String.valueOf(Integer.toString(i)))));
                }
            }
            try {
                fis.close();
            } catch (Exception e) {
                throw e;
            }

        }
        // If the properties file does not exist it is generally the first use of the program.
        catch (FileNotFoundException fe) {
// need to create a NEW properties file
            try {
                // When the file is absent an empty one is created, and the lists stay empty.
                File f = new File(rfFile);
                f.createNewFile();
            } catch (Exception ex) {
                throw ex;
            }

        }
        catch (Exception exp) {
            try {
                // Any other failure while loading is swallowed after closing the stream. fis is
                // still null if opening it failed for a reason other than a missing file.
                fis.close();
            } catch (Exception e) {
                throw e;
            }
        }
    }

/**
 *  Read the save-recall state of the components in this window.
 */
    protected void loadRecentRecalledFiles() throws Exception {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(getRfFile());
            properties.load(fis);
            try {
                // Recall entries use the RF.r prefix with their own count key, in the same file as
                // the save entries.
                fileCount = Integer.parseInt(properties.getProperty("RF.RecalledTotalFiles"));
            }
            catch (Exception mfie) {
                fileCount = 4;
            }
            // Read from the highest number down so the front-inserting add restores the saved
            // order.
            for (int i = fileCount; i > 0; i--) {
                if (properties.getProperty("RF.r".concat(String.valueOf(Integer.toString(i)))) == null || properties.getProperty("RF.r".concat(String.valueOf(Integer.toString(i)))).length() == 0) {
                } else {
                    addToRecallVector(properties.getProperty("RF.r".concat(String.valueOf(Integer.toString(i)))));
                }
            }
            try {
                fis.close();
            } catch (Exception e) {
                throw e;
            }

        }
        // If the properties file does not exist it is generally the first use of the program.
        catch (FileNotFoundException fe) {
// need to create a NEW properties file
            try {
                File f = new File(getRfFile());
                f.createNewFile();
            } catch (Exception ex) {
                throw ex;
            }

        }
        catch (Exception exp) {
            try {
                fis.close();
            } catch (Exception e) {
                throw e;
            }
        }
    }

/**
 *  Read the save-recall state of the components in this window.
 */
    protected void loadRecentSavedFiles() throws Exception {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(getRfFile());
            properties.load(fis);
            try {
                // Save entries use the RF.s prefix with their own count key.
                fileCount = Integer.parseInt(properties.getProperty("RF.SavedTotalFiles"));
            }
            catch (Exception mfie) {
                fileCount = 4;
            }

            // Read from the highest number down so the front-inserting add restores the saved
            // order.
            for (int i = fileCount; i > 0; i--) {

                if (properties.getProperty("RF.s".concat(String.valueOf(Integer.toString(i)))) == null || properties.getProperty("RF.s".concat(String.valueOf(Integer.toString(i)))).length() == 0) {
                } else {
                    addToSaveVector(properties.getProperty("RF.s".concat(String.valueOf(Integer.toString(i)))));
                }
            }
            try {
                fis.close();
            } catch (Exception e) {
            }

        }
        // If the properties file does not exist it is generally the first use of the program.
        catch (FileNotFoundException fe) {
// need to create a NEW properties file
            try {
                File f = new File(getRfFile());
                f.createNewFile();
            } catch (Exception ex) {
                throw ex;
            }

        }
        catch (Exception ex) {
            try{
            fis.close();
            }catch(Exception e){ throw e;}
        }
    }

/**
 *  Resets to the default settings values.
 */
    protected void recallDefaultSettings() throws Exception {

        Reader lowLevelReader;
        try {
            // Defaults are built as text and recalled through the same reader path as a saved
            // file.
            lowLevelReader = new StringReader(getDefaultSettingString());
        } catch (Exception e) {
            throw e;
        }

        setCurrentOperation("Default");
        recallStateFromReader(lowLevelReader);
        setDefaultSucceeded(true);
        setCurrentOperation("None");
        try {
            lowLevelReader.close();

        }catch(java.io.IOException e){
           throw e;
        }
        firePropertyChange("setup", null, "Default");

        try {
            lowLevelReader.close();

        }catch(java.io.IOException e){
           throw e;
        }
    }

/**
 *  Perform a setup recall operation.
 */
    protected void recallFromFile() throws Exception {

        Reader lowLevelReader = null;
        String temp = "";
        String filePath = "";

        try {

            // A trailing separator is removed only when scope settings are included, since a
            // separator is added again when the path is built.
            if (isIncludeScopeSettings()) {
                temp = getRecallDirectory();
                if (temp.endsWith(SaveRecallInterface.FILE_SEPARATOR)) {
                    temp = temp.substring(0, temp.length() - 1);
                }

                setRecallDirectory(temp);

                firePropertyChange("setup", null, "");
            }
            new File((String.valueOf(getRecallDirectory())) + SaveRecallInterface.FILE_SEPARATOR + getRecallName());

                // a null reader means the checksum did not match
		recallFlag = (getReader() != null);
                if(!recallFlag)
                    return;

                lowLevelReader = getReader();

                recallStateFromReader(lowLevelReader);

            recallFlag = false;

            lowLevelReader.close();

        }
        catch (Exception e) {
            throw e;
        }
        try {

            lowLevelReader.close();
        }
        catch(java.io.IOException io){
          throw io;
        }

    }

/**
 *  Perform a setup recall operation.
 */
    protected void recallState() throws java.lang.Exception {

        try {
            File fileName = new File((String.valueOf(getRecallDirectory())) + SaveRecallInterface.FILE_SEPARATOR + getRecallName());

// Rules for recall

            // If default return
            if (getRecallName().equals("Default")) {
                setCurrentOperation("Default");

                recallDefaultSettings();
            }
            // If no file return
            else if (!aTekCommonFileValidation.isFileExists(fileName)) {
                // A missing file only sets the flag and returns, without any exception or property
                // event.
                setFileExists(false);
                 return;
            }
            else {
                setCurrentOperation("Recall");

                recallFromFile();
                setCurrentOperation("None");
                firePropertyChange("recallState", null, null);

// Attempt to recall user's setup
                if (!isChecksumError() && isIncludeScopeSettings()) {

                    // The instrument setup uses the same base name with a .set extension in the
                    // same directory. Names with no dot skip this step.
                    int suffixMark = getRecallName().lastIndexOf(".");
                    if (-1 != suffixMark) {

                        String namePrefix = getRecallName().substring(0, suffixMark);
                        try {
                            StringBuffer tmpDirectory = new StringBuffer(getRecallDirectory());
                            if (!(tmpDirectory.toString().substring((tmpDirectory.length() - 1)).equals(java.io.File.separator))) {
                                tmpDirectory.append(SaveRecallInterface.FILE_SEPARATOR);
                            }
                            String filepath = (String.valueOf(tmpDirectory) + namePrefix + ".set");

                            // send the command to the TDS
                            ScopeProxyRegistry.getRegistry().getGpibDevice().send((String.valueOf("RECALL:SETUP \"" + filepath + "\"")));

                            // Waits one second after the recall command before the caller carries
                            // on.
                            Thread.sleep(1000);

                        } catch (Exception e) {
                            // the TDS setup file does not exist, ignore the error
                            System.err.println((String.valueOf("TDS setup file: " + namePrefix + ".set" + " not found")));
                        }
                    }
                }
                firePropertyChange("setup", null, "Recall");
            }
        } catch(Exception e) {
            throw e;
        }

    }

/**
 *  Perform a setup recall operation.
 */
    protected void recallStateFromReader(Reader lowLevelReader) throws Exception {

        Enumeration theSaveRecallObjects = modulesList.elements();

        BufferedReader aReader = new BufferedReader(lowLevelReader);

        // Read the appState
        try {

            // The number of lines read must match the layout written by saveState: a header line,
            // the application state value, then two more lines before the first module section.
            String aLine;
            aLine = aReader.readLine();
            getStringFromReader(aReader);

            aLine = aReader.readLine();
            aLine = aReader.readLine();

            while (theSaveRecallObjects.hasMoreElements()) {

                SaveRecallObject anObj = (SaveRecallObject) theSaveRecallObjects.nextElement();
                if (anObj != null) {
                    // Each module reads its own section, followed by two separator lines. Changing
                    // what a module writes in saveToStream shifts every later section.
                    anObj.recallFromReader(aReader);
                    try {
                        aLine = aReader.readLine();
                        aLine = aReader.readLine();
                    }catch(java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Closing the BufferedReader also closes the underlying reader.
            aReader.close();

        }
        catch (Exception e) {
            throw e;
        }
    }

/**
 * Listener removal is disabled.
 */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

/**
 * Remove the specified PropertyChangeListener from the update set.
 */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChange.removePropertyChangeListener(propertyName, listener);
    }

/**
 *  Returns the lines of the recent-files file that belong to the recent-files list when
 *  keepRecent is true, or to the save and recall lists otherwise.
 */
    private String keptEntries(boolean keepRecent) throws IOException {
        StringBuffer kept = new StringBuffer();
        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader(getRfFile()));
        } catch (FileNotFoundException fe) {
            return "";
        }
        try {
            String line;
            while ((line = in.readLine()) != null) {
                boolean recent = line.startsWith("RF.RecentFiles=") || (line.length() > 3 && line.startsWith("RF.") && Character.isDigit(line.charAt(3)));
                if (line.length() > 0 && recent == keepRecent) {
                    kept.append(line).append("\r\n");
                }
            }
        } finally {
            in.close();
        }
        return kept.toString();
    }

/**  Save the recent files on the machine.
 *
 */
    protected void saveRecentFiles() throws Exception {

        // Save and recall lists share one file; their entries are replaced on each call and the
        // recent-files entries already in the file are kept.
        int saveVectorSize = fullPathSaveVector.size();
        int recallVectorSize = fullPathRecallVector.size();
        StringBuffer sb = new StringBuffer();

        if (saveVectorSize > 0) {
            // More than four entries are cut back to fileCount, the value last set by a load.
            if (saveVectorSize > 4) {
                saveVectorSize = fileCount;
            }
            sb.append("RF.SavedTotalFiles=").append(Integer.toString(saveVectorSize)).append("\r\n");
            for (int i = 0; i < saveVectorSize; i++) {

                // Keys are numbered from 1 in list order, so RF.s1 is the most recent entry.
                sb.append("RF.s").append(Integer.toString(i + 1)).append("=").append(fileCheck(((String) fullPathSaveVector.elementAt(i)))).append("\r\n");
            }
        }
        if (recallVectorSize > 0) {
            if (recallVectorSize > 4) {
                recallVectorSize = fileCount;
            }
            sb.append("RF.RecalledTotalFiles=").append(Integer.toString(recallVectorSize)).append("\r\n");
            for (int i = 0; i < recallVectorSize; i++) {
                sb.append("RF.r").append(Integer.toString(i + 1)).append("=").append(fileCheck(((String) fullPathRecallVector.elementAt(i)))).append("\r\n");
            }
        }

        sb.append(keptEntries(true));

        try {
            fos = new FileOutputStream(rfFile);
            String fileContent = sb.toString();
            fos.write(fileContent.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            fos.close();
            throw e;
        }
    }

/**
 *  Perform a setup save operation.
 */
    protected void saveState() throws java.lang.Exception {

        // The saved file has this layout: the application state line, then each module's stream
        // output followed by CRLF. saveToFile then appends a checksum section.
        Enumeration theSaveRecallObjects = modulesList.elements();
        String fileName = "";
        setCurrentOperation("Save");

        try {
            OutputStream lowLevelStream = getOutputStream();
            DataOutputStream aStream = new DataOutputStream(lowLevelStream);

            // Save the main application context
            String appInfo = getApplicationStates();

            // writeBytes keeps only the low byte of each char, so text outside single-byte
            // characters changes when saved.
            aStream.writeBytes((String.valueOf(appInfo).concat("\r\n")));

            // Cycle through all registered parties
            while (theSaveRecallObjects.hasMoreElements()) {

                SaveRecallObject anObj = (SaveRecallObject) theSaveRecallObjects.nextElement();

                if (anObj != null) {
                    anObj.saveToStream(aStream);
                    aStream.writeBytes("\r\n");
                }
            }

            aStream.flush();
            lowLevelStream.flush();

            firePropertyChange("setup", null, "Save");
            // The stream must be closed before saveToFile reopens the file to read it back and
            // append to it.
            aStream.close();
            lowLevelStream.close();
        } catch (IOException e) {
            throw e;
        }

        try {

            saveToFile();

        } catch (Exception e) {
            throw e;
        }

        if (isIncludeScopeSettings()) {

                try {
                    fileName = getSaveName();
                    // A save name without a dot makes substring throw here. That is caught below,
                    // and only the instrument setup is skipped.
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    StringBuffer tmpDirectory = new StringBuffer(getSaveDirectory());
                    if (!(tmpDirectory.toString().substring((tmpDirectory.length() - 1)).equals(java.io.File.separator))) {
                        tmpDirectory.append(File.separator);
                    }
                    getSaveRecallProxy().saveSetup((String.valueOf(tmpDirectory) + fileName + ".set"));
                } catch (Exception e) {
                    System.err.println((String.valueOf("failed to save TDS setup file: " + fileName + ".set")));
                } finally {
                    // The operation is reset to "None" whether or not the instrument save
                    // succeeded.
                    setCurrentOperation("None");
                }
        }
    }

/**
 *  Perform a setup save operation.
 */
    protected void saveToFile() throws Exception {

        Reader lowLevelReader = null;
        ByteArrayInputStream anInputStream = null;
        BufferedReader in = null;
        BufferedWriter bw = null;

        if (isIncludeScopeSettings()) {
            String temp = getSaveDirectory();
            // A trailing separator is removed so that adding FILE_SEPARATOR below does not double
            // it.
            if (temp.endsWith(SaveRecallInterface.FILE_SEPARATOR)) {
                temp = temp.substring(0, temp.length() - 1);
            }
            setSaveDirectory(temp);
        }

        try {
            lowLevelReader = null;
            StringBuffer fileContent = new StringBuffer();
            String tempr = "";

            String fileName = (String.valueOf(getSaveDirectory()));
            fileName += SaveRecallInterface.FILE_SEPARATOR;
            fileName += getSaveName();

            in = new BufferedReader(new FileReader(fileName.trim()));

            // The file is read back with CRLF endings so its checksum matches the form getReader
            // rebuilds when recalling.
            while ((tempr = in.readLine()) != null) {
                fileContent.append(tempr).append("\r\n");
            }

            in.close();

            // Getting the checksum value for the fileContent
            String data = fileContent.toString();
            // The last CRLF is dropped before the checksum is computed. An empty file makes this
            // substring throw.
            data = data.substring(0, data.length() - 2);

            long saveFileValue = contentValidation.getChecksum(data);

            // the file written in the append mode
            bw = new BufferedWriter(new FileWriter(fileName.trim(), true));

            //Write the Checksum details to be used for file validation
            String header = "[Checksum]\r\n";
            String label = "Checksum=";
            bw.write(header, 0, header.length());
            bw.write(label, 0, label.length());
            String text = (new Long(saveFileValue)).toString();
            bw.write(text, 0, text.length());

            bw.flush();
            bw.close();

            setSaveSucceeds(true);
        } catch (Exception e) {
            throw e;
        }
        try {
            // lowLevelReader and anInputStream are always null here, so the first close throws
            // NullPointerException. That exception is caught, and the remaining closes are never
            // reached.
            lowLevelReader.close();
            anInputStream.close();
            in.close();
            bw.close();
        }
        catch (NullPointerException ne) { // do nothing for nullpointer exception
        }

    }

/**  Save the recent files on the machine.
 *
 */
    protected void saveToRecentFiles() throws Exception {

        int recentFilesVectorSize = fullPathVector.size();
        StringBuffer sb = new StringBuffer();

        if (recentFilesVectorSize > 0) {
            // More than four entries are cut back to fileCount, the value last set by a load.
            if (recentFilesVectorSize > 4) {
                recentFilesVectorSize = fileCount;
            }
            sb.append("RF.RecentFiles=").append(Integer.toString(recentFilesVectorSize)).append("\r\n");
            for (int i = 0; i < recentFilesVectorSize; i++) {

                sb.append("RF.").append(Integer.toString(i + 1)).append("=").append(fileCheck(((String) fullPathVector.elementAt(i)))).append("\r\n");
            }
        }

        sb.append(keptEntries(false));

        try {
            // RF.RecentFiles and the RF.n keys are rewritten, and the other entries already in
            // the file are kept.
            fos = new FileOutputStream(getRfFile());
            String fileContent = sb.toString();
            fos.write(fileContent.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            fos.close();
            throw e;
        }

    }

/**
 *   Sets the applicationStates attribute for this object.
 */
    protected void setApplicationStates(String newApplicationStates) {
        applicationStates = newApplicationStates;
    }

/**
 *  Checksum Error flag
 */
    protected void setChecksumError(boolean newChecksumError) {

        checksumError = newChecksumError;

    }

/**
 * set the current operation being performed.
 */
    protected void setCurrentOperation(String newCurrentOperation) {
        currentOperation = newCurrentOperation;
    }

/**
 *  Sets the defaultFileName attribute for this object.
 */
    protected void setDefaultFileName(String newDefaultFileName) {
        defaultFileName = newDefaultFileName;
    }

/**
 *  Sets the defaultSucceeded attribute for this object.
 */
    protected void setDefaultSucceeded(boolean newDefaultSucceeded) {

        defaultSucceeded = newDefaultSucceeded;
    }

/**
 *   Set fileExists attribute for this object.
 */
    protected void setFileExists(boolean newFileExists) {
        fileExists = newFileExists;
    }

/**
 *  Sets the includeScopeSettings attribute for this object.
 */
    protected void setIncludeScopeSettings(boolean newIncludeScopeSettings) {
        includeScopeSettings = newIncludeScopeSettings;
    }

/**
 *  Sets the full path directory used to recall state.
 */
    protected void setRecallDirectory(String newRecallDirectory) {
        recallDirectory = newRecallDirectory;
    }

/**
 *  Sets the name of the setup file used to recall from
 */
    protected void setRecallName(String newRecallName) {
        recallName = newRecallName;
    }

/**
 *  Sets the recallSucceeds attribute for this object.
 */
    protected void setRecallSucceeds(boolean newRecallSucceeds) {
        recallSucceeds = newRecallSucceeds;
    }

/**
 *  Sets the recentFilesList flag.
 */
    public void setRecentFilesList(boolean newRecentFilesList) {
        recentFilesList = newRecentFilesList;
    }

/**
 *  Sets the name of the object responsible for persistence and Manage of the recent files list
 */
    protected void setRfFile(String newRfFile) {
        rfFile = newRfFile;
    }

/**
 *  Sets the full path directory used to save state.
 */
    protected void setSaveDirectory(String newSaveDirectory) {
        saveDirectory = newSaveDirectory;
    }

/**
 *  Sets the name of the setup file used to save to.
 */
    protected void setSaveName(String newSaveName) {
        saveName = newSaveName;
    }

/**
 *  Sets the saveSucceeds attribute for this object.
 */
    protected void setSaveSucceeds(boolean newSaveSucceeds) {

        saveSucceeds = newSaveSucceeds;
    }

/**
 *  Sets the startUpOption attribute for this object with boolean variable
 */
    public void setStartUpOption(boolean newStartUpOption) {
        startUpOption = newStartUpOption;
    }

/**
 *  Return a vector of names.
 */
    protected Vector submitPropertyNames() {
        Vector myProps = getSubmitPropertyNames();
        // Adds "setupDirectory" to the base names on every call, because getSubmitPropertyNames
        // builds a new list each time.
        myProps.addElement("setupDirectory");
        return myProps;
    }
}
