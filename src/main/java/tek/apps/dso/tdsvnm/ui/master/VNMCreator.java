/*
 * Creates and shows the application's top-level window in one of two forms, chosen by the
 * application's testing-mode flag. In testing mode it uses the singleton VNMFrame; otherwise it
 * uses a VNMWindow owned by a shared static JFrame. Each form is placed lower on XGA displays, and
 * the splash is hidden once it exists. getOwner returns the frame for the current mode, and
 * showApplication relies on initialize having set the field for that mode.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JWindow;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.swing.support.ScopeInfo;

/**
 * The creator for the VNM Application
 * This class is used in both Testing mode and in normal mode.
 */


public class VNMCreator
{
    /**
     * The frame that owns the Window in normal mode
     */
    private static JFrame windowOwner = new JFrame();
    
    /**
     * The Application Frame for testing
     */
    private JFrame vnmFrame = null;
    
    /**
     * The Application Window for normal mode
     */
    private JWindow vnmWindow = null;

    /**
     * Any Throwable from initialize is printed, so construction never fails, but the mode's window
     * field can then stay null for showApplication.
     */
    public VNMCreator()
    {
        try
        {
            initialize();
        }
        catch (Throwable t)
        {
            System.out.println(getClass().getName() +".PhxJIT3Creator:");
            t.printStackTrace(System.out);
        }
    }
    
    public void initialize()
    {
        if (VNMApp.getApplication().isInTestingMode())
        {
            vnmFrame = VNMFrame.getVNMFrame();
            vnmFrame.setTitle(VNMApp.getApplication().getAppName());
            vnmFrame.setName(VNMApp.getApplication().getAppName());
            // The normal-mode owner sits 10 pixels lower than the testing frame on each display
            // type: 459 against 449, and 250 against 240.
            if(ScopeInfo.getScopeInfo().isXVGADisplay())
                vnmFrame.setLocation(0, 449); 
            else
                vnmFrame.setLocation(0, 240); 
            VNMApp.getApplication().hideSplash();
        }
        else
        {
            windowOwner.setTitle(VNMApp.getApplication().getAppName());
            // Closing the owner frame does nothing by itself, so the application is not ended from
            // this frame.
            windowOwner.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            if(ScopeInfo.getScopeInfo().isXVGADisplay())
                windowOwner.setLocation(0, 459); 
            else
                windowOwner.setLocation(0, 250); 
            windowOwner.setResizable(false);
            
            // On restore, the master panel is revalidated and repainted, and the active component
            // read beforehand is set back afterwards.
            windowOwner.addWindowListener(new WindowAdapter() 
            {
                public void windowDeiconified(WindowEvent we) 
                {
                    Component comp = VNMMasterPanel.getVNMMasterPanel().getActiveAppComponent();
                    VNMMasterPanel.getVNMMasterPanel().validate();
                    VNMMasterPanel.getVNMMasterPanel().repaint();
                    VNMMasterPanel.getVNMMasterPanel().setActiveAppComponent(comp);
                }
            });
            
            vnmWindow = new VNMWindow(windowOwner);
            VNMApp.getApplication().hideSplash();
            windowOwner.setVisible(true);
        }
    }
    
    /**
     * Returns null if looking up the frame throws a NullPointerException, which is printed.
     */
    public static JFrame getOwner()
    {
        JFrame frame = null;
        
        try
        {
            if (VNMApp.getApplication().isInTestingMode())
                frame = VNMFrame.getVNMFrame();
            else
                frame = (JFrame)VNMWindow.getVNMWindow().getWindowOwner();
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
        
        return frame;
    }
    
    public void showApplication()
    {
        if (VNMApp.getApplication().isInTestingMode())
        {
            vnmFrame.setVisible(true);
        }
        else
        {
            windowOwner.setVisible(true);
            vnmWindow.setVisible(true);
        }
    }
}
