/*
 * A top-level window that shows the shared VNMMasterPanel as its content pane and places itself at
 * the bottom of the screen, with size and location chosen by display type. Every constructor runs
 * initialize, which builds, shows and activates the window at once. The window records itself in a
 * static field that getVNMWindow returns.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekJWindow;
import tek.util.swing.IconifiableWindow;
import tek.util.swing.TekApplicationPanel;

public class VNMWindow extends TekJWindow implements IconifiableWindow {
    private TekApplicationPanel tekApplicationPanel;
    private VNMMasterPanel mVNMMasterPanel;

    /**
     * Holds the most recently initialized window; each new window overwrites it.
     */
    private static VNMWindow vnmWindow;

public VNMWindow() {
        super();
        try {
            // initialize already catches Throwable itself, so this handler only sees errors raised
            // outside that block.
            initialize();
        } catch (Throwable t) {
            System.out.println(getClass().getName() + ".PhxJit3Main:");
            t.printStackTrace(System.out);
        }
}
/**
 * Creates the window with the given owner frame
 */
public VNMWindow(Frame owner) {
    super(owner);
    initialize();
}
/**
 * Creates the window with the given owner window
 */
public VNMWindow(Window owner) {
    super(owner);
    initialize();
}
    protected void finalize() throws Throwable {
        super.finalize();
    }

public Frame getWindowOwner() {
    // Assumes the owner is a Frame; a window built with a non-Frame owner makes this cast throw
    // ClassCastException.
    return (Frame) super.getOwner();
}

protected void initialize() {
        try {
	        setName("VNMWindow");

            vnmWindow = this;

            boolean bXGADisplay=ScopeInfo.getScopeInfo().isXVGADisplay();

            // Send the window activated event
            WindowEvent e=new WindowEvent(this,
            							  WindowEvent.WINDOW_ACTIVATED);
            
            // An activation event is dispatched once before the window is shown and again after it
            // becomes visible.
            dispatchEvent(e);
            
            if(bXGADisplay==true)
            {
            	// On XGA the window spans y 459 to 768 at a width of 1024; otherwise it is 640x240
            	// at y 244.
            	setLocation(0, 459);
            	setSize(1024,309);
            }
            else
            {
            	setLocation(0, 244);
            	setSize(640, 240);
            }
            
            // Uses the static master-panel accessor directly, leaving the mVNMMasterPanel field
            // unset.
            VNMMasterPanel aVNMMasterPanel=VNMMasterPanel.getVNMMasterPanel();
            aVNMMasterPanel.setVisible(true);
            setContentPane(aVNMMasterPanel);
            
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window ends the whole JVM.
                    System.exit(0);
                }
            });
        
		    setVisible(true);
		
		    // Send the window activated event again once visible
            e=new WindowEvent(this,
            				  WindowEvent.WINDOW_ACTIVATED);
		    dispatchEvent(e);
        } catch (java.lang.Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);

            // Any failure during setup shuts down the application.
            VNMApp.getApplication().terminateApplication();
        }
}
/**
 * main entrypoint - starts the part when it is run as an application
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	// The owner frame is never shown; the constructor alone builds and displays the window.
	JFrame frameOwner=new JFrame();
	
		try {
	/* Create part */
			VNMWindow aVNMWindow=new VNMWindow(frameOwner);
		} catch (Throwable exception) {
				System.err.println("Exception occurred in main() of " + "PhxJit3Main");
				exception.printStackTrace(System.out);
		}
	}
    private void setTekApplicationPanel(TekApplicationPanel newTekApplicationPanel) {
        this.tekApplicationPanel = newTekApplicationPanel;
    }
    private VNMMasterPanel getVNMMasterPanel() 
    {
    	
    	// Falls back to the shared master panel unless setVNMMasterPanel supplied one first.
    	if(mVNMMasterPanel==null)
    	    mVNMMasterPanel=VNMMasterPanel.getVNMMasterPanel();
		
		return mVNMMasterPanel;
    }
    
    public void setVNMMasterPanel(VNMMasterPanel aVNMMasterPanel)
    {
    	mVNMMasterPanel=aVNMMasterPanel;
    }
    
    public static VNMWindow getVNMWindow()
    {
    	return vnmWindow;
    }

}
