/*
 * Shows decoded CAN or LIN bus frames in one or two listing panels, with a toolbar, marker time
 * readouts and a plot of the selected frame's waveform. The constructor builds the component tree
 * at VGA sizes, then sets icons and stuff-bit sources, then rescales for XGA displays.
 * setListingModel must be called next: it hands the model to both listing panels, builds the
 * configure dialog and subscribes this frame to ListingModel and MarkerData property events. Most
 * button handlers only write to the model or the marker data. The frame reacts to the resulting
 * events in processPropertyEvent on the Swing event thread, rebuilding the layout, the table
 * models, the plot or the timestamp readouts. Layout state (screen mode, controls, readouts, plot)
 * is kept in the model as strings, and the frame mirrors it.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.ConfigConstants;
import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.listingwindow.ListingConstants;
import tek.apps.dso.tdsvnm.listingwindow.ListingModel;
import tek.apps.dso.tdsvnm.listingwindow.MarkerData;
import tek.apps.dso.tdsvnm.meas.DecodingAlgorithm;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.meas.decoding.LINDecoder;
import tek.apps.dso.tdsvnm.ui.util.TekFileSaver;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.apps.dso.tdsvnm.wfm.WfmController;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekPushButton;
import tek.swing.support.TekReadOnlyTextField;
import tek.swing.support.TekToggleButton;

/**
 * Also implements ListingConstants, which supplies the gray and white marker and arrow icons used
 * without qualification in initialize and processPropertyEvent.
 */
