/*
 * Builds the application's Swing menu bar on top of TekMenuBar, with File, Tests, Results,
 * Utilities and Help menus whose items each call a handler method in this class. The test-flow
 * items forward to the FlowControlSelection passed to setFlowControlSelection, which also
 * subscribes this bar to property events from that selection and from the save/recall dispatcher.
 * Saving runs from saveSettings (chooser, directory checks, probe write) into saveProcess.
 * Recalling runs from recallSettings (chooser, drive and existence checks) or from a Recall Recent
 * item into recallProcess. Validation and checksum results arrive as property events that set
 * flags on this bar, which the process methods clear beforehand and read after handing file names
 * to the dispatcher. Each successful save or recall adds the path to the shared recent-files list
 * and rebuilds the four-item Recall Recent submenu.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.VNMSaveRecallDispatcher;
import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.ui.util.ATMAboutDialog;
import tek.apps.dso.tdsvnm.ui.util.ATMLicenseKeyDialog;
import tek.apps.dso.tdsvnm.ui.util.HideExitControlPanel;
import tek.apps.dso.tdsvnm.ui.util.PreferencesDialog;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.apps.dso.tdsvnm.util.ErrorNotifier;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.HelpLauncher;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekMenuBar;
import tek.util.FileChooser;
import tek.util.SaveRecallAppModel;
import tek.util.SaveRecallDispatcher;
import tek.util.SaveRecallInterface;
import tek.util.TekCommonFileValidation;
import tek.util.swing.IconifiableWindow;
import tek.util.swing.TekAboutDialog;

/**
 * This class is, in effect, a TekMenuBar with added menu items specific to
 * this application.
 */

public class VNMMenuBar extends TekMenuBar implements PropertyChangeListener
{
    private JMenu fileMenu = new JMenu();
    private JMenu testsMenu = new JMenu();
    private JMenu resultsMenu = new JMenu();
    private JMenu utilitiesMenu = new JMenu();
    private JMenuItem fwUpgradeMenuItem = new JMenuItem();
    private JMenuItem atmLicenseKeyMenuItem = new JMenuItem();

    private JMenu helpMenu = new JMenu();
    private JMenuItem recallDefaultMenuItem = new JMenuItem();
    private JMenuItem recallMenuItem = new JMenuItem();
    private JMenuItem saveMenuItem = new JMenuItem();
    private JMenuItem preferencesMenuItem = new JMenuItem();
    private JMenuItem minimizeMenuItem = new JMenuItem();
    private JMenuItem exitMenuItem = new JMenuItem();
    private JMenuItem configureMenuItem = new JMenuItem();
    private JMenuItem selectMenuItem = new JMenuItem();
    private JMenuItem connectMenuItem = new JMenuItem();
    private JMenuItem triggerSetupMenuItem = new JMenuItem();
    private JMenuItem detailsMenuItem = new JMenuItem();
    private JMenuItem helpTopicsMenuItem = new JMenuItem();
    private JMenuItem aboutTDSVNMMenuItem = new JMenuItem();
    /**
     * Holds at most the four fixed recent items below; populateRecentlyRecalledMenu empties and
     * refills it, and disables it when the list is empty.
     */
    private JMenu recallRecentMenu = new JMenu();
    private JMenuItem secondRecentMenuItem = new JMenuItem();
    private JMenuItem firstRecentMenuItem = new JMenuItem();
    private JMenuItem thirdRecentMenuItem = new JMenuItem();
    private JMenuItem fourthRecentMenuItem = new JMenuItem();

    private JMenuItem aboutATMMenuItem = new JMenuItem();
    /**
     * Built on first use by getAboutDialog and reused after that.
     */
    private TekAboutDialog aboutDialog = null;
    private static final String VERSION_STRING = "Version: ";
    /**
     * Supplies the Exit dialog; initialize hands it the running application before the Exit item
     * can show it.
     */
    private HideExitControlPanel exitPanel = new HideExitControlPanel();
    /**
     * Null until setFlowControlSelection is called; the Tests, Results and firmware-upgrade
     * handlers call it without a check, so that call must come first.
     */
    private FlowControlSelection aFlowControlSelection = null;
    private JMenu triggerMenu = new JMenu();
    /**
     * One instance reused on every opening; preferencesMenuItem_actionPerformed resizes and
     * repositions it each time for the current display.
     */
    private PreferencesDialog preferencesDialog = new PreferencesDialog();
    /**
     * Both hardware dialogs get base sizes in initialize and are rescaled by checkXGA on XGA
     * displays; their fields are refreshed from the hardware controller each time the menu opens
     * them.
     */
    ATMAboutDialog anATMAboutDialog = new ATMAboutDialog();
    ATMLicenseKeyDialog anATMLicenseKeyDialog = new ATMLicenseKeyDialog();
    private String cshType = "";
    /**
     * True only while saveMenuItem_actionPerformed is running saveSettings.
     */
    private boolean saveFlag=false;

