/*
 * Holds the shared constants for the XY plot: dialog role names, axis titles, colours, cursors,
 * fonts, strokes, file extensions and the pixel geometry of the plot and its mask. Every size,
 * position and font that calls ScopeInfo picks one of two values, by whether the scope reports an
 * XVGA display. That check runs once, when the interface is first initialised, so a display change
 * later in the run is not seen. Classes use the constants by implementing the interface or by
 * naming it directly.
 */
package tek.apps.dso.tdsvnm.eyediagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.ScopeInfo;

/**
 * This is a interface      
 * pertaining to the Eye Diagram Plot     
 */

public interface XYPlotConstants
{
	// Roles for PlotDialog
	public static final String CURSORS            = "CURSORS";
	public static final String ZOOM               = "ZOOM";
	public static final String HALF_SCREEN        = "halfscreen";
	public static final String ZOOM_PLUS          = "ZOOM_PLUS";
	public static final String ZOOM_MINUS         = "ZOOM_MINUS";
	
	// Mouse Operation Variables
   public static final String MOUSE_DRAGGING     = "MOUSE_DRAGGING"; 
      
	// Titles 
    public static final String TITLE    = "Safe Operating Area";  
    public static final String X_LABEL  = "Voltage";
    public static final String Y_LABEL  = "Current";
    public static final String X_UNIT   = "(volts)";
    public static final String Y_UNIT   = "(amps)";
	 
	// Colors used in Plot
	public static final Color ANNOTATION_COLOR   = Color.black;
	public static final Color TITLE_COLOR        = Color.black;
		
	public static final Color GRID_COLOR			=	Color.gray;
	public static final Color RECT_COLOR			= Color.white; 
		
	//XVGA Supported definitions
	public static final double XGA_FACTOR					=  1.6;
   public static final double XGA_RESCALED_FACTOR  =  1.3;
			
	/**
	 * These are fixed when the interface loads: 560 on an XVGA display, 350 otherwise, with height
	 * equal to width.
	 */
	public static final int WIDTH  = ScopeInfo.getScopeInfo().isXVGADisplay() ? 560 : 350;
	public static final int HEIGHT = ScopeInfo.getScopeInfo().isXVGADisplay() ? 560 : 350;

   public static final int HALF_SCREEN_WIDTH  = WIDTH;
	/**
	 * Half-screen height is half of HEIGHT (175 of 350, or 280 of 560), while the half-screen
	 * width keeps the full width.
	 */
	public static final int HALF_SCREEN_HEIGHT = ScopeInfo.getScopeInfo().isXVGADisplay() ? 280 : 175;
		 
	public static final int HOR_LINES = 10;
    public static final int VER_LINES = 10;
	
   /**
    * The plot-area bounds follow the 1.6 ratio, with the fraction dropped where it does not come
    * out whole: 67 * 1.6 = 107.2 gives 107, and 440 * 1.6 = 704.
    */
   public static final short X_START = ScopeInfo.getScopeInfo().isXVGADisplay() ? (short)107 : (short)67;
	public static final short X_END    = ScopeInfo.getScopeInfo().isXVGADisplay() ? (short)704 : (short)440;

	public static final short Y_START = ScopeInfo.getScopeInfo().isXVGADisplay() ? (short)38  : (short)24;
	public static final short Y_END    = ScopeInfo.getScopeInfo().isXVGADisplay() ? (short)624 : (short)390;

	// Starting location when the plot is displayed in the half screen version
	public static final short HALF_SCREEN_X_START = ScopeInfo.getScopeInfo().isXVGADisplay()?(short)72:(short)45;
	/**
	 * The half-screen origin also scales by 1.6: 45 * 1.6 = 72 and 15 * 1.6 = 24.
	 */
	public static final short HALF_SCREEN_Y_START = ScopeInfo.getScopeInfo().isXVGADisplay()?(short)24:(short)15;
			   
	//Pixel spacing for a COARSE ZOOM move
	public static final int COARSE_VALUE = ScopeInfo.getScopeInfo().isXVGADisplay() ? 14 : 9;

	public static final int FINE_VALUE        = 1;
	public static final int XY_AXIS_EXTENSION = 2;

	public static final int SELECTABLE_RECTANGLE = 5;

	// Default mask values
	public static final double MASK_X_MIN = 0.0;
	public static final double MASK_X_MAX = 500;

	public static final double MASK_Y_MIN = 0.0;
	public static final double MASK_Y_MAX = 10; 
		
	// Log Min/Max values
	public static final double MASK_LOG_X_MIN = 0.01;
	/**
	 * The log bounds start at 0.01 instead of 0.0 because a log axis cannot reach zero; the
	 * maximums equal the linear ones.
	 */
	public static final double MASK_LOG_X_MAX = 500;

	public static final double MASK_LOG_Y_MIN = 0.01;
	public static final double MASK_LOG_Y_MAX = 10; 

