package tek.swing.support;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import tek.swing.plaf.PhoenixLookAndFeel;

/** KnobOwnerIcon is an icon that shows which knob is selected: a line
 * rises to a height that depends on the selected knob, next to a filled
 * circle.  Nothing is drawn when no knob is selected.
 */

public class KnobOwnerIcon extends JPanel
{
	/**
	 * 0 means nothing is drawn. A value n raises the bar by n quarters of the height, so 1 and 2
	 * match LOWER_KNOB and UPPER_KNOB.
	 */
	private int selectedKnob;

/**
 * KnobOwnerIcon constructor.
 */

	public KnobOwnerIcon()
	{
		super();
		initialize();
	}
/**
 * KnobOwnerIcon constructor.
 * @param layout java.awt.LayoutManager
 */

	public KnobOwnerIcon(LayoutManager layout)
	{
		super(layout);
		initialize();
	}
/**
 * KnobOwnerIcon constructor.
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */

	public KnobOwnerIcon(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
		initialize();
	}
/**
 * KnobOwnerIcon constructor.
 * @param isDoubleBuffered boolean
 */

	public KnobOwnerIcon(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		initialize();
	}
/**
 * Getter method.
 * @return int
 */

	public int getSelectedKnob()
	{
		return selectedKnob;
	}
/**
 * Ignores the exception.
 */

	private void handleException(java.lang.Throwable exception)
	{}
/**
 * Sets up the name, size and initial (no knob) selection.
 */

	protected void initialize()
	{
		try
		{
			setName("KnobOwnerIcon");
			setSize(10, 10);
		}
		catch (java.lang.Throwable ivjExc)
		{
			// Any failure while naming or sizing is discarded, and the rest of initialize() still
			// runs.
			handleException(ivjExc);
		}

		setMinimumSize(new Dimension(50, 100));

		setSelectedKnob(0);
	}
/**
 * This function is here only for testing.
 * @param args java.lang.String[]
 */

	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel(new PhoenixLookAndFeel());

			JFrame frame = new JFrame();
			KnobOwnerIcon aPanel = new KnobOwnerIcon();
			frame.getContentPane().add("Center", aPanel);
			frame.setSize(aPanel.getSize());
			frame.setVisible(true);
		}
		catch (java.lang.Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
/**
 * Draws the knob indicator for the selected knob.
 */

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// Using the bounds, draw the icon...
		Rectangle myBounds = this.getBounds();

		// Make an array of points.  We'll start at the bottom,
		// then go up.  Don't worry.  The x coordinate makes sense.
		int[] xCoords = new int[4];
		int[] yCoords = new int[4];

		// Only do it if our knob is "active" aka nonZero...
		if(0 != getSelectedKnob())
		{
			// First point - the lower point of the left leg.
			xCoords[0] = (int)(myBounds.width * 0.125);
			// Because bounds are used, the shape scales with the panel. For example, a 40x100
			// panel starts at (5, 75).
			yCoords[0] = (int)(myBounds.height * 0.75);

			// Second point - the "top" of the inside joint.
			xCoords[1] = xCoords[0] + (int)(myBounds.width * .125);
			yCoords[1] = yCoords[0];

			// Third point - 1/4 up the y axis based on selected "knob"
			xCoords[2] = xCoords[1];
			// The bar rises 0.25 × height per knob step. On a 100-high panel, knob 2 lifts 75 to
			// 25, and knob 3 or more would go to 0 or above the panel.
			yCoords[2] = yCoords[1] - (int)(myBounds.height * .25 * (getSelectedKnob()));

			// Fourth point - top of the little vertical bar.
			xCoords[3] = xCoords[1] + (int)(myBounds.width * .125);
			yCoords[3] = yCoords[2];

			// Draw the polyline using the specified color.
			ColorUIResource lineColor = new ColorUIResource(85, 255, 24);
			g.setColor(lineColor);
			g.drawPolyline(xCoords, yCoords, 4);

			// Now draw an oval that circles the "top" of the
			// vertical line.
			int startX = (int)(myBounds.width * .625);
			// The oval is centered vertically on the bar top: it starts 1/8 of the height above it
			// and is 1/4 of the height tall.
			int startY = (int)(yCoords[3] - (myBounds.height * .125));
			int aWidth = (int)(myBounds.width * .25);
			int aHeight = (int)(myBounds.height * .25);

			g.drawOval(startX, startY, aWidth, aHeight);
			g.fillOval(startX, startY, aWidth, aHeight);
		}
	}
/**
 * Setter method.
 * @param newSelectedKnob int
 */

	public void setSelectedKnob(int newSelectedKnob)
	{
		// No repaint is requested here. The new knob appears on the next paint, which
		// KnobControllerPanel forces with repaint().
		selectedKnob = newSelectedKnob;
	}
}
