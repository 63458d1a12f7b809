/*
 * Exercises the dispatcher without the UI. getParticipants is overridden to return only this
 * test's CommonConfiguration, so saving and recalling touch that one object. Listeners on four
 * property names record each name in the order it fires, and the tests assert on those positions.
 * Each test gets a fresh temporary folder for both saving and recalling, which is emptied and
 * removed afterwards.
 */
package tek.apps.dso.tdsvnm;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tek.apps.dso.tdsvnm.data.CommonConfiguration;

/**
 * Setup files: a saved setup is recalled, a file changed since it was saved or a missing file is
 * not, and a name not ending in .ini is refused.
 */
public class VNMSaveRecallDispatcherTest {

    private final CommonConfiguration config = new CommonConfiguration();
    /**
     * Holds only the four listened names, so the indexes asserted below count just those events.
     */
    private final List events = new ArrayList();
    private VNMSaveRecallDispatcher dispatcher;
    private File dir;

    @Before
    public void setUp() throws Exception {
        dispatcher = new VNMSaveRecallDispatcher() {
            protected Vector getParticipants() {
                Vector participants = new Vector();
                participants.addElement(config);
                return participants;
            }
        };
        String[] names = { "iniFile", "chkResult", "recallSucceeds", "invalidExtention" };
        for (int i = 0; i < names.length; i++) {
            dispatcher.addPropertyChangeListener(names[i], new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    events.add(evt.getPropertyName());
                }
            });
        }
        dir = Files.createTempDirectory("setup").toFile();
        dispatcher.setSaveDirectoryName(dir.getPath());
        dispatcher.setRecallDirectoryName(dir.getPath());
    }

    @After
    public void tearDown() {
        // Deletes only the folder's direct entries before the folder itself.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
    }

    @Test
    public void savedSetupIsRecalledUnlessChanged() throws Exception {
        config.setBus1Source("Ch3");
        dispatcher.setSaveFileName("run1");
        // A bare name gets .ini appended.
        assertEquals("run1.ini", dispatcher.getSaveFileName());
        dispatcher.saveState();

        config.setBus1Source("Ch4");
        dispatcher.setRecallFileName("run1.ini");
        dispatcher.recallState();
        assertEquals("Ch3", config.getBus1Source());
        // The save fires none of the four names, so the recall's success is the first event.
        assertEquals("recallSucceeds", events.get(0));

        File file = new File(dir, "run1.ini");
        String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        FileOutputStream out = new FileOutputStream(file);
        // Changes the saved Ch3 to Ch2 in the file. The recall then fires chkResult and leaves the
        // configuration at Ch3.
        out.write(text.replace("Ch3", "Ch2").getBytes("ISO-8859-1"));
        out.close();
        dispatcher.recallState();
        assertEquals("chkResult", events.get(1));
        assertEquals("Ch3", config.getBus1Source());

        // A name never saved in the folder: the recall reports it through iniFile.
        dispatcher.setRecallFileName("absent");
        dispatcher.recallState();
        assertEquals("iniFile", events.get(2));
    }

    @Test
    public void nameWithAnotherExtensionIsRefused() {
        dispatcher.setSaveFileName("good.ini");
        dispatcher.setSaveFileName("bad.txt");
        assertEquals("invalidExtention", events.get(0));
        // The refused name fires invalidExtention and leaves the earlier accepted name in place.
        assertEquals("good.ini", dispatcher.getSaveFileName());
    }
}
