/*
 * Collects the listing window's shared values: option strings for screen mode, toolbar, marker
 * readouts, waveform plot, bus view and search/filter, plus operator and format labels, icons, CSV
 * paths, filter templates and row colors. Most options come as a pair of values, a default that
 * aliases one of them, and a property name string. Because this is an interface, every field is
 * implicitly public static final. Fields set from literals are compile-time constants that callers
 * copy in. The icons, arrays, paths and colors are built once, when the interface is first
 * initialized, so reading only a literal String loads no image.
 */
package tek.apps.dso.tdsvnm.listingwindow;

import java.awt.Color;
import java.io.File;

import javax.swing.ImageIcon;

import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.swing.support.ScopeInfo;

/**
 *
 * This class is create to provide default values and properties to ListingWidow
 *
 */

public interface ListingConstants {
 //full screen mode
 public static final String SHOW_FULL_SCREEN = "Full Screen";
 /**
  * Unlike the groups below, the screen mode has no default constant here; PROP_SCREEN_MODE is its
  * property name.
  */
 public static final String SHOW_HALF_SCREEN = "Half Screen";
 public static final String PROP_SCREEN_MODE = "Property Screen Mode";
 
 public static final String SHOW_SEC_TOOLBAR = "Show Controls";
 public static final String HIDE_SEC_TOOLBAR = "Hide Controls";
 /**
  * The default is the very same String as SHOW_SEC_TOOLBAR, so a check for the show value also
  * matches the default; the marker readout and plot groups below follow the same pattern.
  */
 public static final String DEFAULT_SEC_TOOLBAR = SHOW_SEC_TOOLBAR;
 public static final String PROP_SEC_TOOLBAR = "Property Sec Toolbar";
 
 public static final String SHOW_MARKER_READOUT = "Show Marker Readouts";
 public static final String HIDE_MARKER_READOUT = "Hide Marker Readouts";
 public static final String DEFAULT_MARKER_READOUT = SHOW_MARKER_READOUT;
 public static final String PROP_MARKER_READOUT = "Property Marker Readouts";
 
 public static final String SHOW_PLOT_WFM = "Show Plot Wfm";
 public static final String HIDE_PLOT_WFM = "Hide Plot Wfm";
 public static final String DEFAULT_PLOT_WFM = SHOW_PLOT_WFM;
 public static final String PROP_PLOT_WFM = "Property Plot Wfm";
 
  public static final String DISASSEMBLY = "Protocol Analysis";
  public static final String ID = "ID";
  public static final String IDE = "IDE";
  public static final String DATA = "Data";
  public static final String RTR = "RTR";
  
  /**
   * The IDE and RTR labels joined with a bit value in parentheses, one constant for each value of
   * each bit.
   */
  public static final String IDE_0 = "IDE(0)";
  public static final String IDE_1 = "IDE(1)";
  public static final String RTR_0 = "RTR(0)";
  public static final String RTR_1 = "RTR(1)";
  
  public static final String EQUAL = "=";
  public static final String LESS_THAN = "<";
  public static final String GREATER_THAN = ">";
  public static final String LESS_THAN_EQUALTO = "<=";
  public static final String GREATER_THAN_EQUALTO = ">=";
  /**
   * Not-equal takes its text from the trigger setup constants so both places use the same symbol;
   * it is not among the OPERATORS entries.
   */
  public static final String NOT_EQUAL = TriggerSetupConstants.NOT_EQUALS_OPERATOR;
  public static final String IS_IN  = "Is In";
  public static final String IS_NOT_IN = "Is Not In";
  /**
   * Seven entries in this fixed order, from EQUAL to IS_NOT_IN; the trailing comma adds no
   * element.
   */
  public static final String OPERATORS[] ={EQUAL, LESS_THAN, GREATER_THAN, 
                                           LESS_THAN_EQUALTO, GREATER_THAN_EQUALTO,
                                           IS_IN, IS_NOT_IN, };
  
  public static final String BINARY_FORMAT = "Binary";
  public static final String HEX_FORMAT = "Hex";
  /**
   * Hex is the default of the two formats; ONE and ZERO give the text of a single bit.
   */
  public static final String DEFAULT_FORMAT = HEX_FORMAT;
  public static final String PROP_FORMAT = "Property Format";
  public static final String ONE = "1";
  public static final String ZERO = "0";

