package tek.tds.proxies;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tek.api.gpib.GpibDevice;

/**
 * HorizontalSystemProxy sets and reads back settings of the simulated scope, whose headers it
 * sends in short and long forms.
 */
public class HorizontalSystemProxyTest {

	@Rule
	public TemporaryFolder scopeFolder = new TemporaryFolder();

	private HorizontalSystemProxy horizontal;

	@Before
	public void connectScope() {
		System.setProperty("tek.gpib.scope", scopeFolder.getRoot().getPath());
		horizontal = new HorizontalSystemProxy(new GpibDevice());
	}

	@Test
	public void recordLengthAndRecordStartAreKeptApart() {
		horizontal.setRecordLength(10000);
		horizontal.setRecordstart(2.5E-4);

		assertEquals(10000, horizontal.getRecordLength());
		assertEquals(2.5E-4, horizontal.getRecordstart(), 0.0);
	}

	@Test
	public void triggerPositionSetInLongFormIsReadInShortForm() {
		horizontal.setTriggerPosition(23);

		assertEquals(23, horizontal.getTriggerPosition());
	}
}