    /**
     * When true at the start of saveProcess, tSavedFile is reset to the default directory;
     * saveSettings sets it false before any save it starts, and nothing in this class sets it back
     * to true.
     */
    public boolean saveRecallFromRecentList=true;
    /**
     * Makes the first save offer setup.ini in the default directory; later saves offer the
     * dispatcher's last saved file when it still exists.
     */
    boolean firstSaveTime=true;
    /**
     * Starting point of the save chooser, and the name put back into the dispatcher whenever a
     * save is rejected, so a failed save leaves the previous target in place.
     */
    File tSavedFile=new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY);

    /**
     * Shared dispatcher that receives the save and recall file names, runs saveState, recallState
     * and recallDefaultState, and fires the property events handled in propertyChange.
     */
    private VNMSaveRecallDispatcher aVNMSaveRecallDispatcher=VNMSaveRecallDispatcher.getVNMSaveRecallDispatcher();
    /**
     * Shared by saving and recalling: whichever runs first installs the ini filter on the chooser,
     * once for the life of this bar.
     */
    private boolean firstTimeCall=true;
    /**
     * Instance from FileChooser.getFileChooser, used for both the save and the open dialog, so
     * clearing its selection after a cancel or failure affects the next dialog of either kind.
     */
    FileChooser aFileChooser=FileChooser.getFileChooser();
    TekCommonFileValidation tekCommonFileValidation=TekCommonFileValidation.getTekCommonFileValidation();
    /**
     * These three flags are set by the invalidCharacters, invalidExtention and invalidLength
     * events and cleared at the start of saveProcess and recallProcess.
     */
    private boolean invalidCharFlag;
    private boolean invalidExtnFlag;
    private boolean invalidLengthFlag;
    /**
     * Cleared by the permissionDenied event; saveProcess reports a read-only file and then sets it
     * back to true.
     */
    boolean accessFlag=true;
    /**
     * Generic dispatcher, used here only to load the saved recent-files list and to add paths to
     * it.
     */
    SaveRecallDispatcher aSaveRecallDispatcher=SaveRecallDispatcher.getSaveRecallDispatcher();
    /**
     * Makes the first recall open the chooser in the default directory with no file chosen.
     */
    boolean firstRecallTime=true;
    /**
     * Starting point of the recall chooser, and the name restored into the dispatcher when a
     * recall is rejected; defaultSettings also restores it after a default recall.
     */
    File tRecallFile=new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY);

    /**
     * Recall path built in recallSettings, with .ini appended when needed, then checked and passed
     * on.
     */
    String filePath;
    /**
     * Cleared by the iniFile event and set back to true when a chosen recall file turns out not to
     * exist.
     */
    boolean iniFlag=true;
    /**
     * Set by the chkResult event; recallProcess clears it before recallState and reads it right
     * after.
     */
    private boolean checksumError;
    /**
     * Holds two lists read at the same index: recentFilesVector with the text shown in the
     * submenu, and fullPathVector with the path that is recalled and shown as the tooltip.
     */
    private SaveRecallAppModel saveAppModel=SaveRecallDispatcher.getSaveRecallAppModel();
    /**
     * Last recent-list file checked by recallRecentFile; fullPath below is the File that
     * recallMethod passes to recallProcess.
     */
    File fileName;
    File fullPath;
    /**
     * When true, recallMethod recalls without asking and the recallSucceeds event shows no
     * message; nothing in this class sets it.
     */
    private boolean appStart=false;
    /**
     * When true, the next defaultSucceeds event is absorbed without a message and the flag is
     * cleared, so it silences exactly one event.
     */
    boolean appDefaultFlag=false;

    /**
     * Builds the menus, then wires mnemonics, the exit panel and the recent list, then rescales
     * dialogs for XGA; any exception is printed and leaves the bar built only up to the failing
     * step.
     */
    public VNMMenuBar()
    {
        try
        {
            // Order matters: assignMnemonics in initialize needs the items created here, and
            // checkXGA rescales the dialog sizes that initialize sets.
            jbInit();
            initialize();
            checkXGA();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Gives every menu and item its text, attaches a listener that forwards to the matching
     * handler method, and then assembles the bar; the items are field instances, so this runs
     * once, from the constructor.
     */
    private void jbInit()
        throws Exception
    {
        this.setName("VNMMenuBar");
        fileMenu.setText("File");
        testsMenu.setText("Tests");
        resultsMenu.setText("Results");
        utilitiesMenu.setText("Utilities");
        helpMenu.setText("Help");
        recallDefaultMenuItem.setText("Recall Default");
        recallDefaultMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    recallDefaultMenuItem_actionPerformed(e);
                }
            });
        recallMenuItem.setText("Recall...");
        recallMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    recallMenuItem_actionPerformed(e);
                }
            });
        saveMenuItem.setText("Save...");
        saveMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveMenuItem_actionPerformed(e);
                }
            });
        preferencesMenuItem.setText("Preferences");
        preferencesMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    preferencesMenuItem_actionPerformed(e);
                }
            });
        minimizeMenuItem.setText("Minimize");
        minimizeMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    minimizeMenuItem_actionPerformed(e);
                }
            });
        fwUpgradeMenuItem.setText("External Trigger Module Firmware upgrade");
        fwUpgradeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fwUpgradeMenuItem_actionPerformed(e);
            }
        });
        // The license item works inline: it centres the dialog on the screen and loads the current
        // license value before showing it.
        atmLicenseKeyMenuItem.setText("ATM-1 License Installation");
        atmLicenseKeyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Botao de licenca
                anATMLicenseKeyDialog.setLocationRelativeTo(null);
                // The value is read from the hardware controller on every opening, so the dialog
                // shows what is current at that moment.
                anATMLicenseKeyDialog.setCurrentLicenseValue(VNMApp.getApplication().getHWController().getCurrentLicenseValueString());
                anATMLicenseKeyDialog.setVisible(true);
            }
        });

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    exitMenuItem_actionPerformed(e);
                }
            });
        configureMenuItem.setText("Configure");
        configureMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    configureMenuItem_actionPerformed(e);
                }
            });
        selectMenuItem.setText("Select");
        selectMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectMenuItem_actionPerformed(e);
                }
            });
        connectMenuItem.setText("Connect");
        connectMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    connectMenuItem_actionPerformed(e);
                }
            });
        triggerSetupMenuItem.setText("Trigger Setup");
        triggerSetupMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    triggerSetupMenuItem_actionPerformed(e);
                }
            });
        detailsMenuItem.setText("Details");
        detailsMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    detailsMenuItem_actionPerformed(e);
                }
            });
        helpTopicsMenuItem.setText("Help Topics");
        helpTopicsMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    helpTopicsMenuItem_actionPerformed(e);
                }
            });
        // The item text takes the application's name at build time and does not change later.
        aboutTDSVNMMenuItem.setText("About " + VNMApp.getAppName());
        aboutTDSVNMMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    aboutTDSVNMMenuItem_actionPerformed(e);
                }
            });
        aboutATMMenuItem.setText("About ATM-1");
        // This inline listener does the About work itself: help type, placement on the master
        // panel and fresh hardware details.
        aboutATMMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher =
        	 VNMApp.getApplication().getContextSensitiveHelpLauncher();

        	// Setting the help type before the dialog opens makes context help refer to this
        	// dialog.
        	aContextSensitiveHelpLauncher.setCshType("Show ATM License Key CSH");

        	anATMAboutDialog.setLocationRelativeTo(VNMMasterPanel.getVNMMasterPanel());
        	// Serial number and both versions are read from the hardware controller on every
        	// opening.
        	anATMAboutDialog.setHardwareSerialNo(VNMApp.getApplication().getHWController().getHardwareSerialNo());
            anATMAboutDialog.setSoftwareVersion(VNMApp.getApplication().getHWController().getSoftwareVersion());
            anATMAboutDialog.setHardwareVersion(VNMApp.getApplication().getHWController().getHardwareVersion());

        	anATMAboutDialog.setVisible(true);
        }
        });
        // These labels are placeholders; populateRecentlyRecalledMenu replaces them with numbered
        // file names and adds only the items that have a list entry.
        recallRecentMenu.setText("Recall Recent");
        secondRecentMenuItem.setText("2.");
        secondRecentMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    secondRecentMenuItem_actionPerformed(e);
                }
            });
        firstRecentMenuItem.setText("1.");
        firstRecentMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    firstRecentMenuItem_actionPerformed(e);
                }
            });
        thirdRecentMenuItem.setText("3.");
        thirdRecentMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    thirdRecentMenuItem_actionPerformed(e);
                }
            });
        fourthRecentMenuItem.setText("4.");
        fourthRecentMenuItem
            .addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fourthRecentMenuItem_actionPerformed(e);
                }
            });
        // Top-level menus appear on the bar in the order they are added.
        add(fileMenu);
        add(testsMenu);
        add(resultsMenu);
        add(utilitiesMenu);
        add(helpMenu);
        fileMenu.add(recallDefaultMenuItem);
        fileMenu.addSeparator();
        
        //RECALL...
        fileMenu.add(recallMenuItem);
        //SAVE...
        fileMenu.add(saveMenuItem);
        fileMenu.addSeparator();
        //RECALL RECENT
        fileMenu.add(recallRecentMenu);
        
        fileMenu.addSeparator();
        fileMenu.add(preferencesMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(minimizeMenuItem);
        fileMenu.add(exitMenuItem);
        testsMenu.add(selectMenuItem);
        testsMenu.add(configureMenuItem);
        testsMenu.add(triggerSetupMenuItem);
        testsMenu.add(connectMenuItem);
        resultsMenu.add(detailsMenuItem);
        utilitiesMenu.add(atmLicenseKeyMenuItem);
        helpMenu.add(helpTopicsMenuItem);
        helpMenu.add(aboutTDSVNMMenuItem);
        helpMenu.add(aboutATMMenuItem);
        
    }

    /**
     * Asks for confirmation first; only Yes restores defaults, while No or closing the dialog
     * leaves the settings alone.
     */
    void recallDefaultMenuItem_actionPerformed(ActionEvent e)
    {
        int state = JOptionPane.showConfirmDialog(getJOptionPaneParent(),"Recall default will change the existing settings and restore  the default settings.\n Do you wish to continue ?", "Recall Default", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        if(state==JOptionPane.YES_OPTION)
        {
            // The dispatcher's default recall runs before the master panel resets its own view.
            defaultSettings();
            VNMMasterPanel.getVNMMasterPanel().defaultSettings();
        }
    }

    /**
     * Recall from this item is always interactive; recallSettings does the choosing, checking and
     * reporting.
     */
    void recallMenuItem_actionPerformed(ActionEvent e)
    {
        recallSettings();
    }

    void saveMenuItem_actionPerformed(ActionEvent e)
    {
        // saveFlag brackets the call, so it reads true only while this save is running.
        saveFlag=true;
        saveSettings();
        saveFlag=false;
    }

    /**
     * Sets the help type, then sizes and centres the reused dialog for the display. On XGA, x =
     * (1024 - 560) / 2 = 232 and y = (309 - 552) / 2 + 250 = -121 + 250 = 129, with integer
     * division rounding toward zero; on VGA, x = (640 - 350) / 2 = 145 and y = (240 - 425) / 2 +
     * 120 = -92 + 120 = 28.
     */
    void preferencesMenuItem_actionPerformed(ActionEvent e)
    {
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher =
            VNMApp.getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher.setCshType("Show Preferences CSH");
        if (ScopeInfo.getScopeInfo().isXVGADisplay())
        {
            preferencesDialog.setSize(560,552);
            preferencesDialog.setLocation(
                (1024 - preferencesDialog.getWidth()) / 2,
                (309 - preferencesDialog.getHeight()) / 2 + 250);
        }
        else
        {
            preferencesDialog.setSize(350,425);
            preferencesDialog.setLocation(
                (640 - preferencesDialog.getWidth()) / 2,
                (240 - preferencesDialog.getHeight()) / 2 + 120);
        }
        preferencesDialog.setVisible(true);
    }

    /**
     * In normal mode the bar's root pane sits in an IconifiableWindow, whose owner frame is
     * iconified; in testing mode the VNMFrame singleton is iconified instead. A parent of any
     * other type would throw ClassCastException.
     */
    void minimizeMenuItem_actionPerformed(ActionEvent e)
    {
        if (!VNMApp.getApplication().isInTestingMode())
        {
            ((IconifiableWindow)this.getRootPane().getParent())
                .getWindowOwner().setState(java.awt.Frame.ICONIFIED);
        }
        else
        {
            VNMFrame.getVNMFrame().setState(java.awt.Frame.ICONIFIED);
        }
    }

    /**
     * Points context help at the trigger utilities, then asks the flow selection to show the
     * Trigger HW Upgrade utility.
     */
    void fwUpgradeMenuItem_actionPerformed(ActionEvent e) {
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();

        aContextSensitiveHelpLauncher.setCshType("Show Ext Trigger Utilities CSH");

        aFlowControlSelection.setUtilitiesType("Trigger HW Upgrade");

    }

    /**
     * Places the shared exit dialog using its current size before showing it: centred on a 1024 or
     * 640 pixel width, centred vertically in a 309 or 240 pixel band and then shifted down by 459
     * or 240. A 200 by 100 dialog on XGA lands at x = 412, y = 104 + 459 = 563.
     */
    void exitMenuItem_actionPerformed(ActionEvent e)
    {
        if (ScopeInfo.getScopeInfo().isXVGADisplay())
        {
            //Existing place of JDialog is shifted down
            exitPanel.getExitJDialog().setLocation(
                (1024 - exitPanel.getExitJDialog().getWidth()) / 2,
                (309 - exitPanel.getExitJDialog().getHeight()) / 2 + 459);
        }
        else
        {
            exitPanel.getExitJDialog().setLocation(
                (640 - exitPanel.getExitJDialog().getWidth()) / 2,
                (240 - exitPanel.getExitJDialog().getHeight()) / 2 + 240);
        }
        exitPanel.getExitJDialog().show();
    }

    /**
     * Stores the selection and subscribes to its events and to the dispatcher's; it must be called
     * before any Tests, Results or firmware-upgrade item is used.
     */
    public void setFlowControlSelection(FlowControlSelection aFlowControlSelection)
    {
        this.aFlowControlSelection = aFlowControlSelection;
        initializeConnections();
    }

    /**
     * Registers for each event name separately. The Configure, Connect and TriggerSetup events
     * from the flow selection match no branch in propertyChange, while the dispatcher's names
     * drive the flags and messages used by save and recall.
     */
    private void initializeConnections()
    {
        aFlowControlSelection.addPropertyChangeListener("Configure", this);
        aFlowControlSelection.addPropertyChangeListener("Connect", this);
        aFlowControlSelection.addPropertyChangeListener("TriggerSetup", this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("iniFile",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("chkResult",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("saveSucceeds",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("recallSucceeds",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("defaultSucceeds",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("invalidExtention",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("invalidCharacters",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("invalidLength",this);
        aVNMSaveRecallDispatcher.addPropertyChangeListener("permissionDenied",this);
    }

    /**
     * Maps each event name to one effect. The validation, checksum and permission events set flags
     * that saveProcess and recallProcess read after handing names to the dispatcher, and the two
     * success events show confirmations. saveSucceeds and any name without a branch change
     * nothing.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        String propName = e.getPropertyName();
        if(propName.equals("iniFile"))
            iniFlag=false;
        else if(propName.equals("chkResult"))
            setChecksumError(true);
        else if(propName.equals("saveSucceeds"))
        {
            // nothing to do on a successful save
        }
        else if(propName.equals("invalidLength"))
            setInvalidLengthFlag(true);
        else if(propName.equals("invalidExtention"))
            setInvalidExtnFlag(true);
        else if(propName.equals("invalidCharacters"))
            setInvalidCharFlag(true);
        else if(propName.equals("permissionDenied"))
            accessFlag=false;
        else if(propName.equals("recallSucceeds"))
        {
            // The confirmation is skipped at application start and in stress mode.
            if(!isAppStart() && !VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File recalled successfully.", "Recall", JOptionPane.INFORMATION_MESSAGE);
        }
        else if(propName.equals("defaultSucceeds"))
        {
            // appDefaultFlag absorbs one event: with it set, the message is skipped and the flag
            // cleared, so the next default recall shows its message again.
            if(appDefaultFlag)
                appDefaultFlag=false;
            else if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"Default setup recalled successfully.", "Recall", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Unlike the other Tests items, this one does nothing and reports no error when no tests are
     * selected.
     */
    void selectMenuItem_actionPerformed(ActionEvent e)
    {
        if(aFlowControlSelection.areTestsSelected())
            aFlowControlSelection.setSelected(true);
    }

    /**
     * Reports error code 1 through ErrorNotifier when no tests are selected; Connect, Trigger
     * Setup and Details follow the same pattern.
     */
    void configureMenuItem_actionPerformed(ActionEvent e)
    {
        if(aFlowControlSelection.areTestsSelected())
            aFlowControlSelection.setConfigured(true);
        else
            ErrorNotifier.getNotifier().reportError(1);
    }

    void connectMenuItem_actionPerformed(ActionEvent e)
    {
        if(aFlowControlSelection.areTestsSelected())
            aFlowControlSelection.setConnected(true);
        else
            ErrorNotifier.getNotifier().reportError(1);
    }

    void triggerSetupMenuItem_actionPerformed(ActionEvent e)
    {
        if(aFlowControlSelection.areTestsSelected())
            aFlowControlSelection.setTriggerSetupEnabled(true);
        else
            ErrorNotifier.getNotifier().reportError(1);
    }

    void detailsMenuItem_actionPerformed(ActionEvent e)
    {
        if(aFlowControlSelection.areTestsSelected())
            aFlowControlSelection.setResult(true);
        else
            ErrorNotifier.getNotifier().reportError(1);
    }

    /**
     * Any exception from the help launcher ends in an error dialog, which is parented to this menu
     * bar rather than to the master panel.
     */
    void helpTopicsMenuItem_actionPerformed(ActionEvent e) {
        try
        {
            HelpLauncher.launchHelpFile(DefaultValues.DEFAULT_VNM_HELP_FILE_PATH);
        }
        catch(Exception ee) {
            JOptionPane.showMessageDialog(this,"Help Topics could not be started", "Help Topics",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Centres the lazily built about dialog on the master panel each time it opens.
     */
    void aboutTDSVNMMenuItem_actionPerformed(ActionEvent e) {
        getAboutDialog().setLocationRelativeTo(VNMMasterPanel.getVNMMasterPanel());
        getAboutDialog().setVisible(true);
    }

    void aboutATMMenuItem_actionPerformed(ActionEvent e) {
    }

    /**
     * Builds the dialog once; the name, nomenclature and version are read from the application at
     * that moment, so later changes do not reach it. For version 2.1 the version line reads
     * "Version: 2.1".
     */
    public TekAboutDialog getAboutDialog()
    {
        if (aboutDialog == null)
        {
            aboutDialog = new TekAboutDialog();
            aboutDialog.setAppName(VNMApp.getApplication().getAppName());
            aboutDialog.setNomeclature(VNMApp.getApplication().getNomenClature());
            aboutDialog.setVersion(VERSION_STRING + VNMApp.getApplication().getVersion());
            aboutDialog.setCopyright("Copyright (C) 2006, Tektronix, Inc.");
            aboutDialog.setTitle("About " + VNMApp.getApplication().getAppName());
        }

        return aboutDialog;

    }
    
    /**
     * Runs after jbInit: sets mnemonics, wires the exit panel, loads the saved recent list and
     * sets the dialog sizes that checkXGA later rescales.
     */
    private void initialize()
    {
        assignMnemonics();

        // The exit panel needs the application before the Exit item uses its dialog.
        exitPanel.setTdsApplication(VNMApp.getApplication());

        // Read the saved recent files list, if there is one
        try
        {
            // A missing or unreadable list throws here and is ignored, so the submenu starts empty
            // and disabled.
            aSaveRecallDispatcher.loadRecentFiles();
        }
        catch (Exception exp){}

        // Add the existing files (which may be none if it's the first time)
        populateRecentlyRecalledMenu();

        // Base sizes for the two hardware dialogs; on XGA displays checkXGA rescales these bounds,
        // so they must be set first.
        anATMAboutDialog.setSize(257,198);
        anATMLicenseKeyDialog.setSize(379,253);

    }
    // Hard coding mnemonics for the menu items
    private void assignMnemonics()
    {
        // Mnemonics only need to be unique within one menu, so S in both File and Tests, and A in
        // both Help and Utilities, do not clash.
        fileMenu.setMnemonic('F');
        testsMenu.setMnemonic('T');
        resultsMenu.setMnemonic('R');
        utilitiesMenu.setMnemonic('U');
        helpMenu.setMnemonic('H');
        recallDefaultMenuItem.setMnemonic('D');
        recallMenuItem.setMnemonic('R');
        saveMenuItem.setMnemonic('S');
        recallRecentMenu.setMnemonic('E');
        preferencesMenuItem.setMnemonic('P');
        minimizeMenuItem.setMnemonic('M');
        exitMenuItem.setMnemonic('X');
        firstRecentMenuItem.setMnemonic('1');
        secondRecentMenuItem.setMnemonic('2');
        thirdRecentMenuItem.setMnemonic('3');
        fourthRecentMenuItem.setMnemonic('4');
        selectMenuItem.setMnemonic('S');
        configureMenuItem.setMnemonic('C');
        connectMenuItem.setMnemonic('N');
        triggerSetupMenuItem.setMnemonic('T');
        detailsMenuItem.setMnemonic('D');
        helpTopicsMenuItem.setMnemonic('T');
        aboutTDSVNMMenuItem.setMnemonic('A');
        aboutATMMenuItem.setMnemonic('M');
        fwUpgradeMenuItem.setMnemonic('F');
        atmLicenseKeyMenuItem.setMnemonic('A');
    }

    /**
     * Chooses a save target, checks it and its directory, then calls saveProcess. A rejected step
     * shows an error outside stress mode and returns without saving; cancelling the chooser clears
     * its selection.
     */
    public void saveSettings()
    {
        String s="";
        // Base name of the probe file written into the target directory; only its name part is
        // used.
        File checkFile=new File("check.ini");
        // Marks this as a chooser save, so saveProcess does not reset tSavedFile to the default
        // directory.
        saveRecallFromRecentList=false;
        // The first save proposes setup.ini in the default directory; later saves propose the
        // dispatcher's last save path if that file still exists, and setup.ini otherwise.
        if(firstSaveTime)
        {
            tSavedFile=new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY+SaveRecallInterface.FILE_SEPARATOR+"setup.ini");
            firstSaveTime=false;
        }
        else
        {
            s=aVNMSaveRecallDispatcher.getSaveDirectory()+System.getProperty("file.separator")+aVNMSaveRecallDispatcher.getSaveFileName();
            File previousSelectedfile=new File(s);

            if(previousSelectedfile.exists())
                tSavedFile=previousSelectedfile;
            else
                tSavedFile=new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY+SaveRecallInterface.FILE_SEPARATOR+"setup.ini");
        }

        if(firstTimeCall)
        {
            aFileChooser.setFilterDetails("ini","ini files");
            firstTimeCall = false;
        }

        // Returns false when the user cancels; the else branch then clears the chooser's
        // selection.
        if(aFileChooser.showSaveFileDialogBox(tSavedFile))
        {
            File file=aFileChooser.getSelectedSaveFileName();
            // The invalid-character check runs on the parent directory path; problems with the
            // name are reported later through the dispatcher's events. An exception from this
            // check is ignored and the save continues.
            String tempFileName=file.getParent();

                    try
                    {
                        if(tekCommonFileValidation.hasInvalidChar(tempFileName))
                        {
                            if(!VNMApp.getApplication().isStressMode())
                                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name has invalid character(s).", "Save", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    catch(Exception e){}

            tekCommonFileValidation.createDirectory(file);
            try{
                // A drive outside the available drives puts the dispatcher names back to
                // tSavedFile and stops the save; if the check itself throws, the message is only
                // printed and the save goes on.
                if(!tekCommonFileValidation.withinAvailableDrives(file.getAbsolutePath()))
                {
                    aVNMSaveRecallDispatcher.setSaveDirectoryName(tSavedFile.getParent());
                    aVNMSaveRecallDispatcher.setSaveFileName(tSavedFile.getName());
                    if(!VNMApp.getApplication().isStressMode())
                        JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name has invalid drive.", "Save", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            catch(Exception e)
            {
                System.out.println("Failed to set the drive: \n"+e.getMessage());
            }

            // Picks a probe name not yet present in the target directory: check.ini, then
            // check1.ini, check2.ini and so on. With check.ini and check1.ini present, the loop
            // ends on check2.ini.
            int probeNo=0;
            while(new File(String.valueOf(file.getParent())+System.getProperty("file.separator")+checkFile.getName()).exists())
                checkFile=new File("check"+(++probeNo)+".ini");
            DataOutputStream dos = null;
            // A probe file named check.ini, or a numbered name when that one is taken, is written
            // in the target directory and then deleted. A
            // FileNotFoundException is reported as a device that is not ready. Any other exception
            // is reported as a full disk.
            String tempr="";                 

            // Write a test file to check that the device is ready and has space
            try
            {
                  // Opened in append mode in the target directory; a successful write, flush and
                  // close is taken as proof that the directory can take the file, and the probe is
                  // deleted at once.
                  dos=new DataOutputStream(new FileOutputStream(String.valueOf(file.getParent())+System.getProperty("file.separator")+checkFile.toString().trim(),true));
                  // The payload is the fixed writeAMockFile text; writeBytes keeps only the low
                  // byte of each character, which suits this all-ASCII text.
                  tempr=writeAMockFile();
                  dos.writeBytes(tempr);

                  dos.flush();
                  dos.close();
                  File del=new File(String.valueOf(file.getParent())+System.getProperty("file.separator")+checkFile.getName());
                  del.delete();
                  
            }
            catch(FileNotFoundException fnfe)
            {
                // Cleanup failures are ignored. The return sits inside the stress-mode test, so in
                // stress mode this path goes on to saveProcess.
                try
                {
                    dos.close();
                    File del=new File(String.valueOf(file.getParent())+System.getProperty("file.separator")+checkFile.getName());
                    del.delete();
                }catch(Exception e){}
                if(!VNMApp.getApplication().isStressMode())
                {
                    JOptionPane.showMessageDialog(getJOptionPaneParent(),"The device is not ready.", "Save", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            catch(Exception ioe)
            {
                // Any other exception, such as a failed write, is reported as a full disk and
                // always ends the save; only the dialog is suppressed in stress mode.
                try{
                dos.close();
                File del=new File(String.valueOf(file.getParent())+System.getProperty("file.separator")+checkFile.getName());
                del.delete();
                }catch(Exception e){handleException(e);}
                if(!VNMApp.getApplication().isStressMode())
                    JOptionPane.showMessageDialog(getJOptionPaneParent(),"There is not enough space on the disk.", "Save", JOptionPane.ERROR_MESSAGE);
                return;
            }
            catch(Throwable t)
            {
                // Errors that are not exceptions are only printed, and the save continues.
                handleException(t);
            }

            // Reached after a successful probe, after an unreported not-ready case in stress mode,
            // or after a printed non-exception error.
            saveProcess(file);

        }
        else
        {
            // Clearing the selection keeps the cancelled name from being preselected in the next
            // dialog.
            aFileChooser.fileChooser.setSelectedFile(new File(""));
        }
    }

    /**
     * Prints the stack trace to standard output rather than standard error.
     */
    private void handleException(Throwable exception) {
        exception.printStackTrace(System.out);
    }

    /**
     * Returns a fixed INI-style text: bracketed section names, key=value lines, CRLF line ends,
     * and a closing Checksum line with no line end after it. saveSettings only writes it to the
     * probe file and deletes it, so nothing in it is read back.
     */
    private String writeAMockFile() {
        StringBuffer aStringBuffer = new StringBuffer();

        aStringBuffer.append("[Application]").append("\r\n")
        .append("Name=TDSVNM").append("\r\n")
        .append("Version=1.0.0").append("\r\n")
        .append("\r\n")
        .append("[Active Measurement]").append("\r\n")
        .append("Measurement Name=Pulse Width Modulation").append("\r\n")
        .append("\r\n")
        .append("[CommonConfigurationData && I Probe Settings]").append("\r\n")
        .append("Source Type=Live").append("\r\n")
        .append("Voltage Channel=Ch1").append("\r\n")
        .append("Current Channel=Ch2").append("\r\n")
        .append("Probe Type=CommonConfigIProbeTCP202Probe").append("\r\n")
        .append("\r\n")
        .append("[PowerDissipationAlgorithm]").append("\r\n")
        .append("Select Type=PowerEnergyHiPowerFinder").append("\r\n")
        .append("Ref Level=50.0").append("\r\n")
        .append("Hysteresis=10.0").append("\r\n")
        .append("Push Pull Status=false").append("\r\n")
        .append("Waveform Destination=Math1").append("\r\n")
        .append("\r\n")
        .append("[B-H Analysis]").append("\r\n")
        .append("Plot Type=I Vs Integral V Plot").append("\r\n")
        .append("Hysteresis=10.0").append("\r\n")
        .append("Core Saturation Image Path=c:\\tekapplications\\tdspwr2\\images\\soa.jpg").append("\r\n")
        .append("Math Waveform Destination=Math1").append("\r\n")
        .append("\r\n")
        .append("[TotalLossCompositeAlgorithm]").append("\r\n")
        .append("Source Type=Live").append("\r\n")
        .append("Power Voltage Channel=Ch1").append("\r\n")
        .append("Power Current Channel=Ch2").append("\r\n")
        .append("Power Probe Type=CommonConfigIProbeTCP202Probe").append("\r\n")
        .append("Average Plot Voltage Channel=Ch3").append("\r\n")
        .append("Average Plot Current Channel=Ch4").append("\r\n")
        .append("Average Plot Probe Type=CommonConfigIProbeTCP202Probe").append("\r\n")
        .append("Hysteresis=10.0").append("\r\n")
        .append("Reference Level=50.0").append("\r\n")
        .append("Power Loss Math Destination=Math1").append("\r\n")
        .append("Average Plot Math Destination=Math2").append("\r\n")
        .append("\r\n")
        .append("[SOACompositeAlgorithm]").append("\r\n")
        .append("Plot Type=SOAPlotSingleShot").append("\r\n")
        .append("SOA Image Path=c:\\tekapplications\\tdspwr2\\images\\soa.jpg").append("\r\n")
        .append("\r\n")
        .append("[DynamicResistanceAlgorithm]").append("\r\n")
        .append("Real Time Math Destination=Math1").append("\r\n")
        .append("Average Math Destination=Math2").append("\r\n")
        .append("\r\n")
        .append("[di/dt]").append("\r\n")
        .append("Math Destination=Math1").append("\r\n")
        .append("\r\n")
        .append("[dv/dt]").append("\r\n")
        .append("Math Destination=Math1").append("\r\n")
        .append("\r\n")
        .append("[PWRQualityAlgorithm]").append("\r\n")
        .append("Frequency=PowerQuality50HzFrequency").append("\r\n")
        .append("Power Waveform Destination=Math1").append("\r\n")
        .append("Energy Waveform Destination=Math2").append("\r\n")
        .append("[TotalPowerQualityCurrentHarmonicsConfigInputs]").append("\r\n")
        .append("Signal Type=CurrentHarmonics50HzFrequency").append("\r\n")
        .append("Harmonics Table=CurrentHarmonicsHarmonicTable1").append("\r\n")
        .append("Equipment Class=CurrentHarmonicsIECStandardClassA").append("\r\n")
        .append("IProbe Table Status=true").append("\r\n")
        .append("I Probe Table=CurrentHarmonicIProbeTable1").append("\r\n")
        .append("Power Waveform Destination=Math1").append("\r\n")
        .append("Energy Waveform Destination=Math2").append("\r\n")
        .append("\r\n")
        .append("[CurrentHarmonicsConfigInputs]").append("\r\n")
        .append("Harmonics Table=CurrentHarmonicsHarmonicTable1").append("\r\n")
        .append("Current Harmonics IProbe Table Status=true").append("\r\n")
        .append("I Probe Table=CurrentHarmonicIProbeTable1").append("\r\n")
        .append("Equipment Class=CurrentHarmonicsIECStandardClassA").append("\r\n")
        .append("Signal Type=CurrentHarmonics50HzFrequency").append("\r\n")
        .append("\r\n")
        .append("[Ripple-Line]").append("\r\n")
        .append("Coupling Type=RippleLineACCoupling").append("\r\n")
        .append("Bandwidth Frequency=RippleLineBandwidth20MHz").append("\r\n")
        .append("Acquisition Mode Type=RippleLineAcquisitionModeHighResolution").append("\r\n")
        .append("\r\n")
        .append("[Ripple-Switching]").append("\r\n")
        .append("Coupling Type=RippleACCoupling").append("\r\n")
        .append("Bandwidth Frequency=RippleBandwidth20MHz").append("\r\n")
        .append("Switching Frequency=150000.0").append("\r\n")
        .append("Acquisition Mode Type=RippleAcquisationModeHighResolution").append("\r\n")
        .append("\r\n")
        .append("[Turn-on Time]").append("\r\n")
        .append("Line Voltage Source=Ch4").append("\r\n")
        .append("Maximum Line Voltage=313.95541084682714").append("\r\n")
        .append("State 1=On").append("\r\n")
        .append("Output 1 Channel=Ch3").append("\r\n")
        .append("Maximum Value 1=2.0").append("\r\n")
        .append("State 2=On").append("\r\n")
        .append("Output 2 Channel=Ch1").append("\r\n")
        .append("Maximum Value 2=3.0").append("\r\n")
        .append("State 3=On").append("\r\n")
        .append("Output 3 Channel=Ch2").append("\r\n")
        .append("Maximum Value 3=1.0").append("\r\n")
        .append("Maximum Turn-on Time=4.0").append("\r\n")
        .append("Converter Type=ACTurnOnTimeConverterTypeDCDC").append("\r\n")
        .append("\r\n")
        .append("[PulseWidthModulationAlgorithm]").append("\r\n")
        .append("Source Channel=Ch2").append("\r\n")
        .append("Reference Destination=Ref2").append("\r\n")
        .append("Reference Level=PulseWidthRefLevelVoltage").append("\r\n")
        .append("Mid Value=1.0").append("\r\n")
        .append("Hysteresis Value=0.0050").append("\r\n")
        .append("Polarity=PulseWidthPolarityNegative").append("\r\n")
        .append("\r\n")
        .append("[ClockPeriodModulationAlgorithm]").append("\r\n")
        .append("Source Channel=Ch1").append("\r\n")
        .append("Reference Destination=Ref1").append("\r\n")
        .append("Reference Level=ClockPeriodRefLevelPercentage").append("\r\n")
        .append("Mid Value=50.0").append("\r\n")
        .append("Hysteresis Value=3.0").append("\r\n")
        .append("Edge=ClockPeriodEdgeRising").append("\r\n")
        .append("\r\n")
        .append("[DutyCycleModulationAlgorithm]").append("\r\n")
        .append("Source Channel=Ch1").append("\r\n")
        .append("Reference Destination=Ref1").append("\r\n")
        .append("Reference Level=DutyCycleRefLevelPercentage").append("\r\n")
        .append("Mid Value=50.0").append("\r\n")
        .append("Hysteresis Value=3.0").append("\r\n")
        .append("Edge=DutyCycleEdgeRising").append("\r\n")
        .append("Polarity=DutyCyclePolarityPositive").append("\r\n")
        .append("\r\n")
        .append("[FrequencyModulationAlgorithm]").append("\r\n")
        .append("Source Channel=Ch1").append("\r\n")
        .append("Reference Destination=Ref1").append("\r\n")
        .append("Reference Level=FrequencyRefLevelPercentage").append("\r\n")
        .append("Mid Value=50.0").append("\r\n")
        .append("Hysteresis Value=3.0").append("\r\n")
        .append("Edge=FrequencyEdgeRising").append("\r\n")
        .append("\r\n")
        .append("[DeskewConfigInputs]").append("\r\n")
        .append("From Source=Ch1").append("\r\n")
        .append("To Source=Ch2").append("\r\n")
        .append("From Reference Level=50.0").append("\r\n")
        .append("To Reference Level=50.0").append("\r\n")
        .append("From Hyster=5.0").append("\r\n")
        .append("To Hyster=5.0").append("\r\n")
        .append("Edges=1").append("\r\n")
        .append("Source=deskew external source").append("\r\n")
        .append("Slope=1").append("\r\n")
        .append("\r\n")
        .append("[Sequencer]").append("\r\n")
        .append("Sequencing Mode=Single").append("\r\n")
        .append("\r\n")
        .append("[ReportGeneration]").append("\r\n")
        .append("Template File Path=C:\\TekApplications\\TDSPWR2\\ReportGeneration\\Templates\\TekSample1.rgt").append("\r\n")
        .append("Layout File Path=C:\\TekApplications\\TDSPWR2\\ReportGeneration\\Layouts\\TekSample1.rpl").append("\r\n")
        .append("Report File Path=C:\\TekApplications\\TDSPWR2\\ReportGeneration\\Reports\\TekSample1.rpt").append("\r\n")
        .append("\r\n")
        .append("Checksum=3954660824");

        return aStringBuffer.toString();

    }


    /**
     * Hands the chosen file to the dispatcher, reacts to the validation flags its events set, then
     * saves. Each rejection restores the dispatcher names from tSavedFile and returns before
     * saveState, so nothing is written.
     */
    public void saveProcess(File fileName)
    {
        String filePath="";
        // The flags are cleared first, so only events fired by the name setters below count for
        // this save.
        setInvalidCharFlag(false);
        setInvalidExtnFlag(false);
        setInvalidLengthFlag(false);

        // Only a save that did not come through saveSettings resets the save start point to the
        // default directory here.
        if(saveRecallFromRecentList)
        {
            tSavedFile=new File(DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY);
            firstSaveTime=false;
        }
        if(!fileName.exists())
            tekCommonFileValidation.createDirectory(fileName);
        try
        {
            // Names are trimmed before use. A file with no parent makes getParent return null and
            // trim throw; the message is shown, but the checks below still run.
            aVNMSaveRecallDispatcher.setSaveDirectoryName(fileName.getParent().trim());
            aVNMSaveRecallDispatcher.setSaveFileName(fileName.getName().trim());
        }
        catch (Exception e)
        {
            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"Failed to save file path name.\n File name may be invalid.", "Save", JOptionPane.ERROR_MESSAGE);
        }

        // Checked in this order, so only the first problem found is reported: extension,
        // characters, length, then read-only access. accessFlag is reset after its report; the
        // other flags wait for the next call to clear them.
        if(isInvalidExtnFlag())
        {
            // Restoring tSavedFile keeps the rejected name out of the dispatcher, so the next save
            // dialog opens on the last good target.
            aVNMSaveRecallDispatcher.setSaveDirectoryName(tSavedFile.getParent());
            aVNMSaveRecallDispatcher.setSaveFileName(tSavedFile.getName());

            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name should have only (ini) as its extension.", "Save", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if(isInvalidCharFlag())
        {
            aVNMSaveRecallDispatcher.setSaveDirectoryName(tSavedFile.getParent());
            aVNMSaveRecallDispatcher.setSaveFileName(tSavedFile.getName());

            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name has invalid character(s).", "Save", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if(isInvalidLengthFlag())
        {
            aVNMSaveRecallDispatcher.setSaveDirectoryName(tSavedFile.getParent());
            aVNMSaveRecallDispatcher.setSaveFileName(tSavedFile.getName());

            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name must not exceed 50 characters.", "Save", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if(!accessFlag)
        {
            aVNMSaveRecallDispatcher.setSaveDirectoryName(tSavedFile.getParent());
            aVNMSaveRecallDispatcher.setSaveFileName(tSavedFile.getName());

            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"This file exists with Read only attributes.\n Please use a different file name.", "Save", JOptionPane.ERROR_MESSAGE);
            accessFlag=true;
            return;
        }

        // A name without an extension gets .ini added, so settings becomes settings.ini; the
        // recent list records this final path.
        if(tekCommonFileValidation.hasExtension(fileName.toString()))
            filePath=fileName.toString();
        else
            filePath=fileName.toString()+".ini";

        File fileExists=new File(filePath);
        try
        {
            // An existing file is saved only if the user agrees to overwrite; declining restores
            // the previous names and returns without a message.
            if(tekCommonFileValidation.isFileExists(fileExists))
            {
                if(tekCommonFileValidation.canOverwrite(fileName.toString()))
                {
                    // saveState writes the settings; only then is the path added to the recent
                    // list and the submenu rebuilt, so a save that throws does not enter the list.
                    aVNMSaveRecallDispatcher.saveState();
                    aSaveRecallDispatcher.addToRecentListVector(filePath);

                    populateRecentlyRecalledMenu();
                    if(!VNMApp.getApplication().isStressMode())
                        JOptionPane.showMessageDialog(getJOptionPaneParent(),"Settings overwritten successfully.","Save",JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    aVNMSaveRecallDispatcher.setSaveDirectoryName(tSavedFile.getParent());
                    aVNMSaveRecallDispatcher.setSaveFileName(tSavedFile.getName());
                    return;
                }
            }
            else
            {
                aVNMSaveRecallDispatcher.saveState();
                aSaveRecallDispatcher.addToRecentListVector(filePath);
                populateRecentlyRecalledMenu();
                if(!VNMApp.getApplication().isStressMode())
                    JOptionPane.showMessageDialog(getJOptionPaneParent(),"Settings saved successfully.","Save",JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch(Exception e)
        {
            // Any exception from the existence, overwrite or save calls ends here with a retry
            // message; the dispatcher names are not restored on this path.
            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"Application not able to save \n the settings. Please retry..", "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void setInvalidCharFlag(boolean newInvalidCharFlag)
    {
        invalidCharFlag = newInvalidCharFlag;
    }

    public void setInvalidExtnFlag(boolean newInvalidExtnFlag)
    {
        invalidExtnFlag = newInvalidExtnFlag;
    }

    public void setInvalidLengthFlag(boolean newInvalidLengthFlag)
    {
        invalidLengthFlag = newInvalidLengthFlag;
    }

    private boolean isInvalidExtnFlag()
    {
        return invalidExtnFlag;
    }
    private boolean isInvalidLengthFlag()
    {
        return invalidLengthFlag;
    }
    private boolean isInvalidCharFlag()
    {
        return invalidCharFlag;
    }

    /**
     * Picks the chooser's starting file, opens the dialog, normalises the chosen name to .ini,
     * checks the drive and whether the file exists, then hands it to recallProcess. Failures show
     * a message outside stress mode, and most of them put the previous recall names back from
     * tRecallFile and clear the chooser selection.
     */
    public void recallSettings()
    {
        String setPathName="";
        String fileName="";
        // The default start is used on the first recall and whenever the dispatcher has no recall
        // name.
        if(firstRecallTime||aVNMSaveRecallDispatcher.getRecallFileName()==null
           )
        {
            // A separator is appended and then cut back off at the last separator, which leaves
            // the default directory. The " " file name makes the chooser open in that directory
            // with no file chosen.
            setPathName=DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY+System.getProperty("file.separator");
            // The appended separator ensures lastIndexOf finds one, so the cut cannot go below
            // index zero.
            setPathName=setPathName.substring(0,setPathName.lastIndexOf(System.getProperty("file.separator")));
            tRecallFile=new File(setPathName+System.getProperty("file.separator")+" ");
            firstRecallTime=false;
        }
        else
        {
            // An empty recall name means the directory alone serves as the path.
            if(aVNMSaveRecallDispatcher.getRecallFileName().equals(""))
                filePath=aVNMSaveRecallDispatcher.getRecallDirectoryName();
            else
                filePath=aVNMSaveRecallDispatcher.getRecallDirectoryName() + System.getProperty("file.separator")+aVNMSaveRecallDispatcher.getRecallFileName();
            fileName=aVNMSaveRecallDispatcher.getRecallFileName();

            // Only a real file name is looked up; Default, .ini and an empty name keep the current
            // tRecallFile, for example when defaultSettings stopped after naming the recall
            // Default.
            if(!fileName.equals("Default")&&!fileName.equals(".ini")&&!fileName.equals(""))
            {

                File previousSelectedfile =new File(filePath);
                if(previousSelectedfile.exists())
                    tRecallFile=previousSelectedfile;
                else
                {
                    // No separator is appended here, so the cut drops the last directory: a
                    // default of C:\A\B gives C:\A. The default must contain a separator, or
                    // substring(0, -1) throws.
                    setPathName=DefaultValues.DEFAULT_SAVE_RECALL_DIRECTORY;
                    setPathName=setPathName.substring(0,setPathName.lastIndexOf(System.getProperty("file.separator")));
                    tRecallFile=new File(setPathName+System.getProperty("file.separator")+" ");
                }
            }
            else
            {
                // Keeps tRecallFile as the starting point.
                File previousSelectedfile =new File(tRecallFile.toString());
                tRecallFile=previousSelectedfile;
            }
        }

        if(firstTimeCall)
        {
            aFileChooser.setFilterDetails("ini","ini files");
            firstTimeCall = false;
        }
        // false means the dialog was cancelled; the else branch clears the selection.
        if(aFileChooser.showOpenFileDialogBox(tRecallFile))
        {
            File file=aFileChooser.getSelectedRecallFileName();
            // A null selection ends the recall with no message.
            if(file==null)
                return;

            filePath=file.toString();
            // Anything not already ending in .ini gets .ini appended: report becomes report.ini,
            // and report.txt becomes report.txt.ini when the helper rejects .txt.
            if(tekCommonFileValidation.hasExtension(filePath))
            {
                if(!tekCommonFileValidation.isValidExtension(filePath,".ini"))
                    filePath=filePath+".ini";
            }
            else
                filePath=filePath+".ini";

          file=new File(filePath);
            // Splits on the backslash only, so this takes the part after the last Windows
            // separator; a path without one yields the whole path.
            fileName=filePath.substring(filePath.lastIndexOf("\\")+1,filePath.length());

                try{
                // As in saveSettings, a drive outside the available drives stops the recall after
                // restoring the previous names from tRecallFile, and an exception from the check
                // is only printed.
                if(!tekCommonFileValidation.withinAvailableDrives(file.getAbsolutePath()))
                {
                    if(!VNMApp.getApplication().isStressMode())
                        JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name has invalid drive.", "Recall", JOptionPane.ERROR_MESSAGE);
                    aVNMSaveRecallDispatcher.setRecallDirectoryName(tRecallFile.getParent());
                    aVNMSaveRecallDispatcher.setRecallFileName(tRecallFile.getName());
                    aFileChooser.fileChooser.setSelectedFile(new File(""));
                    return;
                }
            }
            catch(Exception e)
            {
                System.out.println("Drive name is not proper."+e.getMessage());
            }
            File fileExists=new File(filePath);
            FileOutputStream deviceCheck=null;
            // An existing file goes straight to recallProcess; otherwise the branch below works
            // out which message to show.
            if(tekCommonFileValidation.isFileExists(fileExists))
                recallProcess(file);
            else
            {
                // Try creating the file to tell a missing file from a bad name or device
                try
                {
                    deviceCheck=new FileOutputStream(file.toString());
                    deviceCheck.flush();
                    deviceCheck.close();
                    file=new File(file.toString());
                    file.delete();
                }
                catch(Exception e)
                {
                    // If the stream was never opened it is still null, so flush throws and the
                    // inner catch does the delete; this path returns without restoring the recall
                    // names.
                    try{
                    e.getMessage();
                     deviceCheck.flush();
                     deviceCheck.close();
                     file=new File(file.toString());
                     file.delete();}
                     catch(Exception ex){file=new File(file.toString());file.delete();}
                    if(!VNMApp.getApplication().isStressMode())
                        JOptionPane.showMessageDialog(getJOptionPaneParent(),"File does not exist or \nFile name may have invalid character(s).", "Recall", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Creation worked, so the name and device are usable and the file simply did not
                // exist; the empty file is deleted, the previous names restored and iniFlag set
                // back to true.
                if(!VNMApp.getApplication().isStressMode())
                    JOptionPane.showMessageDialog(getJOptionPaneParent(),"File does not exist.", "Recall", JOptionPane.ERROR_MESSAGE);
                

               file=new File(file.toString());
               file.delete();
                aVNMSaveRecallDispatcher.setRecallDirectoryName(tRecallFile.getParent());
                aVNMSaveRecallDispatcher.setRecallFileName(tRecallFile.getName());
                aFileChooser.fileChooser.setSelectedFile(new File(""));
                iniFlag=true;
            }
        }
        else
        {
            aFileChooser.fileChooser.setSelectedFile(new File(""));
        }
    }

    /**
     * Sets the dispatcher's recall names, rejects the file if the resulting events flagged bad
     * characters or a bad extension, then runs recallState and checks the checksum flag. The
     * length flag is cleared but not checked here. Each rejection resets its flag, restores the
     * names from tRecallFile and clears the chooser selection.
     */
    public void recallProcess(File fileName)
    {
        String filePathName="";

        // All four flags start false, so only events from this recall count.
        setInvalidCharFlag(false);
        setInvalidExtnFlag(false);
        setInvalidLengthFlag(false);
        setChecksumError(false);

        try
        {
                aVNMSaveRecallDispatcher.setRecallDirectoryName(fileName.getParent());
                aVNMSaveRecallDispatcher.setRecallFileName(fileName.getName().trim());
        }

        catch (Exception e)
        {
            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"Failed to set recall file path name.", "Recall", JOptionPane.ERROR_MESSAGE);
        }

        // Bad characters take precedence over a bad extension; each report resets its own flag at
        // once.
        if(isInvalidCharFlag())
        {
            setInvalidCharFlag(false);
            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name has invaide character(s).", "Recall", JOptionPane.ERROR_MESSAGE);
            aVNMSaveRecallDispatcher.setRecallDirectoryName(tRecallFile.getParent());
            aVNMSaveRecallDispatcher.setRecallFileName(tRecallFile.getName());
            aFileChooser.fileChooser.setSelectedFile(new File(""));

            return;
        }
        else if(isInvalidExtnFlag())
        {
            setInvalidExtnFlag(false);
            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File name should have only (ini) as its extension.", "Recall", JOptionPane.ERROR_MESSAGE);
            aVNMSaveRecallDispatcher.setRecallDirectoryName(tRecallFile.getParent());
            aVNMSaveRecallDispatcher.setRecallFileName(tRecallFile.getName());
            aFileChooser.fileChooser.setSelectedFile(new File(""));

            return;
        }

        try
        {
            // A chkResult event fired during recallState sets checksumError, which is read right
            // after.
            aVNMSaveRecallDispatcher.recallState();

            if(!isChecksumError())
            {
                // Only a recall without a checksum error joins the recent list and rebuilds the
                // submenu.
                aSaveRecallDispatcher.addToRecentListVector(fileName.toString());
                populateRecentlyRecalledMenu();
                filePathName=fileName.toString().substring(fileName.toString().lastIndexOf("\\")+1,fileName.toString().length());
            }
            else
            {
                if(!VNMApp.getApplication().isStressMode())
                    JOptionPane.showMessageDialog(getJOptionPaneParent(),"Recalled file may be corrupted.", "Recall", JOptionPane.ERROR_MESSAGE);
                aVNMSaveRecallDispatcher.setRecallDirectoryName(tRecallFile.getParent());
                aVNMSaveRecallDispatcher.setRecallFileName(tRecallFile.getName());
                aFileChooser.fileChooser.setSelectedFile(new File(""));
            }
        }
        catch(Exception e)
        {
            // An exception leaves the dispatcher names pointing at the failed file.
            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"Recalled file may be invalid or corrupted.", "Recall", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void setChecksumError(boolean newChecksumError) {
        checksumError = newChecksumError;
    }

    private boolean isChecksumError()
    {
        return checksumError;
        }

        /**
         * Rebuilds the submenu from scratch with four fixed items: entry i goes into item i + 1
         * with the text "n. name" and the full path as tooltip, and entries past the fourth are
         * left out. With two entries, items 1 and 2 appear and the submenu is enabled; with none,
         * it is disabled.
         */
        public void populateRecentlyRecalledMenu()
        {
            // removeAll detaches the items first, so rebuilding never adds one twice.
            recallRecentMenu.removeAll();
             for(int i=0;i<saveAppModel.recentFilesVector.size();i++)
             {
                 if(i==0)
                 {
                     firstRecentMenuItem.setText("1. "+saveAppModel.recentFilesVector.elementAt(i).toString());

                     firstRecentMenuItem.setMnemonic('1');

                     firstRecentMenuItem.setToolTipText((String)saveAppModel.fullPathVector.elementAt(0));
                     recallRecentMenu.add(firstRecentMenuItem);
                 }
                 else if(i==1)
                 {
                     secondRecentMenuItem.setText("2. "+saveAppModel.recentFilesVector.elementAt(i).toString());
                     secondRecentMenuItem.setMnemonic('2');
                     secondRecentMenuItem.setToolTipText((String)saveAppModel.fullPathVector.elementAt(1));
                     recallRecentMenu.add(secondRecentMenuItem);
                 }
                 else if(i==2)
                 {
                     thirdRecentMenuItem.setText("3. "+saveAppModel.recentFilesVector.elementAt(i).toString());
                     thirdRecentMenuItem.setMnemonic('3');
                     thirdRecentMenuItem.setToolTipText((String)saveAppModel.fullPathVector.elementAt(2));
                     recallRecentMenu.add(thirdRecentMenuItem);
                 }
                 else if(i==3)
                 {
                     fourthRecentMenuItem.setText("4. "+saveAppModel.recentFilesVector.elementAt(i).toString());
                     fourthRecentMenuItem.setMnemonic('4');
                     fourthRecentMenuItem.setToolTipText((String)saveAppModel.fullPathVector.elementAt(3));
                     recallRecentMenu.add(fourthRecentMenuItem);
                 }

             }

             if(saveAppModel.recentFilesVector.size()>0)
                 recallRecentMenu.setEnabled(true);
             else
                 recallRecentMenu.setEnabled(false);

    }

    /**
     * The path is read at click time, so the item always recalls whatever entry 0 holds now.
     */
    void firstRecentMenuItem_actionPerformed(ActionEvent e)
    {
          String fName=(String)saveAppModel.fullPathVector.elementAt(0);

         recallRecentFile(fName);

    }

    /**
     * Checks that the file still exists before confirming; a missing file is reported but stays in
     * the recent list.
     */
    private void recallRecentFile(String fName) {
        fileName=new File(fName);
         if(fileName.exists())
             recallMethod(fName);
         else
         {
            if(!VNMApp.getApplication().isStressMode())
                JOptionPane.showMessageDialog(getJOptionPaneParent(),"File does not exist.", "Recall", JOptionPane.ERROR_MESSAGE);
         }
    }

    /**
     * Same as the first item, for entry 1.
     */
    void secondRecentMenuItem_actionPerformed(ActionEvent e)
    {
          String fName=(String)saveAppModel.fullPathVector.elementAt(1);

            recallRecentFile(fName);
    }

    void thirdRecentMenuItem_actionPerformed(ActionEvent e)
    {
        String fName=(String)saveAppModel.fullPathVector.elementAt(2);

          recallRecentFile(fName);

    }

    void fourthRecentMenuItem_actionPerformed(ActionEvent e)
    {
        String fName=(String)saveAppModel.fullPathVector.elementAt(3);
         recallRecentFile(fName);
    }
    /**
     * Outside application start, asks for confirmation and checks existence again before
     * recallProcess; answering No or closing the dialog recalls nothing.
     */
    public void recallMethod(String fileName)
    {
        int x;
        fullPath=new File(fileName);
        if(isAppStart())
        {
            recallProcess(fullPath);

        }
        else
        {
            x=JOptionPane.showConfirmDialog(getJOptionPaneParent(),"Do you want to recall Settings ?", "Recall", JOptionPane.YES_NO_OPTION);
            if(x==JOptionPane.YES_OPTION)
            {
                // A file that is gone by the time Yes is chosen is skipped with no message.
                if(tekCommonFileValidation.isFileExists(new File(fileName)))
                    recallProcess(fullPath);

            }
        }
    }
    private boolean isAppStart()
    {
        return appStart;
    }

    /**
     * Names the recall Default while recallDefaultState runs, then points the dispatcher's recall
     * and save names back at tRecallFile and tSavedFile and clears the chooser selection. If any
     * call throws, the message is printed and the later steps are skipped, so the recall name can
     * stay Default.
     */
    public void defaultSettings()
    {
        try
        {
            aVNMSaveRecallDispatcher.setRecallFileName("Default");
            aVNMSaveRecallDispatcher.recallDefaultState();
            aVNMSaveRecallDispatcher.setRecallDirectoryName(tRecallFile.getParent());
            aVNMSaveRecallDispatcher.setRecallFileName(tRecallFile.getName().trim());

            aVNMSaveRecallDispatcher.setSaveDirectoryName(tSavedFile.getParent());
            aVNMSaveRecallDispatcher.setSaveFileName(tSavedFile.getName().trim());
            aFileChooser.fileChooser.setSelectedFile(new File(""));

            tRecallFile=tRecallFile;
            tSavedFile=tSavedFile;
            aFileChooser.fileChooser.setSelectedFile(new File(""));
        }
	    catch(Exception e)
	    {
            System.out.println("Recall Default operation failed.\n"+e.getMessage());
	    }
    }

    /**
     * Parent for almost every dialog in this class, so they centre on the master panel.
     */
    private JPanel getJOptionPaneParent()
    {
        return VNMMasterPanel.getVNMMasterPanel();
    }
    private void checkXGA()
    {
        // Rescales the ATM dialogs on XGA displays
        if(ScopeInfo.getScopeInfo().isXVGADisplay())
        {
            // The mapper rescales the bounds set in initialize, so this has to run after it.
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(anATMAboutDialog);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(anATMLicenseKeyDialog);

        }
    }


}
