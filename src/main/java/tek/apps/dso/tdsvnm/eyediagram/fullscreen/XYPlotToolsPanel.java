/*
 * A toolbar strip for a full-screen XY plot, with buttons to save an image, zoom in, zoom out,
 * reset the plot, and pick cursor 1 or 2, all placed at fixed pixel positions. The constructor
 * loads one of two icon sets based on the display type, then jbInit builds and places the
 * components. Button clicks are passed on to an XYPlotModel given through setXYPlotModel. The
 * panel also listens to that model's property changes and updates the cursor buttons' icons and
 * selection. Zoom icons switch between pressed and normal images to show which zoom mode is
 * active.
 */
package tek.apps.dso.tdsvnm.eyediagram.fullscreen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.ui.util.TekFileSaver;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekPushButton;
import tek.swing.support.TekToggleButton;

/**
 * Implements PropertyChangeListener so that model events, not only clicks, decide the state of the
 * cursor buttons and the reset button.
 */
public class XYPlotToolsPanel extends JPanel implements PropertyChangeListener {

	private tek.swing.support.TekPushButton resetButton = new TekPushButton();

	/**
	 * Zero-sized glue given fixed bounds; under the null layout it takes up no visible space.
	 */
	private Component component1;

	private TekToggleButton zoomOutToggleButton = new TekToggleButton();

	private TekToggleButton zoomInToggleButton = new TekToggleButton();

	private XYPlotModel xYPlotModel;

	/**
	 * Given a .csv extension and a default path in jbInit.
	 */
	private TekFileSaver csvFileSaver = new TekFileSaver();

	/**
	 * Its extension and start path are set again on every save-image click, so the last saved path
	 * becomes the next default.
	 */
	private TekFileSaver imageFileSaver = new TekFileSaver();

	/**
	 * The icon fields are filled once in the constructor, from either the XGA or the standard
	 * image set.
	 */
	private ImageIcon ZOOM_SELECTED_ICON;

	private ImageIcon CURSORS_SELECTED_ICON;

	private ImageIcon ZOOM_DESELECTED_ICON;

	private ImageIcon CURSORS_DESELECTED_ICON;

	private ImageIcon CURSOR1_SELECTED_ICON;

	private ImageIcon CURSOR1_DESELECTED_ICON;

	private ImageIcon CURSOR2_SELECTED_ICON;

	private ImageIcon CURSOR2_DESELECTED_ICON;

	private ImageIcon ZOOM_IN_ICON;

	private ImageIcon ZOOM_IN_PRESSED_ICON;

	private ImageIcon ZOOM_OUT_ICON;

	private ImageIcon ZOOM_OUT_PRESSED_ICON;

	private TekBlueWindowControlPushButton saveImageButton = new TekBlueWindowControlPushButton();

	private JSeparator jSeparator1 = new JSeparator();
    
	private JSeparator jSeparator2 = new JSeparator();
	
	private JSeparator jSeparator5 = new JSeparator();
	

	private JSeparator jSeparator6 = new JSeparator();
	private JSeparator jSeparator7 = new JSeparator();
	private JSeparator jSeparator8 = new JSeparator();

	private JSeparator jSeparator10 = new JSeparator();
	
	/**
	 * Package-visible, unlike the other buttons; the cursor handlers and propertyChange change
	 * their icon and selection together.
	 */
	TekToggleButton cursor2ToggleButton = new TekToggleButton();

	TekToggleButton cursor1ToggleButton = new TekToggleButton();

	JSeparator jSeparator3 = new JSeparator();

	JSeparator jSeparator4 = new JSeparator();

