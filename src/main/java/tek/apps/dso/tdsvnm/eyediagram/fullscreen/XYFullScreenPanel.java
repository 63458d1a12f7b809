/*
 * Renders an XY eye-diagram plot in a Swing panel from a shared XYPlotModel. updatePlot rebuilds
 * the off-screen wfmBuffer: it clears it, plots pass points from the plot pointers and fail points
 * from the acknowledge pointers, and then runs the drawGrid hook. paint draws the bounding
 * rectangle and annotations, copies wfmBuffer over them, and then draws the mouse coordinate
 * readout on top. saveImage draws the same picture into a caller-supplied image, adding cursors, a
 * results block, histogram bars and the zoom rectangle, and then writes it as a JPEG. setXYModel
 * must be called before the panel is painted, moused over or saved, because each of those paths
 * reads the model; subclasses fill in the initialize, drawAnnotations and drawGrid hooks.
 */
package tek.apps.dso.tdsvnm.eyediagram.fullscreen;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlot;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.XYPointsData;
import tek.apps.dso.tdsvnm.eyediagram.util.XYGridWorker;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.ScopeInfo;
import tek.util.NumberToScientificFormatter;

/**
 * Eye  UI parent Panel
 */
public class XYFullScreenPanel extends JPanel
{

   /**
    * Scratch image that updatePlot clears along with wfmBuffer; getColor and getBoundaryColor read
    * its pixels and compare them with PASS_ZONE_RGB to decide between pass and fail.
    */
   private BufferedImage tempBuffer = new BufferedImage( XYPlotConstants.WIDTH, XYPlotConstants.HEIGHT, BufferedImage.TYPE_INT_RGB );

   /**
    * Off-screen waveform image, rebuilt only by updatePlot and copied at (X_START, Y_START) by
    * both paint and saveImage, so the screen and the saved file show the same plot.
    */
   protected BufferedImage wfmBuffer = new BufferedImage( XYPlotConstants.WIDTH, XYPlotConstants.HEIGHT, BufferedImage.TYPE_INT_RGB );

   protected BufferedImage overlayBuffer = new BufferedImage( XYPlotConstants.WIDTH, XYPlotConstants.HEIGHT, BufferedImage.TYPE_INT_RGB );

   /**
    * Shared model that every drawing path reads from; it stays null until setXYModel is called.
    */
   private XYPlotModel xYModel;

   /**
    * Formats the X and Y values shown in the coordinate readout.
    */
   protected NumberToScientificFormatter aFormatter = new NumberToScientificFormatter( 4 );

   private XYGridWorker xYGridWorker;

   /**
    * Parameterless Constructor
    */
   public XYFullScreenPanel()
   {
      // jbInit runs before initialize so that a subclass hook sees the layout, bounds and mouse
      // listener already in place; any exception is only printed, which can leave the panel partly
      // set up.
      try
      {
         jbInit();
         initialize();

      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }
   }

   /**
    * Initializes this panel
    */
   private void jbInit() throws Exception
   {
      // With a null layout, child components keep whatever absolute bounds they are given.
      this.setLayout( null );
      this.setBackground( PhoenixLookAndFeel.PHX_DARK_BLUE );
      this.setBounds( new Rectangle( 0, 50, 450, 400 ) );


      // Every mouse move resets the readout point to (0, 0), which drawCurrentCoordinates shows as
      // dashes unless a zoom drag is in progress.
      addMouseMotionListener( new MouseMotionAdapter() {
         public void mouseMoved( MouseEvent e )
         {
            clearCurrentCoordinates();
         }
      } );
   }

   /**
    * Override the initialize() method in subclasses.
    */
   protected void initialize()
   {

   }

   /**
    * Prints the trace to standard output and lets the caller carry on.
    */
   private void handleException( Throwable exception )
   {
      exception.printStackTrace( System.out );
   }

