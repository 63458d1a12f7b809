package tek.apps.dso.tdsvnm.constants;

import java.io.File;

/**
 * The folders and files the application works with, all under the working directory.
 */
public interface DefaultValues {

	/** Program folder; the ATM-1 licence file reg.dat is kept here. */
	public static final String DEFAULT_VNM_PROG_DIRECTORY = System.getProperty("user.dir");

	/**
	 * Every folder follows user.dir, so it moves with the directory the application is started
	 * from.
	 */
	public static final String DEFAULT_IMAGES_DIRECTORY = DEFAULT_VNM_PROG_DIRECTORY
			+ File.separator + "images";

	public static final String DEFAULT_SAVE_RECALL_DIRECTORY = DEFAULT_VNM_PROG_DIRECTORY
			+ File.separator + "SaveRecall";

	public static final String DEFAULT_REPORTS_DIRECTORY = DEFAULT_VNM_PROG_DIRECTORY
			+ File.separator + "Reports";

	public static final String DEFAULT_TEMP_DIRECTORY = DEFAULT_VNM_PROG_DIRECTORY
			+ File.separator + "temp";

	/**
	 * Help file kept under the Help folder of the program folder.
	 */
	public static final String DEFAULT_VNM_HELP_FILE_PATH = DEFAULT_VNM_PROG_DIRECTORY
			+ File.separator + "Help" + File.separator + "TDSVNM.chm";
}
