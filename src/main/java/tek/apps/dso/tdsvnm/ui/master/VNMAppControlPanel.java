/*
 * Builds a fixed-layout side panel with Run/Stop, Results and Clear buttons and a run-mode combo
 * box. It keeps them in step with the flow-control selection, the sequencer, the common
 * configuration and the measurements controller by listening to their property changes.
 * setFlowControlSelection must be called before the Run or Results buttons are used, because it
 * stores the selection those handlers dereference and registers every listener. Property events
 * from any thread are moved to the Swing event thread in propertyChange and dispatched by name in
 * processPropertyEvent. Bus-source or measurement changes rebuild the mode list, and the
 * sequencer's mode is reset when it is no longer offered.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.apps.dso.tdsvnm.constants.SequencerConstants;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.ui.util.StopDialog;
import tek.apps.dso.tdsvnm.util.ErrorNotifier;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekPushButton;
import tek.swing.support.TekToggleButton;

/**
 * The Control Panel used in the VNM Application
 * 
 */
public class VNMAppControlPanel extends JPanel implements PropertyChangeListener
{
    private ImageIcon RUN_ICON = null;
    private ImageIcon STOP_ICON = null;
    
    /**
     * Stays null until setFlowControlSelection is called, and both the Run and Results handlers
     * dereference it.
     */
    private FlowControlSelection aFlowControlSelection = null;

    private TekToggleButton resultButton = new TekToggleButton();
    /**
     * Its text follows the sequencer state: "Stop" while sequencing and back to "Run" on "Ready",
     * so one button both starts and stops a run.
     */
    TekPushButton runTestButton = new TekPushButton();
    private TekPushButton clearButton = new TekPushButton();

    /**
     * The selected item is sent to the sequencer as the sequencing mode through
     * modeComboActionListener, and the item list is rebuilt by initializeComboBox.
     */
    private JComboBox modeComboBox = new JComboBox();
    private TekLabel modeLabel = new TekLabel();
    
    /**
     * The dialog that shows when a test sequence is being stopped
     */
    StopDialog stopDialog = new StopDialog();
    
    
    /**
     * The order matters: jbInit sets the VGA bounds, initialize fills the mode list, and checkXGA
     * reads those bounds back to rescale them, so it must run last.
     */
    public VNMAppControlPanel()
    {
        super();
        
        jbInit();       
        initialize();
        checkXGA();
    }

    private void initialize()
    {
        runTestButton.setBackground(GeneralConstants.PASS_COLOR);
        
        //fill mode combobox
        VNMApp.getApplication().addItemsTo(modeComboBox, SequencerConstants.RUN_MODES);
        // The mode listener is already attached in jbInit, so this selection is also passed to the
        // sequencer through modeComboBox_actionPerformed.
        modeComboBox.setSelectedItem("Single");
    }

