/*
 * Shows one bus's decoded listing in a table beside a narrow marker-icon column, keeps the two
 * scrolled together, and ties both to a shared ListingModel and its MarkerData. Clicks, drags and
 * key presses in either table push the active bus, the selected row or a marker move into the
 * model. Property events from the model and MarkerData come back through propertyChange, are moved
 * onto the event dispatch thread, and are handled in processPropertyEvent, which selects, scrolls
 * and redraws marker icons. The owner string picks Bus1 or Bus2 behavior, so setOwner must come
 * before setListingModel, since initConnections picks the event names from the owner set at that
 * moment.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.ListingConstants;
import tek.apps.dso.tdsvnm.listingwindow.ListingModel;
import tek.apps.dso.tdsvnm.listingwindow.MarkerData;
import tek.apps.dso.tdsvnm.meas.decoding.AbstractDecoder;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;

/**
 * Implementing ListingConstants gives unqualified access to the marker icon arrays and link colors
 * used below. The panel is the ActionListener for every popup item and the PropertyChangeListener
 * that initConnections registers.
 */
public class MarkerAndListingPanel extends JPanel implements PropertyChangeListener, ListingConstants, ActionListener
{

    private BorderLayout borderLayout1 = new BorderLayout();
    private Border border1;
    JScrollPane scrollPane = new JScrollPane();
    /**
     * Listing table. setTableModel supplies its model, and updateTables sets which columns are
     * visible and how wide they are.
     */
    JTable table = new JTable();
    private TekLabel headingLabel = new TekLabel();
    private Border border2;
    /**
     * Shared model, null until setListingModel runs. The table mouse and key listeners, the popup
     * listener and the event handlers all dereference it without a check.
     */
    ListingModel listingModel;
    /**
     * Expected to be "Bus1" or "Bus2". initPopupMenu treats any value but "Bus2" as Bus1, while
     * initConnections treats any value but "Bus1" as Bus2, so any other string gets a mix of both.
     */
    private String owner = "Bus1";
    private JPopupMenu popup = new JPopupMenu();
    /**
     * Created only in initPopupMenu, so it stays null until setOwner runs. The "Prop Active Bus"
     * handler dereferences it for a Bus1 panel.
     */
    private JMenuItem sensorMenuItem;
    /**
     * These labels double as action commands, because a JMenuItem's action command defaults to its
     * text. actionPerformed matches on the same strings, so editing a label also changes which
     * branch handles it.
     */
    public final static String MENU_STRING_MOVE_M1 = "Move M1 Here";
    public final static String MENU_STRING_MOVE_M2 = "Move M2 Here";
    public final static String MENU_STRING_MOVE_M3 = "Move M3 Here";
    public final static String MENU_STRING_MOVE_M4 = "Move M4 Here";
    public final static String MENU_STRING_SYNC_SCOPE_C1_Z1 = "Sync to Zoom1";
    public final static String MENU_STRING_SYNC_SCOPE_C2_Z2 = "Sync to Zoom2";
    public final static String MENU_STRING_SHOW_CAN_SENSOR = "Link Sensor Wfm";
    public final static String MENU_STRING_SEARCH = "Search";
    public final static String MENU_STRING_FILTER = "Filter";

    // Marker Panel
    JScrollPane markerScrollPane = new JScrollPane();
    /**
     * One-column table of marker icons with one row per listing row. It is drawn on black and
     * scrolled in step with the listing.
     */
    JTable markerTable = new JTable();
    private MarkerTableModel markerTableModel = new MarkerTableModel();
    /**
     * Row whose icon the next marker event restores before drawing the marker at its new row. It
     * is set by a press on the marker strip, by the Move items in actionPerformed, or through
     * setOldSelectedRow.
     */
    int oldSelectedRow = 0;
    /**
     * findTopBottom sets these two flags on every press and drag, and adjustRow reads them when
     * the mouse is released outside any row.
     */
    private boolean reachedTop = false;
    private boolean reachedBottom = false;

    /**
     * One shared renderer instance for every String cell of the listing. It holds this panel so it
     * can read the owner and model at paint time.
     */
    private LabelRenderer aLabelRenderer = new LabelRenderer(this);
    // Only the hex column layout is used
    static final boolean isHEX = true;