   /**
    * Paints the GUI
    */
   public void paint( Graphics g )
   {
      // Drawing order matters: super.paint clears the panel, then the white area and annotations
      // are drawn, the waveform goes over them, and the readout is drawn last so it stays visible.
      Graphics2D g2d = (Graphics2D)g;
      super.paint( g );

      drawBoundingRectangle( g2d );
      drawAnnotations( g2d );
      g.drawImage( wfmBuffer, XYPlotConstants.X_START, XYPlotConstants.Y_START, this );
      drawCurrentCoordinates( g2d );
      
   }

   /**
    * This function is responsible for saving the data into a jpeg file depending on the path.
    */
   public void saveImage( BufferedImage bi, String path )
   {
      // Opening a no append output stream
      File file = new File( path );
      FileOutputStream ostream = null;
      try
      {
         // A new FileOutputStream truncates any existing file at this path before the JPEG encoder
         // writes to it.
         ostream = new FileOutputStream( path );
         JPEGImageEncoder je = JPEGCodec.createJPEGEncoder( ostream );
         // Drawing goes onto the caller's image, and the dark blue fill first erases whatever it
         // held before.
         Graphics2D g = (Graphics2D)bi.getGraphics();
         g.setColor( PhoenixLookAndFeel.PHX_DARK_BLUE );
         g.fillRect( 0, 0, bi.getWidth(), bi.getHeight() );

         drawBoundingRectangle( g );
         // this draw the legend only when it is intended.
         if ( getXYModel().getXYConfigurations().isLegendReqd() )
            drawLegend( g );

         // The three outlines in background colour, one pixel apart, are drawn over the edges of
         // the white area, so the saved image shows a slightly smaller plot region than the
         // screen.
         boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
         g.setColor( PhoenixLookAndFeel.PHX_DARK_BLUE );
         if ( isXGA )
         {
            g.drawRect( 40, 0, 688, 635 ); // Top - Y=0
            g.drawRect( 40, 1, 688, 635 );
            g.drawRect( 40, 2, 688, 635 );
         }
         else
         {
            g.drawRect( 25, 0, 430, 397 ); // Top - Y=0
            g.drawRect( 25, 1, 430, 397 );
            g.drawRect( 25, 2, 430, 397 );
         }
         // draw the annotations
         drawAnnotations( g );

         // The waveform is placed at the same offset as in paint.
         g.drawImage( wfmBuffer, XYPlotConstants.X_START, XYPlotConstants.Y_START, this );
         // Cursor positions are relative to the waveform buffer, so the plot origin is added; each
         // crosshair spans 13 pixels, from x - 6 to x + 6.
         int x = getXYModel().getXYCursorData().getX1() + XYPlotConstants.X_START;
         int y = getXYModel().getXYCursorData().getY1() + XYPlotConstants.Y_START;
         g.setColor( Color.white );
         g.drawLine( x - 6, y, x + 6, y ); // Horizontal Line
         g.drawLine( x, y - 6, x, y + 6 ); // Vertical Line

         // The second crosshair is drawn only when the configuration asks for a second cursor.
         if ( getXYModel().getXYConfigurations().isSecondCursorReqd() )
         {
            x = getXYModel().getXYCursorData().getX2() + XYPlotConstants.X_START;
            y = getXYModel().getXYCursorData().getY2() + XYPlotConstants.Y_START;
            g.drawLine( x - 6, y, x + 6, y ); // Horizontal Line
            g.drawLine( x, y - 6, x, y + 6 ); // Vertical Line
         }

         // Results block text
         if ( isXGA )
            g.setFont( XYPlotConstants.ARIAL_16_POINT_FONT );
         else
            g.setFont( XYPlotConstants.ARIAL_12_POINT_FONT );
         // Layout of the results block: on a standard display it starts at (470, 170) with
         // 20-pixel rows, so after two increments the heading baseline is y = 210 and its text
         // starts at x = 490; on XGA the values are (752, 272) with 32-pixel rows, giving y = 336
         // and x = 784.
         int width;
         int height;
         int inc = 20;

         if ( isXGA )
         {
            x = 752;
            y = 272;
         }
         else
         {
            x = 470;
            y = 170;
         }

         if ( isXGA )
            inc = 32;
         int gap = 100;
         if ( isXGA )
            gap = 160;
         y += inc;
         y += inc;

         // With one cursor, a nonzero cursor index is shown in the heading, for example
         // "----Results at 2----"; index 0, or a second cursor, gives the plain heading.
         if ( !getXYModel().getXYConfigurations().isSecondCursorReqd() )
         {
            int index = getXYModel().getCurrentCursorIndex();
            if ( index == 0 )
               g.drawString( "----Results----", x + inc, y );
            else
               g.drawString( "----Results at " + index + "----", x + inc, y );
         }
         else
            g.drawString( "----Results----", x + inc, y );

         y += inc;

         // The results array must have at least two rows, and row 1 at least two columns;
         // otherwise the index error is caught by the general handler below, which deletes the
         // file.
         String[][] resultValues = xYModel.getSaveResults();
         int num = 2;
         width = 100;
         if ( isXGA )
            width = 160;
         ImageIcon icon = null;
         
         g.drawString( resultValues[0][0], x, y );
         if ( icon != null )
            g.drawImage( icon.getImage(), x + width, y - (int)( icon.getIconHeight() * 2.0 / 3.0 ), this );

         y += inc;
         g.drawString( resultValues[1][0], x, y );
         g.drawString( resultValues[1][1], x + width, y );
         // Box height is inc * (num + 2): 20 * 4 = 80 pixels on a standard display and 32 * 4 =
         // 128 on XGA.
         if ( isXGA )
            g.drawRect( 744, 304, 264, inc * ( num + 2 ) );
         else
            g.drawRect( 465, 190, 165, inc * ( num + 2 ) );

         // The histogram peak-to-peak line goes two rows below the last result row.
         if ( xYModel.isHistogramOn() )
         {
            y += inc;
            y += inc;
            g.drawString( "Hist Pk-Pk", x, y );
            g.drawString( xYModel.getHistPKPKValue(), x + width, y );
         }

         XYPointsData xyZoomData = xYModel.getXYZoomData();
         int x1 = xyZoomData.getX1();
         int x2 = xyZoomData.getX2();
         int y1 = xyZoomData.getY1();
         int y2 = xyZoomData.getY2();

         g.setColor( XYPlotConstants.HISTOGRAM_COLOR );
         // Each column from x1 to x2 gets a bar of HIST_HEIGHT_IN_PIXELS * hits / maxHistHit
         // pixels, hanging down from the plot top; the busiest column gets the full height and a
         // column with half those hits gets half, rounded down. The maxHistHit > 0 check avoids
         // dividing by zero, and no bars are drawn when x1 > x2.
         int[] histogramArray = xYModel.getHistogramArray();
         int height2 = 0;
         int maxHistHit = xYModel.getMaxHistogramHit();
         if ( maxHistHit > 0 )
         {
            for ( x = x1; x <= x2; x++ )
            {
               height2 = ( XYPlotConstants.HIST_HEIGHT_IN_PIXELS * histogramArray[x - x1] ) / maxHistHit;

               g.fillRect( XYPlotConstants.X_START + x, XYPlotConstants.Y_START, 1, height2 );
            }

         }

         // zoom rectangle
         g.setStroke( XYPlotConstants.THICK_STROKE );
         // The zoom rectangle is normalised to its top-left corner and absolute size: with x1 =
         // 120 and x2 = 80, it starts at x = 80 and is 40 pixels wide.
         x = x1;
         y = y1;
         if ( x1 > x2 )
         {
            x = x2;
         }
         if ( y1 > y2 )
         {
            y = y2;
         }
         width = Math.abs( x2 - x1 );
         height = Math.abs( y2 - y1 );
         g.drawRect( XYPlotConstants.X_START + x, y + XYPlotConstants.Y_START, width, height );
         g.setStroke( XYPlotConstants.NORMAL_STROKE );
         // The image is encoded only after all drawing is done, then flushed and closed.
         je.encode( bi );

         ostream.flush();
         ostream.close();
      }
      catch ( IOException t )
      /* Not enough free disk space */
      {
         // Every IOException is reported as a lack of disk space; silent mode suppresses the
         // dialog, and the partly written file is always deleted.
         if ( !getXYModel().getXYConfigurations().isSilentMode() )
            JOptionPane
                  .showMessageDialog(
                                      null,
                                      "Cannot save file:There is not enough free disk space.\nDelete one or more files to free disk space, and then try again.",
                                      "Error saving file", JOptionPane.ERROR_MESSAGE );

         // in case it gets created but still doesnt have proper data
         file.delete();
      }
      catch ( Throwable t )
      {
         // Any other failure, including a bad path or a null model part, is reported as an invalid
         // plot name, and the file is deleted.
         if ( !getXYModel().getXYConfigurations().isSilentMode() )
            JOptionPane.showMessageDialog( null, "Enter a valid plot name." );
         // in case it gets created but still doesnt have proper data
         file.delete();

      }
      finally
      {
         try
         {
            // The stream is closed again here on every path, so an error from a second close is
            // only printed.
            ostream.close();
         }
         catch ( Exception ex )
         {
            ex.printStackTrace();
         }
      }
   }