    /**
     * Positions every control with absolute bounds in VGA pixels, and checkXGA rescales those
     * bounds on XGA displays.
     */
    private void jbInit()
    {
        this.setName("VNMAppControlPanel");
        runTestButton.setText("Run");
        resultButton.setName("ControlPanelResultButton");
        resultButton.setText("Results");
        runTestButton.setBounds(new Rectangle(10, 11, 55, 30));
        runTestButton.setName("ControlPanelRunTestButton");
        runTestButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                runTestButton_actionPerformed(e);
            }
        });
        resultButton.setBounds(new Rectangle(10, 55, 55, 30));
        resultButton.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                resultButton_itemStateChanged(e);
            }
        });
        // With no layout manager, the setBounds calls are the only thing that places the controls.
        this.setLayout(null);
        this.setBackground(new Color(125, 162, 197));
        this.setBorder(BorderFactory.createRaisedBevelBorder());
        this.setBounds(new Rectangle(0, 0, 75, 185));
        clearButton.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    clearButton_actionPerformed(e);
                }
            });
        clearButton.setName("ControlPanelClearButton");
        clearButton.setText("Clear");
        clearButton.setBounds(new Rectangle(10, 99, 55, 30));
        modeComboBox.setName("ModeComboBox");
        modeComboBox.setBounds(new Rectangle(3, 152, 69, 19));
        // The listener is kept in a field so that initializeComboBox can detach and reattach the
        // same instance while it rebuilds the list.
        modeComboBox.addActionListener(modeComboActionListener);
        modeLabel.setToolTipText("");
        modeLabel.setText("Run Mode");
        modeLabel.setBounds(new Rectangle(5, 136, 64, 17));
        this.add(resultButton, null);
        this.add(runTestButton, null);
        this.add(clearButton, null);
        this.add(modeComboBox, null);
        this.add(modeLabel, null);
    }

    /**
     * The action depends on the sequencer state: "Ready" starts a run if tests are selected,
     * "Sequencing" stops it, and any other state does nothing.
     */
    void runTestButton_actionPerformed(ActionEvent e)
    {
        VNMApp.getApplication().getMeasurementsController().
                        getSelectedMeasurement().getName();
        
        String state = VNMApp.getApplication().getSequencer().getActiveStateName();
        if (state.equals("Ready"))
        {
            aFlowControlSelection.setResult(true);
            if (aFlowControlSelection.areTestsSelected())
            {
                VNMApp.getApplication().getSequencer().startSequencing();
            }
            else
            {
                // Error code 1 is reported when no tests are selected; the Results toggle reports
                // the same code.
                ErrorNotifier.getNotifier().reportError(1);
            }
        }
        else if (state.equals("Sequencing"))
        {
            // This handler runs on the event thread, so the queued runnable runs only after
            // stopSequencing below has returned; the wait cursor covers that call, and the stop
            // dialog appears afterwards.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    stopDialog.showStopDialog();
                }
            });          
            // The stop dialog opened above is hidden again when a "Ready" sequencerState event
            // reaches processPropertyEvent.
            VNMApp.getApplication().getSequencer().stopSequencing();
        }
    }
    
    private void checkXGA()
    {

        // This runs only on XGA displays; each control's current VGA bounds are handed to the
        // mapper together with the control itself.
        if(ScopeInfo.getScopeInfo().isXVGADisplay())
        {
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGA(runTestButton, runTestButton.getX(), runTestButton.getY(), runTestButton.getWidth(), runTestButton.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(resultButton, resultButton.getX(), resultButton.getY(), resultButton.getWidth(), resultButton.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(clearButton, clearButton.getX(), clearButton.getY(), clearButton.getWidth(), clearButton.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(modeLabel, modeLabel.getX(), modeLabel.getY(), modeLabel.getWidth(), modeLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(modeComboBox, modeComboBox.getX(), modeComboBox.getY(), modeComboBox.getWidth(), modeComboBox.getHeight());
        }
    }
    

    /**
     * Can be called from any thread. Off the event thread, the event is queued with invokeLater,
     * and yield only gives the event thread a chance to run without any ordering guarantee. Null
     * events are ignored. An exception is reduced to a one-line message without a stack trace.
     */
    public synchronized void propertyChange(PropertyChangeEvent pce)
    {
        try
        {
            if (pce != null)
            {
                // The final copy lets the anonymous Runnable capture the event.
                final PropertyChangeEvent thisEvt = pce;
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
                    Thread.yield();
                }
            }
        }
        catch (Exception t)
        {
            System.out.println(getClass().getName() +".propertyChange:");
        }
    }
    
    /**
     * Dispatches on the property name. "Select", "Configure", "Connect" and "TriggerSetup" only
     * clear the Results toggle when their new value is true, while "Result" mirrors its value in
     * both directions. The Boolean casts require Boolean new values and throw ClassCastException
     * otherwise.
     */
    final void processPropertyEvent(PropertyChangeEvent e)
    {        
        String propName = e.getPropertyName();
        
        if ("Select".equals(propName)) 
        {
            boolean isNewValue = ((Boolean)e.getNewValue()).booleanValue();
            if (isNewValue) 
            {
                resultButton.setSelected(false);
            }
        } 
        else if ("Configure".equals(propName))
        {
            boolean isNewValue = ((Boolean)e.getNewValue()).booleanValue();
            if (isNewValue) 
            {
                resultButton.setSelected(false);
            }
        }
        else if ("Connect".equals(propName))
        {
            boolean isNewValue = ((Boolean)e.getNewValue()).booleanValue();
            if (isNewValue) 
            {
                resultButton.setSelected(false);
            }
        }
        else if ("TriggerSetup".equals(propName))
        {
            boolean isNewValue = ((Boolean)e.getNewValue()).booleanValue();
            if (isNewValue) 
            {
                resultButton.setSelected(false);
            }
        }
        else if ("Result".equals(propName))
        {
            boolean isNewValue = ((Boolean)e.getNewValue()).booleanValue();
            resultButton.setSelected(isNewValue);
        }
        else if (propName.equals("sequencerState"))
        {
            final String newValue = (String)e.getNewValue();
            // When reached through propertyChange, this already runs on the event thread; the
            // queued branch covers direct calls from other threads.
            if (SwingUtilities.isEventDispatchThread())
            {
                // "Ready" also hides the stop dialog opened by the Run handler, and states other
                // than "Ready" and "Sequencing" leave the button text unchanged.
                if (newValue.equals("Ready"))
                {
                    runTestButton.setText("Run");
                    stopDialog.hideStopDialog();
                }
                else if (newValue.equals("Sequencing"))
                {
                    runTestButton.setText("Stop");
                }
            }
            else
            {
                Runnable invokeThread = new Runnable()
                {
                    public void run()
                    {
                        if (newValue.equals("Ready"))
                        {
                            runTestButton.setText("Run");
                            stopDialog.hideStopDialog();
                        }
                        else if (newValue.equals("Sequencing"))
                        {
                            runTestButton.setText("Stop");
                        }
                    }
                };
                SwingUtilities.invokeLater(invokeThread);
                Thread.yield();
            }
        }
        else if (propName.equals("sequencerMode"))
        {
            String newMode = (String)(e.getNewValue());
            // Selecting the mode fires the combo's action listener, which sets the same mode back
            // on the sequencer.
            modeComboBox.setSelectedItem(newMode);
        }
        else if (propName.equals("bus1Source"))
        {
            // A change to either bus source or to the selected measurement can change which run
            // modes are valid, so the list is rebuilt.
            initializeComboBox();
        }
        else if (propName.equals("bus2Source"))
        {
            initializeComboBox();
        }
        else if (propName.equals(MeasurementsController.MEAS_CHANGED))
        {
            initializeComboBox();
        }

    }
    
    /**
     * Once the flow selection is in the result state, the toggle cannot be turned off here.
     * Otherwise its state is copied to the selection, but only when tests are selected.
     */
    void resultButton_itemStateChanged(ItemEvent e)
    {
        if (aFlowControlSelection.isResult())
        {
            // Calling setSelected re-enters this handler; with isResult still true, it sets the
            // same state again, which causes no further item event.
            resultButton.setSelected(true);
            return;
        }

        if (aFlowControlSelection.areTestsSelected())
        {
            aFlowControlSelection.setResult(resultButton.isSelected());
        }
        else if (resultButton.isSelected())
        {
            // Deselecting fires one more item event. With no tests selected and the button now
            // off, that re-entry passes through both branches without doing anything.
            resultButton.setSelected(false);
            ErrorNotifier.getNotifier().reportError(1);
            return;
        }
    }
    /**
     * Stores the selection and registers this panel with it and with the shared application
     * sources.
     */
    public void setFlowControlSelection(FlowControlSelection newValue) 
    {
        this.aFlowControlSelection = newValue;
        initConnections();
    }
    
    /**
     * A NullPointerException is printed and swallowed, so if one collaborator is missing, every
     * registration after it is skipped.
     */
    private void initConnections()
    {
        try
        {
            aFlowControlSelection.addPropertyChangeListener("Select", this);
            aFlowControlSelection.addPropertyChangeListener("Configure", this);
            aFlowControlSelection.addPropertyChangeListener("Connect", this);
            aFlowControlSelection.addPropertyChangeListener("TriggerSetup", this);
            aFlowControlSelection.addPropertyChangeListener("Result", this);
            // This uses the unnamed registration, so every sequencer property change arrives here.
            VNMApp.getApplication().getSequencer().addPropertyChangeListener(this);
            
            CommonConfiguration commonConfiguration = VNMApp.getApplication().getCommonConfiguration();
            commonConfiguration.addPropertyChangeListener("bus1Source", this);
            commonConfiguration.addPropertyChangeListener("bus2Source", this);
            
            MeasurementsController measController = VNMApp.getApplication().
                                                            getMeasurementsController();               
            measController.addPropertyChangeListener(MeasurementsController.MEAS_CHANGED, this);
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
    }

    void clearButton_actionPerformed(ActionEvent e)
    {
        // Clears the results of whichever measurement is selected at the time of the click.
        VNMApp.getApplication().getMeasurementsController().
                getSelectedMeasurement().clearResults();
    }

    void modeComboBox_actionPerformed(ActionEvent e)
    {
        Object source = modeComboBox.getSelectedItem(); 
        // A null selection, as with an emptied list, is not sent to the sequencer.
        if (source != null)
        {
            VNMApp.getApplication().getSequencer().
                                setSequencingMode((String) modeComboBox.getSelectedItem());
        }
    }
    
    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * jbInit attaches it.
     */
    ActionListener modeComboActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            modeComboBox_actionPerformed(e);
        }
    };
    
    /**
     * Rebuilds the mode list. For a measurement ending in "Decoding", it offers only a disabled
     * "No Acq" if either bus source starts with "Ref", and otherwise the full RUN_MODES. For other
     * measurements, bus 1 on a reference gives a disabled "No Acq"; otherwise it offers "Single",
     * "Free Run" and "No Acq", dropping "Free Run" for "Wakeup Time". For example, "Wakeup Time"
     * with bus 1 "Ch1" gives "Single" and "No Acq".
     */
    private void initializeComboBox()
    {
        final String REF = "Ref1".substring(0,3);
        
        // The startsWith and endsWith calls below require non-null bus sources and a non-null
        // measurement name.
        String bus1Source = VNMApp.getApplication().getCommonConfiguration().getBus1Source();
        String bus2Source = VNMApp.getApplication().getCommonConfiguration().getBus2Source();
        
        String meas = VNMApp.getApplication().
                                    getMeasurementsController().
                                    getSelectedMeasurement().
                                    getName();
        
        // The listener is detached so that the selection changes caused by clearing and refilling
        // the list do not push temporary modes to the sequencer.
        modeComboBox.removeActionListener(modeComboActionListener);
        modeComboBox.removeAllItems();
        
        if (meas.endsWith("Decoding"))
        {
            if (bus1Source.startsWith(REF) || bus2Source.startsWith(REF))
            {
                modeComboBox.addItem("No Acq"); 
                modeComboBox.setEnabled(false);
            }
            else
            {
                VNMApp.getApplication().addItemsTo(modeComboBox, SequencerConstants.RUN_MODES);
                modeComboBox.setEnabled(true);
            }
        }
        else if (bus1Source.startsWith(REF))
        {
            modeComboBox.addItem("No Acq");
            modeComboBox.setEnabled(false);
        }
        else
        {
            modeComboBox.addItem("Single");
            if (!meas.equals("Wakeup Time"))
                modeComboBox.addItem("Free Run");
            modeComboBox.addItem("No Acq");
            modeComboBox.setEnabled(true);
        }
        
        // The listener is reattached before the final selection, so the chosen mode is sent to the
        // sequencer once more, even when it is unchanged.
        modeComboBox.addActionListener(modeComboActionListener);
        
        String runMode = VNMApp.getApplication().getSequencer().getSequencingMode();
                
        // If the current mode is not in the new list, for example "Free Run" with "Wakeup Time",
        // it falls back to "Single", or to the first listed mode when "Single" is not offered,
        // and the sequencer is updated.
        if (!VNMApp.getApplication().isValueAvailableIn(modeComboBox, runMode))
        {
            runMode = VNMApp.getApplication().isValueAvailableIn(modeComboBox, "Single")
                    ? "Single" : (String) modeComboBox.getItemAt(0);
            VNMApp.getApplication().getSequencer().setSequencingMode(runMode);
        }
        
        modeComboBox.setSelectedItem(runMode);
    }
}
