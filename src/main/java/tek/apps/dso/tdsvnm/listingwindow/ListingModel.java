/*
 * Keeps the state behind a listing window for up to two CAN or LIN buses and fills its table
 * models from the decoders' results. When the CANLINDecoding measurement fires PropResultsReady,
 * propertyChange resets the view state, caches each shown bus's horizontal scale, offset and
 * record length, rebuilds the tables, headings and optional stuff-bit trend, and then fires its
 * own events; PropResultsClear empties all four tables. A decoded timestamp is an index into the
 * bus's edge buffer, and each time cell shows scale×edge+offset minus the same value for a
 * reference frame. Search and filter index arrays from SearchFilterControl map visible rows to
 * decoded frames, and cursor, zoom and stuff-bit actions drive the scope through
 * ScopeProxyRegistry.
 */
package tek.apps.dso.tdsvnm.listingwindow;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.meas.DecodingAlgorithm;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.meas.decoding.AbstractDecoder;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.meas.decoding.LINDecoder;
import tek.apps.dso.tdsvnm.meas.decoding.StuffBitTrend;
import tek.apps.dso.tdsvnm.setup.CommonSetupConfiguration;
import tek.apps.dso.tdsvnm.ui.listingwindow.CANTableModel;
import tek.apps.dso.tdsvnm.ui.listingwindow.LINTableModel;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.apps.dso.tdsvnm.util.ErrorNotifier;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

/**
 * The class is both an event source and a listener on the decoding measurement. UI classes read
 * its getters and react to the string property names it fires, so those names must stay exactly as
 * spelled.
 */
public class ListingModel implements VNMPropertyChangeSupport, ListingConstants, PropertyChangeListener
{

   /**
    * Sends this model's events. PropertyChangeSupport skips a notification when the old and new
    * values are equal and non-null, so setters that pass null as the old value always notify,
    * while plain setters notify only on a real change.
    */
   protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

   /**
    * View options are stored as display strings, and other methods compare them against these
    * exact literals ("Full Screen", "Hex", "Both", "Bus1"), so a value with a different spelling
    * falls into the else branches.
    */
   private String screenMode = "Full Screen";
   private String secondaryToolBarControls = "Show Controls";
   private String markerReadout = "Show Marker Readouts";
   private String plotWfm = "Show Plot Wfm";
   private String format = "Hex";
   private String showBus = "Both";

   /**
    * One CAN table and one LIN table exist for each bus from construction on. Which of the two a
    * bus fills depends only on whether its configured type starts with CAN or LIN.
    */
   private CANTableModel canTableModel1 = null;
   private LINTableModel linTableModel1 = null;
   private String bus1Heading = "";
   private String bus2Heading = "";
   private CANTableModel canTableModel2 = null;
   private LINTableModel linTableModel2 = null;

   /**
    * Holds the last option passed to setConfigureViewOption. The value 0 copies the view settings
    * into the Copy fields below, and 2 or -1 restores them.
    */
   private int configureViewOption = 0;

   /**
    * Copy of the view settings taken when option 0 is set, so that a cancelled configure dialog
    * can roll back through the normal setters.
    */
   private String markerReadoutCopy = "Show Marker Readouts";
   private String plotWfmCopy = "Show Plot Wfm";
   private String formatCopy = "Hex";
   private String showBusCopy = "Both";
   /**
    * Whether the stuff-bit trend is shown. stuffBitRef names the reference slot the trend is
    * written into, and setEnableStuffBit checks it against the bus and sensor sources.
    */
   private boolean enableStuffBit = false;
   private String stuffBitRef = "Ref1";
   /**
    * Picks the bus that search, filter, cursor placement, CSV export, marker clearing and
    * stuff-bit export act on.
    */
   private String activeBus = "Bus1"; // can be Bus1 or Bus2
   /**
    * Row index in the active bus's table. While a filter is on it is a visible position, and it
    * must go through the search control's index array before decoded data is read with it.
    */
   private int selectedRow = 0;
   /**
    * Cursor and zoom helper. placeCursorZoomOnScope and showSensorWfm set its properties again
    * before each associateCursor call, so no setting carries over between the two.
    */
   CursorLinkageModule clm = null;
   private String defnName = null;
   private SearchFilterControl searchFilterControl = null;

   // Search/Filter
   private String searchFilterOption = "Search";

   private MarkerData markerData;

   /**
    * Decoded data of the active bus, assigned only by getProperDecodingDataStructure. The cursor
    * methods call that method first so that this field matches activeBus when they index it.
    */
   DecodingDataStructure decodingData = null;

   private String bus1CSVFilePath = DEFAULT_CSV_FILE_PATH_DECODING;
   private String bus2CSVFilePath = DEFAULT_CSV_FILE_PATH_DECODING;

   /**
    * Horizontal scale, offset and record length for each bus. initTimeStampFormat caches them when
    * results arrive, and every table rebuild, timestamp change, CSV export and zoom calculation
    * reads them.
    */
   private double horScale1;
   private double horScale2;
   private double horOffset1;
   private double horOffset2;
   private int recLength1;
   private int recLength2;
   private int zoomFactor;
   /**
    * Name of the reference each bus last exported its stuff-bit trend into. An empty string means
    * nothing has been exported since the last results arrived.
    */
   private String stuffExportedBus1 = "";
   private String stuffExportedBus2 = "";
   /**
    * Filter flags for each bus, cleared on every new result. While a flag is true, that bus's
    * table rows are positions in the search control's index array rather than decoded frame
    * numbers.
    */
   private boolean filterEnabled1;
   private boolean filterEnabled2;
   /**
    * A single trend object serves both buses. exportStuffWaveform sets its waveform, decoder,
    * source and target again before each export.
    */
   private StuffBitTrend stuffTrend = new StuffBitTrend();

   /**
    * Placeholder text written into cells that have no value, such as the payload and CRC of an
    * error frame.
    */
   private final String NONE = "--";
   /**
    * Last relative time computed by either timestamp formatter, kept as a double for
    * getFormattedTimeStampDouble. It is overwritten on every cell that is formatted.
    */
   private double trigOffsetEdge = 0.0;
   private boolean searchOn;
   /**
    * Decoder that matches decodingData. getProperDecodingDataStructure assigns both together.
    */
   private AbstractDecoder decoder = null;
   /**
    * Sensor source recorded when results arrive, so readers see the source that was configured for
    * that acquisition even if the configuration changes later.
    */
   private String canNodeSensorSourceOnResults;
   /**
    * Row in the other bus's table whose frame matches the selected row's timestamp. The value is
    * -1 when no row is selected, or when the matching frame is hidden by that bus's filter.
    */
   private int linkRow = -1;

   /** Flag to indicate whether to 
    * synchronize timestamps of both 
    * the buses in the listing window **/
   private boolean linkTimestamps = true;

   /**
    * Copy of linkTimestamps for rolling back a cancelled configure dialog, like the other Copy
    * fields.
    */
   private boolean linkTimestampsCopy = true;

   /**
    * Default Constructor.
    */
   public ListingModel()
   {
      // Needs VNMApp, its measurements controller and its common configuration to exist already,
      // because initialization reads the selected measurement and registers with a decoding
      // measurement.
      initialize();
   }

   private void initTimeStampFormat()
   {
      // Only the buses named by showBus are refreshed. With "Bus1" the Bus2 fields keep their
      // older values, and any value other than "Both" or "Bus1" refreshes Bus2 alone.
      VNMApp app = VNMApp.getApplication();
      WfmController wfmController = app.getWfmController();
      if (getShowBus().equals("Both"))
      {
         StaticAllocatedShortWaveform wfm1 = wfmController.getWfm1();
         horScale1 = wfm1.getHorizontalScale();
         horOffset1 = wfm1.getHorizontalOffset();
         recLength1 = wfm1.getLength();
         StaticAllocatedShortWaveform wfm2 = wfmController.getWfm2();
         horScale2 = wfm2.getHorizontalScale();
         horOffset2 = wfm2.getHorizontalOffset();
         recLength2 = wfm2.getLength();
      }
      else if (getShowBus().equals("Bus1"))
      {
         StaticAllocatedShortWaveform wfm1 = wfmController.getWfm1();
         horScale1 = wfm1.getHorizontalScale();
         horOffset1 = wfm1.getHorizontalOffset();
         recLength1 = wfm1.getLength();
      }
      else
      {
         StaticAllocatedShortWaveform wfm2 = wfmController.getWfm2();
         horScale2 = wfm2.getHorizontalScale();
         horOffset2 = wfm2.getHorizontalOffset();
         recLength2 = wfm2.getLength();
      }
   }

   private void initialize()
   {
      // The tables are created before the heading is built and before the listeners are
      // registered, so a results event never finds them null.
      canTableModel1 = new CANTableModel();
      linTableModel1 = new LINTableModel();
      canTableModel2 = new CANTableModel();
      linTableModel2 = new LINTableModel();
      initializeHeading();
      // Registering here means the model starts reacting to decoding results from construction on.
      initializeConnections();
      clm = new CursorLinkageModule();
      searchFilterControl = new SearchFilterControl();
      // The search control gets a back-reference, so it can call into this model.
      searchFilterControl.setListingModel(this);
      markerData = new MarkerData();
   }

   private void initializeConnections()
   {
      // Only the combined CANLINDecoding measurement is listened to. If it is absent, no results
      // events arrive and the tables stay empty.
      VNMPropertyChangeSupport decoding = VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("CANLINDecoding");
      if (decoding != null)
      {
         decoding.addPropertyChangeListener("PropResultsReady", this);
		 decoding.addPropertyChangeListener("PropResultsClear", this);
     
      }

   }

   /**
       * Add a listener for the given property.
       *
       * @param     propertyName  name of the property to listen on.
       * @param     listener      PropertyChangeListener to add.
       */
   public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
   {
      propertyChange.addPropertyChangeListener(propertyName, listener);

   }

   /**
       * Remove a listener.
       *
       * @param     propertyName  name of the property listened on.
       * @param     listener      PropertyChangeListener to remove.
       */
   public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
   {
      propertyChange.removePropertyChangeListener(propertyName, listener);
   }

   /**
      * Fire a property change event given the info.
      *
      * @param   propertyName
      * @param   oldValue
      * @param   newValue
      */
   public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
   {
      propertyChange.firePropertyChange(propertyName, oldValue, newValue);
   }

   public String getScreenMode()
   {
      return screenMode;
   }

   public void setScreenMode(String screenMode)
   {
      String oldValue = this.screenMode;
      this.screenMode = screenMode;
      // Listeners hear nothing when the same mode is set again, because the old and new strings
      // are equal.
      firePropertyChange("Property Screen Mode", oldValue, screenMode);
   }

   public String getFormatType()
   {
      return format;
   }

