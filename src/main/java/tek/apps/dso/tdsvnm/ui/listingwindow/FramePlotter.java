/*
 * Renders a zoomed view of one decoded CAN or LIN frame into an off-screen image. The samples of
 * the frame are scaled into pixels and joined with yellow lines. Translucent boxes, labels,
 * double-headed arrows and hex values then mark the frame's fields. drawCANWaveform and
 * drawLINWaveform fetch the bus's decoder and store the sample-to-pixel mapping (xMin, xRatio,
 * yMin, yRatio) and the decoded data in fields, and only then call the mask methods. Those methods
 * read the same fields, so masks line up with the trace only when drawn right after a waveform
 * call for the same frame. Every draw reuses the one buffer that getWfmBuffer returns.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.meas.DecodingAlgorithm;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.meas.decoding.LINDecoder;
import tek.apps.dso.tdsvnm.wfm.WfmController;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.ScopeInfo;
import tek.util.NumberToScientificFormatter;

public class FramePlotter
{
  /**
   * Ratio between the two display sizes chosen below: 585 × 1.6 = 936 pixels wide and 80 × 1.6 =
   * 128 pixels high.
   */
  public final double XGA_FACTOR = 1.6;
  /**
   * Chosen once per object from the display mode. It must stay declared before wfmBuffer, whose
   * initializer reads it; changing it later does not resize the buffer but does change the scaling
   * and clearing done by the draw methods.
   */
  public int IMAGE_WIDTH = ScopeInfo.getScopeInfo().isXVGADisplay() ? 936 : 585;
  
  public int IMAGE_HEIGHT = ScopeInfo.getScopeInfo().isXVGADisplay() ? 128 : 80;

  /**
   * One pixel wide, with butt caps (0), bevel joins (2) and a pattern of 2 pixels on, 2 off;
   * drawLinearGrid sets it for the grid and then switches back to NORMAL_STROKE.
   */
  public static final BasicStroke DASHED_STROKE = new BasicStroke(1.0F, 0, 2, 0.0F, new float[] {2.0F, 2.0F }, 0.0F);

  public static final BasicStroke NORMAL_STROKE = new BasicStroke();

  /**
   * Alpha 0.6, so the trace drawn before a field box still shows through the box.
   */
  public static final Color MASK_COLOR_1 = new Color(0.8F, 0.8F, 0.8F, 0.6F);

  public static final Color DATA_MASK_COLOR = new Color(0.8F, 0.8F, 0.8F, 0.8F);

  public static final Color BORDER_COLOR = Color.ORANGE;

  public static final Color TEXT_COLOR = Color.WHITE;

  public static final Color ARROW_COLOR = PhoenixLookAndFeel.PHX_LIGHT_BLUE;

  public static final Font FONT = ScopeInfo.getScopeInfo().isXVGADisplay() ? new Font("Arial", 0, 14) : new Font("Dialog", 0, 10);

  public static final Font DATA_FONT = ScopeInfo.getScopeInfo().isXVGADisplay() ? new Font("Arial", 0, 12) : new Font("Dialog", 0, 8);

  /**
   * Vertical gap between the label row and the arrow row: labels sit at TOP_TEXT_OFFSET and arrows
   * at TOP_TEXT_OFFSET + FONT_HEIGHT, which is 24 on the larger display and 18 otherwise; values
   * go TEXT_ADJUST lower, at 29 or 21.
   */
  public static final int FONT_HEIGHT = ScopeInfo.getScopeInfo().isXVGADisplay() ? 12 : 8;

  /**
   * Length of each arrowhead leg; each head is two lines from the tip, back ARROW_ADJUST pixels
   * horizontally and ARROW_ADJUST pixels up or down.
   */
  public static final int ARROW_ADJUST = ScopeInfo.getScopeInfo().isXVGADisplay() ? 5 : 3;

  public static final int TEXT_ADJUST = ScopeInfo.getScopeInfo().isXVGADisplay() ? 5 : 3;

  public static final int TOP_TEXT_OFFSET = ScopeInfo.getScopeInfo().isXVGADisplay() ? 12 : 10;

  /**
   * Image type 1 is TYPE_INT_RGB, with no alpha channel. This single image is cleared and redrawn
   * by each waveform call rather than replaced.
   */
  protected BufferedImage wfmBuffer = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, 1);

  /**
   * Bit period divided by sample interval; for example 500000 bit/s gives 2e-6 s per bit, and with
   * 4e-8 s per sample that is 50 samples per bit.
   */
  private double samplesPerBit;

  private int startIndex;

  private int frameNum;

  /**
   * Decoded frames from whichever decoder was used last; the mask methods read the frame's
   * timestamp, ID, DLC, data and checksum values from it.
   */
  private DecodingDataStructure decodedData;

  /**
   * Samples per horizontal pixel; this and the fields below are written by the waveform methods
   * and read by every mask method to place boxes on the same scale as the trace.
   */
  private double xRatio;

  private double yRatio;

  private int xMin;

  private int xMax;

  /**
   * Vertical window in sample units, widened around the frame's own minimum and maximum before
   * yRatio is derived from it.
   */
  private double yMin;

  private double yMax;

  /**
   * Edge count for the bus, passed to the LIN decoder's edge search.
   */
  private int numEdges;

  /**
   * Sample index of the frame's first edge, taken from the edge array at the frame's timestamp.
   */
  private int firstEdgeIndex;

  private CANDecoder decoder;
  
  private LINDecoder lindecoder;
  
  /**
   * Seconds per sample of the LIN waveform, kept so drawLINMasks can turn sample spans into times.
   */
  private double linSampleInterval;


  /**
   * Draws frame fNum of the named bus's CAN decoding: it finds the frame's sample span, scales it
   * with three bits of margin on each side into the image, draws the trace, and then adds the
   * standard or extended field masks.
   */
  public void drawCANWaveform(String bus, int fNum)
  {
    this.frameNum = fNum;

    // A negative frame number returns before the image is cleared, so the previous picture stays
    // in the buffer.
    if (this.frameNum < 0)
      return;

    Graphics2D g = (Graphics2D)this.wfmBuffer.getGraphics();

    g.clearRect(0, 0, this.IMAGE_WIDTH, this.IMAGE_HEIGHT);

    g.setFont(FONT);

    VNMApp app = VNMApp.getApplication();

    // Looks up the measurement registered as "CANDecoding" and takes the decoder for this bus; the
    // cast fails with ClassCastException if that measurement is another type.
    this.decoder = ((DecodingAlgorithm)app.getMeasurementsController().getMeasurement("CANDecoding")).getCanDecoder(bus);

    WfmController wfmController = app.getWfmController();

    double bitPeriod;
    
    String busType;
    
    double[] firstEdgeTypes;

    // Only the exact string "Bus1" selects bus 1 settings; any other name uses the bus 2 data
    // rate, type and edge buffer.
    if (bus.equals("Bus1"))
    {
      bitPeriod = 1 / app.getCommonConfiguration().getBus1DataRate();
      busType = app.getCommonConfiguration().getBus1Type();
      firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer1();
    }
    else
    {
      bitPeriod = 1 / app.getCommonConfiguration().getBus2DataRate();
      busType = app.getCommonConfiguration().getBus2Type();
      firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer2();
    }
    StaticAllocatedShortWaveform shortWfm = this.decoder.getWfm();
    double sampleInterval = shortWfm.getHorizontalScale();
    int[] sofIndices = this.decoder.getSofIndices();
    int[] eofIndices = this.decoder.getEofIndices();
    short[] data = shortWfm.getData();
    double[] edges = wfmController.getEdges(bus);

    // Stored in a field because the margin below and the stuff-bit masks depend on it; see the
    // worked example at the field.
    this.samplesPerBit = bitPeriod / sampleInterval;
    this.numEdges = wfmController.getNumberOfEdges(bus);

    boolean isHighLow = busType.equals("CAN-DW-HL");

    boolean firstEdgeSlopeRise = firstEdgeTypes[0] == WfmController.RISE_SLOPE;

    this.decodedData = this.decoder.getDecodedData();

    this.firstEdgeIndex = 0;
    double secondEdgeIndex = 0.0D;

    // Start at the largest and smallest double so the first sample scanned replaces both.
    this.yMin = 1.7976931348623157E+308D;
    this.yMax = -1.7976931348623157E+308D;

    this.xMin = 0;
    this.xMax = 0;

    double yHeight = 0.0D;

    double length = shortWfm.getLength();

    int row = 0; int col = 0; int colReverse = 0;

    this.xRatio = 0.0D; this.yRatio = 0.0D;

    int prevRow = -1; int prevCol = -1;

    int retIndex = -1;

    g.setColor(Color.YELLOW);

    // A frame number at or past the decoded count leaves the image cleared, with neither trace nor
    // masks.
    if (this.frameNum < this.decodedData.getNumFrames())
    {
      // The frame's timestamp is an index into the edge array, whose entries are sample positions;
      // the double is truncated to an int sample index.
      this.firstEdgeIndex = (int)edges[this.decodedData.getTimeStamp(this.frameNum)];

      // Finds the edge that lies the frame's SOF-to-EOF bit count after the timestamp edge, which
      // ends the span used for scaling.
      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), eofIndices[this.frameNum] - sofIndices[this.frameNum], false);

      // Scans only the frame's own samples, so the vertical range ignores the margin drawn around
      // it.
      for (int i = this.firstEdgeIndex; i < (int)secondEdgeIndex; i++)
      {
        if (data[i] > this.yMax)
        {
          this.yMax = data[i];
        }
        if (data[i] < this.yMin)
        {
          this.yMin = data[i];
        }
      }

      // Example: minimum 100, maximum 300 gives a span of 200 and a height of 300; yMin drops by
      // 20 to 80 and yMax becomes 380, which leaves headroom above the trace for labels.
      yHeight = (this.yMax - this.yMin) * 1.5D;

      this.yMin -= (this.yMax - this.yMin) * 0.1D;
      this.yMax = (this.yMin + yHeight);

      // Pads the view by three bit periods on each side; with 50 samples per bit that is 150
      // samples. Only the lower end is clamped; the loop below skips indices beyond the data.
      this.xMin = (int)(this.firstEdgeIndex - 3.0D * this.samplesPerBit);

      this.xMax = (int)(secondEdgeIndex + 3.0D * this.samplesPerBit);

      if (this.xMin < 0)
      {
        this.xMin = 0;
      }
      // Samples per pixel. Example: xMin 1000 and xMax 10360 span 9360 samples; over 936 pixels
      // that gives xRatio 10.
      this.xRatio = (this.xMax * 1.0D - this.xMin) / this.IMAGE_WIDTH;
      this.yRatio = yHeight / this.IMAGE_HEIGHT;

      for (int i = this.xMin; i < this.xMax; i++)
      {
        // Skips indices below zero or greater than the waveform length, so the margin can run past
        // either end of the record.
        if ((i < 0) || (i > length))
          continue;
        // Adding 0.5 before truncating rounds to the nearest pixel; with xRatio 10, sample 1055
        // gives 5.5 + 0.5 and lands in column 6. The short cast wraps any value outside
        // -32768..32767.
        row = (short)(int)((i - this.xMin) / this.xRatio + 0.5D);
        col = (short)(int)((data[i] - this.yMin) / this.yRatio + 0.5D);
        // Flips the value because image y grows downward. Example with yMin 80 and yRatio 300/80 =
        // 3.75: a sample of 300 gives 58.67 + 0.5, truncated to 59, so it is drawn at y = 80 - 59
        // - 1 = 20.
        colReverse = this.IMAGE_HEIGHT - col - 1;
        // Starts at -1 so that the first point only seeds the previous position; a previous point
        // on row 0 or at y 0 also starts no segment.
        if ((prevCol > 0) && (prevRow > 0))
        {
          g.drawLine(prevRow, prevCol, row, colReverse);
        }
        prevRow = row;
        prevCol = colReverse;
      }

      // The IDE flag picks the extended layout, with its 18-bit second identifier part, over the
      // standard one.
      if (!this.decodedData.getIde(this.frameNum))
        drawStdCANMasks(g);
      else
        drawExtCANMasks(g);
    }
  }


  
  
  
  
  /**
   * Draws frame fNum of the named bus's LIN decoding in the same way as the CAN view, but squeezes
   * the trace into a shorter band raised off the bottom so drawLINMasks can put time arrows below
   * it.
   */
  public void drawLINWaveform(String bus, int fNum)
  {
    this.frameNum = fNum;
 
    if (this.frameNum < 0)
      return;

    // Vertical span used to scale the trace; it is smaller than IMAGE_HEIGHT, and the leftover
    // rows go to the time arrows at the bottom.
    int IMAGE_HEIGHT_LIN = ScopeInfo.getScopeInfo().isXVGADisplay() ? 80 : 50;
    
    Graphics2D g = (Graphics2D)this.wfmBuffer.getGraphics();

    g.clearRect(0, 0, this.IMAGE_WIDTH, this.IMAGE_HEIGHT);

    g.setFont(FONT);

    VNMApp app = VNMApp.getApplication();
    
    this.lindecoder = ((DecodingAlgorithm)app.getMeasurementsController().getMeasurement("LINDecoding")).getLinDecoder(bus);
    
    WfmController wfmController = app.getWfmController();

    double bitPeriod;
    
    String busType;
    
    double[] firstEdgeTypes;

    if (bus.equals("Bus1"))
    {
      bitPeriod = 1 / app.getCommonConfiguration().getBus1DataRate();
      busType = app.getCommonConfiguration().getBus1Type();
      firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer1();
    }
    else
    {
      bitPeriod = 1 / app.getCommonConfiguration().getBus2DataRate();
      busType = app.getCommonConfiguration().getBus2Type();
      firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer2();
    }
    StaticAllocatedShortWaveform shortWfm = this.lindecoder.getWfm();
    double sampleInterval = shortWfm.getHorizontalScale();
    
    // Stored for drawLINMasks, which multiplies sample spans by it to show durations in seconds.
    linSampleInterval = sampleInterval;
    
    short[] data = shortWfm.getData();
    
    double[] edges = wfmController.getEdges(bus);
    
    this.samplesPerBit = bitPeriod / sampleInterval;
    
    this.numEdges = wfmController.getNumberOfEdges(bus);
    
    boolean isHighLow = busType.equals("CAN-DW-HL");
    
    boolean firstEdgeSlopeRise = firstEdgeTypes[0] == WfmController.RISE_SLOPE;
    
    this.decodedData = this.lindecoder.getDecodedData();

    this.firstEdgeIndex = 0;
    double secondEdgeIndex = 0.0D;

    this.yMin = 1.7976931348623157E+308D;
    this.yMax = -1.7976931348623157E+308D;

    this.xMin = 0;
    this.xMax = 0;

    double yHeight = 0.0D;

    double length = shortWfm.getLength();

    int row = 0; int col = 0; int colReverse = 0;

    this.xRatio = 0.0D; this.yRatio = 0.0D;

    int prevRow = -1; int prevCol = -1;

    int retIndex = -1;
    
    int[] sofIndices = this.lindecoder.getSofIndices();
    
    int[] eofIndices = this.lindecoder.getEofIndices();

    
  
    g.setColor(Color.YELLOW);
   
    if (this.frameNum < this.decodedData.getNumFrames())
    {
      
      this.firstEdgeIndex = (int)edges[this.decodedData.getTimeStamp(this.frameNum)];
      
      // Same idea as the CAN search: the edge lying the SOF-to-EOF bit count after the timestamp,
      // with the edge count and 1 passed as the LIN decoder's extra arguments.
      secondEdgeIndex = this.lindecoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), (eofIndices[this.frameNum] - sofIndices[this.frameNum]), false, this.numEdges, 1);
      
      for (int i = this.firstEdgeIndex; i < (int)secondEdgeIndex; i++) {
        if (data[i] > this.yMax)
        {
          this.yMax = data[i];
        }
        if (data[i] < this.yMin)
        {
          this.yMin = data[i];
        }
      }
      yHeight = (this.yMax - this.yMin) * 1.5D;

      this.yMin -= (this.yMax - this.yMin) * 0.1D;
      this.yMax = (this.yMin + yHeight);

      this.xMin = (int)(this.firstEdgeIndex - 3.0D * this.samplesPerBit);

      this.xMax = (int)(secondEdgeIndex + 3.0D * this.samplesPerBit);

      if (this.xMin < 0)
      {
        this.xMin = 0;
      }
      this.xRatio = (this.xMax * 1.0D - this.xMin) / this.IMAGE_WIDTH;
      // Scales by the LIN band height, not the full image height, so the trace spans at most
      // IMAGE_HEIGHT_LIN rows.
      this.yRatio = yHeight / IMAGE_HEIGHT_LIN;
   
      
      for (int i = this.xMin; i < this.xMax; i++)
      {
        if ((i < 0) || (i > length))
          continue;
        
        // Extra upward shift of the trace; on the larger display it is 30 pixels in a 128-pixel
        // image.
        int LIN_OFFSET = ScopeInfo.getScopeInfo().isXVGADisplay() ? 30 : 19; 
        
        row = (short)(int)((i - this.xMin) / this.xRatio + 0.5D);
        col = (short)(int)((data[i] - this.yMin) / this.yRatio + 0.5D);
        // Example on the larger display: col runs from about 0 to 80, so y runs from 128 - 0 - 1 -
        // 30 = 97 up to about 17, keeping the bottom rows clear for the duration arrows.
        colReverse = this.IMAGE_HEIGHT - col - 1 - LIN_OFFSET;
        if ((prevCol > 0) && (prevRow > 0))
        {
          g.drawLine(prevRow, prevCol, row, colReverse);
        }
        prevRow = row;
        prevCol = colReverse;
      }
           
      // Called for every frame inside the decoded range; drawLINMasks makes its own early exits by
      // frame type and error type.
      drawLINMasks(g);
      
    }
    
    
  }
  
  
  
  
  
  
  
  

  /**
   * Returns the same buffer on every call, so a caller holding it sees the next draw's content.
   */
  public BufferedImage getWfmBuffer()
  {
    return this.wfmBuffer;
  }

  /**
   * Draws a dashed white grid of 10 vertical and 4 horizontal lines over the given graphics, then
   * puts the solid stroke back.
   */
  public void drawLinearGrid(Graphics2D g)
  {
    try
    {
      // Integer spacing: 936 / 10 = 93, so the vertical lines fall at x = 0, 93, ..., 837, and the
      // rounding gap lands on the right edge.
      int xStart = 0; int yStart = 0; int division = this.IMAGE_WIDTH / 10; int difference = division;

      g.setColor(Color.WHITE);
      g.setStroke(DASHED_STROKE);

      for (int i = 0; i < 10; i++)
      {
        g.drawLine(xStart, 0, xStart, this.IMAGE_HEIGHT);
        xStart += difference;
      }
      xStart = 0;

      yStart = 0;

      // With a height of 128 the horizontal lines fall at y = 0, 32, 64 and 96; no line is drawn
      // along the bottom edge.
      difference = this.IMAGE_HEIGHT / 4;

      for (int i = 0; i < 4; i++)
      {
        g.drawLine(xStart, yStart, this.IMAGE_WIDTH, yStart);
        yStart += difference;
      }

      // Resets the stroke so later drawing on the same graphics is solid.
      g.setStroke(NORMAL_STROKE);
    }
    catch (Throwable t)

    {
      System.out.println(getClass().getName() + ".drawLinearGrid:");
    }
  }

  /**
   * Masks the fields of a standard-format CAN frame. Each box spans the edges found at the field's
   * start and end bit offsets from the frame's timestamp edge, with the decoder's stuff-bit count
   * added where the code adds it, and is mapped with the xMin and xRatio left by drawCANWaveform.
   */
  public void drawStdCANMasks(Graphics2D g)
  {
    try
    { 
      boolean[] stuffBits = this.decoder.getStuffBitStream();
      int[] sofIndices = this.decoder.getSofIndices();

      // Each bit offset is looked up twice: first the stuff bits counted before it, then the edge
      // at offset plus that count, because stuffing moves later fields to the right in the
      // waveform.
      int numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 1);
      double secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 1, false);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 12);
      // Example: if two stuff bits fall before bit 12, the ID box ends at the edge 14 bits after
      // the timestamp.
      double nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 12 + numStuffBits, false);

      // Same rounding and short cast as the trace, so box edges land on the same pixels as the
      // waveform samples.
      int row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);

      int width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);

      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);
      // Label at one third of the box width; the hex value below is placed at one half.
      g.drawString("ID", row + width / 3, TOP_TEXT_OFFSET);

      g.setColor(ARROW_COLOR);
      // Each arrow is a horizontal line across the field plus two short legs at each end, forming
      // heads that point outward.
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
      g.setColor(TEXT_COLOR);

      // The identifier is shown in upper-case hexadecimal, so an ID of 291 appears as "123".
      g.drawString(Integer.toHexString(this.decodedData.getId(this.frameNum)).toUpperCase(), row + width / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      // The DLC box spans bit offsets 15 to 19, each widened by its stuff-bit count.
      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 15);

      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 15 + numStuffBits, false);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 19);
      nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 19 + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);

      int prevRow = row;
      int prevWidth = width;
      // A remote or error frame stops after the DLC label and value: no data or CRC boxes are
      // drawn.
      if ((this.decodedData.getRtr(this.frameNum)) || (this.decodedData.getError(this.frameNum) == true))
      {
        g.setColor(TEXT_COLOR);
        g.drawString("DLC", prevRow + 1, TOP_TEXT_OFFSET);

        g.setColor(ARROW_COLOR);
        g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT);
        g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.setColor(TEXT_COLOR);
        g.drawString(Integer.toHexString(this.decodedData.getDlc(this.frameNum)).toUpperCase(), prevRow + prevWidth / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

        return;
      }

      // Number of data bits; for example a DLC of 8 gives 64, so the data field ends at offset 83
      // before stuffing.
      int dataLength = this.decodedData.getDlc(this.frameNum) * 8;
      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 19);
      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 19 + numStuffBits, false);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, dataLength + 19);
      nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), dataLength + 19 + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);

      g.drawString("DLC", prevRow + 1, TOP_TEXT_OFFSET);

      g.setColor(ARROW_COLOR);
      g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT);
      g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.setColor(TEXT_COLOR);
      g.drawString(Integer.toHexString(this.decodedData.getDlc(this.frameNum)).toUpperCase(), prevRow + prevWidth / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      g.drawString("DATA", row + width / 2, TOP_TEXT_OFFSET);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 19);

      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 19 + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);

      int oldWidth = 0;

      // Draws one arrow per data byte. The widths are measured from the start of the data field,
      // so each arrow runs from the previous byte's end to this byte's end. Example: cumulative
      // widths 27 then 54 give arrows over pixels 0–27 and 27–54 from row.
      for (int j = 0; j < this.decodedData.getDlc(this.frameNum); j++)
      {
        numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 8 * (j + 1) + 19);

        nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 8 * (j + 1) + 19 + numStuffBits, false);

        // Cumulative pixel offset of byte j's end from the data field start, not that byte's own
        // width.
        width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);

        g.setColor(ARROW_COLOR);
        g.drawLine(row + oldWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
        g.drawLine(row + oldWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, row + oldWidth + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(row + oldWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, row + oldWidth + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.setColor(TEXT_COLOR);
        // The byte value is centred between the previous end and this end.
        g.drawString(Integer.toHexString(this.decodedData.getData(this.frameNum, j)).toUpperCase(), row + oldWidth + (width - oldWidth) / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

        oldWidth = width;
      }

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 19 + dataLength);

      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 19 + dataLength + numStuffBits, false);

      // The CRC box spans offsets 19 + dataLength to 34 + dataLength, 15 bits before stuffing.
      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 34 + dataLength);

      nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 34 + dataLength + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);

      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);
      // The font is set again before the CRC labels.
      g.setFont(FONT);

      g.drawString("CRC", row + width / 3, TOP_TEXT_OFFSET);

      g.setColor(ARROW_COLOR);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
      g.setColor(TEXT_COLOR);
      g.drawString(Integer.toHexString(this.decodedData.getCrc(this.frameNum)).toUpperCase(), row + width / 3, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);
    }
    catch (Throwable t)
    {
      // Any exception ends the drawing early and leaves the boxes already painted; only a
      // class-name message is printed.
      System.out.println(getClass().getName() + ".adjustForStuffBits:");
    }
  }

  
  /**
   * Masks a LIN frame: a break box, an identifier box and, unless the frame type or error type
   * ends it early, a data box with one arrow per byte and a checksum box. Below the trace it adds
   * three time arrows, for the header, the response and the gap between them, each labelled with
   * samples × linSampleInterval.
   */
  public void drawLINMasks(Graphics2D g)
  {
    try
    {
     
      int[] sofIndices = this.lindecoder.getSofIndices();
      
      int[] eofIndices = this.lindecoder.getEofIndices();
    
      NumberToScientificFormatter nf = VNMApp.getApplication().getNumberToScientificFormatterFormatter();
        
      double startPoint = 0; double endPoint = 0;
      
      double startPoint1 = 0; double endPoint1 = 0;
      
      // Vertical offsets for the bottom arrows and their labels; on the larger display the arrow
      // line sits at 12 + 12 + 75 = 99 and the text baseline at 12 + 88 + 12 + 5 = 117, below the
      // trace's lowest row of 97.
      int BOTTOM_LINE_OFFSET = ScopeInfo.getScopeInfo().isXVGADisplay() ? 75 : 47;
      
      
      int BOTTOM_TEXT_OFFSET = ScopeInfo.getScopeInfo().isXVGADisplay() ? 88 : 55;
      
      // A frame whose LIN frame type is 6 gets no masks, only the trace.
      if(this.decodedData.getLinFrameType(this.frameNum) == 6) return;
       
      int dlc = this.decodedData.getDlc(this.frameNum);
      
      // The break box runs from the edge value found for the timestamp to the one found for the
      // timestamp plus 12.
      double secondEdgeIndex = this.lindecoder.findEdgeValue(this.decodedData.getTimeStamp(this.frameNum), 0.0D, true);
      
      double nextEdgeIndex = this.lindecoder.findEdgeValue(this.decodedData.getTimeStamp(this.frameNum) + 12, 0.0D, true);
            
      // Remembers where the header starts, for the bottom header-time arrow.
      startPoint = secondEdgeIndex;
      
      int row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      
      int width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      
     
      g.setColor(MASK_COLOR_1);
      
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      
      g.setColor(BORDER_COLOR);
      
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      
      g.setColor(TEXT_COLOR);
      
      g.drawString("BREAK", row + width / 2, TOP_TEXT_OFFSET);
     
      
      g.setColor(ARROW_COLOR);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
   
      
      // The ID-field box starts where the break box ends and runs to the edge 10 bits after it.
      secondEdgeIndex = this.lindecoder.findEdgeValue(this.decodedData.getTimeStamp(this.frameNum) + 12, 0.0D, true);
      
      
      nextEdgeIndex = this.lindecoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum) + 12, 10, false);
      
      
      // Header end; it later marks the start of the gap between header and data.
      endPoint = nextEdgeIndex;
      
      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      
      
      g.setColor(MASK_COLOR_1);
      
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      
      g.setColor(BORDER_COLOR);
      
      // The border color is replaced at once by the text color, so this box is filled but not
      // outlined.
      g.setColor(TEXT_COLOR);
      
      
      g.drawString("ID-Field", row + width / 4, TOP_TEXT_OFFSET);
      
      
      
      
      g.setColor(ARROW_COLOR);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
      
      
      g.setColor(TEXT_COLOR);
      
      g.drawString(Integer.toHexString(this.decodedData.getId(this.frameNum)).toUpperCase(), row + width / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      
      // First bottom arrow, spanning from the break start to the ID-field end.
      row = (short)(int)((startPoint - this.xMin) / this.xRatio + 0.5D);
      
      width = (short)(int)((endPoint - startPoint) / this.xRatio + 0.5D);
      
      g.setColor(ARROW_COLOR);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row+width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST + BOTTOM_LINE_OFFSET);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST + BOTTOM_LINE_OFFSET);
          
      
      
      g.setColor(TEXT_COLOR);
      
      // Example: a span of 5000 samples at 1e-6 s per sample passes 0.005 to the formatter, with
      // "s" appended.
      g.drawString(nf.stringForValue((endPoint- startPoint) * this.linSampleInterval)+"s", row + width / 4, TOP_TEXT_OFFSET + BOTTOM_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      
      // Keeps the header end as the start of the gap arrow drawn last.
      startPoint1 = endPoint;
      
      // Frames with error type 3, 4, 5 or 6 stop after the header, with no data, checksum or later
      // time arrows.
      if ((this.decodedData.getErrorType(this.frameNum) == 5) || (this.decodedData.getErrorType(this.frameNum) == 6) || (this.decodedData.getErrorType(this.frameNum) == 3) || (this.decodedData.getErrorType(this.frameNum) == 4))  return;
          
      
      // Frame length in bits, from the decoder's SOF and EOF indices for this frame.
      int totalBits = eofIndices[this.frameNum] - sofIndices[this.frameNum];
      
      // Edge position used to start the first data byte; the loop reuses this variable for each
      // later byte.
      int i = (int)this.lindecoder.findEdgeValue(0, nextEdgeIndex, false);
      
      int startIndexForData = i;  
      
      secondEdgeIndex = this.lindecoder.findEdgeValue(i, 0.0D, true);
      
      // The data box ends at the edge 10 bits before the frame end, where the checksum box begins.
      nextEdgeIndex = this.lindecoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), totalBits - 10, false);
      
      // Data start: it ends the gap arrow and starts the response arrow.
      endPoint1 = secondEdgeIndex;
      
      startPoint = endPoint1;
      
      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      
                  
      g.setColor(MASK_COLOR_1);
    
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      
      g.setColor(BORDER_COLOR);
      
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      
      g.setColor(TEXT_COLOR);
      
      g.drawString("DATA", row + width / 2, TOP_TEXT_OFFSET);
       
      
      // One arrow per data byte, each from the edge at i to the edge 10 bits later; with a DLC of
      // 0 no arrows are drawn, though the data box above still is.
      for(int j = 0; j<this.decodedData.getDlc(this.frameNum); j++)
      {
      
       // From the second byte on, the start is derived again from where the previous byte's arrow
       // ended.
       if(j>0)
       i = (int)this.lindecoder.findEdgeValue(0, nextEdgeIndex, false);
       
      secondEdgeIndex = this.lindecoder.findEdgeValue(i, 0.0D, true);
      
      nextEdgeIndex = this.lindecoder.findNearestEdge(i, 10, false);
      
      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      
      g.setColor(ARROW_COLOR);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
     
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
     
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
     
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
       
      
      g.setColor(TEXT_COLOR);
      
      g.drawString(Integer.toHexString(this.decodedData.getData(this.frameNum, j)).toUpperCase(), row + width / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);
      
      }
      
      
      // The checksum box covers the last 10 bits of the frame, from totalBits - 10 to totalBits,
      // and shows the value kept in the CRC slot.
      secondEdgeIndex = this.lindecoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), totalBits - 10, false);
      
      nextEdgeIndex = this.lindecoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), totalBits, false);
      
      endPoint = nextEdgeIndex;
      
      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      
                        
      g.setColor(MASK_COLOR_1);
    
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      
      g.setColor(BORDER_COLOR);
      
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      
      g.setColor(TEXT_COLOR);
      
      g.drawString("CS", row + width / 2, TOP_TEXT_OFFSET);
      
      g.setColor(ARROW_COLOR);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
     
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
      
      
      g.setColor(TEXT_COLOR);
      
      g.drawString(Integer.toHexString(this.decodedData.getCrc(this.frameNum)).toUpperCase(), row + width / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      
      // Second bottom arrow, the response time, from data start to checksum end.
      row = (short)(int)((startPoint - this.xMin) / this.xRatio + 0.5D);
      
      width = (short)(int)((endPoint - startPoint) / this.xRatio + 0.5D);
      
      g.setColor(ARROW_COLOR);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row+width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST + BOTTOM_LINE_OFFSET);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST + BOTTOM_LINE_OFFSET);
          
      
      
      g.setColor(TEXT_COLOR);
      
      g.drawString(nf.stringForValue((endPoint-startPoint) * this.linSampleInterval)+"s", row + width / 2, TOP_TEXT_OFFSET + BOTTOM_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      
      // Third bottom arrow, the gap from the header end to the data start.
      row = (short)(int)((startPoint1 - this.xMin) / this.xRatio + 0.5D);
      
      width = (short)(int)((endPoint1 - startPoint1) / this.xRatio + 0.5D);
      
      
      g.setColor(ARROW_COLOR);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST + BOTTOM_LINE_OFFSET);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST + BOTTOM_LINE_OFFSET);
      
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT + BOTTOM_LINE_OFFSET, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST + BOTTOM_LINE_OFFSET);
          
      
      
      g.setColor(TEXT_COLOR);
      
      g.drawString(nf.stringForValue((endPoint1-startPoint1) * this.linSampleInterval)+"s", row + width / 4, TOP_TEXT_OFFSET + BOTTOM_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      
      
      
    }
    catch (Throwable t)
    {
      // Any exception ends the drawing early, keeping what was already painted; only a class-name
      // message is printed.
      System.out.println(getClass().getName() + ".adjustForStuffBits:");
    }
  }
  
  /**
   * Masks an extended-format CAN frame. The first ID box spans offsets 1 to 12 and a second
   * identifier box spans 14 to 32, with one arrow and one value covering both. DLC, data and CRC
   * then follow at offsets 20 bits later than in the standard layout: 35, 39 and 39 + dataLength.
   */
  public void drawExtCANMasks(Graphics2D g) {
    try {
      boolean[] stuffBits = this.decoder.getStuffBitStream();
      int[] sofIndices = this.decoder.getSofIndices();

      int numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 1);
      double secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 1, false);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 12);
      double nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 12 + numStuffBits, false);

      int row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      int width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);
      g.drawString("ID", row + width / 3, TOP_TEXT_OFFSET);

      // Keeps the first ID box's left edge so a single arrow can span both identifier boxes.
      int tempRow = row;
      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 14);
      // The start edge of the second identifier box is looked up at offset 14 without adding the
      // stuff-bit count.
      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 14, false);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 32);
      nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 32 + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);
      g.drawString("IDX", row + width / 3, TOP_TEXT_OFFSET);

      g.setColor(ARROW_COLOR);

      // The pixel distance between the two boxes' starts, so the arrow ends at the right edge of
      // the second box.
      int tempAdjust = row - tempRow;
      g.drawLine(tempRow, TOP_TEXT_OFFSET + FONT_HEIGHT, tempRow + tempAdjust + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
      g.drawLine(tempRow, TOP_TEXT_OFFSET + FONT_HEIGHT, tempRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(tempRow, TOP_TEXT_OFFSET + FONT_HEIGHT, tempRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.setColor(TEXT_COLOR);
      // The full identifier value is drawn 7 pixels into the second box rather than centred.
      g.drawString(Integer.toHexString(this.decodedData.getId(this.frameNum)).toUpperCase().trim(), row + 7, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      // DLC box from offset 35 to 39, each widened by its stuff-bit count.
      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 35);

      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 35 + numStuffBits, false);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 39);
      nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 39 + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);

      int prevRow = row;
      int prevWidth = width;
      // A remote or error frame stops after the DLC value, as in the standard layout.
      if ((this.decodedData.getRtr(this.frameNum)) || (this.decodedData.getError(this.frameNum) == true)) {
        g.setColor(TEXT_COLOR);
        g.drawString("DLC", prevRow + 1, TOP_TEXT_OFFSET);

        g.setColor(ARROW_COLOR);
        g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT);
        g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.setColor(TEXT_COLOR);
        g.drawString(Integer.toHexString(this.decodedData.getDlc(this.frameNum)).toUpperCase(), prevRow + prevWidth / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

        return;
      }

      int dataLength = this.decodedData.getDlc(this.frameNum) * 8;
      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 39);
      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 39 + numStuffBits, false);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, dataLength + 39);
      nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), dataLength + 39 + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);
      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);

      g.drawString("DLC", prevRow + 1, TOP_TEXT_OFFSET);

      g.setColor(ARROW_COLOR);
      g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT);
      g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(prevRow, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(prevRow + prevWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, prevRow + prevWidth - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

      g.setColor(TEXT_COLOR);
      g.drawString(Integer.toHexString(this.decodedData.getDlc(this.frameNum)).toUpperCase(), prevRow + prevWidth / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

      g.drawString("DATA", row + width / 2, TOP_TEXT_OFFSET);

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 39);

      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 39 + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);

      int oldWidth = 0;

      // Cumulative arrows per byte from offset 39, as in the standard layout; see the worked
      // example there.
      for (int j = 0; j < this.decodedData.getDlc(this.frameNum); j++) {
        numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 8 * (j + 1) + 39);
        nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 8 * (j + 1) + 39 + numStuffBits, false);
        width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);

        g.setColor(ARROW_COLOR);
        g.drawLine(row + oldWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
        g.drawLine(row + oldWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, row + oldWidth + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(row + oldWidth, TOP_TEXT_OFFSET + FONT_HEIGHT, row + oldWidth + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
        g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);

        g.setColor(TEXT_COLOR);
        g.drawString(Integer.toHexString(this.decodedData.getData(this.frameNum, j)).toUpperCase(), row + oldWidth + (width - oldWidth) / 2, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);

        oldWidth = width;
      }

      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 39 + dataLength);

      secondEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 39 + dataLength + numStuffBits, false);

      // CRC box from 39 + dataLength to 54 + dataLength; with a DLC of 8 that is offsets 103 to
      // 118 before stuffing.
      numStuffBits = adjustForStuffBits(sofIndices, stuffBits, 54 + dataLength);

      nextEdgeIndex = this.decoder.findNearestEdge(this.decodedData.getTimeStamp(this.frameNum), 54 + dataLength + numStuffBits, false);

      row = (short)(int)((secondEdgeIndex - this.xMin) / this.xRatio + 0.5D);
      width = (short)(int)((nextEdgeIndex - secondEdgeIndex) / this.xRatio + 0.5D);

      g.setColor(MASK_COLOR_1);
      g.fillRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(BORDER_COLOR);
      g.drawRect(row, 0, width, this.IMAGE_HEIGHT);
      g.setColor(TEXT_COLOR);
      g.setFont(FONT);

      g.drawString("CRC", row + width / 3, TOP_TEXT_OFFSET);

      g.setColor(ARROW_COLOR);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width, TOP_TEXT_OFFSET + FONT_HEIGHT);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(row, TOP_TEXT_OFFSET + FONT_HEIGHT, row + ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT - ARROW_ADJUST);
      g.drawLine(row + width, TOP_TEXT_OFFSET + FONT_HEIGHT, row + width - ARROW_ADJUST, TOP_TEXT_OFFSET + FONT_HEIGHT + ARROW_ADJUST);
      g.setColor(TEXT_COLOR);
      g.drawString(Integer.toHexString(this.decodedData.getCrc(this.frameNum)).toUpperCase(), row + width / 3, TOP_TEXT_OFFSET + FONT_HEIGHT + TEXT_ADJUST);
    }
    catch (Throwable t) {
      // Any exception leaves the masks drawn so far and only prints a class-name message.
      System.out.println(getClass().getName() + ".adjustForStuffBits:");
    }
  }

  /**
   * Returns the number of stuff bits that the decoder counts for this frame before the given bit
   * offset.
   */
  protected int adjustForStuffBits(int[] sofIndices, boolean[] stuffBits, int requiredNumBits)
  {
    // Uses the CAN decoder field and frameNum, so it gives meaningful counts only after
    // drawCANWaveform has set both for the frame being masked.
    return this.decoder.adjustForStuffBits(this.frameNum, sofIndices, stuffBits, requiredNumBits);
  }
}