	// Traces: data, reference and mask		
    public static final Color TEMP_SOLID_LINE_COLOR  =	Color.white;
	public static final Color TEMP_DASH_LINE_COLOR   =	Color.white;
		
	public static final Color TEMP_DOT_CONNECT_COLOR = Color.magenta;
		
	public static final Color PASS_ZONE_COLOR				= Color.black;
	public static final Color FAIL_ZONE_COLOR       = PhoenixLookAndFeel.PHX_KEYPAD_DARK_BLUE;
	
	/**
	 * getRGB packs alpha, red, green and blue into a single int. This lets pixel values read as
	 * ints be compared with the zone colours without building Color objects.
	 */
	public static final int PASS_ZONE_RGB          = PASS_ZONE_COLOR.getRGB();
	public static final int FAIL_ZONE_RGB          = FAIL_ZONE_COLOR.getRGB();
		
	public static final Color PASS_COLOR  =	Color.yellow;
	public static final Color FAIL_COLOR  = Color.cyan;
	
	public static final Color XOR_COLOR_FOR_PhoenixLookAndFeel_PHX_MED_BLUE      = new Color( 128, 90, 198 );  
		
	public static final Color XOR_COLOR_FOR_PhoenixLookAndFeel_PHX_KEYPAD_DARK_BLUE = new Color( 54, 147, 161 );
		
	// Cursor referred to in the code
	public final static Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	public final static Cursor CROSS_HAIR_CURSOR = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public final static Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	
	//Font 
	public static final Font ARIAL_8_POINT_FONT  = ScopeInfo.getScopeInfo().isXVGADisplay()?
   new Font( "Arial", Font.PLAIN, 12 ):
   new Font( "Arial", Font.PLAIN, 8 );
   
