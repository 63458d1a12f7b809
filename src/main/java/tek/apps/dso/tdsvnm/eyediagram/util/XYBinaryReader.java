package tek.apps.dso.tdsvnm.eyediagram.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Holds recovered-clock edge positions, either interpolated from a TIE array or read from a binary
 * file of little-endian doubles, along with waveform scaling values.
 */
public class XYBinaryReader
{
	private static final String[] FIELDS =
		{"Y Zero","Y Mult","Y Off ","X Incr","X Zero"};

	private byte[] wfmData;
	private double[] recClock;
	
	private int recLen;
	private short wfmMax;
	private short wfmMin;
	
	private double recMaxWidth;
	private int numberOfRecClockEdges;
	
	private double yScale;
	private double yOffset;
	private double yZero;
	private double xIncrement;
	private double xZero;
	
	/**
	 * Default Constructor
	 */
	public XYBinaryReader()
	{
		super();
	}

	/**
	 * Method convertToDoubleFromBytes.
	 * @param bytes eight bytes in little-endian order
	 */	
	public static double convertToDoubleFromBytes(
	byte[] bytes) throws Exception
	{
		long bits = 0l;
		// bytes[7] is not masked, so its sign bits fill the top of the long as intended. Every
		// lower byte is masked to stop sign extension from overwriting the higher bytes.
		bits = (((long)bytes[7])<<56)|(((long)bytes[6]) << 48 & 0xff000000000000l)
				 |(((long)bytes[5])<<40 & 0xff0000000000l)
				 |(((long)bytes[4])<<32 & 0xff00000000l)
				 |(((long)bytes[3])<<24 & 0xff000000l)
				 |(((long)bytes[2])<<16 & 0xff0000l)
				 |(((long)bytes[1])<<8 & 0xff00l)
				 |(bytes[0] & 0xff);
		return Double.longBitsToDouble(bits);
	}
	
	public static void main(String[] args) throws Exception
	{
		XYBinaryReader reader = new XYBinaryReader();
		
		long startTime = System.currentTimeMillis();
		// getRecClock only returns the field, which is null at this point, so this measures
		// nothing but the call.
		reader.getRecClock();
		long endTime = System.currentTimeMillis();
		System.err.println("Time: " + (endTime - startTime));
	}
	
	// ====================================================================
	// Calculating the Recovered Clock using TIE Array 
	// ====================================================================

	/**
	 * Interpolates the recovered clock edges from the TIE array.
	 */
	
