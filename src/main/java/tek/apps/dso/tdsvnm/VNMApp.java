/*
 * Starts the application and keeps it as one shared instance built on TDSApplication. main sends
 * console output to a log, turns command-line arguments into static flags and calls
 * initializeAndRun. That method shows a splash window, sets up scope proxies and an event
 * dispatcher, runs the expiry check, builds the model objects and then the GUI, and finally
 * activates remote programmables. Getters for objects built in initializeModelObjects return null
 * until that step has run.
 */
package tek.apps.dso.tdsvnm;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.text.NumberFormatter;

import tek.api.gpib.GpibErrorException;
import tek.api.gpib.GpibTimeoutException;
import tek.apps.dso.TDSApplication;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.data.WakeupTimeConfiguration;
import tek.apps.dso.tdsvnm.hwcontrol.HWController;
import tek.apps.dso.tdsvnm.listingwindow.ListingController;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.meas.decoding.DecodingDataStore;
import tek.apps.dso.tdsvnm.setup.CommonSetupConfiguration;
import tek.apps.dso.tdsvnm.setup.ScopeSetup;
import tek.apps.dso.tdsvnm.ui.master.VNMCreator;
import tek.apps.dso.tdsvnm.util.CommonControl;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.apps.dso.tdsvnm.util.UtilitiesModel;
import tek.apps.dso.tdsvnm.wfm.WfmController;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.ScopeInfo;
import tek.util.NumberToScientificFormatter;
import tek.util.RemoteVariableDispatcher;
import tek.util.SaveRecallDispatcher;
import tek.util.SysOutRedirect;
import tek.util.TekISDMgr;

/**
 * <br>Description: Application class for CAN/LIN Application
 * 
 * <br>This Class is used to Initialize / Define all the objects that used
 * in the Entire application's life cycle
 * 
 * 
 */
public class VNMApp extends TDSApplication {
	/**
	 * The single shared instance, created by main or on the first call to getApplication.
	 */
	private static VNMApp fieldCurrentApp = null;
	private static boolean isInTestingMode = false;

	private static boolean isMessagedDisabled = false;

	/**
	 * Main sets this to true unless some argument equals "no-app-check"; isAppPermanent reads it.
	 */
	private static boolean isAppCheckEnabled = false;
	/**
	 * Set by main when any argument equals "native-app-check"; it makes isAppPermanent return true
	 * and is what lets validateApplication run the native expiry test.
	 */
	private static boolean isNativeAppCheckEnabled = false;

	/**
	 * Flags that make the superclass setup in initializeProxiesAndModel and initializeProxies each
	 * run at most once per instance; each method keeps its own flag.
	 */
	private boolean firstTime = true;
	private boolean firstTimeForProxies = true;

	private static String arg; 
	private static int argLength;

	//IO Classes
	public SaveRecallDispatcher saveRecallDispatcher = null;
	
	static {
		// Loads the native library behind nIsExpired when the class is first used; if loading
		// throws an Exception the process exits with status -1.
		try {
			System.loadLibrary("InitializeApp");
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
	}

	//Splash window instance
	JWindow splashWindow = null;
	/**
	 * Set once the splash window has been made visible, so showSplash shows it only once.
	 */
	private boolean isSplashScreenShown = false;

	//GUI Access Class
	private VNMCreator aGUIController = null;
	private boolean stressMode = false;

	//Model objects
	private MeasurementsController measurementsController = null;
	private WfmController wfmController = null;
	private VNMSequencer sequencer = null;

	private CommonConfiguration commonConfiguration;
	private CommonControl aCommonControl = null;


	private CommonSetupConfiguration commonSetupConfiguration;
	private ScopeSetup scopeSetup = null;

	private ApplicationInputs applicationInputs;
	private WakeupTimeConfiguration wakeupTimeConfiguration;
	private PreferencesConfiguration preferencesConfiguration;
	private TriggerSetupConfiguration triggerSetupConfiguration;
	private HWController hwController;
	private UtilitiesModel utilitiesModel;

	/**
	 * Creates each of the four default data directories, with any missing parents, when it is not
	 * already a directory; the result of mkdirs is not checked.
	 */
	protected void ensureDataDirectories() {
		File temp = new File(DefaultValues.DEFAULT_IMAGES_DIRECTORY);
		if (false == temp.isDirectory()) {
			temp.mkdirs();
		}
		temp = new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY);
		if (false == temp.isDirectory()) {
			temp.mkdirs();
		}
		temp = new File(DefaultValues.DEFAULT_REPORTS_DIRECTORY);
		if (false == temp.isDirectory()) {
			temp.mkdirs();
		}
		temp = new File(DefaultValues.DEFAULT_TEMP_DIRECTORY);
		if (false == temp.isDirectory()) {
			temp.mkdirs();
		}
	}

