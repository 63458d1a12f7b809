package tek.util.swing;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Button whose icon shows a pass, fail or conditional-pass state. Clicking it opens a dialog with
 * the remarks.
 */
public class PassFailIndicator extends JButton
{
	private int fieldState = 0;
	private String fieldRemarks = new String();
	/**
	 * These constants are public and not final, so setState compares against whatever they hold at
	 * call time. pFIndicator_ActionEvents uses the literals 0, 1 and 2 instead.
	 */
	public static int PFI_PASS = 0;
	public static int PFI_FAIL = 1;
	public static int PFI_COND_PASS = 2;

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == PassFailIndicator.this)
				connEtoC1();
		}
	}
/**
 * PassFailIndicator constructor comment.
 */
public PassFailIndicator()
{
	super();
	initialize();
}
/**
 * PassFailIndicator constructor comment.
 * @param text java.lang.String
 */
public PassFailIndicator(String text)
{
	// Only the no-argument constructor calls initialize. Objects built with this or the other
	// constructors get no default icon.
	super(text);
	addActionListener(ivjEventHandler);
}
/**
 * PassFailIndicator constructor comment.
 * @param text java.lang.String
 * @param icon javax.swing.Icon
 */
public PassFailIndicator(String text, Icon icon)
{
	super(text, icon);
	addActionListener(ivjEventHandler);
}
/**
 * PassFailIndicator constructor comment.
 * @param icon javax.swing.Icon
 */
public PassFailIndicator(Icon icon)
{
	super(icon);
	addActionListener(ivjEventHandler);
}
/**
 * connEtoC1:  (PFIndicator.action.actionPerformed(java.awt.event.ActionEvent) --> PFIndicator.pFIndicator_ActionEvents()V)
 */
private void connEtoC1() {
	try {
		pFIndicator_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the State property value.
 * @return int
 */
public int getState()
{
	return fieldState;
}
/**
 * Called whenever the part throws an exception; exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) 
{	
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	this.addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("PFI");
		// A missing /pass.gif throws here. The error is swallowed, which also skips setSize and
		// initConnections, but the maximum size below is still applied.
		setIcon(new ImageIcon(getClass().getResource("/pass.gif")));
		setText("");
		setSize(77, 30);
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// The maximum of 59x23 is smaller than the 77x30 set above. Layout managers that honour the
	// maximum will shrink the button.
	setMaximumSize(new Dimension(59, 23));
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args)
{
	try
	{
		JFrame frame = new JFrame();
		PassFailIndicator aPFI;		

		aPFI = new PassFailIndicator();

		frame.setContentPane(aPFI);
		frame.setSize(aPFI.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				System.exit(0);
			}
		});
		frame.show();
		java.awt.Insets insets = frame.getInsets();
		// getInsets is only known once the frame is shown, so the frame is grown afterwards to
		// make the content area match the button size.
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	}
	catch (java.lang.Throwable exception)
	{
		System.err.println("Exception occurred in main() of tek.apps.dso.cpm.swing.util.PFI");
		exception.printStackTrace(System.out);
	}
}
/**
 * Shows the remarks in a dialog whose message type matches the current state.
 */
public void pFIndicator_ActionEvents() {
	// Only states 0, 1 and 2 open a dialog. Any other state makes a click do nothing.
	if (fieldState == 0)
		JOptionPane.showMessageDialog(this, fieldRemarks, "Detail", JOptionPane.INFORMATION_MESSAGE);
	else if (fieldState == 1)
		JOptionPane.showMessageDialog(this, fieldRemarks, "Detail", JOptionPane.ERROR_MESSAGE);
	else if (fieldState == 2)
		JOptionPane.showMessageDialog(this, fieldRemarks, "Detail", JOptionPane.WARNING_MESSAGE);
	return;
}
/**
 * Set the Remarks property value.
 * @param remarks java.lang.String
 */
public void setRemarks(String remarks)
{
	fieldRemarks = remarks;
}
/**
 * Set the State property value.
 * @param i int
 */
public void setState(int i)
{
	// The state is stored even when the value matches no constant. The icon is then left as it
	// was.
	fieldState = i;
	
	try
	{
		if (i == PFI_PASS)
			setIcon(new ImageIcon(getClass().getResource("/pass.gif")));
		else if (i == PFI_FAIL)
			setIcon(new ImageIcon(getClass().getResource("/fail.gif")));
		else if (i == PFI_COND_PASS)
			setIcon(new ImageIcon(getClass().getResource("/cond.gif")));
	}
	catch (Exception e)
	{
		System.out.println(new String("Exception :\n") + e);
		e.printStackTrace();
	}	
	
}
}
