/*
 * Displays up to five cursor result strings for an XY plot model in a titled panel with three
 * layouts: a three-row top panel, a two-row bottom panel, or a single combined label. The model's
 * NUMBER_OF_RESULTS event picks the layout through setPanelsOfChoice. Callers fill the rows
 * through setResults or the individual setters, and cursor events retitle the panel with the hit
 * number. These event-driven updates happen only after setXYPlotModel has registered the
 * listeners.
 */
package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

public class XYCursorResultPanel extends TekLabelledPanel implements PropertyChangeListener { 
	/**
	 * The top panel holds rows label1/value1 to label3/value3; the bottom panel holds rows
	 * label4/value4 and label5/value5.
	 */
	private JPanel topPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private TekLabel label1 = new TekLabel();
	private TekLabel label2 = new TekLabel();
	private TekLabel label3 = new TekLabel();
	private TekLabel label5 = new TekLabel();
	private TekLabel value3 = new TekLabel();
	private TekLabel value2 = new TekLabel();
	private TekLabel value1 = new TekLabel();
	private TekLabel value5 = new TekLabel();
	private int panelsOfChoice = 2;  // by default both panels are displayed
	private XYPlotModel xYPlotModel;
	private TekLabel label4 = new TekLabel();
	private TekLabel value4 = new TekLabel();
	private TekLabel labelCommon = new TekLabel(); //a common label added for displaying one value at the same place of topPanel for cursors.

	/**
	 * Exceptions from jbInit are printed rather than thrown, so construction completes even if the
	 * layout fails partway.
	 */
	public XYCursorResultPanel() {
		try {
			jbInit();
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
	}
	
	void jbInit() throws Exception {
		// Everything uses absolute positions: rows sit at y 11, 32 and 52 in the top panel and at
		// y 9 and 32 in the bottom panel, with labels near x 1 and values at x 76.
		setBackground(new Color(39, 78, 117));
		setForeground(Color.white);
		setBounds(new Rectangle(10, 10, 149, 160));
        setTitle("Results");
        setSize(new Dimension(149, 160));
        setLayout(null);
        topPanel.setBackground(new Color(39, 78, 117));
        topPanel.setForeground(Color.white);
        topPanel.setBounds(new Rectangle(4, 15, 140, 75));
        topPanel.setLayout(null);
		bottomPanel.setLayout(null);
		bottomPanel.setBackground(new Color(39, 78, 117));
		bottomPanel.setForeground(Color.white);
		bottomPanel.setBounds(new Rectangle(4, 93, 140, 60));
		label1.setHorizontalAlignment(2);
		label1.setHorizontalTextPosition(2);
		label1.setText("Voltage :");
		label1.setBounds(new Rectangle(2, 11, 87, 16));
    	label2.setBounds(new Rectangle(2, 32, 87, 16));
		label2.setHorizontalAlignment(2);
		label2.setHorizontalTextPosition(2);
		label2.setText(" Current :");
    	label3.setHorizontalAlignment(2);
		label3.setHorizontalTextPosition(2);
		label3.setText("  Power :");
    	label3.setBounds(new Rectangle(2, 52, 87, 16));
    	
    	label5.setHorizontalAlignment(2);
		label5.setHorizontalTextPosition(2);
		label5.setText("Std. Dev. :");
    	label5.setBounds(new Rectangle(1, 32, 87, 16));
    	value3.setBounds(new Rectangle(76, 52, 69, 16));
    	value3.setToolTipText("");
		value3.setHorizontalTextPosition(2);
		// Values start as "--", the same text that setResults treats as "no value" in the
		// single-label case.
		value3.setText("--");
		value2.setHorizontalTextPosition(2);
		value2.setText("--");
    	value2.setBounds(new Rectangle(76, 32, 69, 16));
    	value1.setBounds(new Rectangle(76, 11, 69, 16));
		value1.setHorizontalTextPosition(2);
		value1.setText("--");
		value5.setHorizontalTextPosition(2);
		value5.setText("--");
    	value5.setBounds(new Rectangle(76, 32, 69, 16));
    	label4.setHorizontalAlignment(2);
		label4.setHorizontalTextPosition(2);
		label4.setText("Mean Power :");
    	label4.setBounds(new Rectangle(1, 9, 87, 16));
    	value4.setBounds(new Rectangle(76, 9, 69, 16));
		value4.setHorizontalTextPosition(2);
		value4.setText("--");
		
		// Hidden until setPanelsOfChoice(3). Its bounds overlap the area of the top panel.
		labelCommon.setVisible(false);
		labelCommon.setBounds(new Rectangle(5, 35, 140, 16));
    	
    	this.add(topPanel, null);
		topPanel.add(value1, null);
		topPanel.add(label2, null);
		topPanel.add(value2, null);
		topPanel.add(label3, null);
		topPanel.add(value3, null);
		topPanel.add(label1, null);
		this.add(bottomPanel, null);
		bottomPanel.add(value5, null);
		bottomPanel.add(value4, null);
		bottomPanel.add(label4, null);
		bottomPanel.add(label5, null);
		this.add(labelCommon);
	}
	/**
	 * These setters change only the value text; the row labels stay as jbInit or setResults left
	 * them.
	 */
	public void setVoltageValue(String voltageWithUnit) {
		value1.setText(voltageWithUnit);
	}
	public void setCurrentValue(String currentWithUnit) {
		value2.setText(currentWithUnit);
	}
	public void setPowerValue(String powerWithUnit) {
		value3.setText(powerWithUnit);
	}
	public void setMeanPowerValue(String meanPowerWithUnit) {
		value4.setText(meanPowerWithUnit);
	}
	public void setStdDevValue(String stdDevWithUnit) {
		value5.setText(stdDevWithUnit);
	}
	
	/**
	 * Standalone demo that shows an unconnected panel with its default texts in a 200 by 200 frame
	 * under PhoenixLookAndFeel.
	 */
	public static void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		JFrame xYMaskFrame = new JFrame();
		xYMaskFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		xYMaskFrame.getContentPane().add(new XYCursorResultPanel());
		xYMaskFrame.setSize(200, 200);
		xYMaskFrame.setVisible(true);
	}
	
