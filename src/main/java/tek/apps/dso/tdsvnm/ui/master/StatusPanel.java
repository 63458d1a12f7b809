/*
 * Draws the status bar, a 640x15 absolute-layout panel holding one text label and a progress bar.
 * The label is rebuilt from the StatusNotifier getters whenever the notifier fires UPDATE_STATUS.
 * The progress bar follows "sequencerState" events from the sequencer. Both registrations happen
 * in setStatusNotifier, so the panel receives no updates until it is called. Events are moved onto
 * the dispatch thread before handling. Components are built lazily by their getters, and on XGA
 * displays their sizes and bounds are rescaled from VGA coordinates.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;

/**
 * The Panel Class for the Status JPanel
 */
public class StatusPanel extends JPanel implements PropertyChangeListener {
	private JLabel ivjStatusLabel1 = null;
	private JLabel ivjStatusLabel2 = null;
	private JLabel ivjStatusLabel3 = null;
	/**
	 * Shared instance returned by getSatusBar. The constructor is public, so other instances can
	 * still be created directly.
	 */
	private static StatusPanel mStatusPanel = null;
	private JProgressBar progressBar = null;
	private StatusNotifier aStatusNotifier = null;

public StatusPanel() {
	super();
	initialize();
	}

/**
 * Creates the panel on the first call; synchronized so that concurrent first calls share one
 * instance.
 */
public static synchronized StatusPanel getSatusBar()
	{
	if (mStatusPanel == null)
		{
		mStatusPanel = new StatusPanel();
		}
	return mStatusPanel;
	}

/**
 * Return the StatusLabel1 property value.
 * @return javax.swing.JLabel
 */
public JLabel getStatusLabel1()
{
// Lazy getter: the label is built once and later calls return the same object. A failure during
// setup is printed, not thrown.
if (ivjStatusLabel1 == null)
	{
    try {
        ivjStatusLabel1 = new javax.swing.JLabel();
        ivjStatusLabel1.setName("StatusLabel1");
        ivjStatusLabel1.setAutoscrolls(false);
        ivjStatusLabel1.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED, java.awt.Color.white, java.awt.Color.lightGray));
        ivjStatusLabel1.setBackground(java.awt.Color.lightGray);
        ivjStatusLabel1.setForeground(new java.awt.Color(0,0,0));
        ivjStatusLabel1.setBounds(1, 0, 140, 15);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
	return ivjStatusLabel1;
}
/**
 * Return the StatusLabel2 property value.
 * @return javax.swing.JLabel
 */
public JLabel getStatusLabel2()
{
if (ivjStatusLabel2 == null)
	{
	try
		{
		ivjStatusLabel2 = new javax.swing.JLabel();
		ivjStatusLabel2.setName("StatusLabel2");
		ivjStatusLabel2.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED, java.awt.Color.white, java.awt.Color.lightGray));
        // The initial text comes from the common configuration when the label is created; it does
        // not refresh itself later.
        CommonConfiguration config = VNMApp.getApplication().getCommonConfiguration();
		ivjStatusLabel2.setText("Bus1: " + config.getBus1Type() + 
                            "; Bus2: " + config.getBus2Type());
		ivjStatusLabel2.setBackground(new java.awt.Color(192,192,192));
		ivjStatusLabel2.setMaximumSize(new java.awt.Dimension(210, 18));
		ivjStatusLabel2.setForeground(new java.awt.Color(0,0,0));
		ivjStatusLabel2.setMinimumSize(new java.awt.Dimension(210, 18));
        ivjStatusLabel2.setBounds(141, 0, 409, 15);
		}
	
	catch (java.lang.Throwable ivjExc)
		{
		handleException(ivjExc);
		}
	}
	return ivjStatusLabel2;
}
/**
 * Return the StatusLabel3 property value.
 * @return javax.swing.JLabel
 */
public JLabel getStatusLabel3()
{
if (ivjStatusLabel3 == null)
	{
    try {
        ivjStatusLabel3 = new javax.swing.JLabel();
        ivjStatusLabel3.setName("StatusLabel1");
        ivjStatusLabel3.setAutoscrolls(false);
        ivjStatusLabel3.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED, java.awt.Color.white, java.awt.Color.lightGray));
        ivjStatusLabel3.setBackground(java.awt.Color.lightGray);
        ivjStatusLabel3.setForeground(new java.awt.Color(0,0,0));
        // Covers x = 1 to 552, which leaves 553 to 640 for the progress bar. The same VGA bounds
        // are remapped in initialize.
        ivjStatusLabel3.setBounds(1, 0, 552, 15);
		}
	
	catch (java.lang.Throwable ivjExc)
		{
		handleException(ivjExc);
		}
	}
	return ivjStatusLabel3;
}
/**
 * Return the progressBar property value.
 * @return javax.swing.JProgressBar
 */
public JProgressBar getProgressBar()
{
	if (progressBar == null)
	{
    try {
        progressBar = new javax.swing.JProgressBar();
        progressBar.setName("StatusLabel3");
        progressBar.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED, java.awt.Color.white, java.awt.Color.lightGray));
    progressBar.setMaximumSize(new java.awt.Dimension(114, 15));
    progressBar.setPreferredSize(new java.awt.Dimension(114, 15));
    // With the panel's null layout these bounds, 87 wide, decide the size; the 114-wide preferred
    // and maximum sizes apply only under a layout manager.
    progressBar.setBounds(new java.awt.Rectangle(553, 0, 87, 15));
    progressBar.setIndeterminate(false);
        progressBar.setStringPainted(true);
        progressBar.setString("Ready");
        // Copies colours and font from label 1, creating that label if it does not exist yet.
        progressBar.setBackground(getStatusLabel1().getBackground());
        progressBar.setForeground(getStatusLabel1().getForeground());
        progressBar.setFont(getStatusLabel1().getFont());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
	return progressBar;
}
/**
 * Prints the exception's stack trace to stdout.
 */
