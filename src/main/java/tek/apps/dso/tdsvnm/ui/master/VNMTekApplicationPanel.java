/*
 * Builds the fixed-layout control panel: a menu bar, a top panel, a left panel holding the
 * navigation strip and an application area, an app control panel, a status bar, and three hidden
 * glass panes. Getters create most children lazily. The no-argument constructor's initialize
 * places the children at absolute 640x236 bounds, then remaps every bound when ScopeInfo reports
 * an XGA display. One FlowControlSelection instance is handed to the menu bar, navigation panel,
 * app control panel and status notifier, so all of them share it. The panel also registers as a
 * global key dispatcher to open help on F1, and two static helpers walk component trees to rescale
 * their bounds.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.util.SuperGlasspane;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;

public class VNMTekApplicationPanel extends tek.util.swing.TekApplicationPanel implements KeyEventDispatcher {

    private JPanel ivjLeftJPanel = null;
    private JPanel ivjApplicationSpecificJPanel = null;
    private JLabel ivjApplicationSpecificJLabel = null;
    /**
     * Only the two accessors read or write this field; nothing else in this class uses it.
     */
    private Component activeAppComponent;

    private VNMMenuBar menuBar = null;

//  flow control bus
    protected FlowControlSelection aFlowControlSelection = new FlowControlSelection();
    /**
     * Created eagerly, so getLeftJPanel and initialize can position and wire it without a null
     * check.
     */
    private LeftNavigationControlPanel aFlowControlPanel = new LeftNavigationControlPanel();
    /**
     * Given the shared flow selection in getStatusBar before being attached to the status bar.
     */
    protected StatusNotifier aStatusNotifier = new StatusNotifier();

    /**
     * These three panes are created lazily and hidden, and are made visible from elsewhere to
     * cover parts of the panel.
     */
    private SuperGlasspane appGlassPanel = null;
    private SuperGlasspane hideExitGlassPanel = null;
    private SuperGlasspane seqGlassPanel = null;
    /**
     * Created eagerly; getAppControlPanel just returns this instance.
     */
    private VNMAppControlPanel mAppControlPanel = new VNMAppControlPanel();
    private StatusPanel statusBar = null;
	private AppTopPanel appTopPanel;

/**
 * Creates the panel and lays out its components.
 */
public VNMTekApplicationPanel() {
    super();
    // Only this constructor calls initialize, so only it adds the children, shares the flow
    // selection and registers the F1 dispatcher.
    initialize();
}
/**
 * VNMTekApplicationPanel constructor.
 * @param layout java.awt.LayoutManager
 */
public VNMTekApplicationPanel(LayoutManager layout) {
    // Does not call initialize, so a panel built this way has no children and no key dispatcher.
    super(layout);
}
/**
 * VNMTekApplicationPanel constructor.
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public VNMTekApplicationPanel(LayoutManager layout, boolean isDoubleBuffered) {
    // Like the layout constructor, this skips initialize.
    super(layout, isDoubleBuffered);
}
/**
 * VNMTekApplicationPanel constructor.
 * @param isDoubleBuffered boolean
 */
public VNMTekApplicationPanel(boolean isDoubleBuffered) {
    // Like the other argument constructors, this skips initialize.
    super(isDoubleBuffered);
}
protected void finalize() throws Throwable {
    super.finalize();
}
/**
 * Return the activeAppComponent property value.
 * @return java.awt.Component
 */
public Component getActiveAppComponent() {
    return activeAppComponent;
}

/**
 * Return the ApplicationSpecificJLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getApplicationSpecificJLabel() {
    // Built once; an exception during setup is printed by handleException, and the field keeps
    // whatever was assigned by then.
    if (ivjApplicationSpecificJLabel == null) {
        try {
            ivjApplicationSpecificJLabel = new JLabel();
            ivjApplicationSpecificJLabel.setName("ApplicationSpecificJLabel");
            ivjApplicationSpecificJLabel.setAlignmentX(0.5f);
            ivjApplicationSpecificJLabel.setText("Application Specific Area");
            ivjApplicationSpecificJLabel.setHorizontalAlignment(SwingConstants.CENTER);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjApplicationSpecificJLabel;
}
/**
 * Return the ApplicationSpecificJPanel property value.
 * @return javax.swing.JPanel
 */