public class ListingFrame extends JFrame
		implements WindowStateListener, PropertyChangeListener, ListingConstants {
	/**
	 * One-pixel line border, created in jbInit and shared by toolsPanel, listingPanel and
	 * wfmPanel.
	 */
	private Border border;
	/**
	 * Set only by setListingModel. The handlers, updateFrame and processPropertyEvent all call
	 * through it, so they rely on it having been set first.
	 */
	private ListingModel listingModel;
	private JPanel basePanel = new JPanel();
	private BorderLayout basePanelLayout = new BorderLayout();
	/**
	 * Bus1 marker M1 time readout, written by updateTimestampFields; "--" is shown when no valid
	 * marker rows exist.
	 */
	private TekReadOnlyTextField m1ReadOnlyTextField = new TekReadOnlyTextField();
	private JPanel listingPanel = new JPanel();
	private TekLabel deltaTLabel1 = new TekLabel();

	/**
	 * Sets Bus2's zero timestamp from M3. The constructor hides it, but processPropertyEvent still
	 * enables and disables it.
	 */
	private TekPushButton m3ZeroTimestampButton = new TekPushButton();
	private TekPushButton m2ZeroTimestampButton = new TekPushButton();
	private TekLabelledPanel putMarkerPanel = new TekLabelledPanel();
	private TekPushButton trigFrameZeroTimestampButton = new TekPushButton();
	private TekLabelledPanel savePanel = new TekLabelledPanel();
	private TekLabel m1Label = new TekLabel();
	private TekLabel m3Label = new TekLabel();
	private TekLabelledPanel stuffBitPanel = new TekLabelledPanel();
	private JPanel readoutPanel = new JPanel();
	private TekLabelledPanel zeroTimestampPanel = new TekLabelledPanel();
	private TekLabelledPanel searchFilterPanel = new TekLabelledPanel();
	private TekPushButton hideControlsButton = new TekPushButton();
	private TekReadOnlyTextField deltaTReadOnlyTextField = new TekReadOnlyTextField();
	private TekPushButton m1ZeroTimestampButton = new TekPushButton();
	private TekLabelledPanel viewConfigPanel = new TekLabelledPanel();
	private JPanel secToolsPanel = new JPanel();
	private TekLabelledPanel showSensorPanel = new TekLabelledPanel();
	private TekReadOnlyTextField m4ReadOnlyTextField = new TekReadOnlyTextField();
	private TekToggleButton stuffBitButton = new TekToggleButton();
	private TekReadOnlyTextField deltaTReadOnlyTextField1 = new TekReadOnlyTextField();
	private TekToggleButton c1Z1Button = new TekToggleButton();
	private TekPushButton saveCSVButton = new TekPushButton();
	private TekPushButton readoutCloseButton = new TekPushButton();
	private TekReadOnlyTextField m2ReadOnlyTextField = new TekReadOnlyTextField();
	private TekLabelledPanel hideControlsPanel = new TekLabelledPanel();
	private TekPushButton searchButton = new TekPushButton();
	private TekPushButton m4PutMarkerButton = new TekPushButton();
	private TekLabel m2Label = new TekLabel();
	private TekPushButton m3PutMarkerButton = new TekPushButton();
	private TekLabel m4Label = new TekLabel();
	private TekPushButton filterButton = new TekPushButton();
	private TekPushButton m2PutMarkerButton = new TekPushButton();
	/**
	 * Stuff-bit reference source list. initialize fills it with two or four reference names,
	 * depending on the scope's channel count.
	 */
	private JComboBox stuffBitComboBox = new JComboBox<>();
	private TekPushButton m1PutMarkerButton = new TekPushButton();
	private TekLabelledPanel syncScopePanel = new TekLabelledPanel();
	private BorderLayout toolsPanelLayout = new BorderLayout();
	private JPanel toolsPanel = new JPanel();
	private BorderLayout listingPanelLayout = new BorderLayout();
	private TekToggleButton c2Z2Button = new TekToggleButton();
	private TekPushButton viewConfigButton = new TekPushButton();
	private TekPushButton sensorLinkButton = new TekPushButton();
	private TekLabel deltaTLabel = new TekLabel();
	/**
	 * Horizontal scale, offset and record length per bus. initTimeStampFormat fills them for the
	 * active bus, or for both buses when the active bus is "Both".
	 */
	private double horScale1, horScale2, horOffset1, horOffset2;
	private int recLength1, recLength2;
	/**
	 * Pixel offsets at which the frame waveform image is drawn inside wfmPanel: 30 and 15 on XGA
	 * displays, 20 and 10 otherwise.
	 */
	static final int PLOT_X_START = ScopeInfo.getScopeInfo().isXVGADisplay() ? 30 : 20;
	static final int PLOT_Y_START = ScopeInfo.getScopeInfo().isXVGADisplay() ? 15 : 10;
	/**
	 * Paints the image that FramePlotter last rendered. framePlotter is read at paint time, not at
	 * construction, so declaring it further down is fine.
	 */
	private JPanel wfmPanel = new JPanel() {
		@Override
		public void paintComponent(final Graphics g) {
			super.paintComponent(g);
			// Draws only the buffer. Drawing a new frame happens in processPropertyEvent, which
			// then calls repaint to bring this method round.
			g.drawImage(framePlotter.getWfmBuffer(), PLOT_X_START, PLOT_Y_START, this);
		}
	};

	private TekReadOnlyTextField m3ReadOnlyTextField = new TekReadOnlyTextField();
	private JPanel primaryToolsPanel = new JPanel();
	private TekPushButton wfmCloseButton = new TekPushButton();
	/**
	 * Listing panel for Bus1. Its owner is set to "Bus1" in initialize, and M1, M2 and the Bus1
	 * zero-timestamp handlers record their old rows on it.
	 */
	private MarkerAndListingPanel markerAndListingPanel1 = new MarkerAndListingPanel();
	/**
	 * Listing panel for Bus2, used by the M3, M4 and M3 zero-timestamp handlers. updateFrame lays
	 * it out alone or beside the Bus1 panel.
	 */
	private MarkerAndListingPanel markerAndListingPanel2 = new MarkerAndListingPanel();
	/**
	 * Null until initConfigureViewDialog runs from setListingModel. The results-ready branch calls
	 * updateOnResultReady on it.
	 */
	ConfigureViewDialog aConfigureViewDialog = null;
	private BorderLayout borderLayout = new BorderLayout();
	/**
	 * Wraps basePanel only in half-screen mode; the full-screen branch removes it from the content
	 * pane again.
	 */
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * Renders the selected CAN or LIN frame into the buffer that wfmPanel paints.
	 */
	FramePlotter framePlotter = new FramePlotter();
	private SearchDialog searchDialog = new SearchDialog();
	private TekFileSaver saveTekFileSaver = new TekFileSaver();
	/**
	 * Switches to half screen. It shares its bounds with screenModeButton1, and the screen-mode
	 * branch keeps exactly one of the two visible.
	 */
	private TekPushButton screenModeButton = new TekPushButton();
	private TekPushButton screenModeButton1 = new TekPushButton();
	/**
	 * basePanel size captured at the end of checkXGA, after any XGA rescaling. Both screen-mode
	 * branches restore or derive basePanel bounds from these.
	 */
	private int basePanelWidth = 0;
	private int basePanelHeight = 0;

	/**
	 * Constructor
	 */
	public ListingFrame() {
		// The order matters. jbInit places components at VGA bounds, initialize sets their texts
		// and icons, and checkXGA reads those bounds back to scale them, so it must run last.
		try {
			jbInit();
			initialize();
			m3ZeroTimestampButton.setVisible(false);
			checkXGA();
		} catch (final Exception e) {
			// A failure here is only printed, so the frame is left partly built.
			e.printStackTrace();
		}
	}

	/**
	 * Entry point to program
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(final String[] args) throws Exception {

		UIManager.getLookAndFeel();

		// Installs the look and feel before the frame is constructed, so the components are
		// created with its UI delegates.
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		final ListingFrame listingFrame = new ListingFrame();
		listingFrame.getContentPane().setLayout(null);
		// Starts from a 640x480 VGA frame and hands it to the display-size mapper before showing
		// it.
		listingFrame.setBounds(0, 0, 640, 480);
		final DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
		mapper.mapBoundsVGAToXGA(listingFrame);
		listingFrame.setVisible(true);
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// Created here rather than in the field list, and reused as the border of three panels
		// below.
		border = BorderFactory.createLineBorder(SystemColor.controlText, 1);

		// Disposing on close triggers the windowClosed listener registered in initialize.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setName("ListingFrame");
		// Full-screen layout is fixed-size. The half-screen branch of processPropertyEvent
		// re-enables resizing, and the full-screen branch turns it off again.
		setResizable(false);
		setTitle("Protocol Analysis");

		// Null layout: basePanel is placed by the absolute bounds set when it is added, and the
		// full-screen branch restores that layout.
		getContentPane().setLayout(null);
		// 630x456 is the height budget updateFrame splits. With everything shown, tools 136 +
		// listing 220 + plot 100 = 456.
		basePanel.setMaximumSize(new Dimension(630, 456));
		basePanel.setPreferredSize(new Dimension(630, 456));
		basePanel.setLayout(basePanelLayout);
		m1ReadOnlyTextField.setBounds(new Rectangle(23, 9, 75, 16));
		m1ReadOnlyTextField.setText("");
		listingPanel.setLayout(listingPanelLayout);
		listingPanel.setPreferredSize(new Dimension(630, 220));
		// Starts at y 135, just below the 136-pixel tools panel, and sits inside the BorderLayout
		// CENTER slot.
		listingPanel.setBounds(new Rectangle(1, 135, 630, 220));
		listingPanel.setMaximumSize(new Dimension(630, 220));
		listingPanel.setBorder(border);
		deltaTLabel1.setBounds(new Rectangle(505, 9, 23, 14));
		deltaTLabel1.setText("#T");
		m3ZeroTimestampButton.setText("M3");
		m3ZeroTimestampButton.addActionListener(new ListingFrame_m3ZeroTimestampButton_actionAdapter(this));
		m3ZeroTimestampButton.setBounds(new Rectangle(50, 16, 30, 30));
		m3ZeroTimestampButton.setName("m3ZeroTimestampButton");
		// Same bounds (50,16) as m3ZeroTimestampButton. The two do not overlap on screen because
		// the M3 button is hidden in the constructor.
		m2ZeroTimestampButton.addActionListener(new ListingFrame_m2ZeroTimestampButton_actionAdapter(this));
		m2ZeroTimestampButton.setBounds(new Rectangle(50, 16, 30, 30));
		m2ZeroTimestampButton.setName("m2ZeroTimestampButton");
		// The labelled panels use null layouts, so each child button sits at its own bounds in
		// pixels from the panel's corner.
		putMarkerPanel.setLayout(null);
		putMarkerPanel.setTitle("Put Marker on Selected Row");
		putMarkerPanel.setBounds(new Rectangle(186, 2, 191, 53));
		trigFrameZeroTimestampButton.setBounds(new Rectangle(90, 16, 55, 30));
		trigFrameZeroTimestampButton.setName("trigFrameZeroTimestampButton");
		trigFrameZeroTimestampButton.setText("");
		trigFrameZeroTimestampButton
				.addActionListener(new ListingFrame_trigFrameZeroTimestampButton_actionAdapter(this));
		savePanel.setBounds(new Rectangle(186, 0, 73, 53));
		savePanel.setTitle("Save");
		savePanel.setLayout(null);
		m1Label.setText("M1");
		m1Label.setBounds(new Rectangle(2, 9, 23, 14));
		m3Label.setBounds(new Rectangle(307, 9, 23, 14));
		m3Label.setText("M3");
		stuffBitPanel.setBounds(new Rectangle(351, 0, 136, 53));
		stuffBitPanel.setTitle("Stuff Bit Wfm");
		stuffBitPanel.setLayout(null);
		readoutPanel.setLayout(null);
		readoutPanel.setMaximumSize(new Dimension(628, 30));
		readoutPanel.setPreferredSize(new Dimension(628, 30));
		// Primary toolbar row, left to right: sync 0 to 182, put marker 186 to 377, zero timestamp
		// 380 to 535, hide controls 538 to 628.
		zeroTimestampPanel.setBounds(new Rectangle(380, 2, 155, 53));
		zeroTimestampPanel.setTitle("Set Zero Timestamp to");
		zeroTimestampPanel.setLayout(null);
		// Secondary toolbar row, left to right: tools 0 to 182, save 186 to 259, sensor 262 to
		// 350, stuff bit 351 to 487, view 488 to 627.
		searchFilterPanel.setBounds(new Rectangle(0, 0, 182, 53));
		searchFilterPanel.setTitle("Tools");
		searchFilterPanel.setLayout(null);
		hideControlsButton.setBounds(new Rectangle(30, 16, 30, 30));
		hideControlsButton.setName("hideControlsButton");
		hideControlsButton.setText("");
		hideControlsButton.addActionListener(new ListingFrame_hideControlsButton_actionAdapter(this));
		deltaTReadOnlyTextField.setText("");
		deltaTReadOnlyTextField.setBounds(new Rectangle(226, 9, 75, 16));
		m1ZeroTimestampButton.setBounds(new Rectangle(9, 16, 30, 30));
		m1ZeroTimestampButton.setName("m1ZeroTimestampButton");
		m1ZeroTimestampButton.setText("M1");
		m1ZeroTimestampButton.addActionListener(new ListingFrame_m1ZeroTimestampButton_actionAdapter(this));
		viewConfigPanel.setLayout(null);
		viewConfigPanel.setTitle("View");
		viewConfigPanel.setBounds(new Rectangle(488, 0, 139, 53));
		// Its 53-pixel height matches primaryToolsPanel. updateFrame sums the maximum heights of
		// these rows, so changing one changes the listing area.
		secToolsPanel.setLayout(null);
		secToolsPanel.setMaximumSize(new Dimension(628, 53));
		secToolsPanel.setPreferredSize(new Dimension(628, 53));
		secToolsPanel.setBounds(new Rectangle(1, 54, 628, 53));
		showSensorPanel.setLayout(null);
		showSensorPanel.setTitle("Sensor Wfm");
		showSensorPanel.setBounds(new Rectangle(262, 0, 88, 53));
		m4ReadOnlyTextField.setText("");
		m4ReadOnlyTextField.setBounds(new Rectangle(430, 9, 75, 16));
		stuffBitButton.setName("StuffBitButton");
		stuffBitButton.setText("Off");
		stuffBitButton.setBounds(new Rectangle(95, 16, 30, 30));
		stuffBitButton.addActionListener(new ListingFrame_stuffBitButton_actionAdapter(this));
		deltaTReadOnlyTextField1.setBounds(new Rectangle(528, 9, 75, 16));
		deltaTReadOnlyTextField1.setText("");
		c1Z1Button.setBounds(new Rectangle(19, 16, 55, 30));
		c1Z1Button.setName("syncScopeC1Z1Button");
		c1Z1Button.setText("Zoom1");
		c1Z1Button.addActionListener(new ListingFrame_c1Z1Button_actionAdapter(this));
		saveCSVButton.setText("CSV");
		saveCSVButton.addActionListener(new ListingFrame_saveCSVButton_actionAdapter(this));
		saveCSVButton.setName("saveCsvButton");
		saveCSVButton.setBounds(new Rectangle(9, 16, 55, 30));
		// Readout row at VGA: M1 field 23 to 98, M2 125 to 200, delta 226 to 301, M3 328 to 403,
		// M4 430 to 505, second delta 528 to 603, close button at 607.
		readoutCloseButton.setBounds(new Rectangle(607, 7, 19, 19));
		readoutCloseButton.setName("readoutCloseButton");
		readoutCloseButton.setText("X");
		readoutCloseButton.setToolTipText("Hide Readouts");
		readoutCloseButton.addActionListener(new ListingFrame_readoutCloseButton_actionAdapter(this));
		m2ReadOnlyTextField.setBounds(new Rectangle(125, 9, 75, 16));
		m2ReadOnlyTextField.setText("");
		hideControlsPanel.setLayout(null);
		hideControlsPanel.setTitle("Hide Controls");
		hideControlsPanel.setToolTipText("");
		hideControlsPanel.setBounds(new Rectangle(538, 2, 90, 53));
		searchButton.setText("Search");
		searchButton.addActionListener(new ListingFrame_searchButton_actionAdapter(this));
		searchButton.setBounds(new Rectangle(19, 16, 55, 30));
		searchButton.setName("searchButton");
		m4PutMarkerButton.setText("M4");
		m4PutMarkerButton.setBounds(new Rectangle(145, 16, 30, 30));
		m4PutMarkerButton.setName("m4PutMarkerButton");
		m4PutMarkerButton.addActionListener(new ListingFrame_m4Button_actionAdapter(this));
		m2Label.setBounds(new Rectangle(102, 9, 23, 14));
		m2Label.setText("M2");
		m3PutMarkerButton.setBounds(new Rectangle(101, 16, 30, 30));
		m3PutMarkerButton.setName("m3PutMarkerButton");
		m3PutMarkerButton.setText("M3");
		m3PutMarkerButton.addActionListener(new ListingFrame_m3Button_actionAdapter(this));
		m4Label.setText("M4");
		m4Label.setBounds(new Rectangle(409, 9, 23, 14));
		filterButton.setBounds(new Rectangle(102, 16, 55, 30));
		filterButton.setName("filterButton");
		filterButton.setText("Filter");
		filterButton.addActionListener(new ListingFrame_filterButton_actionAdapter(this));
		m2PutMarkerButton.setBounds(new Rectangle(58, 16, 30, 30));
		m2PutMarkerButton.setName("m2PutMarkerButton");
		m2PutMarkerButton.setText("M2");
		m2PutMarkerButton.addActionListener(new ListingFrame_m2Button_actionAdapter(this));
		stuffBitComboBox.setName("stuffBitComboBox");
		stuffBitComboBox.setBounds(new Rectangle(11, 21, 77, 21));
		stuffBitComboBox.addActionListener(new ListingFrame_stuffBitComboBox_actionAdapter(this));
		m1PutMarkerButton.setText("M1");
		m1PutMarkerButton.setBounds(new Rectangle(14, 16, 30, 30));
		m1PutMarkerButton.setName("m1PutMarkerButton");
		m1PutMarkerButton.addActionListener(new ListingFrame_m1Button_actionAdapter(this));
		// Sits at y 2 inside primaryToolsPanel, as do putMarkerPanel, zeroTimestampPanel and
		// hideControlsPanel.
		syncScopePanel.setBounds(new Rectangle(0, 2, 182, 53));
		syncScopePanel.setTitle("Sync Scope to Selected Row");
		syncScopePanel.setLayout(null);
		toolsPanel.setBorder(border);
		// 136 = 53 primary + 53 secondary + 30 readouts, the same sum updateFrame computes when
		// both optional rows are shown.
		toolsPanel.setMaximumSize(new Dimension(630, 136));
		toolsPanel.setPreferredSize(new Dimension(630, 136));
		toolsPanel.setLayout(toolsPanelLayout);
		c2Z2Button.setText("Zoom2");
		c2Z2Button.addActionListener(new ListingFrame_c2Z2Button_actionAdapter(this));
		c2Z2Button.setBounds(new Rectangle(102, 16, 55, 30));
		c2Z2Button.setName("syncScopeC2Z2Button");
		viewConfigButton.setBounds(new Rectangle(9, 16, 55, 30));
		viewConfigButton.setName("lwConfigButton");
		viewConfigButton.setText("Configure");
		viewConfigButton.addActionListener(new ListingFrame_viewConfigButton_actionAdapter(this));
		sensorLinkButton.setBounds(new Rectangle(17, 16, 55, 30));
		sensorLinkButton.setName("SensorLinkButton");
		sensorLinkButton.setText("Link");
		sensorLinkButton.addActionListener(new ListingFrame_sensorLinkButton_actionAdapter(this));
		deltaTLabel.setText("#T");
		deltaTLabel.setBounds(new Rectangle(203, 9, 23, 14));
		wfmPanel.setBorder(border);
		wfmPanel.setMaximumSize(new Dimension(630, 100));
		wfmPanel.setPreferredSize(new Dimension(630, 100));
		wfmPanel.setLayout(null);
		m3ReadOnlyTextField.setBounds(new Rectangle(328, 9, 75, 16));
		m3ReadOnlyTextField.setText("");
		primaryToolsPanel.setLayout(null);
		primaryToolsPanel.setMaximumSize(new Dimension(628, 53));
		primaryToolsPanel.setPreferredSize(new Dimension(628, 53));
		wfmCloseButton.addActionListener(new ListingFrame_wfmCloseButton_actionAdapter(this));
		wfmCloseButton.setText("X");
		wfmCloseButton.setName("wfmCloseButton");
		wfmCloseButton.setToolTipText("Hide Plot");
		wfmCloseButton.setBounds(new Rectangle(608, 2, 19, 19));
		// 315 is half of the 630-pixel listing width, so the two bus panels fill the row side by
		// side in "Both" mode.
		markerAndListingPanel1.setMaximumSize(new Dimension(315, 235));
		markerAndListingPanel1.setMinimumSize(new Dimension(315, 235));
		markerAndListingPanel1.setPreferredSize(new Dimension(315, 235));
		markerAndListingPanel2.setMaximumSize(new Dimension(315, 235));
		markerAndListingPanel2.setMinimumSize(new Dimension(315, 235));
		markerAndListingPanel2.setPreferredSize(new Dimension(315, 235));
		screenModeButton.setText("Half/Full");
		screenModeButton.setName("halfscreenbutton");
		screenModeButton.setBounds(new Rectangle(71, 16, 55, 30));
		screenModeButton.addActionListener(new ListingFrame_screenModeButton_actionAdapter(this));
		screenModeButton1.addActionListener(new ListingFrame_screenModeButton1_actionAdapter(this));
		screenModeButton1.setBounds(new Rectangle(71, 16, 55, 30));
		screenModeButton1.setName("fullscreenbutton");
		screenModeButton1.setText("Half/Full");

		// Initial assembly: tools NORTH, plot SOUTH, listing CENTER. updateFrame later removes and
		// re-adds these in the arrangement the model's layout strings ask for.
		this.getContentPane().add(basePanel);
		basePanel.setBounds(0, 0, 630, 456);
		// Inside toolsPanel, primary is NORTH, secondary CENTER and readouts SOUTH, the same
		// arrangement updateFrame produces when both optional rows are shown.
		basePanel.add(toolsPanel, BorderLayout.NORTH);
		putMarkerPanel.add(m1PutMarkerButton, null);
		putMarkerPanel.add(m2PutMarkerButton, null);
		putMarkerPanel.add(m3PutMarkerButton, null);
		putMarkerPanel.add(m4PutMarkerButton, null);
		primaryToolsPanel.add(syncScopePanel, null);
		primaryToolsPanel.add(putMarkerPanel, null);
		syncScopePanel.add(c1Z1Button, null);
		syncScopePanel.add(c2Z2Button, null);
		primaryToolsPanel.add(hideControlsPanel, null);
		hideControlsPanel.add(hideControlsButton, null);
		primaryToolsPanel.add(zeroTimestampPanel, null);
		zeroTimestampPanel.add(m1ZeroTimestampButton, null);
		zeroTimestampPanel.add(m3ZeroTimestampButton, null);
		zeroTimestampPanel.add(m2ZeroTimestampButton, null);
		zeroTimestampPanel.add(trigFrameZeroTimestampButton, null);
		// Added before its labels and fields are filled in below; null layout means the order of
		// adding does not affect placement.
		toolsPanel.add(readoutPanel, BorderLayout.SOUTH);
		toolsPanel.add(primaryToolsPanel, BorderLayout.NORTH);
		readoutPanel.add(m1Label, null);
		readoutPanel.add(m1ReadOnlyTextField, null);
		readoutPanel.add(m2Label, null);
		readoutPanel.add(m2ReadOnlyTextField, null);
		readoutPanel.add(deltaTReadOnlyTextField, null);
		readoutPanel.add(deltaTLabel, null);
		readoutPanel.add(m3Label, null);
		readoutPanel.add(m3ReadOnlyTextField, null);
		readoutPanel.add(m4ReadOnlyTextField, null);
		readoutPanel.add(m4Label, null);
		readoutPanel.add(deltaTLabel1, null);
		readoutPanel.add(deltaTReadOnlyTextField1, null);
		readoutPanel.add(readoutCloseButton, null);
		toolsPanel.add(secToolsPanel, BorderLayout.CENTER);
		secToolsPanel.add(savePanel, null);
		savePanel.add(saveCSVButton, null);
		secToolsPanel.add(showSensorPanel, null);
		showSensorPanel.add(sensorLinkButton, null);
		viewConfigPanel.add(viewConfigButton, null);
		viewConfigPanel.add(screenModeButton, null);
		stuffBitPanel.add(stuffBitComboBox, null);
		stuffBitPanel.add(stuffBitButton, null);
		secToolsPanel.add(viewConfigPanel, null);
		secToolsPanel.add(searchFilterPanel, null);
		searchFilterPanel.add(filterButton, null);
		searchFilterPanel.add(searchButton, null);
		secToolsPanel.add(stuffBitPanel, null);
		// Placing the waveform plot in the SOUTH slot.
		basePanel.add(wfmPanel, BorderLayout.SOUTH);
		wfmPanel.add(wfmCloseButton, null);
		// Both bus panels start in WEST and EAST. updateFrame replaces this when only one bus is
		// shown.
		basePanel.add(listingPanel, BorderLayout.CENTER);

		listingPanel.add(markerAndListingPanel1, BorderLayout.WEST);
		listingPanel.add(markerAndListingPanel2, BorderLayout.EAST);
		// Placed at the same bounds as screenModeButton and hidden. The screen-mode branch swaps
		// which of the two is visible.
		viewConfigPanel.add(screenModeButton1, null);
		screenModeButton1.setVisible(false);
	}

	/**
	 * Pushbuttons icon set. GUI initialization
	 *
	 */
	private void initialize() {
		// The two-string setText overload shows the label on two lines, replacing the single-line
		// texts set in jbInit.
		trigFrameZeroTimestampButton.setText("Trig", "Frame");
		screenModeButton.setText("Half", "Screen");
		screenModeButton1.setText("Full", "Screen");

		// Replaces the "#T" placeholder set in jbInit with a delta sign.
		deltaTLabel.setText("Δ" + "T");
		deltaTLabel1.setText("Δ" + "T");
		hideControlsPanel.setTitle("Hide Controls");

		m1ZeroTimestampButton.setText("");
		// Icon-only buttons: the text is cleared, and the white icon is shown while the button is
		// pressed.
		m1ZeroTimestampButton.setIcon(M1_GRAY_ICON);
		m1ZeroTimestampButton.setPressedIcon(M1_WHITE_ICON);

		m3ZeroTimestampButton.setText("");
		m3ZeroTimestampButton.setIcon(M3_GRAY_ICON);
		m3ZeroTimestampButton.setPressedIcon(M3_WHITE_ICON);

		m2ZeroTimestampButton.setText("");
		m2ZeroTimestampButton.setIcon(M2_GRAY_ICON);
		m2ZeroTimestampButton.setPressedIcon(M2_WHITE_ICON);

		m1PutMarkerButton.setText("");
		m1PutMarkerButton.setIcon(M1_GRAY_ICON);
		m1PutMarkerButton.setPressedIcon(M1_WHITE_ICON);

		m2PutMarkerButton.setText("");
		m2PutMarkerButton.setIcon(M2_GRAY_ICON);
		m2PutMarkerButton.setPressedIcon(M2_WHITE_ICON);

		m3PutMarkerButton.setText("");
		m3PutMarkerButton.setIcon(M3_GRAY_ICON);
		m3PutMarkerButton.setPressedIcon(M3_WHITE_ICON);

		m4PutMarkerButton.setText("");
		m4PutMarkerButton.setIcon(M4_GRAY_ICON);
		m4PutMarkerButton.setPressedIcon(M4_WHITE_ICON);

		hideControlsButton.setText("");
		hideControlsButton.setIcon(UP_ARROW_GRAY_ICON);
		hideControlsButton.setPressedIcon(UP_ARROW_WHITE_ICON);

		// getting the channels available for dual bus mode.
		final int numChannels = VNMApp.getApplication().getApplicationInputs().getNumChannels();
		// loading the stuff bit source based on scope channels
		if (numChannels == 2) {
			// A two-channel scope gets the two-reference list; any other count gets the
			// four-reference list.
			VNMApp.getApplication().addItemsTo(stuffBitComboBox, ConfigConstants.TWO_REF_SOURCES);
		} else {
			VNMApp.getApplication().addItemsTo(stuffBitComboBox, ConfigConstants.FOUR_REF_SOURCES);
		}
		// Selecting an item fires the combo's action listener, already registered in jbInit. That
		// handler forwards the reference to the listing model only if a listing controller exists.
		stuffBitComboBox.setSelectedItem("Ref1");
		// Starts deselected, matching the "Off" text set in jbInit; the stuff-bit branch of
		// processPropertyEvent keeps the text and state together.
		stuffBitButton.setSelected(false);

		scrollPane.setAutoscrolls(true);
		scrollPane.setBorder(BorderFactory.createBevelBorder(1, Color.white, Color.white, Color.lightGray, Color.darkGray));
		scrollPane.setBackground(new Color(39, 78, 117));
		scrollPane.getViewport().setBackground(new Color(54, 108, 161));
		// Null viewport layout: in half-screen mode basePanel keeps the explicit bounds set before
		// it is added to the viewport.
		scrollPane.getViewport().setLayout(null);
		// The half-screen branch narrows basePanel by 18 pixels on VGA or 12 on XGA relative to
		// this pane's width, so only vertical scrolling is needed.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		wfmPanel.setBackground(Color.WHITE);
		// VGA bounds; checkXGA rescales the dialog on XGA displays.
		searchDialog.setBounds(0, 0, 345, 195);

		// Tags each panel with the bus it lists; the rest of this class treats panel 1 as Bus1 and
		// panel 2 as Bus2.
		markerAndListingPanel1.setOwner("Bus1");
		markerAndListingPanel2.setOwner("Bus2");

		// Runs after disposal, which DISPOSE_ON_CLOSE triggers when the window is closed.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(final WindowEvent e) {
				// Acts only when a model is attached and the application exists; the body just
				// fetches the listing controller.
				if (getListingModel() != null && VNMApp.getApplication() != null) {
					VNMApp.getApplication().getListingController();
				}
			}
		});

	}

	/**
	 * Registers this frame as listener of the listing model and the marker data
	 */
	private void initializeConnections() {
		// Each listener is registered by property name, so processPropertyEvent sees only these
		// names. They must match the strings ListingModel fires, spelling included.
		getListingModel().addPropertyChangeListener("Property Screen Mode", this);
		getListingModel().addPropertyChangeListener("Property Sec Toolbar", this);
		getListingModel().addPropertyChangeListener("Property Marker Readouts", this);
		getListingModel().addPropertyChangeListener("Property Plot Wfm", this);
		// The "Reasults" spelling has to equal the name ListingModel fires, and the branch test in
		// processPropertyEvent uses the same text.
		getListingModel().addPropertyChangeListener("Prop Reasults Ready", this);
		getListingModel().addPropertyChangeListener("Prop Show Bus", this);
		getListingModel().addPropertyChangeListener("Prop Stuff bit", this);
		getListingModel().addPropertyChangeListener("Prop Stuff bit Ref", this);
		getListingModel().addPropertyChangeListener("Property Format", this);
		getListingModel().addPropertyChangeListener("Prop Search Filter option", this);
		getListingModel().addPropertyChangeListener("Prop Active Bus", this);
		getListingModel().addPropertyChangeListener("Prop LW Link Timestamps", this);
		getListingModel().addPropertyChangeListener("Prop Enable Filter", this);
		// The search dialog works on the same model as this frame, so filter changes it makes come
		// back here as model events.
		searchDialog.setListingModel(getListingModel());
		// Registered here, not in the constructor, so maximizing before setListingModel has
		// nothing to react to.
		this.addWindowStateListener(this);

		// property changes to update the graph
		getListingModel().addPropertyChangeListener("Prop Selected Row", this);
		// Both the row selection and scrolling redraw the plot through the same code in
		// processPropertyEvent.
		getListingModel().addPropertyChangeListener("Prop Scroll", this);

		// connection to receive the Marker data changes.
		final MarkerData markerData = getListingModel().getMarkerData();
		// Bus1 uses markers M1, M2, the trigger frame T and the zero reference T0. Bus2 uses M3,
		// M4, T and T0.
		markerData.addPropertyChangeListener("Prop Bus1 M1", this);
		markerData.addPropertyChangeListener("Prop Bus1 M2", this);
		markerData.addPropertyChangeListener("Prop Bus1 T", this);
		markerData.addPropertyChangeListener("Prop Bus1 T0", this);
		markerData.addPropertyChangeListener("Prop Bus2 M3", this);
		markerData.addPropertyChangeListener("Prop Bus2 M4", this);
		markerData.addPropertyChangeListener("Prop Bus2 T", this);
		markerData.addPropertyChangeListener("Prop Bus2 T0", this);

	}

	/**
	 * Rescales the components for an XGA display
	 */
	private void checkXGA() {
		// On VGA displays only the final basePanel offset below applies; no bounds are rescaled.
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
			final DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			// Top-level panels get the plain XGA mapping and a 1.6 size factor. For example,
			// basePanel goes from 630x456 to 1008x729 preferred and maximum.
			mapper.mapBoundsVGAToXGA(basePanel);
			mapVGAToXGAPrefAndMax(basePanel);
			// Toolbar rows get the rescaled mapping and a 1.3 size factor. For example, toolsPanel
			// goes from 630x136 to 819x176, and each 53-pixel row becomes 68.
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(toolsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(primaryToolsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(secToolsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(readoutPanel);
			mapVGAToRescalledXGAPrefAndMax(toolsPanel);
			mapVGAToRescalledXGAPrefAndMax(primaryToolsPanel);
			mapVGAToRescalledXGAPrefAndMax(secToolsPanel);
			mapVGAToRescalledXGAPrefAndMax(readoutPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(syncScopePanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(zeroTimestampPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(putMarkerPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(hideControlsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(searchFilterPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(savePanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(showSensorPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(viewConfigPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(stuffBitPanel);
			mapper.mapBoundsVGAToXGA(listingPanel);
			mapper.mapBoundsVGAToXGA(markerAndListingPanel1);
			mapper.mapBoundsVGAToXGA(markerAndListingPanel2);
			mapper.mapBoundsVGAToXGA(wfmPanel);
			mapVGAToXGAPrefAndMax(listingPanel);
			mapVGAToXGAPrefAndMax(markerAndListingPanel1);
			mapVGAToXGAPrefAndMax(markerAndListingPanel2);
			mapVGAToXGAPrefAndMax(wfmPanel);
			// Buttons and the combo box use the overload that takes explicit bounds, read here
			// from the component's current VGA bounds.
			mapper.mapBoundsVGAToRescalledModifiedXGA(c1Z1Button, c1Z1Button.getX(), c1Z1Button.getY(), c1Z1Button.getWidth(),
					c1Z1Button.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(c2Z2Button, c2Z2Button.getX(), c2Z2Button.getY(), c2Z2Button.getWidth(),
					c2Z2Button.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(m1ZeroTimestampButton, m1ZeroTimestampButton.getX(),
					m1ZeroTimestampButton.getY(), m1ZeroTimestampButton.getWidth(), m1ZeroTimestampButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(m3ZeroTimestampButton, m3ZeroTimestampButton.getX(),
					m3ZeroTimestampButton.getY(), m3ZeroTimestampButton.getWidth(), m3ZeroTimestampButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(m2ZeroTimestampButton, m2ZeroTimestampButton.getX(),
					m2ZeroTimestampButton.getY(), m2ZeroTimestampButton.getWidth(), m2ZeroTimestampButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(trigFrameZeroTimestampButton, trigFrameZeroTimestampButton.getX(),
					trigFrameZeroTimestampButton.getY(), trigFrameZeroTimestampButton.getWidth(),
					trigFrameZeroTimestampButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(m1PutMarkerButton, m1PutMarkerButton.getX(), m1PutMarkerButton.getY(),
					m1PutMarkerButton.getWidth(), m1PutMarkerButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(m2PutMarkerButton, m2PutMarkerButton.getX(), m2PutMarkerButton.getY(),
					m2PutMarkerButton.getWidth(), m2PutMarkerButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(m3PutMarkerButton, m3PutMarkerButton.getX(), m3PutMarkerButton.getY(),
					m3PutMarkerButton.getWidth(), m3PutMarkerButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(m4PutMarkerButton, m4PutMarkerButton.getX(), m4PutMarkerButton.getY(),
					m4PutMarkerButton.getWidth(), m4PutMarkerButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(hideControlsButton, hideControlsButton.getX(), hideControlsButton.getY(),
					hideControlsButton.getWidth(), hideControlsButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(searchButton, searchButton.getX(), searchButton.getY(),
					searchButton.getWidth(), searchButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(filterButton, filterButton.getX(), filterButton.getY(),
					filterButton.getWidth(), filterButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(saveCSVButton, saveCSVButton.getX(), saveCSVButton.getY(),
					saveCSVButton.getWidth(), saveCSVButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(sensorLinkButton, sensorLinkButton.getX(), sensorLinkButton.getY(),
					sensorLinkButton.getWidth(), sensorLinkButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(viewConfigButton, viewConfigButton.getX(), viewConfigButton.getY(),
					viewConfigButton.getWidth(), viewConfigButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(stuffBitButton, stuffBitButton.getX(), stuffBitButton.getY(),
					stuffBitButton.getWidth(), stuffBitButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(stuffBitComboBox, stuffBitComboBox.getX(), stuffBitComboBox.getY(),
					stuffBitComboBox.getWidth(), stuffBitComboBox.getHeight());
			// Readout labels and fields use the single-argument overload, which works from the
			// component itself.
			mapper.mapBoundsVGAToRescalledModifiedXGA(m1Label);
			mapper.mapBoundsVGAToRescalledModifiedXGA(m1ReadOnlyTextField);
			mapper.mapBoundsVGAToRescalledModifiedXGA(m2Label);
			mapper.mapBoundsVGAToRescalledModifiedXGA(m2ReadOnlyTextField);
			mapper.mapBoundsVGAToRescalledModifiedXGA(m3Label);
			mapper.mapBoundsVGAToRescalledModifiedXGA(m3ReadOnlyTextField);
			mapper.mapBoundsVGAToRescalledModifiedXGA(m4Label);
			mapper.mapBoundsVGAToRescalledModifiedXGA(m4ReadOnlyTextField);
			mapper.mapBoundsVGAToRescalledModifiedXGA(deltaTLabel);
			mapper.mapBoundsVGAToRescalledModifiedXGA(deltaTReadOnlyTextField);
			mapper.mapBoundsVGAToRescalledModifiedXGA(deltaTLabel1);
			mapper.mapBoundsVGAToRescalledModifiedXGA(deltaTReadOnlyTextField1);
			mapper.mapBoundsVGAToRescalledModifiedXGA(readoutCloseButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(wfmCloseButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(screenModeButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(screenModeButton1);
			// The search dialog is scaled like a toolbar panel. initConfigureViewDialog does the
			// same for the configure dialog.
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(searchDialog);

		}
		// Captured after scaling, so screen-mode switches restore the XGA size on XGA displays.
		basePanelWidth = basePanel.getWidth();
		basePanelHeight = basePanel.getHeight();
		// Left margin of 4 pixels on XGA and 3 on VGA; the full-screen branch reapplies the same
		// offset.
		final int x = ScopeInfo.getScopeInfo().isXVGADisplay() ? 4 : 3;
		basePanel.setBounds(x, 0, basePanelWidth, basePanelHeight);

	}

	/*
	 * Scales preferred and maximum size by 1.3
	 */
	private void mapVGAToRescalledXGAPrefAndMax(final JComponent comp) {
		// Reads the current preferred size, so calling this twice on one component would compound
		// the scaling.
		final Dimension dim = comp.getPreferredSize();
		final double width = dim.getWidth();
		final double height = dim.getHeight();
		// Truncates toward zero: a height of 53 becomes 68 (68.9), and 30 becomes 39.
		comp.setPreferredSize(new Dimension((int) (width * 1.3), (int) (height * 1.3)));
		comp.setMaximumSize(new Dimension((int) (width * 1.3), (int) (height * 1.3)));
	}

	/*
	 * Scales preferred and maximum size by 1.6
	 */
	private void mapVGAToXGAPrefAndMax(final JComponent comp) {
		// Same pattern as the 1.3 variant, used for the top-level panels.
		final Dimension dim = comp.getPreferredSize();
		final double width = dim.getWidth();
		final double height = dim.getHeight();
		// For example, 220 becomes 352, 100 becomes 160 and 456 becomes 729 (729.6 truncated).
		comp.setPreferredSize(new Dimension((int) (width * 1.6), (int) (height * 1.6)));
		comp.setMaximumSize(new Dimension((int) (width * 1.6), (int) (height * 1.6)));
	}

	/*
	 * Listener for WindowState. 1.updating screen mode for a screen mode as full
	 * screen.
	 */
	@Override
	public void windowStateChanged(final WindowEvent e) {
		// Only a full maximize counts; other window state changes are ignored.
		if (e.getNewState() == Frame.MAXIMIZED_BOTH) {
			if (getListingModel() != null) {

				// Hides the frame and then asks for full-screen mode. The screen-mode branch of
				// processPropertyEvent shows the frame again once the model reports the change.
				VNMApp.getApplication().getListingController().setListingFrameVisible(false);
				getListingModel().setScreenMode("Full Screen");
			}
		}
	}

	/*
	 * to handle the property change listener events
	 */
	@Override
	public synchronized void propertyChange(final PropertyChangeEvent pce) {
		// Synchronized so that concurrent callers hand over events one at a time.
		try {
			if (pce != null) {
				final PropertyChangeEvent thisEvt = pce;
				// Swing components may only be touched on the event thread. Events fired there are
				// handled at once, and events from any other thread are queued with invokeLater.
				if (SwingUtilities.isEventDispatchThread()) {
					processPropertyEvent(thisEvt);
				} else {
					// thisEvt is final so the anonymous Runnable can capture it.
					final Runnable invokeThread = new Runnable() {
						@Override
						public void run() {
							processPropertyEvent(thisEvt);
						}
					};
					SwingUtilities.invokeLater(invokeThread);
					// Offers the processor to other threads, such as the event thread that will
					// run the queued update.
					Thread.yield();
				}
			}
		} catch (final Exception t) {
			// Only failures of direct processing reach this catch; exceptions from a queued
			// Runnable are raised later on the event thread.
			System.out.println(getClass().getName() + ".propertyChange:");
			t.printStackTrace();
		}
	}

	/**
	 * Process the property changes
	 *
	 * @param e
	 */
	final void processPropertyEvent(final PropertyChangeEvent e) {
		// Dispatches on the property name. A name with no branch is ignored, and values are cast
		// to String, Boolean or Integer as each branch expects.
		final String propName = e.getPropertyName();
		// The panel title and arrow show what the button will do next. When the controls are
		// shown, the title reads "Hide Controls" with an up arrow, and the reverse when hidden.
		if (propName.equals("Property Sec Toolbar")) {
			final String newValue = (String) e.getNewValue();

			if (newValue.equals("Show Controls")) {
				hideControlsPanel.setTitle("Hide Controls");
				hideControlsButton.setIcon(UP_ARROW_GRAY_ICON);
				hideControlsButton.setPressedIcon(UP_ARROW_WHITE_ICON);
			} else if (newValue.equals("Hide Controls")) {
				hideControlsPanel.setTitle("Show Controls");
				hideControlsButton.setIcon(DOWN_ARROW_GRAY_ICON);
				hideControlsButton.setPressedIcon(DOWN_ARROW_WHITE_ICON);
			}
			// Rebuilds the layout from the model, whose toolbar value has already changed.
			updateFrame();
		} else if (propName.equals("Property Marker Readouts")) {
			updateFrame();
		} else if (propName.equals("Property Plot Wfm")) {
			updateFrame();
		} else if (propName.equals("Prop Reasults Ready")) {
			updateTableModels();
			updateTimestampFields("Bus1");
			// updates the timestamps of the other bus too if it exists.
			final String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
			int numBuses = 1;
			final String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();
			if (!bus2Type.equals("None") && !bus2Src.equals("None")) {
				numBuses = 2;
			} else {
				numBuses = 1;
			}
			if (numBuses == 2) {
				updateTimestampFields("Bus2");
			}
			// Depends on setListingModel having built the dialog.
			aConfigureViewDialog.updateOnResultReady();

			// setSelected does not fire action events, so resetting these toggles does not run the
			// cursor and zoom handlers.
			c1Z1Button.setSelected(false);
			c2Z2Button.setSelected(false);
		} else if (propName.equals("Property Format")) {
			// The model regenerates its table models for the new format, then the frame rebinds
			// them to the panels and selects the first row.
			getListingModel().updateTableModels();
			updateTableModels();
			getListingModel().setSelectedRow(0);
		} else if (propName.equals("Prop Show Bus")) {
			// "Bus1" shows M1, M2 and the first delta; "Bus2" shows M3, M4 and the second delta;
			// "Both" shows all six. Any other value leaves visibility as it was.
			final String newValue = (String) e.getNewValue();
			// switch bus1 and bus2 marker readouts
			if (newValue.equals("Bus1")) {
				m1Label.setVisible(true);
				m1ReadOnlyTextField.setVisible(true);
				m2Label.setVisible(true);
				m2ReadOnlyTextField.setVisible(true);

				deltaTLabel.setVisible(true);
				deltaTReadOnlyTextField.setVisible(true);

				m3Label.setVisible(false);
				m3ReadOnlyTextField.setVisible(false);

				m4Label.setVisible(false);
				m4ReadOnlyTextField.setVisible(false);

				deltaTLabel1.setVisible(false);
				deltaTReadOnlyTextField1.setVisible(false);

			} else if (newValue.equals("Bus2")) {
				m3Label.setVisible(true);
				m3ReadOnlyTextField.setVisible(true);

				m4Label.setVisible(true);
				m4ReadOnlyTextField.setVisible(true);

				deltaTLabel1.setVisible(true);
				deltaTReadOnlyTextField1.setVisible(true);

				m1Label.setVisible(false);
				m1ReadOnlyTextField.setVisible(false);

				m2Label.setVisible(false);
				m2ReadOnlyTextField.setVisible(false);

				deltaTLabel.setVisible(false);
				deltaTReadOnlyTextField.setVisible(false);

			} else if (newValue.equals("Both")) {
				// setting readouts for both buses.
				m1Label.setVisible(true);
				m1ReadOnlyTextField.setVisible(true);
				m2Label.setVisible(true);
				m2ReadOnlyTextField.setVisible(true);

				deltaTLabel.setVisible(true);
				deltaTReadOnlyTextField.setVisible(true);

				m3Label.setVisible(true);
				m3ReadOnlyTextField.setVisible(true);

				m4Label.setVisible(true);
				m4ReadOnlyTextField.setVisible(true);

				deltaTLabel1.setVisible(true);
				deltaTReadOnlyTextField1.setVisible(true);
			}
			// The layout follows the model's current show-bus value, so panels are rearranged
			// after the readout visibility is set.
			updateFrame();
			updateTables();
			// enable or disable the marker buttons.
			getListingModel().getShowBus();
			// Marker and zero-timestamp buttons are enabled only for the buses on view.
			// m3ZeroTimestampButton is toggled too, although it stays hidden.
			if (newValue.equals("Bus1")) {
				m1ZeroTimestampButton.setEnabled(true);
				m2ZeroTimestampButton.setEnabled(true);
				m3ZeroTimestampButton.setEnabled(false);
				m1PutMarkerButton.setEnabled(true);
				m2PutMarkerButton.setEnabled(true);
				m3PutMarkerButton.setEnabled(false);
				m4PutMarkerButton.setEnabled(false);
			} else if (newValue.equals("Bus2")) {
				m1ZeroTimestampButton.setEnabled(false);
				m2ZeroTimestampButton.setEnabled(false);
				m3ZeroTimestampButton.setEnabled(true);
				m1PutMarkerButton.setEnabled(false);
				m2PutMarkerButton.setEnabled(false);
				m3PutMarkerButton.setEnabled(true);
				m4PutMarkerButton.setEnabled(true);
			} else if (newValue.equals("Both")) {
				m1ZeroTimestampButton.setEnabled(true);
				m2ZeroTimestampButton.setEnabled(true);
				m3ZeroTimestampButton.setEnabled(true);
				m1PutMarkerButton.setEnabled(true);
				m2PutMarkerButton.setEnabled(true);
				m3PutMarkerButton.setEnabled(true);
				m4PutMarkerButton.setEnabled(true);
			}

		} else if (propName.equals("Prop Stuff bit")) {
			// A Boolean value, unboxed here; the button state and its On/Off text are updated
			// together.
			final boolean newValue = (Boolean) e.getNewValue();
			stuffBitButton.setSelected(newValue);
			stuffBitButton.setText(newValue ? "On" : "Off");
			// Turning stuff-bit display on forces half-screen mode, whose event comes back to this
			// method.
			if (newValue) {
				getListingModel().setScreenMode("Half Screen");
			}
			// The reference choice is locked while stuff-bit display is on, and the active-bus
			// branch applies the same rule.
			stuffBitComboBox.setEnabled(!newValue);
		} else if (propName.equals("Prop Stuff bit Ref")) {
			final String newValue = (String) e.getNewValue();
			// Mirrors the model's reference into the combo; selecting it fires the combo's own
			// action handler.
			stuffBitComboBox.setSelectedItem(newValue);
		} else if (propName.equals("Property Screen Mode")) {
			// Full Screen shows controls, readouts and plot, and puts basePanel straight on the
			// content pane. Half Screen hides all three and moves basePanel into the scroll pane.
			final String newValue = (String) e.getNewValue();
			if (newValue.equals("Full Screen")) {
				// update Listing model to mimic full screen
				getListingModel().setSecondaryToolBarControls("Show Controls");
				// Each of these model setters may fire its own event, which re-enters this method
				// on the same thread before the layout below is changed.
				getListingModel().setMarkerReadout("Show Marker Readouts");
				getListingModel().setPlotWfm("Show Plot Wfm");
				// Back to null layout, so basePanel is placed by its saved bounds again.
				getContentPane().setLayout(null);
				// Left offset of 4 on XGA and 3 on VGA, matching the offset applied at the end of
				// checkXGA.
				final int x = ScopeInfo.getScopeInfo().isXVGADisplay() ? 4 : 3;
				basePanel.setBounds(x, 0, basePanelWidth, basePanelHeight);
				// remove the scrollpane.
				getContentPane().remove(scrollPane);

				// With a null layout the CENTER constraint is ignored; basePanel keeps the bounds
				// set above.
				getContentPane().add(basePanel, BorderLayout.CENTER);
				// restoring the control to original state.
				setResizable(false);
			} else if (newValue.equals("Half Screen")) {
				// update Listing model to mimic half mode
				getListingModel().setSecondaryToolBarControls("Hide Controls");
				// Hiding all three optional areas leaves only the primary toolbar and the listing
				// inside the scroll pane.
				getListingModel().setMarkerReadout("Hide Marker Readouts");
				getListingModel().setPlotWfm("Hide Plot Wfm");
				// separated out basepanel from the content pane.
				getContentPane().remove(basePanel);
				// A BorderLayout lets the scroll pane fill the content pane; the frame becomes
				// resizable below.
				getContentPane().setLayout(new BorderLayout());
				// basePanel is narrowed by 18 pixels on VGA or 12 on XGA so it fits inside a
				// viewport as wide as basePanelWidth.
				final int width = ScopeInfo.getScopeInfo().isXVGADisplay() ? 12 : 18;
				basePanel.setBounds(0, 0, basePanelWidth - width, basePanelHeight);
				// Visible height of 230 on VGA and 368 on XGA, which is 230 x 1.6.
				final int height = ScopeInfo.getScopeInfo().isXVGADisplay() ? 368 : 230;
				scrollPane.setBounds(0, 0, basePanelWidth, height);
				getContentPane().add(scrollPane, BorderLayout.CENTER);
				// The viewport has a null layout, so basePanel keeps the bounds set above.
				scrollPane.getViewport().add(basePanel, null);
				setResizable(true);
			}
			// Shows whichever of the two mode buttons switches to the other mode.
			screenModeButton.setVisible(getListingModel().isFullScreenMode());
			screenModeButton1.setVisible(!getListingModel().isFullScreenMode());
			// Reshows the frame, which windowStateChanged hid before requesting full screen.
			VNMApp.getApplication().getListingController().setListingFrameVisible(true);
			updateFrame();
		} else if (propName.equals("Prop Selected Row")) {
			// The value is a row in the visible table. With filtering on, it is mapped to the
			// unfiltered frame index: view row 2 with index array [4, 9, 15] plots frame 15.
			int row = (Integer) e.getNewValue();
			// Only non-negative rows are mapped; -1 means nothing is selected.
			if (getListingModel().isFilterEnabled()) {
				if (row >= 0) {
					row = getListingModel().getSearchFilterControl().getIndexArray1()[row];
				}
			}
			// The bus type decides the plot style: LIN if the active bus is LIN, otherwise CAN.
			// With no row, the plot is left as it was but still repainted.
			if (row >= 0) {
				if (getListingModel().checkBusType(getListingModel().getActiveBus(), "LIN")) {
					framePlotter.drawLINWaveform(getListingModel().getActiveBus(), row);
				} else {
					framePlotter.drawCANWaveform(getListingModel().getActiveBus(), row);
				}
			}
			// repaint the waveform plot
			wfmPanel.repaint();
			// repaint the tables only for case of both buses..
			if (getListingModel().getShowBus().equals("Both") & getListingModel().isLinkTimestamps()) {
				// Linked timestamps over both buses make rows in one table depend on the other, so
				// both tables are repainted; this happens only in "Both" mode with linking on.
				markerAndListingPanel1.repaintTableOnly();
				markerAndListingPanel2.repaintTableOnly();
			}
		} else if (propName.equals("Prop Scroll")) {
			// Scrolling follows the same row mapping and plotting as a selection change.
			int row = (Integer) e.getNewValue();
			if (getListingModel().isFilterEnabled()) {
				if (row >= 0) {
					row = getListingModel().getSearchFilterControl().getIndexArray1()[row];
				}
			}
			// Draws the frame at the mapped row, choosing the LIN or CAN plot by the active bus
			// type.
			if (row >= 0) {
				if (getListingModel().checkBusType(getListingModel().getActiveBus(), "LIN")) {
					framePlotter.drawLINWaveform(getListingModel().getActiveBus(), row);
				} else {
					framePlotter.drawCANWaveform(getListingModel().getActiveBus(), row);
				}
			}
			// repaint the waveform plot
			wfmPanel.repaint();
			// repaint the tables only for case of both buses..
			if (getListingModel().getShowBus().equals("Both") & getListingModel().isLinkTimestamps()) {
				markerAndListingPanel1.repaintTableOnly();
				markerAndListingPanel2.repaintTableOnly();
			}
		} else if (propName.equals("Prop Search Filter option")) {
			// The value is "Search" or "Filter", set by the two toolbar buttons. The dialog is set
			// up for that mode, centered on this frame and has its combo refreshed.
			final String newValue = (String) e.getNewValue();
			searchDialog.updateSpecifics(newValue);
			searchDialog.setLocationRelativeTo(this);
			searchDialog.updateSearchFilterCombo();
			// switching off the filtering if enabled
			if (getListingModel().isFilterEnabled()) {
				// An active filter is switched off and the selection reset to the first row before
				// the dialog opens.
				getListingModel().setFilterEnabled(false);
				getListingModel().setSelectedRow(0);
			}
			// Shows the dialog only after the steps above have prepared it.
			searchDialog.setVisible(true);
		} else if (propName.equals("Prop LW Link Timestamps")) {
			// Only the tables are repainted; the readouts and plot are left alone.
			markerAndListingPanel1.repaintTableOnly();
			markerAndListingPanel2.repaintTableOnly();
		} else if (propName.equals("Prop Bus1 M1") || propName.equals("Prop Bus1 M2") || propName.equals("Prop Bus1 T0")
				|| propName.equals("Prop Bus1 T")) {
			// Bus2 readouts are refreshed too whenever a second bus type is set, because the Bus2
			// path in updateTimestampFields also checks Bus1's T0 marker.
			updateTimestampFields("Bus1");
			final String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
			// Checks only the type here, not the source as the results-ready branch does.
			if (!bus2Type.equals("None")) {
				updateTimestampFields("Bus2");
			}
		} else if (propName.equals("Prop Bus2 M3") || propName.equals("Prop Bus2 M4") || propName.equals("Prop Bus2 T0")
				|| propName.equals("Prop Bus2 T")) {
			// Bus2 marker changes refresh only the Bus2 readouts.
			updateTimestampFields("Bus2");
		} else if (propName.equals("Prop Active Bus")) {
			// property change for the active bus changed.
			final String newValue = (String) e.getNewValue();
			// Bus types are matched case-insensitively by prefix, so any type starting with "CAN"
			// or "LIN" in any case qualifies. Other types change nothing.
			String busType = "";
			if (newValue.equals("Bus1")) {
				busType = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
				// Bus1 on CAN enables the stuff-bit and sensor panels; the reference combo stays
				// locked while stuff-bit display is on.
				if (busType.toUpperCase().startsWith("CAN")) {
					// enable stuffBit
					stuffBitPanel.setEnabled(true);
					// The same lock rule as the stuff-bit branch: the combo is editable only while
					// stuff-bit display is off.
					stuffBitComboBox.setEnabled(!getListingModel().isEnableStuffBit());
					// enable sensor link button
					showSensorPanel.setEnabled(true);
					// The sensor link button is enabled only when a sensor source other than
					// "None" exists in the results.
					sensorLinkButton.setEnabled(!getListingModel().getCanNodeSensorSourceOnResults().equals("None"));
				} else if (busType.toUpperCase().startsWith("LIN")) {
					// disable stuffBit
					stuffBitPanel.setEnabled(false);
					// disable sensor link button
					showSensorPanel.setEnabled(false);
				}
			} else if (newValue.equals("Bus2")) {
				busType = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
				// Bus2 on CAN enables the stuff-bit and sensor panels, but the sensor link button
				// is disabled below whatever the type.
				if (busType.toUpperCase().startsWith("CAN")) {
					// enable stuffbit
					stuffBitPanel.setEnabled(true);
					stuffBitComboBox.setEnabled(!getListingModel().isEnableStuffBit());
					showSensorPanel.setEnabled(true);
				} else if (busType.toUpperCase().startsWith("LIN")) {
					// disable stuffBit
					stuffBitPanel.setEnabled(false);
					showSensorPanel.setEnabled(false);
				}
				// Runs for every Bus2 type, after the CAN or LIN branch.
				sensorLinkButton.setEnabled(false);
			}

		} else if (propName.equals("Prop Enable Filter")) {
			// to update the headings based on the search filter control
			markerAndListingPanel1.setHeading(getListingModel().getBus1Heading());
			// Headings come from the model, which reflects whether filtering is enabled for each
			// bus.
			markerAndListingPanel2.setHeading(getListingModel().getBus2Heading());
		}
	}

	/*
	 * To update the look of the frame....basically to restore with stored model
	 */
	private void updateFrame() {
		// Rebuilds the whole layout from the model's three layout strings and its show-bus value,
		// removing and re-adding children rather than toggling visibility.
		final String secTools = getListingModel().getSecondaryToolBarControls();
		final String readouts = getListingModel().getMarkerReadout();
		final String plotWfm = getListingModel().getPlotWfm();
		// The primary row is always in NORTH. The secondary row and readouts share the CENTER and
		// SOUTH slots, depending on which of them are shown.
		toolsPanel.removeAll();
		toolsPanel.add(primaryToolsPanel, BorderLayout.NORTH);

		// Tools height is the sum of the shown rows' maximum heights: on VGA, 53 alone, 83 with
		// readouts, 106 with controls, 136 with both.
		int toolsPanelHeight = (int) primaryToolsPanel.getMaximumSize().getHeight();
		if (secTools.equals("Show Controls")) {
			toolsPanelHeight += (int) secToolsPanel.getMaximumSize().getHeight();
			// Controls take CENTER when readouts are also shown, otherwise SOUTH.
			toolsPanel.add(secToolsPanel, readouts.equals("Show Marker Readouts") ? BorderLayout.CENTER : BorderLayout.SOUTH);
		}

		// Readouts take SOUTH when controls are shown, otherwise CENTER.
		if (readouts.equals("Show Marker Readouts")) {
			toolsPanelHeight += (int) readoutPanel.getMaximumSize().getHeight();
			toolsPanel.add(readoutPanel, secTools.equals("Show Controls") ? BorderLayout.SOUTH : BorderLayout.CENTER);
		}
		// Sets both the size and the preferred size, because the parent BorderLayout sizes the
		// NORTH slot from the preferred height.
		toolsPanel.setSize(new Dimension(toolsPanel.getWidth(), toolsPanelHeight));
		toolsPanel.setPreferredSize(new Dimension(toolsPanel.getWidth(), toolsPanelHeight));
		toolsPanel.validate();

		// basePanel is emptied and refilled, so every call leaves the same arrangement for the
		// same model state.
		basePanel.removeAll();
		basePanel.add(toolsPanel, BorderLayout.NORTH);

		// The listing gets whatever height the tools and plot leave.
		int totalHeight = (int) basePanel.getMaximumSize().getHeight();
		final int wfmPanelHeight = (int) wfmPanel.getMaximumSize().getHeight();
		final boolean isPlotWfm = plotWfm.equals("Show Plot Wfm");

		// On VGA with everything shown, 456 - (136 + 100) = 220. In half screen, 456 - 53 = 403.
		// On XGA with everything shown, 729 - (175 + 160) = 394.
		final int listingPanelHeight = totalHeight - (toolsPanelHeight + (isPlotWfm ? wfmPanelHeight : 0));

		listingPanel.removeAll();

		// "Bus1" or "Bus2" gives one panel the full width; "Both" splits the width in half. Any
		// other value leaves the listing panel empty.
		final String buses = getListingModel().getShowBus();
		// One bus gets the CENTER slot and the full listing width.
		if (buses.equals("Bus1")) {
			listingPanel.add(markerAndListingPanel1, BorderLayout.CENTER);
			markerAndListingPanel1.setSize(new Dimension(listingPanel.getWidth(), listingPanelHeight));
			markerAndListingPanel1.setPreferredSize(new Dimension(listingPanel.getWidth(), listingPanelHeight));
		} else if (buses.equals("Bus2")) {
			listingPanel.add(markerAndListingPanel2, BorderLayout.CENTER);
			markerAndListingPanel2.setSize(new Dimension(listingPanel.getWidth(), listingPanelHeight));
			markerAndListingPanel2.setPreferredSize(new Dimension(listingPanel.getWidth(), listingPanelHeight));
		} else if (buses.equals("Both")) {
			listingPanel.add(markerAndListingPanel1, BorderLayout.WEST);
			listingPanel.add(markerAndListingPanel2, BorderLayout.EAST);
			// Integer halving: a width of 630 gives 315 per panel, and an odd width loses one
			// pixel.
			markerAndListingPanel1.setSize(new Dimension(listingPanel.getWidth() / 2, listingPanelHeight));
			markerAndListingPanel1.setPreferredSize(new Dimension(listingPanel.getWidth() / 2, listingPanelHeight));
			markerAndListingPanel2.setSize(new Dimension(listingPanel.getWidth() / 2, listingPanelHeight));
			markerAndListingPanel2.setPreferredSize(new Dimension(listingPanel.getWidth() / 2, listingPanelHeight));
		}

		// Uses the panel's current width, so only the height follows the model.
		listingPanel.setSize(new Dimension(listingPanel.getWidth(), listingPanelHeight));
		listingPanel.setPreferredSize(new Dimension(listingPanel.getWidth(), listingPanelHeight));

		// The plot is added only when shown, and then keeps its maximum height.
		if (isPlotWfm) {
			basePanel.add(wfmPanel, BorderLayout.SOUTH);
			wfmPanel.setSize(new Dimension(wfmPanel.getWidth(), wfmPanelHeight));
			wfmPanel.setPreferredSize(new Dimension(wfmPanel.getWidth(), wfmPanelHeight));
			wfmPanel.validate();
		}
		// Without the plot, the listing takes the SOUTH slot instead of CENTER.
		basePanel.add(listingPanel, isPlotWfm ? BorderLayout.CENTER : BorderLayout.SOUTH);
		listingPanel.validate();

		basePanel.validate();

		// Reapplies the current look and feel to every component under basePanel after the
		// rebuild.
		SwingUtilities.updateComponentTreeUI(basePanel);
	}

	/**
	 * @param listingModel
	 */
	public void setListingModel(final ListingModel listingModel) {
		// Order matters: both panels get the model first, the configure dialog is built from it,
		// and only then are the listeners registered.
		this.listingModel = listingModel;
		markerAndListingPanel1.setListingModel(listingModel);
		markerAndListingPanel2.setListingModel(listingModel);
		// Builds a new configure dialog on each call, replacing any earlier one.
		initConfigureViewDialog();
		// Registers this frame with the model and its marker data; events fired before this point
		// are not seen.
		initializeConnections();
	}

	/**
	 * Initialises the ConfigureViewDialog.
	 */
	private void initConfigureViewDialog() {
		// VGA bounds of 335x275, rescaled like a toolbar panel on XGA displays.
		aConfigureViewDialog = new ConfigureViewDialog();
		aConfigureViewDialog.setListingModel(getListingModel());
		aConfigureViewDialog.setBounds(0, 0, 335, 275);
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
			final DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aConfigureViewDialog);
		}
	}

	/**
	 * Returns the ListingModel
	 *
	 * @return
	 */
	private ListingModel getListingModel() {
		// Returns null until setListingModel has run.
		return listingModel;
	}

	/**
	 * to show hide the main secondary toolbar
	 *
	 * @param e
	 */
	void hideControlsButton_actionPerformed(final ActionEvent e) {
		// Any value other than "Show Controls" switches to "Show Controls". The frame reacts
		// through the Sec Toolbar event rather than changing the layout here.
		getListingModel().setSecondaryToolBarControls(
				getListingModel().getSecondaryToolBarControls().equals("Show Controls") ? "Hide Controls" : "Show Controls");
	}

	/**
	 * to hide the marker read -outs on close
	 *
	 * @param e
	 */
	void readoutCloseButton_actionPerformed(final ActionEvent e) {
		// Only hides the readouts. Full-screen mode sets them back to shown.
		getListingModel().setMarkerReadout("Hide Marker Readouts");
	}

	/**
	 * to hide the waveform display area on close.
	 *
	 * @param e
	 */
	void wfmCloseButton_actionPerformed(final ActionEvent e) {
		// Only hides the plot. Full-screen mode sets it back to shown.
		getListingModel().setPlotWfm("Hide Plot Wfm");
	}

	/**
	 * on pressing the M1 button
	 *
	 * @param e
	 */
	void m1ZeroTimestampButton_actionPerformed(final ActionEvent e) {
		// Records the old zero row on the Bus1 panel before moving Bus1's T0 to the M1 row. The
		// readouts refresh when the frame receives the Prop Bus1 T0 event.
		markerAndListingPanel1.setOldSelectedRow(getListingModel().getMarkerData().getBus1T0());
		getListingModel().getMarkerData().setBus1T0(getListingModel().getMarkerData().getBus1M1());
	}

	/**
	 * on pressing the M2 button
	 *
	 * @param e
	 */
	void m2ZeroTimestampButton_actionPerformed(final ActionEvent e) {
		// Same as the M1 case, but the zero reference moves to the M2 row.
		markerAndListingPanel1.setOldSelectedRow(getListingModel().getMarkerData().getBus1T0());
		getListingModel().getMarkerData().setBus1T0(getListingModel().getMarkerData().getBus1M2());
	}

	/**
	 * on completion of the measurement and decoding
	 */
	private void updateTableModels() {
		// Binds each bus panel to the CAN or LIN table model and decoder for its bus type, then
		// refreshes the tables.
		final String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
		final String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
		// Looks up the shared decoding measurement by name and casts it to DecodingAlgorithm.
		final DecodingAlgorithm decodingAlgo = (DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("CANLINDecoding");
		getListingModel().getShowBus();
		int numBuses = 1;
		final String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();
		// The second bus counts only when both its type and its source differ from "None".
		if (!bus2Type.equals("None") && !bus2Src.equals("None")) {
			numBuses = 2;
		} else {
			numBuses = 1;
		}
		// With one bus only panel 1 is rebound; panel 2 keeps whatever model it had.
		if (numBuses == 1) {
			markerAndListingPanel1.setHeading(getListingModel().getBus1Heading());
			if (bus1Type.toUpperCase().startsWith("CAN")) {
				markerAndListingPanel1.setTableModel(getListingModel().getCanTableModel1(), decodingAlgo.getCanDecoder("Bus1"));
			} else if (bus1Type.toUpperCase().startsWith("LIN")) {
				markerAndListingPanel1.setTableModel(getListingModel().getLinTableModel1(), decodingAlgo.getLinDecoder("Bus1"));
			}
		} else if (numBuses == 2) {
			// With two buses both headings are set, and each panel's model is chosen by its own
			// bus type.
			markerAndListingPanel1.setHeading(getListingModel().getBus1Heading());
			markerAndListingPanel2.setHeading(getListingModel().getBus2Heading());
			if (bus1Type.toUpperCase().startsWith("CAN")) {
				markerAndListingPanel1.setTableModel(getListingModel().getCanTableModel1(), decodingAlgo.getCanDecoder("Bus1"));
			} else if (bus1Type.toUpperCase().startsWith("LIN")) {
				markerAndListingPanel1.setTableModel(getListingModel().getLinTableModel1(), decodingAlgo.getLinDecoder("Bus1"));
			}
			if (bus2Type.toUpperCase().startsWith("CAN")) {
				markerAndListingPanel2.setTableModel(getListingModel().getCanTableModel2(), decodingAlgo.getCanDecoder("Bus2"));
			} else if (bus2Type.toUpperCase().startsWith("LIN")) {
				markerAndListingPanel2.setTableModel(getListingModel().getLinTableModel2(), decodingAlgo.getLinDecoder("Bus2"));
			}
		}
		// Refreshes the tables after rebinding, and also after the single-bus branch.
		updateTables();
	}

	/**
	 * To set the values of the timestamps and deltaT on initial run and when the M1
	 * and M2 is clicked by the user
	 *
	 */
	private void updateTimestampFields(final String bus) {
		// Fills the readouts for one bus from marker rows in MarkerData and frame timestamps from
		// the decoder, writing "--" when the markers are not usable.
		final String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
		final String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
		int numBuses = 1;
		final String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();
		// Same bus-count rule as updateTableModels.
		if (!bus2Type.equals("None") && !bus2Src.equals("None")) {
			numBuses = 2;
		} else {
			numBuses = 1;
		}
		// Fills the instance scale fields; the formatting below uses the local horScale and
		// horOffset read from the chosen bus's waveform.
		initTimeStampFormat();
		double horScale, horOffset;
		// "Bus1" reads waveform 1; any other value reads waveform 2.
		if (bus.equals("Bus1")) {
			final StaticAllocatedShortWaveform wfm1 = VNMApp.getApplication().getWfmController().getWfm1();
			horScale = wfm1.getHorizontalScale();
			horOffset = wfm1.getHorizontalOffset();
		} else {
			final StaticAllocatedShortWaveform wfm2 = VNMApp.getApplication().getWfmController().getWfm2();
			horScale = wfm2.getHorizontalScale();
			horOffset = wfm2.getHorizontalOffset();
		}
		// With a single bus only the Bus1 branches run and only the M1, M2 and first delta fields
		// are written, whatever bus was passed.
		if (numBuses == 1) {
			if (bus1Type.toUpperCase().startsWith("CAN")) {
				// Looks up "CANDecoding" for the Bus1 decoder. The LIN branch below uses
				// "LINDecoding".
				final CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
						.getMeasurement("CANDecoding")).getCanDecoder("Bus1");
				final DecodingDataStructure decodingData = decoder.getDecodedData();
				// -1 means not yet valid. These stay -1, and the readouts show "--", unless T0, M1
				// and M2 are all non-negative.
				int trigOffset = -1;
				int m1Row = -1;
				int m2Row = -1;
				if (getListingModel().getMarkerData().getBus1T0() >= 0 &&
						getListingModel().getMarkerData().getBus1M1() >= 0 && getListingModel().getMarkerData().getBus1M2() >= 0) {
					// With Bus1 filtering on, the stored marker rows are visible-table rows,
					// mapped to frame indexes through the Bus1 index array.
					if (getListingModel().isFilterEnabledBus1()) {
						final int[] indexArray = getListingModel().getSearchFilterControl().getIndexArray("Bus1");
						trigOffset = decodingData.getTimeStamp(indexArray[getListingModel().getMarkerData().getBus1T0()]);
						m1Row = indexArray[getListingModel().getMarkerData().getBus1M1()];
						m2Row = indexArray[getListingModel().getMarkerData().getBus1M2()];
					} else {
						trigOffset = decodingData.getTimeStamp(getListingModel().getMarkerData().getBus1T0());
						m1Row = getListingModel().getMarkerData().getBus1M1();
						m2Row = getListingModel().getMarkerData().getBus1M2();
					}
				}
				// Rows are accepted up to and including the frame count, and T0's timestamp must
				// be non-negative.
				final int frames = decodingData.getNumFrames();
				if (m1Row >= 0 && m2Row >= 0 && m1Row <= frames && m2Row <= frames && trigOffset >= 0) {
					final int m1 = decodingData.getTimeStamp(m1Row);
					final int m2 = decodingData.getTimeStamp(m2Row);
					// T0's timestamp serves as the zero reference, so each readout is that
					// marker's time relative to the T0 frame.
					m1ReadOnlyTextField.setText(getListingModel().getFormattedTimeStamp(m1, horScale, horOffset, trigOffset, bus));
					// Returns the number behind the string formatted just above, so each read must
					// follow its own format call.
					double m1Val = getListingModel().getFormattedTimeStampDouble();
					m2ReadOnlyTextField.setText(getListingModel().getFormattedTimeStamp(m2, horScale, horOffset, trigOffset, bus));
					double m2Val = getListingModel().getFormattedTimeStampDouble();
					// Delta T is the absolute difference: markers at 0.0015 and 0.0005 give 0.001,
					// shown in scientific format with "s" appended.
					final double delta = Math.abs(m1Val - m2Val);
					deltaTReadOnlyTextField.setText(
							getListingModel().validateUIString(
									VNMApp.getApplication().getNumberToScientificFormatterFormatter().stringForValue(delta)) + "s");
				} else {
					// Any missing marker, an out-of-range row or a negative reference clears all
					// three Bus1 readouts together.
					m1ReadOnlyTextField.setText("--");
					m2ReadOnlyTextField.setText("--");
					deltaTReadOnlyTextField.setText("--");
				}
			} else if (bus1Type.toUpperCase().startsWith("LIN")) {
				// LIN path for a single bus: the same marker mapping and formatting as CAN, with
				// the LIN decoder.
				final LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
						.getMeasurement("LINDecoding")).getLinDecoder("Bus1");
				final DecodingDataStructure decodingData = decoder.getDecodedData();
				int trigOffset = -1;
				int m1Row = -1;
				int m2Row = -1;
				if (getListingModel().getMarkerData().getBus1T0() >= 0 &&
						getListingModel().getMarkerData().getBus1M1() >= 0 && getListingModel().getMarkerData().getBus1M2() >= 0) {
					if (getListingModel().isFilterEnabledBus1()) {
						final int[] indexArray = getListingModel().getSearchFilterControl().getIndexArray("Bus1");
						trigOffset = decodingData.getTimeStamp(indexArray[getListingModel().getMarkerData().getBus1T0()]);
						m1Row = indexArray[getListingModel().getMarkerData().getBus1M1()];
						m2Row = indexArray[getListingModel().getMarkerData().getBus1M2()];
					} else {
						trigOffset = decodingData.getTimeStamp(getListingModel().getMarkerData().getBus1T0());
						m1Row = getListingModel().getMarkerData().getBus1M1();
						m2Row = getListingModel().getMarkerData().getBus1M2();
					}
				}
				final int frames = decodingData.getNumFrames();
				if (m1Row >= 0 && m2Row >= 0 && m1Row <= frames && m2Row <= frames && trigOffset >= 0) {
					final int m1 = decodingData.getTimeStamp(m1Row);
					final int m2 = decodingData.getTimeStamp(m2Row);
					m1ReadOnlyTextField.setText(getListingModel().getFormattedTimeStamp(m1, horScale, horOffset, trigOffset, bus));
					double m1Val = getListingModel().getFormattedTimeStampDouble();
					m2ReadOnlyTextField.setText(getListingModel().getFormattedTimeStamp(m2, horScale, horOffset, trigOffset, bus));
					double m2Val = getListingModel().getFormattedTimeStampDouble();
					final double delta = Math.abs(m1Val - m2Val);
					deltaTReadOnlyTextField.setText(
							getListingModel().validateUIString(
									VNMApp.getApplication().getNumberToScientificFormatterFormatter().stringForValue(delta)) + "s");
				} else {
					m1ReadOnlyTextField.setText("--");
					m2ReadOnlyTextField.setText("--");
					deltaTReadOnlyTextField.setText("--");
				}
			}
		} else if (numBuses == 2) {
			// With two buses the argument decides which readouts are updated, and each bus's type
			// picks its decoder.
			if (bus.equals("Bus1")) {
				if (bus1Type.toUpperCase().startsWith("CAN")) {
					final CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
							.getMeasurement("CANDecoding")).getCanDecoder("Bus1");
					final DecodingDataStructure decodingData = decoder.getDecodedData();
					int trigOffset = -1;
					int m1Row = -1;
					int m2Row = -1;
					if (getListingModel().getMarkerData().getBus1T0() >= 0 &&
							getListingModel().getMarkerData().getBus1M1() >= 0 && getListingModel().getMarkerData().getBus1M2() >= 0) {
						if (getListingModel().isFilterEnabledBus1()) {
							final int[] indexArray = getListingModel().getSearchFilterControl().getIndexArray("Bus1");
							trigOffset = decodingData.getTimeStamp(indexArray[getListingModel().getMarkerData().getBus1T0()]);
							m1Row = indexArray[getListingModel().getMarkerData().getBus1M1()];
							m2Row = indexArray[getListingModel().getMarkerData().getBus1M2()];
						} else {
							trigOffset = decodingData.getTimeStamp(getListingModel().getMarkerData().getBus1T0());
							m1Row = getListingModel().getMarkerData().getBus1M1();
							m2Row = getListingModel().getMarkerData().getBus1M2();
						}
					}
					final int frames = decodingData.getNumFrames();
					if (m1Row >= 0 && m2Row >= 0 && m1Row <= frames && m2Row <= frames && trigOffset >= 0) {
						final int m1 = decodingData.getTimeStamp(m1Row);
						final int m2 = decodingData.getTimeStamp(m2Row);
						m1ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m1, horScale, horOffset, trigOffset, bus));
						double m1Val = getListingModel().getFormattedTimeStampDouble();
						m2ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m2, horScale, horOffset, trigOffset, bus));
						double m2Val = getListingModel().getFormattedTimeStampDouble();
						final double delta = Math.abs(m1Val - m2Val);
						deltaTReadOnlyTextField.setText(getListingModel().validateUIString(
								VNMApp.getApplication().getNumberToScientificFormatterFormatter().stringForValue(delta)) + "s");
					} else {
						m1ReadOnlyTextField.setText("--");
						m2ReadOnlyTextField.setText("--");
						deltaTReadOnlyTextField.setText("--");
					}
				} else if (bus1Type.toUpperCase().startsWith("LIN")) {
					final LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
							.getMeasurement("LINDecoding")).getLinDecoder("Bus1");
					final DecodingDataStructure decodingData = decoder.getDecodedData();
					int trigOffset = -1;
					int m1Row = -1;
					int m2Row = -1;
					if (getListingModel().getMarkerData().getBus1T0() >= 0 &&
							getListingModel().getMarkerData().getBus1M1() >= 0 && getListingModel().getMarkerData().getBus1M2() >= 0) {
						if (getListingModel().isFilterEnabledBus1()) {
							final int[] indexArray = getListingModel().getSearchFilterControl().getIndexArray("Bus1");
							trigOffset = decodingData.getTimeStamp(indexArray[getListingModel().getMarkerData().getBus1T0()]);
							m1Row = indexArray[getListingModel().getMarkerData().getBus1M1()];
							m2Row = indexArray[getListingModel().getMarkerData().getBus1M2()];
						} else {
							trigOffset = decodingData.getTimeStamp(getListingModel().getMarkerData().getBus1T0());
							m1Row = getListingModel().getMarkerData().getBus1M1();
							m2Row = getListingModel().getMarkerData().getBus1M2();
						}
					}
					final int frames = decodingData.getNumFrames();
					if (m1Row >= 0 && m2Row >= 0 && m1Row <= frames && m2Row <= frames && trigOffset >= 0) {
						final int m1 = decodingData.getTimeStamp(m1Row);
						final int m2 = decodingData.getTimeStamp(m2Row);
						m1ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m1, horScale, horOffset, trigOffset, bus));
						double m1Val = getListingModel().getFormattedTimeStampDouble();
						m2ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m2, horScale, horOffset, trigOffset, bus));
						double m2Val = getListingModel().getFormattedTimeStampDouble();
						final double delta = Math.abs(m1Val - m2Val);
						deltaTReadOnlyTextField.setText(getListingModel().validateUIString(
								VNMApp.getApplication().getNumberToScientificFormatterFormatter().stringForValue(delta)) + "s");
					} else {
						m1ReadOnlyTextField.setText("--");
						m2ReadOnlyTextField.setText("--");
						deltaTReadOnlyTextField.setText("--");
					}
				}
			} else if (bus.equals("Bus2")) {
				// Bus2 readouts: M3, M4 and the second delta field, using waveform 2's scale and
				// offset.
				if (bus2Type.toUpperCase().startsWith("CAN")) {
					final CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
							.getMeasurement("CANDecoding")).getCanDecoder("Bus2");
					final DecodingDataStructure decodingData = decoder.getDecodedData();
					// Bus2 uses a fixed zero reference of 0 instead of a T0 frame timestamp, so
					// the trigOffset test below always passes.
					int trigOffset = 0;
					int m3Row = -1;
					int m4Row = -1;
					// The guard tests Bus1's T0 together with Bus2's M3 and M4, and Bus2 filtering
					// maps the rows through the Bus2 index array.
					if (getListingModel().getMarkerData().getBus1T0() >= 0 &&
							getListingModel().getMarkerData().getBus2M3() >= 0 && getListingModel().getMarkerData().getBus2M4() >= 0) {
						if (getListingModel().isFilterEnabledBus2()) {
							final int[] indexArray = getListingModel().getSearchFilterControl().getIndexArray("Bus2");
							m3Row = indexArray[getListingModel().getMarkerData().getBus2M3()];
							m4Row = indexArray[getListingModel().getMarkerData().getBus2M4()];
						} else {
							m3Row = getListingModel().getMarkerData().getBus2M3();
							m4Row = getListingModel().getMarkerData().getBus2M4();
						}
					}
					final int frames = decodingData.getNumFrames();
					// Same inclusive row bounds as Bus1, checked against the Bus2 decoder's frame
					// count.
					if (m3Row >= 0 && m4Row >= 0 && m3Row <= frames && m4Row <= frames && trigOffset >= 0) {
						final int m3 = decodingData.getTimeStamp(m3Row);
						final int m4 = decodingData.getTimeStamp(m4Row);
						m3ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m3, horScale, horOffset, trigOffset, bus));
						double m1Val = getListingModel().getFormattedTimeStampDouble();
						m4ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m4, horScale, horOffset, trigOffset, bus));
						double m2Val = getListingModel().getFormattedTimeStampDouble();
						final double delta = Math.abs(m1Val - m2Val);
						// The second delta field holds the absolute M3 to M4 difference, formatted
						// as for Bus1.
						deltaTReadOnlyTextField1.setText(getListingModel().validateUIString(
								VNMApp.getApplication().getNumberToScientificFormatterFormatter().stringForValue(delta)) + "s");
					} else {
						m3ReadOnlyTextField.setText("--");
						m4ReadOnlyTextField.setText("--");
						deltaTReadOnlyTextField1.setText("--");
					}
				} else if (bus2Type.toUpperCase().startsWith("LIN")) {
					final LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
							.getMeasurement("LINDecoding")).getLinDecoder("Bus2");
					final DecodingDataStructure decodingData = decoder.getDecodedData();
					int trigOffset = 0;
					int m3Row = -1;
					int m4Row = -1;
					if (getListingModel().getMarkerData().getBus1T0() >= 0 &&
							getListingModel().getMarkerData().getBus2M3() >= 0 && getListingModel().getMarkerData().getBus2M4() >= 0) {
						if (getListingModel().isFilterEnabledBus2()) {
							final int[] indexArray = getListingModel().getSearchFilterControl().getIndexArray("Bus2");
							m3Row = indexArray[getListingModel().getMarkerData().getBus2M3()];
							m4Row = indexArray[getListingModel().getMarkerData().getBus2M4()];
						} else {
							m3Row = getListingModel().getMarkerData().getBus2M3();
							m4Row = getListingModel().getMarkerData().getBus2M4();
						}
					}
					final int frames = decodingData.getNumFrames();
					if (m3Row >= 0 && m4Row >= 0 && m3Row <= frames && m4Row <= frames && trigOffset >= 0) {
						final int m3 = decodingData.getTimeStamp(m3Row);
						final int m4 = decodingData.getTimeStamp(m4Row);
						m3ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m3, horScale, horOffset, trigOffset, bus));
						double m1Val = getListingModel().getFormattedTimeStampDouble();
						m4ReadOnlyTextField
								.setText(getListingModel().getFormattedTimeStamp(m4, horScale, horOffset, trigOffset, bus));
						double m2Val = getListingModel().getFormattedTimeStampDouble();
						final double delta = Math.abs(m1Val - m2Val);
						deltaTReadOnlyTextField1.setText(getListingModel().validateUIString(
								VNMApp.getApplication().getNumberToScientificFormatterFormatter().stringForValue(delta)) + "s");
					} else {
						m3ReadOnlyTextField.setText("--");
						m4ReadOnlyTextField.setText("--");
						deltaTReadOnlyTextField1.setText("--");
					}
				}
			}
		}
	}

	/**
	 * on pressing the configureButton
	 *
	 * @param e
	 */
	void viewConfigButton_actionPerformed(final ActionEvent e) {
		// option 0 on launching: the view that Cancel or closing the dialog restores
		getListingModel().setConfigureViewOption(0);
		// call csh
		final ContextSensitiveHelpLauncher contextSensitiveHelpLauncher = VNMApp.getApplication()
				.getContextSensitiveHelpLauncher();
		// Sets the context-sensitive help type for the configure view before the dialog opens.
		contextSensitiveHelpLauncher.setCshType("Show LW ViewConfigure CSH");
		// Centers the dialog on this frame.
		aConfigureViewDialog.setLocationRelativeTo(this);
		// Shows the dialog on a later pass of the event queue, after this handler has returned.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				aConfigureViewDialog.setVisible(true);
			}

		});

	}

	/**
	 * on pressing the stuffbitbutton
	 *
	 * @param e
	 */
	void stuffBitButton_actionPerformed(final ActionEvent e) {
		// The wait cursor is shown only when turning stuff-bit display on.
		if (stuffBitButton.isSelected()) {
			setCursor(GeneralConstants.WAIT_CURSOR);
		}
		// The model change fires the Prop Stuff bit event, which may switch to half screen and
		// lock the reference combo.
		getListingModel().setEnableStuffBit(stuffBitButton.isSelected());
		// Resets the cursor in both cases, after the model call returns.
		setCursor(GeneralConstants.DEFAULT_CURSOR);
	}

	/**
	 * to set the stuff bit reference
	 *
	 * @param e
	 */
	void stuffBitComboBox_actionPerformed(final ActionEvent e) {

		// linked stuffbit wfm with the ref
		final Object source = stuffBitComboBox.getSelectedItem();
		// Ignores an empty selection.
		if ((source != null)) {
			// Goes through the application's listing controller rather than this frame's model
			// field, and does nothing if no controller exists yet. This matters because initialize
			// already selects an item.
			if (VNMApp.getApplication().getListingController() != null) {
				VNMApp.getApplication().getListingController().getListingModel().setStuffBitRef((String) source);
			}
		}
	}

	/*
	 * When the Button is pressed , place the cursor in the scope and link to
	 * selected row
	 */
	void c1Z1Button_actionPerformed(final ActionEvent e) {
		// Selected: place cursor 1 and zoom 1 on the scope at the selected row. Deselected: switch
		// zoom 1 off.
		if (c1Z1Button.isSelected()) {
			getListingModel().placeCursorZoomOnScope("CURSOR1", "ZOOM1");
		} else {
			// The false argument is passed unchanged to the model.
			getListingModel().switchOffCursor("ZOOM1", false);
		}
	}

	/*
	 * When the Button is pressed , place the cursor in the scope and link to
	 * selected row
	 */
	void c2Z2Button_actionPerformed(final ActionEvent e) {
		// Same as the Zoom1 toggle, using cursor 2 and zoom 2.
		if (c2Z2Button.isSelected()) {
			getListingModel().placeCursorZoomOnScope("CURSOR2", "ZOOM2");
		} else {
			getListingModel().switchOffCursor("ZOOM2", false);
		}
	}

	/*
	 * When the show Sensor button is pressed from the listingWindow
	 */
	void sensorLinkButton_actionPerformed(final ActionEvent e) {
		// The model shows the sensor waveform; the active-bus branch enables this button only for
		// Bus1 CAN with a sensor source.
		getListingModel().showSensorWfm();
	}

	/*
	 * When the search button is pressed from the listingWindow
	 */
	void searchButton_actionPerformed(final ActionEvent e) {
		// to open up search dialog for the current active bus
		getListingModel().setSearchFilterOption("Search");
	}

	/*
	 * When the filter button is pressed from the listingWindow
	 */
	void filterButton_actionPerformed(final ActionEvent e) {
		// to open up filter dialog for the current active bus
		getListingModel().setSearchFilterOption("Filter");
	}

	/**
	 * to place the marker on the selected row
	 *
	 * @param e
	 */
	void m1Button_actionPerformed(final ActionEvent e) {
		// Acts only while Bus1 is active; M1 and M2 belong to Bus1.
		if (getListingModel().getActiveBus().equals("Bus1")) {
			final int row = getListingModel().getSelectedRow();
			// The old M1 row is recorded even when nothing is selected.
			markerAndListingPanel1.setOldSelectedRow(getListingModel().getMarkerData().getBus1M1());
			// Only a selected row moves the marker; -1 leaves M1 where it was.
			if (row > -1) {
				getListingModel().getMarkerData().setBus1M1(row);
			}
		}
	}

	/**
	 * to place the m2 marker on the selected row
	 *
	 * @param e
	 */
	void m2Button_actionPerformed(final ActionEvent e) {
		// Same as M1, but for Bus1's M2 marker.
		if (getListingModel().getActiveBus().equals("Bus1")) {
			final int row = getListingModel().getSelectedRow();
			markerAndListingPanel1.setOldSelectedRow(getListingModel().getMarkerData().getBus1M2());
			if (row > -1) {
				getListingModel().getMarkerData().setBus1M2(row);
			}
		}
	}

	/**
	 * to place the m3 marker on the selected row
	 *
	 * @param e
	 */
	void m3Button_actionPerformed(final ActionEvent e) {
		// Acts only while Bus2 is active; M3 and M4 belong to Bus2, recorded on the Bus2 panel.
		if (getListingModel().getActiveBus().equals("Bus2")) {
			final int row = getListingModel().getSelectedRow();
			markerAndListingPanel2.setOldSelectedRow(getListingModel().getMarkerData().getBus2M3());
			if (row > -1) {
				getListingModel().getMarkerData().setBus2M3(row);
			}
		}
	}

	/**
	 * to place the m4 marker on the selected row
	 *
	 * @param e
	 */
	void m4Button_actionPerformed(final ActionEvent e) {
		// Same as M3, but for Bus2's M4 marker.
		if (getListingModel().getActiveBus().equals("Bus2")) {
			final int row = getListingModel().getSelectedRow();
			markerAndListingPanel2.setOldSelectedRow(getListingModel().getMarkerData().getBus2M4());
			if (row > -1) {
				getListingModel().getMarkerData().setBus2M4(row);
			}
		}

	}

	/**
	 * to refresh the tables
	 */
	private void updateTables() {
		// Any Bus1 type not starting with "CAN" in any case is refreshed as LIN.
		final String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
		final String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
		// The Bus1 panel is always refreshed.
		markerAndListingPanel1.updateTables(bus1Type.toUpperCase().startsWith("CAN") ? "CAN" : "LIN");
		// The Bus2 panel is refreshed only when a second bus type is set, and follows the same CAN
		// or LIN rule.
		if (!bus2Type.equals("None")) {
			markerAndListingPanel2.updateTables(bus2Type.toUpperCase().startsWith("CAN") ? "CAN" : "LIN");
		}
	}

	/**
	 * on pressing the saveCSVButton
	 *
	 * @param e
	 */
	void saveCSVButton_actionPerformed(final ActionEvent e) {
		// The saver starts at the stored CSV path of the active bus; any active bus other than
		// "Bus1" uses the Bus2 path.
		saveTekFileSaver.setExtension(".csv");
		saveTekFileSaver.setFilePath(
				getListingModel().getActiveBus().equals("Bus1") ? getListingModel().getBus1CSVFilePath() : getListingModel().getBus2CSVFilePath());
		// null means the user cancelled, and nothing is stored or saved.
		final String filePath = saveTekFileSaver.getSelectedFileName(null);
		if (filePath != null) {
			if (getListingModel().getActiveBus().equals("Bus1")) {
				getListingModel().setBus1CSVFilePath(filePath);
			} else {
				getListingModel().setBus2CSVFilePath(filePath);
			}
			// The chosen path is stored on the model first, so the save writes to it.
			getListingModel().saveCSVData();
		}
	}

	/**
	 * Reads the horizontal scale, offset and record length of the active bus waveforms
	 */
	private void initTimeStampFormat() {
		// Refreshes the cached horizontal settings from the live waveforms for the buses the
		// active-bus value covers.
		final VNMApp app = VNMApp.getApplication();
		final WfmController wfmController = app.getWfmController();
		// "Both" reads both waveforms, "Bus1" only waveform 1, and any other value only waveform
		// 2.
		if (getListingModel().getActiveBus().equals("Both")) {
			final StaticAllocatedShortWaveform wfm1 = wfmController.getWfm1();
			horScale1 = wfm1.getHorizontalScale();
			horOffset1 = wfm1.getHorizontalOffset();
			recLength1 = wfm1.getLength();
			final StaticAllocatedShortWaveform wfm2 = wfmController.getWfm2();
			horScale2 = wfm2.getHorizontalScale();
			horOffset2 = wfm2.getHorizontalOffset();
			recLength2 = wfm2.getLength();
		} else if (getListingModel().getActiveBus().equals("Bus1")) {
			final StaticAllocatedShortWaveform wfm1 = wfmController.getWfm1();
			horScale1 = wfm1.getHorizontalScale();
			horOffset1 = wfm1.getHorizontalOffset();
			recLength1 = wfm1.getLength();
		} else {
			// Only waveform 2 is read here, leaving the Bus1 fields as they were.
			final StaticAllocatedShortWaveform wfm2 = wfmController.getWfm2();
			horScale2 = wfm2.getHorizontalScale();
			horOffset2 = wfm2.getHorizontalOffset();
			recLength2 = wfm2.getLength();
		}
	}

	/**
	 * Button used to set the timeStamp on Bus2
	 *
	 * @param e
	 */
	void m3ZeroTimestampButton_actionPerformed(final ActionEvent e) {
		// Bus2 counterpart of the M1 zero button: remembers the old T0 row on the Bus2 panel, then
		// moves Bus2's T0 to the M3 row.
		markerAndListingPanel2.setOldSelectedRow(getListingModel().getMarkerData().getBus2T0());
		getListingModel().getMarkerData().setBus2T0(getListingModel().getMarkerData().getBus2M3());
	}

	/**
	 * Sets the zero timestamp of Bus1 to the trigger frame
	 *
	 * @param e
	 */
	void trigFrameZeroTimestampButton_actionPerformed(final ActionEvent e) {
		// Bus1's T marker holds the trigger frame row, which becomes the new zero reference after
		// the old one is recorded.
		final int row = getListingModel().getMarkerData().getBus1T();
		markerAndListingPanel1.setOldSelectedRow(getListingModel().getMarkerData().getBus1T0());
		getListingModel().getMarkerData().setBus1T0(row);
	}

	/**
	 * Will switch on halfscreen mode
	 *
	 * @param e
	 */
	void screenModeButton_actionPerformed(final ActionEvent e) {
		// The screen-mode branch of processPropertyEvent does the relayout once the model reports
		// the change.
		getListingModel().setScreenMode("Half Screen");
	}

	/**
	 * Will switch on fullscreen mode
	 *
	 * @param e
	 */
	void screenModeButton1_actionPerformed(final ActionEvent e) {
		// Also used when the frame is maximized, through windowStateChanged.
		getListingModel().setScreenMode("Full Screen");
	}

	/* To dynamically set the selection of cursor1Button */
	public void setStateC1Z1Button(final boolean state) {
		// setSelected fires no action event, so external code can update the toggle without the
		// cursor and zoom handler running.
		c1Z1Button.setSelected(state);
	}

	/* To dynamically set the selection of cursor2Button */
	public void setStateC2Z2Button(final boolean state) {
		// Same for the Zoom2 toggle.
		c2Z2Button.setSelected(state);
	}
}

/**
 * Forwards the Half Screen button's action to the frame. Each adapter below holds its frame from
 * construction and calls one handler.
 */
class ListingFrame_screenModeButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_screenModeButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.screenModeButton_actionPerformed(e);
	}
}

/**
 * Forwards the Full Screen button's action to the frame.
 */
class ListingFrame_screenModeButton1_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_screenModeButton1_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.screenModeButton1_actionPerformed(e);
	}
}

/**
 * Forwards the Trig Frame zero-timestamp button's action to the frame.
 */
class ListingFrame_trigFrameZeroTimestampButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_trigFrameZeroTimestampButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.trigFrameZeroTimestampButton_actionPerformed(e);
	}
}