static private void handleException(java.lang.Throwable exception)
	{
	exception.printStackTrace(System.out);
	}
/**
 * Initializes class.
 */
private void initialize() {
	try {
		setName("StatusPanel");
		// A null layout means each child is placed only by its setBounds call.
		setLayout(null);
		setBackground(new java.awt.Color(192,192,192));
		setMaximumSize(new java.awt.Dimension(640, 15));
		setBounds(new java.awt.Rectangle(0, 0, 640, 15));
		setSize(640, 15);
		setMinimumSize(new java.awt.Dimension(640, 15));
		// Only label 3 and the progress bar are added, each with its name as the constraint.
		add(getStatusLabel3(), getStatusLabel3().getName());
        add(getProgressBar(), getProgressBar().getName());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
    // On XGA the panel and its children are mapped first, and then label 3 and the progress bar
    // are remapped from explicit VGA bounds. This step needs the components already added.
    boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
	if (bXGADisplay) {
		DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
		mapper.mapSizeVGAToModifiedXGAPanel(this, 640, 15);
		VNMTekApplicationPanel.mapBoundsOfComponentsContained(this);
        mapper.mapBoundsVGAToRescalledModifiedXGAPanel(getStatusLabel3 (), 1, 0, 552, 15);
		mapper.mapBoundsVGAToRescalledModifiedXGAPanel(getProgressBar(), 553, 0, 87, 15);
	}
    
	// Runs outside the try block. It also creates labels 1 and 2 if needed, and creating label 2
	// reads the common configuration.
	getStatusLabel1().setVerticalTextPosition(SwingConstants.CENTER);
	getStatusLabel2().setVerticalTextPosition(SwingConstants.CENTER);
	getStatusLabel3().setVerticalTextPosition(SwingConstants.CENTER);
    getProgressBar().setAlignmentY(JProgressBar.TOP_ALIGNMENT);
}
	/**
	 * Handles the event on the event dispatch thread, deferring it there if needed.
	 * @param pce java.beans.PropertyChangeEvent
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce) {
		try
		{
			if (pce != null)
			{
				final PropertyChangeEvent thisEvt = pce;

				// Runs the handler at once on the dispatch thread; otherwise it queues it with
				// invokeLater so the Swing components are touched only there.
				if (SwingUtilities.isEventDispatchThread())
					processPropertyEvent(thisEvt);
				else {
					Runnable invokeThread = new Runnable() {
						public void run() {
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
			System.out.println(getClass().getName() + ".propertyChange:");
			handleException(t);
		}
	}
	/**
	 * Updates the status text or the progress bar from the event.
	 * @param pce java.beans.PropertyChangeEvent
	 */
	final void processPropertyEvent(PropertyChangeEvent pce) {
		PropertyChangeEvent thisPce = pce;
	     String propName = thisPce.getPropertyName();
        // Either status type rebuilds the whole line as select text, "  |  ", then configure text.
        // So the two events fired for a flow-control step rebuild it twice.
        if (propName.equals(StatusNotifier.UPDATE_STATUS)) {
            final String newValue = (String)thisPce.getNewValue();
            if (newValue.equals(StatusNotifier.SELECT_STATUS_TYPE) ||
                newValue.equals(StatusNotifier.CONFIGURE_STATUS_TYPE)) {
                // Skipped while no notifier is set.
                if (aStatusNotifier != null)
                    getStatusLabel3().setText(aStatusNotifier.getSelectStatus() + "  |  " + aStatusNotifier.getConfigureStatus());
            }   
        } else if (propName.equals("sequencerState")) {
            // The bar's text is the sequencer state. "Sequencing" starts the indeterminate
            // animation and "Ready" stops it; other states change only the text. The progressBar
            // field is used directly because initialize has already created it.
            final String newValue = (String)thisPce.getNewValue();
            progressBar.setString(newValue);
            if (newValue.equals("Ready")) {
                progressBar.setIndeterminate(false); 
            } else if (newValue.equals("Sequencing")) {
                progressBar.setIndeterminate(true);  
            }
        }
	}
	/**
	 * @param aStatusNotifier tek.apps.dso.tdsvnm.ui.master.StatusNotifier
	 */
	public void setStatusNotifier(StatusNotifier aStatusNotifier) {
        this.aStatusNotifier = aStatusNotifier;
		// Requires a non-null notifier, which initializeConnections dereferences.
		initializeConnections();
		}
	/**
	 * Listens to the status notifier and the sequencer and shows the current status.
	 */
	private void initializeConnections() {
        aStatusNotifier.addPropertyChangeListener(StatusNotifier.UPDATE_STATUS, this);
        // Fills the text at once so the bar is not blank before the first update event.
        getStatusLabel3().setText(aStatusNotifier.getSelectStatus() + "  |  " + aStatusNotifier.getConfigureStatus()); 
        (VNMApp.getApplication().getSequencer()).addPropertyChangeListener("sequencerState", this);
    }
}
