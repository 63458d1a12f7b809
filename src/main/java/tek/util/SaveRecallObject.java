package tek.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;

/**
 * A module whose settings are written to and read back from a setup file, one section each.
 */
public interface SaveRecallObject {
public String defaultSettingString();
/**
 * Reads this object's own section of the setup file.
 */
public void recallFromReader(BufferedReader aReader);
public void saveToStream(DataOutputStream aStream);
}
