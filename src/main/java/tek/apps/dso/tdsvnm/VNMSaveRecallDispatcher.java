package tek.apps.dso.tdsvnm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.util.ContentValidation;
import tek.util.RemoteVariableDispatcher;
import tek.util.SaveRecallDispatcher;
import tek.util.TekCommonFileValidation;

/**
 * Saves the application's setup to an .ini file and recalls it, or recalls the default setup.
 * The file holds the properties of every SaveRecallObjectInterface of the application followed
 * by a [Checksum] section over them; a file whose checksum does not match is not recalled. The
 * outcome of each step is announced under the names of SaveRecallInterface ("saveSucceeds",
 * "invalidExtention", ...). Remotely, "setup" = Save, Recall or Default runs the same steps.
 */
public class VNMSaveRecallDispatcher extends SaveRecallDispatcher {

	/**
	 * Created on the first getVNMSaveRecallDispatcher call. The constructor is protected, so other
	 * classes go through that method.
	 */
	private static VNMSaveRecallDispatcher aVNMSaveRecallDispatcher = null;

	private TekCommonFileValidation tekValidator = TekCommonFileValidation
			.getTekCommonFileValidation();

	/**
	 * Save and recall directories start at the same default and are set separately.
	 */
	private String saveDirectoryName = DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY;

	/**
	 * Null until a valid name is accepted. Before that, saveState throws NullPointerException when
	 * it builds the file.
	 */
	private String saveFileName;

	private String recallDirectoryName = DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY;

	private String recallFileName;

	protected VNMSaveRecallDispatcher() {
		super();
		// As ErrorNotifier: remote control exists only when the scope runs the application as a
		// programmable.
		if (System.getProperties().getProperty("tekProgrammable") != null)
			RemoteVariableDispatcher.getDispatcher().addProgrammable(this);
	}

	public static VNMSaveRecallDispatcher getVNMSaveRecallDispatcher() {
		if (aVNMSaveRecallDispatcher == null)
			aVNMSaveRecallDispatcher = new VNMSaveRecallDispatcher();
		return aVNMSaveRecallDispatcher;
	}

	public String getSaveDirectory() {
		return saveDirectoryName;
	}

