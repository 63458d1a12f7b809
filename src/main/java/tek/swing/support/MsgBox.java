/*
 * Builds and shows a dialog that pairs a level icon with a read-only, word-wrapped message and an
 * Ok button that hides and disposes it. Each constructor runs initialize first, which builds the
 * panel, label, text area and button lazily through their getters, wires the button to the
 * handler, centers the window and makes it visible. The title, text and level are applied after
 * that, to the dialog that is already showing. The level picks one of three icons, each loaded
 * once from the classpath root and cached in a static field shared by every instance. Setup
 * failures are caught and printed rather than thrown, so a broken resource leaves a partly built
 * dialog instead of an exception.
 */
package tek.swing.support;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicTextUI;

import tek.swing.plaf.PhoenixLookAndFeel;

/**
 * This class is used to display different types of message boxes.  The different message box 
 * levels are Information, Warning and Error, given by the <code>MsgBoxWorker</code> constants 
 * INFORMATION_MESSAGE, WARNING_MESSAGE and ERROR_MESSAGE.  This dialog automatically disposes 
 * itself after Ok button is pressed.
 *
 */
public class MsgBox extends JDialog {

  /**
   * Closes the dialog on any key press.
   */
  class KeyHandler implements KeyListener {
    /**
     * Hides before disposing, the same order the Ok button uses.
     */
    public void keyPressed(KeyEvent ke) {
      setVisible(false);
      dispose();
    }
    public void keyReleased(KeyEvent ke) {}
    public void keyTyped(KeyEvent ke) {}
  }

  /**
   * Each ivj field starts null and is created on the first call to its getter, so later calls
   * return the same component.
   */
  private JLabel ivjJLabel1 = null;
  private JTextArea ivjJTextArea1 = null;
  private TekPushButton ivjOkButton = null;
  /**
   * Only setTitleStr copies this value into the window title; assigning the public field directly
   * leaves the visible title unchanged. The default matches the "Error" title set in initialize.
   */
  public String titleStr = "Error";
  IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JPanel ivjMsgBoxContentPane = null;
  /**
   * Static, so all message boxes share one loaded copy of each icon.
   */
  private static ImageIcon warningIcon = null;
  private static ImageIcon errorIcon = null;
  private static ImageIcon informationIcon = null;
  /**
   * 10 is the value of MsgBoxWorker.INFORMATION_MESSAGE, the same level setMessageLevel falls back
   * to.
   */
  private int messageLevel = 10;
  /**
   * Stays null until the first getLocation call centers the dialog. After that it is overwritten
   * with the window's actual position on each call.
   */
  private Point location = null;

  class IvjEventHandler implements ActionListener {
    /**
     * Compares the source to the cached button, so actions from any other source are ignored.
     */
    public void actionPerformed (ActionEvent e) {
      if (e.getSource() == getOkButton())
        connEtoC1();
    }
  }
  
  /**
   * MsgBox default constructor.
   */
  public MsgBox() {
    super();
    initialize();
  }
  
  /**
   * Constructs a new message box with message specified.
   */
  public MsgBox(String mesg) {
    this();
    try {
      // The dialog is already visible at this point, so the text changes in place.
      setText(mesg);
    } catch (Throwable t) {
      System.out.println(getClass().getName() + ".JIT2MsgBox(String):");
      handleException(t);
    }
  }
  
  /**
   * Constructs a new message box with message and title specified.
   */
  public MsgBox(String mesg, String title) {
    this();
    try {
      setTitleStr(title);
      setText(mesg);
    } catch (Throwable t) {
      System.out.println(getClass().getName() + ".MsgBox(String,String):");
      handleException(t);
    }
  }
  /**
  * Constructs a new message box with message, title and level specified.
  */
  public MsgBox(String mesg, String title, int aLevel) {
    this();
    try {
      setTitleStr(title);
      setText(mesg);
      // Set last, so the icon switches from the default information icon only after the dialog is
      // showing.
      setMessageLevel(aLevel);
    } catch (Throwable t) {
      System.out.println(getClass().getName() + ".MsgBox(String,String):");
      handleException(t);
    }
  }
 