   /**
    * This method is used to display the dots that have crossed the boundary and also to display the dots that have not
    * been disconnected.
    */
   protected void drawDotDisconnectWaveform( Graphics2D g )
   {
      try
      {
         getXYModel().getXYData();
         XYPlot aPlot = getXYModel().getXYPlot();

         int col = 0;
         int row = 0;
         int colReverse = 0;
         // Both pointer grids are indexed [x][y] over WIDTH by HEIGHT cells; y is flipped so that
         // column 0 lands on the bottom row, HEIGHT - 1.
         int[][] startPtrs = aPlot.getPlotPointers();
         int[][] ackPtrs = aPlot.getAckPointers();

         g.setColor( XYPlotConstants.PASS_COLOR );
         for ( row = 0; row < XYPlotConstants.WIDTH; row++ )
         {
            for ( col = 0; col < XYPlotConstants.HEIGHT; col++ )
            {
               // Any nonzero cell is drawn in the pass colour as a 2x2-pixel outline, since
               // drawRect with size 1 covers two pixels each way.
               if ( startPtrs[row][col] != 0 )
               {
                  colReverse = XYPlotConstants.HEIGHT - col - 1;
                  g.drawRect( row, colReverse, 1, 1 );
               }
            }
         }

         // Fail points are drawn after pass points, so a cell that is set in both grids ends up in
         // the fail colour.
         g.setColor( XYPlotConstants.FAIL_COLOR );
         for ( row = 0; row < XYPlotConstants.WIDTH; row++ )
         {
            for ( col = 0; col < XYPlotConstants.HEIGHT; col++ )
            {
               if ( ackPtrs[row][col] > 0 )
               {
                  colReverse = XYPlotConstants.HEIGHT - col - 1;
                  g.drawRect( row, colReverse, 1, 1 );
               }
            }
         }

      }
      catch ( Throwable t )
      {
         System.out.println( getClass().getName() + ".drawDotDisconnectWaveform:" );
         handleException( t );
      }
   }

