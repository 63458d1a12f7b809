package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.master.VNMCreator;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekPushButton;
import tek.swing.support.TekReadOnlyTextField;

/** Used to provide update to user during execution of a measurement sequence
 */
public class ProgressDialog extends JDialog implements PropertyChangeListener{
	private JPanel defaultPanel = new JPanel();
	TekPushButton stopButton = new TekPushButton();
	private TekLabel statusLabel = new TekLabel();
	private TekLabel testLabel = new TekLabel();
	private TekLabel completeLabel = new TekLabel();
	TekReadOnlyTextField testsTextField = new TekReadOnlyTextField();
	TekReadOnlyTextField statusTextField = new TekReadOnlyTextField();
	TekReadOnlyTextField completeTextField = new TekReadOnlyTextField();
	StopDialog stopDialog = new StopDialog();
	final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	private final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	private int x = 0, y = 0, width = 0 , height = 0;

   	/** Constructor requires adding of frame, title, and modality of dialog
    *
    * @param frame Frame on which the dialog sits
    * @param title Title of the dialog
    * @param modal True if this dialog blocks previous frames, else false
   	*/
   	public ProgressDialog(Frame frame, String title, boolean modal) {
	super(frame, title, modal);
	try {
	    jbInit();
	    pack();
	}
	catch(Exception ex) {
	    ex.printStackTrace();
	}
	}
	
	/** Constructor used when initializing a Progress dialog for running the GUI
	 * and initializing the dialog for normal execution of code
	 */
	public ProgressDialog() {
    	// The owner comes from VNMCreator; the listener is registered in initialize, so each
    	// instance keeps receiving sequencer events.
    	this(VNMCreator.getOwner(), "", false);
    	VNMApp.getApplication().getGUIController();
    	initialize();
    	checkXGA();
	}

	/** Initializes the layout of the GUI for a ProgresDialog
	 */
	private void jbInit() throws Exception {
	setName("ProgressDialog");
	defaultPanel.setLayout(null);
	getContentPane().setLayout(null);
	defaultPanel.setBounds(new Rectangle(0, 0, 245, 127));
	// Closing from the title bar does nothing; the dialog is hidden only by a "Ready" state or the
	// Stop button.
	this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	setName("Progress...");
	setResizable(false);
	setTitle("Progress...");
	stopButton.setBounds(new Rectangle(94, 71, 55, 30));
	stopButton.setName("ProgreeDialogStopButton");
	stopButton.setText("Stop");
	stopButton.addActionListener(new java.awt.event.ActionListener()  {

		public void actionPerformed(ActionEvent e)  {
		stopButton_actionPerformed(e );
		}
	});
	statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	statusLabel.setText("Status :");
	statusLabel.setBounds(new Rectangle(0, 9, 81, 25));
	testLabel.setBounds(new Rectangle(0, 37, 81, 25));
	testLabel.setText("Current Test :");
	testLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	testsTextField.setHorizontalAlignment(SwingConstants.LEFT);
	testsTextField.setBounds(new Rectangle(84, 39, 153, 23));
	statusTextField.setBounds(new Rectangle(84, 11, 153, 23));
	statusTextField.setHorizontalAlignment(SwingConstants.LEFT);
	completeLabel.setBounds(new Rectangle(0, 65, 81, 25));
	completeLabel.setText("Completed :");
	completeLabel.setVisible(false);
	completeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	completeTextField.setVisible(false);
	completeTextField.setHorizontalAlignment(SwingConstants.LEFT);
	completeTextField.setBounds(new Rectangle(84, 67, 153, 23));
	getContentPane().add(defaultPanel, null);
	defaultPanel.add(completeLabel, null);
	defaultPanel.add(statusLabel, null);
	defaultPanel.add(testLabel, null);
	defaultPanel.add(completeTextField, null);
	defaultPanel.add(statusTextField, null);
	defaultPanel.add(testsTextField, null);
	defaultPanel.add(stopButton, null);
	}
	