  /**
   * Forwards an Ok button action to okButton_ActionEvents.
   */
  private void connEtoC1() {
    // Catches Throwable so a failure while closing is printed instead of escaping the button's
    // action dispatch.
    try {
      okButton_ActionEvents();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
    
  /**
   * Return the JLabel1 property value.
   */
  private JLabel getJLabel1 () {
    if (ivjJLabel1 == null) {
      try {
        ivjJLabel1 = new JLabel();
        ivjJLabel1.setName("JLabel1");
        ivjJLabel1.setText("");
        // Equal minimum and maximum sizes fix the label cell at 60 by 32 for any icon.
        ivjJLabel1.setMaximumSize(new Dimension(60, 32));
        ivjJLabel1.setDisabledIcon(new ImageIcon());
        // Starts with the information icon but does not fill the static cache, so setMessageLevel
        // loads that image a second time.
        ivjJLabel1.setIcon(new ImageIcon(getClass().getResource("/Inform.gif")));
        ivjJLabel1.setMinimumSize(new Dimension(60, 32));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel1;
  }
    
  /**
   * Return the JTextArea1 property value.
   */
  private JTextArea getJTextArea1 () {
    if (ivjJTextArea1 == null) {
      try {
        BasicTextUI.BasicCaret ivjLocalCaret;
        ivjLocalCaret = new BasicTextUI.BasicCaret();
        ivjLocalCaret.setBlinkRate(500);
        ivjJTextArea1 = new JTextArea();
        ivjJTextArea1.setName("JTextArea1");
        // Word wrapping only has an effect together with setLineWrap(true) below.
        ivjJTextArea1.setWrapStyleWord(true);
        ivjJTextArea1.setHighlighter(new BasicTextUI.BasicHighlighter ());
        ivjJTextArea1.setCaret(ivjLocalCaret);
        // Read-only, so the caret and highlighter only support selecting and copying the message.
        ivjJTextArea1.setEditable(false);
        ivjJTextArea1.setMinimumSize(new Dimension(54, 34));
        ivjJTextArea1.setLineWrap(true);
        ivjJTextArea1.setText("Message Here");
        // A dark blue background with light text, which overrides the colors of the look and feel.
        ivjJTextArea1.setBackground(new Color(39, 78, 117));
        ivjJTextArea1.setForeground(new Color(226, 226, 226));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJTextArea1;
  }
    
  /**
   * This gets the title for the message window.
   */
  public String getTitleStr() {
    return titleStr;
  }
    
  /**
   * Prints the exception's stack trace to standard out.
   */
  private void handleException(java.lang.Throwable exception) {
    exception.printStackTrace(System.out);
  }
    
  /**
   * Initialize connections
   */
  private void initConnections() throws java.lang.Exception {
    getOkButton().addActionListener(ivjEventHandler);
  }
    
  /**
   * Initializes the message box after construction, sets the properties, etc.
   */
  private void initialize() {
    try {
      setName("MsgBox");
      setBackground(new Color(212, 208, 200));
      setVisible(false);
      // Fixes the size at 300 by 140 before getLocation below centers the dialog, because
      // centering is computed from getSize.
      setBounds(new Rectangle(0, 0, 300, 140));
      setSize(300, 140);
      setTitle("Error");
      setContentPane(getMsgBoxContentPane());
      initConnections();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    // Runs even if the setup above threw, so a partly built dialog is still shown.
    setVisible(false);
    // On this first call location is null, so the dialog is centered. With a 1920x1080 screen the
    // result is ((1920-300)/2, (1080-140)/2) = (810, 470).
    setLocation(getLocation());
    setVisible(true);
    repaint();
  }
    
  /**
	* main entrypoint - starts the part when it is run as an application
	* @param args java.lang.String[]
	*/
  public static void main(String[] args) {
    try {
      UIManager.getLookAndFeel();
      try {
        // A look-and-feel failure is ignored, so the demo still runs with the default look.
        UIManager.setLookAndFeel(new PhoenixLookAndFeel());
      } catch (Throwable e) {
      }
      MsgBox aMsgBox = new MsgBox("This is a sample Message", "With this simple Title");
      aMsgBox.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          // Closing the demo window ends the whole JVM.
          System.exit(0);
        };
      });
      aMsgBox.setVisible(true);
      // Replacing the text after the dialog is visible shows that setText updates a dialog that is
      // already open.
      aMsgBox.setText("sdlkvhasdhasdflh  asdlfkhasdflhasfd12345678901234567890");
    } catch (java.lang.Throwable exception) {
      System.err.println("Exception occurred in main() of javax.swing.JFrame");
      exception.printStackTrace(System.out);
    }
  }
    
  /**
   * Hides and disposes the dialog.
   */
  private void okButton_ActionEvents() {
    setVisible(false);
    dispose();
  }
    
  /**
   * This sets the text in the message area of the message window.
   */
  public void setText(String mesg) {
    try {
      getJTextArea1().setText(mesg);
    } catch (Exception e) {
      System.out.println(getClass().getName() + ".setText:");
      e.printStackTrace();
    }
  }
    
  /**
   * This sets the title for the message window.
   */
  public void setTitleStr(String newTitleStr) {
    try {
      titleStr = newTitleStr;
      // Keeps titleStr and the window title in step.
      setTitle(titleStr);
    } catch (Exception t) {
      System.out.println(getClass().getName() + ".setTitleStr:");
      handleException(t);
    }
  }
    
  private ImageIcon getErrorIcon() {
    try {
      // If loading throws, the field stays null and the next call tries again.
      if (errorIcon == null) {
        ClassLoader cl = getClass().getClassLoader();
        cl.getSystemResource("/Error.gif");
        errorIcon = new ImageIcon(getClass().getResource("/Error.gif"));
      }
    } catch (Exception e) {
      System.out.println(getClass().getName() + ".getErrorIcon:");
      e.printStackTrace();
    }
    return errorIcon;
  }
  
  private ImageIcon getInformationIcon() {
    try {
      if (informationIcon == null) {
        // getResource uses an absolute path, so the image must sit at the classpath root.
        informationIcon = new ImageIcon(getClass().getResource("/Inform.gif"));
      }
    } catch (Exception e) {
      System.out.println(getClass().getName() + ".getInformationIcon:");
      e.printStackTrace();
    }
    return informationIcon;
  }
  
  /**
   * Returns the messageLevel.
   * @return int
   */
  public int getMessageLevel() {
    return messageLevel;
  }

  /**
   * Return the MsgBoxContentPane property value.
   */
  private JPanel getMsgBoxContentPane() {
    if (ivjMsgBoxContentPane == null) {
      try {
        // The field is assigned before the add calls below, so their nested getMsgBoxContentPane
        // calls return this panel instead of recursing.
        ivjMsgBoxContentPane = new JPanel();
        ivjMsgBoxContentPane.setName("MsgBoxContentPane");
        ivjMsgBoxContentPane.setLayout(new GridBagLayout());
        ivjMsgBoxContentPane.setForeground(new Color(255, 255, 255));
        ivjMsgBoxContentPane.setPreferredSize(new Dimension(292, 108));
        ivjMsgBoxContentPane.setMinimumSize(new Dimension(0, 0));
        GridBagConstraints constraintsOkButton = new GridBagConstraints();
        // The button goes in row 2 under the message and spans two columns.
        constraintsOkButton.gridx = 2; constraintsOkButton.gridy = 2;
        constraintsOkButton.gridwidth = 2;
        constraintsOkButton.weighty = 1.0;
        constraintsOkButton.insets = new Insets(4, 4, 4, 4);
        getMsgBoxContentPane().add(getOkButton(), constraintsOkButton);
        GridBagConstraints constraintsJTextArea1 = new GridBagConstraints();
        constraintsJTextArea1.gridx = 2; constraintsJTextArea1.gridy = 1;
        // The message cell fills in both directions and takes all extra width, while the icon cell
        // at column 1 keeps its fixed size.
        constraintsJTextArea1.fill = GridBagConstraints.BOTH;
        constraintsJTextArea1.weightx = 1.0;
        constraintsJTextArea1.weighty = 1.0;
        constraintsJTextArea1.insets = new Insets(4, 4, 4, 4);
        getMsgBoxContentPane().add(getJTextArea1(), constraintsJTextArea1);
        GridBagConstraints constraintsJLabel1 = new GridBagConstraints();
        constraintsJLabel1.gridx = 1; constraintsJLabel1.gridy = 1;
        constraintsJLabel1.insets = new Insets(4, 4, 4, 4);
        getMsgBoxContentPane().add(getJLabel1(), constraintsJLabel1);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMsgBoxContentPane;
  }
    
  private ImageIcon getWarningIcon() {
    try {
      if (warningIcon == null) {
        warningIcon = new ImageIcon(getClass().getResource("/Warn.gif"));
      }
    } catch (Exception e) {
      System.out.println(getClass().getName() + ".getWarningIcon:");
      e.printStackTrace();
    }
    return warningIcon;
  }
  
  /**
   * This sets the message level.  The message level determines the icon of the <code>MsgBox</code>.
   * There are three message levels: INFORMATION_MESSAGE, WARNING_MESSAGE and ERROR_MESSAGE.  The different
   * <code>MsgBoxWorker</code> constants specify which level to use; unknown levels fall back to
   * INFORMATION_MESSAGE.
   */
  public void setMessageLevel(int aLevel) {
    try {
      // A level outside the two cases, for example 99, shows the information icon and stores 10
      // rather than 99.
      switch (aLevel) {
        case MsgBoxWorker.WARNING_MESSAGE :
          {
            getJLabel1().setIcon(getWarningIcon());
            this.messageLevel = aLevel;
          break;
        }
        case MsgBoxWorker.ERROR_MESSAGE :
          {
          getJLabel1().setIcon(getErrorIcon());
            this.messageLevel = aLevel;
          break;
        }
        default :
          {
          getJLabel1().setIcon(getInformationIcon());
          this.messageLevel = MsgBoxWorker.INFORMATION_MESSAGE;
          break;
        }
      }
    } catch (Exception e) {
      System.out.println(getClass().getName() + ".setMessageLevel:");
      e.printStackTrace();
    }
  }
  
  /**
   * Returns the location.  The first call centers the dialog on the screen.
   * @return Point
   */
  public Point getLocation() {
    try {
      if (location == null) {
        // Integer division centers the window. If the dialog is larger than the screen, the
        // coordinates are negative.
        Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dd = getSize();
        location = new Point((sd.width-dd.width)/2, (sd.height-dd.height)/2);
      } else {
        // After the first call this returns the real window position, so a dialog the user has
        // moved reports where it now is.
        location = super.getLocation();
      }
    
    } catch (Exception e) {
      System.out.println(getClass().getName() + ".getLocation:");
      e.printStackTrace();
    }
    return location;
  }
   
  /**
   * Return the OkButton property value.
   */
  private TekPushButton getOkButton() {
    if (ivjOkButton == null) {
      try {
        ivjOkButton = new TekPushButton();
        ivjOkButton.setName("OkButton");
        ivjOkButton.setHorizontalTextPosition(SwingConstants.LEFT);
        ivjOkButton.setActionCommand("Ok");
        ivjOkButton.setMargin(new Insets(2, 2, 2, 2));
        ivjOkButton.setMinimumSize(new Dimension(47, 30));
        // BevelBorder(0) is a raised bevel, since BevelBorder.RAISED is 0.
        Border b = new BevelBorder(0);
        ivjOkButton.setBorder(b);
        ivjOkButton.setText("Ok");
        // Equal minimum and maximum sizes keep the button at 47 by 30 whatever the text width.
        ivjOkButton.setMaximumSize(new Dimension(47, 30));
        ivjOkButton.setAlignmentX((float) .5);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOkButton;
  }
}