 //toolbar icons, with larger variants for the xga display
 public static final ImageIcon M1_GRAY_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M1_gray_xga.gif" : "/M1_gray.gif")
 		);
 /**
  * Each marker and arrow toolbar icon comes in a gray and a white form and, like M1_GRAY_ICON
  * above, picks the _xga image when ScopeInfo reports an XGA display. That check runs only once,
  * at interface initialization, so the choice holds for the life of the class. Images are looked
  * up on the classpath through VNM_CLASS, from its root, because each name starts with a slash.
  */
 public static final ImageIcon M1_WHITE_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M1_white_xga.gif" : "/M1_white.gif")
 		);
 public static final ImageIcon M2_GRAY_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M2_gray_xga.gif" : "/M2_gray.gif")
 		);
 public static final ImageIcon M2_WHITE_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M2_white_xga.gif" : "/M2_white.gif")
 		);
 public static final ImageIcon M3_GRAY_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M3_gray_xga.gif" : "/M3_gray.gif")
 		);
 public static final ImageIcon M3_WHITE_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M3_white_xga.gif" : "/M3_white.gif")
 		);
 public static final ImageIcon M4_GRAY_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M4_gray_xga.gif" : "/M4_gray.gif")
 		);
 public static final ImageIcon M4_WHITE_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/M4_white_xga.gif" : "/M4_white.gif")
 		);
 public static final ImageIcon DOWN_ARROW_GRAY_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/down_arrow_gray_xga.gif" : "/down_arrow_gray.gif")
 		);
 public static final ImageIcon DOWN_ARROW_WHITE_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/down_arrow_white_xga.gif" : "/down_arrow_white.gif")
 		);
 public static final ImageIcon UP_ARROW_GRAY_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/up_arrow_gray_xga.gif" : "/up_arrow_gray.gif")
 		);
 public static final ImageIcon UP_ARROW_WHITE_ICON 	= new ImageIcon(
 	GeneralConstants.VNM_CLASS.getResource(ScopeInfo.getScopeInfo().isXVGADisplay()
 		? "/up_arrow_white_xga.gif" : "/up_arrow_white.gif")
 		);
 
 /**
  * These marker icons have a single image whatever the display size, unlike the toolbar icons
  * above.
  */
 public static final ImageIcon M1_MARKER = new ImageIcon(GeneralConstants.VNM_CLASS.getResource("/M1_marker.gif"));
 public static final ImageIcon M2_MARKER = new ImageIcon(GeneralConstants.VNM_CLASS.getResource("/M2_marker.gif"));
 public static final ImageIcon M3_MARKER = new ImageIcon(GeneralConstants.VNM_CLASS.getResource("/M3_marker.gif"));
 public static final ImageIcon M4_MARKER = new ImageIcon(GeneralConstants.VNM_CLASS.getResource("/M4_marker.gif"));
 public static final ImageIcon T_MARKER = new ImageIcon(GeneralConstants.VNM_CLASS.getResource("/T_marker.gif"));
 public static final ImageIcon T0_MARKER = new ImageIcon(GeneralConstants.VNM_CLASS.getResource("/T0_marker.gif"));
 
 public static final ImageIcon EMPTY_BLACK_ICON = new ImageIcon(GeneralConstants.VNM_CLASS.getResource("/Empty_Black_Icon.gif"));
 
 /**
  * Each bus lists T0 first and T last, and these two are the same instances in both arrays. The
  * entries between them are the bus's own cursor markers, M1 and M2 here and M3 and M4 for bus 2,
  * so indexes 1 and 2 give them.
  */
 public static final ImageIcon BUS1_MARKERS[] = 
    {T0_MARKER, M1_MARKER, M2_MARKER, T_MARKER};
 public static final ImageIcon BUS2_MARKERS[] =
    {T0_MARKER, M3_MARKER, M4_MARKER, T_MARKER};
 
  public static final String BOTH = "Both";
  public static final String SHOW_BUS_1 = "Bus1";
  public static final String SHOW_BUS_2 = "Bus2";
  public static final String SHOW_BUS_1_2 = BOTH;
  /**
   * SHOW_BUS_1_2 and the default are both the string BOTH, so the default is the Both value.
   */
  public static final String DEFAULT_SHOW_BUS = SHOW_BUS_1_2;
  public static final String PROP_SHOW_BUS = "Prop Show Bus";
  
  public static final String PROP_RESULTS_READY = "Prop Reasults Ready";
  
  public static final String PROPERTY_CONFIG_VIEW_OPTION = "Prop config view option";
  public static final String ON = "On";
  public static final String OFF = "Off";
  
  /**
   * The stuff-bit option is a boolean that is off by default, and its reference defaults to the
   * text Ref1.
   */
  public static final boolean DEFAULT_STUFF_BIT = false;
  public static final String PROP_STUFF_BIT = "Prop Stuff bit";
  
  public static final String DEFAULT_STUFF_BIT_REF = "Ref1";
  public static final String PROP_STUFF_BIT_REF = "Prop Stuff bit Ref";
  
  public static final String PROP_ACTIVE_BUS = "Prop Active Bus";
  public static final String PROP_ROW_SELECT = "Prop Selected Row";
  public static final String PROP_SCROLL = "Prop Scroll";
  
  /**
   * Search and filter definitions each have get, set and delete property names, mirrored between
   * the two groups below.
   */
  public static final String PROP_GET_SEARCH_DEFN = "Prop Get Search Defn";
  public static final String PROP_SET_SEARCH_DEFN = "Prop Set Search Defn";
  public static final String PROP_DELETE_SEARCH_DEFN = "Prop Delete Search Defn";
  
  public static final String PROP_GET_FILTER_DEFN = "Prop Get Filter Defn";
  public static final String PROP_SET_FILTER_DEFN = "Prop Set Filter Defn";
  public static final String PROP_DELETE_FILTER_DEFN = "Prop Delete Filter Defn";
  
  public static final String SEARCH = "Search";
  public static final String FILTER = "Filter";
  public static final String PROP_SEARCH_FILTER_OPTION = "Prop Search Filter option";
  
  public static final String PROP_MOVE_NEXT_PREV = "Prop Move Next Prev";

  /**
   * Filtering starts disabled; the two UPDATE names are separate values for bus 1 and bus 2.
   */
  public static final String PROP_ENABLE_FILTER = "Prop Enable Filter";
  public static final String UPDATE_BUS1_MARKER_ON_FILTER = "Update Bus1 Marker On Filter";
  public static final String UPDATE_BUS2_MARKER_ON_FILTER = "Update Bus2 Marker On Filter";
  public static final boolean DEFAULT_ENABLE_FILTER = false;

  public static final String PROP_DEFINE_SEARCH_FILTER = "Prop Define Search Filter";
  public static final String PROP_SEARCH_FILTER_DEF_CHANGE = "Prop Search Filter Defn Changed";
  
  public static final String CAN = "CAN";
  public static final String LIN = "LIN";

  /**
   * Both CSV paths are joined at initialization with the platform separator, for example
   * reports-dir\Setup.csv on Windows or reports-dir/Setup.csv elsewhere. The two paths differ only
   * in file name.
   */
  public static final String DEFAULT_CSV_FILE_PATH = DefaultValues.DEFAULT_REPORTS_DIRECTORY
  							+ File.separator + "Setup" + ".csv";
  public static final String DEFAULT_CSV_FILE_PATH_DECODING = DefaultValues.DEFAULT_REPORTS_DIRECTORY
  							+ File.separator + "Decode" + ".csv";
  public static final String PROP_MARKER_ROW = "Prop Marker Row";
  public static final int ROW_HEIGHT = 16;
  
  /**
   * These are all-zero digit templates for the standard, extended and data fields in binary. The
   * hex set below covers the same three fields with 3, 8 and 16 digits.
   */
  public static final String FILTER_BIN_STD_DONT_CARE = "00000000000";
  public static final String FILTER_BIN_EXT_DONT_CARE = "000000000000000000000000000000";
  public static final String FILTER_BIN_DATA_DONT_CARE = "000000000000000000000000000000000000000000000000000000000000000000";
  
  public static final String FILTER_HEX_STD_DONT_CARE = "000";
  public static final String FILTER_HEX_EXT_DONT_CARE = "00000000";
  public static final String FILTER_HEX_DATA_DONT_CARE = "0000000000000000";

  /**
   * Background for linked rows is RGB 255, 220, 255, with black text over it.
   */
  public static final Color LINK_ROW_COLOR = new Color(0xff, 0xdc, 0xff);
  public static final Color LINK_ROW_TEXT_COLOR = Color.BLACK;
  
  public static final String PROP_LINK_TIMESTAMPS = "Prop LW Link Timestamps";
  /**
   * Timestamp linking is on by default.
   */
  public static final boolean DEFAULT_LINK_TIMESTAMPS = true;

}
