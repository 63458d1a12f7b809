/*
 * Shows a numbered list of connection steps in a titled area, with a More button that opens the
 * connection help. The constructor builds the widgets at fixed pixel bounds. It then registers for
 * measurement-change events from the application's measurements controller. Last, it rescales the
 * bounds for the larger display if needed and records where step labels 2 to 4 ended up. Each
 * measurement change is handled on the Swing event thread. When the buses to decode are
 * "LINDecoding", step 2 is hidden and the later steps are renumbered and moved up into its place.
 * Otherwise the four-step layout is restored from the recorded positions.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

public class ConnectPanel extends JPanel implements PropertyChangeListener
{
private TekLabel connectLabel2 = new TekLabel();
private TekLabel hintLabel = new TekLabel();
private TekLabel connectLabel1 = new TekLabel();
private TekLabel headingLabel = new TekLabel();
private TekBlueWindowControlPushButton connectMoreButton = new TekBlueWindowControlPushButton();
private TekLabelledPanel connectPanel = new TekLabelledPanel();
private TekLabel connectLabel3 =  new TekLabel();
private TekLabel connectLabel4 =  new TekLabel();
/**
 * x2..y4 hold the final positions of step labels 2, 3 and 4 and act as slots that
 * processPropertyEvent moves labels into. They stay 0 until checkXGA runs at the end of
 * construction.
 */
private int x2 = 0;
private int x3 = 0;
private int x4 = 0;
private int y2 = 0;
private int y3 = 0;
private int y4 = 0;
    
/**
 * The order matters: jbInit sets the base bounds, initialize subscribes to events, and checkXGA
 * rescales before it records positions. If the positions were recorded before rescaling, the LIN
 * rearrangement would move labels to unscaled coordinates. Any exception is only printed, which
 * can leave the panel partly built or unsubscribed.
 */
public ConnectPanel()
{
	try
	{
		jbInit();
		initialize();
		checkXGA();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();	
	}
}

void jbInit() throws Exception
{
	this.setName("ConnectPanel");
	// With a null layout, every child depends on the explicit bounds below. checkXGA later maps
	// those bounds for the larger display.
	this.setLayout(null);
	// The step labels sit about 29 to 30 pixels apart vertically (y 74, 103, 133, 162), so moving
	// a label into the previous label's slot shifts it up by one row.
	connectLabel2.setBounds(new Rectangle(10, 103, 469, 16));
	connectLabel2.setHorizontalAlignment(SwingConstants.LEFT);
	connectLabel2.setFont(new Font("Dialog", 0, 12));
	connectLabel2.setText("<html>2. Connect the Serial Trigger hardware to Bus1 (Trigger Source).</html>");
	hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
	hintLabel.setFont(new Font("Dialog", 0, 12));
	hintLabel.setText("<html><i>Click More for details.</i></html>");
	hintLabel.setBounds(new Rectangle(10, 46, 131, 16));
	connectLabel1.setHorizontalAlignment(SwingConstants.LEFT);
	connectLabel1.setFont(new Font("Dialog", 0, 12));
	connectLabel1.setText("<html>1. Set up the bus network.</html>");
	connectLabel1.setBounds(new Rectangle(10, 74, 159, 16));
	headingLabel.setHorizontalAlignment(SwingConstants.LEFT);
	headingLabel.setFont(new Font("Dialog", 0, 12));
	headingLabel.setText("<html><u><b>Follow these instructions to set up the connections.</b></u></html>");
	headingLabel.setBounds(new Rectangle(10, 21, 326, 16));
	connectMoreButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				connectMoreButton_actionPerformed(e);
			}
	});
	connectMoreButton.setText("More");
	connectMoreButton.setBounds(new Rectangle(141, 42, 55, 28));
	connectMoreButton.setName("ConnectPanelHelpButton");
	connectPanel.setTitle("Connect");
	connectPanel.setBounds(new Rectangle(0, 0, 488, 194));
	connectLabel3.setBounds(new Rectangle(10, 133, 262, 16));
	connectLabel3.setText("<html>3. Connect the oscilloscope to the bus network.</html>");
	connectLabel3.setFont(new Font("Dialog", 0, 12));
	connectLabel3.setHorizontalAlignment(SwingConstants.LEFT);
	connectLabel4.setHorizontalAlignment(SwingConstants.LEFT);
	connectLabel4.setFont(new Font("Dialog", 0, 12));
	connectLabel4.setText("<html>4. Click Run to decode the protocol or to perform the test.</html>");
	connectLabel4.setBounds(new Rectangle(10, 162, 314, 16));
	this.add(connectPanel, null);
	connectPanel.add(headingLabel, null);
	connectPanel.add(hintLabel, null);
	connectPanel.add(connectMoreButton, null);
	connectPanel.add(connectLabel1, null);
	connectPanel.add(connectLabel2, null);
	connectPanel.add(connectLabel3, null);
	connectPanel.add(connectLabel4, null);
}

private void initConnections()
{
	MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
	// The panel receives only events with the MEAS_CHANGED property name. The application and its
	// measurements controller must already exist when this panel is constructed. Otherwise the
	// call fails and the constructor's catch prints the exception, leaving the panel unsubscribed.
	measController.addPropertyChangeListener(measController.MEAS_CHANGED,this);
}

private void initialize()
{	
	// This overwrites the name "ConnectPanelHelpButton" set in jbInit, so the button ends up named
	// "connectHelp".
	connectMoreButton.setName("connectHelp");	
	initConnections();
}