	/* Note setPanelsOfChoice(0) - shows the top panel of 3 results
	   setPanelsOfChoice(1) - shows the bottom panel of 2 values
	   setPanelsOfChoice(2) - shows both panels
	   setPanelsOfChoice(3) - shows only the common label
	 */   
		
    public void setPanelsOfChoice(int panelsOfChoice) {
		// The mode is stored first, so getPanelsOfChoice returns it even for values that match no
		// branch.
		this.panelsOfChoice = panelsOfChoice;
		if (panelsOfChoice == 0) {
			bottomPanel.setVisible(false);
			// A panel shown alone is moved to y 45, and mode 2 restores the stacked positions from
			// jbInit (y 15 and y 93).
			topPanel.setBounds(4, 45, 140, 75);
			topPanel.setVisible(true);
			labelCommon.setVisible(false);
		} else if (panelsOfChoice == 1) {
			topPanel.setVisible(false);
			bottomPanel.setBounds(4, 45, 140, 60);
			bottomPanel.setVisible(true);
			labelCommon.setVisible(false);
		} else if (panelsOfChoice == 2) {
			topPanel.setBounds(4, 15, 140, 75);
			topPanel.setVisible(true);
			bottomPanel.setBounds(4, 93, 140, 60);
			bottomPanel.setVisible(true);
			labelCommon.setVisible(false);
		} else if (panelsOfChoice == 3) {
			bottomPanel.setVisible(false);
			topPanel.setVisible(false);
			labelCommon.setVisible(true);
		} else { // any other value supplied then neither of the panels are displayed
			// This branch does not touch labelCommon, so its visibility stays as it was.
			topPanel.setVisible(false);
			bottomPanel.setVisible(false);
		}
		// Requests a new layout pass after the visibility and bounds changes.
		revalidate();
				   
	}
	public int getPanelsOfChoice() {
		return this.panelsOfChoice;
	}
	public void setTitle( String panelTitle ) {
		super.setTitle(panelTitle);
	}
	
