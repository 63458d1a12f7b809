package tek.apps.dso.proxies;

import java.util.Vector;

/**
 * Contract for the scope's file system.
 */
public interface FileSystemInterface {
	public void setCwd(String dirpath);

	/**
	 * Lists the working directory set through setCwd.
	 */
	public Vector getDir();
}
