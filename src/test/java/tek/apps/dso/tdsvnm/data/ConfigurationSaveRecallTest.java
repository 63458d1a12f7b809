/*
 * Saves configurations into Properties and loads them into new objects, then compares the values.
 * It also records which change events the loading announces and in what order. The preferences
 * part plays OK and cancel through setOption: 0 keeps the current values, 2 puts back those from
 * the last 0. After a load, -1 puts back the loaded value.
 */
package tek.apps.dso.tdsvnm.data;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * Save and recall of the bus configuration and the preferences through Properties, and the
 * OK/Cancel rule of the preferences.
 */
public class ConfigurationSaveRecallTest {

    @Test
    public void commonConfigurationRecallsWhatWasSavedAndAnnouncesIt() {
        CommonConfiguration saved = new CommonConfiguration();
        saved.setProbeType("Single-Ended");
        saved.setBus1Type("CAN-SW");
        saved.setBus1Source("Ch1-Ch2");
        saved.setBus1DataRate(33333.0);
        saved.setBus2Type("LIN");
        saved.setBus2Source("Ch3");
        saved.setBus2DataRate(19200.0);
        saved.setCanNodeSensorID("1A 2B");
        Properties properties = new Properties();
        // Writes every value set above into the Properties; the recalled object below reads only
        // from them.
        saved.setProperties(properties);

        CommonConfiguration recalled = new CommonConfiguration();
        final List names = new ArrayList();
        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                names.add(evt.getPropertyName());
            }
        };
        // Only these two names are listened to. Their recorded order shows that loading announces
        // the bus type before the bus source.
        recalled.addPropertyChangeListener("bus1Type", listener);
        recalled.addPropertyChangeListener("bus1Source", listener);
        recalled.loadProperties(properties);

        assertEquals("Single-Ended", recalled.getProbeType());
        assertEquals("Ch1-Ch2", recalled.getBus1Source());
        // The bus type set through setBus1Type is read back through the name-keyed getter, with
        // "Bus1" as the key.
        assertEquals("CAN-SW", recalled.getBusType("Bus1"));
        // The data rates are compared exactly, with zero tolerance, so the saved doubles must
        // survive the text round trip unchanged.
        assertEquals(19200.0, recalled.getBusDataRate("Bus2"), 0.0);
        assertEquals(33333.0, recalled.getBusDataRate("Bus1"), 0.0);
        assertEquals("1A 2B", recalled.getCanNodeSensorID());
        assertEquals("bus1Type", names.get(0));
        assertEquals("bus1Source", names.get(1));
    }

    @Test
    public void preferencesCancelPutsBackTheLastOkOrRecall() {
        PreferencesConfiguration prefs = new PreferencesConfiguration();
        final List options = new ArrayList();
        prefs.addPropertyChangeListener("preferencesOption", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                options.add(evt.getNewValue());
            }
        });
        prefs.setBus1MidRefLevelPerc(30.0);
        // Option 0 keeps 30.0 as the value to return to; it is called twice, and every setOption
        // call is counted below.
        prefs.setOption(0);
        prefs.setOption(0);
        prefs.setBus1MidRefLevelPerc(70.0);
        prefs.setSlope("Fall");
        // Option 2 undoes the changes made since the last 0: the mid ref level goes back from 70.0
        // to 30.0 and the slope from Fall to Rise.
        prefs.setOption(2);
        assertEquals(30.0, prefs.getBus1MidRefLevelPerc(), 0.0);
        assertEquals("Rise", prefs.getSlope());
        // Three setOption calls, three preferencesOption announcements.
        assertEquals(3, options.size());

        Properties properties = new Properties();
        prefs.setBus2RefLevelUnits("Abs(V)");
        prefs.setCanNodeSensorHysRefLevelAbs(2.5);
        prefs.setIsAutosetRequiredEveryTime(true);
        // Saved after the cancel, so the Properties hold 30.0 together with the three values just
        // set.
        prefs.setProperties(properties);
        PreferencesConfiguration recalled = new PreferencesConfiguration();
        recalled.loadProperties(properties);
        assertEquals(30.0, recalled.getBus1MidRefLevelPerc(), 0.0);
        assertEquals("Abs(V)", recalled.getBus2RefLevelUnits());
        assertEquals(2.5, recalled.getCanNodeSensorHysRefLevelAbs(), 0.0);
        assertTrue(recalled.isIsAutosetRequiredEveryTime());

        recalled.setCanNodeSensorHysRefLevelAbs(9.0);
        // -1 after a recall puts back the loaded 2.5 in place of the 9.0 just set.
        recalled.setOption(-1);
        assertEquals(2.5, recalled.getCanNodeSensorHysRefLevelAbs(), 0.0);
    }
}
