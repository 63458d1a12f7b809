package tek.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Sends System.out and System.err to a log file.
 */
public class SysOutRedirect {

private SysOutRedirect() {
	super();
}
/**
 * Creates (or empties) the file and makes it the target of System.out and System.err.
 */
public static void start(String fileName) throws IOException {
	// Autoflush on, so each println reaches the file at once.
	PrintStream aStream = new PrintStream(new FileOutputStream(fileName), true);
	System.setOut(aStream);
	// Both streams share one file, so their lines interleave in call order.
	System.setErr(aStream);
}
}
