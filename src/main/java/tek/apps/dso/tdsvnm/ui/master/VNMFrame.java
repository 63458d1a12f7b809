/*
 * Provides the single JFrame used in testing mode, created lazily by the synchronized getVNMFrame.
 * It is placed and sized for the display type, shows the shared VNMMasterPanel as its content
 * pane, and terminates the application when closed. It also exposes an exit panel created with the
 * frame.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.util.HideExitControlPanel;
import tek.swing.support.ScopeInfo;
import tek.util.swing.IconifiableWindow;
import tek.util.swing.TekApplicationPanel;

/**
 * The frame of the VNM Application used in testing mode.
 * 
 */

public class VNMFrame extends javax.swing.JFrame implements IconifiableWindow
{
    private TekApplicationPanel tekApplicationPanel;

    /**
     * Holds the singleton built on the first getVNMFrame call.
     */
    private static VNMFrame aSingleFrame;
    /**
     * Created with the frame and handed out through getExitPanel.
     */
    private HideExitControlPanel mExitPanel = new HideExitControlPanel();

    /**
     * Creates the single application frame
     */
    private VNMFrame()
    {
        super();
        
        setName("VNMFrame");
        // Errors from setup are printed rather than thrown, so getVNMFrame always returns an
        // instance.
        try
        {
            this.initialize();
            this.setTitle(VNMApp.getApplication().getAppName());
        }
        catch (Throwable t)
        {
            System.out.println(getClass().getName() +".VNMFrame:");
            t.printStackTrace(System.out);
        }
    }
    
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public Frame getWindowOwner()
    {
        return (Frame) super.getOwner();
    }

    /**
     * Initializes GUI.
     */
    protected void initialize()
    {
        try
        {
            try
            {
                // WINDOW_ACTIVATED is dispatched both before and after setup, so the frame's
                // listeners see an activation; the later one also reaches the listener added
                // below.
                dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_ACTIVATED));

                boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
                // On XGA, the frame is 1024 by 335 at y 459; otherwise it is 647 by 265 at y 240.
                // In testing mode, VNMCreator then moves it to y 449 or 240, so on XGA it ends 10
                // pixels higher than set here.
                if (bXGADisplay)
                {
                    setLocation(0, 459);
                    setSize(1024, 335);
                }
                else
                {
                    setLocation(0, 240);
                    setSize(647, 265);
                }
                setResizable(false);

                // The content pane is the shared master-panel singleton, the same object that
                // VNMCreator's restore handler revalidates.
                this.setContentPane(getVNMMasterPanel());
                getVNMMasterPanel().setVisible(true);
                // The frame becomes visible here, on the first getVNMFrame call, before VNMCreator
                // sets its title and location.
                setVisible(true);

                addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        // Closing this frame ends the whole application.
                        VNMApp.getApplication().terminateApplication();
                    }
                });
                
                dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_ACTIVATED));
            }
            catch (Throwable exception)
            {
                System.err.println("Exception occurred in main() of javax.swing.JPanel");

                exception.printStackTrace(System.out);
            }
            return;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    public static void main(String[] args) {}

    private void setTekApplicationPanel(TekApplicationPanel newTekApplicationPanel)
    {
        tekApplicationPanel = newTekApplicationPanel;
    }

    /**
     * Synchronized, so concurrent first calls build only one frame.
     */
    public static synchronized VNMFrame getVNMFrame()
    {
        if (aSingleFrame == null)
        {
            aSingleFrame = new VNMFrame();
        }
        return aSingleFrame;
    }

    private VNMMasterPanel getVNMMasterPanel()
    {
        return VNMMasterPanel.getVNMMasterPanel();
    }
    
    /** Returns the main exit panel */
    public HideExitControlPanel getExitPanel() {
        return mExitPanel;
    }
}
