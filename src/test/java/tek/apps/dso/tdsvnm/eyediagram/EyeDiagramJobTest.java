/*
 * Works the eye diagram on one started application. Setup selects the eye diagram, opens its
 * configuration, picks the DPO-CAN trigger and sets the ID 7E8. Before each test a run is made if
 * the results do not show the plot button, waiting up to 30 seconds, and the plot is put in half
 * screen. The tests press buttons held in private fields of the plot windows and read cursor
 * labels through reflection. They send mouse presses and releases straight to the full screen
 * frame's XYGlassPane and answer its messages through RunningApp.
 */
package tek.apps.dso.tdsvnm.eyediagram;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tek.apps.dso.tdsvnm.RunningApp;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.eyediagram.fullscreen.XYFullScreenFrame;
import tek.apps.dso.tdsvnm.eyediagram.fullscreen.XYGlassPane;
import tek.apps.dso.tdsvnm.meas.EyeDiagramMeasurement;

/**
 * The eye diagram of the frames with the DPO-CAN Input ID 0x7E8 of the sample CAN bus,
 * and its plot windows as the user works them.
 */
public class EyeDiagramJobTest {

    private static VNMApp app;
    private static EyeDiagramMeasurement meas;
    private static XYPlotController plot;
    private static XYPlotModel model;