/**
 * Forwards the M3 zero-timestamp button's action to the frame.
 */
class ListingFrame_m3ZeroTimestampButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_m3ZeroTimestampButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.m3ZeroTimestampButton_actionPerformed(e);
	}
}

/**
 * Forwards the CSV save button's action to the frame.
 */
class ListingFrame_saveCSVButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_saveCSVButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.saveCSVButton_actionPerformed(e);
	}
}

/**
 * Forwards the M4 put-marker button's action to the frame.
 */
class ListingFrame_m4Button_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_m4Button_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.m4Button_actionPerformed(e);
	}
}

/**
 * Forwards the M3 put-marker button's action to the frame.
 */
class ListingFrame_m3Button_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_m3Button_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.m3Button_actionPerformed(e);
	}
}

/**
 * Forwards the M2 put-marker button's action to the frame.
 */
class ListingFrame_m2Button_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_m2Button_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.m2Button_actionPerformed(e);
	}
}

/**
 * Forwards the M1 put-marker button's action to the frame.
 */
class ListingFrame_m1Button_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_m1Button_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.m1Button_actionPerformed(e);
	}
}

/**
 * Forwards the Filter button's action to the frame.
 */
class ListingFrame_filterButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_filterButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.filterButton_actionPerformed(e);
	}
}