	/**
	 * Each font name gives its point size on a standard display. On XVGA the same font is 4 points
	 * larger (8 becomes 12, 10 becomes 14), not scaled by 1.6.
	 */
	public static final Font ARIAL_10_POINT_FONT = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.PLAIN, 14 ):
	new Font( "Arial", Font.PLAIN, 10 );
	
	public static final Font ARIAL_12_POINT_FONT = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.PLAIN, 16 ):
	new Font( "Arial", Font.PLAIN, 12 );
	
	public static final Font ARIAL_14_POINT_FONT = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.PLAIN, 18 ):
	new Font( "Arial", Font.PLAIN, 14 );

	public static final Font ARIAL_16_POINT_FONT = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.PLAIN, 20 ):
	new Font( "Arial", Font.PLAIN, 16 );
		
	public static final Font ARIAL_12_POINT_FONT_BOLD = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.BOLD, 16 ):
	new Font( "Arial", Font.BOLD, 12 );
	
	public static final Font ARIAL_14_POINT_FONT_BOLD = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.BOLD, 18 ):
	new Font( "Arial", Font.BOLD, 14 );
	
	public static final Font ARIAL_16_POINT_FONT_BOLD = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.BOLD, 20 ):
	new Font( "Arial", Font.BOLD, 16 );
	
	public static final Font ARIAL_18_POINT_FONT_BOLD = ScopeInfo.getScopeInfo().isXVGADisplay()?
	new Font( "Arial", Font.BOLD, 22 ):
	new Font( "Arial", Font.BOLD, 18 );
     		
		// Pre-defined strokes
 	final BasicStroke DASHED_STROKE = new BasicStroke( 1.0f,
                                                       BasicStroke.CAP_BUTT,
                                                       BasicStroke.JOIN_BEVEL,
                                                       0.0f,
                                                       new float[] { 2.0f, 2.0f },
                                                       0.0f );

    /**
     * THICK_STROKE is twice the 1.0 default width of NORMAL_STROKE. DASHED_STROKE above has no
     * modifiers, but as an interface field it is still public, static and final; it draws 2-pixel
     * dashes with 2-pixel gaps.
     */
    public static final BasicStroke THICK_STROKE  = new BasicStroke( 2.0f );
    public static final BasicStroke NORMAL_STROKE = new BasicStroke();	

    public static final Color ARROW_COLOR = Color.black;

    public static final Color HISTOGRAM_COLOR = Color.pink;

    public static final String EMPTY_RESULT = "--";

    /**
     * A fifth of WIDTH: 350 / 5 = 70 pixels, or 560 / 5 = 112 on XVGA.
     */
    public static final int HIST_HEIGHT_IN_PIXELS = WIDTH / 5;

 	public static final Color MARKER_COLOR = Color.red;	
	public static final Color ZERO_CURSOR_COLOR = Color.green;

	public static final Color[] WFM_COLORS =
   	{
		   Color.cyan,
		   Color.gray,
		   Color.green,	
		   Color.magenta,
		   Color.orange,
		   Color.pink,
		   Color.red,
		   Color.white,
		   Color.yellow,
		   PhoenixLookAndFeel.PHX_LIGHT_BLUE
   	} ;

	// File extensions used when saving the eye plot.
	public static final String PLT_EXTENSION = ".plt";
  public static final String JPG_EXTENSION = ".jpg";
  public static final String PNG_EXTENSION = ".png";
  public static final String CSV_EXTENSION = ".csv";
   
  public static final Color TRANSPARENT_LIMIT_COLOR = new Color( 71, 71, 0 );   
  public static final String DELTA = "\u0394";
  
  //Scope dependent values
  public static final int SAVE_IMAGE_WIDTH  = ScopeInfo.getScopeInfo().isXVGADisplay() ? 1016 : 635;
  /**
   * The saved image keeps the 1.6 ratio: 635 x 400 on a standard display and 1016 x 640 on XVGA.
   */
  public static final int SAVE_IMAGE_HEIGHT = ScopeInfo.getScopeInfo().isXVGADisplay() ? 640 : 400;
  
  public static final int NUMBER_OF_EYES = 10;  

  public static final double VOLTAGE_RANGE_DISPLAYED     = 1.75;
  public static final double CENTER_MASK_HEIGHT_PERCENT  = 0.25;
  public static final double UPPER_MASK_HEIGHT_PERCENT   = 0.65;

  /**
   * HEIGHT / 1.75 is cut to an int before the cast to short: 350 / 1.75 = 200, and 560 / 1.75 =
   * 320.
   */
  public static final short NORMALIZED_MASK_HEIGHT_IN_PIXELS = (short) ( (int)(HEIGHT / VOLTAGE_RANGE_DISPLAYED));
  /**
   * Integer division: 350 / 2 = 175, or 560 / 2 = 280.
   */
  public static final short NORMALIZED_EYE_WIDTH_IN_PIXELS   = (short) ( WIDTH/ 2);

  /**
   * On a standard display this is (0.25 * 200) / (0.166666 * 175) = 50 / 29.16655, about 1.714.
   * XVGA gives 80 / 46.66648, the same ratio, because both normalised sizes scale together.
   */
  public static final double MASK_SLOPE = ( CENTER_MASK_HEIGHT_PERCENT * 
                                            NORMALIZED_MASK_HEIGHT_IN_PIXELS) /
                                            ( 0.166666 * 
                                              NORMALIZED_EYE_WIDTH_IN_PIXELS );
                                        
  /**
   * This slope is a fixed literal, unlike MASK_SLOPE, so it does not depend on the display size.
   */
  public static final double MASK_SLOPE_ABSOLUTE = 1.50000060000024;

  public static final double CABLE_CENTER_MASK = 0.075;
  public static final double CABLE_UPPER_MASK  = 0.78;
  
  /**
   * Standard display: (0.075 * 200) / (0.05 * 175) = 15 / 8.75, about 1.714. XVGA: 24 / 14, the
   * same value.
   */
  public static final double CABLE_MASK_SLOPE = (CABLE_CENTER_MASK * NORMALIZED_MASK_HEIGHT_IN_PIXELS) /
                                                ( 0.05 * NORMALIZED_EYE_WIDTH_IN_PIXELS);

  /**
   * Eye Palette Colors
   */
  public final Color PALETTE_COLOR_0  = new Color (0,     0,    255);
  /**
   * These palette fields lack static, but interface fields are static and final anyway. The
   * fifteen entries run from blue through cyan, green and yellow to red in steps of roughly 72 to
   * 77 per channel.
   */
  public final Color PALETTE_COLOR_1  = new Color (0,     77,   255);
  public final Color PALETTE_COLOR_2  = new Color (0,     148,  255);
  public final Color PALETTE_COLOR_3  = new Color (0,     223,  255);
  public final Color PALETTE_COLOR_4  = new Color (0,     255,  218);
  public final Color PALETTE_COLOR_5  = new Color (0,     255,  146);
  public final Color PALETTE_COLOR_6  = new Color (0,     255,  72 );
  public final Color PALETTE_COLOR_7  = new Color (0,     255,  0  );
  public final Color PALETTE_COLOR_8  = new Color (77,    255,  0  );
  public final Color PALETTE_COLOR_9  = new Color (148,   255,  0  );
  public final Color PALETTE_COLOR_10 = new Color (223,   255,  0  );
  public final Color PALETTE_COLOR_11 = new Color (255,   218,  0  );
  public final Color PALETTE_COLOR_12 = new Color (255,   146,  0  );
  public final Color PALETTE_COLOR_13 = new Color (255,   72,   0  );
  public final Color PALETTE_COLOR_14 = new Color (255,   0,    0  );

  public static final double MAX_RESOLUTION   = 0.000000000001;
  public static final short MASK_INCREMENT_IN_PIXELS = 6;

  public static final double DATA_JITTER_BAND = 0.005;

}