    /**
     * jbInit builds and lays out the components, and initialize then adds renderers and listeners
     * to them. An exception in either is only printed, which leaves the panel partly set up.
     */
    public MarkerAndListingPanel()
    {
        try
        {
            jbInit();
            initialize();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit()
            throws Exception
    {
        border1 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
        border2 = BorderFactory.createEmptyBorder();
        this.setLayout(borderLayout1);
        this.setMaximumSize(new Dimension(20, 220));
        scrollPane.setAutoscrolls(true);
        // The listing pane is fixed at 605 by 220 pixels. The standard-display single-bus widths
        // in updateTables add up to 603 (for CAN, 64+26+26+26+128+42+52+26+52+80+81), so every
        // column fits.
        scrollPane.setBorder(BorderFactory.createBevelBorder(1, Color.white, Color.white, Color.lightGray,
                Color.darkGray));
        scrollPane.setMaximumSize(new Dimension(605, 220));
        scrollPane.setMinimumSize(new Dimension(605, 220));
        scrollPane.setPreferredSize(new Dimension(605, 220));
        headingLabel.setMaximumSize(new Dimension(630, 15));
        headingLabel.setMinimumSize(new Dimension(630, 15));
        headingLabel.setPreferredSize(new Dimension(630, 15));
        // Placeholder text, shown until setHeading sets the real title.
        headingLabel.setText("tekLabel1");

        // markers

        markerScrollPane.setPreferredSize(new Dimension(25, 205));
        // The marker column is a fixed 25-pixel strip, just wide enough for one icon per row.
        markerScrollPane.setMinimumSize(new Dimension(25, 205));
        markerScrollPane.setMaximumSize(new Dimension(25, 205));
        markerScrollPane.setBorder(BorderFactory.createBevelBorder(1, Color.white, Color.white, Color.lightGray,
                Color.darkGray));
        // The strip's own vertical bar is never shown. The adjustment listeners in initialize
        // still set its value, which moves the marker viewport so its rows stay level with the
        // listing rows.
        markerScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        markerScrollPane.getViewport().setBackground(Color.black);
        markerScrollPane.setAutoscrolls(true);
        markerTable.setBackground(Color.black);
        markerTable.setForeground(Color.white);
        markerTable.setSelectionBackground(Color.white);
        markerTable.setSelectionForeground(Color.black);
        markerTable.setShowHorizontalLines(false);
        markerTable.setShowVerticalLines(false);

        // BorderLayout puts the heading on top, the marker strip on the left and the listing in
        // the remaining space.
        this.add(scrollPane, "Center");
        this.add(headingLabel, "North");
        this.add(markerScrollPane, "West");
        markerScrollPane.getViewport().add(markerTable, null);
        scrollPane.getViewport().add(table, null);
    }

    private void initialize()
    {
        // Reordering stays off because updateTables and LabelRenderer address columns by view
        // position, and a dragged header would change those positions.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(true);
        // The default renderer of a JTable is a DefaultTableCellRenderer, which is a JLabel, so
        // the cast holds. String cells are later drawn by LabelRenderer, which is installed at the
        // end of this method.
        JLabel renderer = (JLabel) table.getDefaultRenderer(Object.class);
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setVerticalAlignment(SwingConstants.CENTER);
        scrollPane.setBackground(new Color(39, 78, 117));
        scrollPane.getViewport().setBackground(new Color(54, 108, 161));
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter()
        {
            @Override
			public void mouseReleased(MouseEvent e)
            {
                // The row under the pointer becomes the lead selection and is then published.
                // setActiveBus goes first because the "Prop Selected Row" handler compares this
                // owner with the active bus, and it would otherwise see the previous bus.
                table.getSelectionModel().setLeadSelectionIndex(table.rowAtPoint(e.getPoint()));
                listingModel.setActiveBus(getOwner());
                listingModel.setSelectedRow(table.getSelectedRow());
            }
        });

        table.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
			public void mouseDragged(MouseEvent e)
            {
                // A drag moves the selection row by row, so every drag event publishes the current
                // selection again.
                listingModel.setActiveBus(getOwner());
                listingModel.setSelectedRow(table.getSelectedRow());
            }
        });

        table.addKeyListener(new KeyAdapter()
        {
            @Override
			public void keyReleased(KeyEvent e)
            {
                // Arrow and paging keys move the selection. On release, the new row is published
                // the same way as a click.
                listingModel.setActiveBus(getOwner());
                listingModel.setSelectedRow(table.getSelectedRow());

            }
        });

        scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            @Override
			public void adjustmentValueChanged(AdjustmentEvent e)
            {
                // Events still flagged as adjusting, such as those during a thumb drag, are
                // skipped, so the marker strip catches up once the drag ends.
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                final int value = e.getValue();
                // Setting the marker bar fires the listener below, which writes the same value
                // back. A bounded range model that is given its current value fires no change, so
                // the exchange ends after one round.
                markerScrollPane.getVerticalScrollBar().setValue(value);
            }
        });

        markerScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            @Override
			public void adjustmentValueChanged(AdjustmentEvent e)
            {
                // Reverse direction of the sync above, for scrolling that starts on the marker
                // strip; adjusting events are skipped the same way.
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                final int value = e.getValue();
                scrollPane.getVerticalScrollBar().setValue(value);
            }
        });

        // Marker
        markerTable.setModel(markerTableModel);
        // The strip is only 25 pixels wide, so its header can neither reorder nor resize its
        // column.
        markerTable.getTableHeader().setReorderingAllowed(false);
        markerTable.getTableHeader().setResizingAllowed(false);
        markerTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // These override the selection colors set in jbInit. Selecting a marker row therefore
        // paints a black background and leaves no visible highlight.
        markerTable.setSelectionBackground(Color.black);
        markerTable.setSelectionForeground(Color.black);
        // A marker drag is a press on the marker's row followed by a release on the target row.
        // MarkerData learns at the press which row was grabbed and moves the marker at the
        // release.
        markerTable.addMouseListener(new MouseAdapter()
        {

            @Override
			public void mouseClicked(MouseEvent e)
            {
            }

            @Override
			public void mousePressed(MouseEvent e)
            {
                // Recording the top or bottom state here covers a press that is released without
                // any drag in between.
                findTopBottom(e);
                // Remembers the press row, so the marker handlers in processPropertyEvent can
                // restore whatever icon belongs there once the marker leaves it.
                oldSelectedRow = markerTable.rowAtPoint(new Point(e.getX(), e.getY()));

                // rowAtPoint returns -1 when the press falls below the last row, and that value is
                // passed on unchanged.
                getListingModel().getMarkerData().checkMarkerAtRow(getOwner(),
                        markerTable.rowAtPoint(new Point(e.getX(), e.getY())));
            }

            @Override
			public void mouseReleased(MouseEvent e)
            {
                // A release outside the rows yields -1, and adjustRow turns it into the first or
                // last row if the drag last passed over that row. Example: with 40 rows, a drag
                // that crosses row 39 and ends below the strip moves the marker to row 39.
                int row = markerTable.rowAtPoint(new Point(e.getX(), e.getY()));
                row = adjustRow(row);
                getListingModel().getMarkerData().moveMarker(getOwner(), row);
                // Switching focusability off and back on makes the marker table give up keyboard
                // focus it took from the click.
                markerTable.setFocusable(false);
                markerTable.setFocusable(true);
            }

            @Override
			public void mouseEntered(MouseEvent e)
            {
            }

            @Override
			public void mouseExited(MouseEvent e)
            {
            }
        });

        markerTable.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
			public void mouseDragged(MouseEvent e)
            {
                // Updates the edge flags while dragging. Positions outside every row leave the
                // flags as they were.
                findTopBottom(e);
            }

            @Override
			public void mouseMoved(MouseEvent e)
            {
            }
        });

        // Renderer for the string cells of the listing
        try
        {
            // Class.forName on a core class always resolves, so the catch does not run. The
            // renderer applies to every listing column whose model reports String as its column
            // class.
            table.setDefaultRenderer(Class.forName("java.lang.String"), aLabelRenderer);
        }
        catch (final ClassNotFoundException e)
        {
        }

    }

    // For Marker table rows, on Drag Event, detect top
    // and bottom row
    final void findTopBottom(MouseEvent e)
    {
        // A negative row means the pointer is outside every row. Returning early keeps the last
        // known edge state for adjustRow.
        final int row = markerTable.rowAtPoint(new Point(e.getX(), e.getY()));
        if (row < 0)
        {
            return;
        }
        // With a single row, both flags become true. adjustRow then yields row 0 either way.
        if (row == 0)
        {
            reachedTop = true;
        }
        else
        {
            reachedTop = false;
        }
        // The bottom is measured against the marker model's row count, which setTableModel and the
        // filter handler keep in line with the listing.
        if (row == markerTableModel.getRowCount() - 1)
        {
            reachedBottom = true;
        }
        else
        {
            reachedBottom = false;
        }
    }

    /**
     * Installs a new listing model, sizes the marker strip to the same row count and places
     * default markers by row count. One row puts every marker at row 0. Two rows put Bus1 T and T0
     * at the decoder's trigger frame and the movable markers on rows 0 and 1. Three or more rows
     * put T and T0 at the trigger frame and the movable markers on rows 1 and 2. Zero rows set no
     * marker. Example: 10 rows, trigger frame 4, Bus1 gives T and T0 at 4, M1 at 1 and M2 at 2.
     */
    public void setTableModel(AbstractTableModel tableModel, AbstractDecoder decoder)
    {
        table.setModel(tableModel);
        table.createDefaultColumnsFromModel();
        int rowCount = tableModel.getRowCount();
        // The strip is resized before any marker is placed, so rows up to rowCount - 1 exist when
        // marker icons are written into it.
        markerTableModel.setRowCount(rowCount);
        markerTableModel.updateTableModel();
        // Read before the branches, but only the cases with two or more rows use it.
        int trigFrame = decoder.getTrigFrame();

        if (rowCount == 1)
        {
            // A Bus2 panel sets only M3 and M4 in the one-row and two-row cases. Its T and T0 are
            // set only when there are three or more rows.
            if (getOwner().equals("Bus1"))
            {
                // T0,top
                getListingModel().getMarkerData().setBus1T0(0);
                // T1, arrow
                getListingModel().getMarkerData().setBus1T(0);
                // M1 arrow
                getListingModel().getMarkerData().setBus1M1(0);
                // M2 arrow
                getListingModel().getMarkerData().setBus1M2(0);
            }
            else
            {
                // M3 arrow
                getListingModel().getMarkerData().setBus2M3(0);
                // M4 arrow
                getListingModel().getMarkerData().setBus2M4(0);
            }
        }
        else
        { // rowcount >=2

            if (rowCount == 2)
            {
                if (getOwner().equals("Bus1"))
                {
                    // T0,top
                    getListingModel().getMarkerData().setBus1T0(trigFrame);
                    // T1, arrow
                    getListingModel().getMarkerData().setBus1T(trigFrame);
                    // M1 arrow
                    getListingModel().getMarkerData().setBus1M1(0);
                    // M2 arrow
                    getListingModel().getMarkerData().setBus1M2(1);
                }
                else
                { // bus2
                    // M3 arrow
                    getListingModel().getMarkerData().setBus2M3(0);
                    // M4 arrow
                    getListingModel().getMarkerData().setBus2M4(1);
                }
            }
            else if (rowCount >= 3)
            {
                if (getOwner().equals("Bus1"))
                {
                    // T1, arrow
                    getListingModel().getMarkerData().setBus1T(trigFrame);
                    getListingModel().getMarkerData().setBus1T0(trigFrame);
                    getListingModel().getMarkerData().setBus1M1(1);
                    getListingModel().getMarkerData().setBus1M2(2);
                }
                else
                { // bus2
                    // T1, arrow
                    getListingModel().getMarkerData().setBus2T(trigFrame);
                    getListingModel().getMarkerData().setBus2T0(trigFrame);
                    getListingModel().getMarkerData().setBus2M3(1);
                    getListingModel().getMarkerData().setBus2M4(2);

                }
            }

        }

        // Rebuilds the marker table's column from its model after its row count changed.
        markerTable.createDefaultColumnsFromModel();
    }

    public void setHeading(String title)
    {
        headingLabel.setText(title);
    }

    /**
     * Stores the model and registers for its events. The registrations depend on owner, so
     * setOwner has to run first.
     */
    public void setListingModel(ListingModel listingModel)
    {
        this.listingModel = listingModel;
        initConnections();
    }

    /**
     * Sets the owner and builds the matching popup. Each call appends another full set of menu
     * items to the popup and attaches another PopupListener to the table.
     */
    public void setOwner(String owner)
    {
        this.owner = owner;
        initPopupMenu(owner);
    }

    public String getOwner()
    {
        return owner;
    }

    private void initPopupMenu(String owner)
    {
        // Bus2 gets the M3 and M4 move items, and any other owner gets M1 and M2. The rest of the
        // menu is the same for every owner.
        String tempMenuString1 = MENU_STRING_MOVE_M1;
        String tempMenuString2 = MENU_STRING_MOVE_M2;
        if (owner.equals("Bus2"))
        {
            tempMenuString1 = MENU_STRING_MOVE_M3;
            tempMenuString2 = MENU_STRING_MOVE_M4;
        }
        JMenuItem menuItem = new JMenuItem(tempMenuString1);
        menuItem.addActionListener(this);
        popup.add(menuItem);
        menuItem = new JMenuItem(tempMenuString2);
        menuItem.addActionListener(this);
        popup.add(menuItem);
        popup.addSeparator();
        menuItem = new JMenuItem(MENU_STRING_SYNC_SCOPE_C1_Z1);
        menuItem.addActionListener(this);
        popup.add(menuItem);
        menuItem = new JMenuItem(MENU_STRING_SYNC_SCOPE_C2_Z2);
        menuItem.addActionListener(this);
        popup.add(menuItem);
        sensorMenuItem = new JMenuItem(MENU_STRING_SHOW_CAN_SENSOR);
        sensorMenuItem.addActionListener(this);
        popup.add(sensorMenuItem);
        // The sensor item starts disabled. Only the Bus1 branch of the "Prop Active Bus" handler
        // enables it later, so a Bus2 panel's item stays disabled.
        sensorMenuItem.setEnabled(false);
        popup.addSeparator();
        menuItem = new JMenuItem(MENU_STRING_SEARCH);
        menuItem.addActionListener(this);
        popup.add(menuItem);
        popup.addSeparator();
        menuItem = new JMenuItem(MENU_STRING_FILTER);
        menuItem.addActionListener(this);
        popup.add(menuItem);

        // The listener is attached to the listing table only, so right-clicks on the marker strip
        // show no menu.
        MouseListener popupListener = new PopupListener(this);
        table.addMouseListener(popupListener);
    }

    /**
     * Entry point for every registered event. Events already on the event dispatch thread are
     * handled at once; events from any other thread are queued with invokeLater, so Swing
     * components are only touched on that thread. The catch covers direct handling only; an
     * exception inside the queued runnable is raised later on the dispatch thread.
     */
    @Override
	public synchronized void propertyChange(PropertyChangeEvent pce)
    {
        try
        {
            if (pce == null)
            {
                return;
            }
            // Final copy so the anonymous Runnable can capture the event.
            final PropertyChangeEvent thisEvt = pce;
            if (SwingUtilities.isEventDispatchThread())
            {
                processPropertyEvent(thisEvt);
            }
            else
            {
                final Runnable invokeThread = new Runnable()
                {
                    @Override
					public void run()
                    {
                        processPropertyEvent(thisEvt);
                    }
                };
                SwingUtilities.invokeLater(invokeThread);
                // Only yields the calling thread. The queued handling still runs whenever the
                // dispatch thread reaches it.
                Thread.yield();
            }
        }
        catch (final Exception t)
        {
            t.printStackTrace();
        }
    }

    // Handle listing and marker property events
    final void processPropertyEvent(PropertyChangeEvent e)
    {
        // Dispatches on the property name. Row events carry an Integer, where -1 means no row and
        // returns early. The active-bus event carries the bus name, and the filter events carry a
        // Boolean.
        final String propName = e.getPropertyName();
        int row;
        int iconIndex;

        if (propName.equals("Prop Active Bus"))
        {
            // Another bus became active, so this panel drops its selection. The owner's own panel
            // keeps its selection.
            if (!((String) e.getNewValue()).equals(getOwner()))
            {
                table.clearSelection(); // only for other bus
            }
            // Only a Bus1 panel updates the sensor item. The item is enabled when bus 1's type is
            // not "LIN" and the model's sensor source is not "None".
            if (getOwner().equals("Bus1"))
            {
                if (!VNMApp.getApplication().getCommonConfiguration().getBus1Type().equals("LIN"))
                {
                    sensorMenuItem.setEnabled(!getListingModel().getCanNodeSensorSourceOnResults().equals("None"));
                }
                else
                {
                    sensorMenuItem.setEnabled(false);
                }
            }
        }
        else if (propName.equals("Prop Scroll"))
        {
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            // Only a Bus1 panel acts, and only while Bus1 is active. It moves the lead selection
            // to the row and scrolls only if that row is out of view.
            if ((getOwner().equals("Bus1") & getListingModel().getActiveBus().equals("Bus1")))
            {
                table.getSelectionModel().setLeadSelectionIndex(row);
                adjustScrollBar(row);
            }
        }
        else if (propName.equals("Prop Selected Row"))
        {
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }

            // The panel whose bus is active moves its lead selection to the row. It scrolls to the
            // row only while search is on.
            if ((getOwner().equals("Bus1") & getListingModel().getActiveBus().equals("Bus1")))
            {
                table.getSelectionModel().setLeadSelectionIndex(row);
                if (getListingModel().isSearchOn())
                {
                    adjustScrollBar(row);
                }
            }
            else if ((getOwner().equals("Bus2") & getListingModel().getActiveBus().equals("Bus2")))
            {
                table.getSelectionModel().setLeadSelectionIndex(row);
                if (getListingModel().isSearchOn())
                {
                    adjustScrollBar(row);
                }
            }
            // link timestamps
            if (!getOwner().equals(getListingModel().getActiveBus()))
            {
                // On the panel whose bus is not active, with timestamp linking on, the listing
                // scrolls to the model's link row. A negative link row means nothing moves.
                // LabelRenderer paints the same row in link colors.
                if (getListingModel().isLinkTimestamps())
                {
                    if (getListingModel().getLinkRow() >= 0)
                    {
                        adjustScrollBar(getListingModel().getLinkRow());
                    }

                }
            }

        }
        else if (propName.equals("Prop Bus1 T"))
        {
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            // T always takes icon index 3, the same slot the filter handler reads T's row from. No
            // earlier row is restored for T.
            markerTable.getModel().setValueAt((row != -1) ? BUS1_MARKERS[3] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Prop Bus1 T0"))
        {
            int oldValue = oldSelectedRow;
            // Restores the icon that belongs on the row the marker left, taken from
            // oldSelectedRow, before the marker is drawn at its new row. The bounds check skips
            // rows outside the current strip, such as after a filter shrank it.
            if (oldValue >= 0 && oldValue < markerTable.getModel().getRowCount())
            {
                markerTable.getModel().setValueAt(
                        getListingModel().getMarkerData().getOldMarkerAtSelectedRow("Bus1", oldValue), oldValue, 0);
            }
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            row = adjustRow(row);
            // The icon shown is that of the first marker in getBus1Markers whose row equals this
            // row, with index 1 as the fallback. Example: marker rows {5, 5, 9, 5} and row 5 give
            // index 0, so the icon in slot 0 covers the others on that row.
            iconIndex = updateRowIcon(row, getListingModel().getMarkerData().getBus1Markers(), 1);
            markerTable.getModel().setValueAt((row != -1) ? BUS1_MARKERS[iconIndex] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Prop Bus1 M1"))
        {
            int oldValue = oldSelectedRow;
            if (oldValue >= 0 && oldValue < markerTable.getModel().getRowCount())
            {
                markerTable.getModel().setValueAt(
                        getListingModel().getMarkerData().getOldMarkerAtSelectedRow("Bus1", oldValue), oldValue, 0);
            }
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            row = adjustRow(row);
            // Same steps for M1, with index 2 as the fallback when no marker row matches.
            iconIndex = updateRowIcon(row, getListingModel().getMarkerData().getBus1Markers(), 2);
            markerTable.getModel().setValueAt((row != -1) ? BUS1_MARKERS[iconIndex] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Prop Bus1 M2"))
        {
            int oldValue = oldSelectedRow;
            if (oldValue >= 0 && oldValue < markerTable.getModel().getRowCount())
            {
                markerTable.getModel().setValueAt(
                        getListingModel().getMarkerData().getOldMarkerAtSelectedRow("Bus1", oldValue), oldValue, 0);
            }
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            row = adjustRow(row);
            // Same steps for M2, with index 3 as the fallback.
            iconIndex = updateRowIcon(row, getListingModel().getMarkerData().getBus1Markers(), 3);
            markerTable.getModel().setValueAt((row != -1) ? BUS1_MARKERS[iconIndex] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Prop Bus2 T"))
        {
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            // Bus2 counterpart of the T handler: the same fixed index 3, taken from BUS2_MARKERS.
            markerTable.getModel().setValueAt((row != -1) ? BUS2_MARKERS[3] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Prop Bus2 T0"))
        {
            int oldValue = oldSelectedRow;
            if (oldValue >= 0 && oldValue < markerTable.getModel().getRowCount())
            {
                markerTable.getModel().setValueAt(
                        getListingModel().getMarkerData().getOldMarkerAtSelectedRow("Bus2", oldValue), oldValue, 0);
            }
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            row = adjustRow(row);
            // The Bus2 handlers repeat the Bus1 steps with getBus2Markers, BUS2_MARKERS and the
            // same fallbacks 1, 2 and 3, and they restore rows by asking MarkerData with "Bus2".
            iconIndex = updateRowIcon(row, getListingModel().getMarkerData().getBus2Markers(), 1);
            markerTable.getModel().setValueAt((row != -1) ? BUS2_MARKERS[iconIndex] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Prop Bus2 M3"))
        {
            int oldValue = oldSelectedRow;
            if (oldValue >= 0 && oldValue < markerTable.getModel().getRowCount())
            {
                markerTable.getModel().setValueAt(
                        getListingModel().getMarkerData().getOldMarkerAtSelectedRow("Bus2", oldValue), oldValue, 0);
            }
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            row = adjustRow(row);
            iconIndex = updateRowIcon(row, getListingModel().getMarkerData().getBus2Markers(), 2);
            markerTable.getModel().setValueAt((row != -1) ? BUS2_MARKERS[iconIndex] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Prop Bus2 M4"))
        {
            int oldValue = oldSelectedRow;
            if (oldValue >= 0 && oldValue < markerTable.getModel().getRowCount())
            {
                markerTable.getModel().setValueAt(
                        getListingModel().getMarkerData().getOldMarkerAtSelectedRow("Bus2", oldValue), oldValue, 0);
            }
            row = (Integer) e.getNewValue();
            if (row == -1)
            {
                return;
            }
            row = adjustRow(row);
            iconIndex = updateRowIcon(row, getListingModel().getMarkerData().getBus2Markers(), 3);
            markerTable.getModel().setValueAt((row != -1) ? BUS2_MARKERS[iconIndex] : EMPTY_BLACK_ICON, row, 0);
        }
        else if (propName.equals("Update Bus1 Marker On Filter"))
        {
            boolean isEnabled = ((Boolean) e.getNewValue()).booleanValue();

            // With the filter on, the strip takes the row count that getMaxSatisfiedValue returns,
            // for example 37. With the filter off, it returns to the listing's full row count.
            if (isEnabled)
            {
                row = getListingModel().getSearchFilterControl().getMaxSatisfiedValue();
            }
            else
            {
                row = table.getModel().getRowCount();
            }

            markerTableModel.setRowCount(row);
            markerTableModel.updateTableModel();
            // After resizing, MarkerData recomputes its markers, and each Bus1 marker is written
            // back through its setter from the array: slot 0 is T0, 3 is T, 1 is M1 and 2 is M2.
            getListingModel().getMarkerData().updateMarkers();
            int[] markers = getListingModel().getMarkerData().getBus1Markers();

            getListingModel().getMarkerData().setBus1T0(markers[0]);
            getListingModel().getMarkerData().setBus1T(markers[3]);
            getListingModel().getMarkerData().setBus1M1(markers[1]);
            getListingModel().getMarkerData().setBus1M2(markers[2]);

        }
        else if (propName.equals("Update Bus2 Marker On Filter"))
        {
            boolean isEnabled = ((Boolean) e.getNewValue()).booleanValue();

            if (isEnabled)
            {
                row = getListingModel().getSearchFilterControl().getMaxSatisfiedValue();
            }
            else
            {
                row = table.getModel().getRowCount();
            }

            markerTableModel.setRowCount(row);
            markerTableModel.updateTableModel();
            // Bus2 counterpart: the strip is resized the same way, and T0, T, M3 and M4 are
            // written back from slots 0, 3, 1 and 2.
            getListingModel().getMarkerData().updateMarkers();
            int[] markers = getListingModel().getMarkerData().getBus2Markers();

            getListingModel().getMarkerData().setBus2T0(markers[0]);
            getListingModel().getMarkerData().setBus2T(markers[3]);
            getListingModel().getMarkerData().setBus2M3(markers[1]);
            getListingModel().getMarkerData().setBus2M4(markers[2]);
        }

        else if (propName.equals("Property Screen Mode"))
        {
            // Pixel offset of the model's selected row. numPages and pageNum divide the viewport
            // height and this offset by the scroll pane's height and round the result. Example:
            // row height 16, selected row 10, viewport 200, pane 220 gives offset 160, numPages 1
            // and pageNum 1, so the row is scrolled into view. Row 3 gives pageNum 0, so the bar
            // is set to 48 directly.
            int newVal = getListingModel().getSelectedRow() * table.getRowHeight();
            table.getRowCount();
            int numPages = (int) Math.round(scrollPane.getViewport().getHeight() * 1.0 / scrollPane.getHeight());
            int pageNum = (int) Math.round(newVal * 1.0 / scrollPane.getHeight());
            // on the last page, scroll the selected row into view instead of
            // setting the scroll bar directly
            if (pageNum == numPages)
            {
                // scrollRectToVisible scrolls only as far as it must to show the rectangle that
                // starts at the row's offset, instead of forcing that offset to the top.
                scrollPane.getViewport().scrollRectToVisible(
                        new Rectangle(0, newVal, scrollPane.getWidth(), newVal + table.getRowHeight()));
            }
            else
            {
                scrollPane.getVerticalScrollBar().setValue(newVal);
            }
        }

    }

    private void adjustScrollBar(int row)
    {
        // Scrolls so the row's top edge sits at the top of the view, but only when that edge is at
        // or above the current top or at or below the bottom. Example: row height 16, row 30, view
        // at 0 with height 220 gives 480, which is past 220, so the bar moves to 480. Row 5
        // (offset 80) leaves the view where it is.
        int newVal = row * table.getRowHeight();
        int start = scrollPane.getVerticalScrollBar().getValue();
        int end = start + scrollPane.getViewport().getHeight();
        if (newVal <= start || newVal >= end)
        {
            scrollPane.getVerticalScrollBar().setValue(newVal);
        }
    }

    // if dragged to extreme top/bottom
    final int adjustRow(int row)
    {
        // Maps a release outside the rows to the edge reached during the drag. Any other row comes
        // back unchanged, and so does -1 when neither flag is set. If both flags are set, as with
        // a single row, the bottom check runs last and still gives row 0.
        int newRow = row;
        if (row < 0 && reachedTop)
        {
            newRow = 0;
        }
        if (row < 0 && reachedBottom)
        {
            newRow = markerTable.getRowCount() - 1;
        }

        return newRow;
    }

    private int updateRowIcon(int row, int[] markerArray, int defaultVal)
    {

        // Returns the index of the first entry equal to row, or defaultVal when no entry matches.
        // The caller uses that index to pick the icon from BUS1_MARKERS or BUS2_MARKERS.
        int retVal = defaultVal;
        for (int i = 0; i < markerArray.length; i++)
        {
            if (markerArray[i] == row)
            {
                retVal = i;
                break;
            }
        }
        return retVal;
    }

    private void initConnections()
    {
        // Listing-wide events are registered for every panel. Marker events and the filter update
        // are registered only for this panel's own bus, so a Bus1 panel receives only Bus1 marker
        // changes.
        getListingModel().addPropertyChangeListener("Prop Active Bus", this);
        getListingModel().addPropertyChangeListener("Prop Selected Row", this);
        getListingModel().addPropertyChangeListener("Prop Marker Row", this);
        getListingModel().addPropertyChangeListener("Property Screen Mode", this);
        getListingModel().addPropertyChangeListener("Prop Scroll", this);

        final MarkerData markerData = getListingModel().getMarkerData();
        if (owner.equals("Bus1"))
        {
            markerData.addPropertyChangeListener("Prop Bus1 M1", this);
            markerData.addPropertyChangeListener("Prop Bus1 M2", this);
            markerData.addPropertyChangeListener("Prop Bus1 T", this);
            markerData.addPropertyChangeListener("Prop Bus1 T0", this);
            markerData.addPropertyChangeListener("Prop Bus 1 Clear", this);
            getListingModel().addPropertyChangeListener("Update Bus1 Marker On Filter", this);

        }
        else
        {
            markerData.addPropertyChangeListener("Prop Bus2 M3", this);
            markerData.addPropertyChangeListener("Prop Bus2 M4", this);
            markerData.addPropertyChangeListener("Prop Bus2 T", this);
            markerData.addPropertyChangeListener("Prop Bus2 T0", this);
            markerData.addPropertyChangeListener("Prop Bus 2 Clear", this);
            getListingModel().addPropertyChangeListener("Update Bus2 Marker On Filter", this);
        }
    }

    public ListingModel getListingModel()
    {
        return listingModel;
    }

    public void updateTables(String busType)
    {

        // Rebuilds every listing column from the model. With both buses shown, it then hides some
        // columns, and for either bus type it sets fixed widths chosen by display. On a standard
        // display, the widths add up to 603 for one bus and 284 when both buses are shown. A bus
        // type other than "CAN" or "LIN" leaves the rebuilt columns at their default widths.
        table.createDefaultColumnsFromModel();
        String showBuses = getListingModel().getShowBus();
        if (showBuses.equals("Both"))
        {

            int colCount = table.getColumnModel().getColumnCount();

            // Columns are removed only while the view still shows every model column. That holds
            // right after the rebuild above, so the removals run once per call.
            if (colCount == table.getModel().getColumnCount())
            {

                if (busType.equals("CAN"))
                {
                    // Indices shift after each removal. With an 11-column model (0 to 10), these
                    // calls remove model columns 1, 2, 3, 5, 6 and 8 and leave 0, 4, 7, 9 and 10,
                    // the five columns that the both-buses CAN widths below size.
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(1));
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(1));
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(1));
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(2));
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(2));
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(3));
                }
                else if (busType.equals("LIN"))
                {
                    // Same shifting for LIN: with a 7-column model (0 to 6), these calls remove
                    // model columns 0, 2 and 4 and leave 1, 3, 5 and 6 for the four-column layout.
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(1));
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(2));
                }
            }
        }
        {
            // This plain block runs every time. It sizes the full single-bus layout when one bus
            // is shown, and the reduced layout when both are.
            if (!showBuses.equals("Both"))
            {
                if (busType.equals("CAN"))
                {
                    final TableColumnModel colModel = table.getTableHeader().getColumnModel();
                    TableColumn col = null;
                    int colCount = colModel.getColumnCount();
                    // Only an empty column model is guarded against. A CAN listing needs at least
                    // 11 columns here, or getColumn throws.
                    if (colCount > 0)
                    {
                        int width;
                        // An XVGA display takes the first, larger value of each width pair, about
                        // 1.6 times the standard one.
                        final boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
                        if (isHEX)
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 102 : 64;
                            // setWidth applies at once, and setPreferredWidth is the width the
                            // table's resize logic works from, so both are set for the width to
                            // hold.
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            width = isXGA ? 41 : 26;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 41 : 26;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 41 : 26;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            // Column 4 is the widest at 128 pixels, and it is the column
                            // LabelRenderer left-aligns in the single-bus CAN view.
                            col = colModel.getColumn(4);
                            width = isXGA ? 204 : 128;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(5);
                            width = isXGA ? 67 : 42;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(6);
                            width = isXGA ? 83 : 52;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(7);
                            width = isXGA ? 41 : 26;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(8);
                            width = isXGA ? 83 : 52;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(9);
                            width = isXGA ? 128 : 80;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(10);
                            width = isXGA ? 129 : 81;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }
                        else
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 240 : 150;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            width = isXGA ? 32 : 20;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 38 : 24;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 38 : 24;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(4);
                            width = isXGA ? 110 : 69;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(5);
                            width = isXGA ? 80 : 50;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(6);
                            width = isXGA ? 80 : 50;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(7);
                            width = isXGA ? 41 : 26;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(8);
                            width = isXGA ? 80 : 50;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(9);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(10);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }

                    }
                }
                else if (busType.equals("LIN"))
                {
                    final TableColumnModel colModel = table.getTableHeader().getColumnModel();
                    TableColumn col = null;
                    // A LIN listing needs at least 7 columns here, whose standard widths add up to
                    // 70+70+102+136+64+80+81 = 603.
                    final int colCount = colModel.getColumnCount();
                    if (colCount > 0)
                    {
                        int width;
                        final boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
                        if (isHEX)
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 163 : 102;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 217 : 136;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(4);
                            width = isXGA ? 102 : 64;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(5);
                            width = isXGA ? 128 : 80;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(6);
                            width = isXGA ? 129 : 81;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }
                        else
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 163 : 102;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 217 : 136;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(4);
                            width = isXGA ? 102 : 64;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(5);
                            width = isXGA ? 128 : 80;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(6);
                            width = isXGA ? 129 : 81;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }
                    }
                }
            }
            else
            {
                if (busType.equals("CAN"))
                {
                    final TableColumnModel colModel = table.getTableHeader().getColumnModel();
                    TableColumn col = null;
                    final int colCount = colModel.getColumnCount();
                    // Five columns remain after the removals above, and their standard widths add
                    // up to 56+76+26+70+56 = 284 pixels.
                    if (colCount > 0)
                    {
                        int width;
                        final boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
                        if (isHEX)
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 89 : 56;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            // After the removals, view column 1 is model column 4, which
                            // LabelRenderer left-aligns when both buses are shown.
                            width = isXGA ? 121 : 76;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 41 : 26;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(4);
                            width = isXGA ? 89 : 56;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }
                        else
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 89 : 56;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            width = isXGA ? 121 : 76;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 41 : 26;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 112 : 70;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(4);
                            width = isXGA ? 89 : 56;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }
                    }
                }
                else if (busType.equals("LIN"))
                {
                    final TableColumnModel colModel = table.getTableHeader().getColumnModel();
                    TableColumn col = null;
                    // Four equal columns of 71 pixels, 284 in all, the same total as the CAN
                    // layout when both buses are shown.
                    final int colCount = colModel.getColumnCount();
                    if (colCount > 0)
                    {
                        int width;
                        final boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
                        if (isHEX)
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }
                        else
                        {
                            col = colModel.getColumn(0);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(1);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(2);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);

                            col = colModel.getColumn(3);
                            width = isXGA ? 113 : 71;
                            col.setWidth(width);
                            col.setPreferredWidth(width);
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches popup choices by their label text. Each Move item first stores the marker's
     * current row in oldSelectedRow, so the marker handler can restore the row the marker leaves,
     * and then moves the marker to the model's selected row, which PopupListener set just before
     * the menu opened.
     */
    @Override
	public void actionPerformed(ActionEvent e)
    {
        String actionCmd = e.getActionCommand();
        if (actionCmd.equals(MENU_STRING_FILTER))
        {
            getListingModel().setSearchFilterOption(MENU_STRING_FILTER);
        }
        else if (actionCmd.equals(MENU_STRING_MOVE_M1))
        {
            oldSelectedRow = getListingModel().getMarkerData().getBus1M1();
            getListingModel().getMarkerData().setBus1M1(getListingModel().getSelectedRow());
        }
        else if (actionCmd.equals(MENU_STRING_MOVE_M2))
        {
            oldSelectedRow = getListingModel().getMarkerData().getBus1M2();
            getListingModel().getMarkerData().setBus1M2(getListingModel().getSelectedRow());
        }
        else if (actionCmd.equals(MENU_STRING_MOVE_M3))
        {
            oldSelectedRow = getListingModel().getMarkerData().getBus2M3();
            getListingModel().getMarkerData().setBus2M3(getListingModel().getSelectedRow());
        }
        else if (actionCmd.equals(MENU_STRING_MOVE_M4))
        {
            oldSelectedRow = getListingModel().getMarkerData().getBus2M4();
            getListingModel().getMarkerData().setBus2M4(getListingModel().getSelectedRow());
        }
        else if (actionCmd.equals(MENU_STRING_SEARCH))
        {
            getListingModel().setSearchFilterOption(MENU_STRING_SEARCH);
        }
        else if (actionCmd.equals(MENU_STRING_SHOW_CAN_SENSOR))
        {
            getListingModel().showSensorWfm();
        }
        else if (actionCmd.equals(MENU_STRING_SYNC_SCOPE_C1_Z1))
        {
            // The listing frame's matching toggle is switched on before the model places cursor
            // and zoom on the scope.
            VNMApp.getApplication().getListingController().getListingFrame().setStateC1Z1Button(true);
            getListingModel().placeCursorZoomOnScope("CURSOR1", "ZOOM1");
        }
        else if (actionCmd.equals(MENU_STRING_SYNC_SCOPE_C2_Z2))
        {
            VNMApp.getApplication().getListingController().getListingFrame().setStateC2Z2Button(true);
            getListingModel().placeCursorZoomOnScope("CURSOR2", "ZOOM2");
        }
    }

    /**
     * Static nested class that holds its panel explicitly and reads the panel's private
     * listingModel, table and popup fields directly.
     */
    static class PopupListener extends MouseAdapter
    {
        private final MarkerAndListingPanel panel;

        PopupListener(MarkerAndListingPanel panel)
        {
            this.panel = panel;
        }

        @Override
		public void mousePressed(MouseEvent e)
        {
            // isPopupTrigger is checked on both press and release because platforms report the
            // popup trigger on different ones.
            this.showPopupIfRightClick(e);
        }

        @Override
		public void mouseReleased(MouseEvent e)
        {
            this.showPopupIfRightClick(e);
        }

        private void showPopupIfRightClick(MouseEvent e)
        {

            if (e.isPopupTrigger())
            {
                // Publishes this bus and the table's current selection before the menu opens, so
                // the Move, Search and Filter actions work on that row. The trigger itself does
                // not change the selection.
                this.panel.listingModel.setActiveBus(this.panel.getOwner());
                this.panel.listingModel.setSelectedRow(this.panel.table.getSelectedRow());
                this.panel.popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Lets other classes name the row whose icon the next marker event should restore.
     */
    public void setOldSelectedRow(int oldSelectedRow)
    {
        this.oldSelectedRow = oldSelectedRow;
    }

    /**
     * Repaints the listing without touching the marker strip. LabelRenderer reads colors from the
     * model again on every paint.
     */
    public void repaintTableOnly()
    {
        table.repaint();
    }

    /**
     * Draws String cells of the listing and chooses colors and alignment from the model at paint
     * time. One instance serves every cell, so each call sets the colors and alignment again; when
     * the model is still null, nothing is set and the previous cell's colors and alignment carry
     * over.
     */
    private static class LabelRenderer extends DefaultTableCellRenderer
    {
        private final MarkerAndListingPanel panel;

        public LabelRenderer(MarkerAndListingPanel panel)
        {
            this.panel = panel;
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setVerticalAlignment(SwingConstants.CENTER);
        }

        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // The cast assumes String cells, which is how initialize installs the renderer. A null
            // value stays null.
            String valueStr = (String) value;

            ListingModel model = panel.getListingModel();

            if (model != null)
            {
                if (isSelected)
                {
                    setBackground(PhoenixLookAndFeel.PHX_LIGHT_BLUE);
                    setForeground(PhoenixLookAndFeel.PHX_WHITE);
                }
                else
                {
                    // Only the panel of the bus that is not active shows the link row. The active
                    // panel paints every unselected row plain white.
                    if (!panel.getOwner().equals(panel.getListingModel().getActiveBus()))
                    {

                        // Example: both buses shown, linking on, link row 12, so row 12 of the
                        // inactive panel gets the link colors and every other unselected row stays
                        // white.
                        if ((row == model.getLinkRow()) && panel.getListingModel().isLinkTimestamps()
                                && panel.getListingModel().getShowBus().equals("Both") && row >= 0)
                        {
                            setBackground(ListingConstants.LINK_ROW_COLOR);
                            setForeground(ListingConstants.LINK_ROW_TEXT_COLOR);
                        }

                        else
                        {
                            setBackground(PhoenixLookAndFeel.PHX_WHITE);
                            setForeground(PhoenixLookAndFeel.PHX_BLACK);
                        }
                    }
                    else
                    {
                        setBackground(PhoenixLookAndFeel.PHX_WHITE);
                        setForeground(PhoenixLookAndFeel.PHX_BLACK);
                    }
                }

                String showBuses = panel.getListingModel().getShowBus();
                // The left-aligned column is picked by view position: 1 when both buses are shown,
                // otherwise 4 for CAN and 3 for LIN. Given the removals in updateTables, view
                // column 1 for CAN is model column 4, the same column that is left-aligned in the
                // single-bus CAN view.
                if (showBuses.equals("Both"))
                {
                    if (column == 1)
                    {
                        setHorizontalAlignment(SwingConstants.LEFT);
                        valueStr = getValueWithLeadingSpaces(valueStr);
                    }
                    else
                    {
                        setHorizontalAlignment(SwingConstants.CENTER);
                    }
                }
                else
                {
                    // The bus type of this panel's owner decides between the CAN and the LIN
                    // column.
                    if (panel.getListingModel().checkBusType(panel.getOwner(), "CAN"))
                    {
                        if (column == 4)
                        {
                            setHorizontalAlignment(SwingConstants.LEFT);
                            valueStr = getValueWithLeadingSpaces(valueStr);
                        }
                        else
                        {
                            setHorizontalAlignment(SwingConstants.CENTER);
                        }
                    }
                    else
                    {
                        if (column == 3)
                        {
                            setHorizontalAlignment(SwingConstants.LEFT);
                            valueStr = getValueWithLeadingSpaces(valueStr);
                        }
                        else
                        {
                            setHorizontalAlignment(SwingConstants.CENTER);
                        }
                    }
                }
            }

            setValue(valueStr);
            return this;

        }

        /**
         * Pads left-aligned text away from the cell edge: three spaces when both buses are shown,
         * otherwise one space for "Hex" format and three for any other format. Example: one bus in
         * Hex turns "1A 2B" into " 1A 2B".
         */
        private String getValueWithLeadingSpaces(String value)
        {
            String showBuses = panel.getListingModel().getShowBus();
            if (showBuses.equals("Both"))
            {
                value = "   " + value;
            }
            else
            {
                if (panel.getListingModel().getFormatType().equals("Hex"))
                {
                    value = " " + value;
                }
                else
                {
                    value = "   " + value;
                }
            }

            return value;
        }

        @Override
		public void setBackground(Color c)
        {
            super.setBackground(c);
        }

        @Override
		public void setForeground(Color c)
        {
            super.setForeground(c);
        }
    }
}