	public void setSaveDirectoryName(String saveDirectoryName) {
		this.saveDirectoryName = saveDirectoryName;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	/**
	 * Takes the name if it is valid, adding ".ini" when it has no extension. Otherwise the name is
	 * kept and one of "invalidLength" (more than 50 characters), "invalidCharacters",
	 * "invalidExtention" (not .ini) or "permissionDenied" (a read-only file) is fired.
	 */
	public void setSaveFileName(String saveFileName) {
		try {
			// Checks run in this order, and only the first failure is fired. For example, a
			// 60-character name with bad characters reports only invalidLength.
			if (!tekValidator.isFileNameLengthValid(saveFileName, 50)) {
				firePropertyChange(INVALID_LENGTH, null, INVALID_LENGTH_MESSAGE);
			} else if (tekValidator.hasInvalidChar(saveFileName)) {
				firePropertyChange(INVALID_CHARACTERS, null, INVALID_CHARACTERS_MESSAGE);
			} else if (tekValidator.hasExtension(saveFileName)
					&& !tekValidator.isValidExtension(saveFileName, VALID_EXTENTION)) {
				firePropertyChange(INVALID_EXTENTION, null, INVALID_EXTENTION_MESSAGE);
			} else {
				// A name without an extension gets ".ini": "setup1" becomes "setup1.ini".
				if (!tekValidator.hasExtension(saveFileName)) {
					saveFileName = saveFileName + VALID_EXTENTION;
				}
				// Checked against the current save directory. Changing the directory later does
				// not recheck the name.
				File file = new File(saveDirectoryName, saveFileName);
				// A new file passes; only an existing read-only file is refused.
				if (file.exists() && !file.canWrite()) {
					firePropertyChange(ACCESS_DENIED, null, ACCESS_DENIED_MESSAGE);
				} else {
					this.saveFileName = saveFileName;
					// The stored name includes any added extension, and listeners receive that
					// full name.
					firePropertyChange(SAVE_NAME, null, saveFileName);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getRecallDirectoryName() {
		return recallDirectoryName;
	}

	public void setRecallDirectoryName(String recallDirectoryName) {
		this.recallDirectoryName = recallDirectoryName;
	}

	/**
	 * @return null until a name was set
	 */
	public String getRecallFileName() {
		return recallFileName;
	}

	/**
	 * Takes "Default" as it is, any other valid name with ".ini" added when it has no extension.
	 * Otherwise the name is kept and "invalidCharacters" or "invalidExtention" is fired.
	 */
	public void setRecallFileName(String recallFileName) {
		try {
			// "Default" skips every check and gets no extension. A null name throws here, and the
			// catch below prints it.
			if (!recallFileName.equals(DEFAULT)) {
				// Unlike the save name, there is no length check and no file check here. A missing
				// file is found only by recallState.
				if (tekValidator.hasInvalidChar(recallFileName)) {
					firePropertyChange(INVALID_CHARACTERS, null, INVALID_CHARACTERS_MESSAGE);
					return;
				}
				if (!tekValidator.hasExtension(recallFileName)) {
					recallFileName = recallFileName + VALID_EXTENTION;
				} else if (!tekValidator.isValidExtension(recallFileName, VALID_EXTENTION)) {
					firePropertyChange(INVALID_EXTENTION, null, INVALID_EXTENTION_MESSAGE);
					return;
				}
			}
			this.recallFileName = recallFileName;
			firePropertyChange(RECALL_NAME, null, recallFileName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * The remote "saveName" and "recallName" name the files of the remote "setup" commands.
	 */
	public String getSaveName() {
		return getSaveFileName();
	}

	public void setSaveName(String saveName) {
		setSaveFileName(saveName);
	}

	public String getRecallName() {
		return getRecallFileName();
	}

	public void setRecallName(String recallName) {
		setRecallFileName(recallName);
	}

	/**
	 * Writes the properties of all participants to the save file, then a checksum over them.
	 */
	public void saveState() throws Exception {
		// Every participant writes into one Properties. If two participants use the same key, the
		// later one in getParticipants wins.
		Properties setupProperties = new Properties();
		Enumeration participants = getParticipants().elements();
		while (participants.hasMoreElements()) {
			((SaveRecallObjectInterface) participants.nextElement()).setProperties(setupProperties);
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		setupProperties.store(buffer, "TDSVNM");
		// Properties.store writes ISO-8859-1, so the string matches the file bytes one for one and
		// the checksum covers exactly what is written.
		String data = buffer.toString("ISO-8859-1");
		// The checksum covers everything before this section. store writes a timestamp comment, so
		// the checksum changes from save to save.
		data = data + NEW_LINE + "[Checksum]" + NEW_LINE + "Checksum="
				+ ContentValidation.getContentValidation().getChecksum(data) + NEW_LINE;

		// FileOutputStream truncates an existing file, so a save overwrites it whole.
		FileOutputStream out = new FileOutputStream(new File(saveDirectoryName, saveFileName));
		try {
			out.write(data.getBytes("ISO-8859-1"));
		} finally {
			out.close();
		}
		// Fired only after the file is closed. Any earlier exception skips it and propagates to
		// the caller.
		firePropertyChange(SAVE_SUCCEEDS, null, SAVE_MESSAGE);
	}

	/**
	 * Recalls the recall file: "iniFile" if it does not exist, "chkResult" if its checksum does not
	 * match (nothing is recalled then), else every participant loads it and "recallSucceeds" is
	 * fired.
	 */
	public void recallState() throws Exception {
		// setRecallFileName must have set a name first; with a null name this throws
		// NullPointerException.
		File file = new File(recallDirectoryName, recallFileName);
		if (!file.exists()) {
			firePropertyChange(INI_FILE, null, NOT_FOUND);
			return;
		}
		// The whole file is read into memory; its length is cast to int.
		byte[] bytes = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(bytes);
		} finally {
			in.close();
		}
		String data = new String(bytes, "ISO-8859-1");
		boolean isChecksumValid;
		// Any exception from the check counts as an invalid checksum, so nothing is loaded.
		try {
			isChecksumValid = ContentValidation.getContentValidation().isChecksumValid(data);
		} catch (Exception ex) {
			isChecksumValid = false;
		}
		if (!isChecksumValid) {
			firePropertyChange(CHK_RESULT, null, SAVE_RECALL_INVALID_CHECKSUM);
			return;
		}
		Properties setupProperties = new Properties();
		// Only the text before "[Checksum]" is parsed, so the checksum line never becomes a
		// property.
		setupProperties.load(new ByteArrayInputStream(data.substring(0,
				data.indexOf("[Checksum]")).getBytes("ISO-8859-1")));
		// Participants load in getParticipants order.
		loadParticipants(setupProperties);
		firePropertyChange(RECALL_SUCCEEDS, null, RECALL_MESSAGE);
	}

	/**
	 * Every participant loads its default properties.
	 */
	public void recallDefaultState() throws Exception {
		// Defaults go through the same loadParticipants path as a recalled file.
		Properties defaultProperties = new Properties();
		Enumeration participants = getParticipants().elements();
		while (participants.hasMoreElements()) {
			((SaveRecallObjectInterface) participants.nextElement())
					.setDefaultProperties(defaultProperties);
		}
		loadParticipants(defaultProperties);
		firePropertyChange(DEFAULT_SUCCEEDS, null, DEFAULT_MESSAGE);
	}

	/**
	 * Every participant gets the whole Properties and picks out its own keys.
	 */
	private void loadParticipants(Properties setupProperties) {
		Enumeration participants = getParticipants().elements();
		while (participants.hasMoreElements()) {
			((SaveRecallObjectInterface) participants.nextElement())
					.loadProperties(setupProperties);
		}
	}

	/**
	 * The objects whose settings make the setup. The measurements controller comes first: its
	 * recall selects the measurement, which resets parts of the bus configuration that the
	 * configurations after it then recall.
	 */
	protected Vector getParticipants() {
		VNMApp app = VNMApp.getApplication();
		// A fresh Vector on each call, built from the application's current objects.
		Vector participants = new Vector();
		participants.addElement(app.getMeasurementsController());
		participants.addElement(app.getCommonConfiguration());
		participants.addElement(app.getPreferencesConfiguration());
		participants.addElement(app.getTriggerSetupConfiguration());
		participants.addElement(app.getWakeupTimeConfiguration());
		return participants;
	}
}