   /**
    * Find the absolute value of slope
    * 
    * @param x1
    *           the first x point
    * @param y1
    *           the first y point
    * @param x2
    *           the second x point
    * @param y2
    *           the second y point
    */
   private double findSlope( double x1, double y1, double x2, double y2 )
   {
      // Returns |rise / run| in double arithmetic; equal x values give Infinity, or NaN when the y
      // values are also equal, rather than an exception.
      return Math.abs( ( y2 - y1 ) / ( x2 - x1 ) );
   }

   /**
    * Boundary array is being filled
    */
   private void fillBoundaryArray()
   {

   }

   /**
    * Redraws the waveform buffer with the current plot data.
    */
   public void updatePlot()
   {
      try
      {

         // Both buffers are cleared first; the waveform is then drawn, and the grid last so it
         // sits on top of the points.
         Graphics2D wfm2dBuffer = (Graphics2D)wfmBuffer.getGraphics();

         /* Fill the background colors */
         fillBackgroundColors( wfm2dBuffer );
         fillBackgroundColors( (Graphics2D)tempBuffer.getGraphics() );

         /* Draw the waveform */
         drawDotDisconnectWaveform( wfm2dBuffer );

         /* Draw the grid */
         drawGrid( wfm2dBuffer );

      }
      catch ( NullPointerException e )
      {
         /*
          * Null Pointer Exception occurs when this method is called without initializing objects
          */
         System.out.println( " Null Pointer Exception while accessing wfmBuffer or XYPlotModel " );
         e.printStackTrace();
      }

   }

