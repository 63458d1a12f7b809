package tek.apps.dso;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tek.apps.dso.tdsvnm.VNMApp;

/**
 * The licence check of TDSApplication's start, as VNMApp answers it: with the application check
 * on, VNMApp.isAppPermanent asks the scope for the option key, which the simulated scope never has.
 */
public class TDSApplicationTest {

	@Rule
	public TemporaryFolder scopeFolder = new TemporaryFolder();

	/**
	 * Thrown in place of the program's exit. VNMApp.terminateApplication catches it, so the exit
	 * is also recorded.
	 */
	static class ExitTrapped extends SecurityException {
	}

	private volatile boolean exited = false;
	private PrintStream oldOut;
	private ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void trapExit() {
		System.setProperty("tek.gpib.scope", scopeFolder.getRoot().getPath());
		oldOut = System.out;
		System.setOut(new PrintStream(log, true));
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				exited = true;
				throw new ExitTrapped();
			}

			public void checkPermission(Permission perm) {
			}
		});
	}

	@After
	public void restore() throws Exception {
		System.setSecurityManager(null);
		System.setOut(oldOut);
		setAppCheckEnabled(false);
	}

	private static void setAppCheckEnabled(boolean enabled) throws Exception {
		Field aField = VNMApp.class.getDeclaredField("isAppCheckEnabled");
		aField.setAccessible(true);
		aField.setBoolean(null, enabled);
	}

	@Test
	public void startEndsWithoutTheOptionKey() throws Exception {
		setAppCheckEnabled(true);
		try {
			new VNMApp().initializeProxies();
		} catch (ExitTrapped expected) {
		}
		assertTrue("the start went on without an option key", exited);
		assertTrue(log.toString(), log.toString().indexOf("no permanent option key") >= 0);
	}

	@Test
	public void startGoesOnWithoutTheApplicationCheck() throws Exception {
		setAppCheckEnabled(false);
		new VNMApp().initializeProxies();
		assertFalse(log.toString(), exited);
	}
}
