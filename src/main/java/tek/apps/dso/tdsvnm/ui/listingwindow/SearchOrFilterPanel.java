/*
 * Builds the search/filter definition panel: a search-on combo, an operator combo and "from"/"to"
 * value fields, each value field with a keypad. After setListingModel, the panel listens to the
 * listing model's events and to the two value-field models. Every user change is copied into a
 * SearchFilterControl slot picked by the active bus ("Bus1" or any other value, treated as bus 2)
 * and by the mode ("Search" or "Filter"). When the bus or mode changes, updateSearchFilterCombo
 * reloads the controls from those slots. setSearchFilterDefinition hands the current inputs to the
 * listing model and starts the search or filter. Property events are always handled on the Swing
 * event thread.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.listingwindow.ListingConstants;
import tek.apps.dso.tdsvnm.listingwindow.ListingModel;
import tek.apps.dso.tdsvnm.listingwindow.SearchFilterControl;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButtonModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

/**
 * This class implements the search/filter definition panel of the Listing window.
 */
public class SearchOrFilterPanel extends
        JPanel implements ListingConstants,PropertyChangeListener,VNMPropertyChangeSupport
{
    protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
    private TekLabelledPanel definitionPanel = new TekLabelledPanel();
    private TekLabel searchOnLabel = new TekLabel();
    private JComboBox searchOnComboBox = new JComboBox();
    private JComboBox operatorComboBox = new JComboBox();
    private DataFormatTextFieldWithKeypadButton fromDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
    private DataFormatTextFieldWithKeypadButton toDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
    private TekLabel toLabel = new TekLabel();

    /**
     * One keypad controller instance is shared by both the "from" and "to" fields; it is created
     * in initialize.
     */
    private DataFormatKeypadController formatController = null;
    /**
     * Holds the search or filter keys from SearchFilterControl and is refilled on each "Prop Set
     * Search Defn" or "Prop Set Filter Defn" event.
     */
    private DefaultListModel jListModel = new DefaultListModel();

    /**
     * Stays null until setListingModel runs. The combo action handlers check for null because the
     * combos can fire while the panel is still being built.
     */
    private ListingModel listingModel;

    public SearchOrFilterPanel()
    {
        super();
        try
        {
            // Order matters: jbInit sets the absolute VGA bounds, initialize wires the models, and
            // checkXGA can only rescale bounds that already exist.
            jbInit();
            initialize();
            checkXGA();
        }
        catch(Exception ex)
        {
            // A failure here is only printed, so the panel can be left partly built without the
            // caller knowing.
            ex.printStackTrace();
        }
    }

    /**
     * Component initialization
     * @exception Exception
     */
    void jbInit()
            throws Exception
    {
        // A null layout means every child is placed by the absolute rectangles below, which are on
        // the VGA scale until checkXGA maps them.
        this.setLayout(null);
        definitionPanel.setBounds(new Rectangle(5, 2, 302, 124));
        definitionPanel.setTitle("Search Definition");
        definitionPanel.setLayout(null);
        searchOnLabel.setText("Search On");
        searchOnLabel.setBounds(new Rectangle(15, 19, 77, 21));
        searchOnComboBox.setName("searchOnComboBox");
        searchOnComboBox.setBounds(new Rectangle(15, 36, 77, 21));
        // The search-on listener is a named field, not an inline class, so
        // initializeSearchOnComboBox can detach and reattach it. Field initializers run before the
        // constructor body, so it is already non-null here.
        searchOnComboBox.addActionListener(searchOnComboBoxActionListener);
        fromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        fromDataFormatTextFieldWithKeypadButton.setName("NormalidFromDataFormatTextFieldWithKeypadButton");
        fromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(105, 67, 180, 21));
        toDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(105, 95, 180, 21));
        toDataFormatTextFieldWithKeypadButton.setName("NormalidFromDataFormatTextFieldWithKeypadButton");
        // The "to" field starts disabled; validateToValue enables it only for the range operators
        // "Is In" and "Is Not In".
        toDataFormatTextFieldWithKeypadButton.setEnabled(false);
        toDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        toLabel.setText("to");
        toLabel.setBounds(new Rectangle(70, 96, 31, 18));
        operatorComboBox.setBounds(new Rectangle(105, 35, 77, 21));
        operatorComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                operatorComboBox_actionPerformed(e);
            }
        });
        definitionPanel.add(searchOnLabel, null);
        definitionPanel.add(searchOnComboBox, null);
        definitionPanel.add(operatorComboBox, null);
        definitionPanel.add(fromDataFormatTextFieldWithKeypadButton, null);
        definitionPanel.add(toLabel, null);
        definitionPanel.add(toDataFormatTextFieldWithKeypadButton, null);
        this.add(definitionPanel, null);
    }

    /**
     * Sets up a separate model for each value field. Both start as an "Extended" ID with eight
     * zero digits, share one keypad controller, and report edits to this panel as
     * "PropertyDataValue" events. The operator combo is filled from the application's operator
     * list. The search-on combo holds only "ID" until updateSearchFilterCombo adds the other
     * choices for the active bus.
     */
    private void initialize()
    {
        fromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
        toDataFormatTextFieldWithKeypadButton.setKeypadIcon();
        formatController = new DataFormatKeypadController();
        DataFormatTextFieldWithKeypadButtonModel model = new DataFormatTextFieldWithKeypadButtonModel();
        fromDataFormatTextFieldWithKeypadButton.setModel( model);
        fromDataFormatTextFieldWithKeypadButton.setController(formatController);
        model.setDataType("Extended");
        model.setData("00000000");
        model.setTitle("ID");
        // The listener is added after the initial setData, so the starting value is not reported.
        // Later edits arrive in processPropertyEvent, which tells the two fields apart by
        // comparing the event source with each field's model.
        model.addPropertyChangeListener("PropertyDataValue", this);
        model = new DataFormatTextFieldWithKeypadButtonModel();
        toDataFormatTextFieldWithKeypadButton.setModel( model);
        toDataFormatTextFieldWithKeypadButton.setController(formatController);
        model.setDataType("Extended");
        model.setData("00000000");
        model.setTitle("ID");
        model.addPropertyChangeListener("PropertyDataValue", this);

        // The combos already have their action listeners from jbInit, so filling and selecting
        // items here reaches the handlers. Those handlers do nothing while listingModel is still
        // null.
        VNMApp.getApplication().addItemsTo(operatorComboBox, TriggerSetupConstants.OPERATORS);
        operatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
        searchOnComboBox.addItem("ID");
        searchOnComboBox.setSelectedItem("ID");
    }

    /**
     * Updates the panel title and label for search or filter mode.
     * @param title String
     */
    public void updateSpecifics(String title)
    {
        // Only the exact strings "Filter" and "Search" are handled; any other title leaves the
        // title and label unchanged.
        if (title.equals("Filter"))
        {
            definitionPanel.setTitle("Filter Definition");
            searchOnLabel.setText("Filter On");
        }

        else if (title.equals("Search"))
        {
            definitionPanel.setTitle("Search Definition");
            searchOnLabel.setText("Search On");
        }
    }

    /**
     * On an XVGA display, rescales the bounds set in jbInit. The container and the keypad fields
     * use the panel form of the mapping, and the labels and combos use the plain form.
     */
    private void checkXGA()
    {
        ScopeInfo scopeInfo = ScopeInfo.getScopeInfo();
        if (scopeInfo.isXVGADisplay())
        {
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(definitionPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(fromDataFormatTextFieldWithKeypadButton);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(toDataFormatTextFieldWithKeypadButton);
            mapper.mapBoundsVGAToRescalledModifiedXGA(searchOnLabel);
            mapper.mapBoundsVGAToRescalledModifiedXGA(searchOnComboBox);
            mapper.mapBoundsVGAToRescalledModifiedXGA(operatorComboBox);
            mapper.mapBoundsVGAToRescalledModifiedXGA(toLabel);
        }
    }

    /**
     * Reads all four inputs and runs either doSearch or doFilter, depending on the listing model's
     * current mode, then fires a property change with null values. It does not store a definition,
     * unlike setSearchFilterDefinition.
     */
    void defineButton_actionPerformed(ActionEvent e)
    {
        // get user inputs
        String searchOn = (String) searchOnComboBox.getSelectedItem();
        String operator = (String) operatorComboBox.getSelectedItem();
        String fromValue = fromDataFormatTextFieldWithKeypadButton.getModel().getData();
        String toValue = toDataFormatTextFieldWithKeypadButton.getModel().getData();

        // tell listingModel to do search ...
        if (getListingModel().getSearchFilterOption().equals("Search"))
            getListingModel().getSearchFilterControl().doSearch(searchOn, operator, fromValue, toValue);
        else if (getListingModel().getSearchFilterOption().equals("Filter"))
            getListingModel().getSearchFilterControl().doFilter(searchOn, operator, fromValue, toValue);
        firePropertyChange("Prop Define Search Filter", null, null);
    }
    //===============================================================
    // PropertyChangeListener interface implementation
    //===============================================================

    public synchronized void propertyChange(final PropertyChangeEvent pce)
    {
        // Exceptions thrown while dispatching on this thread are caught and only the class name is
        // printed. Exceptions raised later inside the queued Runnable are not caught here.
        try
        {
            if (pce != null)
            {
                final PropertyChangeEvent thisEvt = pce;
                // Events from non-Swing threads are queued onto the event thread so that component
                // and list-model updates never run off it. Events already on the event thread are
                // handled at once, in order.
                if (SwingUtilities.isEventDispatchThread())
                {
                    processPropertyEvent(thisEvt);
                }
                else
                {
                    Runnable invokeThread = new Runnable()
                    {
                        public void run()
                        {
                            processPropertyEvent(thisEvt);
                        }
                    };
                    SwingUtilities.invokeLater(invokeThread);
                    Thread.yield();
                }
            }
        }
        catch(Exception t)
        {
            System.out.println(getClass().getName() + ".propertyChange:");
        }
    }

    /**
     * Dispatches by property name. Definition events refill the key list. Format events change
     * both fields' number format and reset them. Enable-filter events apply or clear filtering of
     * the table models. Value events copy the edited "from" or "to" text into the
     * SearchFilterControl slot for the active bus and mode. Any other name is ignored.
     */
    final void processPropertyEvent(PropertyChangeEvent e)
    {
        String propName = e.getPropertyName();
        if (propName.equals("Prop Set Search Defn") || propName.equals("Prop Set Filter Defn"))
        {
            // load up the list model with the keywords
            jListModel.removeAllElements();

            SearchFilterControl searchFilterControl = getListingModel().getSearchFilterControl();
            // The mode is read from the listing model, not from the event, so the keys listed are
            // those of the mode that is current when the event is handled.
            String keys[] = getListingModel().getSearchFilterOption().equals("Search") ? searchFilterControl.getSearchKeys() :
                    searchFilterControl.getFilterKeys();

            for (int i = 0; i < keys.length; i++)
            {
                jListModel.addElement(keys[i]);
            }

            if (getListingModel().getSearchFilterOption().equals("Filter"))
            {
            }
        }
        else if (propName.equals("Property Format"))
        {
            // With no search-on selection there is no ID/Data type to size the fields, so the
            // format change is skipped.
            if (searchOnComboBox.getSelectedItem() != null)
            {
                String newValue = (String) e.getNewValue();
                // The format type is set first, and validateIdorData then overwrites both values
                // with zeros of the new width. Any value the user typed is therefore cleared by a
                // format change.
                fromDataFormatTextFieldWithKeypadButton.getModel().setFormatType(newValue);
                toDataFormatTextFieldWithKeypadButton.getModel().setFormatType(newValue);

                boolean isHex = getListingModel().getFormatType().equals("Hex");
                validateIdorData((String) searchOnComboBox.getSelectedItem(), isHex);
            }
        }
        else if (propName.equals("Prop Enable Filter"))
        {
            // The new value is unboxed from Boolean: true filters the table models, and false
            // clears that filtering.
            if ((Boolean) e.getNewValue())
            {
                getListingModel().filterTableModels();
            }
            else
            {
                getListingModel().clearFilterTableModels();
            }
        }
        else if (propName.equals("PropertyDataValue"))
        {
            // check whether the event is from the "from" or the "to" model
            // set value accordingly
            ListingModel lm = getListingModel();
            String activeBus = lm.getActiveBus();
            SearchFilterControl sfc = lm.getSearchFilterControl();
            String option = lm.getSearchFilterOption();
            String from = "";
            String to = "";
            // The only listeners registered for "PropertyDataValue" are the two field models added
            // in initialize, so the source can be cast to the field model type.
            DataFormatTextFieldWithKeypadButtonModel source = (DataFormatTextFieldWithKeypadButtonModel) e.getSource();
            // The fields are told apart by identity. Anything that is not the "from" model is
            // written as a "to" value. If the mode is neither "Filter" nor "Search", nothing is
            // stored.
            if (source == fromDataFormatTextFieldWithKeypadButton.getModel())
            {
                from = source.getData();
                // save in model
                if (activeBus.equals("Bus1"))
                {
                    if (option.equals("Filter"))
                    {
                        sfc.setBus1Filter_From(from);
                    }
                    else if (option.equals("Search"))
                    {
                        sfc.setBus1Search_From(from);
                    }
                }
                else
                {
                    if (option.equals("Filter"))
                    {
                        sfc.setBus2Filter_From(from);
                    }
                    else if (option.equals("Search"))
                    {
                        sfc.setBus2Search_From(from);
                    }
                }
            }
            else // must be toModel
            {
                to = source.getData();
                // save in model
                if (activeBus.equals("Bus1"))
                {
                    if (option.equals("Filter"))
                    {
                        sfc.setBus1Filter_To(to);
                    }
                    else if (option.equals("Search"))
                    {
                        sfc.setBus1Search_To(to);
                    }
                }
                else
                {
                    if (option.equals("Filter"))
                    {
                        sfc.setBus2Filter_To(to);
                    }
                    else if (option.equals("Search"))
                    {
                        sfc.setBus2Search_To(to);
                    }
                }
            }
        }
    }

    /**
     * Must be called before the panel is used. It registers for the listing model's events, seeds
     * every SearchFilterControl from/to slot, and then sets both fields to a zero ID value sized
     * for the current format.
     */
    public void setListingModel(ListingModel listingModel)
    {
        this.listingModel = listingModel;
        initConnections();
        // Hex gives four two-digit groups, for example "00 00 00 00". Otherwise both fields get 29
        // binary digits grouped 8+8+8+5.
        boolean isHex = getListingModel().getFormatType().equals("Hex");
        if (isHex)
        {
            fromDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00");
            toDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00");
        }
        else
        {
            fromDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000");
            toDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000");
        }
    }

    public ListingModel getListingModel()
    {
        return listingModel;
    }

    /**
     * Subscribes this panel to seven listing-model property names. It then sets the fields to a
     * zero ID in the current format and copies those zeros into all eight from/to slots (two buses
     * by two modes by from/to). This way every slot starts with a value matching the default "ID"
     * selection.
     */
    private void initConnections()
    {
        ListingModel lm = getListingModel();
        lm.addPropertyChangeListener("Prop Set Search Defn",this);
        lm.addPropertyChangeListener("Prop Delete Search Defn",this);
        lm.addPropertyChangeListener("Property Format",this);
        lm.addPropertyChangeListener("Prop Search Filter option",this);
        lm.addPropertyChangeListener("Prop Set Filter Defn",this);
        lm.addPropertyChangeListener("Prop Delete Filter Defn",this);
        lm.addPropertyChangeListener("Prop Enable Filter",this);
        // This runs before the field data is read below, so the seeded slots get the
        // format-correct zeros and not the "00000000" placeholder set in initialize.
        validateIdorData("ID", lm.getFormatType().equals("Hex"));

        SearchFilterControl sfc = lm.getSearchFilterControl();
        String from = fromDataFormatTextFieldWithKeypadButton.getModel().getData();
        String to = toDataFormatTextFieldWithKeypadButton.getModel().getData();
        sfc.setBus1Filter_From(from);
        sfc.setBus1Filter_To(to);
        sfc.setBus2Filter_From(from);
        sfc.setBus2Filter_To(to);
        sfc.setBus1Search_From(from);
        sfc.setBus1Search_To(to);
        sfc.setBus2Search_From(from);
        sfc.setBus2Search_To(to);
    }

    /**
     * Enables or disables the inputs from the given search-on selection and the current operator.
     * Flag selections (IDE or RTR, with 0 or 1) take no operator or value, so all three inputs are
     * disabled. For other selections the operator and "from" are enabled, and "to" only for range
     * operators.
     */
    private void validateToValue(JComboBox comboBox)
    {
        String selItem = (String) comboBox.getSelectedItem();
        boolean isIDE_RTR = false;
        if (selItem.equals("IDE(0)") ||
                selItem.equals("RTR(0)") ||
                selItem.equals("IDE(1)") ||
                selItem.equals("RTR(1)"))
        {
            isIDE_RTR = true;
        }

        if (isIDE_RTR)
        {
            fromDataFormatTextFieldWithKeypadButton.setEnabled(false);
            toDataFormatTextFieldWithKeypadButton.setEnabled(false);
            operatorComboBox.setEnabled(false);
        }
        else
        {
            // If no operator is selected, the operator combo is enabled but both value fields keep
            // their current enabled state.
            String operator = (String) operatorComboBox.getSelectedItem();
            operatorComboBox.setEnabled(true);
            if (operator != null)
            {
                // Example: with search-on "ID", choosing "Is In" enables both fields for a from-to
                // range. Any other operator leaves only "from" enabled.
                if (operator.equals("Is In") || operator.equals("Is Not In"))
                {
                    fromDataFormatTextFieldWithKeypadButton.setEnabled(true);
                    toDataFormatTextFieldWithKeypadButton.setEnabled(true);
                }
                else
                {
                    fromDataFormatTextFieldWithKeypadButton.setEnabled(true);
                    toDataFormatTextFieldWithKeypadButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Stores the new search-on choice for the active bus and mode, resets both value fields to
     * zeros sized for that choice, updates which inputs are enabled, and marks the search/filter
     * settings as changed.
     */
    void searchOnComboBox_actionPerformed(ActionEvent e)
    {
        String selItem = (String) searchOnComboBox.getSelectedItem();

        // store the selection in SearchFilterControl for the active bus
        ListingModel lm = getListingModel();
        if (lm != null)
        {
            // get the params from SFC

            SearchFilterControl sfc = lm.getSearchFilterControl();
            String activeBus = lm.getActiveBus();
            // The choice is stored before initializeDataInputs runs, because that method reads the
            // search-on value back from SearchFilterControl to pick the field width. With the
            // order reversed, the fields would be sized for the previous choice.
            String param = selItem;
            String type = lm.getSearchFilterOption();

            // set params based on activeBus & type
            if (activeBus.equals("Bus1"))
            {
                if (type.equals("Filter"))
                {
                    sfc.setBus1Filter_FilterOn(param);
                }
                else if (type.equals("Search"))
                {
                    sfc.setBus1Search_SearchOn(param);
                }
            }
            else
            {
                if (type.equals("Filter"))
                {
                    sfc.setBus2Filter_FilterOn(param);
                }
                else if (type.equals("Search"))
                {
                    sfc.setBus2Search_SearchOn(param);
                }
            }

            // reset "from" & "to" fields to default value 0x00000000
            initializeDataInputs(true);

            // enable/disable "to" text field accordingly
            validateToValue(searchOnComboBox);

            // indicate search/filter setting has changed
            lm.setSearchFilterChanged();
        }
    }

    /**
     * Sets the title and data type of both fields from the search-on type, then fills both with
     * zeros. "ID" gives four bytes (hex "00 00 00 00", or 29 binary digits). Any other type,
     * including "Data", gives eight bytes (hex "00 00 00 00 00 00 00 00", or 64 binary digits in
     * eight groups of 8).
     */
    private void validateIdorData(String type, boolean isHex)
    {
        fromDataFormatTextFieldWithKeypadButton.getModel().setTitle(type);
        toDataFormatTextFieldWithKeypadButton.getModel().setTitle(type);

        // Only "ID" maps to the "Extended" data type; every other search-on value, including the
        // IDE and RTR flags, uses "Data".
        String dataType = (type.equals("ID")) ? "Extended" : "Data";

        fromDataFormatTextFieldWithKeypadButton.getModel().setDataType(dataType);
        toDataFormatTextFieldWithKeypadButton.getModel().setDataType(dataType);
        if (type.equals("ID"))
        {
            //set all 0x00000000
            if (isHex)
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00");
            }
            else
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000");
            }
        }
        else if (type.equals("Data"))
        {
            if (isHex)
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00 00 00 00 00");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00 00 00 00 00");
            }
            else
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000000 00000000 00000000 00000000 00000000");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000000 00000000 00000000 00000000 00000000");
            }
        }
        else if (dataType.equals("Extended"))
        {
            if (isHex)
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00");
            }
            else
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000");
            }
        }
        else
        {
            if (isHex)
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00 00 00 00 00");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00 00 00 00 00 00 00 00");
            }
            else
            {
                fromDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000000 00000000 00000000 00000000 00000000");
                toDataFormatTextFieldWithKeypadButton.getModel().setData("00000000 00000000 00000000 00000000 00000000 00000000 00000000 00000000");
            }
        }
    }

    /**
     * Stores the operator for the active bus and mode, marks the settings as changed, and
     * reapplies the enable rules, so picking a range operator turns on the "to" field.
     */
    void operatorComboBox_actionPerformed(ActionEvent e)
    {
        String operator = (String) operatorComboBox.getSelectedItem();

        // store the selection in SearchFilterControl for the active bus
        ListingModel lm = getListingModel();
        if (lm != null)
        {
            // get the params from SFC
            SearchFilterControl sfc = lm.getSearchFilterControl();
            String activeBus = lm.getActiveBus();
            String param = operator;
            String type = lm.getSearchFilterOption();

            // set params based on activeBus & type
            if (activeBus.equals("Bus1"))
            {
                if (type.equals("Filter"))
                {
                    sfc.setBus1Filter_Operator(param);
                }
                else if (type.equals("Search"))
                {
                    sfc.setBus1Search_Operator(param);
                }
            }
            else
            {
                if (type.equals("Filter"))
                {
                    sfc.setBus2Filter_Operator(param);
                }
                else if (type.equals("Search"))
                {
                    sfc.setBus2Search_Operator(param);
                }
            }
        }

        // The enable rules need a non-null active bus, and validateToValue reads the search-on
        // combo, not this one, because the flag selections override the operator.
        if (getListingModel() != null)
        {
            // indicate search/filter setting has changed
            getListingModel().setSearchFilterChanged();

            String activeBus = getListingModel().getActiveBus();
            if (activeBus != null)
            {
                JComboBox combo = searchOnComboBox;
                validateToValue(combo);
            }
        }
    }

    /**
     * Call this after the active bus or search/filter mode changes. It rebuilds the search-on
     * choices for that bus, restores the stored search-on and operator, restores the stored
     * from/to text, updates which inputs are enabled, and flags the settings as changed. It needs
     * a listing model set beforehand.
     */
    public void updateSearchFilterCombo()
    {
        // repopulate the search/filter combo boxes to show only those on active bus
        // with active bus stored in SearchFilterControl
        initializeSearchOnComboBox();
        initializeOperatorComboBox();
        // false means this is not a user action, so the stored from/to values are written back
        // into the fields after they are resized.
        initializeDataInputs(false);

        validateToValue(searchOnComboBox);

        // indicate search/filter settings have changed
        getListingModel().setSearchFilterChanged();
    }

    /**
     * Takes the four current inputs, stores them as the listing model's search or filter
     * definition with an empty first argument, and runs doSearch or doFilter with the same values.
     * If the mode is neither "Search" nor "Filter", nothing happens.
     */
    public void setSearchFilterDefinition()
    {
        getListingModel().getActiveBus();

        // get user inputs
        String searchOn = (String) searchOnComboBox.getSelectedItem();
        String operator = (String) operatorComboBox.getSelectedItem();
        String fromValue = fromDataFormatTextFieldWithKeypadButton.getModel().getData();
        String toValue = toDataFormatTextFieldWithKeypadButton.getModel().getData();

        // tell listingModel to do search/filter ...
        if (getListingModel().getSearchFilterOption().equals("Search"))
        {
            getListingModel().setSearchDefinition("", searchOn, operator, fromValue, toValue);
            getListingModel().getSearchFilterControl().doSearch(searchOn, operator, fromValue, toValue);
        }
        else if (getListingModel().getSearchFilterOption().equals("Filter"))
        {
            getListingModel().setFilterDefinition("", searchOn, operator, fromValue, toValue);
            getListingModel().getSearchFilterControl().doFilter(searchOn, operator, fromValue, toValue);
        }
    }

    /**
    * Method to intialize the search item combo box based on active bus
    */
    private void initializeSearchOnComboBox()
    {
        ListingModel lm = getListingModel();
        String activeBus = lm.getActiveBus();

        // init combo box
        searchOnComboBox.removeActionListener(searchOnComboBoxActionListener);
        // The search-on listener was removed just before this line, so clearing, refilling and
        // selecting here does not reach searchOnComboBox_actionPerformed. That handler would
        // otherwise store values and reset the value fields partway through the rebuild.
        searchOnComboBox.removeAllItems();
        searchOnComboBox.addItem("ID");
        searchOnComboBox.addItem("Data");
        // for only CAN bus
        if (lm.checkBusType(activeBus, "CAN"))
        {
            // The four IDE/RTR flag choices are offered only when the active bus is a CAN bus;
            // every bus gets "ID" and "Data".
            searchOnComboBox.addItem("IDE(0)");
            searchOnComboBox.addItem("IDE(1)");
            searchOnComboBox.addItem("RTR(0)");
            searchOnComboBox.addItem("RTR(1)");
        }

        // get the params from SFC
        SearchFilterControl sfc = lm.getSearchFilterControl();
        String type = lm.getSearchFilterOption();
        String param = "";

        // get params based on activeBus & type
        if (activeBus.equals("Bus1"))
        {
            if (type.equals("Filter"))
            {
                param = sfc.getBus1Filter_FilterOn();
            }
            else if (type.equals("Search"))
            {
                param = sfc.getBus1Search_SearchOn();
            }
        }
        else
        {
            if (type.equals("Filter"))
            {
                param = sfc.getBus2Filter_FilterOn();
            }
            else if (type.equals("Search"))
            {
                param = sfc.getBus2Search_SearchOn();
            }
        }

        // param is not available. set to default value = "ID"
        if (!VNMApp.getApplication().isValueAvailableIn(searchOnComboBox, param))
        {
            // A stored choice the rebuilt list does not hold, such as a flag saved while a CAN bus
            // was active, falls back to "ID". The fallback is also written back to the slot so the
            // model and the combo agree.
            param = "ID";

            // set params to "ID" based on activeBus & type
            if (activeBus.equals("Bus1"))
            {
                if (type.equals("Filter"))
                {
                    sfc.setBus1Filter_FilterOn(param);
                }
                else if (type.equals("Search"))
                {
                    sfc.setBus1Search_SearchOn(param);
                }
            }
            else
            {
                if (type.equals("Filter"))
                {
                    sfc.setBus2Filter_FilterOn(param);
                }
                else if (type.equals("Search"))
                {
                    sfc.setBus2Search_SearchOn(param);
                }
            }
        }

        // set the searchOn combo box
        searchOnComboBox.setSelectedItem(param);
        // The listener is reattached only after the selection is made, so the restored choice does
        // not count as a user change.
        searchOnComboBox.addActionListener(searchOnComboBoxActionListener);
    }

    /**
    * Method to initialize the operator combo box based on active bus
    */
    private void initializeOperatorComboBox()
    {
        // Selects the operator stored for the active bus and mode. An unknown mode leaves the
        // value empty, and it is still passed to setSelectedItem.
        ListingModel lm = getListingModel();
        String activeBus = lm.getActiveBus();

        // get the params from SFC
        SearchFilterControl sfc = lm.getSearchFilterControl();
        String type = lm.getSearchFilterOption();
        String param = "";

        // get params based on activeBus & type
        if (activeBus.equals("Bus1"))
        {
            if (type.equals("Filter"))
            {
                param = sfc.getBus1Filter_Operator();
            }
            else if (type.equals("Search"))
            {
                param = sfc.getBus1Search_Operator();
            }
        }
        else
        {
            if (type.equals("Filter"))
            {
                param = sfc.getBus2Filter_Operator();
            }
            else if (type.equals("Search"))
            {
                param = sfc.getBus2Search_Operator();
            }
        }

        // set the combo box
        operatorComboBox.setSelectedItem(param);
    }

    /**
    * Method to intialize the data input fields based on active bus
    */
    private void initializeDataInputs(boolean isUserAction)
    {
        // Sizes the value fields for the stored search-on type of the active bus and mode, then
        // restores the stored from/to text unless the change came from the user.
        ListingModel lm = getListingModel();
        String activeBus = lm.getActiveBus();

        // get the params from SFC
        SearchFilterControl sfc = lm.getSearchFilterControl();
        String type = lm.getSearchFilterOption();
        // These stay empty when the mode is neither "Filter" nor "Search". In that case
        // validateIdorData receives an empty type and takes its eight-byte branch.
        String param = "";
        String from = "";
        String to = "";

        // get params based on activeBus & type
        if (activeBus.equals("Bus1"))
        {
            if (type.equals("Filter"))
            {
                param = sfc.getBus1Filter_FilterOn();
                from = sfc.getBus1Filter_From();
                to = sfc.getBus1Filter_To();
            }
            else if (type.equals("Search"))
            {
                param = sfc.getBus1Search_SearchOn();
                from = sfc.getBus1Search_From();
                to = sfc.getBus1Search_To();
            }
        }
        else
        {
            if (type.equals("Filter"))
            {
                param = sfc.getBus2Filter_FilterOn();
                from = sfc.getBus2Filter_From();
                to = sfc.getBus2Filter_To();
            }
            else if (type.equals("Search"))
            {
                param = sfc.getBus2Search_SearchOn();
                from = sfc.getBus2Search_From();
                to = sfc.getBus2Search_To();
            }
        }

        // validate data fields
        validateIdorData(param, lm.getFormatType().equals("Hex"));

        // set the data fields
        if (!isUserAction)
        {
            // After a user change of search-on, this step is skipped, so the fields keep the fresh
            // zeros from validateIdorData. This avoids showing an old value whose width belongs to
            // the previous search-on type.
            fromDataFormatTextFieldWithKeypadButton.getModel().setData(from);
            toDataFormatTextFieldWithKeypadButton.getModel().setData(to);
        }
    }

    //==========================================================
    // Action Listeners
    //==========================================================

    ActionListener searchOnComboBoxActionListener = new ActionListener()
    {
        // Routes every search-on selection event to searchOnComboBox_actionPerformed. It is held
        // in a field so initializeSearchOnComboBox can remove and re-add this exact instance.
        public void actionPerformed(ActionEvent e)
        {
            searchOnComboBox_actionPerformed(e);
        }
    };
}