   /**
    * Must be called before the panel is shown or moused over, since those paths use the model
    * right away.
    */
   public void setXYModel( XYPlotModel xYModel )
   {
      this.xYModel = xYModel;
   }

   protected XYPlotModel getXYModel()
   {
      return xYModel;
   }

   // //////////////////////////////////////////
   // OVERRIDABLE PROTECTED MEMBER METHODS //
   // //////////////////////////////////////////
   protected void drawAnnotations( Graphics2D g )
   {
   }

   protected void drawGrid( Graphics2D g )
   {
   }

   protected void drawZeroCursor( Graphics2D g )
   {
   }

   /**
    * Paints the white plot area: 688 x 640 at x = 40 on XGA, otherwise 430 x 400 at x = 25.
    */
   protected void drawBoundingRectangle( Graphics2D g )
   {
      g.setColor( Color.white );
      if ( ScopeInfo.getScopeInfo().isXVGADisplay() )
         g.fillRect( 40, 0, 688, 640 );
      else
         g.fillRect( 25, 0, 430, 400 );
   }

   /**
    * clearRect fills the whole buffer with the graphics context's background colour, wiping
    * earlier drawing.
    */
   protected void fillBackgroundColors( Graphics2D g )
   {
      g.clearRect( 0, 0, XYPlotConstants.WIDTH, XYPlotConstants.HEIGHT );
   }

   /**
    * A pixel whose scratch-buffer colour equals PASS_ZONE_RGB is a pass; any other colour is a
    * fail, and the fail case also adds hits to the model's mask hit count.
    */
   protected Color getColor( int x, int y, int hits )
   {
      Color retColor = tempBuffer.getRGB( x, y ) == XYPlotConstants.PASS_ZONE_RGB ? XYPlotConstants.PASS_COLOR
            : XYPlotConstants.FAIL_COLOR;
      if ( retColor == XYPlotConstants.FAIL_COLOR )
      {
         getXYModel().accumulateMaskHits( hits );
      }
      return retColor;
   }

   /**
    * Same pass or fail test as getColor, but with no effect on the mask hit count.
    */
   protected Color getBoundaryColor( int x, int y )
   {
      Color retColor = tempBuffer.getRGB( x, y ) == XYPlotConstants.PASS_ZONE_RGB ? XYPlotConstants.PASS_COLOR
            : XYPlotConstants.FAIL_COLOR;

      return retColor;
   }

