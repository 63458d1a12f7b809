package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;

/** A small dialog which warns the user to wait when the stop button is pushed. 
 * Used when a stop is pushed on certain dialogs such as ProgressDialog.
 */
public class StopDialog extends JDialog {
	private JPanel defaultPanel = new JPanel();
	private TekLabel tekLabel3 = new TekLabel();
	private TekLabel tekLabel2 = new TekLabel();
	private TekLabel tekLabel1 = new TekLabel();
	private JLabel imageLabel = new JLabel();

	public StopDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Has no owner frame, unlike ProgressDialog, so its placement comes only from showStopDialog.
	 */
	public StopDialog() {
		this(null, "", false);
		initialize();
		// Must follow jbInit, which runs in the chained constructor, because the mapping reads the
		// bounds set there.
		checkXGA();
	}
	
	/** Initialize the values of the StopDialog
	 */
	private void initialize(){
		imageLabel.setIcon(GeneralConstants.WAIT_ICON);
		this.addWindowListener(new WindowAdapter(){
			public void windowDeactivated(WindowEvent e) {
				requestFocus();	
			}
			public void windowActivated(WindowEvent e) {
				requestFocus();
			}
		});
	}
	
	/** Checks to see if the XGA flag has been set to true and maps the resizing of components
	 * on the StopDialog to the appropriate values
	 */
	private void checkXGA(){
		if (ScopeInfo.getScopeInfo().isXVGADisplay()){
			// XVGA replaces the 10 point Dialog font from jbInit with 14 point Arial before the
			// bounds are scaled.
			tekLabel1.setFont(new Font("Arial", 0, 14));
			tekLabel2.setFont(new Font("Arial", 0, 14));
			tekLabel3.setFont(new Font("Arial", 0, 14));
			
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.defaultPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGA(imageLabel,
				imageLabel.getX(),imageLabel.getY(),imageLabel.getWidth(),imageLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(tekLabel1,
				tekLabel1.getX(),tekLabel1.getY(), tekLabel1.getWidth(), tekLabel1.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(tekLabel2,
				tekLabel2.getX(), tekLabel2.getY(), tekLabel2.getWidth(), tekLabel2.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(tekLabel3,
				tekLabel3.getX(), tekLabel3.getY(), tekLabel3.getWidth(), tekLabel3.getHeight());	
		}
	}
	
	/** Initializes the layout of the GUI for a StopDialog
	 */
	private void jbInit() throws Exception {
		defaultPanel.setLayout(null);
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setResizable(false);
		setTitle("Stopping...");
		getContentPane().setLayout(null);
		defaultPanel.setBounds(new Rectangle(0, 0, 295, 95));
		tekLabel3.setBounds(new Rectangle(42, 49, 247, 15));
		tekLabel3.setFont(new Font("Dialog", 0, 10));
		tekLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		tekLabel3.setText("the current operation before stopping.");
		tekLabel2.setBounds(new Rectangle(42, 29, 247, 15));
		tekLabel2.setFont(new Font("Dialog", 0, 10));
		tekLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		tekLabel2.setText("Please wait while the application completes ");
		tekLabel1.setFont(new Font("Dialog", 0, 10));
		tekLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		tekLabel1.setText("Stopping might take some time. ");
		tekLabel1.setBounds(new Rectangle(42, 9, 247, 15));
		imageLabel.setBounds(new Rectangle(3, 4, 32, 32));
		getContentPane().add(defaultPanel, null);
		defaultPanel.add(tekLabel1, null);
		defaultPanel.add(tekLabel2, null);
		defaultPanel.add(tekLabel3, null);
		defaultPanel.add(imageLabel, null);		
	}

	/** Shows the StopDialog, changes the cursor to a WAIT_CURSOR, and resizes the dialog
	 * so the components of the dialog are properly mapped.
	 * 
	 */
	public void showStopDialog(){
		// The wait cursor stays until hideStopDialog resets it, normally when the sequencer
		// reports "Ready".
		setCursor(GeneralConstants.WAIT_CURSOR);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.getScreenSize();
		Dimension dialogSize = null;
		if (ScopeInfo.getScopeInfo().isXVGADisplay()){
			// The fixed sizes are used in place of the packed size; dialogSize is assigned but
			// never read.
			dialogSize = new Dimension(472, 152);
			setSize(472, 152);
		}else{
			dialogSize = new Dimension(295, 105);
			setSize(295, 105);
		}
		// Centres after sizing, so the position matches the final size.
		setLocationRelativeTo(VNMMasterPanel.getVNMMasterPanel());
		setVisible(true);
		requestFocus();
	}
	
	/** Hides the StopDialog and changes the cursor back to a DEFAULT_CURSOR.
	 */
	public void hideStopDialog(){
		this.setCursor(GeneralConstants.DEFAULT_CURSOR);
		setVisible(false);
	}
	
	/** Method to configure new messages to appear in the GUI
	 * 
	 * @param title New title of the dialog
	 * @param line1	First line of message
	 * @param line2	Second line of message
	 * @param line3 Thirdline of message
	 */
	public void setText(String title, String line1, String line2, String line3){
		// Replaces the title and all three lines; the XVGA fonts and bounds stay as they are.
		setTitle(title);
		tekLabel1.setText(line1);
		tekLabel2.setText(line2);
		tekLabel3.setText(line3);
	}
}
