package tek.swing.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.util.swing.SwingWorker;

/**
 * This class is used to display different types of message boxes.  When the constructor is created
 * the following information must be supplied: message text, title and the message level.
 *
 */
public class MsgBoxWorker extends SwingWorker{
  
  private String message = "No Message Defined";
  private String title = "No Title Defined";
  private int delay = 0;
  MsgBox msgBox = null;
  private Timer timer = null;
  
  /**
   * MsgBox.setMessageLevel switches on these values, so changing them changes which icon MsgBox
   * shows.
   */
  public static final int INFORMATION_MESSAGE = 10;
  public static final int WARNING_MESSAGE = 11;
  public static final int ERROR_MESSAGE = 12;
  private int messageLevel = INFORMATION_MESSAGE;
  
  
  /**
   * Constructor for <code>MsgBoxWorker</code>.
   * @param aMessage <code>String</code> 
   * @param aTitle <code>String</code>
   * @param aDelay delay in milliseconds before the message box is dismissed; 0 keeps it open.
   */
  public MsgBoxWorker(String aMessage, String aTitle, int aDelay) {
    setMessage(aMessage);
    setTitle(aTitle);
    setDelay(aDelay);
  }
  /**
   * Constructor for <code>MsgBoxWorker</code>.
   * @param aMessage <code>String</code> 
   * @param aTitle <code>String</code>
   * @param aMessageLevel <code>MsgBoxWorker.INFORMATION_MESSAGE</code>, <code>MsgBoxWorker.WARNING_MESSAGE</code> or 
   * <code>MsgBoxWorker.ERROR_MESSAGE</code>.
   * @param aDelay delay in milliseconds before the message box is dismissed; 0 keeps it open.
   */
  public MsgBoxWorker(String aMessage, String aTitle, int aMessageLevel, int aDelay) {
    setMessage(aMessage);
    setTitle(aTitle);
    setMessageLevel(aMessageLevel);
    setDelay(aDelay);
  }
  
  /**
   * Constructor for <code>MsgBoxWorker</code>.
   * The message level defaults to <code>MsgBoxWorker.INFORMATION_MESSAGE</code>.
   */
  public MsgBoxWorker() {
  }
  
  /**
   * Constructor for <code>MsgBoxWorker</code>.
   * @param aMessage <code>String</code> 
   * @param aTitle <code>String</code>
   */
  public MsgBoxWorker(String aMessage, String aTitle) {
    setMessage(aMessage);
    setTitle(aTitle);
  }
  
  
  /**
   * Compute the value to be returned by the <code>get</code> method. 
   */
  public Object construct() {return null;}
  
  /**
   * This method creates and defines the message box.
   */
  public void finished() {
    try {
      // MsgBox shows itself during construction, so these calls only refresh a dialog that is
      // already visible.
      msgBox = new MsgBox(getMessage(), getTitle(), getMessageLevel());
      msgBox.validate();
      msgBox.repaint();
      // A delay of 0 or less creates no timer, so the box stays open until the user dismisses it.
      if (getDelay() > 0) {
        // The Timer fires on the Swing event thread; the listener stops the timer itself, so the
        // box is disposed only once.
        setTimer(new Timer(getDelay(), new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            msgBox.dispose();
            msgBox = null;
            getTimer().stop();
            setTimer(null);
          }
        }));
        timer.start();
      }
    } catch (Exception e) {
      System.out.println(getClass().getName() + ".finished:");
      e.printStackTrace();
    }
  }

  /**
   * Returns the delay in milliseconds.
   * @return int
   */
  public int getDelay() {
    return delay;
  }

  /**
   * Returns the message shown by the <code>MsgBoxWorker</code> on the <code>MsgBox</code>.
   * @return String
   */
  public String getMessage() {
    return message;
  }
  /**
   * @return int
   */
  private int getMessageLevel() {
    return messageLevel;
  }

  final Timer getTimer() {
    return timer;
  }

  /**
   * Returns the title shown by the <code>MsgBoxWorker</code> on the <code>MsgBox</code>.
   * @return String
   */
  public String getTitle() {
    return title;
  }

  /**
   * The <code>main</code> method is included for demonstration purposes.
   *
   *@param arguments java.lang.String[]
   */
  public static void main(java.lang.String[] arguments) {
    try {
      UIManager.getLookAndFeel();
      try {
        UIManager.setLookAndFeel(new PhoenixLookAndFeel());
      } catch (Throwable e) {
      }
      MsgBoxWorker eworker = new MsgBoxWorker("Bogus Error Message.", "Error", MsgBoxWorker.ERROR_MESSAGE, 0);
      eworker.start();
      // The first box has delay 0 and stays open; the later boxes close themselves after 3000 ms,
      // and exit ends the demo either way.
      Thread.sleep(3000);
      MsgBoxWorker wworker = new MsgBoxWorker("Bogus Warning Message.", "Warning", MsgBoxWorker.WARNING_MESSAGE, 3000);
      wworker.start();
      Thread.sleep(3000);
      MsgBoxWorker iworker = new MsgBoxWorker("Bogus Information Message.", "Information", MsgBoxWorker.INFORMATION_MESSAGE, 3000);
      iworker.start();
      Thread.sleep(5000);
      System.exit(0);
    } catch (Exception e) {
    }
  }
  
  /**
   * Sets the delay in milliseconds before the message box is automatically dismised.
   * @param newDelay int
   */
  public void setDelay(int newDelay) {
    delay = newDelay;
  }
  
  /**
   * Sets the message to be shown by the <code>MsgBoxWorker</code> on the <code>MsgBox</code>.
   * @param newMessage String
   */
  public void setMessage(String newMessage) {
    message = newMessage;
  }
  
  /**
   * Sets the message level.  The different message levels are: 
   * <code>MsgBoxWorker.INFORMATION_MESSAGE</code>, <code>MsgBoxWorker.ERROR_MESSAGE</code>
   * and <code>MsgBoxWorker.WARNING_MESSAGE</code>.  If not set, message level defaults to
   * <code>MsgBoxWorker.INFORMATION_MESSAGE</code>.
   * @param newMessageLevel int
   */
  private void setMessageLevel(int newMessageLevel) {
    messageLevel = newMessageLevel;
  }
  final void setTimer(Timer newTimer) {
    timer = newTimer;
  }
  
  /**
   * Sets the title to be shown by the <code>MsgBoxWorker</code> on the <code>MsgBox</code>.
   * @param newTitle String
   */
  public void setTitle(String newTitle) {
    title = newTitle;
  }
}