	public void getRecClockFromTIEArray(float[] tieArray, int tieLength, int numberOfEyesRequired, double meanPeriod)
	{
		
		try
		{
			long numberOfTIEs = tieLength;
			recMaxWidth = 0;
			double curWidth = 0;
			// With 10 / eyes output edges per TIE interval, asking for 2 eyes gives 5 edges per
			// interval. For 101 TIEs that is 5 * 100 + 1 = 501 edges.
			double upSampleRatio = 10.0 / numberOfEyesRequired ;
			numberOfRecClockEdges = (int) ( upSampleRatio * (numberOfTIEs - 1) ) + 1;
			recClock = new double[numberOfRecClockEdges];
			double meanIndex = meanPeriod;
			float firstTIEValue = tieArray[0];
			recClock[0] = 0.0;
			// A negative first TIE is clamped to 0 for the first edge, but lastIndex still starts
			// from the unclamped value.
			if (firstTIEValue > 0)
			{
				recClock[0] = firstTIEValue;
			}
			double lastIndex = firstTIEValue;
			double lastRealIndex = firstTIEValue;
			double nextIndex = 0;
			
			int outIndex = 1;
			// =============================================
			// Display Number of TIEs and Rec Clock Edges
			// =============================================

			System.out.println("Total TIE values = " + numberOfTIEs + " Number of Rec Clock Edges = " + numberOfRecClockEdges);

			// =============================================
			// Display Mean Period
			// =============================================
			
			System.out.println("Mean period = " + meanIndex);
						
			String tempString = "";
			float tempTIE = 0;
			
			// ==========================================
			// For every TIE Array Value interpolate
			// ==========================================
			for ( int i = 1 ; i < numberOfTIEs ; i++)
			{
				tempTIE = tieArray[i];
				// The ideal position of the i-th edge is meanPeriod * i. Subtracting the TIE gives
				// the real edge position.
				nextIndex = ( meanIndex * i ) - tempTIE;
				
				// ==============================================
				// Find Interpolation Increment for this point 
				// between last real edge and the next real edge
				// ==============================================
				double diff = nextIndex - lastRealIndex;
				lastRealIndex = nextIndex;
				// This splits the gap to the next real edge into 10 / eyes steps. For example, a
				// gap of 100 with 2 eyes gives a step of 20.
				double increment = (diff * numberOfEyesRequired) / 10 ;
				
				
				double newIndex = lastIndex;
				tempString= String.valueOf(increment);	
				// ================================================
				// Interpolate only if the new calculated index is
				// before the next index AND 
				// total interpolated points is < upSampleRatio *
				// number of real points so far
				// ================================================
				
				while ( (newIndex < nextIndex) && (outIndex <=  (long)upSampleRatio * i) && (outIndex < numberOfRecClockEdges))
				{
					newIndex = lastIndex + increment;
					recClock[outIndex++] = newIndex;
					lastIndex = newIndex;
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Method readRecClockDataFromFile.
	 */
	public void readRecClockDataFromFile(String filename, int recordLen)
	{
		
		
		try
		{
			
//File length is assumed to be 8 times the total recorded values			
			File recEdgesFile = new File(filename);
			 // Every 8 bytes is one edge. Trailing bytes beyond a multiple of 8 are ignored.
			 numberOfRecClockEdges = (int) (recEdgesFile.length() / 8);
			 DataInputStream dis = new DataInputStream(new FileInputStream(recEdgesFile));
			 recClock = new double[numberOfRecClockEdges];
			 byte[] buffer = new byte[8];
			 recMaxWidth = 0;
			 double  curWidth = 0; 
			 for (int i = 0; i < numberOfRecClockEdges; i++)
			 {
			 	// ===============================================================================
			 	// Read Data from File
			 	// ===============================================================================
			  	dis.read(buffer);
			  	
			  	// ===============================================================================
			  	// Convert to double
			  	// ===============================================================================
			  	recClock[i] =  convertToDoubleFromBytes(buffer);	
			  	// ===============================================================================
			  	// Clamp values to the record range
			  	// ===============================================================================
			  	
			  	if ( recClock[i] < 0)
			  	{
			  		recClock[i] = 0;
			  	}
			  	
			  	// Edges are clamped to [0, recordLen - 1] so they stay valid sample indices.
			  	if (recClock[i] > (recordLen -1))
			  	{
			  		recClock[i] = (recordLen -1);
			  	}
			  	
			  	// ===============================================================================
			  	// Calculate max width of eye
			  	// ===============================================================================
			  	
			  	if (( i - 1) > 0)
			  	{
			  		curWidth = recClock[i] - recClock[i - 1];
			  		
			  		if ( recMaxWidth < curWidth)
			  		{
			  			recMaxWidth = curWidth;
			  		}
			  	}			
			}
			dis.close();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Method convertToIntFromBytes.
	 * @param bytes four bytes in little-endian order
	 */
	public int convertToIntFromBytes(byte[] bytes) throws Exception
	{
		// Each byte is masked to 0xff so that sign extension of the lower bytes cannot set the
		// upper bits.
		int bits = ((bytes[3] & 0xff) << 24) |
					((bytes[2] & 0xff) << 16) |
					((bytes[1] & 0xff) << 8) |
					(bytes[0] & 0xff);
		return bits;
	}
	
	/**
	 * Method convertToFloatFromBytes.
	 * @param bytes four bytes in little-endian order
	 */
	public float convertToFloatFromBytes(byte[] bytes) throws Exception
	{
		int bits = ((bytes[3] & 0xff) << 24) |
					((bytes[2] & 0xff) << 16) |
					((bytes[1] & 0xff) << 8) |
					(bytes[0] & 0xff);
		return Float.intBitsToFloat(bits);
	}

	/**
	 * Method convertToShortFromBytes.
	 * @param bytes two bytes in little-endian order
	 */
	public short convertToShortFromBytes(byte[] bytes) throws Exception
	{
		int bits = ((bytes[1] & 0xff) << 8) |
					(bytes[0] & 0xff);
		// The cast back to short restores the sign of the 16-bit value. For example, bytes 0xFF
		// 0xFF give -1.
		return (short)bits;
	}
	
	/**
	 * @return double[]
	 */
	public double[] getRecClock()
	{
		return recClock;
	}

	/**
	 * @return int
	 */
	public int getRecLen()
	{
		return recLen;
	}

	/**
	 * @return double
	 */
	public double getRecMaxWidth()
	{
		return recMaxWidth;
	}

	/**
	 * @return byte[]
	 */
	public byte[] getWfmData()
	{
		return wfmData;
	}

	/**
	 * @return short
	 */
	public short getWfmMax()
	{
		return wfmMax;
	}

	/**
	 * @return short
	 */
	public short getWfmMin()
	{
		return wfmMin;
	}
	
	public int getNumberOfRecClockEdges()
	{
		return numberOfRecClockEdges;
	}
	
	/**
	 * Sets the wfmData.
	 * @param inWfmData The wfmData to set
	 */
	public void setWfmData(byte[] inWfmData)
	{
		this.wfmData = inWfmData;
	}
	
	/**
	 * Returns the yScale.
	 * @return double
	 */
	public double getYScale()
	{
		return yScale;
	}

	/**
	 * Returns the yOffset.
	 * @return double
	 */
	public double getYOffset()
	{
		return yOffset;
	}

	/**
	 * Returns the yZero.
	 * @return double
	 */
	public double getYZero()
	{
		return yZero;
	}

	/**
	 * Returns the xIncrement.
	 * @return double
	 */
	public double getXIncrement()
	{
		return xIncrement;
	}

	/**
	 * Returns the xZero.
	 * @return double
	 */
	public double getXZero()
	{
		return xZero;
	}

	/**
	 * Sets the yScale.
	 * @param yScale The yScale to set
	 */
	public void setYScale(double yScale)
	{
		this.yScale = yScale;
	}

}