public JPanel getApplicationSpecificJPanel() {
    if (ivjApplicationSpecificJPanel == null) {
        try {
            ivjApplicationSpecificJPanel = new JPanel();
            ivjApplicationSpecificJPanel.setName("ApplicationSpecificJPanel");
            ivjApplicationSpecificJPanel.setLayout(new BorderLayout());
            // These size hints apply only under a layout manager; inside the null-layout left
            // panel, the bounds set in getLeftJPanel decide its size.
            ivjApplicationSpecificJPanel.setMaximumSize(new java.awt.Dimension(440, 194));
            ivjApplicationSpecificJPanel.setPreferredSize(new java.awt.Dimension(440, 194));
            ivjApplicationSpecificJPanel.setAlignmentX(0.5F);
            ivjApplicationSpecificJPanel.setMinimumSize(new java.awt.Dimension(440, 194));
            // The field was assigned earlier in this method, so this nested getter call returns
            // the same panel rather than recursing again.
            getApplicationSpecificJPanel().add(getApplicationSpecificJLabel(), "Center");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjApplicationSpecificJPanel;
}
/**
 * Return the LeftJPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getLeftJPanel() {
    if (ivjLeftJPanel == null) {
        try {
            ivjLeftJPanel = new JPanel();
            ivjLeftJPanel.setName("LeftJPanel");
            // Null layout means each child needs explicit bounds, which the next steps set.
            ivjLeftJPanel.setLayout(null);
            ivjLeftJPanel.setMaximumSize(new java.awt.Dimension(525, 194));
            ivjLeftJPanel.setPreferredSize(new java.awt.Dimension(525, 194));
            ivjLeftJPanel.setAlignmentX(0.5F);
            ivjLeftJPanel.setMinimumSize(new java.awt.Dimension(525, 194));
//  adding flow control panel
            aFlowControlPanel.setBounds(2, 5, 75, 185);
            // Safe nested call: the field is already assigned, so the same panel comes back.
            getLeftJPanel().add(aFlowControlPanel);
            getApplicationSpecificJPanel().setBounds(77, 0, 490, 194);
            getLeftJPanel().add(getApplicationSpecificJPanel());
            
            // On XGA both children are remapped here, inside the left panel, separately from the
            // top-level remap in initialize.
            if(ScopeInfo.getScopeInfo().isXVGADisplay()==true)
            {
            	DisplaySizeMapper aDisplaySizeMapper =DisplaySizeMapper.getDisplaySizeMapper();
            	aDisplaySizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getApplicationSpecificJPanel());
            	aDisplaySizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(aFlowControlPanel);
            }
        } catch (java.lang.Throwable ivjExc) {
        	
            handleException(ivjExc);
        }
    }
    return ivjLeftJPanel;
}
/**
 * Return the menu bar property value.
 * @return VNMMenuBar
 */
public VNMMenuBar getMenuBar() {
    // Lazy creation; setMenuBar changes only this field and does not add the new bar to the panel.
    if (menuBar == null) {
        try {
            menuBar = new VNMMenuBar();
            menuBar.setName("JavaAppMenubar");
//  flow control bus
            menuBar.setFlowControlSelection(aFlowControlSelection);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return menuBar;
}
/**
 * Prints exceptions raised while building the panel.
 */
private void handleException(Throwable exception) {
    // Errors go to standard output and are not rethrown, so construction continues with whatever
    // was built.
    exception.printStackTrace(System.out);
}
/**
 * Initialize the class.
 */
private void initialize() {
    try {
        setName("VNMTekApplicationPanel");
        // This second call overrides the first, so the panel's name ends up as
        // TekApplicationPanel.
        setName("TekApplicationPanel");
        // Null layout with absolute bounds: the menu bar sits at y 0 to 27, the left and app
        // control panels in the middle band, and the status bar at y 221 to 236, giving a total
        // height of 236.
        setPreferredSize(new java.awt.Dimension(640, 236));
        setLayout(null);
        setSize(640, 236);
        setMaximumSize(new java.awt.Dimension(640, 236));
        setMinimumSize(new java.awt.Dimension(640, 236));

        // Hidden glass panes over the application area, the hide/exit area
        // and the sequence area
        getAppGlassPanel().setBounds(0, 0, 556, 236);
        // Added before the other children, the glass panes get lower indexes and so lie on top in
        // z-order, covering the controls under them when shown.
        add(getAppGlassPanel());
        
        // The hide/exit pane covers x 556 to 640 at the top, and the sequence pane covers the same
        // columns from y 75 down.
        getHideExitGlassPanel().setBounds(556, 0, 84, 40);
        add(getHideExitGlassPanel());
        
        getSeqGlassPanel().setBounds(556, 75, 84, 162);
        add(getSeqGlassPanel());
       
        add(getMenuBar());
        getMenuBar().setBounds(0, 0, 440, 27);
        
        add(getAppTopPanel());
        getAppTopPanel().setBounds(440, 0, 200, 27);
        
        add(getLeftJPanel(), getLeftJPanel().getName());
        // The left panel spans x 0 to 565, and the app control panel starts at x 565, so they meet
        // without overlapping.
        getLeftJPanel().setBounds(0, 27, 565, 194);
        
        add(getAppControlPanel(), getAppControlPanel().getName());
        getAppControlPanel().setBounds(565, 32, 75, 185);
        
// Status Bar for VNMTekApplicationPanel

        add(getStatusBar());
        getStatusBar().setBounds(0, 221, 640, 15);
        
        // Supporting higher resolution (xga)
        
        ScopeInfo aScopeInfo=ScopeInfo.getScopeInfo();
        boolean isXVGADisplay=aScopeInfo.isXVGADisplay();
    
        // Every top-level child is remapped, and then the panel itself is set to 1024x309; the
        // left panel's own children were already remapped when it was built.
        if(isXVGADisplay==true)
        {
        	DisplaySizeMapper aDispSizeMapper=DisplaySizeMapper.getDisplaySizeMapper();
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getHideExitGlassPanel());
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getMenuBar());
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getAppTopPanel());
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getAppGlassPanel());
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getSeqGlassPanel());
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getLeftJPanel());
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getAppControlPanel());
        	aDispSizeMapper.mapBoundsVGAToRescalledModifiedXGAPanel(getStatusBar());
        	
        	setSize(1024,309);
        }
        
        // flow control bus
        aFlowControlPanel.setFlowControlSelection(aFlowControlSelection);
