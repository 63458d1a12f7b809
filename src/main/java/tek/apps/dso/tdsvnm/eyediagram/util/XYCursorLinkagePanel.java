/*
 * Provides a small titled panel for stepping through the cursor hits of an XY plot model. A
 * numeric "Hits" knob input picks a hit number, and the Prev, Next and Link buttons move through
 * the hits or apply the selected one. Button presses go through one shared action handler into the
 * *_ActionEvents methods, which change the knob value and ask the model to update results for that
 * hit. Events from the model and its linear plot reset the knob's range or value, and knob value
 * changes send the selection back to the model. setXYPlotModel must be called before buttons or
 * knob changes are used, because those handlers read the model through getXYPlotModel.
 */
package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.TekLabelledNumericInput;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekPushButton;
import tek.util.NumberToScientificFormatter;

public class XYCursorLinkagePanel extends TekLabelledPanel implements PropertyChangeListener {
	private TekPushButton ivjLinkButton = null;
	private TekPushButton ivjNextButton = null;
	private TekLabelledNumericInput ivjNumericInput = null;
	private TekPushButton ivjPrevButton = null;
	/**
	 * One handler is shared by all three buttons. actionPerformed compares the event source
	 * against each cached button to pick the connEtoC wrapper, so the getters must return the same
	 * instance on every call.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private TekLabelledPanel ivjLinkSeparatorPanel = null;

	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == XYCursorLinkagePanel.this.getLinkButton()) {
				connEtoC1();
			}
			if (e.getSource() == XYCursorLinkagePanel.this.getNextButton()) {
				connEtoC2();
			}
			if (e.getSource() == XYCursorLinkagePanel.this.getPrevButton()) {
				connEtoC3();
			}
		}
	}
	/**
	 * Set only through setXYPlotModel and null until then, so the handlers that call
	 * getXYPlotModel depend on that call having happened first.
	 */
	private XYPlotModel xYPlotModel;
	
