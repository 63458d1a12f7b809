/*
 * Draws the bus traffic measurement as a pie chart with a colour legend, and carries an ID entry
 * field that is kept in step with that measurement. paint reads the wedges from the measurement on
 * every repaint, so the chart follows the measurement's current state. An edit in the ID field
 * raises the model's "PropertyDataValue" event; processPropertyEvent pushes the new value to the
 * measurement and repaints. "Prop ID Value" events from the measurement flow the other way, into
 * the field. propertyChange moves each non-null event onto the Swing event thread before either
 * path runs.
 */
package tek.apps.dso.tdsvnm.ui.navigation.results;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.meas.BusTrafficMeasurement;
import tek.apps.dso.tdsvnm.meas.util.PieItem;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButtonModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

public class PieChartPanel extends TekLabelledPanel implements PropertyChangeListener
{
	/**
	 * A VGA display gets 10-point Dialog, any other display 12-point Arial; only the legend text
	 * uses this font.
	 */
	private Font DIALOG = ((ScopeInfo.getScopeInfo()).isVGADisplay()) ? new Font("Dialog", Font.PLAIN, 10) : new Font("Arial", Font.PLAIN, 12);

	// Border color for the pie chart
	private Color BACK_COLOR = new Color(125, 162, 197);

	private TekLabel idLabel = new TekLabel();
	private DataFormatTextFieldWithKeypadButton idDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
	/**
	 * Stays null until initialize creates it.
	 */
	private DataFormatKeypadController controller = null;

	/**
	 *  Constructs and initializes a PieChartPanel.
	 */
	public PieChartPanel()
	{
		// Order matters: jbInit sets the VGA bounds that checkXGA then rescales, and initialize
		// wires the listeners in between. If any step throws, the remaining steps are skipped and
		// only a stack trace is printed.
		try
		{
			jbInit();
			initialize();
			checkXGA();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void paint(Graphics g)
	{
		// The superclass paints first, so the background and child components are drawn before the
		// chart is painted over them.
		super.paint(g);

		BusTrafficMeasurement btm = (BusTrafficMeasurement)VNMApp.getApplication().
									getMeasurementsController().getMeasurement("Bus Traffic");

		PieItem[] wedges = btm.getWedges();

		// With no wedges, nothing is drawn beyond the superclass paint.
		if (wedges == null)
			return;

		int startDeg = 0, arcDeg = 0, arcDegCount = 0;
		// Each wedge's frac is read as a percentage of this total, so frac / 100 * 360 gives its
		// angle in degrees.
		double total = 100;
		int wci = 0;

		//border width
		int pieBorderWidth = (int)Math.round(0.12 * getWidth());
		// Geometry comes from the panel size: for a 400 x 200 panel the border is round(0.12 *
		// 400) = 48 and the diameter is 200 - 96 = 104.
		int pieDiameter = Math.round(getHeight() - 2 * pieBorderWidth);
		int pieRadius = pieDiameter / 2;
		int pieCenterPos = pieBorderWidth + pieRadius;

		g.setColor(BACK_COLOR);

		// Half the border (24 in the 400 x 200 example) is the chart's left edge; its top edge is
		// 2 * 48 / 3 = 32.
		int i, halfPieBorderWidth = pieBorderWidth / 2; //half border width

		for (i = 0; i < wedges.length; i++)
		{
			// Each angle is rounded on its own, so the sum can drift from 360. For example, fracs
			// of 10.2, 10.2 and 79.6 round to 37, 37 and 287, a total of 361, so the last wedge is
			// cut to 286.
			arcDeg = (int)Math.round(wedges[i].frac / total * 360);
			arcDegCount += arcDeg;
			// Let the last wedge absorb rounding so the circle is closed
			if (i + 1 == wedges.length & arcDegCount != 360)
				arcDeg += (360 - arcDegCount);

			// Each wedge is first filled in the border colour, 3 pixels larger than the pie and
			// from the same top-left corner. Once the wedge is drawn over it, a rim up to 3 pixels
			// wide shows, widest toward the lower right.
			g.setColor(BACK_COLOR);

			//fill border
			g.fillArc(halfPieBorderWidth, 2 * pieBorderWidth / 3, pieDiameter + 3, pieDiameter + 3, startDeg, arcDeg);

			//fill wedge
			// Color may be null
			if (wedges[i].color != null)
				g.setColor(wedges[i].color);
			else
				g.setColor(Color.red);

			g.fillArc(halfPieBorderWidth, 2 * pieBorderWidth / 3, pieDiameter, pieDiameter, startDeg, arcDeg);

			// fillArc measures angles counter-clockwise from the 3 o'clock position, so adding
			// each sweep starts the next wedge where the previous one ended.
			startDeg += arcDeg;
		}

		startDeg = 0;

		// From here the halved border (24 in the example) is the legend's unit. The legend starts
		// at x = 1.5 * 24 + 104 = 140 and y = 48. Each colour box is 12 pixels square, its text
		// starts 16 pixels to the right of the box's left edge with its baseline at the box
		// bottom, and rows are 48 pixels apart.
		pieBorderWidth = halfPieBorderWidth;

		//x location of legend box
		int x = (int)(1.5 * pieBorderWidth)+ pieDiameter;

		//starting y location
		int y = 2 * pieBorderWidth;

		g.setFont(DIALOG);

		for (i = 0; i < wedges.length; i++)
		{
			arcDeg = (int)Math.round(wedges[i].frac / total * 360);

			g.setColor(wedges[i].color);

			//draw legend box filled with color
			g.fillRect(x, y, pieBorderWidth / 2, pieBorderWidth / 2);

			g.setColor(java.awt.Color.WHITE);

			//draw legend box text
			g.drawString(wedges[i].label, x + 2 *halfPieBorderWidth / 3, y + pieBorderWidth / 2);

			y = y + 2 * pieBorderWidth;

			startDeg += arcDeg;
		}

	}

	/**
	 * Component initialization.
	 */
	private void jbInit() throws Exception
	{
		idLabel.setText("ID");

		idLabel.setBounds(new Rectangle(61, 149, 25, 19));
		// With a null layout, each child is placed by the explicit VGA bounds given here, which
		// checkXGA may later rescale.
		setLayout(null);
		idDataFormatTextFieldWithKeypadButton.setText("PieCharPanelDataFormatTextFieldWithKeypadButton");

		idDataFormatTextFieldWithKeypadButton.setName( "PieChartIDDataFormat" );

		idDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(87, 147, 77, 21));
		setEnabled(true);
		add(idDataFormatTextFieldWithKeypadButton, null);
		add(idLabel, null);
	}

	/**
	 * Initializes the PieChartPanel.
	 */
	private void initialize()
	{
		idDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		controller = new DataFormatKeypadController();

		DataFormatTextFieldWithKeypadButtonModel model
			= new DataFormatTextFieldWithKeypadButtonModel();

		idDataFormatTextFieldWithKeypadButton.setModel(model);
		idDataFormatTextFieldWithKeypadButton.setController(controller);
		model.setDataType("Extended");
		// An edit to the field's data raises "PropertyDataValue", which processPropertyEvent
		// forwards to the measurement as its ID value.
		model.addPropertyChangeListener("PropertyDataValue", this);
		model.setTitle("ID");
		// Wiring comes last because an incoming "Prop ID Value" event writes straight into the
		// model, which must already be set on the field.
		initializeConnections();

	}

	/**
	 * Make listener connections.
	 */
	private void initializeConnections()
	{
		VNMPropertyChangeSupport busTraffic = (VNMPropertyChangeSupport) VNMApp.getApplication().
										getMeasurementsController().getMeasurement("Bus Traffic");

		// If no "Bus Traffic" measurement is registered, the field is never updated from the
		// measurement's side.
		if (busTraffic != null)
		{
			busTraffic.addPropertyChangeListener("Prop ID Value", this);
		}
	}

	/**
	 * Resize the components from VGA to XGA.
	 */
	private void checkXGA()
	{
		if (((ScopeInfo.getScopeInfo()).isXVGADisplay()))
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

			// The text field is shifted 32 pixels up before mapping, while the label is mapped
			// from its VGA position with a different scaling method.
			mapper.mapBoundsVGAToXGA(idDataFormatTextFieldWithKeypadButton,
								// adjust starting point
								idDataFormatTextFieldWithKeypadButton.getX(),
								idDataFormatTextFieldWithKeypadButton.getY() - 32,
								idDataFormatTextFieldWithKeypadButton.getWidth(),
								idDataFormatTextFieldWithKeypadButton.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel, idLabel.getX(), idLabel.getY(),
													  idLabel.getWidth(),
													  idLabel.getHeight());
		}
	}