    @BeforeClass
    public static void startProgram() throws Exception {
        app = RunningApp.start();
        meas = (EyeDiagramMeasurement) app.getMeasurementsController().getMeasurement("Eye Diagram");
        plot = meas.getPlotController();
        model = plot.getXYPlotModel();
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((AbstractButton) RunningApp.find("SelectPanelEyeDiagramButton")).doClick();
                ((AbstractButton) RunningApp.find("FlowPanelConfigureButton")).doClick();
                ((JComboBox) RunningApp.find("ConfigPanelTriggerSelectionComboBox")).setSelectedItem("DPO-CAN");
            }
        });
        // The ID is given as hex digits without a 0x prefix, and it is set outside the event
        // thread after the panel changes above.
        app.getTriggerSetupConfiguration().setIdForFFIT("7E8");
    }

    /** Each test starts from the results of a run, the plot in half screen. */
    @Before
    public void runIfCleared() throws Exception {
        // Skipped when an earlier test left results showing; the clearing test hides them, so the
        // next test runs again.
        if (!plotShown()) {
            click("ControlPanelRunTestButton");
            long end = System.currentTimeMillis() + 30000;
            while (!plotShown()) {
                assertTrue("no eye diagram", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
        // Tests that need full screen switch to it themselves.
        setFullScreen(false);
    }

    @Test
    public void runPlotsTheEyeAndTheButtonShowsWhatClearHides() throws Exception {
        // The average data rate must be within 500 of 500000.
        assertEquals(500000.0, meas.getAvgDataRate(), 500.0);
        // One bit each side of the middle: 2 us at the sample's 100 ns a point.
        assertEquals(20.0, model.getXYData().getLeftWidth(), 0.1);
        // hits counts the non-zero cells of the plot's pointer grid, so any drawn point makes it
        // positive.
        assertTrue(hits(model.getXYPlot().getPlotPointers()) > 0);
        assertTrue(plot.getHalfScreenFrame().isShowing());

        RunningApp.onEdt(new Runnable() {
            public void run() {
                // With the frame hidden, the View Plot button must show it again.
                plot.getHalfScreenFrame().setVisible(false);
            }
        });
        click("ViewPlotEyeDiagramButton");
        assertTrue(plot.getHalfScreenFrame().isShowing());

        click("ControlPanelClearButton");
        // Clear hides the half screen plot and the results button, so the next test's setup runs
        // again.
        assertFalse(plot.getHalfScreenFrame().isShowing());
        assertFalse(plotShown());
    }

    @Test
    public void fullAndHalfScreenButtonsSwapTheWindows() throws Exception {
        // The half screen frame's button switches the model to full screen and swaps which window
        // shows.
        press(plot.getHalfScreenFrame(), "fullScreenButton");
        assertTrue(model.isFullScreen());
        assertTrue(plot.getFullScreenFrame().isShowing());
        assertFalse(plot.getHalfScreenFrame().isShowing());

        press(plot.getFullScreenFrame(), "halfScreenButton");
        assertFalse(model.isFullScreen());
        assertTrue(plot.getHalfScreenFrame().isShowing());
        assertFalse(plot.getFullScreenFrame().isShowing());
    }

    @Test
    public void zoomInGoesFiveStepsDeepAndZoomOutNoFurtherThanTheWholePlot() throws Exception {
        setFullScreen(true);
        Object tools = plot.getFullScreenFrame().getXYPlotToolsPanel();
        press(tools, "zoomInToggleButton");
        // The whole x range before any zoom, used for both the zoom-in check and the reset check.
        double width = model.getXYPlot().getIncr_xAxis_MaxValue() - model.getXYPlot().getIncr_xAxis_MinValue();
        // A box from pixel 100 to 200 is 100 pixels wide, so the x range shrinks to width * 100 /
        // WIDTH.
        drag(100, 100, 200, 200);
        assertEquals(1, model.getXYPlot().getZoomInCount());
        assertEquals(width * 100 / XYPlotConstants.WIDTH,
                model.getXYPlot().getIncr_xAxis_MaxValue() - model.getXYPlot().getIncr_xAxis_MinValue(), 1e-9);
        // Four more boxes make five zoom levels; the next box is answered with the limit message.
        for (int i = 2; i <= 5; i++) {
            drag(100, 100, 200, 200);
        }
        assertEquals(5, model.getXYPlot().getZoomInCount());
        assertEquals("Maximum Zoom In limit reached.", dragToMessage());

        // Reset returns to zero zoom levels and the original x range.
        press(tools, "resetButton");
        assertEquals(0, model.getXYPlot().getZoomInCount());
        assertEquals(width, model.getXYPlot().getIncr_xAxis_MaxValue() - model.getXYPlot().getIncr_xAxis_MinValue(), 1e-9);
        press(tools, "zoomOutToggleButton");
        // Zooming out from the whole plot is refused with a message.
        assertEquals("Maximum Zoom Out limit reached.", dragToMessage());
    }

    @Test
    public void cursorsReadTheTimeAndVoltageWhereClicked() throws Exception {
        setFullScreen(true);
        Object tools = plot.getFullScreenFrame().getXYPlotToolsPanel();
        press(tools, "cursor1ToggleButton");
        assertTrue(model.isCursorOn());
        // Press and release at the same point act as a click that places cursor 1 at x = 175.
        drag(175, 175, 175, 175);
        press(tools, "cursor2ToggleButton");
        drag(262, 175, 262, 175);

        // x: 0 to 4 us (two bits) over the plot's width; both cursors at the same height.
        XYFullScreenFrame frame = plot.getFullScreenFrame();
        // Pixel p reads p * 4e-6 / WIDTH seconds; the cursors at 175 and 262 are 87 pixels apart,
        // which gives the delta.
        double secondsPerPixel = 4.0e-6 / XYPlotConstants.WIDTH;
        assertEquals(175 * secondsPerPixel, value(frame, "cursX1Value"), 1e-8);
        assertEquals(262 * secondsPerPixel, value(frame, "cursX2Value"), 1e-8);
        assertEquals(87 * secondsPerPixel, value(frame, "cursDeltaXValue"), 1e-8);
        // Both clicks were at y = 175, so the two voltages match and their difference is zero.
        assertEquals(value(frame, "cursY1Value"), value(frame, "cursY2Value"), 0.0);
        assertEquals(0.0, value(frame, "cursDeltaYValue"), 0.0);
    }

    @Test
    public void includeAckRedrawsWithTheAckField() throws Exception {
        // With ACK excluded, the ACK pointer grid holds no points.
        assertEquals(0, hits(model.getXYPlot().getAckPointers()));
        // The checkbox belongs to the full screen frame; after it is checked, that frame is
        // expected to show and the ACK field to be drawn.
        press(plot.getFullScreenFrame(), "includeAckCheckBox");
        assertTrue(meas.getIsAckRequired());
        assertTrue(hits(model.getXYPlot().getAckPointers()) > 0);
        assertTrue(plot.getFullScreenFrame().isShowing());

        // A second press clears the checkbox and removes the ACK points again.
        press(plot.getFullScreenFrame(), "includeAckCheckBox");
        assertFalse(meas.getIsAckRequired());
        assertEquals(0, hits(model.getXYPlot().getAckPointers()));
    }

    @Test
    public void saveImageWritesTheFullScreenPlotAsJpeg() throws Exception {
        setFullScreen(true);
        File image = new File(Files.createTempDirectory("eye").toFile(), "eye.jpg");
        RunningApp.clickLater((AbstractButton) field(plot.getFullScreenFrame().getXYPlotToolsPanel(), "saveImageButton"));
        final JFileChooser chooser = fileChooser();
        // The last four characters, ".jpg", are dropped, so the name given to the chooser has no
        // extension and the file is expected as eye.jpg.
        final String path = image.getPath().substring(0, image.getPath().length() - 4);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(new File(path));
                chooser.approveSelection();
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // The write happens after the chooser closes, so the test polls up to ten seconds for the
        // configuration to record the path.
        while (!image.getPath().equals(model.getXYConfigurations().getImageFilePath())) {
            assertTrue("no image written", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        FileInputStream in = new FileInputStream(image);
        // A JPEG file starts with the bytes FF D8, the start-of-image marker.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        BufferedImage written = ImageIO.read(image);
        // The written image has the size of the model's save buffer.
        assertEquals(model.getSaveImageBuffer().getWidth(), written.getWidth());
        assertEquals(model.getSaveImageBuffer().getHeight(), written.getHeight());
        assertEquals(image.getPath(), model.getXYConfigurations().getImageFilePath());
    }

    /** The results show the Eye Diagram button, enabled. */
    private static boolean plotShown() {
        Component button = RunningApp.find("ViewPlotEyeDiagramButton");
        // False when no component has that name, as well as when the button is hidden or disabled.
        return button != null && button.isShowing() && button.isEnabled();
    }

    private static void setFullScreen(final boolean full) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                model.setFullScreen(full);
            }
        });
    }

    private static void click(final String name) throws Exception {
        RunningApp.onEdt(new Runnable() {
            public void run() {
                ((AbstractButton) RunningApp.find(name)).doClick();
            }
        });
    }

    /** Presses the button kept in that field of a plot window or panel. */
    private static void press(Object owner, String name) throws Exception {
        final AbstractButton button = (AbstractButton) field(owner, name);
        RunningApp.onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass is not found and the call throws.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The number a cursor readout of the full screen plot shows ("1.500us" is 1.5e-6). */
    private static double value(Object frame, String name) throws Exception {
        // Example: "1.500us" loses its trailing unit letter to give "1.500u". The u at index 2
        // scales by 1000^(2-4) = 1e-6 and leaves "1.500", so the result is 1.5e-6. A label with no
        // prefix keeps a scale of 1.
        String text = ((JLabel) field(frame, name)).getText().trim();
        String[] prefixes = {"p", "n", "u", "m"};
        double scale = 1.0;
        String number = text.substring(0, text.length() - 1);
        for (int p = 0; p < prefixes.length; p++) {
            if (number.endsWith(prefixes[p])) {
                // p, n, u and m map to 1e-12, 1e-9, 1e-6 and 1e-3.
                scale = Math.pow(1000, p - 4);
                number = number.substring(0, number.length() - 1);
            }
        }
        return Double.parseDouble(number) * scale;
    }

    /** A mouse press and release on the full screen plot, as the user draws a box or clicks. */
    private static void drag(final int x1, final int y1, final int x2, final int y2) throws Exception {
        RunningApp.onEdt(mouse(x1, y1, x2, y2));
    }

    /** A click on the full screen plot that answers with a message; its text, the box closed. */
    private static String dragToMessage() throws Exception {
        // Posted with invokeLater, not run through onEdt, so this thread can wait for and answer
        // the message box the release raises.
        SwingUtilities.invokeLater(mouse(100, 100, 200, 200));
        JOptionPane message = RunningApp.waitForMessage();
        RunningApp.answer(message, JOptionPane.OK_OPTION);
        return (String) message.getMessage();
    }

    private static Runnable mouse(final int x1, final int y1, final int x2, final int y2) {
        return new Runnable() {
            public void run() {
                Component pane = glassPane();
                long now = System.currentTimeMillis();
                // The press and release share one timestamp, with no drag events in between.
                pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, now, 0, x1, y1, 1, false,
                        MouseEvent.BUTTON1));
                pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, now, 0, x2, y2, 1, false,
                        MouseEvent.BUTTON1));
            }
        };
    }

    private static Component glassPane() {
        // Only the content pane's direct children are searched.
        Component[] children = plot.getFullScreenFrame().getContentPane().getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof XYGlassPane) {
                return children[i];
            }
        }
        // Fails the test when the frame has no XYGlassPane.
        throw new AssertionError("no plot glass pane");
    }

    private static JFileChooser fileChooser() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Any showing dialog whose content pane begins with a JFileChooser counts; the
                // search is polled for up to ten seconds.
                if (windows[i].isShowing() && windows[i] instanceof JDialog
                        && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) windows[i]).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser showing");
    }

    private static int hits(int[][] pointers) {
        int hits = 0;
        // Each column's length is read separately, so rows of different lengths are counted
        // correctly.
        for (int x = 0; x < pointers.length; x++) {
            for (int y = 0; y < pointers[x].length; y++) {
                if (pointers[x][y] != 0) {
                    hits++;
                }
            }
        }
        return hits;
    }
}
