package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.swing.support.ScopeInfo;

/**
 * This class acts as a 'SuperGlasspane' which receives all the events from
 * the UI.
 */
public class SuperGlasspane extends JPanel {

    /**
     * Declared but never assigned here.
     */
    private static SuperGlasspane sgp;

    /**
     * Constructor for the SuperGlasspane.
     */
    public SuperGlasspane() {
        super();
        initialize();
    }

    /**
     * Connection from the superglasspane to super glasspane's mouse motion
     * events. This is the connection method for mouse move.
     */
    private void connEtoC1(MouseEvent arg1) {
        try {
            superGlasspane_MouseMoved(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Connection from the superglasspane to super glasspane's mouse drag listener.
     * The mouse drag events are consumed by the Glasspane.
     * @see java.awt.event.MouseMotionListener
     */
    private void connEtoC2(MouseEvent arg1) {
        try {
            superGlasspane_MouseDragged(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Connection from the superglasspane to super glasspane's mouse entered events.
     * The mouse entered events are consumed by the Glasspane.
     * @see java.awt.event.MouseListener
     */
    private void connEtoC3(MouseEvent arg1) {
        try {
            superGlasspane_MouseEntered(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Connection from the superglasspane to super glasspane's mouse events.
     * The mouse exited events are consumed by the Glasspane.
     * @see java.awt.event.MouseListener
     */
    private void connEtoC4(MouseEvent arg1) {
        try {
            superGlasspane_MouseExited(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Connection from the superGlasspane to superGlasspane's mouse events.
     * @see java.awt.event.MouseListener
     */
    private void connEtoC5() {
        try {
            superGlasspane_MouseEvents();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Connection from the superGlasspane to superGlasspane's mouse motion events.
     * @see java.awt.event.MouseMotionListener
     */
    private void connEtoC6() {
        try {
            superGlasspane_MouseMotionEvents();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Connection from the superglasspane to super glasspane's key events. This
     * is the connection method for key pressed events.
     * @see java.awt.event.KeyListener
     */
    private void connEtoC7(KeyEvent arg1) {
        try {
            superGlasspane_KeyPressed(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * This method either hides the glasspane by setting visible to false, or
     * shows the glasspane by requesting 'myself' to be visible and request the
     * focus.
     */
    public void setGlasspaneVisible(boolean b) {
        // Focus is requested after becoming visible so key events go to this pane and get
        // consumed; a hidden component cannot take focus.
        if (b) {
            setVisible(true);
            requestFocus();
        } else
            setVisible(false);
    }

    /**
     * This method is used when the visual composition editor for this class is used.
     */
    private static void getBuilderData() {
    }

    /**
     * This method is useful for handling the exception occured at runtime.
     */
    private void handleException(Throwable exception) {
    }

    /** Connect the events of this class to the listener methods. */
    private void initConnections() throws Exception {
        // One handler serves all three listener kinds; each callback checks the source before
        // forwarding.
        addMouseMotionListener(ivjEventHandler);
        addMouseListener(ivjEventHandler);
        addKeyListener(ivjEventHandler);
    }

    /** This method initializes the UI and connect the listener methods. */
    private void initialize() {
        try {
            setName("SuperGlasspane");
            // Transparent so the UI below stays visible while input is blocked; null layout
            // because the pane holds no children.
            setOpaque(false);
            setLayout(null);
            setSize(160, 120);
            // Starts with the wait cursor; the move handler swaps it only over clickable areas.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Shows the SuperGlasspane in a standalone frame.
     */

    public static void main(String[] args) {

        try {
            JFrame frame = new JFrame();
            SuperGlasspane aSuperGlasspane;
            aSuperGlasspane = new SuperGlasspane();
            frame.setContentPane(aSuperGlasspane);
            frame.setSize(aSuperGlasspane.getSize());
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                };
            });
            // Insets are only known once the frame is shown, so the frame is enlarged afterwards
            // to keep the 160 x 120 content area.
            frame.show();
            Insets insets = frame.getInsets();
            frame.setSize(
                frame.getWidth() + insets.left + insets.right,
                frame.getHeight() + insets.top + insets.bottom);
            frame.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }
    }

    /** Consume all the KeyEvents for the superGlasspane. */
    public void superGlasspane_KeyPressed(KeyEvent keyEvent) {
        // Consuming keys while the glasspane is shown keeps keystrokes from acting on the UI
        // underneath.
        keyEvent.consume();
    }

    /** Consume the mousedrag events for the glasspane. */
    public void superGlasspane_MouseDragged(MouseEvent mouseEvent) {
        mouseEvent.consume();
    }

    /** Consume the mouseenter events for the superGlasspane. */
    public void superGlasspane_MouseEntered(MouseEvent mouseEvent) {
        mouseEvent.consume();
    }

    /**
     * The events to be fired when any mouse event occures on the superGlasspane.
     */
    public void superGlasspane_MouseEvents() {
    }

    /** Consume the mouseExited events for the superGlasspane. */
    public void superGlasspane_MouseExited(MouseEvent mouseEvent) {
        mouseEvent.consume();
    }

    /**
     * The events to be fired when any mouse motion event occures on the superGlasspane.
     */
    public void superGlasspane_MouseMotionEvents() {
    }

    /** Consume the MouseMoved events for the superGlasspane. */
    public void superGlasspane_MouseMoved(MouseEvent mouseEvent) {
        mouseEvent.consume();
    }

    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    class IvjEventHandler implements KeyListener, MouseListener, MouseMotionListener {
        /**
         * Invoked when a key has been pressed.
         * See the class description for KeyEvent for a definition of
         * a key pressed event.
         */
        public void keyPressed(KeyEvent e) {
            if (e.getSource() == SuperGlasspane.this)
                connEtoC7(e);
        }

        /**
         * Invoked when a key has been released.
         * See the class description for KeyEvent for a definition of
         * a key released event.
         */
        public void keyReleased(KeyEvent e) {
        }

        /**
         * Invoked when a key has been typed.
         * See the class description for KeyEvent for a definition of
         * a key typed event.
         */
        public void keyTyped(KeyEvent e) {
        }

        /**
         * Invoked when the mouse button has been clicked (pressed
         * and released) on a component.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getSource() == SuperGlasspane.this)
                connEtoC5();
        }

        /**
         * Invoked when a mouse button is pressed on a component and then
         * dragged.  Mouse drag events will continue to be delivered to
         * the component where the first originated until the mouse button is
         * released (regardless of whether the mouse position is within the
         * bounds of the component).
         */
        public void mouseDragged(MouseEvent e) {
            if (e.getSource() == SuperGlasspane.this)
                connEtoC2(e);
            // Runs on every drag, even from other sources, after any consuming step.
            connEtoC6();
        }

        /**
         * Invoked when the mouse enters a component.
         */
        public void mouseEntered(MouseEvent e) {
            if (e.getSource() == SuperGlasspane.this)
                connEtoC3(e);
            connEtoC5();
        }

        /**
         * Invoked when the mouse exits a component.
         */
        public void mouseExited(MouseEvent e) {
            if (e.getSource() == SuperGlasspane.this)
                connEtoC4(e);
            connEtoC5();
        }

        /**
         * Invoked when the mouse button has been moved on a component
         * (with no buttons no down).
         */
        public void mouseMoved(MouseEvent e) {
            // Only moves over the glasspane itself switch the cursor: default over a clickable
            // result area, wait everywhere else, matching the wait cursor set at construction.
            if (e.getSource() == SuperGlasspane.this) {
                connEtoC1(e);
                connEtoC6();

                int x = e.getX();
                int y = e.getY();

                int i = checkValidBounds(x, y);

                if (i > -1) {
                    SuperGlasspane.this.setCursor(GeneralConstants.DEFAULT_CURSOR);
                } else {
                    SuperGlasspane.this.setCursor(GeneralConstants.WAIT_CURSOR);
                }
            }
        }

        /**
         * Invoked when a mouse button has been pressed on a component.
         */
        public void mousePressed(MouseEvent e) {
            if (e.getSource() == SuperGlasspane.this) {
                connEtoC5();
            }

            // Unlike the move handler, the hit test here runs whatever the event source is, so a
            // press delivered from another component is tested with its own coordinates.
            int x = e.getX();
            int y = e.getY();

            int i = checkValidBounds(x, y);

            // Only a press on one of the two clickable areas gets through to the result panel;
            // every other press is absorbed by the glasspane.
            if (i > -1) {
                VNMMasterPanel.getVNMMasterPanel().dispatchEventToResultPanel(i);
            }
        }

        /**
         * Returns 0 or 1 if the point lies on the first or second clickable area
         * of the Bus Traffic result in Free Run mode, otherwise -1.
         */
        private int checkValidBounds(int x, int y) {
            int i = -1;
            // The mode and measurement names are matched by exact string; any other mode or
            // measurement leaves the result at -1.
            boolean isFreeRun =
                VNMApp
                    .getApplication()
                    .getSequencer()
                    .getSequencingMode()
                    .equals("Free Run");

            boolean isBusTraffic =
                VNMApp
                    .getApplication()
                    .getMeasurementsController()
                    .getSelectedMeasurement()
                    .getName()
                    .equals("Bus Traffic");

            // Both conditions are evaluated before this test because the non-short-circuit & is
            // used, and the lookup chains run whenever the method is called.
            if (isFreeRun & isBusTraffic) {
                boolean isVGA = ScopeInfo.getScopeInfo().isVGADisplay();

                // Pixel bounds of the two clickable areas; VGA uses the smaller set. All tests are
                // strict, so a point exactly on an edge, e.g. x == 165 on VGA, hits neither area.
                int firstStartX = isVGA ? 91 : 145;
                int firstEndX = isVGA ? 165 : 264;
                int secondStartX = isVGA ? 252 : 403;
                int startY = isVGA ? 47 : 61;
                int endY = isVGA ? 66 : 85;

                // Area 0 spans firstStartX to firstEndX and area 1 runs from firstEndX to
                // secondStartX, sharing one row band; the two areas are adjacent, with only the
                // shared edge itself excluded.
                if ((x > firstStartX & x < firstEndX)
                    & (y > startY & y < endY)) {
                    i = 0;
                } else if (
                    (x > firstEndX & x < secondStartX)
                        & (y > startY & y < endY)) {
                    i = 1;
                }
            }
            return i;
        }

        /**
         * Invoked when a mouse button has been released on a component.
         */
        public void mouseReleased(MouseEvent e) {
            if (e.getSource() == SuperGlasspane.this)
                connEtoC5();
        }
    }
}