   /**
    * Maps values 1 to 15 onto PALETTE_COLOR_0 to PALETTE_COLOR_14, so 3 gives PALETTE_COLOR_2; any
    * other value returns null, which callers must handle.
    */
   protected Color getColor( int value )
   {
      if ( value == 1 )
      {
         return XYPlotConstants.PALETTE_COLOR_0;
      }
      else if ( value == 2 )
      {
         return XYPlotConstants.PALETTE_COLOR_1;
      }
      else if ( value == 3 )
      {
         return XYPlotConstants.PALETTE_COLOR_2;
      }
      else if ( value == 4 )
      {
         return XYPlotConstants.PALETTE_COLOR_3;
      }
      else if ( value == 5 )
      {
         return XYPlotConstants.PALETTE_COLOR_4;
      }
      else if ( value == 6 )
      {
         return XYPlotConstants.PALETTE_COLOR_5;
      }
      else if ( value == 7 )
      {
         return XYPlotConstants.PALETTE_COLOR_6;
      }
      else if ( value == 8 )
      {
         return XYPlotConstants.PALETTE_COLOR_7;
      }
      else if ( value == 9 )
      {
         return XYPlotConstants.PALETTE_COLOR_8;
      }
      else if ( value == 10 )
      {
         return XYPlotConstants.PALETTE_COLOR_9;
      }
      else if ( value == 11 )
      {
         return XYPlotConstants.PALETTE_COLOR_10;
      }
      else if ( value == 12 )
      {
         return XYPlotConstants.PALETTE_COLOR_11;
      }
      else if ( value == 13 )
      {
         return XYPlotConstants.PALETTE_COLOR_12;
      }
      else if ( value == 14 )
      {
         return XYPlotConstants.PALETTE_COLOR_13;
      }
      else if ( value == 15 )
      {
         return XYPlotConstants.PALETTE_COLOR_14;
      }
      else
         return null;
   }

   public void setXYGridWorker( XYGridWorker xYGridWorker )
   {
      this.xYGridWorker = xYGridWorker;
   }

   protected XYGridWorker getXYGridWorker()
   {
      return xYGridWorker;
   }

   /**
    * Needs setXYGridWorker to have been called; the coordinates passed depend on whether the
    * display is XGA.
    */
   protected void drawArrows( Graphics2D g )
   {
      if ( ScopeInfo.getScopeInfo().isXVGADisplay() )
         getXYGridWorker().drawArrows( g, 70, 448, 224, 615 );
      else
         getXYGridWorker().drawArrows( g, 47, 280, 140, 381 );
   }

   /**
    * Method for saving Plot data
    */
   public void savePlotData( String newPlotDataPath )
   {

   }

   /**
    * Drawing through getGraphics updates the readout immediately instead of waiting for a repaint.
    */
   public void clearCurrentCoordinates()
   {
      xYModel.getXYMouseMoveData().setX1( 0 );
      xYModel.getXYMouseMoveData().setY1( 0 );
      drawCurrentCoordinates( (Graphics2D)getGraphics() );
   }