	protected void finalizeSetup() {
	}

	public VNMApp() {
		super();
	}

	/**
	 * Returns the shared instance, constructing one if main has not already done so.
	 */
	public static VNMApp getApplication() {
		if (fieldCurrentApp == null)
			fieldCurrentApp = new VNMApp();

		return fieldCurrentApp;
	}

	public static String getAppName() {
		return "TDSVNM";
	}

	public static String getNomenClature() {
		return "CAN and LIN Timing and Protocol Decode Software";
	}

	public String getName() {
		return getAppName();
	}
	public static String getVersion() {
		return getVersionString();
	}

	/**
	 * Any exception is printed and leaves aGUIController null, which hideSplash tolerates.
	 */
	protected void initializeGUI() {
		try {
			//Instantiate the GUI controller
			aGUIController = new VNMCreator();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the model objects in a fixed order. The look and feel and data directories come
	 * first, then the decoding data store ahead of the measurements and listing controllers, and
	 * applicationInputs.queryScope runs only after the configuration objects exist. An exception
	 * is printed and stops the sequence, leaving every later field null.
	 */
	protected void initializeModelObjects() {
		try {
			UIManager.getLookAndFeel();
			UIManager.setLookAndFeel(new PhoenixLookAndFeel());

			//Ensure the data directories exist before continuing.
			ensureDataDirectories();

			//This data store is instantiated before the
			//measurements controller and listing controller
			decodingDataStore = new DecodingDataStore();

			//Instantiate model objects here
			commonConfiguration = new CommonConfiguration();
			commonSetupConfiguration = new CommonSetupConfiguration();
			aCommonControl = new CommonControl();
			scopeSetup = new ScopeSetup();
			
			wfmController = new WfmController();
			
			measurementsController = new MeasurementsController();

			sequencer = new VNMSequencer();

			applicationInputs = new ApplicationInputs();
			wakeupTimeConfiguration = new WakeupTimeConfiguration();
			
			preferencesConfiguration = new PreferencesConfiguration();
			triggerSetupConfiguration = new TriggerSetupConfiguration();
			
			hwController = new HWController();
			utilitiesModel = new UtilitiesModel();

			applicationInputs.queryScope();

			listingController = new ListingController();
			aContextSensitiveHelpLauncher = new ContextSensitiveHelpLauncher();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Runs the superclass proxy setup on the first call only; later calls return at once.
	 */
	public void initializeProxies()
    {
        if (firstTimeForProxies)
        {
            super.initializeProxies();
            firstTimeForProxies=false;
        }
    }
	
    public void initializeProxiesAndModel()
    {
        if(firstTime)
        {
            super.initializeProxiesAndModel();
            firstTime = false;
        }
    }

	/**
	 * Returns true without asking the scope when the native check is on or the app check is off;
	 * only otherwise is the hardware accountant proxy asked, passing 70. Example: with no
	 * arguments main turns the app check on, so the proxy is asked; with "no-app-check" the result
	 * is true.
	 */
	protected boolean isAppPermanent() {

		if (isNativeAppCheckEnabled)
			return true;

		if (isAppCheckEnabled) {
			return ScopeProxyRegistry.getRegistry().getHardwareAccountantSystemProxy().isPermanent(70);
		} else {
			return true;
		}

	}

	public boolean isInTestingMode() {
		return isInTestingMode;
	}

	public boolean isMessagedDisabled() {
		return isMessagedDisabled;
	}

	public static boolean isTestingMode() {
		return isInTestingMode;
	}

	/**
	 * Only args[0] can select testing mode, while "no-app-check" and "native-app-check" match at
	 * any position. Example: {"window-mode","no-app-check"} gives testing mode on, app check off,
	 * native check off.
	 */
	public static void main(String[] args) {

		try {
            // Console output goes to TDSVNMlog.txt from here on; if redirecting fails the stack
            // trace is printed and startup continues.
            SysOutRedirect.start("TDSVNMlog.txt");
            System.out.println(new Date().toString());
            System.out.println(getAppName()+" V"+getVersionString());
        }
        catch(IOException ioe) {
            System.out.println("VNMApp.main:" );
            ioe.printStackTrace();
       }

		fieldCurrentApp = new VNMApp();
		//"window-mode" as the first argument enables testing mode
        argLength = args.length;
        if(args.length >0)
        {
	        arg=args[0];

	        if (args[0].equals("window-mode"))
	        {
	            isInTestingMode = true;
	        }

         }
        
        //"no-app-check" disables the application check
        isAppCheckEnabled = true;
        // The app check was just turned on, so it stays on unless an argument matches.
        for(int i=0;i<args.length;i++)
        {
            if(args[i].equals("no-app-check"))
            {
                isAppCheckEnabled = false;
                break;
            }
        
        }
        
        //"native-app-check" enables the native application check
        for(int i=0;i<args.length;i++)
        {
            if(args[i].equals("native-app-check"))
            {
                isNativeAppCheckEnabled = true;
                break;
            }
        
        }
      
		// GPIB errors and timeouts during startup end the application; only a GpibErrorException
		// prints its message to stderr.
		try {
            //Flag that the TDS is running a programmable
            System.getProperties().put("tekProgrammable", "true");			
			fieldCurrentApp.initializeAndRun();
		} catch (GpibErrorException e) {
			System.err.println(e.getMessage());
			fieldCurrentApp.terminateApplication();
		} catch (GpibTimeoutException e2) {
			fieldCurrentApp.terminateApplication();
		}
	}

	public void terminateApplication() {

		try {

			super.terminateApplication();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The native expiry test runs only when the native check is enabled; if it reports expiry the
	 * application is terminated.
	 */
	protected void validateApplication() throws InvalidKeyException 
	{
	    if (isNativeAppCheckEnabled)
	    {
		        if ( nIsExpired() )
		        {
		                terminateApplication();
		        }
	    }
	}
	
	public native boolean nIsExpired();

	/**
	 * Order matters here. Proxies are set up before the registry is used, and the VNM event
	 * dispatcher is installed before dispatching starts. Validation runs before any model object
	 * is built, and the GUI is created only after the model objects. If validation throws
	 * InvalidKeyException the application is terminated and the method still goes on.
	 */
	public void initializeAndRun() {

		final VNMApp thisApp = this;

		//Start initializing the application per the splash screen
		this.showSplash();
		
		thisApp.initializeProxies();
		
		ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setExtAppState(true);

		ScopeProxyRegistry.getRegistry().setEventDispatcherProxy(
				new VNMEventDispatcherProxy(ScopeProxyRegistry.getRegistry().getGpibDevice()));
		
		try
		{
		    this.validateApplication();
		}
		catch (InvalidKeyException e)
		{
		    thisApp.terminateApplication();
		}
		ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().startDispatching();

		thisApp.initializeModelObjects();

		ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setVariableToValue("version",
				"Version: " + getVersion());
		ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setExtAppState(true);
		
		thisApp.initializeGUI();

		thisApp.finalizeSetup();
		thisApp.finalizeGUI();

		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
		
		// Programmables are activated and the dispatcher's initial state is cleared only after the
		// GUI is finalized; the application name is published last.
		RemoteVariableDispatcher.getDispatcher().activateProgrammables();
		ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().setInitialState(false);
		
		ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setVariableToValue("application", getName());
	}

	public void setStressMode(boolean stressMode) {
		this.stressMode = stressMode;
	}

	public boolean isStressMode() {
		return stressMode;
	}

	/**
	 * Disposes the splash window if there is one, then asks the GUI controller to show the
	 * application; before initializeGUI has run the controller is null and only the splash is
	 * removed.
	 */
	public void hideSplash() {
		
		if (splashWindow != null) {
			splashWindow.dispose();
			splashWindow = null;
		}

		if (getGUIController() != null)
			getGUIController().showApplication();
	}

	/**
	 * initializeSplash fills the window later on the event thread, so the window may be made
	 * visible here before its image is set.
	 */
	public void showSplash() {
		if (!isSplashScreenShown) {
			initializeSplash();
			if (splashWindow != null) {

				if (!splashWindow.isVisible()) {
					splashWindow.setVisible(true);
					isSplashScreenShown = true;
				}
			}
		}
	}

	/**
	 * Creates the empty window at once and queues the rest on the AWT event thread. On an XGA
	 * display it uses the larger image at y 459, otherwise y 244. It then sets the wait cursor,
	 * moves the pointer to half the screen width and three quarters of its height (640x480 gives
	 * 320, 360) and packs the window. Exceptions inside are ignored.
	 */
	private void initializeSplash() {

		if (splashWindow != null)
			return;

		splashWindow = new JWindow();

		Runnable invokeLaterRunnable = new Runnable() {
			public void run() {
				try {
					boolean isXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
					ImageIcon imageIcon = null;
					if (isXGADisplay) {
						imageIcon = new ImageIcon(getClass().getResource("/SplashScreen_xga.gif"));
					} else {
						imageIcon = new ImageIcon(getClass().getResource("/SplashScreen.gif"));
					}

					JLabel label = new JLabel();
					label.setIcon(imageIcon);

					splashWindow.setContentPane(label);

					if (isXGADisplay) {
						splashWindow.setLocation(0, 459);
					} else {
						splashWindow.setLocation(0, 244);
					}

					splashWindow.setCursor(GeneralConstants.WAIT_CURSOR);
					//Move the mouse pointer to the lower middle of the screen
					try {
						Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
						Robot robot = new Robot();
						robot.mouseMove((int) screenDim.getWidth() / 2, 3 * ((int) screenDim.getHeight() / 4));
					} catch (Exception ex) {
					}

					splashWindow.pack();
					splashWindow.validate();
				} catch (Exception ex) {
				}
			}
		};

		EventQueue.invokeLater(invokeLaterRunnable);
		Thread.yield();
	}

	public VNMCreator getGUIController() {
		return aGUIController;
	}

	public MeasurementsController getMeasurementsController() {
		return measurementsController;
	}
	public ScopeSetup getScopeSetup() {
		return scopeSetup;
	}

	public WfmController getWfmController() {
		return wfmController;
	}

	public VNMSequencer getSequencer() {
		return sequencer;
	}

	public HWController getHWController() {
		return hwController;
	}

	public CommonConfiguration getCommonConfiguration() {
		return commonConfiguration;
	}

	public CommonSetupConfiguration getCommonSetupConfiguration() {
		return commonSetupConfiguration;
	}

	public CommonControl getCommonControl() {
		return aCommonControl;
	}
	
	public ApplicationInputs getApplicationInputs() {
		return applicationInputs;
	}
	
	public WakeupTimeConfiguration getWakeupTimeConfiguration() {
		return wakeupTimeConfiguration;
	}
	
	public PreferencesConfiguration getPreferencesConfiguration() {
		return preferencesConfiguration;
	}
	
	public TriggerSetupConfiguration getTriggerSetupConfiguration() {
		return triggerSetupConfiguration;
	}
	
	public UtilitiesModel getUtilitiesModel() {
		return utilitiesModel;
	}

	private NumberFormatter numberFormatter = new NumberFormatter();

	public NumberFormatter getNumberFormatter() {
		return numberFormatter;

	}

	//Listing Window Controller
	private ListingController listingController = null;
	protected NumberToScientificFormatter numberScientificFormatter = new NumberToScientificFormatter(
			4);

	public ListingController getListingController() {
		return listingController;
	}

	private DecodingDataStore decodingDataStore;

	public DecodingDataStore getDecodingDataStore() {
		return decodingDataStore;
	}

	public NumberToScientificFormatter getNumberToScientificFormatterFormatter() {
		return numberScientificFormatter;
	}

	private ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = null;

	public ContextSensitiveHelpLauncher getContextSensitiveHelpLauncher() {
		return aContextSensitiveHelpLauncher;
	}
	/**
	 * Joins the StringTokenizer tokens, which splits on space, tab, newline, carriage return and
	 * form feed, so " a b " becomes "ab". When there is no token, as for "" or "  ", the value is
	 * returned unchanged. A null value throws NullPointerException.
	 */
	public String ensureNoSpacesIn(String value) {
		boolean isSpacesAvaliable = false;
		String temp = "";
		StringTokenizer st = new StringTokenizer(value);
		while (st.hasMoreTokens()) {
			isSpacesAvaliable = true;
			temp += st.nextToken();
		}
		return isSpacesAvaliable ? temp : value;
	}

	/**
	 * value must be non-null since equals is called on it, and each item is cast to String, so a
	 * non-String item throws ClassCastException; the loop stops at the first match.
	 */
	public boolean isValueAvailableIn(JComboBox aComboBox, String value) {
		boolean isAvailable = false;
		for (int i = 0; i < aComboBox.getItemCount(); i++) {
			if (value.equals((String) aComboBox.getItemAt(i))) {
				isAvailable = true;
				break;
			}
		}
		return isAvailable;
	}

	/**
	 * Adds the items in array order; a null combo box or array does nothing.
	 */
	public void addItemsTo(JComboBox aComboBox, String[] items) {
		if ((aComboBox == null) || (items == null))
			return;
		for (int i = 0; i <= items.length - 1; i++)
			aComboBox.addItem(items[i]);
	}

	
    /**
     * Defaults to allowed: isAllowed(70) is consulted only when TekISDMgr has a document, and any
     * Throwable from it is printed and leaves the result true.
     */
    protected boolean isAppAllowed()
    {
        TekISDMgr tekISDMgr = new TekISDMgr();
        
        boolean returnValue = true;
        
    	if( tekISDMgr.getDocument() != null )
        {
            try
            {
            	returnValue= tekISDMgr.isAllowed(70);
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
        }
        return returnValue;
    }
	
	/**
	 * Looks up the version by the product nomenclature when TekISDMgr has a document, otherwise
	 * from version.txt; a Throwable in either branch is printed and null is returned.
	 */
	public final static String getVersionString()
    {
    	TekISDMgr tekISDMgr = null;
    	
    	String returnValue = null;
    	
        tekISDMgr = new TekISDMgr();
        
        if( tekISDMgr.getDocument() != null )
        {
            try
            {
                returnValue = tekISDMgr.getVersion("CAN and LIN Timing and Protocol Decode Software");
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
        }
        else
        {
            try
            {
                returnValue = VNMApp.getVersionForTDS();
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
        }
        
        return( returnValue );
    }

    /**
     * Reads version.txt from the working directory byte by byte, casting each byte to a char, so
     * any trailing newline is kept; a read failure gives "0.1".
     */
    private final static String getVersionForTDS()
    {
    	
       	boolean firstTimeFileCall = true;
    	int readByte=0;
    	OutputStream verOut ;
    	String applicationVersion = "";
    	String previousChar="";
    	String version="";
    	
    	String fileName = "version.txt";
    	
    	File tfile = new File(fileName);
    	
    	if(tfile.exists()){
		    	try {
					FileInputStream aFileInputStream = new FileInputStream(fileName);
					while (aFileInputStream.available() != 0) {
						readByte = aFileInputStream.read();
						applicationVersion += (char) readByte;
					}
					aFileInputStream.close();
				}
				catch(Exception ex)
		        {
		        	applicationVersion = "0.1";
		        }
    	}
    	else
    	{
    		try{
	    		File dir = new File(tfile.getParent());
	    		dir.mkdirs();
    		}
    		catch(Exception e){
    			try{
    				byte[] buf = "0.1".getBytes();
	        		verOut = new FileOutputStream(tfile.toString());
	        		verOut.write(buf);
	        		verOut.close();
	    	
    				applicationVersion = "0.1";
    			}
    			catch(Exception ee){
    				applicationVersion = "0.1";
    			}
    		}
    	
	    	// Writes "0.1" to version.txt so a later start can read it back; whether or not the
	    	// write succeeds, the result is "0.1".
	    	try{
    			
        		byte[] buf = "0.1".getBytes();
        		
        		verOut = new FileOutputStream(tfile.toString());
        		verOut.write(buf);
        		verOut.close();
        		
        		applicationVersion = "0.1";

    		}
        	catch(Exception e)
            {
        		applicationVersion = "0.1";
        	}
    	}
    
		return( applicationVersion );
    }
}