// App control panel
        mAppControlPanel.setFlowControlSelection(aFlowControlSelection);
    	
    	// The dispatcher is global, so dispatchKeyEvent sees every key event in the application
    	// before the focused component does; this class never removes it.
    	KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();      
		manager.addKeyEventDispatcher(this);
		
		
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
    // Stand-alone entry point that shows the panel in an undecorated window.
    System.out.println("TekApplicationPanel.main entered");
    try {
        JWindow w = new JWindow();
        // The look and feel is set before the panel is built, so its components pick it up.
        UIManager.setLookAndFeel(new PhoenixLookAndFeel());
        VNMTekApplicationPanel aTekApplicationPanel = new VNMTekApplicationPanel();

        w.setContentPane(aTekApplicationPanel);
        // The window takes the panel's size, which is 640x236, or 1024x309 on XGA.
        w.setSize(aTekApplicationPanel.getSize());

        w.setLocation(0, 244);
        w.show();
    } catch (Throwable exception) {
        System.err.println("Exception occurred in main() of javax.swing.JPanel");
        exception.printStackTrace(System.out);
    }
}
/**
 * Set the activeAppComponent property value.
 *
 * @param newActiveAppComponent java.awt.Component
 */
public void setActiveAppComponent(Component newActiveAppComponent) {
    this.activeAppComponent = newActiveAppComponent;
}

/**
 * Set the menu bar property value.
 * @param newMenuBar VNMMenuBar
 */
public void setMenuBar(VNMMenuBar newMenuBar) {
    menuBar = newMenuBar;
}
/**
 * Return the StatusBar property value.
 *
 * @return StatusPanel
 */
