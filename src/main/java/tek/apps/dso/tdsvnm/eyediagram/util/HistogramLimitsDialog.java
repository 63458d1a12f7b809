package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlot;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabelledNumericInput;
import tek.swing.support.TekPushButton;

/**
 * Dialog for entering histogram limits: Ymin and Ymax in volts and Xmin and Xmax in percent. OK
 * hands the sorted pair of ranges to the XYPlotModel. setXYPlotModel must be called before OK is
 * pressed or before updateYLimits, or those calls fail on a null model.
 */
public class HistogramLimitsDialog extends JDialog implements PropertyChangeListener
{
	
	private JPanel defaultPanel = new JPanel();
	private TekLabelledNumericInput xMinNumericInput = new TekLabelledNumericInput();
	private TekLabelledNumericInput xMaxNumericInput = new TekLabelledNumericInput();
	private TekLabelledNumericInput yMinNumericInput = new TekLabelledNumericInput();
	private TekLabelledNumericInput yMaxNumericInput = new TekLabelledNumericInput();
	private JLabel histogramImageLabel = new JLabel();
	private TekPushButton okButton = new TekPushButton();
	private XYPlotModel xYPlotModel;
	
	/**
	 * Constructor with a JDialog title & a modal boolean.
	 * Assumes the dialog is not resizable.
	 */
	public HistogramLimitsDialog(Frame frame, String title,boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Default constructor.  Registers the listeners and initializes
	 * the numeric inputs.
	 */
	public HistogramLimitsDialog()
	{
		// Only this constructor registers the window listener, builds the knob models and applies
		// the XGA rescaling. The three-argument constructor leaves the numeric inputs without
		// models.
		this(null,"",false);
		initialize();
		// Runs after jbInit has set the VGA bounds, because the mapper rescales the current bounds
		// of each component.
		checkXGA();
	}

	/**
	 * Lays out the components of this dialog.
	 */
	private void jbInit() throws Exception
	{
		defaultPanel.setLayout(null);
		// The modal argument given to the constructor is overridden here, so the dialog is always
		// modal.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Histogram Limits");
		this.getContentPane().setLayout(null);
		xMinNumericInput.setTitle("Xmin");
		xMinNumericInput.setBounds(new Rectangle(104, 102, 99, 49));
		// This 306 x 240 size matches the dialog size used in setDialogBounds. Change both
		// together.
		defaultPanel.setBounds(new Rectangle(0, 0, 306, 240));
		xMaxNumericInput.setBounds(new Rectangle(200, 102, 99, 49));
		xMaxNumericInput.setTitle("Xmax");
		yMinNumericInput.setBounds(new Rectangle(4, 64, 99, 49));
		yMinNumericInput.setTitle("Ymin");
		yMaxNumericInput.setTitle("Ymax");
		yMaxNumericInput.setBounds(new Rectangle(4, 3, 99, 49));
		histogramImageLabel.setBounds(new Rectangle(105, 5, 175, 95));
		okButton.setBounds(new Rectangle(121, 180, 65, 30));
		okButton.setText("OK");
		okButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							okButton_actionPerformed(e);
						}
					});
		this.getContentPane().add(defaultPanel, null);
		defaultPanel.add(histogramImageLabel, null);
		defaultPanel.add(yMaxNumericInput, null);
		defaultPanel.add(yMinNumericInput, null);
		defaultPanel.add(xMaxNumericInput, null);
		defaultPanel.add(xMinNumericInput, null);
		defaultPanel.add(okButton, null);
	}

	/**
	 * Adds any listeners required for this dialog.
	 */
	private void initialize()
	{
		// Closing the window only hides it. The dialog and its knob models stay alive so it can be
		// shown again.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
			}
		});
		initConnections();
		initNumericInputs();
	}

	/**
	 * Initialize all the ActionListeners
	 */
	private void initConnections()
	{
		//No Action Listeners Required at present
	}
	
	/**
	 * Listens to changes of the numeric input models.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Value changes from all four knob models arrive here, because initNumericInputs registers
		// this dialog on each one. They are not acted on.
		e.getPropertyName();
		
		//Not needed at the moment
	}

	/**
	 * Checks if the PC is XGA capable.
	 * If it is, then the dimension of the various controls
	 * are re-scaled to XGA specific dimensions.
	 */
	private void checkXGA()
	{
		// Only the panel and the four numeric inputs use the panel mapping. The label and the
		// button pass their own bounds explicitly.
		if(ScopeInfo.getScopeInfo().isXVGADisplay())
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(defaultPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(xMinNumericInput);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(xMaxNumericInput);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(yMinNumericInput);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(yMaxNumericInput);
			
			mapper.mapBoundsVGAToRescalledModifiedXGA(histogramImageLabel,
			histogramImageLabel.getX(),
			histogramImageLabel.getY(),
			histogramImageLabel.getWidth(),
			histogramImageLabel.getHeight());
			
			mapper.mapBoundsVGAToRescalledModifiedXGA(okButton,
			okButton.getX(),okButton.getY(),
			okButton.getWidth(),
			okButton.getHeight());
		}
	}
	
	/**
	 * On Action of this button the dialog is hidden.
	 * The limits are validated & accordingly the histogram limits are set.
	 */
	void okButton_actionPerformed(ActionEvent e)
	{
		// The dialog is hidden before the histogram is generated, so it is already gone if
		// generateHistogram throws or takes time.
		this.setVisible(false);
		
		double lowLevel = yMinNumericInput.getModel().getValue();
		double highLevel = yMaxNumericInput.getModel().getValue();
		double leftPercent = xMinNumericInput.getModel().getValue();
		double rightPercent = xMaxNumericInput.getModel().getValue();
		
		// Swapping makes the arguments ordered min-to-max, whichever way the user entered them.
		// For example, Ymin 0.5 and Ymax 0.1 become 0.1 and 0.5.
		if(lowLevel > highLevel)
		{
			double temp = lowLevel;
			lowLevel = highLevel;
			highLevel = temp;
		}
			
		if(leftPercent > rightPercent)			
		{
			double temp = leftPercent;
			leftPercent = rightPercent;
			rightPercent = temp;
		}
			
		 // Argument order is low level, high level, left percent, right percent, which is not the
		 // order used by getHistLimits.
		 xYPlotModel.generateHistogram(lowLevel,highLevel,leftPercent,rightPercent);
	}
	
	/**
	 * Set dialog bounds
	 */
	private void setDialogBounds()
	{	
		int width = 306;
		int height = 240;
		
		if(ScopeInfo.getScopeInfo().isXVGADisplay())
		{	
			// The compound assignment truncates back to int: 306 * 1.60 gives 489 and 240 * 1.30
			// gives 312.
			width  *= 1.60;
			height *= 1.30;
		}
		
		this.setSize(width, height);
		
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

		//Center the window
		int x = (screenDim.width  - width) / 2;
		// If the dialog is larger than the screen, the top-left corner is clamped to 0 so the
		// title bar stays reachable.
		x = x < 0 ? 0 : x;
		
		int y =	 (screenDim.height - height) / 2;
		y = y < 0 ? 0 : y;
		this.setLocation(x, y);
	}

	/**
	 * Show this dialog.
	 */
	public void showDialog()
	{
		setDialogBounds();
		this.setVisible(true);
	}
	
	/** 
	 * Initialize all the numeric input spinners
	 * with a Knob Controller Model. 
	 */
	private void initNumericInputs()
	{
		// This first model is replaced on the next line before it is used. Each input gets its own
		// model instance so the four values stay independent.
		KnobControllerModel model = new KnobControllerModel();
		
		model = new KnobControllerModel();
		model.setUnits("%");
		model.setMinimumValue(0.0);
		model.setMaximumValue(100.0);
		// These initial ranges and values are placeholders. updateYLimits replaces the Y ranges
		// and all four values.
		model.setValue(23.134);		//Bogus Values
		model.setResolution(0.01);
		model.addPropertyChangeListener("value", this);
		xMinNumericInput.setModel(model);
		xMinNumericInput.setDesiredMPKnob(1);

		model = new KnobControllerModel();
		model.setUnits("%");
		model.setMinimumValue(0.0);
		model.setMaximumValue(100.0);
		model.setValue(45.822);		//Bogus Values
		model.setResolution(0.01);
		model.addPropertyChangeListener("value", this);
		xMaxNumericInput.setModel(model);
		xMaxNumericInput.setDesiredMPKnob(1);

		model = new KnobControllerModel();
		model.setUnits("V");
		model.setMinimumValue(-1.57);	//Bogus Values
		model.setMaximumValue(1.63);
		model.setValue(.136);
		model.setResolution(0.000001);
		model.addPropertyChangeListener("value", this);
		yMinNumericInput.setModel(model);
		yMinNumericInput.setDesiredMPKnob(1);
		
		model = new KnobControllerModel();
		model.setUnits("V");
		model.setMinimumValue(-1.57);	//Bogus Values
		model.setMaximumValue(-.069);
		model.setValue(50);
		model.setResolution(0.000001);
		model.addPropertyChangeListener("value", this);
		yMaxNumericInput.setModel(model);
		yMaxNumericInput.setDesiredMPKnob(1);
	}
	
	/**
	 * Update the limits of the knobs which are used to control the y limits.
	 */
	public void updateYLimits()
	{
		// Requires xYPlotModel to be set and getHistLimits to return at least four values. The
		// order is [0] Xmin%, [1] Xmax%, [2] Ymin, [3] Ymax.
		XYData xyData = xYPlotModel.getXYData();
		double[] limits = xYPlotModel.getHistLimits();
		KnobControllerModel yMaxModel =
			yMaxNumericInput.getModel();
		KnobControllerModel yMinModel =
			yMinNumericInput.getModel();
		KnobControllerModel xMaxModel =
			xMaxNumericInput.getModel();
		KnobControllerModel xMinModel =
			xMinNumericInput.getModel();
			
		XYPlot xyPlot = xYPlotModel.getXYPlot();

		// This converts the plot axis limit to volts: yZero + scale * (axisValue - offset). For
		// example, with zero 0, scale 0.1 and offset 2, an axis max of 4 gives 0.2 V.
		double yMax = xyData.getYZero() + (
				xyData.getVerticalScale() *
				(xyPlot.getIncr_yAxis_MaxValue() - xyData.getVerticalOffset()));
		
		double yMin = xyData.getYZero() + (
				xyData.getVerticalScale() *
				(xyPlot.getIncr_yAxis_MinValue() - xyData.getVerticalOffset()));

		yMaxModel.setUnits("V");
		// Both Y knobs share the same [yMin, yMax] range. Only the Xmin and Xmax values are
		// updated, and their 0 to 100 percent range is kept.
		yMaxModel.setMinimumValue(yMin);
		yMaxModel.setMaximumValue(yMax);
		yMaxModel.setValue(limits[3]);
		yMaxModel.setResolution(0.000001);
		yMinModel.setUnits("V");
		yMinModel.setMinimumValue(yMin);
		yMinModel.setMaximumValue(yMax);
		yMinModel.setValue(limits[2]);
		yMinModel.setResolution(0.000001);
		
		xMaxModel.setValue(limits[1]);
		xMinModel.setValue(limits[0]);
	}
	
	/**
	 * Set the XYPlot Model.
	 */
	public void setXYPlotModel(XYPlotModel xYPlotModel)
	{
		this.xYPlotModel = xYPlotModel;
	}
	
	/**
	 * Hook for future use.  Not needed as of now.
	 * Just a placeholder. 
	 * Any validation to be done every time this dialog is shown is done here.
	 * Configurations if any is done here.
	 */
	public void validateUI()
	{
		// The condition has no effect because the if body is empty. The call still throws if
		// xYPlotModel or its configurations is null.
		boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
		
		if(xYPlotModel.getXYConfigurations().isMaskReqd()
				|| !isXGA)
		{
		}
	}
	
	public static void main(String[] args)
	{
		HistogramLimitsDialog hld = new HistogramLimitsDialog();
		hld.showDialog();
	}
}