   private void drawCurrentCoordinates( Graphics2D g )
   {
      g.setFont( XYPlotConstants.ARIAL_10_POINT_FONT );
      g.setColor( Color.white );

      boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
      // Clears the readout box to white and then outlines it in gray, with sizes chosen by display
      // type.
      g.fillRect( bXGADisplay ? 640 : 400, bXGADisplay ? 6 : 5, bXGADisplay ? 88 : 55, bXGADisplay ? 30 : 19 );

      g.setColor( Color.gray );
      g.drawRect( bXGADisplay ? 630 : 394, bXGADisplay ? 4 : 3, bXGADisplay ? 92 : 58, bXGADisplay ? 30 : 19 );

      g.setColor( Color.black );

      int currentX = xYModel.getXYMouseMoveData().getX1();
      int currentY = xYModel.getXYMouseMoveData().getY1();
      /**
       * While the user is dragging, show the end point of the zoom rectangle instead of the mouse-move position.
       */
      if ( getXYModel().isDragging() )
      {
         // During a drag, the readout follows the second corner of the zoom rectangle rather than
         // the last mouse-move position.
         currentX = xYModel.getXYZoomData().getX2();
         currentY = xYModel.getXYZoomData().getY2();
      }

      String xValue = "   --";
      String yValue = "   --";
      XYPlot aPlot = xYModel.getXYPlot();
      XYData xyData = xYModel.getXYData();

      // A zero in either coordinate, or either coordinate equal to WIDTH - 1, leaves the dashes in
      // place.
      if ( currentX != 0 && currentY != 0 && currentX != XYPlotConstants.WIDTH - 1
            && currentY != XYPlotConstants.WIDTH - 1 )
      {
         // Calculate x value and convert into scientific value
         double aXRatio = aPlot.getXRatio();
         double incr_xAxis_MinValue = aPlot.getIncr_xAxis_MinValue();
         // Linear map from pixel to data: if the data runs from 0 to 10 and currentX is WIDTH / 2,
         // then x = 5.
         double x = ( ( currentX ) * ( xyData.getXdataMax() - xyData.getXdataMin() ) / XYPlotConstants.WIDTH )
               + xyData.getXdataMin();

         // Calculate the Y value and convert it into scientific value.
         double aYRatio = aPlot.getYRatio();
         double incr_yAxis_MinValue = aPlot.getIncr_yAxis_MinValue();
         // HEIGHT - currentY turns the downward-growing screen y into distance from the bottom;
         // this is scaled by the plot ratio and vertical scale, shifted by the axis minimum and
         // zero level, and reduced by the vertical offset.
         double y = xyData.getYZero()
               + ( xyData.getVerticalScale() * ( ( XYPlotConstants.HEIGHT - currentY ) * aYRatio + incr_yAxis_MinValue ) )
               - xyData.getVerticalOffset();

         // Units are appended before validateUIString runs, so its replacement only applies when
         // the whole string matches.
         xValue = validateUIString( aFormatter.stringForValue( x ) + xYModel.getXYConfigurations().getXunits() );
         yValue = validateUIString( aFormatter.stringForValue( y ) + xYModel.getXYConfigurations().getYunits() );

      }
      // Two lines of text are drawn inside the white box, X above Y.
      g.drawString( "X: " + xValue, bXGADisplay ? 640 : 400, bXGADisplay ? 17 : 11 );
      g.drawString( "Y: " + yValue, bXGADisplay ? 640 : 400, bXGADisplay ? 32 : 20 );
   }

   /**
    * This method draws the legend for the mask and the failed region
    */
   protected void drawLegend( Graphics2D g )
   {
      int x_Start_Value = 0;
      int y_Start_Value = 0;
      int panel_Width = 0;
      

      // Only the legend origin and swatch size differ between XGA and standard displays.
      if ( ScopeInfo.getScopeInfo().isXVGADisplay() )
      {
         x_Start_Value = 670;
         y_Start_Value = 560;
         panel_Width = 10;
         drawPanelsAndStrings( g, x_Start_Value, y_Start_Value, panel_Width );

      }
      else
      {
         x_Start_Value = 418;
         y_Start_Value = 330;
         panel_Width = 8;
         drawPanelsAndStrings( g, x_Start_Value, y_Start_Value, panel_Width );
      }
   }

   private void drawPanelsAndStrings( Graphics2D g, int x_Start_Value, int y_StartValue, int width )
   {

      // Two swatches 20 pixels apart, Mask on top and Fail below; each is outlined in black and
      // then filled, and its label sits 5 pixels to the right with its baseline at the swatch
      // bottom.
      g.setColor( Color.black );
      g.drawRect( x_Start_Value, y_StartValue, width, width );
      g.drawRect( x_Start_Value, y_StartValue + 20, width, width );
      g.setColor( XYPlotConstants.FAIL_ZONE_COLOR );
      g.fillRect( x_Start_Value, y_StartValue, width, width );
      g.setColor( XYPlotConstants.FAIL_COLOR );
      g.fillRect( x_Start_Value, y_StartValue + 20, width, width );
      g.setColor( Color.black );
      g.setFont( XYPlotConstants.ARIAL_10_POINT_FONT );
      
      g.drawString( "Mask", x_Start_Value + width + 5, y_StartValue + width );
      g.drawString( "Fail", x_Start_Value + width + 5, y_StartValue + width + 20 );

   }

   /**
    * Only an exact match of the formatter's zero text is replaced; any other string is returned
    * unchanged.
    */
   private String validateUIString( String displayString )
   {
      if ( displayString.equals( "  0." ) )
         displayString = "0.0";
      return displayString;
   }
}