	/**
	 * Fills rows according to size. Size 3 fills the top rows from entries 0..2; size 5 also puts
	 * entries 3 and 4 in the bottom rows; size 2 puts entries 0 and 1 in the bottom rows; size 1
	 * writes "label  value" into labelCommon. Both arrays need at least size entries, and any
	 * other size changes nothing.
	 */
	public void setResults(String[] labels, String [] resultValues, int size) {
		if ((size == 3)||(size ==5)) {
			label1.setText(labels[0]);
			value1.setText(resultValues[0]);
			label2.setText(labels[1]);
			value2.setText(resultValues[1]);
		} 
		
		if ((size == 3)||(size ==5)) {
			label3.setText(labels[2]);
			value3.setText(resultValues[2]);
		} 
		
		if (size == 5) {
			label4.setText(labels[3]);
			value4.setText(resultValues[3]);
			label5.setText(labels[4]);
			value5.setText(resultValues[4]);
		} 
		
		if (size == 2) { 
			label4.setText(labels[0]);
			value4.setText(resultValues[0]);
			label5.setText(labels[1]);
			value5.setText(resultValues[1]);
		}
		
		// A "--" value leaves the previous common text in place.
		if (size == 1 && !resultValues[0].equals("--")) {
			labelCommon.setText(labels[0] + "  " + resultValues[0]);
		}
	}
	
	public void setXYPlotModel(XYPlotModel xYPlotModel) {
		this.xYPlotModel = xYPlotModel;
		initConnections(xYPlotModel);
	}
	
	
	/**
	 * Listens for the same cursor events as the linkage panel, plus NUMBER_OF_RESULTS, which
	 * chooses the layout.
	 */
	private void initConnections(XYPlotModel xYPlotModel) {
		xYPlotModel.getXYLinearPlot().addPropertyChangeListener("updateUICursor",this);
		xYPlotModel.addPropertyChangeListener(XYPlotModel.UPDATE_CURRENT_CURSOR,this);
		xYPlotModel.addPropertyChangeListener(XYPlotModel.NUMBER_OF_RESULTS,this);
		xYPlotModel.addPropertyChangeListener(XYPlotModel.CLEAR_RESULTS,this);
	}
	
	public XYPlotModel getXYPlotModel() {
		return xYPlotModel;
	}
	
	//-------------------------------------------------------------------------------------
	public void propertyChange(PropertyChangeEvent pce) {
		String propName = pce.getPropertyName();
		int index;
		if (("updateUICursor".equals(propName))||
				(propName.equals(XYPlotModel.UPDATE_CURRENT_CURSOR))) {
			// The event's new value must be an Integer hit index. An index of 0 means there is no
			// current hit, so the title drops the number; an index of 4 gives "Results at 4".
			index = ((Integer)pce.getNewValue()).intValue();	
			if((index == 0)||(index == 0))
				this.setTitle("Results");
			else
				this.setTitle("Results at " + index);
			repaint();
		} else if (propName.equals(XYPlotModel.NUMBER_OF_RESULTS)) {
			int numRes = ((Integer)pce.getNewValue()).intValue();	
			int panels = 0;
			// Maps the result count to a layout mode: 5 gives both panels (2), 3 the top only (0),
			// 2 the bottom only (1) and 1 the common label (3). Any other count gives -1, which
			// hides both panels.
			switch (numRes) {
				case 5 : panels = 2; break;
				case 3 : panels = 0; break;
				case 2 : panels = 1; break;
				case 1 : panels = 3; break;
				default : panels = -1; break;
			}
			setPanelsOfChoice(panels);
			
		} else if (propName.equals(XYPlotModel.CLEAR_RESULTS)) {
			
		} 
	}
    
}