/**
 * Forwards the Search button's action to the frame.
 */
class ListingFrame_searchButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_searchButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.searchButton_actionPerformed(e);
	}
}

/**
 * Forwards the sensor Link button's action to the frame.
 */
class ListingFrame_sensorLinkButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_sensorLinkButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.sensorLinkButton_actionPerformed(e);
	}
}

/**
 * Forwards the Zoom2 toggle's action to the frame.
 */
class ListingFrame_c2Z2Button_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_c2Z2Button_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.c2Z2Button_actionPerformed(e);
	}
}

/**
 * Forwards the Configure button's action to the frame.
 */
class ListingFrame_viewConfigButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_viewConfigButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.viewConfigButton_actionPerformed(e);
	}
}

/**
 * Forwards the stuff-bit reference combo's action to the frame. This also fires when items are
 * selected in code.
 */
class ListingFrame_stuffBitComboBox_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_stuffBitComboBox_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.stuffBitComboBox_actionPerformed(e);
	}
}

/**
 * Forwards the stuff-bit On/Off toggle's action to the frame.
 */
class ListingFrame_stuffBitButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_stuffBitButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.stuffBitButton_actionPerformed(e);
	}
}

/**
 * Forwards the M2 zero-timestamp button's action to the frame.
 */