	/**
	 * Handles property change events, processing them on the event dispatch thread.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		try
		{
			if (null != pce)
			{
				// A final copy lets the anonymous Runnable capture the event.
				final PropertyChangeEvent thisEvt = pce;
				// On the event thread the event is handled at once; from any other thread it is
				// queued with invokeLater, so the Swing components are only touched on the event
				// thread. An exception thrown by the queued handler surfaces later on the event
				// thread, outside this try block.
				if (SwingUtilities.isEventDispatchThread())
				{
					processPropertyEvent(thisEvt);
				}
				else
				{
					Runnable invokeThread = new Runnable()
					{
						public void run()
						{
							processPropertyEvent(thisEvt);
						}
					};
					SwingUtilities.invokeLater(invokeThread);
					// yield only hints that other threads, such as the event thread, may run now;
					// it does not wait for the queued handler.
					Thread.yield();
				}
			}
		}
		catch (Exception t)
		{
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}

	final void processPropertyEvent(PropertyChangeEvent e)
	{
		String propName = e.getPropertyName();

		// The new value must be a String. It becomes the measurement's ID, and the repaint picks
		// up any change that ID makes to the wedges.
		if (propName.equals("PropertyDataValue"))
		{
			String newValue = (String)e.getNewValue();

			BusTrafficMeasurement btm =
				(BusTrafficMeasurement)VNMApp.getApplication().getMeasurementsController().
				getMeasurement("Bus Traffic");

			btm.setIdValue(newValue);
			repaint();

		}
		else if (propName.equals("Prop ID Value"))
		{
			String newValue = (String)e.getNewValue();

			// The measurement's ID goes straight into the field's model; setIdValue is not called
			// on this path.
			idDataFormatTextFieldWithKeypadButton.getModel().setData(newValue);

		}
	}
}