	/** Initializes the ProgressDialog by setting the bounds of the dialog
	 * and adding Window listener
	 */
	private void initialize(){
		setBounds(new Rectangle(393, 320, 245, 127));
		this.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				// Keeps focus on the dialog whenever its window is activated or deactivated.
				requestFocus();
			}
			public void windowDeactivated(WindowEvent e) {
				requestFocus();
			}
		});
		initConnections();
	}
	
	/** Adds a property listener to the sequencers sequencerState property so
	 * it can be updated. Whenever the Sequencer begins sequencing, the sequencerState
	 * property gets updated and the ProgressDialog is then displayed.
	 */
	private void initConnections(){
		VNMApp.getApplication().getSequencer().addPropertyChangeListener("sequencerState",this);
	}
	
	/** Checks to see if the XGA flag is set to true so that dimensions for the
	 * ProgressDialog are properly mapped
	 */
	private void checkXGA(){
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			// map basic component placement
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.defaultPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this);

			mapper.mapBoundsVGAToRescalledModifiedXGA(statusLabel,
				statusLabel.getX(),statusLabel.getY(),statusLabel.getWidth(),statusLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(statusTextField,
				statusTextField.getX(),statusTextField.getY(),statusTextField.getWidth(), statusTextField.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(testLabel,
				testLabel.getX(),testLabel.getY(), testLabel.getWidth(), testLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(testsTextField,
				testsTextField.getX(), testsTextField.getY(), testsTextField.getWidth(), testsTextField.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(completeLabel,
				completeLabel.getX(),completeLabel.getY(),completeLabel.getWidth(), completeLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(completeTextField,
				completeTextField.getX(), completeTextField.getY(), completeTextField.getWidth(), completeTextField.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(stopButton,
				stopButton.getX(),stopButton.getY(),stopButton.getWidth(),stopButton.getHeight());
			// Each text field gets 20 extra pixels after mapping, e.g. a 153 wide field scaled to
			// some width w ends up w + 20.
			statusTextField.setSize(statusTextField.getWidth()+20,statusTextField.getHeight());
			testsTextField.setSize(testsTextField.getWidth()+20,testsTextField.getHeight());
			completeTextField.setSize(completeTextField.getWidth()+20,completeTextField.getHeight());
		}// end if XVGA
		// store the bounds for later
		x = this.getX();
			// On XVGA the saved top edge is moved down 140 pixels; showDialog reuses it only in
			// "Free Run" mode, where the dialog is not recentred.
			y = (ScopeInfo.getScopeInfo().isXVGADisplay()) ? this.getY()+140 : this.getY();
			width = this.getWidth();
			height = this.getHeight();
	}
	
	/** This method checks to see if the current state of the Sequencer has changed.
	 * If the Sequencer is has changed to a value of "Sequencing" then the ProgressDialog
	 * will be displayed.
	 */
	public void propertyChange(PropertyChangeEvent e){
		try{
			final String propName = e.getPropertyName();
			// Only "sequencerState" events reach the body; because of this outer test, the
			// "Property Show Progress Change" branches below can never match.
			if(propName.equals("sequencerState")){
				final String newValue = (String)e.getNewValue();
				// newValue is cast straight to String, so a null new value makes this line and the
				// equals calls below throw NullPointerException, which is caught and printed.
				statusTextField.setText(newValue + "...");
				VNMApp.getApplication().getSequencer();
				// Any null along this chain, such as no selected measurement, also lands in the
				// NullPointerException handler, and the dialog is then not shown or hidden for
				// that event.
				testsTextField.setText(VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName());
				// Listeners may fire from the sequencer's thread, so Swing work is moved to the
				// event thread when needed; on the event thread "Ready" hides at once while
				// "Sequencing" still shows later.
				if(SwingUtilities.isEventDispatchThread()){
					if (newValue.equals("Ready")){
						setVisible(false);
						statusTextField.setText("");
						testsTextField.setText("");
						completeTextField.setText("");
						stopDialog.hideStopDialog();
					} else if (newValue.equals("Sequencing")){
						// Showing is deferred even on the event thread, so it runs after the
						// current event finishes.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								showDialog();
							}
						});
					} else if (propName.equals("Property Show Progress Change")){
						requestFocus();
					}
				}else{
					Runnable invokeThread = new Runnable() {
						public void run() {
							if (newValue.equals("Ready")){
								setVisible(false);
								statusTextField.setText("");
								testsTextField.setText("");
								completeTextField.setText("");
								stopDialog.hideStopDialog();
							} else if (newValue.equals("Sequencing")){
								showDialog();
							} else if (propName.equals("Property Show Progress Change")){
								requestFocus();
							}
						}
					};
					SwingUtilities.invokeLater(invokeThread);
					// Yields so the queued show or hide gets a chance to run soon; it does not
					// wait for it.
					Thread.yield();
				}			
			}
		}catch(NullPointerException ex){
			ex.printStackTrace();
		}
	}
	
	/** Sets the size of the dialog, enlarged on XGA displays, and sets its location
	 * in relation to the master panel.
	 */
	private void setDialogBounds(){
		setLocationRelativeTo(VNMMasterPanel.getVNMMasterPanel());
		setSize(245,127);
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
			// Scales the 245 x 127 base by 1.6 and 1.3, giving 392 x 165 after truncation.
			setSize((int)(getSize().getWidth() * 1.6), (int)(getSize().getHeight() * 1.3));
		}
    }

    /** Displays the dialog to instruct the user to wait and setting the ProgressDialog's
     * bounds before displaying it using the setBounds method and then sets its location
     * in relation to the master panel, unless the Sequencer is in "Free Run" mode.
     */
	final void showDialog(){
		this.statusTextField.setText("");
		this.testsTextField.setText("");
		this.completeTextField.setText("");
		this.stopButton.setEnabled(true);
		// Restores the bounds saved in checkXGA, then centres on the master panel unless
		// sequencing is in "Free Run" mode.
		setBounds(x,y,width,height);
		if (!VNMApp.getApplication().getSequencer().getSequencingMode().equals("Free Run"))
		setLocationRelativeTo(VNMMasterPanel.getVNMMasterPanel());
		setVisible(true);
	}
	
	/** Called when the Stop button is pushed on the ProgressDialog. This method will notify the Sequencer
	 * through stopSequencing() that the sequencing should stop.
	 * @param e ActionEvent that the progressDialog's Stop button has been pushed.
	 */
	void stopButton_actionPerformed(ActionEvent e){
		// The wait cursor is reset in the queued task; stopSequencing below runs first, on the
		// calling thread.
		this.setCursor(WAIT_CURSOR);
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					// Disabling the button prevents a second stop request until showDialog enables
					// it again.
					stopButton.setEnabled(false);
					setCursor(DEFAULT_CURSOR);
					setVisible(false);
					stopDialog.showStopDialog();
				}
			}
		);
		VNMApp.getApplication().getSequencer().stopSequencing();
	}
}