class ListingFrame_m2ZeroTimestampButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_m2ZeroTimestampButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.m2ZeroTimestampButton_actionPerformed(e);
	}
}

/**
 * Forwards the M1 zero-timestamp button's action to the frame.
 */
class ListingFrame_m1ZeroTimestampButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_m1ZeroTimestampButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.m1ZeroTimestampButton_actionPerformed(e);
	}
}

/**
 * Forwards the readout close button's action to the frame.
 */
class ListingFrame_readoutCloseButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_readoutCloseButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.readoutCloseButton_actionPerformed(e);
	}
}

/**
 * Forwards the plot close button's action to the frame.
 */
class ListingFrame_wfmCloseButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_wfmCloseButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.wfmCloseButton_actionPerformed(e);
	}
}

/**
 * Forwards the Zoom1 toggle's action to the frame.
 */
class ListingFrame_c1Z1Button_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_c1Z1Button_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.c1Z1Button_actionPerformed(e);
	}
}

/**
 * Forwards the hide/show controls button's action to the frame.
 */
class ListingFrame_hideControlsButton_actionAdapter implements java.awt.event.ActionListener {
	ListingFrame adaptee;

	ListingFrame_hideControlsButton_actionAdapter(final ListingFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		adaptee.hideControlsButton_actionPerformed(e);
	}
}