public StatusPanel getStatusBar() {
    // Fetches the shared StatusPanel through its static getter on first use and links it to the
    // notifier, which carries the common flow selection.
    if (statusBar == null) {
        try {
            statusBar = StatusPanel.getSatusBar();
            statusBar.setName("JavaAppStatusbar");
//  flow control bus
            aStatusNotifier.setFlowControlSelection(aFlowControlSelection);
           
            statusBar.setStatusNotifier(aStatusNotifier);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return statusBar;
}

// App control panel
protected VNMAppControlPanel getAppControlPanel() {
    return mAppControlPanel;
}

/**
 * Lazily created and hidden until something makes it visible.
 */
protected SuperGlasspane getAppGlassPanel() {
    if (appGlassPanel == null) {
        appGlassPanel = new SuperGlasspane();
        appGlassPanel.setVisible(false);
    }
    return appGlassPanel;
}
public AppTopPanel getAppTopPanel() {
    if (appTopPanel == null) {
        try {
            appTopPanel = new AppTopPanel();
            appTopPanel.setName("JavaAppTopPanel");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return appTopPanel;
}

/**
 * Walks a component tree and remaps bounds from VGA to XGA. A class name matching a container
 * pattern (ending in Pane, JViewport, Panel or FileChooser, or exactly javax.swing.JTable) is
 * treated as a container: it is mapped when its parent has a null layout, and its children are
 * then visited. Any other component is mapped only when its parent has a null layout.
 */
public static void mapBoundsCompInFullOrHalfScreen(JComponent jcomp)
{
	DisplaySizeMapper aDispMapper=DisplaySizeMapper.getDisplaySizeMapper();
	String strClassName;
	 
	strClassName=jcomp.getClass().getName();
		// Container classes are mapped and traversed; other components are
		// mapped only when their parent has no layout manager
		if( strClassName.endsWith("Pane") ||
			strClassName.endsWith("ScrollPane") ||
            strClassName.endsWith("JViewport") ||
            strClassName.equals("javax.swing.JTable")  ||
            strClassName.endsWith("Panel") ||
            strClassName.endsWith("FileChooser"))
		{
            Component []childCompArray;
           
            // Special Handling is req only for javax.swing.JTable class
            if(strClassName.equals("javax.swing.JTable")==true)
            {
            	double fRowHtMult=1.6;
            	int iRowHeight;
            	
            	JTable tempTable=(JTable)jcomp;
            	
            	iRowHeight=tempTable.getRowHeight();
            	// The compound assignment casts the double back to int, truncating it: a row
            	// height of 17 becomes 27 (27.2), and 20 becomes 32.
            	iRowHeight*=fRowHtMult;
            	
            	tempTable.setRowHeight(iRowHeight);
            
            	aDispMapper.mapBoundsVGAToXGA(jcomp);
            	
            	
            	// A table's children are not visited; the table is treated as a leaf after
            	// scaling.
            	return;
            }
            if( strClassName.equals("javax.swing.JViewport") )
            {
            	// A viewport is mapped whatever its parent's layout is.
            	aDispMapper.mapBoundsVGAToXGA(jcomp);
            }
            
            if( jcomp.getParent()!=null && jcomp.getParent().getLayout()==null )
			{
               aDispMapper.mapBoundsVGAToXGA(jcomp);
            }
            
            
		
			//Now traverse down to the lower components
			childCompArray=jcomp.getComponents();
			
			for(int i=0;i<childCompArray.length;i++)
			{
				// Each child is cast to JComponent before the recursive call.
				mapBoundsCompInFullOrHalfScreen((JComponent)childCompArray[i]);
			}
			
		}
		else
		{
			if( jcomp.getParent()!=null && jcomp.getParent().getLayout()==null )
			{
				aDispMapper.mapBoundsVGAToXGA(jcomp);
			}
		}
  			
		return;
	}
	
	/**
	 * Like mapBoundsCompInFullOrHalfScreen, but it uses the rescaled XGA mapping and a table row
	 * factor of 1.3, and it matches only JTabbedPane and JRootPane exactly rather than every name
	 * ending in Pane. Leaves also get special cases: NumericInput and TextField are mapped from
	 * their captured bounds, JSeparator is left as it is, and children of a LabelledPanel are
	 * scaled by hand.
	 */
	public static void mapBoundsOfComponentsContained(JComponent jcomp)
	{
		
		DisplaySizeMapper aDispMapper=DisplaySizeMapper.getDisplaySizeMapper();
		String strClassName;
		 
		strClassName=jcomp.getClass().getName();
		// Container classes are mapped and traversed; other components are
		// mapped only when their parent has no layout manager
		if( jcomp.getClass().getName().equals("javax.swing.JTabbedPane") == true ||
		    jcomp.getClass().getName().equals("javax.swing.JRootPane") == true ||
			strClassName.endsWith("Panel") ||
		    strClassName.endsWith("ScrollPane") ||
            strClassName.endsWith("JViewport") ||	
			strClassName.equals("javax.swing.JTable")  ||
            strClassName.endsWith("FileChooser") )
		{
            Component []childCompArray;
           
            // Special Handling is req only for javax.swing.JTable class
            if(strClassName.equals("javax.swing.JTable")==true)
            {
            	double fRowHtMult=1.3;
            	int iRowHeight;
            	
            	JTable tempTable=(JTable)jcomp;
            	
            	iRowHeight=tempTable.getRowHeight();
            	// With truncation, a row height of 20 becomes 26, and 17 becomes 22 (22.1).
            	iRowHeight*=fRowHtMult;
            	
            	tempTable.setRowHeight(iRowHeight);
            
            	aDispMapper.mapBoundsVGAToRescalledModifiedXGAPanel(jcomp);
            	
            	
            	return;
            }
            if( strClassName.equals("javax.swing.JViewport") )
            {
            	aDispMapper.mapBoundsVGAToRescalledModifiedXGAPanel(jcomp);
            }
            
            if( jcomp.getParent()!=null && jcomp.getParent().getLayout()==null )
			{
            	if(strClassName.endsWith(("FileChooser"))) {
	            	aDispMapper.mapBoundsVGAToRescalledModifiedXGAPanel(jcomp);

	            	Component[] cc = jcomp.getComponents();
            	} else {
            		aDispMapper.mapBoundsVGAToRescalledModifiedXGAPanel(jcomp);
            	}
            }
            
            
		
			//Now traverse down to the lower components
			childCompArray=jcomp.getComponents();
			
			for(int i=0;i<childCompArray.length;i++)
			{
				mapBoundsOfComponentsContained((JComponent)childCompArray[i]);
			}
			
		}
		else
		{
			// Bounds are captured before any change, so the mapping works from the original VGA
			// values.
			int iX=jcomp.getX(),iY=jcomp.getY(),iWidth=jcomp.getWidth(),iHeight=jcomp.getHeight();
		
			if( jcomp.getParent()!=null && jcomp.getParent().getLayout()==null )
			{
               	if(strClassName.endsWith("NumericInput")==true)
               	{
               		aDispMapper.mapBoundsVGAToRescalledModifiedXGAPanel(jcomp,iX,iY,iWidth,iHeight);
               	}
               	else if(strClassName.endsWith("TextField")==true)
               	{
               		aDispMapper.mapBoundsVGAToRescalledModifiedXGAPanel(jcomp,iX,iY,iWidth,iHeight);
               	}
               	else
               	{
					if(strClassName.endsWith("JSeparator")==true)
					{
						//Leave the bounds as is
						return;
					}
	                // getClass().toString() prefixes the name with "class ", but the suffix test
	                // still matches.
	                if(jcomp.getParent().getClass().toString().endsWith("LabelledPanel")) {
	                	double dW = iWidth * 0.15;
						// X grows by 1.6 plus 15% of the width, while the other values grow by
						// 1.3: bounds (10, 20, 100, 30) become x 16+15=31, y 26, width 130 and
						// height 39.
						jcomp.setBounds((int)(iX*1.6 + dW), (int)(iY*1.3), (int)(iWidth*1.3), (int)(iHeight*1.3));
	                } else
	                	aDispMapper.mapBoundsVGAToRescalledModifiedXGA(jcomp, iX, iY, iWidth, iHeight);
               	}
            }
            
			
		}
	
			return;
	}

// flow control bus selection
    public LeftNavigationControlPanel getFlowControlPanel() {
        return aFlowControlPanel;
    }

// flow control bus selection
    public FlowControlSelection getFlowControlSelection() {
        // The same instance is shared with the menu bar, navigation panel, app control panel and
        // status notifier.
        return aFlowControlSelection;
    }

	/** 
	 * dispatchKeyEvent - launches the context-sensitive help on F1
	 * 
	 * @param e KeyEvent from keyboardFocusManager
	 * @return true if the key event should be discarded, false otherwise
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Returning true consumes the F1 event of every type, so no component receives F1. Help
		// launches only on KEY_PRESSED, so one press opens it once.
		if( e.getKeyCode() == KeyEvent.VK_F1 )
		{
			if( e.getID() == KeyEvent.KEY_PRESSED )
				VNMApp.getApplication().getContextSensitiveHelpLauncher().invokeHelpFile();
			return true;
		}
		// false guarantees that the event will be sent to the components
		return false;
	}

	/**
	 * Lazily created and hidden, like the other glass panes.
	 */
	protected SuperGlasspane getHideExitGlassPanel() {
	    if (hideExitGlassPanel == null) {
	    	hideExitGlassPanel = new SuperGlasspane();
	    	hideExitGlassPanel.setVisible(false);
	    }
	    return hideExitGlassPanel;
	}

	protected SuperGlasspane getSeqGlassPanel() {
	    if (seqGlassPanel == null) {
	    	seqGlassPanel = new SuperGlasspane();
	    	seqGlassPanel.setVisible(false);
	    }
	    return seqGlassPanel;
	}
}