	public XYPlotToolsPanel() {
		try {

			// The display flag chooses between the "_xga" images and the standard images; both
			// branches fill the same twelve fields.
			boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
			if (bXGADisplay) {

				// If a resource is missing, getResource returns null and the ImageIcon(URL)
				// constructor throws, so control jumps to the catch block below.
				ZOOM_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/zoom_selected_xga.gif"));
				CURSORS_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursors_selected_xga.gif"));
				ZOOM_DESELECTED_ICON = new ImageIcon(getClass().getResource(
						"/zoom_deselected_xga.gif"));
				CURSORS_DESELECTED_ICON = new ImageIcon(getClass()
						.getResource("/Cursors_deselected_xga.gif"));
				CURSOR1_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor1_selected_xga.gif"));
				CURSOR1_DESELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor1_deselected_xga.gif"));
				CURSOR2_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor2_selected_xga.gif"));
				CURSOR2_DESELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor2_deselected_xga.gif"));

				ZOOM_IN_ICON = new ImageIcon(getClass().getResource(
						"/zoomIN_xga.gif"));
				ZOOM_IN_PRESSED_ICON = new ImageIcon(getClass().getResource(
						"/zoomIN_pressed_xga.gif"));

				ZOOM_OUT_ICON = new ImageIcon(getClass().getResource(
						"/zoomOUT_xga.gif"));
				ZOOM_OUT_PRESSED_ICON = new ImageIcon(getClass().getResource(
						"/zoomOUT_pressed_xga.gif"));
			} else {
				ZOOM_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/zoom_selected.gif"));
				CURSORS_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursors_selected.gif"));
				ZOOM_DESELECTED_ICON = new ImageIcon(getClass().getResource(
						"/zoom_deselected.gif"));
				CURSORS_DESELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursors_deselected.gif"));
				CURSOR1_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor1_selected.gif"));
				CURSOR1_DESELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor1_deselected.gif"));
				CURSOR2_SELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor2_selected.gif"));
				CURSOR2_DESELECTED_ICON = new ImageIcon(getClass().getResource(
						"/Cursor2_deselected.gif"));

				ZOOM_IN_ICON = new ImageIcon(getClass().getResource(
						"/zoomIN.gif"));
				ZOOM_IN_PRESSED_ICON = new ImageIcon(getClass().getResource(
						"/zoomIN_pressed.gif"));

				ZOOM_OUT_ICON = new ImageIcon(getClass().getResource(
						"/zoomOUT.gif"));
				ZOOM_OUT_PRESSED_ICON = new ImageIcon(getClass().getResource(
						"/zoomOUT_pressed.gif"));
			}

			// jbInit runs only after all twelve icons load, because it assigns several of them to
			// buttons.
			jbInit();

		} catch (Exception e) {
			// A failure is only printed; jbInit is then skipped, so the panel is created with no
			// components.
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		component1 = Box.createGlue();
		// With no layout manager, every component must get explicit bounds or it stays at zero
		// size and is not shown.
		setLayout(null);
		
		resetButton.setText("Reset","Plot");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetButton_actionPerformed(e);
			}
		});
		// The buttons share one row at y=4, each 30x30, on a 35-pixel pitch: save at 22, zoom in
		// at 60, zoom out at 95, reset at 130, cursor 1 at 170, cursor 2 at 205.
		resetButton.setBounds(new Rectangle(130, 4, 30, 30));
		component1.setBounds(new Rectangle(518, 164, 0, 0));
		zoomOutToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zoomOutToggleButton_actionPerformed(e);
			}
		});
		zoomOutToggleButton.setBounds(new Rectangle(95, 4, 30, 30));
		zoomOutToggleButton.setText("");
		zoomInToggleButton.setSelected(false);
		zoomInToggleButton.setText("");
		zoomInToggleButton.setBounds(new Rectangle(60, 4, 30, 30));
		zoomInToggleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zoomInToggleButton_actionPerformed(e);
			}
		});
		this.setName("");
		// Containers that honour preferred size get 592x47, which differs from the 624x40 bounds
		// set on the next line.
		this.setPreferredSize(new Dimension(592, 47));
		this.setBounds(new Rectangle(10, 10, 624, 40));
		saveImageButton.setBounds(new Rectangle(22, 4, 30, 30));
		saveImageButton.setText("Save","Image");
		saveImageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveImageButton_actionPerformed(e);
			}
		});
		
		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		jSeparator1.setBackground(Color.lightGray);
		// The visible vertical separators mark the groups: x=56 after save, x=165 after reset, and
		// x=239 after cursor 2.
		jSeparator1.setBounds(new Rectangle(56, 2, 20, 34));
		jSeparator2.setBounds(new Rectangle(239, 2, 20, 34));
		jSeparator2.setOrientation(SwingConstants.VERTICAL);
		jSeparator2.setBackground(Color.lightGray);
		
		jSeparator5.setOrientation(SwingConstants.VERTICAL);
		jSeparator5.setBackground(Color.lightGray);
		// jSeparator5 and jSeparator10 are configured but hidden.
		jSeparator5.setVisible(false);
		jSeparator5.setBounds(new Rectangle(414, 3, 12, 34));
		// jSeparator6 and jSeparator8 keep JSeparator's default horizontal orientation and run 226
		// pixels wide from x=15, one below and one above the button row.
		jSeparator6.setBounds(new Rectangle(15, 36, 226, 22));
		jSeparator6.setBackground(Color.lightGray);
		
		
		jSeparator7.setBounds(new Rectangle(15, 3, 12, 34));
		jSeparator7.setBackground(Color.lightGray);
		jSeparator7.setOrientation(SwingConstants.VERTICAL);
		jSeparator8.setBackground(Color.lightGray);
		jSeparator8.setBounds(new Rectangle(15, 0, 226, 19));		
		jSeparator10.setOrientation(SwingConstants.VERTICAL);
		jSeparator10.setBackground(Color.lightGray);
		jSeparator10.setVisible(false);
		jSeparator10.setBounds(new Rectangle(563, 3, 56, 34));
		cursor2ToggleButton.setIcon(CURSOR2_DESELECTED_ICON);
		cursor2ToggleButton.setText("");
		cursor2ToggleButton.setBounds(new Rectangle(205, 4, 30, 30));
		cursor2ToggleButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cursor2ToggleButton_actionPerformed(e);
			}
		});
		cursor1ToggleButton.setIcon(CURSOR1_DESELECTED_ICON);
		cursor1ToggleButton.setText("");
		cursor1ToggleButton.setBounds(new Rectangle(170, 4, 30, 30));
		cursor1ToggleButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cursor1ToggleButton_actionPerformed(e);
			}
		});
		jSeparator3.setOrientation(SwingConstants.VERTICAL);
		jSeparator3.setBackground(Color.lightGray);
		jSeparator3.setBounds(new Rectangle(165, 2, 20, 34));
		jSeparator4.setOrientation(SwingConstants.VERTICAL);
		jSeparator4.setBackground(Color.lightGray);
		// jSeparator3 and jSeparator4 get identical bounds; jSeparator4 is added to the panel,
		// while jSeparator3 is later nested inside jSeparator2, so its bounds are measured from
		// jSeparator2's origin.
		jSeparator4.setBounds(new Rectangle(165, 2, 20, 34));
		
		this.add(component1, null);
		this.add(jSeparator6, null);
		this.add(jSeparator7, null);
		this.add(jSeparator8, null);
		ButtonGroup bgXY = new ButtonGroup();
		ButtonGroup bgGraph = new ButtonGroup();
		// bgZoom later also takes both cursor buttons, so all four toggles are mutually exclusive:
		// selecting a cursor clears the selected zoom toggle.
		ButtonGroup bgZoom = new ButtonGroup();
		bgZoom.add(zoomInToggleButton);
		bgZoom.add(zoomOutToggleButton);
		
	    
		this.add(jSeparator5, null);
		this.add(jSeparator10, null);
		this.add(saveImageButton, null);
		this.add(resetButton, null);
		this.add(zoomOutToggleButton, null);
		this.add(jSeparator1, null);
		this.add(zoomInToggleButton, null);
		this.add(cursor2ToggleButton);
		this.add(cursor1ToggleButton);
		this.add(jSeparator4);
		this.add(jSeparator2, null);
		jSeparator2.add(jSeparator3);
		// The zoom icons are set after all components are added; both zoom buttons start with the
		// unpressed image.
		zoomOutToggleButton.setIcon(ZOOM_OUT_ICON);
	    zoomInToggleButton.setIcon(ZOOM_IN_ICON);
	    

		bgZoom.add(cursor1ToggleButton);
		bgZoom.add(cursor2ToggleButton);
		// The default CSV path uses a fixed backslash directory joined with the platform
		// separator.
		csvFileSaver.setExtension(".csv");
		csvFileSaver.setFilePath("c:\\temp" + File.separator
				+ "histData");

	}

	/**
	 * Turns off cursor and histogram modes and sets zoom-out mode on the model. The icon swap
	 * still runs when no model is set.
	 */
	final void zoomOutToggleButton_actionPerformed(ActionEvent e) {
		if (xYPlotModel != null) {
			xYPlotModel.setCursorOn(false);
			xYPlotModel.setZoomOn(true);
			xYPlotModel.setZoomIn(false);
			xYPlotModel.setHistogramOn(false);
		}
		zoomInToggleButton.setIcon(ZOOM_IN_ICON);
		zoomOutToggleButton.setIcon(ZOOM_OUT_PRESSED_ICON);

	}
	
	/**
	 * Mirror of the zoom-out handler with setZoomIn(true); only the pressed icon moves to the
	 * zoom-in button.
	 */
	final void zoomInToggleButton_actionPerformed(ActionEvent e) {
		if (xYPlotModel != null) {
			xYPlotModel.setCursorOn(false);
			xYPlotModel.setZoomOn(true);
			xYPlotModel.setZoomIn(true);
			xYPlotModel.setHistogramOn(false);
		}

		zoomOutToggleButton.setIcon(ZOOM_OUT_ICON);
		zoomInToggleButton.setIcon(ZOOM_IN_PRESSED_ICON);

	}

	/**
	 * The argument must be non-null because it is dereferenced right away. This panel registers
	 * itself under eight property names.
	 */
	public void setXYPlotModel(XYPlotModel xYPlotModel) {
		this.xYPlotModel = xYPlotModel;
		
		xYPlotModel.addPropertyChangeListener(xYPlotModel.DOT_CONNECT_MODE_CHANGED, this);
		xYPlotModel.addPropertyChangeListener(xYPlotModel.CURSOR_NUMBER_CHANGED, this);
		xYPlotModel.addPropertyChangeListener(xYPlotModel.ZOOM_ON, this);
		xYPlotModel.addPropertyChangeListener(xYPlotModel.CURSOR_ON, this);
		
		

		// listen for changes on xyconfiguration ui for histogram
		xYPlotModel.addPropertyChangeListener(xYPlotModel.HIST_STATE_CHANGED,
				this);
		xYPlotModel.addPropertyChangeListener(xYPlotModel.HIST_VALUE_CHANGED,
				this);


		xYPlotModel.addPropertyChangeListener(xYPlotModel.MARGINS_DISPLAY,
				this);

		
		xYPlotModel.addPropertyChangeListener(xYPlotModel.DRAW_MARKERS,
				this);

	}


	
	/**
	 * Resets the plot's zoom, then clears the cursor data and refreshes the readouts so the
	 * readouts match the reset view.
	 */
	protected void resetButton_actionPerformed(ActionEvent e) {
		if (xYPlotModel != null) {
			xYPlotModel.getXYPlot().resetZoom();
			if (xYPlotModel.isCursorOn()
					&& (xYPlotModel.getXYPlot().getZoomInCount() == 0)) {
			}
			xYPlotModel.resetCursorData();
			xYPlotModel.updateCursorReadouts();
		}

	}

	/**
	 * Unlike the zoom handlers, this has no null check and needs a model. Icons are not changed
	 * here; they change in propertyChange when the model reports CURSOR_NUMBER_CHANGED.
	 */
	protected void cursor2ToggleButton_actionPerformed(ActionEvent e) {
		xYPlotModel.setCursorNumber(2);
	}

	protected void cursor1ToggleButton_actionPerformed(ActionEvent e) {
		xYPlotModel.setCursorNumber(1);
	}

	/**
	 * Switches the model into cursor mode, turns off zoom and histogram, and shows both zoom
	 * buttons unpressed. It does nothing when no model is set.
	 */
	private void updateOnCursor() {
		if (xYPlotModel != null) {
			xYPlotModel.setCursorOn(true);
			xYPlotModel.setZoomOn(false);
			xYPlotModel.setHistogramOn(false);
			zoomInToggleButton.setIcon(ZOOM_IN_ICON);
			zoomOutToggleButton.setIcon(ZOOM_OUT_ICON);
		}
	}

	/**
	 * Dispatches on the event's property name. Only the cursor-number, cursor-on and
	 * "updateUIPlot" branches change any component.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		// The reset button is enabled only while the plot has been zoomed in; for example, a
		// zoom-in count of 0 disables it and 2 enables it.
		if (propertyName.equals("updateUIPlot")) {
			if (xYPlotModel.getXYPlot().getZoomInCount() > 0) {
				resetButton.setEnabled(true);
			} else {
				resetButton.setEnabled(false);
			}
		}
		else if (propertyName.equals(xYPlotModel.DOT_CONNECT_MODE_CHANGED))
		{
			if (xYPlotModel.isDotConnect())
			{
				
			}
			else
			{
				
			}
		} 
		else if (propertyName.equals(xYPlotModel.CURSOR_NUMBER_CHANGED)) {
			// A cursor number of 1 selects cursor 1; any other value selects cursor 2. Either way,
			// updateOnCursor then puts the model into cursor mode.
			if (xYPlotModel.getCursorNumber() == 1) {
				cursor1ToggleButton.setIcon(CURSOR1_SELECTED_ICON);
				cursor1ToggleButton.setSelected(true);
				cursor2ToggleButton.setIcon(CURSOR2_DESELECTED_ICON);
				cursor2ToggleButton.setSelected(false);
				
			} 
			else {
				cursor1ToggleButton.setIcon(CURSOR1_DESELECTED_ICON);
				cursor1ToggleButton.setSelected(false);
				cursor2ToggleButton.setIcon(CURSOR2_SELECTED_ICON);
				cursor2ToggleButton.setSelected(true);
			}
			updateOnCursor();

		} else if (propertyName.equals(xYPlotModel.CURSOR_ON)) {

			// When cursor mode is switched on, nothing changes here. When it is switched off, both
			// cursor buttons are cleared and show deselected icons.
			if (xYPlotModel.isCursorOn()) {				
			} 
			else { 								
				cursor1ToggleButton.setIcon(CURSOR1_DESELECTED_ICON);
				cursor1ToggleButton.setSelected(false);
				cursor2ToggleButton.setIcon(CURSOR2_DESELECTED_ICON);
				cursor2ToggleButton.setSelected(false);
			}
			
		} 
		else if (propertyName.equals(xYPlotModel.ZOOM_ON)) {
		} else if (propertyName.equals(xYPlotModel.HIST_VALUE_CHANGED)) {
			if (!xYPlotModel.getHistPKPKValue().equals("--")) {
				
			}
		} 
		
	}

	/**
	 * Calls the configuration getter and ignores the result; it needs a model to be set.
	 */
	public void validateUI() {
		xYPlotModel.getXYConfigurations();

	}

	/**
	 * Asks the user for a .jpg path, starting from the configured image path. A null result skips
	 * the save. A non-null path is passed to the model with the flag true and stored back in the
	 * configuration as the next default.
	 */
	protected void saveImageButton_actionPerformed(ActionEvent e) {
		imageFileSaver.setExtension(".jpg");
		imageFileSaver.setFilePath(xYPlotModel
				.getXYConfigurations().getImageFilePath());
		String filePath = imageFileSaver.getSelectedFileName(null);
		if (filePath != null) {
			xYPlotModel.setSaveImagePath(filePath, true);
			xYPlotModel
					.getXYConfigurations().setImageFilePath(filePath);
		}
	}

}