/**
 * Null events are ignored. A call on the event thread is handled at once. A call from any other
 * thread is queued with invokeLater, so the labels are only changed on the event thread, and then
 * the thread yields. A failure caught here prints only the class and method name, not the
 * exception.
 */
public synchronized void propertyChange(final PropertyChangeEvent pce) {
	try {
		if (pce != null) {
			final PropertyChangeEvent thisEvt = pce;
			if (SwingUtilities.isEventDispatchThread()) {
				processPropertyEvent(thisEvt);
			} else {
				Runnable invokeThread = new Runnable() {
					public void run() {
						processPropertyEvent(thisEvt);
					}
				};
				SwingUtilities.invokeLater(invokeThread);
				Thread.yield();
			}
		}
	} catch (Exception t) {
		System.out.println(getClass().getName() + ".propertyChange:");
	}
}

final void processPropertyEvent(PropertyChangeEvent e)
{
	String propName = e.getPropertyName();
	
	if (propName.equals(MeasurementsController.MEAS_CHANGED)) {
		String newValue = (String) e.getNewValue();
		String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
		// Example: with "LINDecoding", label 3 moves to (x2,y2) and label 4 moves to (x3,y3), and
		// they are relabelled as steps 2 and 3, which leaves the slot at (x4,y4) empty. If
		// getBusesToDecode returned null, this equals call would throw.
		if(busesToDecode.equals("LINDecoding"))
		{
			// Hide step 2 and move the following steps up into its place
			connectLabel2.setVisible(false);
			connectLabel3.setLocation(x2,y2);
			connectLabel4.setLocation(x3,y3);
			connectLabel3.setText("<html>2. Connect the oscilloscope to the bus network.</html>");
			connectLabel4.setText("<html>3. Click Run to decode the protocol or to perform the test.</html>");
		}
		else
		{
			// This branch resets visibility, all three positions and all three texts. That makes
			// switching away from LIN fully undo the LIN layout, whatever state the panel was in
			// before.
			connectLabel2.setVisible(true);
			connectLabel2.setLocation(x2,y2);
			connectLabel3.setLocation(x3,y3);
			connectLabel4.setLocation(x4,y4);
			connectLabel2.setText("<html>2. Connect the Serial Trigger hardware to Bus1 (Trigger Source).</html>");
			connectLabel3.setText("<html>3. Connect the oscilloscope to the bus network.</html>");
			connectLabel4.setText("<html>4. Click Run to decode the protocol or to perform the test.</html>");
			
		}		 
	}
}

private void checkXGA()
{
    // Bounds are mapped only on the larger display: the titled panel first, then each child using
    // its current bounds from jbInit.
    if (ScopeInfo.getScopeInfo().isXVGADisplay())
    {
        DisplaySizeMapper mapper =
            DisplaySizeMapper.getDisplaySizeMapper();
        mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.connectPanel);
        mapper.mapBoundsVGAToRescalledModifiedXGA(this.headingLabel, this.headingLabel.getX(), 
				this.headingLabel.getY(),
				this.headingLabel.getWidth(),
				this.headingLabel.getHeight());        
        mapper.mapBoundsVGAToRescalledModifiedXGA(this.hintLabel, this.hintLabel.getX(), 
				this.hintLabel.getY(),
				this.hintLabel.getWidth(),
				this.hintLabel.getHeight());
        mapper.mapBoundsVGAToRescalledModifiedXGA(this.connectLabel1, this.connectLabel1.getX(), 
				this.connectLabel1.getY(),
				this.connectLabel1.getWidth(),
				this.connectLabel1.getHeight());        
        mapper.mapBoundsVGAToRescalledModifiedXGA(this.connectLabel2, this.connectLabel2.getX(), 
				this.connectLabel2.getY(),
				this.connectLabel2.getWidth(),
				this.connectLabel2.getHeight());        
        mapper.mapBoundsVGAToRescalledModifiedXGA(this.connectLabel3, this.connectLabel3.getX(), 
                this.connectLabel3.getY(),
                this.connectLabel3.getWidth(),
                this.connectLabel3.getHeight());
        mapper.mapBoundsVGAToRescalledModifiedXGA(this.connectLabel4, this.connectLabel4.getX(), 
                this.connectLabel4.getY(),
                this.connectLabel4.getWidth(),
                this.connectLabel4.getHeight());
        mapper.mapBoundsVGAToRescalledModifiedXGA(this.connectMoreButton, this.connectMoreButton.getX(), 
                this.connectMoreButton.getY(),
                this.connectMoreButton.getWidth(),
                this.connectMoreButton.getHeight());
    }
	// Remember the step label positions for rearranging them later
	x2 = connectLabel2.getX();
	// These reads come after the display check, so the stored slots are the mapped positions on
	// the larger display and the jbInit positions otherwise.
	x3 = connectLabel3.getX();
	x4 = connectLabel4.getX();	
	y2 = connectLabel2.getY();
	y3 = connectLabel3.getY();
	y4 = connectLabel4.getY();
}


/**
 * Called by the anonymous listener attached in jbInit. It asks the application's help launcher to
 * show the connection help.
 */
void connectMoreButton_actionPerformed(ActionEvent e)
    {
	  ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher =
       VNMApp.getApplication().getContextSensitiveHelpLauncher();
	  aContextSensitiveHelpLauncher.showConnectHelpFile();
    }

}
