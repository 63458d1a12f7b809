/*
 * Gives file-name checks and helpers for saving settings files through one lazily created shared
 * instance. Most methods lower-case the name before working on it. Callers combine the checks for
 * extension, invalid characters, length, hidden files, writability and drive presence with
 * createDirectory and the overwrite confirmation dialog.
 */
package tek.util;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TekCommonFileValidation {

	private static TekCommonFileValidation aTekCommonFileValidation = null;

	private TekCommonFileValidation(){
	}

	/**
	 * Only the part after the last backslash is shown in the dialog, for example
	 * "C:\\Sets\\Run.SET" becomes "run.set". Closing the dialog counts as no.
	 */
	public boolean canOverwrite(String fName)
	{
		fName = fName.substring(fName.lastIndexOf("\\") + 1, fName.length());
		fName = fName.toLowerCase();
		int y = JOptionPane.showConfirmDialog(null, ("File " + fName + " already exists - overwrite settings ?"), "Save", JOptionPane.YES_NO_OPTION);

		if(y == JOptionPane.YES_OPTION)
		{
			return true;
		}

		return false;
	}

	/**
	 * File.canWrite is false for a file that does not exist yet, as well as for a read-only one.
	 */
	public boolean canWrite(String fName)
	{
		fName = fName.toLowerCase();
		File tempFileName = new File(fName);

		if(tempFileName.canWrite())
			return true;

		return false;
	}

	/**
	 * The parent directories are created only when the file itself is missing. A file with no
	 * parent path makes new File(null) throw, and that exception is printed rather than passed on.
	 */
	public void createDirectory(File file)
	{
		if (! file.exists())
		{
			try {
				File dir = new File(file.getParent());
				dir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return;
	}

	public void createDirectory(String fileName)
	{
		fileName = fileName.toLowerCase();
		File file = new File(fileName);
		if (! file.exists())
		{
			try {
				File dir = new File(file.getParent());
				dir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return;
	}

	/**
	 * Replaces the text from the last dot onward with the extension, for example "Run.TXT" and
	 * ".set" give "run.set". The extension is appended as given, so it must include its own dot.
	 */
	public String fileWithExtension(String fName, String extnName)
	{
		fName = fName.toLowerCase();
		extnName = extnName.toLowerCase();

		//logic to append the extension
		if(fName.lastIndexOf(".") != -1){
			 fName = fName.substring(0, (fName.lastIndexOf(".")));
		}
			fName = fName + extnName;

		return fName;
	}

	public String fileWithoutExtension(String fName)
	{
		fName = fName.toLowerCase();

		//logic to strip the extension
		if(fName.lastIndexOf(".") != -1){
			 fName = fName.substring(0, (fName.lastIndexOf(".")));
		}
		return fName;
	}

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static TekCommonFileValidation getTekCommonFileValidation()
	{
		if (aTekCommonFileValidation == null)
			aTekCommonFileValidation = new TekCommonFileValidation();
		return aTekCommonFileValidation ;
	}

	public boolean hasExtension(String fName)
	{
		fName = fName.toLowerCase();
		boolean returnFlag = false;
		if(fName.lastIndexOf(".") == -1)
		{
			returnFlag = false;
		}
		else
		{
			returnFlag = true;
		}
		return returnFlag;
	}

	/**
	 * For example, with a backslash separator "c:\\sets\\a?b.set" is cut to "a?b.set", and '?'
	 * makes the result true. A drive colon before the last separator is cut away and not reported.
	 */
	public boolean hasInvalidChar(String fileName) throws Exception
	{
		fileName = fileName.toLowerCase();
		boolean returnFlag = false;
		try{
		 fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1, fileName.length());

		  String[] check = {"|", ":", "/", ",", "<", ">", "*", "\"", "?"};
		 for (int k = 0; k < check.length; k++)
		 {
			// The startsWith and endsWith checks are already covered by indexOf. Only the part
			// after the last file separator is examined.
			if (fileName.indexOf(check[k]) != -1 ||	fileName.startsWith(check[k]) || fileName.endsWith(check[k]))
			{
				returnFlag = true;
			}
		}
		return returnFlag;
		}
		 catch(Exception e) {
				throw e;
		}
	}

	public boolean isFileExists(File tempFileName)
	{
		boolean returnFlag = false;
		if(tempFileName.exists())
		{
			returnFlag = true;
		}
		else
		{
			returnFlag = false;
		}
		return returnFlag;
	}

	/**
	 * A length equal to the limit is valid: 8 characters with desiredLength 8 gives true.
	 */
	public boolean isFileNameLengthValid(String fName, int desiredLength)
	{
		fName = fName.toLowerCase();
		boolean returnFlag = false;

		int stringLength = fName.length();
		if(stringLength > desiredLength)
			returnFlag = false;
		else
			returnFlag = true;

		return returnFlag;
	}

	public boolean isHidden(String fName)
	{
		fName = fName.toLowerCase();
		boolean returnFlag = false;

		File tempFileName = new File(fName);

		if(tempFileName.isHidden())
		{
			returnFlag = true;
		}
		else
		{
			returnFlag = false;
		}
		return returnFlag;
	}

	/**
	 * Case-insensitive suffix test: "RUN.SET" with ".set" gives true.
	 */
	public boolean isValidExtension(String fName, String extnName)
	{
		fName = fName.toLowerCase();
		extnName = extnName.toLowerCase();
		boolean returnFlag = false;

		if(fName.endsWith(extnName))
			returnFlag = true;

		else
			returnFlag = false;
		return returnFlag;
	}


	/**
	 * Keeps the text up to one character after the first colon, so "c:\\sets\\a.set" becomes
	 * "c:\\", and compares it with the lower-cased root names. A name ending right after its
	 * colon, such as "c:", throws, and the exception is rethrown to the caller.
	 */
	public boolean withinAvailableDrives(String driveName) throws Exception
	{
		driveName = driveName.toLowerCase();
		boolean returnFlag = false;
		try{
		driveName = driveName.substring(0, driveName.indexOf(":") + 2);

		File[] availableDrives = File.listRoots();
		Vector v = new Vector();
		for (int i = 0; i <= availableDrives.length - 1; i++)
		{
			v.addElement(availableDrives[i].toString().toLowerCase());
		}

		if (v.contains(driveName.toLowerCase()))
			returnFlag = true;
		return returnFlag;
		}catch(Exception e) {
				throw e;
		}
	}
}
