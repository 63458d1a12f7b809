/*
 * Shows the results of the CAN/LIN decoding measurement: a button that reopens the protocol
 * listing, and a group of counter and timer readouts. The constructor lays the components out at
 * fixed VGA coordinates, sets the button's final text, subscribes to the decoding measurement and
 * the sequencer, and then rescales the layout when the display is XVGA. Property change events
 * from either source are moved onto the Swing event dispatch thread by propertyChange and acted on
 * in processPropertyEvent. That method shows or hides the listing frame, enables or disables the
 * button, and fills the counter and timer fields from the hardware controller.
 */
package tek.apps.dso.tdsvnm.ui.navigation.results;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekReadOnlyTextField;
import tek.util.NumberToScientificFormatter;

/** This panel contains results related to the "Decoding" Navigation Tab.*/
    
public class DecodingResultsPanel extends JPanel implements PropertyChangeListener 
{
    /**
     * Enabled when results are ready and disabled when they are cleared; pressing it shows the
     * listing frame again.
     */
    private TekBlueWindowControlPushButton protocolListingButton = new TekBlueWindowControlPushButton();
    private TekLabelledPanel viewPanel = new TekLabelledPanel();
    /**
     * Holds all counter and timer labels and fields, so hiding this panel hides the whole group at
     * once.
     */
    private TekLabelledPanel viewPanel1 = new TekLabelledPanel();
    /**
     * Each of the four read-only fields shows either a hardware value or the text "Not Used".
     */
    private TekReadOnlyTextField counter1ReadOnlyTextField = new TekReadOnlyTextField();
    private TekReadOnlyTextField timer1ReadOnlyTextField = new TekReadOnlyTextField();
    private TekReadOnlyTextField counter2ReadOnlyTextField = new TekReadOnlyTextField();
    private TekReadOnlyTextField timer2ReadOnlyTextField = new TekReadOnlyTextField();
    private TekLabel counter1Label = new TekLabel();
    private TekLabel counter2Label = new TekLabel();
    private TekLabel timer1Label = new TekLabel();
    private TekLabel timer2Label = new TekLabel();

	/** Construct a DecodingResultsPanel.*/
    
	public DecodingResultsPanel()
    {
        try
        {
            // The order matters: jbInit sets the absolute VGA bounds, initialize replaces the
            // button text and registers the listeners, and checkXGA reads the bounds jbInit set
            // and rescales them.
            jbInit();
            initialize();
            checkXGA();
        }
        catch(Exception ex)
        {
            // An exception in any step is printed and the panel is still built, perhaps without
            // listeners or without XGA scaling.
            ex.printStackTrace();
        }
    }
    
    /** Layout the components.*/
    