	/**
	 * Used by initializeCursorNumInput to render the hit count in the input's title.
	 */
	protected NumberToScientificFormatter aFormatter;
	public XYCursorLinkagePanel() {
		super();
		initialize();
	}
	/**
	 * connEtoC1:  (LinkButton.action.actionPerformed(java.awt.event.ActionEvent) --> XYCursorLinkagePanel.linkButton_ActionEvents()V)
	 */
	private void connEtoC1() {
		// Any Throwable from the link action is caught and printed, so it does not propagate out
		// of the button's action dispatch.
		try {
			linkButton_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC2:  (NextButton.action.actionPerformed(java.awt.event.ActionEvent) --> XYCursorLinkagePanel.nextButton_ActionEvents()V)
	 */
	private void connEtoC2() {
		try {
			nextButton_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC3:  (PrevButton.action.actionPerformed(java.awt.event.ActionEvent) --> XYCursorLinkagePanel.prevButton_ActionEvents()V)
	 */
	private void connEtoC3() {
		try {
			prevButton_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Lays out this linkage panel and adds its components.
	 */
	private void getLinkagePanel() {
		try {
			setName("Linkage Panel");
			// With no layout manager, each child is placed only by the bounds or location set in
			// its getter.
			setLayout(null);
			setBounds(2, 4, 149, 160);
			setTitle("Cursor Linkage");
			add(getNumericInput(), getNumericInput().getName());
			add(getLinkButton(), getLinkButton().getName());
			add(getPrevButton(), getPrevButton().getName());
			add(getNextButton(), getNextButton().getName());
			add(getLinkSeparatorPanel(), getLinkSeparatorPanel().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Return the LinkButton property value.
	 * @return tek.swing.support.TekPushButton
	 */
	private TekPushButton getLinkButton() {
		// Creates and caches the button on the first call; later calls, including the source
		// checks in IvjEventHandler, get the same instance.
		if (ivjLinkButton == null) {
			try {
				ivjLinkButton = new tek.swing.support.TekPushButton();
				ivjLinkButton.setName("LinkButton");
				ivjLinkButton.setText("Link");
				ivjLinkButton.setBounds(51, 70, 47, 30);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinkButton;
	}
	/**
	 * Return the LinkSeparatorPanel property value.
	 * @return tek.swing.support.TekLabelledPanel
	 */
	private TekLabelledPanel getLinkSeparatorPanel() {
		if (ivjLinkSeparatorPanel == null) {
			try {
				ivjLinkSeparatorPanel = new tek.swing.support.TekLabelledPanel();
				ivjLinkSeparatorPanel.setName("LinkSeparatorPanel");
				ivjLinkSeparatorPanel.setLayout(null);
				// A titled panel one pixel high, drawn as a horizontal rule between the Link
				// button and the Prev/Next row.
				ivjLinkSeparatorPanel.setBounds(16, 108, 122, 1);
				ivjLinkSeparatorPanel.setTitle("");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinkSeparatorPanel;
	}
	/**
	 * Return the NextButton property value.
	 * @return tek.swing.support.TekPushButton
	 */
	private TekPushButton getNextButton() {
		if (ivjNextButton == null) {
			try {
				ivjNextButton = new tek.swing.support.TekPushButton();
				ivjNextButton.setName("NextButton");
				ivjNextButton.setText("Next");
				ivjNextButton.setBounds(90, 115, 47, 30);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNextButton;
	}
	/**
	 * Return the NumericInput property value.
	 * @return tek.swing.support.TekLabelledNumericInput
	 */
	private TekLabelledNumericInput getNumericInput() {
		if (ivjNumericInput == null) {
			try {
				ivjNumericInput = new tek.swing.support.TekLabelledNumericInput();
				ivjNumericInput.setName("NumericInput");
				ivjNumericInput.setLocation(24, 21);
				ivjNumericInput.setTitle("Hits");
				ivjNumericInput.setDesiredMPKnob(1);
				tek.swing.support.KnobControllerModel ivjlocalModel = new tek.swing.support.KnobControllerModel();
				ivjlocalModel.setUnits("");
				// This 0..100 range holds only until initializeCursorNumInput sets the bounds from
				// the cursor array size.
				ivjlocalModel.setMaximumValue(100);
				ivjlocalModel.setMinimumValue(0);
				ivjlocalModel.setResolution(1);
				ivjlocalModel.setValue(0);
				// The listener is added after setValue(0), so the initial value does not reach
				// propertyChange before a plot model has been set.
				ivjlocalModel.addPropertyChangeListener("value",this);
				ivjNumericInput.setModel(ivjlocalModel);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNumericInput;
	}
	/**
	 * Return the PrevButton property value.
	 * @return tek.swing.support.TekPushButton
	 */
	private TekPushButton getPrevButton() {
		if (ivjPrevButton == null) {
			try {
				ivjPrevButton = new tek.swing.support.TekPushButton();
				ivjPrevButton.setName("PrevButton");
				ivjPrevButton.setText("Prev");
				ivjPrevButton.setBounds(15, 115, 47, 30);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPrevButton;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		// Errors are only printed to standard output, and the caller carries on after the failed
		// step.
		exception.printStackTrace(System.out);
	}
	/**
	 * Initializes connections
	 * @exception java.lang.Exception The exception description.
	 */
	private void initConnections() throws java.lang.Exception {
		getLinkButton().addActionListener(ivjEventHandler);
		getNextButton().addActionListener(ivjEventHandler);
		getPrevButton().addActionListener(ivjEventHandler);
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		setLayout(null);
		getLinkagePanel();
		aFormatter = new NumberToScientificFormatter(4);
		setSize(149, 160);
		// All three buttons start disabled and are enabled only by validateButtons or
		// updateCursorPanel, once propertyChange reports cursor data.
		getPrevButton().setEnabled(false);
		getNextButton().setEnabled(false);
		getLinkButton().setEnabled(false);
		try {
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Applies the hit shown in the knob to the model with full linkage; the wait cursor is shown
	 * while updateCurrentResults runs.
	 */
	public void linkButton_ActionEvents() {
		setCursor(XYPlotConstants.WAIT_CURSOR);
		getXYPlotModel().updateCurrentResults((int)getNumericInput().getModel().getValue());
		setCursor(XYPlotConstants.DEFAULT_CURSOR);
	}
	public void nextButton_ActionEvents() {
	 	setCursor(XYPlotConstants.WAIT_CURSOR);
		// Steps the knob up by one. Any value event the knob model raises for this change runs
		// propertyChange's value branch before the lines below.
		getNumericInput().getModel().setValue(getNumericInput().getModel().getValue()+1);
		validateButtons();
		// Then applies the new hit through updateCurrentResults, whereas the value branch in
		// propertyChange uses updateCurrentResultsWithoutWfmLinkage.
		getXYPlotModel().updateCurrentResults((int)getNumericInput().getModel().getValue());
		setCursor(XYPlotConstants.DEFAULT_CURSOR);
	}
	
	//-----------------------------------------------------
	/* This method controls the enable/disable state
	   of the next and prev buttons */
	//-----------------------------------------------------
	private void validateButtons() {
		// Next is off exactly when the value equals the cursor array size, that is, the last hit.
		// With size 5, a value of 5 disables Next and a value of 4 enables it.
		if ((getNumericInput().getModel().getValue() == 
			  getXYPlotModel().getXYPlot().getCursorArraySize())) 
		{
			getNextButton().setEnabled(false);
		} else { 
			getNextButton().setEnabled(true);
		}
		
		// Prev is off at the knob minimum, which initializeCursorNumInput sets to 1 when there are
		// hits and to 0 when there are none.
		if ((getNumericInput().getModel().getValue() == 
		      getNumericInput().getModel().getMinimumValue())) 
        {	
        	getPrevButton().setEnabled(false);	            
        } else {
		    getPrevButton().setEnabled(true);	
        }
	}
	
	public void prevButton_ActionEvents() {
		setCursor(XYPlotConstants.WAIT_CURSOR);
		// No bound check happens here; the decrement relies on Prev having been disabled at the
		// minimum.
		getNumericInput().getModel().setValue(getNumericInput().getModel().getValue()-1);
		validateButtons();
		getXYPlotModel().updateCurrentResults((int)getNumericInput().getModel().getValue());
		setCursor(XYPlotConstants.DEFAULT_CURSOR);
	}
	//----------------------------------------------------------------------
	private void initializeCursorNumInput() {
		// Resets the knob to the cursor array size h. When there are hits, the range becomes 1..h
		// with the value on the last hit; when h is 0, the range is 0..0 and the input is
		// disabled.
		KnobControllerModel knobModel = getNumericInput().getModel();
		int h = getXYPlotModel().getXYPlot().getCursorArraySize();
		knobModel.setMaximumValue(h);
		if (h == 0) { 
			knobModel.setMinimumValue(h);
		} else {
			knobModel.setMinimumValue(1.0);
	    }
	    knobModel.setValue(h);
		if (h == 0) {
			getNumericInput().setEnabled(false);
         } else {
			getNumericInput().setEnabled(true);
		 }
		 if (h > 0) {
			 // The count is formatted, then everything from the first dot onward is cut, so a
			 // formatted "12.0" gives the title "Hits: 12". A dot at index 0 is left in place.
			 String tmp = aFormatter.stringForValue((double)h);			 
			 int idx = tmp.indexOf(".");
			 if (idx > 0) {
			  	tmp = tmp.substring(0,idx);
			 }
	 		 ivjNumericInput.setTitle("Hits: " + tmp);
	 	 } else {
	 		 ivjNumericInput.setTitle("Hits");
	 	 }
	 
	}	
	//----------------------------------------------------------------------
	private void updateCursorPanel(int occurence) {
		// Sets the buttons for hit number occurence out of h. When h is 0 all three are disabled;
		// otherwise Link is enabled and Prev/Next depend on the position.
		int h = getXYPlotModel().getXYPlot().getCursorArraySize();
		if (h == 0) {
			getLinkButton().setEnabled(false);
			getNextButton().setEnabled(false);
			getPrevButton().setEnabled(false);
			return;
		} 
		getLinkButton().setEnabled(true);
		// A single hit leaves nowhere to move, so both navigation buttons go off.
		if (h == 1 && occurence == 1) {
			getNextButton().setEnabled(false);
			getPrevButton().setEnabled(false);
			return;
		}
			
		if (occurence == 1) {
			getNextButton().setEnabled(true);
			getPrevButton().setEnabled(false);
			return;
		}
		
		// Strictly between the first and last hit both directions are open. With h = 5, occurence
		// 3 enables both, while 5 falls to the else branch and leaves only Prev enabled.
		if (occurence > 1 && occurence < 
			getXYPlotModel().getXYPlot().getCursorArraySize()) 
		{
			getNextButton().setEnabled(true);
			getPrevButton().setEnabled(true);
		} else {
			getNextButton().setEnabled(false);
			getPrevButton().setEnabled(true);
		}
	}	
	
		//----------------------------------------------------------------------------------------------------
		public void propertyChange(PropertyChangeEvent pce) {
			// Cursor-array updates and cleared results rebuild the knob range, knob value changes
			// push the hit to the model, and model cursor changes pull the hit into the knob.
			String propName = pce.getPropertyName();
			if ("updateUICursor".equals(propName)) {
				initializeCursorNumInput();
			}
			else if (propName.equals("value")){
				// Only the knob's own model drives the plot model, but the enable check below runs
				// for any value event.
				if (pce.getSource() == getNumericInput().getModel()) {
					updateCursorPanel((int)getNumericInput().getModel().getValue());
					// Records the index in the model, then refreshes results without the linkage
					// that the Link, Next and Prev actions apply.
					getXYPlotModel().setCurrentCursorIndex((int)getNumericInput().getModel().getValue());
					getXYPlotModel().updateCurrentResultsWithoutWfmLinkage((int)getNumericInput().getModel().getValue());
				}
				
				// A value of 0 means there are no hits, so the input is disabled.
				if ((int)getNumericInput().getModel().getValue() == 0) {
					getNumericInput().setEnabled(false);
				} else {
					getNumericInput().setEnabled(true);
				}
				
			}
			
			else if ((propName.equals(XYPlotModel.UPDATE_CURRENT_CURSOR))||
					(propName.equals(XYPlotModel.CURRENT_CURSOR_INDEX))) {
				// The event's new value must be an Integer. It becomes the knob value, and the
				// buttons are then rechecked against the new position.
				getNumericInput().getModel().setValue(((Integer)pce.getNewValue()).intValue());
				validateButtons();
			}
			else if (propName.equals(XYPlotModel.CLEAR_RESULTS)) {
				initializeCursorNumInput();
			}	
		}
		
		
		public void setXYPlotModel(XYPlotModel xYPlotModel) {
			this.xYPlotModel = xYPlotModel;
			// Registers for the linear plot's updateUICursor events and three model events; the
			// panel learns about hits and cleared results only through these.
			xYPlotModel.getXYLinearPlot().addPropertyChangeListener("updateUICursor",this);
			xYPlotModel.addPropertyChangeListener(XYPlotModel.UPDATE_CURRENT_CURSOR,this);
			xYPlotModel.addPropertyChangeListener(XYPlotModel.CURRENT_CURSOR_INDEX,this);
			xYPlotModel.addPropertyChangeListener(XYPlotModel.CLEAR_RESULTS,this);
		}
		
		public XYPlotModel getXYPlotModel() {
			return xYPlotModel;
		}
		
		//-----------------------------------------------------------------------
		public void setEnabledState(boolean state) {
			// The input is enabled only when state is true and the knob value is non-zero, so with
			// no hits it stays disabled whatever the caller asks.
			ivjNumericInput.setEnabled( state && ((((int)getNumericInput().getModel().getValue()) == 0) ?
									 false : true));
		}
		
	}