   /**
    * Formats a Bus2 timestamp relative to the Bus1 reference frame (T0 marker or trigger frame).
    */
   public String getFormattedTimeStampBus2(int index, double scale, double offset)
   {
      // Bus2 times are measured from a Bus1 frame: the Bus1 T0 marker row, or Bus1's trigger frame
      // when no marker is set. The scale and offset arguments are overwritten with values read
      // from the second waveform before they are used.
      WfmController wfmController = VNMApp.getApplication().getWfmController();
      StaticAllocatedShortWaveform wfm2 = wfmController.getWfm2();
      scale = wfm2.getHorizontalScale();
      offset = wfm2.getHorizontalScale();
      double[] edges = getEdgeArray("Bus2");
      // Absolute position of the Bus2 frame. The index is a position in the Bus2 edge buffer; for
      // example, scale 2, offset 1 and edges[index] = 10 give 21.
      double edge = scale * edges[index] + offset;
      String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
      // The reference decoder is always the Bus1 decoder, chosen as LIN when Bus1's type is
      // exactly "LIN" and as CAN for any other type.
      AbstractDecoder decoder;
      if (bus1Type.equals("LIN"))
      {
         decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
            .getMeasurement("LINDecoding")).getLinDecoder("Bus1");
      }
      else
      {
         decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
            .getMeasurement("CANDecoding")).getCanDecoder("Bus1");
      }
      DecodingDataStructure decodingData = decoder.getDecodedData();
      int baseIndex = markerData.getBus1T0();
      // A negative T0 means no marker is set, so the trigger frame is used instead. If that is
      // also negative the cell is left as an empty string.
      if (baseIndex < 0)
      {
         baseIndex = decoder.getTrigFrame();
      }
      if (baseIndex < 0)
      {
         return "";
      }
      // The base frame's decoded timestamp is itself an index into an edge buffer.
      int trigOffset = decodingData.getTimeStamp(baseIndex);
      if (isFilterEnabledBus1())
      {
         // When the Bus1 filter is on, baseIndex is a visible row, so it is mapped to its decoded
         // frame before the timestamp is read.
         trigOffset = decodingData.getTimeStamp(searchFilterControl.getIndexArray("Bus1")[baseIndex]);
      }
      edges = getEdgeArray("Bus1");
      // The reference edge comes from the Bus1 edge buffer and is subtracted from the frame's
      // edge. For example, a reference of 9 and a frame at 21 store 12 in trigOffsetEdge.
      trigOffsetEdge = scale * edges[trigOffset] + offset;
      trigOffsetEdge = edge - trigOffsetEdge;
      // The digit count is set on the shared application formatter before every use, so after this
      // call it stays at 6 for anyone else who reads it.
      VNMApp.getApplication().getNumberToScientificFormatterFormatter().setNumberOfDigits(6);
      return validateUIString(VNMApp.getApplication().getNumberToScientificFormatterFormatter()
         .stringForValue(trigOffsetEdge) + "s");
   }

   /**
    * Returns the time of edge index relative to edge trigOffset, both positions in the bus's edge
    * buffer, with scale and offset applied to each. For example, scale 1e-6, offset 0,
    * edges[index] = 500 and edges[trigOffset] = 200 give 3e-4, shown with an "s" suffix. Bus2 goes
    * to getFormattedTimeStampBus2, which does not use trigOffset and measures from Bus1's
    * reference instead.
    */
   public String getFormattedTimeStamp(int index, double scale, double offset, int trigOffset, String bus)
   {
      if (bus.equals("Bus2"))
      {
         return getFormattedTimeStampBus2(index, scale, offset);
      }
      double[] edges = getEdgeArray(bus);
      double edge = scale * edges[index] + offset;
      trigOffsetEdge = scale * edges[trigOffset] + offset;
      // The two offsets cancel in this subtraction, so the result depends only on scale times the
      // difference of the two edges.
      trigOffsetEdge = edge - trigOffsetEdge;
      VNMApp.getApplication().getNumberToScientificFormatterFormatter().setNumberOfDigits(6);
      return validateUIString(VNMApp.getApplication().getNumberToScientificFormatterFormatter()
         .stringForValue(trigOffsetEdge) + "s");
   }

   public String validateUIString(String displayString)
   {
      // Only the exact string "  0." (with two leading spaces) is rewritten, to "0.0". Every other
      // string, including other zero forms, is returned unchanged.
      if (displayString.equals("  0."))
      {
         displayString = "0.0";
      }
      return displayString;
   }

   public double getFormattedTimeStampDouble()
   {
      // Holds the value from the most recent formatting call, which need not belong to any
      // particular row.
      return trigOffsetEdge;
   }

   public void setFormatType(String format)
   {
      String oldValue = this.format;
      this.format = format;
      // Changing the format does not rebuild the tables. The cells keep their old hex or binary
      // text until updateTableModels or a filter rebuild runs again.
      firePropertyChange("Property Format", oldValue, format);
   }

   public void setSecondaryToolBarControls(String to)
   {
      String oldValue = secondaryToolBarControls;
      secondaryToolBarControls = to;
      firePropertyChange("Property Sec Toolbar", oldValue, to);
   }

   public String getSecondaryToolBarControls()
   {
      return secondaryToolBarControls;
   }

   public void setMarkerReadout(String markerReadout)
   {
      String oldValue = this.markerReadout;
      this.markerReadout = markerReadout;
      firePropertyChange("Property Marker Readouts", oldValue, markerReadout);
   }

   public String getMarkerReadout()
   {
      return markerReadout;
   }

   public void setPlotWfm(String plotWfm)
   {
      String oldValue = this.plotWfm;
      this.plotWfm = plotWfm;
      firePropertyChange("Property Plot Wfm", oldValue, plotWfm);
   }

   public void setSearchFilterChanged()
   {
      // Both values are null, so PropertyChangeSupport always delivers this event. It carries no
      // data, and listeners must ask the search control for the new definition.
      firePropertyChange("Prop Search Filter Defn Changed", null, null);
   }

   public String getPlotWfm()
   {
      return plotWfm;
   }

   public CANTableModel getCanTableModel1()
   {
      return canTableModel1;
   }

   public LINTableModel getLinTableModel1()
   {
      return linTableModel1;
   }

   /**
    * Synchronized, so two results events cannot rebuild the tables at the same time. Any exception
    * is printed and swallowed, so it never propagates back to the measurement that fired the
    * event.
    */
   public synchronized void propertyChange(PropertyChangeEvent pce)
   {
      try
      {
         if (pce != null)
         {
            String propName = pce.getPropertyName();
            if (propName.equals("PropResultsReady"))
            {
                // The order below matters. The active bus and filter flags are reset before the
                // tables are rebuilt, so updateTableModels fills full tables, and the heading is
                // rebuilt after the flags change, so it drops "(filtered)".
                canNodeSensorSourceOnResults = VNMApp.getApplication().getCommonConfiguration().getCanNodeSensorSource();
                setActiveBus("Bus1");
                setScreenMode("Full Screen");
                filterEnabled1 = false;
                filterEnabled2 = false;
                // Resets the search counter so a search on the new data starts from scratch.
                searchFilterControl.resetCounter();
                initTimeStampFormat();
                updateTableModels();
                initializeHeading();
                // The exported-reference names are cleared first, so an enabled stuff-bit trend is
                // exported again for the new acquisition instead of being treated as already
                // present.
                stuffExportedBus1 = "";
                stuffExportedBus2 = "";
                if (isEnableStuffBit())
                {
                   exportStuffWaveform();
                }
                // Fired after the tables and headings are filled, so listeners see the new data.
                // Listeners must match this exact spelling of the name.
                firePropertyChange("Prop Reasults Ready", null, null);
   
                String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
               int numBuses = 1;
               String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();
   
               // A second bus counts only when both its type and its source differ from "None";
               // otherwise the view is set to show Bus1 alone.
               if (!bus2Type.equals("None") && !bus2Src.equals("None"))
               {
                  numBuses = 2;
               }
               else
               {
                  numBuses = 1;
               }
               if (numBuses == 1)
               {
                  setShowBus("Bus1");
               }
               else if (numBuses == 2)
               {
                  setShowBus("Both");
               }
               // cached again for the buses now shown: the call above saw the previous run's view
               initTimeStampFormat();
               // Row 0 is selected last, once showBus is final, so the link-row lookup in
               // setSelectedRow runs for the view that will actually be shown.
               setSelectedRow(0);
           }
           else if (propName.equals("PropResultsClear"))
           {
		      // A clear leaves headings, filter flags and markers as they were and only empties
		      // the tables.
		      clearTableModels();
           }
         }
      }
      catch (Exception t)
      {
         System.out.println(getClass().getName() + ".propertyChange:");
         t.printStackTrace();
      }
      
   }
   
   private void clearTableModels()
   {
		// Empties all four tables whatever the bus types are, calling updateTableModel after each
		// row-count change so views pick up the zero-row state.
		getCanTableModel1().setRowCount(0);
		getCanTableModel1().updateTableModel();
		
		getLinTableModel1().setRowCount(0);
		getLinTableModel1().updateTableModel();
		
		getCanTableModel2().setRowCount(0);
		getCanTableModel2().updateTableModel();
		
		getLinTableModel2().setRowCount(0);
		getLinTableModel2().updateTableModel();	   	
	}
	

   public void updateTableModels()
   {
      // Fills every configured bus's table from its decoder. A type that starts with neither CAN
      // nor LIN (compared in upper case) leaves that bus's table as it was.
      String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
      String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
      int numBuses = 1;
      String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();

      // Same two-bus test as in propertyChange: Bus2 is filled only when both its type and its
      // source are set to something other than "None".
      if (!bus2Type.equals("None") && !bus2Src.equals("None"))
      {
         numBuses = 2;
      }
      else
      {
         numBuses = 1;
      }
      if (numBuses == 1)
      {
         if (bus1Type.toUpperCase().startsWith("CAN"))
         {
            updateCANTableModel(getCanTableModel1(), "Bus1");
         }
         else if (bus1Type.toUpperCase().startsWith("LIN"))
         {
            updateLINTableModel(getLinTableModel1(), "Bus1");
         }

      }
      else if (numBuses == 2)
      {
         if (bus1Type.toUpperCase().startsWith("CAN"))
         {
            updateCANTableModel(getCanTableModel1(), "Bus1");
         }
         else if (bus1Type.toUpperCase().startsWith("LIN"))
         {
            updateLINTableModel(getLinTableModel1(), "Bus1");
         }
         if (bus2Type.toUpperCase().startsWith("CAN"))
         {
            updateCANTableModel(getCanTableModel2(), "Bus2");
         }
         else if (bus2Type.toUpperCase().startsWith("LIN"))
         {
            updateLINTableModel(getLinTableModel2(), "Bus2");
         }
      }
   }

   private void updateLINTableModel(LINTableModel tableModel, String bus)
   {
      // Rebuilds the whole LIN table for one bus. The row count becomes the decoded frame count,
      // and then each row's seven columns are written: 0 from getLinFrameID, 1 from getId, 2 the
      // frame-type name, 3 data bytes, 4 CRC, 5 time and 6 the error name.
      LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("LINDecoding")).getLinDecoder(bus);
      DecodingDataStructure decodingData = decoder.getDecodedData();
      int numFrames = decodingData.getNumFrames();
      tableModel.setRowCount(numFrames);
      tableModel.updateTableModel();

      // Times in this pass are relative to the decoder's trigger frame, whose timestamp is the
      // reference edge index.
      int trigOffset = decodingData.getTimeStamp(decoder.getTrigFrame());

      double horScale;
      double horOffset;
      // Any bus other than "Bus1" uses the cached Bus2 scale and offset.
      if (bus.equals("Bus1"))
      {
         horScale = horScale1;
         horOffset = horOffset1;
      }
      else
      {
         horScale = horScale2;
         horOffset = horOffset2;
      }
      // The format is read once per pass. A later format change needs another rebuild to show up
      // in the cells.
      boolean isHexformat = getFormatType().equals("Hex");

      String error = NONE;
      Hashtable errorCodes = decodingData.getLinErrorCodes();
      String frameType = "UC";
      Hashtable frameCodes = decodingData.getLinFrameTypes();

      for (int i = 0; i < numFrames; i++)
      {

         // Frames with LIN frame-type code 6 get placeholders in every column except the type name
         // and the time.
         if (decodingData.getLinFrameType(i) == 6)
         {
            tableModel.setValueAt(NONE, i, 0);
            tableModel.setValueAt(NONE, i, 1);
            // Frame-type names are looked up by the decimal string of the code, so a code missing
            // from the table leaves a null cell.
            frameType = (String) frameCodes.get(Integer.toString(decodingData.getLinFrameType(i)));
            tableModel.setValueAt(frameType, i, 2);
            tableModel.setValueAt(NONE, i, 3);
            tableModel.setValueAt(NONE, i, 4);
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(i), horScale, horOffset,
               trigOffset, bus), i, 5);
            tableModel.setValueAt(NONE, i, 6);
         }
         else
         {
            if (isHexformat)
            {
               tableModel.setValueAt(Integer.toHexString(decodingData.getLinFrameID(i)).toUpperCase(), i,
                  0);
               tableModel.setValueAt(Integer.toHexString(decodingData.getId(i)).toUpperCase(), i,
                  1);
               frameType = (String) frameCodes.get(Integer.toString(decodingData.getLinFrameType(i)));
               tableModel.setValueAt(frameType, i, 2);
               StringBuffer temp = new StringBuffer();
               // For error types 3, 4, 5 and 6 the data and CRC cells show placeholders. Every
               // other frame lists getDlc(i) data bytes and its CRC.
               if (decodingData.getErrorType(i) == 5
                  || decodingData.getErrorType(i) == 6
                  || decodingData.getErrorType(i) == 3
                  || decodingData.getErrorType(i) == 4)
               {
                  tableModel.setValueAt(NONE, i, 3);
                  tableModel.setValueAt(NONE, i, 4);
               }
               else
               {
                  for (int j = 0; j < decodingData.getDlc(i); j++)
                  {
                     // Each byte is padded by prefixZeroesTo and followed by a space. For example,
                     // bytes 0x5 and 0x1F become "05 1F " with a trailing space.
                     temp.append(prefixZeroesTo(Integer.toHexString(decodingData.getData(i, j)).toUpperCase())
                        ).append(" ");
                  }
                  tableModel.setValueAt(temp.toString().toUpperCase(), i, 3);
                  tableModel.setValueAt(Integer.toHexString(decodingData.getCrc(i)).toUpperCase(), i,
                     4);
               }
               tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(i), horScale,
                  horOffset, trigOffset, bus), i, 5);
            }
            else
            {
               // Binary mode writes base-2 digits. Upper-casing has no effect on them and is kept
               // only to match the hex path.
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getLinFrameID(i)).toUpperCase(),
                  i, 0);
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getId(i)).toUpperCase(), i,
                  1);
               frameType = (String) frameCodes.get(Integer.toString(decodingData.getLinFrameType(i)));
               tableModel.setValueAt(frameType, i, 2);
               StringBuffer temp = new StringBuffer();
               if (decodingData.getErrorType(i) == 5
                  || decodingData.getErrorType(i) == 6
                  || decodingData.getErrorType(i) == 3
                  || decodingData.getErrorType(i) == 4)
               {
                  tableModel.setValueAt(NONE, i, 3);
                  tableModel.setValueAt(NONE, i, 4);
               }
               else
               {
                  for (int j = 0; j < decodingData.getDlc(i); j++)
                  {
                     temp.append(prefixZeroesTo(Integer.toBinaryString(decodingData.getData(i, j)).toUpperCase())).append(" ");
                  }
                  tableModel.setValueAt(temp.toString().toUpperCase(), i, 3);
                  tableModel.setValueAt(Integer.toBinaryString(decodingData.getCrc(i)).toUpperCase(), i,
                     4);
               }
               tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(i), horScale,
                  horOffset, trigOffset, bus), i, 5);
            }
            // The error text is looked up by the decimal string of the error type, so a code
            // missing from the table gives a null cell.
            error = (String) errorCodes.get(Integer.toString(decodingData.getErrorType(i)));
            tableModel.setValueAt(error, i, 6);

         }
      }

   }

   private void updateCANTableModel(CANTableModel tableModel, String bus)
   {
      // Rebuilds the whole CAN table for one bus with eleven columns: 0 ID, 1 IDE, 2 RTR, 3 DLC, 4
      // data bytes, 5 CRC, 6 CRC delimiter, 7 ack, 8 ack delimiter, 9 time, and 10 the frame-type
      // or error name.
      CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("CANDecoding")).getCanDecoder(bus);
      DecodingDataStructure decodingData = decoder.getDecodedData();
      int numFrames = decodingData.getNumFrames();
      tableModel.setRowCount(numFrames);
      tableModel.updateTableModel();
      boolean isHexformat = getFormatType().equals("Hex");
      // Times in this pass are relative to the trigger frame's edge, in the same way as in the LIN
      // rebuild.
      int trigOffset = decodingData.getTimeStamp(decoder.getTrigFrame());
      double horScale;
      double horOffset;

      if (bus.equals("Bus1"))
      {
         horScale = horScale1;
         horOffset = horOffset1;
      }
      else
      {
         horScale = horScale2;
         horOffset = horOffset2;
      }

      String error = NONE;
      // frameType keeps its value between iterations, but every good frame sets it again before it
      // is looked up.
      int frameType = 1;
      Hashtable errorCodes = decodingData.getCanErrorCodes();
      Hashtable frameTypes = decodingData.getCANFrameTypes();

      for (int i = 0; i < numFrames; i++)
      {
         // Error frames keep their ID, IDE, RTR and DLC cells, show placeholders from the data
         // cell through the ack delimiter, and put the error name in column 10.
         if (decodingData.getError(i))
         {
            // Error Frame
            if (isHexformat)
            {
               tableModel.setValueAt(Integer.toHexString(decodingData.getId(i)).toUpperCase(), i, 0);
               // The IDE and RTR flags are written as "1" for true and "0" for false, in both
               // formats.
               tableModel.setValueAt(Integer.toString(decodingData.getIde(i) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(i) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toHexString(decodingData.getDlc(i)).toUpperCase(), i, 3);
               tableModel.setValueAt(NONE, i, 4);
               tableModel.setValueAt(NONE, i, 5);
               tableModel.setValueAt(NONE, i, 6);
               tableModel.setValueAt(NONE, i, 7);
               tableModel.setValueAt(NONE, i, 8);

            }
            else
            {
               // In binary mode the ID and DLC are not upper-cased, because base-2 strings have no
               // letters.
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getId(i)), i, 0);
               tableModel.setValueAt(Integer.toString(decodingData.getIde(i) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(i) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getDlc(i)), i, 3);
               tableModel.setValueAt(NONE, i, 4);
               tableModel.setValueAt(NONE, i, 5);
               tableModel.setValueAt(NONE, i, 6);
               tableModel.setValueAt(NONE, i, 7);
               tableModel.setValueAt(NONE, i, 8);
            }
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(i), horScale, horOffset,
               trigOffset, bus), i, 9);

            error = (String) errorCodes.get(Integer.toString(decodingData.getErrorType(i)));
            tableModel.setValueAt(error, i, 10);
         }
         else
         {
            // Std frame or extended frame
            if (isHexformat)
            {
               tableModel.setValueAt(Integer.toHexString(decodingData.getId(i)).toUpperCase(), i, 0);
               tableModel.setValueAt(Integer.toString(decodingData.getIde(i) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(i) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toHexString(decodingData.getDlc(i)).toUpperCase(), i, 3);
               StringBuffer temp = new StringBuffer();
               for (int j = 0; j < decodingData.getDlc(i); j++)
               {
                  temp.append(prefixZeroesTo(Integer.toHexString(decodingData.getData(i, j)).toUpperCase())).append(" ");
               }
               tableModel.setValueAt(temp.toString().toUpperCase(), i, 4);

               tableModel.setValueAt(Integer.toHexString(decodingData.getCrc(i)).toUpperCase(), i, 5);
               tableModel.setValueAt(Integer.toString(decodingData.getCrcDelimiter(i) ? 1 : 0), i, 6);
               // The ack is written inverted: a true getAck shows "0" and a false one shows "1",
               // unlike the two delimiters, which show true as "1".
               tableModel.setValueAt(Integer.toString(decodingData.getAck(i) ? 0 : 1), i, 7);
               tableModel.setValueAt(Integer.toString(decodingData.getAckDelimiter(i) ? 1 : 0), i, 8);

            }
            else
            {
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getId(i)), i, 0);
               tableModel.setValueAt(Integer.toString(decodingData.getIde(i) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(i) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getDlc(i)), i, 3);
               StringBuffer temp = new StringBuffer();
               for (int j = 0; j < decodingData.getDlc(i); j++)
               {
                  // Binary data bytes are padded to eight digits by prefixZeroesTo, so each byte
                  // is 8 characters followed by a space.
                  temp.append(prefixZeroesTo(Integer.toBinaryString(decodingData.getData(i, j)))).append(" ");
               }
               tableModel.setValueAt(temp.toString().toUpperCase(), i, 4);
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getCrc(i)), i, 5);
               tableModel.setValueAt(Integer.toString(decodingData.getCrcDelimiter(i) ? 1 : 0), i, 6);
               tableModel.setValueAt(Integer.toString(decodingData.getAck(i) ? 0 : 1), i, 7);
               tableModel.setValueAt(Integer.toString(decodingData.getAckDelimiter(i) ? 1 : 0), i, 8);
            }

            // set the type
            if (!decodingData.getRtr(i) && !decodingData.getIde(i))
            {
               frameType = CANDecoder.CAN_STD;
            }
            else if (!decodingData.getRtr(i) && decodingData.getIde(i))
            {
               frameType = CANDecoder.CAN_EXT;
            }
            else if (decodingData.getRtr(i) && !decodingData.getIde(i))
            {
               frameType = CANDecoder.REMOTE_STD;
            }
            else
            {
               frameType = CANDecoder.REMOTE_EXT;
            }

            error = (String) frameTypes.get(Integer.toString(frameType));
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(i), horScale, horOffset,
               trigOffset, bus), i, 9);

            tableModel.setValueAt(error, i, 10);
         }

      }
   }

   public void filterTableModels()
   {
      // Applies the current search/filter result to the active bus's table only. The other bus's
      // table is left untouched.
      if (getActiveBus().equals("Bus1"))
      {
         String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();

         if (bus1Type.toUpperCase().startsWith("CAN"))
         {
            filterCANTableModel(canTableModel1, "Bus1");
         }
         else if (bus1Type.toUpperCase().startsWith("LIN"))
         {
            filterLINTableModel(linTableModel1, "Bus1");
         }
      }
      else if (getActiveBus().equals("Bus2"))
      {
         String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
         if (bus2Type.toUpperCase().startsWith("CAN"))
         {
            filterCANTableModel(canTableModel2, "Bus2");
         }
         else if (bus2Type.toUpperCase().startsWith("LIN"))
         {
            filterLINTableModel(linTableModel2, "Bus2");
         }
      }

   }

   public void clearFilterTableModels()
   {
      // Restores the active bus's full table by rebuilding it from decoded data. The filter flag
      // itself is changed elsewhere, by setFilterEnabled.
      if (getActiveBus().equals("Bus1"))
      {
         String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();

         if (bus1Type.toUpperCase().startsWith("CAN"))
         {
            updateCANTableModel(canTableModel1, "Bus1");
         }
         else if (bus1Type.toUpperCase().startsWith("LIN"))
         {
            updateLINTableModel(linTableModel1, "Bus1");
         }
      }
      else if (getActiveBus().equals("Bus2"))
      {
         String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
         if (bus2Type.toUpperCase().startsWith("CAN"))
         {
            updateCANTableModel(canTableModel2, "Bus2");
         }
         else if (bus2Type.toUpperCase().startsWith("LIN"))
         {
            updateLINTableModel(linTableModel2, "Bus2");
         }
      }

   }

   private void filterLINTableModel(LINTableModel tableModel, String bus)
   {
      LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("LINDecoding")).getLinDecoder(bus);
      DecodingDataStructure decodingData = decoder.getDecodedData();
      // indexArray maps visible rows to decoded frames, and getMaxSatisfiedValue gives how many of
      // its entries are in use. For example, {2, 5, 9, ...} with a count of 3 shows frames 2, 5
      // and 9 as rows 0 to 2.
      int[] indexArray = searchFilterControl.getIndexArray(bus);

      int numFrames = searchFilterControl.getMaxSatisfiedValue(bus);

      tableModel.setRowCount(numFrames);
      tableModel.updateTableModel();

      // Times stay relative to the unfiltered trigger frame, so filtering hides rows without
      // shifting the times of the rows that remain.
      int trigOffset = decodingData.getTimeStamp(decoder.getTrigFrame());

      double horScale;
      double horOffset;
      if (bus.equals("Bus1"))
      {
         horScale = horScale1;
         horOffset = horOffset1;
      }
      else
      {
         horScale = horScale2;
         horOffset = horOffset2;
      }
      boolean isHexformat = getFormatType().equals("Hex");

      String error = NONE;
      Hashtable errorCodes = decodingData.getLinErrorCodes();
      String frameType = "UC";
      Hashtable frameCodes = decodingData.getLinFrameTypes();

      for (int i = 0; i < numFrames; i++)
      {

         // Same cell rules as the full LIN rebuild, except that every decoded lookup goes through
         // indexArray[i] while cells are written at visible row i.
         if (decodingData.getLinFrameType(indexArray[i]) == 6)
         {
            tableModel.setValueAt(NONE, i, 0);
            tableModel.setValueAt(NONE, i, 1);
            frameType = (String) frameCodes.get(Integer.toString(decodingData.getLinFrameType(indexArray[i])));
            tableModel.setValueAt(frameType, i, 2);
            tableModel.setValueAt(NONE, i, 3);
            tableModel.setValueAt(NONE, i, 4);
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(indexArray[i]), horScale,
               horOffset, trigOffset, bus), i, 5);
            tableModel.setValueAt(NONE, i, 6);
         }
         else
         {
            if (isHexformat)
            {
               tableModel.setValueAt(Integer.toHexString(decodingData.getLinFrameID(indexArray[i])).toUpperCase(), i,
                  0);
               tableModel.setValueAt(Integer.toHexString(decodingData.getId(indexArray[i])).toUpperCase(), i,
                  1);
               frameType = (String) frameCodes.get(Integer.toString(decodingData.getLinFrameType(indexArray[i])));
               tableModel.setValueAt(frameType, i, 2);
               StringBuffer temp = new StringBuffer();
               if (decodingData.getErrorType(indexArray[i]) == 5
                  || decodingData.getErrorType(indexArray[i]) == 6
                  || decodingData.getErrorType(indexArray[i]) == 3
                  || decodingData.getErrorType(indexArray[i]) == 4)
               {
                  tableModel.setValueAt(NONE, i, 3);
                  tableModel.setValueAt(NONE, i, 4);
               }
               else
               {
                  for (int j = 0; j < decodingData.getDlc(indexArray[i]); j++)
                  {
                     temp.append(prefixZeroesTo(Integer.toHexString(decodingData.getData(indexArray[i], j)).toUpperCase()))
                        .append(" ");
                  }
                  tableModel.setValueAt(temp.toString().toUpperCase(), i, 3);
                  tableModel.setValueAt(Integer.toHexString(decodingData.getCrc(indexArray[i])).toUpperCase(), i,
                     4);
               }

               tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(indexArray[i]), horScale,
                  horOffset, trigOffset, bus), i, 5);
            }
            else
            {
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getLinFrameID(indexArray[i])).toUpperCase(),
                  i, 0);
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getId(indexArray[i])).toUpperCase(), i,
                  1);
               frameType = (String) frameCodes.get(Integer.toString(decodingData.getLinFrameType(indexArray[i])));
               tableModel.setValueAt(frameType, i, 2);
               StringBuffer temp = new StringBuffer();
               if (decodingData.getErrorType(indexArray[i]) == 5
                  || decodingData.getErrorType(indexArray[i]) == 6
                  || decodingData.getErrorType(indexArray[i]) == 3
                  || decodingData.getErrorType(indexArray[i]) == 4)
               {
                  tableModel.setValueAt(NONE, i, 3);
                  tableModel.setValueAt(NONE, i, 4);
               }
               else
               {
                  for (int j = 0; j < decodingData.getDlc(indexArray[i]); j++)
                  {
                     temp.append(prefixZeroesTo(Integer.toBinaryString(decodingData.getData(indexArray[i], j)).toUpperCase()))
                        .append(" ");

                  }
                  tableModel.setValueAt(temp.toString().toUpperCase(), i, 3);
                  tableModel.setValueAt(Integer.toBinaryString(decodingData.getCrc(indexArray[i])).toUpperCase(), i,
                     4);
               }
               tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(indexArray[i]), horScale,
                  horOffset, trigOffset, bus), i, 5);

            }
            error = (String) errorCodes.get(Integer.toString(decodingData.getErrorType(indexArray[i])));
            tableModel.setValueAt(error, i, 6);

         }
      }

   }

   private void filterCANTableModel(CANTableModel tableModel, String bus)
   {
      CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("CANDecoding")).getCanDecoder(bus);
      DecodingDataStructure decodingData = decoder.getDecodedData();
      // The row count and indices come from the search control, so it must have run the filter for
      // this bus before this method is called.
      int[] indexArray = searchFilterControl.getIndexArray(bus);

      int numFrames = searchFilterControl.getMaxSatisfiedValue(bus);

      tableModel.setRowCount(numFrames);
      tableModel.updateTableModel();

      // The reference is the decoder's trigger frame, as in the unfiltered CAN rebuild, so a frame
      // shows the same time whether it is filtered or not.
      int trigOffset = decodingData.getTimeStamp(decoder.getTrigFrame());

      double horScale;
      double horOffset;
      if (bus.equals("Bus1"))
      {
         horScale = horScale1;
         horOffset = horOffset1;
      }
      else
      {
         horScale = horScale2;
         horOffset = horOffset2;
      }
      boolean isHexformat = getFormatType().equals("Hex");

      String error = NONE;
      int frameType = 1;
      Hashtable errorCodes = decodingData.getCanErrorCodes();
      Hashtable frameTypes = decodingData.getCANFrameTypes();

      for (int i = 0; i < numFrames; i++)
      {
         // Same cell rules as the full CAN rebuild, with each decoded lookup going through
         // indexArray[i].
         if (decodingData.getError(indexArray[i]))
         {
            // Error Frame
            if (isHexformat)
            {
               tableModel.setValueAt(Integer.toHexString(decodingData.getId(indexArray[i])).toUpperCase(), i,
                  0);
               tableModel.setValueAt(Integer.toString(decodingData.getIde(indexArray[i]) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(indexArray[i]) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toHexString(decodingData.getDlc(indexArray[i])).toUpperCase(), i, 3);
               tableModel.setValueAt(NONE, i, 4);
               tableModel.setValueAt(NONE, i, 5);
               tableModel.setValueAt(NONE, i, 6);
               tableModel.setValueAt(NONE, i, 7);
               tableModel.setValueAt(NONE, i, 8);
            }
            else
            {
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getId(indexArray[i])), i, 0);
               tableModel.setValueAt(Integer.toString(decodingData.getIde(indexArray[i]) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(indexArray[i]) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getDlc(indexArray[i])), i, 3);

               tableModel.setValueAt(NONE, i, 4);
               tableModel.setValueAt(NONE, i, 5);
               tableModel.setValueAt(NONE, i, 6);
               tableModel.setValueAt(NONE, i, 7);
               tableModel.setValueAt(NONE, i, 8);

            }
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(indexArray[i]), horScale,
               horOffset, trigOffset, bus), i, 9);

            error = (String) errorCodes.get(Integer.toString(decodingData.getErrorType(indexArray[i])));
            tableModel.setValueAt(error, i, 10);
         }
         else
         {
            // Std frame or extended frame
            if (isHexformat)
            {
               tableModel.setValueAt(Integer.toHexString(decodingData.getId(indexArray[i])).toUpperCase(), i,
                  0);
               tableModel.setValueAt(Integer.toString(decodingData.getIde(indexArray[i]) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(indexArray[i]) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toHexString(decodingData.getDlc(indexArray[i])).toUpperCase(), i, 3);
               StringBuffer temp = new StringBuffer();
               for (int j = 0; j < decodingData.getDlc(indexArray[i]); j++)
               {
                  temp.append(prefixZeroesTo(Integer.toHexString(decodingData.getData(indexArray[i], j)).toUpperCase()))
                     .append(" ");
               }
               tableModel.setValueAt(temp.toString().toUpperCase(), i, 4);

               tableModel.setValueAt(Integer.toHexString(decodingData.getCrc(indexArray[i])).toUpperCase(), i,
                  5);
               tableModel.setValueAt(Integer
                  .toString(decodingData.getCrcDelimiter(indexArray[i]) ? 1 : 0), i, 6);
               // The ack is inverted here just as in the unfiltered rebuild, so both views agree.
               tableModel.setValueAt(Integer.toString(decodingData.getAck(indexArray[i]) ? 0 : 1), i,
                  7);
               tableModel.setValueAt(Integer.toString(decodingData.getAckDelimiter(indexArray[i]) ? 1 : 0), i,
                  8);
            }
            else
            {
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getId(indexArray[i])), i, 0);
               tableModel.setValueAt(Integer.toString(decodingData.getIde(indexArray[i]) ? 1 : 0), i, 1);
               tableModel.setValueAt(Integer.toString(decodingData.getRtr(indexArray[i]) ? 1 : 0), i, 2);
               tableModel.setValueAt(Integer.toBinaryString(decodingData.getDlc(indexArray[i])), i, 3);
               StringBuffer temp = new StringBuffer();
               for (int j = 0; j < decodingData.getDlc(indexArray[i]); j++)
               {
                  temp.append(prefixZeroesTo(Integer.toBinaryString(decodingData.getData(indexArray[i], j))))
                     .append(" ");
               }
               tableModel.setValueAt(temp.toString().toUpperCase(), i, 4);
               tableModel
                  .setValueAt(Integer.toBinaryString(decodingData.getCrc(indexArray[i])), i, 5);
               tableModel.setValueAt(Integer
                  .toString(decodingData.getCrcDelimiter(indexArray[i]) ? 1 : 0), i, 6);
               tableModel.setValueAt(Integer.toString(decodingData.getAck(indexArray[i]) ? 0 : 1), i,
                  7);
               tableModel.setValueAt(Integer.toString(decodingData.getAckDelimiter(indexArray[i]) ? 1 : 0), i,
                  8);
            }

            // set the type
            if (!decodingData.getRtr(indexArray[i]) && !decodingData.getIde(indexArray[i]))
            {
               frameType = CANDecoder.CAN_STD;
            }
            else if (!decodingData.getRtr(indexArray[i]) && decodingData.getIde(indexArray[i]))
            {
               frameType = CANDecoder.CAN_EXT;
            }
            else if (decodingData.getRtr(indexArray[i]) && !decodingData.getIde(indexArray[i]))
            {
               frameType = CANDecoder.REMOTE_STD;
            }
            else
            {
               frameType = CANDecoder.REMOTE_EXT;
            }

            error = (String) frameTypes.get(Integer.toString(frameType));
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(indexArray[i]), horScale,
               horOffset, trigOffset, bus), i, 9);
            tableModel.setValueAt(error, i, 10);
         }
      }

   }

   public void changeTimestamp(int markerRow, String bus)
   {
      // Re-renders only the time column of one bus's table relative to a new T0 row. With
      // filtering on, the incoming row is a visible row and is converted to its decoded frame
      // first, so the code below always receives a frame number.
      if(isFilterEnabled(bus))
      {
         markerRow = searchFilterControl.getIndexArray(bus)[markerRow];
      }
      // Change T0
      // just change the time stamp column in the table model
      String busType;
      if (bus.equals("Bus1"))
      {
         busType = VNMApp.getApplication().getCommonConfiguration().getBus1Type();

      }
      else
      // if bus2 is there
      {
         busType = VNMApp.getApplication().getCommonConfiguration().getBus2Type();

      }
      // A bus type that starts with neither CAN nor LIN leaves the table unchanged.
      if (busType.toUpperCase().startsWith("CAN"))
      {
         changeTimestampCANTableModel(getCanTableModel(bus), bus, markerRow);
      }
      else if (busType.toUpperCase().startsWith("LIN"))
      {
         changeTimestampLINTableModel(getLinTableModel(bus), bus, markerRow);
      }

   }

   private CANTableModel getCanTableModel(String bus)
   {
      // Any bus name other than "Bus1" returns the Bus2 table.
      if (bus.equals("Bus1"))
      {
         return getCanTableModel1();
      }
      return getCanTableModel2();
   }

   private LINTableModel getLinTableModel(String bus)
   {
      if (bus.equals("Bus1"))
      {
         return getLinTableModel1();
      }
      return getLinTableModel2();
   }

   private void changeTimestampLINTableModel(LINTableModel tableModel, String bus, int markerNum)
   {
      LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("LINDecoding")).getLinDecoder(bus);
      DecodingDataStructure decodingData = decoder.getDecodedData();
      int numFrames = decodingData.getNumFrames();
      // A negative marker number means no marker, and the column is left unchanged. The decoder
      // and frame count are still fetched before this check.
      if (markerNum < 0 || tableModel == null)
         return;
      double horScale;
      double horOffset;
      boolean isFilterOn=false;
      /* Check whether the incoming bus is in filter state or not. */
      if (bus.equals("Bus1"))
      {
         horScale = horScale1;
         horOffset = horOffset1;
         isFilterOn = isFilterEnabledBus1();
      }
      else
      {
         horScale = horScale2;
         horOffset = horOffset2;
         isFilterOn = isFilterEnabledBus2();
      }
      // The marker frame's timestamp, an edge index, becomes the reference, so the marker's own
      // row reads zero.
      int trigOffset = decodingData.getTimeStamp(markerNum);

      boolean isHexformat = getFormatType().equals("Hex");

      if (isFilterOn) /* If the incoming bus is in filter state */
      {
         // When the bus is filtered, rows follow the index array and only the first
         // getMaxSatisfiedValue rows are rewritten; column 5 is the LIN time column.
         int[] filterArray = getSearchFilterControl().getIndexArray(bus);   
         for (int i = 0; i < (getSearchFilterControl().getMaxSatisfiedValue(bus)); i++)
         {
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(filterArray[i]), horScale,
               horOffset, trigOffset, bus), i, 5);
         }
      }
      else
      {
         // When the bus is unfiltered, every decoded frame's row is rewritten.
         for (int i = 0; i < numFrames; i++)
         {
            
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(i), horScale, horOffset,
                                                        trigOffset, bus), i, 5);
         }
      }
   }

   private void changeTimestampCANTableModel(CANTableModel tableModel, String bus, int markerNum)
   {
      CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("CANDecoding")).getCanDecoder(bus);
      DecodingDataStructure decodingData = decoder.getDecodedData();
      int numFrames = decodingData.getNumFrames();
      if (markerNum < 0 || tableModel == null)
         return;

      double horScale;
      double horOffset;
      boolean isFilterOn;
      if (bus.equals("Bus1"))
      {
         horScale = horScale1;
         horOffset = horOffset1;
         isFilterOn = isFilterEnabledBus1();
      }
      else
      {
         horScale = horScale2;
         horOffset = horOffset2;
         isFilterOn = isFilterEnabledBus2();
      }
      int trigOffset = decodingData.getTimeStamp(markerNum);

      boolean isHexformat = getFormatType().equals("Hex");
      if (isFilterOn)    
      {
         int[] filterArray = getSearchFilterControl().getIndexArray(bus);
         for (int i = 0; i < (getSearchFilterControl().getMaxSatisfiedValue(bus)); i++)
         {
            // Column 9 is the CAN time column; the other ten columns keep their values.
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(filterArray[i]), horScale,
               horOffset, trigOffset, bus), i, 9);
         }
      }
      else
      {
         for (int i = 0; i < numFrames; i++)
         {
            tableModel.setValueAt(getFormattedTimeStamp(decodingData.getTimeStamp(i), horScale, horOffset,
               trigOffset, bus), i, 9);
         }
      }
   }

   private void initializeHeading()
   {
      // Headings are built only while the selected measurement's name ends with "Decoding".
      // Otherwise both headings are empty strings.
      if (VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName()
         .endsWith("Decoding"))
      {
         String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
         String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
         String bus1Source = VNMApp.getApplication().getCommonConfiguration().getBus1Source();
         String bus2Source = VNMApp.getApplication().getCommonConfiguration().getBus2Source();
         boolean isFilterON = filterEnabled1;
         StringBuffer temp1 = new StringBuffer();
         // A type ending in "LH" or "HL" loses its last three characters, so a separator in front
         // of the suffix is removed too; for example, "ABC-LH" becomes "ABC".
         bus1Type = (bus1Type.endsWith("LH") | bus1Type.endsWith("HL")) ? bus1Type.substring(0, bus1Type.length()-3) : bus1Type;
         // For example, type CAN and source Ch1 with no filter give "-- CAN Protocol Analysis for
         // Ch1 --". With the filter on, the end becomes " (filtered)--".
         temp1.append("-- ").append(bus1Type).append(" ").append("Protocol Analysis").append(" ").append(
            "for ").append(bus1Source).append(!isFilterON ? " --" : " (filtered)--");
         bus1Heading = temp1.toString();

         
         // The Bus2 heading is built only when Bus2 is configured, and it takes its filter suffix
         // from filterEnabled2.
         if (!bus2Type.equals("None") && !bus2Source.equals("None"))
         {
            isFilterON = filterEnabled2;
            StringBuffer temp2 = new StringBuffer();
            bus2Type = (bus2Type.endsWith("LH") | bus2Type.endsWith("HL")) ? bus2Type.substring(0, bus2Type.length()-3) : bus2Type;
            temp2.append("-- ").append(bus2Type).append(" ").append("Protocol Analysis").append(" ").append(
               "for ").append(bus2Source).append(!isFilterON ? " --" : " (filtered)--");
            bus2Heading = temp2.toString();
         }
         else
         {
            bus2Heading = "";
         }
      }
      else
      {
         bus1Heading = "";
         bus2Heading = "";
      }
   }

   public String getBus1Heading()
   {
      return bus1Heading;
   }

   public String getBus2Heading()
   {
      return bus2Heading;
   }

   public CANTableModel getCanTableModel2()
   {
      return canTableModel2;
   }

   public LINTableModel getLinTableModel2()
   {
      return linTableModel2;
   }

   public void setShowBus(String showBus)
   {
      String oldValue = this.showBus;
      this.showBus = showBus;
      // Fires only on a real change. initLinkRow and initTimeStampFormat read this value, so the
      // order of calls around it matters.
      firePropertyChange("Prop Show Bus", oldValue, showBus);
   }

   public String getShowBus()
   {
      return showBus;
   }

   public void setConfigureViewOption(int option)
   {
      configureViewOption = option;
      // Option 0 copies the current view settings, 2 or -1 restores the copy through the setters
      // so listeners see each rollback, and any other value keeps the edits. The option event is
      // fired every time, because its old value is null.
      if (option == 0)
      {
         // dialog launching
         markerReadoutCopy = markerReadout;
         showBusCopy = showBus;
         plotWfmCopy = plotWfm;
         formatCopy = format;
         linkTimestampsCopy = linkTimestamps;
      }
      else if (option == 2 || option == -1)
      {
         setMarkerReadout(markerReadoutCopy);
         setShowBus(showBusCopy);
         setPlotWfm(plotWfmCopy);
         setFormatType(formatCopy);
         setLinkTimestamps(linkTimestampsCopy);
      }
      firePropertyChange("Prop config view option", null, new Integer(option));

      // After the event, the context-sensitive help is switched to the listing-window page for
      // every option.
      ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication()
         .getContextSensitiveHelpLauncher();
      aContextSensitiveHelpLauncher.setCshType("Show LW CSH");

   }

   public void setEnableStuffBit(boolean b)
   {
      CommonConfiguration config = VNMApp.getApplication().getCommonConfiguration();
      // Turning the trend on is refused when the target reference is also the Bus1 source, the
      // sensor source, or the Bus2 source while Bus2 is configured. In that case listeners are
      // told false, error 211 is reported and enableStuffBit stays unchanged.
      if (b
         && (config.getBus1Source().equalsIgnoreCase(stuffBitRef)
            || config.getCanNodeSensorSource().equalsIgnoreCase(stuffBitRef) || (config.getBus2Source()
            .equalsIgnoreCase(stuffBitRef) && !config.getBus2Type().equals("None"))))

      {
         firePropertyChange("Prop Stuff bit", null, new Boolean(false));
         ErrorNotifier.getNotifier().reportError("211");
         return;
      }
      // Exports only when the active bus has not already exported into the current reference. A
      // loaded reference needs the user's consent first; a refusal fires the unchanged state again
      // and returns.
      if (b && !isStuffExported(getActiveBus()))
      {
         if (VNMApp.getApplication().getScopeSetup().isRefLoaded(getStuffBitRef()))
         {
            int option = JOptionPane.showConfirmDialog(VNMApp.getApplication()
               .getListingController().getListingFrame(),
               "The selected Ref has data.\r\nDo you wish to overwrite it?", "Confirm overwrite",
               JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION)
            {
               firePropertyChange("Prop Stuff bit", null, new Boolean(enableStuffBit));
               return;
            }
            exportStuffWaveform();
         }
         else
         {
            exportStuffWaveform();
         }

      }
      // Displays the reference only when an export into it is recorded for the active bus.
      if (b && isStuffExported(getActiveBus()))
      {
         ScopeProxyRegistry.getRegistry().getVerticalSystemProxy().setSelectedStateForWaveform(getStuffBitRef(),
            "On");
      }
      if(!b)
      {
    	  // Turning the trend off hides only the waveform exported for the active bus.
    	  turnOffStuffWfm(getActiveBus());
      }
      boolean oldValue = this.enableStuffBit;
      this.enableStuffBit = b;
      // Old and new are Boolean objects, so PropertyChangeSupport fires only when the flag
      // actually flips.
      firePropertyChange("Prop Stuff bit", new Boolean(oldValue), new Boolean(b));

   }

   private void exportStuffWaveform()
   {
      // create a stuff bit trend

      CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
         .getMeasurement("CANDecoding")).getCanDecoder(getActiveBus());
      // Always uses the CAN decoder of the active bus. The trend takes the decoder's waveform, the
      // decoder itself and the bus's source, and then writes into the stuff-bit reference.
      stuffTrend.setWaveform(decoder.getWfm());
      stuffTrend.setDecoder(decoder);
      stuffTrend.setSource(VNMApp.getApplication().getWfmController().getSource(getActiveBus()));
      stuffTrend.setExportLocation(getStuffBitRef());
      try
      {
         // The bus is marked as exported only if exportPlot returns normally. A VNMException is
         // printed and not rethrown.
         stuffTrend.exportPlot();
         setStuffExported(getActiveBus(), true);
      }
      catch (VNMException ex)
      {
         ex.printStackTrace();
      }

   }

   public boolean isEnableStuffBit()
   {
      return enableStuffBit;
   }

   public void setStuffBitRef(String b)
   {
      // A new reference makes isStuffExported false for both buses until they export again,
      // because it compares the stored name with this value.
      String oldValue = this.stuffBitRef;
      this.stuffBitRef = b;
      firePropertyChange("Prop Stuff bit Ref", oldValue, b);
   }

   public String getStuffBitRef()
   {
      return stuffBitRef;
   }

   private void setZoomZoomXState(String aZoom, String state)
   {
      // Sends a command such as "ZOOM:Zoom1:State ON" to the scope through the GPIB device,
      // without waiting for a reply.
      String command = "ZOOM:" + aZoom + ":State " + state;
      ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
   }

   private String getZoomState(String aZoom)
   {
      String command = "ZOOM:" + aZoom + ":State?";
      // A reply of exactly "0" means OFF; any other reply, with spaces or a line end for instance,
      // counts as ON.
      command = ScopeProxyRegistry.getRegistry().getGpibDevice().getReplyForQuery(command);
      if (command.equals("0"))
      {
         return "OFF";
      }
      return "ON";
   }

   public void switchOffCursor(String zoom, boolean state)
   {
      // Any zoom name other than "ZOOM1" addresses Zoom2.
      if (zoom.equals("ZOOM1"))
      {
         if (state)
         {
            setZoomZoomXState("Zoom1", "ON");
         } else
         {
            setZoomZoomXState("Zoom1", "OFF");
         }
      } else
      {
         if (state)
         {
            setZoomZoomXState("Zoom2", "ON");
         } else
         {
            setZoomZoomXState("Zoom2", "OFF");
         }
      }

      // Both zooms are queried after the change, and the cursor module's zoom state is set to OFF
      // only when both report off; this method never sets it to ON.
      if (getZoomState("Zoom1").equals("OFF") && getZoomState("Zoom2").equals("OFF"))
      {
         clm.setZoomState("OFF");
      }
   }

   /**
    * @param cursor
    * @param zoom
    */
   public void placeCursorZoomOnScope(String cursor, String zoom)
   {
      VNMApp app = VNMApp.getApplication();
      // Switches the listing to half screen and places two vertical-bar cursors on the selected
      // frame, from its start edge to the end edge found by the decoder, with a zoom sized to the
      // bus's bit rate.
      setScreenMode("Half Screen");

      // Get the appropraite decoding structure
      getProperDecodingDataStructure();

      // SOF, EOF
      double sofIndex, eofIndex;
      // decodingData must be refreshed for the active bus first, which the call just above does,
      // because the row lookups below read it.
      double[] edges = validateEdgeArray();
      int selectedRow = getSelectedRow();
      // With filtering on, the selected visible row is mapped through getIndexArray1 to a frame.
      // The mapping is skipped when the edge buffer holds one value or fewer.
      if (edges.length > 1 && isFilterEnabled())
      {
         int[] searchArray = getSearchFilterControl().getIndexArray1();
         selectedRow = searchArray[selectedRow];
      }

      CommonSetupConfiguration commonConfiguration = app.getCommonSetupConfiguration();
      PreferencesConfiguration prefConfig = app.getPreferencesConfiguration();
      ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();

      int recLength = 0;
      sofIndex = 0;
      eofIndex = 0;

      if (getActiveBus().equals("Bus1")) // If bus 1
      {
         String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
         if (bus1Type.toUpperCase().startsWith("CAN"))
         {
            CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication()
               .getMeasurementsController().getMeasurement("CANDecoding")).getCanDecoder("Bus1");
            // The start is the edge at the frame's timestamp index. The end is found by
            // findNearestEdge from that timestamp over the frame's SOF-to-EOF span plus the stuff
            // bits counted by adjustForStuffBits.
            sofIndex = edges[decodingData.getTimeStamp(selectedRow)]; // point to start of frame
            int numStuffBits = decoder.adjustForStuffBits(selectedRow, decoder.getSofIndices(), decoder
               .getStuffBitStream(), decoder.getEofIndices()[selectedRow]
               - decoder.getSofIndices()[selectedRow]);
            eofIndex = decoder.findNearestEdge(decodingData.getTimeStamp(selectedRow), (decoder
               .getEofIndices()[selectedRow] - decoder.getSofIndices()[selectedRow] + numStuffBits), false);
         }
         else if (bus1Type.toUpperCase().startsWith("LIN"))
         { // LIN
            LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication()
               .getMeasurementsController().getMeasurement("LINDecoding")).getLinDecoder("Bus1");
            // LIN frames use the plain SOF-to-EOF span with no stuff-bit adjustment.
            sofIndex = edges[decodingData.getTimeStamp(selectedRow)]; // point to start of frame
            eofIndex = decoder.findNearestEdge(decodingData.getTimeStamp(selectedRow), (decoder
               .getEofIndices()[selectedRow] - decoder.getSofIndices()[selectedRow]), false);
         }
      }
      else if (getActiveBus().equals("Bus2"))
      { // if bus2 is there
         String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
         if (bus2Type.toUpperCase().startsWith("CAN"))
         {
            CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication()
               .getMeasurementsController().getMeasurement("CANDecoding")).getCanDecoder("Bus2");
            // Same calculation as for Bus1, using the Bus2 decoder, the Bus2 edge buffer and
            // decodingData for Bus2.
            sofIndex = edges[decodingData.getTimeStamp(selectedRow)]; // point to start of frame
            int numStuffBits = decoder.adjustForStuffBits(selectedRow, decoder
               .getSofIndices(), decoder.getStuffBitStream(), decoder.getEofIndices()[selectedRow]
               - decoder.getSofIndices()[selectedRow]);
            eofIndex = decoder.findNearestEdge(decodingData.getTimeStamp(selectedRow), (decoder
               .getEofIndices()[selectedRow] - decoder.getSofIndices()[selectedRow] + numStuffBits), false);
         }
         else if (bus2Type.toUpperCase().startsWith("LIN"))
         { // LIN
            LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication()
               .getMeasurementsController().getMeasurement("LINDecoding")).getLinDecoder("Bus2");
            sofIndex = edges[decodingData.getTimeStamp(selectedRow)]; // point to start of frame
            eofIndex = decoder.findNearestEdge(decodingData.getTimeStamp(selectedRow), (decoder
               .getEofIndices()[selectedRow] - decoder.getSofIndices()[selectedRow]), false);
         }
      }
      String source;
      double bitPeriod;
      double horScale;

      if (getActiveBus().equals("Bus1")) // If its bus 1
      {
         source = commonConfiguration.getBus1Src();
         // For the four listed channel pairs, both channels are switched off and the bus's math
         // destination becomes the cursor source; for example, "Ch1-Ch2" turns off Ch1 and Ch2.
         if (source.equalsIgnoreCase("Ch1-Ch2") || source.equalsIgnoreCase("Ch1-Ch3")
            || source.equalsIgnoreCase("Ch3-Ch4") || source.equalsIgnoreCase("Ch2-Ch4"))
         { //Math waveform
            StringTokenizer t = new StringTokenizer(source, "-");
            while (t.hasMoreElements())
            {
               registry.getVerticalSystemProxy().setSelectedStateForWaveform(t.nextToken(), "OFF");
            }
            source = prefConfig.getBus1MathDestination();
         }
         // The bit period is the inverse of the data rate; for example, 500000 gives 2e-6 s.
         bitPeriod = 1 / app.getCommonConfiguration().getBus1DataRate();
         recLength = recLength1;
         horScale = horScale1;
      }
      else
      { // for Bus 2
         source = commonConfiguration.getBus2Src();
         if (source.equalsIgnoreCase("Ch1-Ch2") || source.equalsIgnoreCase("Ch1-Ch3")
            || source.equalsIgnoreCase("Ch3-Ch4") || source.equalsIgnoreCase("Ch2-Ch4"))
         { //Math waveform
            StringTokenizer t = new StringTokenizer(source, "-");
            while (t.hasMoreElements())
            {
               registry.getVerticalSystemProxy().setSelectedStateForWaveform(t.nextToken(), "OFF");
            }
            source = prefConfig.getBus2MathDestination();
         }
         bitPeriod = 1 / app.getCommonConfiguration().getBus2DataRate();
         recLength = recLength2;
         horScale = horScale2;
      }
      // Must run before setZoomFactor below, because it sets the zoomFactor field that call reads.
      calculateZoomFactor(recLength, horScale, bitPeriod);
      clm.setVerticalZoomSourceOne(source);
      clm.setVerticalZoomSourceTwo(source);
      clm.setCursorType("VBARS");
      clm.setCursorPositionType("DataIndex");
      clm.setCursorMode("Independent");
      clm.setSource(source);
      // The division count is worked out from the chosen source and stored, together with the
      // cached record length, before the cursors are attached.
      int numofDivision = clm.calculateNumberOfDivision(source);
      clm.setWfmNoOfDiv(numofDivision);
      clm.setRecordLength(recLength);
      clm.setNumberOfCursors(2);
      clm.setZoomNeeded(true);
      clm.setZoomFactor(zoomFactor);

      try
      {
         // A failure while placing the cursors is printed, and the screen mode is left at half
         // screen.
         clm.associateCursor(sofIndex, eofIndex, cursor, zoom);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   private double[] validateEdgeArray()
   {
      double[] edges;

      // Any active bus other than "Bus1" uses the second edge buffer.
      if (getActiveBus().equals("Bus1"))
      {
         edges = VNMApp.getApplication().getWfmController().getEdgeBuffer1();
      }
      else
      {
         edges = VNMApp.getApplication().getWfmController().getEdgeBuffer2();
      }
      return edges;
   }

   private double[] getEdgeArray(String bus)
   {
      double[] edges;

      if (bus.equals("Bus1"))
      {
         edges = VNMApp.getApplication().getWfmController().getEdgeBuffer1();
      }
      else
      {
         edges = VNMApp.getApplication().getWfmController().getEdgeBuffer2();
      }
      return edges;
   }

   public void showSensorWfm()
   {
      // Places two cursors without zoom: one on the sensor edge found between the previous frame's
      // start and the selected frame's start, and one on the selected frame's start.
      setScreenMode("Half Screen");
      getProperDecodingDataStructure();
      VNMApp app = VNMApp.getApplication();
      PreferencesConfiguration prefs = app.getPreferencesConfiguration();
      CommonConfiguration comm = app.getCommonConfiguration();
      WfmController wfmController = app.getWfmController();
      // Get the source
      String source;
      // Differential probes use the configured sensor source unless it is one of the four channel
      // pairs, which map to the sensor math destination. Every other probe type always uses the
      // math destination. A source of "None" ends the call before any cursor is placed.
      if (comm.getProbeType().equals("Differential"))
      {
         source = comm.getCanNodeSensorSource();
         if (source.equalsIgnoreCase("Ch1-Ch2") || source.equalsIgnoreCase("Ch1-Ch3")
            || source.equalsIgnoreCase("Ch3-Ch4") || source.equalsIgnoreCase("Ch2-Ch4"))
         {
            source = prefs.getCanNodeSensorMathDestination();
         }
      }

      else
         source = prefs.getCanNodeSensorMathDestination();
      // Check for the 'None' case
      if (source.equals("None")) return;

      // The selected frame must carry the CAN node sensor ID
      int row = getSelectedRow();
      // A filtered visible row is mapped to its decoded frame before the ID check.
      if (isFilterEnabled())
      {
         row = getSearchFilterControl().getIndexArray(getActiveBus())[row];
      }
      // The frame's ID must equal the configured sensor ID read as hexadecimal, so "1A" is 26. A
      // mismatch reports error 702 and places no cursor.
      int id = decodingData.getId(row);
      int canSenID = Integer.parseInt(VNMApp.getApplication().ensureNoSpacesIn(comm.getCanNodeSensorID()), 16);
      if (canSenID != id)
      {
         ErrorNotifier.getNotifier().reportError(702);
         return;
      }

      double[] edges = validateEdgeArray();
      double edge = edges[decodingData.getTimeStamp(row)];
      double prevEdge = 0;
      double matchingSensorEdge = 0;
      // For the first row the search window starts at edge 0.
      if (row == 0)
      {
         prevEdge = 0;
      }
      else
      {
         prevEdge = edges[decodingData.getTimeStamp(row - 1)];
      }
      // The sensor edge is read from the temp file, not from the edge buffers.
      matchingSensorEdge = retrieveSensorEdgeData(edge, prevEdge);

      clm.setCursorType("VBARS");
      clm.setCursorPositionType("DataIndex");
      clm.setCursorMode("Independent");
      clm.setSource(source);
      // The record length comes from the sensor waveform rather than from the bus cache used for
      // frame cursors.
      int recLength = wfmController.getSensorWfmReclength();
      clm.setRecordLength(recLength);
      clm.setNumberOfCursors(2);
      clm.setZoomNeeded(false);

      try
      {
         clm.associateCursor(matchingSensorEdge, edge, "CURSOR1");
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   public void setActiveBus(String activeBus)
   {
      String oldValue = this.activeBus;
      this.activeBus = activeBus;
      // The old value is passed as null, so the event is delivered even when the same bus is set
      // again.
      firePropertyChange("Prop Active Bus", null, this.activeBus);

   }

   public String getActiveBus()
   {
      return activeBus;
   }

   public void setSelectedRow()
   {
      int row = getSelectedRow();
      // Selects Bus1's T0 marker row, or 0 when no marker is set, refreshes the link row when both
      // buses are shown, and fires "Prop Scroll" rather than "Prop Selected Row".
      row = getMarkerData().getBus1T0();
      if (row < 0)
         row = 0;

      int oldValue = this.selectedRow;
      this.selectedRow = row;
      if (getShowBus().equals("Both"))
      {
         initLinkRow();

      }
      firePropertyChange("Prop Scroll", null, new Integer(this.selectedRow));
   }

   public void setSelectedRow(int row)
   {
      int oldValue = this.selectedRow;
      // The link row is recomputed only when both buses are shown. Otherwise linkRow keeps its
      // previous value.
      this.selectedRow = row;
      if (getShowBus().equals("Both"))
      {
         initLinkRow();
      }

      // The old value is null, so selecting the same row again still notifies listeners.
      firePropertyChange("Prop Selected Row", null, new Integer(this.selectedRow));
   }

   /**
       * This Method synchronizes the timestamps of both the buses. 
       * It finds the row of the other bus whose frame matches the 
       * timestamp of the selected row of the active bus.**/

   private void initLinkRow()
   {
      // Get the base bus
      boolean isBus1Active = getActiveBus().equals("Bus1");
      // The other bus is always the opposite of the active one, whatever buses are shown.
      String otherBus;
      String otherBusType;
      String activeBusType;

      if (isBus1Active)
      {
         otherBus = "Bus2";
         otherBusType = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
         activeBusType = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
      }
      else
      {
         otherBus = "Bus1";
         otherBusType = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
         activeBusType = VNMApp.getApplication().getCommonConfiguration().getBus2Type();

      }

      int selRow = getSelectedRow();
      // linkRow is reset to -1 before the search, so every failed lookup leaves -1.
      linkRow = -1;
      double timestamp = 0.0;

      // Check which decoder object to be used
      MeasurementsController measController = VNMApp.getApplication().getMeasurementsController();
      AbstractDecoder fromDecoder, toDecoder;
      // Decoders come from the CANLINDecoding measurement and are chosen by each bus's type; any
      // type not starting with CAN is treated as LIN.
      if (activeBusType.toUpperCase().startsWith("CAN"))
         fromDecoder = ((DecodingAlgorithm) measController.getMeasurement("CANLINDecoding")).getCanDecoder(activeBus);
      else
         fromDecoder = ((DecodingAlgorithm) measController.getMeasurement("CANLINDecoding")).getLinDecoder(activeBus);

      if (otherBusType.toUpperCase().startsWith("CAN"))
         toDecoder = ((DecodingAlgorithm) measController.getMeasurement("CANLINDecoding")).getCanDecoder(otherBus);
      else
         toDecoder = ((DecodingAlgorithm) measController.getMeasurement("CANLINDecoding")).getLinDecoder(otherBus);

      // A filtered selection is converted to a frame number before its timestamp is read. A
      // negative result leaves linkRow at -1.
      if (isFilterEnabled(activeBus))
         selRow = getSearchFilterControl().getIndexArray(activeBus)[selRow];
      if (selRow >= 0)
      {
         timestamp = fromDecoder.getDecodedData().getTimeStamp(selRow);
         // The other decoder turns the active bus's timestamp into a frame index on its own bus.
         linkRow = toDecoder.findMatchingFrame(timestamp, activeBus);
      }
      //when Search/Filter is ON
      if (isFilterEnabled(otherBus))
      {
         // When the other bus is filtered, the frame index is turned back into a visible row by
         // scanning its index array. For example, frame 9 in {2, 5, 9} gives row 2, and a frame
         // that is not present gives -1.
         int[] filterArray = getSearchFilterControl().getIndexArray(otherBus);
         int length = getSearchFilterControl().getMaxSatisfiedValue(otherBus);
         int searchIndex = -1;
         for (int i = 0; i < length; i++)
         {
            if (linkRow == filterArray[i])
               searchIndex = i;
         }
         linkRow = searchIndex;
      }
   }

   public int getSelectedRow()
   {
      return selectedRow;
   }

   /**
     * @param controlName
     * @param searchOn
     * @param oper
     * @param fromVal
     * @param toVal
     */
   public void setSearchDefinition(String controlName, String searchOn, String oper, String fromVal, String toVal)
   {
      // The search control stores the definition. The event carries no values, so listeners must
      // query the control.
      searchFilterControl.doDefineSearch(controlName, searchOn, oper, fromVal, toVal);
      firePropertyChange("Prop Set Search Defn", null, null);
   }

   /**
    * @param defnName
    */
   public void getSearchDefine(String defnName)
   {
      String oldValue = this.defnName;
      // The same defnName field is shared with the filter lookup in getFilterDefine, so it holds
      // whichever name was asked for last.
      this.defnName = defnName;
      searchFilterControl.getSearchDefn(this.defnName);
      firePropertyChange("Prop Get Search Defn", oldValue, defnName);

   }
   
   /**
    * @param controlName
    */
   public void deleteSearchDefinition(String controlName)
   {
      // The deletion happens before the event is fired, so listeners see the updated list of
      // definitions.
      searchFilterControl.doDeleteSearchDefn(controlName);
      firePropertyChange("Prop Delete Search Defn", null, null);
      
   }
   
   /**
    * @param controlName
    * @param filterOn
    * @param oper
    * @param fromVal
    * @param toVal
    */
   public void setFilterDefinition(String controlName, String filterOn, String oper, String fromVal, String toVal)
   {
      // Stores the filter definition without running it. The table changes only when
      // filterTableModels is called.
      searchFilterControl.doDefineFilter(controlName, filterOn, oper, fromVal, toVal);
      firePropertyChange("Prop Set Filter Defn", null, null);
   }

   /**
    * @param defnName
    */
   public void getFilterDefine(String defnName)
   {
      String oldValue = this.defnName;
      this.defnName = defnName;
      searchFilterControl.getFilterDefn(this.defnName);
      firePropertyChange("Prop Get Filter Defn", oldValue, defnName);

   }
   
   /**
    * @param controlName
    */
   public void deleteFilterDefinition(String controlName)
   {
      searchFilterControl.doDeleteFilterDefn(controlName);
      firePropertyChange("Prop Delete Filter Defn", null, null);
   }

   public SearchFilterControl getSearchFilterControl()
   {
      return searchFilterControl;
   }

   public void setSearchFilterOption(String b)
   {
      ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication()
         .getContextSensitiveHelpLauncher();
      // The help context switches to the filter page only for exactly "Filter"; any other value
      // selects the search page. The event fires with a null old value, so it is always delivered.
      if (b.equals("Filter"))
         aContextSensitiveHelpLauncher.setCshType("Show LW Filter CSH");
      else
         aContextSensitiveHelpLauncher.setCshType("Show LW Search CSH");
      String oldValue = this.searchFilterOption;
      this.searchFilterOption = b;
      firePropertyChange("Prop Search Filter option", null, b);
   }

   public String getSearchFilterOption()
   {
      return searchFilterOption;
   }

   public MarkerData getMarkerData()
   {
      return markerData;
   }

   public void getProperDecodingDataStructure()
   {
      // Points decodingData and decoder at the active bus's CAN or LIN decoder. For a type that
      // starts with neither, both keep their previous values.
      if (getActiveBus().equals("Bus1"))
      {
         String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
         if (bus1Type.toUpperCase().startsWith("CAN"))
         {
            decodingData = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("CANDecoding")).getCanDecoder("Bus1").getDecodedData();
            decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("CANDecoding")).getCanDecoder("Bus1");
         } else if (bus1Type.toUpperCase().startsWith("LIN"))
         {
            decodingData = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("LINDecoding")).getLinDecoder("Bus1").getDecodedData();
            decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("LINDecoding")).getLinDecoder("Bus1");
         }
      }
      else if (getActiveBus().equals("Bus2"))
      {
         String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
         if (bus2Type.toUpperCase().startsWith("CAN"))
         {
            decodingData = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("CANDecoding")).getCanDecoder("Bus2").getDecodedData();
            decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("CANDecoding")).getCanDecoder("Bus2");
         } else if (bus2Type.toUpperCase().startsWith("LIN"))
         {
            decodingData = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("LINDecoding")).getLinDecoder("Bus2").getDecodedData();
            decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
               .getMeasurement("LINDecoding")).getLinDecoder("Bus2");
         }
      }

   }

   public void setBus1CSVFilePath(String bus1CSVFilePath)
   {
      this.bus1CSVFilePath = bus1CSVFilePath;
   }

   public String getBus1CSVFilePath()
   {
      return bus1CSVFilePath;
   }

   /**
    * @param bus2CSVFilePath .
    */
   public void setBus2CSVFilePath(String bus2CSVFilePath)
   {
      this.bus2CSVFilePath = bus2CSVFilePath;
   }

   public String getBus2CSVFilePath()
   {
      return bus2CSVFilePath;
   }

   public void saveCSVData()
   {
      // Writes the active bus's decoded frames to that bus's CSV path. It passes the edge buffer,
      // the trigger frame's timestamp and the cached scale and offset, so the file's times match
      // the table's trigger-relative times. Any type not starting with CAN is written as LIN.
      if (checkBusType(getActiveBus(), "CAN"))
      {
         CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
            .getMeasurement("CANDecoding")).getCanDecoder(getActiveBus());
         DecodingDataStructure decodingData = decoder.getDecodedData();
         int trigOffset = decodingData.getTimeStamp(decoder.getTrigFrame());
         double horScale;
         double horOffset;
         if (getActiveBus().equals("Bus1"))
         {
            horScale = horScale1;
            horOffset = horOffset1;
         }
         else
         {
            horScale = horScale2;
            horOffset = horOffset2;
         }
         decodingData.generateCSVReportForCAN(
            getActiveBus().equals("Bus1") ? getBus1CSVFilePath() : getBus2CSVFilePath(), 
            validateEdgeArray(),trigOffset, horScale, horOffset, getActiveBus());
      }
      else
      {
         LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
            .getMeasurement("LINDecoding")).getLinDecoder(getActiveBus());
         DecodingDataStructure decodingData = decoder.getDecodedData();
         int trigOffset = decodingData.getTimeStamp(decoder.getTrigFrame());
         double horScale;
         double horOffset;
         if (getActiveBus().equals("Bus1"))
         {
            horScale = horScale1;
            horOffset = horOffset1;
         }
         else
         {
            horScale = horScale2;
            horOffset = horOffset2;
         }
         decodingData.generateCSVReportForLIN(
            getActiveBus().equals("Bus1") ? getBus1CSVFilePath() : getBus2CSVFilePath(), 
            validateEdgeArray(),trigOffset, horScale, horOffset, getActiveBus());

      }

   }

   public boolean checkBusType(String bus, String busType)
   {
      if (bus.equals("Bus1"))
      {
         String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
         // Case-insensitive prefix test, so "can" matches a bus type such as "CAN" followed by
         // anything.
         return bus1Type.toLowerCase().startsWith(busType.toLowerCase());
      }
      String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
      return bus2Type.toLowerCase().startsWith(busType.toLowerCase());
   }

   public boolean isFilterEnabledBus1()
   {
      return filterEnabled1;
   }

   public boolean isFilterEnabledBus2()
   {
      return filterEnabled2;
   }

   public boolean isFilterEnabled()
   {
      // Reports the filter flag of the active bus; any active bus other than "Bus1" uses Bus2's
      // flag.
      if (getActiveBus().equals("Bus1"))
      {
         return filterEnabled1;
      }
      return filterEnabled2;
   }

   public boolean isFilterEnabled(String bus)
   {
      if (bus.equals("Bus1"))
      {
         return filterEnabled1;
      }
      return filterEnabled2;
   }
   /**
    * @param filterEnabled .
    */
   public void setFilterEnabled(boolean filterEnabled)
   {
      boolean oldValue;
      // Changes only the active bus's flag and rebuilds the headings so the "(filtered)" suffix
      // follows it. It then fires the general event and a marker event for that bus. The table is
      // not rebuilt here; filterTableModels or clearFilterTableModels does that.
      if (getActiveBus().equals("Bus1"))
      {
         oldValue = this.filterEnabled1;
         this.filterEnabled1 = filterEnabled;
      }
      else
      {
         oldValue = this.filterEnabled2;
         this.filterEnabled2 = filterEnabled;
      }
      initializeHeading();
      firePropertyChange("Prop Enable Filter", new Boolean(oldValue), new Boolean(filterEnabled));
      if (getActiveBus().equals("Bus1"))
         firePropertyChange("Update Bus1 Marker On Filter", new Boolean(oldValue), new Boolean(filterEnabled));
      else
         firePropertyChange("Update Bus2 Marker On Filter", new Boolean(oldValue), new Boolean(filterEnabled));

   }

   /**
    * @param p .
    */
   public void setMarkerSelectedRow(Point p)
   {
      // Only forwards the point to listeners, with a null old value; no state is stored.
      firePropertyChange("Prop Marker Row", null, p);
   }

   /**
    * @param bus .
    */
   private boolean isStuffExported(String bus)
   {
      // True when the name recorded for the bus equals the current stuff-bit reference, ignoring
      // case. Any bus other than "Bus1" uses the Bus2 record.
      if (bus.equalsIgnoreCase("Bus1"))
      {
         return stuffExportedBus1.equalsIgnoreCase(getStuffBitRef());
      }
      return stuffExportedBus2.equalsIgnoreCase(getStuffBitRef());

   }

   /**
    * @param bus .
    * @param b .
    */
   private void setStuffExported(String bus, boolean b)
   {
      // Records the current reference name as the bus's exported target; isStuffExported compares
      // against it.
      if (bus.equalsIgnoreCase("Bus1"))
      {
         stuffExportedBus1 = getStuffBitRef();
      }
      else
      {
         stuffExportedBus2 = getStuffBitRef();
      }
   }
   
   private void turnOffStuffWfm(String bus)
   {
      if (bus.equalsIgnoreCase("Bus1"))
      {
		  // The recorded waveform is hidden only when the waveform-access proxy reports its name
		  // as a reference source.
		  if(ScopeProxyRegistry.getRegistry().getWaveformAccessProxy().isSourceReference(stuffExportedBus1))
		  {
			  ScopeProxyRegistry.getRegistry().getVerticalSystemProxy().setSelectedStateForWaveform(stuffExportedBus1, "Off");
		  }
		  
      } else 
      {
		  if(ScopeProxyRegistry.getRegistry().getWaveformAccessProxy().isSourceReference(stuffExportedBus2))
		  {
			  ScopeProxyRegistry.getRegistry().getVerticalSystemProxy().setSelectedStateForWaveform(stuffExportedBus2, "Off");
		  }
		  
      }
   }

   private void calculateZoomFactor(int recLength,double horScale, double bitPeriod)
   {
      //Get the display Total Time 
      double deltaValue=Math.abs(250*bitPeriod);
      // For example, bitPeriod 2e-6 s gives a deltaValue of 5e-4. A record length of 100000 and
      // horScale 1e-6 then give 0.1 / 5e-4 = 200, truncated to an int.
      zoomFactor = (int)Math.abs((recLength *horScale)/deltaValue);
      // The common control is also given the scale and record length through enHanceZoomfactor.
      VNMApp.getApplication().getCommonControl().enHanceZoomfactor(horScale,recLength );
      
   }
   

   private double retrieveSensorEdgeData(double currentEdge,double prevEdge)
   {
       double edge=0;
       try
       {
           FileInputStream infile;       
           // Reads stuff.dat from the temp directory: an int count followed by that many doubles.
           // It returns the first value strictly between prevEdge and currentEdge.
           infile =new FileInputStream(DefaultValues.DEFAULT_TEMP_DIRECTORY + File.separator + "stuff.dat");
           // Reads through a 512000-byte buffer, because the file can hold many doubles that are
           // read one at a time.
           DataInputStream dis = new DataInputStream(new BufferedInputStream(infile,512000));
           int size=dis.readInt();
           for(int i=0;i<size;i++)
           {
              edge=dis.readDouble();
              if(edge > prevEdge && edge < currentEdge)
              {
                  // On a match, closing the DataInputStream closes the buffered stream and the
                  // file under it as well.
                  dis.close();
                  return edge;
              }
           }
           dis.close();         
           infile.close();   
 
       } catch (Throwable t)
       {
           // Any error is printed in one short line and swallowed. The value returned is then
           // whatever edge was read last, or 0 if none was read.
           System.out.println(getClass().getName() + ".retreiveData:");
       }
       // When no value lies in the window, the last double read is returned, or 0 for an empty
       // file.
       return edge;
   }
   
   public void clearMarkers()
   {
      int rowCount = -1;
      // The frame count of the active bus decides which markers are reset. Any type not starting
      // with CAN is counted with the LIN decoder.
      if (checkBusType(getActiveBus(), "CAN"))
      {
         CANDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
            .getMeasurement("CANDecoding")).getCanDecoder(getActiveBus());
         rowCount = decoder.getDecodedData().getNumFrames();
      }
      else
      {
         LINDecoder decoder = ((DecodingAlgorithm) VNMApp.getApplication().getMeasurementsController()
            .getMeasurement("LINDecoding")).getLinDecoder(getActiveBus());
         rowCount = decoder.getDecodedData().getNumFrames();
      }
      // With one frame, the active bus's four markers all go to row 0.
      if (rowCount == 1 )
      {
         if(getActiveBus().equals("Bus1"))
         {
            getMarkerData().setBus1T0(0);
            getMarkerData().setBus1T(0);
            getMarkerData().setBus1M1(0);
            getMarkerData().setBus1M2(0);
         }
         else
         {
            getMarkerData().setBus2T0(0);
            getMarkerData().setBus2T(0);
            getMarkerData().setBus2M3(0);
            getMarkerData().setBus2M4(0);
         }
      } else if(rowCount == 2){
         // With two frames, only Bus2's markers are reset; Bus1's markers are left as they are.
         if(!getActiveBus().equals("Bus1"))
         {
            getMarkerData().setBus2T(0);
            getMarkerData().setBus2T0(0);
            getMarkerData().setBus2M3(0);
            getMarkerData().setBus2M4(0);
         }
         
      } else if(rowCount >= 3)
      {
         // With three or more frames, T and T0 go to row 0 and the two M markers to rows 1 and 2.
         // Zero frames changes nothing.
         if(getActiveBus().equals("Bus1"))
         {
            getMarkerData().setBus1T(0);
            getMarkerData().setBus1T0(0);
            getMarkerData().setBus1M1(1);
            getMarkerData().setBus1M2(2);
         }
         else
         {
            getMarkerData().setBus2T(0);
            getMarkerData().setBus2T0(0);
            getMarkerData().setBus2M3(1);
            getMarkerData().setBus2M4(2);
         }
      }
     
      
   }

   public void setSearchOn(boolean b)
   {
      // A plain flag with no event; callers read it through isSearchOn.
      this.searchOn = b;
   }

   public boolean isSearchOn()
   {
      return searchOn;
   }

   public boolean isFullScreenMode()
   {
      // Exact comparison, so any mode string other than "Full Screen" counts as not full screen.
      return getScreenMode().equals("Full Screen");
   }

   public String getCanNodeSensorSourceOnResults()
   {
      // The sensor source recorded when the last results arrived, or null before the first
      // results.
      return canNodeSensorSourceOnResults;
   }

   /**
    * @return Returns the linkRow.
    */
   public int getLinkRow()
   {
      // The value initLinkRow computed last, -1 when there is no match; it is not recomputed when
      // read.
      return linkRow;
   }

   /**
    * @param linkTimestamps the linkTimestamps to set
    */
   public void setLinkTimestamps(boolean linkTimestamps)
   {
      boolean oldValue = this.linkTimestamps;
      this.linkTimestamps = linkTimestamps;
      // Fires only when the flag actually changes, because the values are Boolean objects.
      firePropertyChange("Prop LW Link Timestamps", new Boolean(oldValue), new Boolean(linkTimestamps));
   }

   /**
    * @return the linkTimestamps
    */
   public boolean isLinkTimestamps()
   {
      return linkTimestamps;
   }
   
   /**
    * Pads a data byte with leading zeroes for the current display format.
    */
   private String prefixZeroesTo(String value)
   {
      // A hex string whose length is not 2 gets exactly one leading zero, so "A" becomes "0A". A
      // binary string is left-padded to eight digits, so "101" becomes "00000101", and a longer
      // one is left unchanged.
      if (getFormatType().equals("Hex"))
      {
         if (value.length() != 2)
         {
            value = "0" + value;
         }
      }
      else
      {
         int length = value.length();
         String temp = "";
         for (int i = 0; i < (8 - length); i++)
         {
            temp += "0";
         }
         value = temp + value;
      }
      return value;

   }
}