    void jbInit() throws Exception
    {
        // With a null layout, every component is placed by setBounds relative to its parent; the
        // counter1 field at x=105 lies inside viewPanel1, which is itself at x=9.
        this.setLayout(null);
        viewPanel.setBounds(new Rectangle(256, 47, 135, 81));
        viewPanel.setTitle("View");
        protocolListingButton.setBounds(new Rectangle(40, 29, 55, 30));
        protocolListingButton.setName("DecodingResultsViewProtocolListingButton");
        // Placeholder text; initialize replaces it with the two-part "Protocol", "Listing" text.
        protocolListingButton.setText("tekBlueWindowControlPushButton1");
        protocolListingButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                protocolListingButton_actionPerformed(e);
            }
        });
        viewPanel1.setTitle("Counter/Timer Values");
        viewPanel1.setBounds(new Rectangle(9, 23, 232, 129));
        // The rows sit at y=23 and 50 for the counters and y=78 and 103 for the timers;
        // right-aligned labels end near x=92 and the fields start at x=105.
        counter1ReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        counter1ReadOnlyTextField.setBounds(new Rectangle(105, 23, 92, 17));
        timer1ReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        timer1ReadOnlyTextField.setBounds(new Rectangle(105, 78, 92, 17));
        counter2ReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        counter2ReadOnlyTextField.setBounds(new Rectangle(105, 50, 92, 17));
        timer2ReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        timer2ReadOnlyTextField.setBounds(new Rectangle(105, 103, 92, 17));
        counter1Label.setBounds(new Rectangle(23, 23, 69, 17));
        counter1Label.setText("Counter1:");
        counter1Label.setHorizontalAlignment(SwingConstants.RIGHT);
        counter2Label.setHorizontalAlignment(SwingConstants.RIGHT);
        counter2Label.setText("Counter2:");
        counter2Label.setBounds(new Rectangle(23, 50, 69, 17));
        timer1Label.setBounds(new Rectangle(38, 78, 54, 17));
        timer1Label.setText("Timer1:");
        timer1Label.setHorizontalAlignment(SwingConstants.RIGHT);
        timer2Label.setHorizontalAlignment(SwingConstants.RIGHT);
        timer2Label.setText("Timer2:");
        timer2Label.setBounds(new Rectangle(37, 103, 55, 17));
        // Labels and fields are added to viewPanel1 rather than to this panel, which is what lets
        // processPropertyEvent hide them as a group.
        viewPanel1.add(counter2ReadOnlyTextField, null);
        viewPanel1.add(counter1ReadOnlyTextField, null);
        viewPanel1.add(counter1Label, null);
        viewPanel1.add(counter2Label, null);
        viewPanel1.add(timer1Label, null);
        viewPanel1.add(timer2Label, null);
        viewPanel1.add(timer2ReadOnlyTextField, null);
        viewPanel1.add(timer1ReadOnlyTextField, null);
        add(viewPanel, null);
        viewPanel.add(protocolListingButton, null);
        add(viewPanel1, null);
        // Fixed size in VGA units; checkXGA does not rescale the outer panel itself.
        this.setSize(479, 176);
    }
    
    /** Perform some final initialization.*/
    
    private void initialize()
    {
        protocolListingButton.setText("Protocol", "Listing");
        
        initializeConnections();
    }
    
    /** Register this panel for decoding measurement and sequencer events.*/
    
    private void initializeConnections()
    {
        // The measurement is looked up by name; when it is null no results listeners are added,
        // and only sequencer events reach this panel.
        VNMPropertyChangeSupport decoding = VNMApp.getApplication().getMeasurementsController().getMeasurement("CANLINDecoding");
        if (decoding != null) 
        {
            // Only these two property names are subscribed to on the measurement.
            decoding.addPropertyChangeListener("PropResultsReady",this);
            decoding.addPropertyChangeListener("PropResultsClear",this);
        }
        
        // Subscribes to every sequencer property; processPropertyEvent acts only on
        // "sequencerState" and ignores the rest.
        VNMApp.getApplication().getSequencer().addPropertyChangeListener(this);
    }
    
   
    /** Check to see if the GUI is to be re-mapped for an XGA display.*/
    
    private void checkXGA()
    {
        // On any other display the VGA bounds from jbInit are kept unchanged.
        if (ScopeInfo.getScopeInfo().isXVGADisplay())
        {
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(viewPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(viewPanel1);
            mapper.mapBoundsVGAToRescalledModifiedXGA(protocolListingButton);
            // Fields and labels pass their current bounds explicitly, read at this point from the
            // values jbInit set.
            mapper.mapBoundsVGAToRescalledModifiedXGA(counter1ReadOnlyTextField,
                                                        counter1ReadOnlyTextField.getX(),
                                                        counter1ReadOnlyTextField.getY(),
                                                        counter1ReadOnlyTextField.getWidth(),
                                                        counter1ReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(counter2ReadOnlyTextField,
                                                        counter2ReadOnlyTextField.getX(),
                                                        counter2ReadOnlyTextField.getY(),
                                                        counter2ReadOnlyTextField.getWidth(),
                                                        counter2ReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(timer1ReadOnlyTextField,
                                                        timer1ReadOnlyTextField.getX(),
                                                        timer1ReadOnlyTextField.getY(),
                                                        timer1ReadOnlyTextField.getWidth(),
                                                        timer1ReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(timer2ReadOnlyTextField,
                                                        timer2ReadOnlyTextField.getX(),
                                                        timer2ReadOnlyTextField.getY(),
                                                        timer2ReadOnlyTextField.getWidth(),
                                                        timer2ReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(counter1Label,
                                                        counter1Label.getX(),
                                                        counter1Label.getY(),
                                                        counter1Label.getWidth(),
                                                        counter1Label.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(counter2Label,
                                                        counter2Label.getX(),
                                                        counter2Label.getY(),
                                                        counter2Label.getWidth(),
                                                        counter2Label.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(timer1Label,
                                                        timer1Label.getX(),
                                                        timer1Label.getY(),
                                                        timer1Label.getWidth(),
                                                        timer1Label.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(timer2Label,
                                                        timer2Label.getX(),
                                                        timer2Label.getY(),
                                                        timer2Label.getWidth(),
                                                        timer2Label.getHeight());
        }
    }
    
    /** Receives property change events and processes them on the event dispatch thread.
        Listen for:
        -PropResultsClear.   Comes from CANLINDecoding when the results are cleared.
        -PropResultsReady.   Comes from CANLINDecoding when new results are available.
        -sequencerState.     Comes from the Sequencer; the listing is hidden when a new sequence starts.*/
    
    public synchronized void propertyChange(final PropertyChangeEvent pce)
    {
        try
        {
            // A null event is ignored.
            if (pce != null)
            {
                final PropertyChangeEvent thisEvt = pce;
                // Swing components are updated only on the event dispatch thread. Off that thread,
                // the event is queued with invokeLater and handled after this method returns, so
                // the synchronized lock does not cover the processing itself.
                if ( SwingUtilities.isEventDispatchThread() )
                    processPropertyEvent(thisEvt);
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
                    // Only a hint to the scheduler to let other threads, such as the dispatch
                    // thread, run; it gives no ordering guarantee.
                    Thread.yield();
                }
            }
        }
        catch (Exception t)
        {
            // Only the class and method name are printed, not the exception.
            System.out.println(this.getClass().getName() + ".propertyChange:");
        }
    }
    
    /** Actually process the events.
        @see DecodingResultsPanel#propertyChange*/
    
    final void processPropertyEvent(PropertyChangeEvent e)
    {
        // Property names other than the three handled below have no effect.
        String propName = e.getPropertyName();
        NumberToScientificFormatter nf = VNMApp.getApplication().getNumberToScientificFormatterFormatter();
        String not_used="Not Used";

        if (propName.equals("PropResultsReady")) 
        {
            // New results enable the button, show the listing frame and select the T0 row in the
            // listing.
            protocolListingButton.setEnabled(true);
            VNMApp.getApplication().getListingController().setListingFrameVisible(true);
            VNMApp.getApplication().getListingController().selectT0row();
            
            // The hardware controller's flag decides whether the whole counter/timer group is
            // shown or hidden.
            if(!VNMApp.getApplication().getHWController().getIsTimerCounterUsed())
            {
                //if counter/timer is NOT used
                //hide counter/timer components
                counter1ReadOnlyTextField.setVisible(false);
                counter2ReadOnlyTextField.setVisible(false);
                timer1ReadOnlyTextField.setVisible(false);
                timer2ReadOnlyTextField.setVisible(false);
                viewPanel1.setVisible(false);
            }
            else
            {
                counter1ReadOnlyTextField.setVisible(true);
                counter2ReadOnlyTextField.setVisible(true);
                timer1ReadOnlyTextField.setVisible(true);
                timer2ReadOnlyTextField.setVisible(true);
                viewPanel1.setVisible(true);
                
                try
                {
                    //timer values are shown with 10 digits, then the formatter is restored
                    int numberOfDigits=VNMApp.getApplication().getNumberToScientificFormatterFormatter().getNumberOfDigits();
                    VNMApp.getApplication().getNumberToScientificFormatterFormatter().setNumberOfDigits(10);
                    // Each timer and counter is checked on its own, so any mix of values and "Not
                    // Used" can appear.
                    if(VNMApp.getApplication().getHWController().isIsTimer1Used())
                    {
                        timer1ReadOnlyTextField.setText(""+nf.stringForValue(VNMApp.getApplication().getHWController().getTimer1Value())+"s");
                    }
                    else
                        timer1ReadOnlyTextField.setText(not_used);
                    if(VNMApp.getApplication().getHWController().isIsTimer2Used())
                    {
                        timer2ReadOnlyTextField.setText(""+nf.stringForValue(VNMApp.getApplication().getHWController().getTimer2Value())+"s");
                    }
                    else
                        timer2ReadOnlyTextField.setText(not_used);
                    VNMApp.getApplication().getNumberToScientificFormatterFormatter().setNumberOfDigits(numberOfDigits);
                    if(VNMApp.getApplication().getHWController().isIsCounter1Used())
                    {
                        // Counters are shown by string concatenation of the raw value followed by
                        // a space, not through the formatter.
                        counter1ReadOnlyTextField.setText(""+VNMApp.getApplication().getHWController().getCounter1Value()+" ");
                    }
                    else
                        counter1ReadOnlyTextField.setText(not_used);
                    if(VNMApp.getApplication().getHWController().isIsCounter2Used())
                    {
                        counter2ReadOnlyTextField.setText(""+VNMApp.getApplication().getHWController().getCounter2Value()+" ");
                    }
                    else
                        counter2ReadOnlyTextField.setText(not_used);
                }
                catch(Exception ex)
                {
                    // On failure, the trace is printed and any fields not yet set keep their
                    // previous text.
                    ex.printStackTrace();
                }
            }
        }
        
        else if (propName.equals("PropResultsClear")) 
        {   VNMApp.getApplication().getListingController().setListingFrameVisible(false);
            // Clearing hides the listing frame and disables the button; the counter and timer
            // fields and the visibility of viewPanel1 stay as they were.
            protocolListingButton.setEnabled(false);
        }
        
        else if (propName.equals("sequencerState"))
        {
            // Only the value "Sequencing" hides the listing frame; "Ready" or any other state
            // changes nothing, and the button state is left alone.
            final String newValue = (String)e.getNewValue();
            // Off the dispatch thread the check is queued with invokeLater, in the same way as in
            // propertyChange.
            if (SwingUtilities.isEventDispatchThread())
            {
                if (!newValue.equals("Ready") && newValue.equals("Sequencing"))
                {   VNMApp.getApplication().getListingController().setListingFrameVisible(false);
                }
            }
            else
            {
                Runnable invokeThread = new Runnable()
                {
                    public void run()
                    {
                        if (!newValue.equals("Ready") && newValue.equals("Sequencing"))
                        {   VNMApp.getApplication().getListingController().setListingFrameVisible(false);
                        }
                    }
                };
                SwingUtilities.invokeLater(invokeThread);
                Thread.yield();
            }
        }
    }

    /** Called when the Protocol Listing button is pushed.*/
    
    void protocolListingButton_actionPerformed(ActionEvent e)
    {
        // The button is enabled only once results are ready, so this reopens a listing that has
        // already been filled.
        VNMApp.getApplication().getListingController().setListingFrameVisible(true);
    }
}
