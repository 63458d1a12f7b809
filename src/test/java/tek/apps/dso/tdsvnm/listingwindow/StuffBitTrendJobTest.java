package tek.apps.dso.tdsvnm.listingwindow;

import static org.junit.Assert.*;
import static tek.apps.dso.tdsvnm.listingwindow.ListingFixture.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tek.api.tds.waveform.ScopeWaveformImporter;
import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.meas.DecodingAlgorithm;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;

/**
 * The listing window's "Stuff Bit Wfm" On draws the stuff bits of the decoded bus as
 * pulses, exports that trend to the chosen Ref of the scope and turns the Ref on; a Ref with data
 * is overwritten only when confirmed, a Ref that is a source of the buses not at all.
 */
public class StuffBitTrendJobTest {

    /**
     * These are shared by all tests and set once in decodeCan. Stuff Bit state therefore carries
     * over between tests.
     */
    private static ListingModel model;

    private static AbstractButton onOff;

    private static JComboBox refs;

    @BeforeClass
    public static void decodeCan() throws Exception {
        model = decode("CANDecoding");
        onOff = (AbstractButton) find(frame(), "StuffBitButton");
        refs = (JComboBox) find(frame(), "stuffBitComboBox");
    }

    /**
     * Every test starts with Stuff Bit Off, whatever the last test left.
     */
    @Before
    public void off() throws Exception {
        if (model.isEnableStuffBit()) {
            click(onOff);
        }
    }

    @Test
    public void onExportsOnePulseAStuffBitToTheRef() throws Exception {
        CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
                .getMeasurement("CANDecoding")).getCanDecoder("Bus1");
        // The bus samples are copied before the trend is drawn, so the last assertion can see that
        // they came back unchanged.
        short[] bus = Arrays.copyOf(decoder.getWfm().getData(), decoder.getWfm().getLength());
        int stuffBits = 0;
        // Only the first getWfmBitCount entries of the stream are bits of this waveform.
        for (int i = 0; i < decoder.getWfmBitCount(); i++) {
            stuffBits += decoder.getStuffBitStream()[i] ? 1 : 0;
        }
        assertTrue(stuffBits > 0);

        ref("Ref2");
        // The Ref is empty: nothing to confirm.
        long mark = logMark();
        clickLater(onOff);
        // Turning the trend on happens after the click returns, so the test waits up to 10 s for
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (!model.isEnableStuffBit()) {
            assertTrue("not on", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        idle();
        assertEquals("On", onOff.getText());
        // The Ref is turned on after the trend is written; the event thread may poll *ESR? meanwhile.
        String sent = logSince(mark);
        // The search starts at the last CURVE, so "Ref2 On" must follow the trend data. The
        // trailing newline excludes a longer command.
        assertTrue(sent, sent.indexOf("> SELECT:Ref2 On\n", sent.lastIndexOf("> CURVE")) > 0);

        StaticAllocatedShortWaveform trend = new StaticAllocatedShortWaveform(bus.length);
        new ScopeWaveformImporter(trend, "REF2").importWaveform();
        assertEquals(bus.length, trend.getLength());
        int pulses = 0;
        double highest = trend.getValueAt(0);
        for (int i = 1; i < trend.getLength(); i++) {
            // Each rising step counts as one pulse.
            pulses += trend.getValueAt(i) > trend.getValueAt(i - 1) ? 1 : 0;
            highest = Math.max(highest, trend.getValueAt(i));
        }
        assertEquals(stuffBits, pulses);
        // The pulses reach the bus maximum (CH1 runs 0..2 V) in the volts the import reads back.
        assertEquals(2.0, highest, 0.01);
        // The bus samples the trend was drawn in are back.
        assertTrue(Arrays.equals(bus, Arrays.copyOf(decoder.getWfm().getData(), bus.length)));
    }

    @Test
    public void aRefWithDataIsOverwrittenOnlyWhenConfirmed() throws Exception {
        // The Ref gets a sample interval and two samples, so it holds data and the overwrite must
        // be confirmed.
        Files.write(new File(RunningApp.scopeFolder(), "REF3.txt").toPath(), "1e-7\n0.5\n0.5\n".getBytes());
        ref("Ref3");
        clickLater(onOff);
        press(dialog("Confirm overwrite"), "No");
        assertFalse(model.isEnableStuffBit());
        // This reads the whole log, not just what came after a mark. It holds only if no earlier
        // step wrote to Ref3.
        assertEquals(-1, gpibLog().indexOf("DATA:DESTINATION Ref3"));

        clickLater(onOff);
        press(dialog("Confirm overwrite"), "Yes");
        assertTrue(model.isEnableStuffBit());
        assertTrue(gpibLog().indexOf("DATA:DESTINATION Ref3") >= 0);
    }

    @Test
    public void aRefThatIsABusSourceIsRefused() throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                // With Ref4 as the node sensor source it counts as a bus source, and is refused
                // with E211. The finally block sets None again.
                VNMApp.getApplication().getCommonConfiguration().setCanNodeSensorSource("Ref4");
            }
        });
        try {
            ref("Ref4");
            clickLater(onOff);
            press(dialog("Error: E211"), "OK");
            assertFalse(model.isEnableStuffBit());
            assertEquals("Off", onOff.getText());
        } finally {
            RunningApp.onEdt(new Runnable() {
                public void run() {
                    VNMApp.getApplication().getCommonConfiguration().setCanNodeSensorSource("None");
                }
            });
        }
    }

    private static void ref(final String ref) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                refs.setSelectedItem(ref);
            }
        });
    }

    private static String gpibLog() throws Exception {
        return new String(Files.readAllBytes(new File(RunningApp.scopeFolder(), "gpib.log").toPath()), "UTF-8");
    }
}
