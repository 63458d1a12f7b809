package tek.apps.dso.tdsvnm.meas.decoding;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.util.ErrorNotifier;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

/**
 * Decodes CAN frames from a bus's bit stream. It finds each SOF, classifies how each frame ends
 * (no error, active, passive or overload flag), marks stuff bits, then decodes the fields into the
 * shared DecodingDataStructure. sofIndices and eofIndices are bit indices within the current
 * segment's bit stream. Results in decodedData are indexed by overall frame number.
 */
public class CANDecoder extends AbstractDecoder implements CANConstants
{


	// Class level constants and enumerations
	// --------------------------------------
	// CAN Physical layer constants
	// "flags" for each bit represent the bus level
	// 0 = Dominant
	// 1 = Recessive
	public static boolean DOMINANT = false;
	public static boolean RECESSIVE = true;

	// ErrorType Constants
	public static final byte UNKNOWN_ERROR = -1;
	public static final byte FORM_ERROR = 1;
	public static final byte CRC_ERROR = 2;
	public static final byte ACK_ERROR = 3;
	/**
	 * Error types are combined by addition: a base error (1 to 3) plus ACTIVE_ERROR or
	 * PASSIVE_ERROR gives the *_ACTIVE or *_PASSIVE values below. For example, CRC_ERROR 2 +
	 * PASSIVE_ERROR 20 = 22 = CRC_ERROR_PASSIVE.
	 */
	public static final byte ACTIVE_ERROR = 10;
	public static final byte PASSIVE_ERROR = 20;
	public static final byte FORM_ERROR_ACTIVE = 11;
	public static final byte CRC_ERROR_ACTIVE = 12;
	public static final byte ACK_ERROR_ACTIVE = 13;
	public static final byte FORM_ERROR_PASSIVE = 21;
	public static final byte CRC_ERROR_PASSIVE = 22;
	public static final byte ACK_ERROR_PASSIVE = 23;
	public static final byte OVERLOAD = 50;

	// Bit count limits
	public static final int MIN_CAN_BITS_PER_ACQ = 16;
	/**
	 * Hard cap on unstuffed bits in one frame. decodeCANFrame throws "403" when a frame reaches
	 * it.
	 */
	public static final int MAX_CAN_BITS_PER_FRAME  = 200;

	public static final int CAN_STD = 1;
	public static final int CAN_EXT = 2;
	public static final int REMOTE_STD = 3;
	public static final int REMOTE_EXT = 4;
	// Decoding related variables and objects
	// --------------------------------------
	// Temporary storage of the decoding data
	protected int[] sofIndices;
	protected int[] eofIndices;
	protected boolean[] aeFlag;
	protected boolean[] peFlag;
	protected boolean[] oeFlag;
	protected boolean[] neFlag;
	protected boolean[] stuffBitStream;

	protected double[] fastFrameSOFEdges;
	protected double[] fastFrameEOFEdges;
	// The EOF and ACK edges are the transitional edges found near the End of Frame
	// field (EOF) and the ACK slot of each frame.
	protected double[] fastFrameACKEdges;

	// Number of frames found in the current waveform
	protected int frameCount;

	// Reference to the data structure for all
	// decoded data
	protected DecodingDataStructure decodedData;

	// Overall frame number of the first frame of the segment being decoded
	private int frameOffset;


	/**
	 * Constructor
	 */
	public CANDecoder(String bus, int[] sof, int[] eof,
			DecodingDataStructure dds,  StaticAllocatedShortWaveform wfm)
	{

		super();

		busNum = bus;
		sofIndices = sof;
		eofIndices = eof;
		decodedData = dds;
		waveform = wfm;

		// Sized for the largest total across all FastFrame segments, because executeFastFrame
		// writes these at running offsets across every segment.
		fastFrameSOFEdges	= new double[ApplicationInputs.MAX_FAST_FRAME_FRAME_COUNT];
		fastFrameEOFEdges	= new double[ApplicationInputs.MAX_FAST_FRAME_FRAME_COUNT];
		fastFrameACKEdges	= new double[ApplicationInputs.MAX_FAST_FRAME_FRAME_COUNT];

		// Indexed by bit position in bitStream, so it must hold as many entries as the longest bit
		// stream.
		stuffBitStream		= new boolean[ApplicationInputs.MAX_BIT_COUNT];

	}


	/**
	 * Detect the start of frame (SOF) location based on the edge frame bit
	 * stream.  The SOF is located at the edge of bit stream where the signal
	 * changes from Recessive to Dominant.  The frameCount
	 * is used to keep count of the number of SOFs in the waveform.
	 */
	protected void detectSOF(int startEdgeIndex, int fastFrameNum)
	throws VNMException
	{
		VNMApp app = VNMApp.getApplication();
		WfmController wfmController = app.getWfmController();
		double bitPeriod = 1/app.getCommonConfiguration().getBusDataRate(busNum);
		StaticAllocatedShortWaveform wfm = waveform;
		double firstEdge = wfmController.getEdges(busNum)[startEdgeIndex];
		double sampleInterval = wfm.getHorizontalScale();
		int recLen = wfm.getLength();
		// wfmBitCount/16 is integer division, so this is a pass limit of one frame per 16 bits.
		// For example, 100 bits allows at most 6 SOF searches.
		int numberOfFrames = (int)Math.ceil(wfmBitCount/16); //assume 1 frame/ 16 bits minimum
		boolean framePresent = true;
		int sofIndex = -1;
		int refIndex;
		// refIndex is the bit the search starts after. Starting at 0 when bit 0 is dominant lets
		// findSOF check whether the record opens directly on an SOF.
		if(bitStream[0] == DOMINANT)
		{
			refIndex = 0;
		}
		else
		{
			refIndex = 1;
		}

		for(int frame=0; frame<numberOfFrames; frame++)
		{
			if(framePresent)
			{
				// startRecLen is the sample offset of this FastFrame segment. findSOF subtracts it
				// so the idle time before the first edge is measured within the segment.
				sofIndex = findSOF(0,firstEdge,sampleInterval,refIndex,bitPeriod,(fastFrameNum-1)*recLen);
				// Once one search fails, no later pass searches again; the loop simply runs out.
				framePresent = (sofIndex >= 0);
				if(framePresent)
				{
					sofIndices[frameCount] = sofIndex;
					frameCount++;
					// Reaching MAX_FRAME_COUNT aborts the whole decode rather than truncating,
					// since sofIndices cannot take more entries.
					if(frameCount>=ApplicationInputs.MAX_FRAME_COUNT)
						throw new VNMException("402"); //no valid data for decoding
					// The next search starts 16 bits past this SOF, so bits inside the current
					// frame's header cannot be taken as the next SOF.
					refIndex = sofIndex + 16;

				}
			}
		}
	}



	/**
	 * Finds the SOF in the bitstream.
	 *
	 * @param bitStartIndex - index in the bitstream from where to begin the search
	 * @param firstEdge - location of the first edge in the bitstream
	 * @param sampleInterval - sample interval of the waveform
	 * @param refIndex - index to begin searching from
	 *
	 * @return index into the bitStream that locates the SOF
	 */
	protected int findSOF(int bitStartIndex, double firstEdge, double sampleInterval, int refIndex, double bitPeriod, int startRecLen)
	{
		int bitLength = wfmBitCount;
		//  Seaches for the minimum of 11 consecutive recessive bits followed by a single
		//  dominant bit.  Start of frame is located at this location.  If less than 10 recessive bits
		//  are located then the code searches for the next dominant bit location.  If a sequence of (>=) 10 recessive
		//  bits at the start of the waveform is immediately followed by a dominant bit then it is considered the start of frame.

		// number of samples per bit
		double numSamplesPerBit = bitPeriod/sampleInterval;
		int startIndex = refIndex+1+bitStartIndex;
		boolean sofFound = false;
		boolean domFound = false;
		int domIndex = -1;
		int numRecessiveBits = 0;
		if(refIndex == 0 && bitStream[0] == DOMINANT)
		{
			// Idle bits before the first edge, measured from the segment start. For example,
			// firstEdge 1250, startRecLen 0 and 100 samples per bit gives ceil(12.5) = 13
			// recessive bits, which is 10 or more, so bit 0 is the SOF.
			numRecessiveBits = (int)Math.ceil((firstEdge - startRecLen) /numSamplesPerBit);
			if (numRecessiveBits >= 10)
			{
				sofFound = true;
				return 0;
			}
		}
		for(int index = startIndex; index < bitLength; index++)
		{
			if(bitStream[index] == DOMINANT)
			{
				//if dominant is found move to the next index
				//since we have a Recessive to Dominant transition
				domFound = true;
				domIndex = index;
			}

			if(domFound & !sofFound)
			{
				// checks for consecutive recessive bits before a single dominant bit
				domFound = false;
				// A dominant bit counts as an SOF candidate only if at least 11 bits lie between
				// it and the reference.
				if(domIndex - refIndex - 1 >= 11)
				{
					// If more than 11 bits lie since the reference, determine the number of recessive bits actually present before the
					// single dominant bit.
					numRecessiveBits = 1;
					for(int recIndex = 0;recIndex <= 10; recIndex++)
					{
						if(bitStream[domIndex -recIndex] == RECESSIVE)
						{
						numRecessiveBits++;
						}
					}
				}
				else
				{
					// Start of frame is not found.  Make the current dominant
					// bit location the new reference and start locating the
					// next recessive bits.
					if(bitStream[domIndex - index] == DOMINANT)
					{
						refIndex = index;
					}
				}
			}

			// numRecessiveBits keeps its value between passes, so a count of 11 from an earlier
			// candidate still returns on a later index.
			if(numRecessiveBits >= 11)
			{
				sofFound = true;
				return index;
			}
		}

		// -1 means no further SOF exists; detectSOF stops searching on it.
		return -1;
	}



	/**
	 * The main CAN execute method.  It executes the common waveform
	 * acquisition routines and then calls routines to find the start
	 * of frame and then the rest of the frame.
	 */
	public void execute() throws VNMException
	{
		VNMApp app = VNMApp.getApplication();
		WfmController wfmController = app.getWfmController();

		int numEdges = wfmController.getNumberOfEdges(busNum);
		double[] edges = wfmController.getEdges(busNum);

		boolean polarityHL =
			app.getCommonConfiguration().getBusType(busNum).equals
			("CAN-DW-HL") ||
			app.getCommonConfiguration().getBusType(busNum).equals
			("CAN-Fault-T-HL") || app.getCommonConfiguration().getBusType
			(busNum).equals("CAN-SW");
		frameCount = 0; //total number of frames
		wfmBitCount = 0; //total number of bits/CAN bit count
		// This must run before anything else, because it fills bitStream and wfmBitCount, which
		// the data-rate check and every later step read.
		bitStreamConversion(0, edges, numEdges, waveform.getLength(), polarityHL, 1);

		// Check that user entered Data Rate is correct.  This must be done
		// after calculating the bitstream and before executing any
		// decoding algorithms.
		if(!isDataRateCorrect())
			throw new VNMException("403");

		// Fewer than 16 bits cannot hold a frame, so the acquisition is rejected as having no
		// valid data.
		if(wfmBitCount < MIN_CAN_BITS_PER_ACQ)
			throw new VNMException("402");

		// Order matters: findError trims frameCount and fills eofIndices and the flag arrays,
		// identifyStuffBits needs eofIndices and neFlag, and decodeCANFrame needs stuffBitStream.
		detectSOF(0,1);
		findError();
		identifyStuffBits();
		// Reset with the final frameCount, which findError may have reduced, before the fields are
		// written.
		decodedData.resetAll(frameCount);
		decodeCANFrame(0,frameCount);
		detectTimestamp(0,frameCount,0,numEdges,1);
		trigFrame = setTrigFrame();
		// searchFrame returns -1 when the trigger lies before the first frame, so the first frame
		// is used instead.
		if(trigFrame < 0)
			trigFrame = 0;

	}


	/**
	 * Decodes every FastFrame segment of the acquisition in turn.
	 */
	public void executeFastFrame() throws VNMException
	{
		VNMApp app = VNMApp.getApplication();
		WfmController wfmController = app.getWfmController();

		int numEdges = wfmController.getNumberOfEdges(busNum);
		int numFrameEdges = 0;
		int edgeStartIndex = 0;
		boolean polarityHL = app.getCommonConfiguration().getBusType(busNum).equals("CAN-DW-HL") ||
		app.getCommonConfiguration().getBusType(busNum).equals("CAN-Fault-T-HL") ||
		app.getCommonConfiguration().getBusType(busNum).equals("CAN-SW");

		double[] edges = wfmController.getEdges(busNum);
		int numFastFrames = wfmController.getFrameCount();
		int recLen = waveform.getLength();
		int totalNumCANFrames = 0;

		// frameCount here still holds the value from any previous decode; each segment then resets
		// it and accumulates into totalNumCANFrames.
		decodedData.resetAll(frameCount);

		for(int i=0; i<numFastFrames; i++)
		{
			//Determine the number of edges corresponding to each fastFrame segment
			for(numFrameEdges = 0; (edgeStartIndex+numFrameEdges) < numEdges && (edges[edgeStartIndex + numFrameEdges]> 0); numFrameEdges++);
			frameCount = 0; //total number of frames
			wfmBitCount = 0; //total number of bits/CAN bit count
			bitStreamConversion(edgeStartIndex, edges, numFrameEdges, waveform.getLength(), polarityHL, i+1);

			// Check that user entered Data Rate is correct.  This must be done
			// after calculating the bitstream and before executing any
			// decoding algorithms.
			if(!isDataRateCorrect()){
				throw new VNMException("403");
			}


			if(wfmBitCount < MIN_CAN_BITS_PER_ACQ)
				throw new VNMException("402"); //no valid data for decoding

			detectSOF(edgeStartIndex,(i+1));
			findError();
			identifyStuffBits();
			// totalNumCANFrames is the offset into decodedData, while sofIndices and eofIndices
			// are rebuilt from 0 for each segment.
			decodeCANFrame(totalNumCANFrames, frameCount);
			detectTimestamp(totalNumCANFrames, frameCount, edgeStartIndex,numFrameEdges, (i+1));

			//protection against buffer overflow condition (i.e. where
			//total number of frames exceeds MAX_FAST_FRAME_FRAME_COUNT)
			if((totalNumCANFrames + frameCount) >= ApplicationInputs.MAX_FAST_FRAME_FRAME_COUNT)
				frameCount = ApplicationInputs.MAX_FAST_FRAME_FRAME_COUNT - totalNumCANFrames;

			fillSOFEOFEdges(totalNumCANFrames, frameCount, edges, edgeStartIndex, numFrameEdges,(i+1));
			findAckEdges(totalNumCANFrames, frameCount, edges, edgeStartIndex, numFrameEdges,(i+1));
			// +1 steps over the separator entry that ended this segment's edge list.
			edgeStartIndex = edgeStartIndex + numFrameEdges + 1; //skip the next value to account for trigger pt
			totalNumCANFrames+=frameCount;

			if(totalNumCANFrames >= ApplicationInputs.MAX_FAST_FRAME_FRAME_COUNT)
			{
				// Stop decoding further segments once the edge arrays are full, and warn that
				// frames were dropped.
				totalNumCANFrames = ApplicationInputs.MAX_FAST_FRAME_FRAME_COUNT;
				ErrorNotifier.getNotifier().reportWarning(444);
				break;
			}

		}
		// After FastFrame decoding, frameCount holds the total over all segments, not the last
		// segment's count.
		frameCount = totalNumCANFrames;
		decodedData.setNumFrames(frameCount);
	}





	/*
	 * Populates fastFrameSOFEdges and fastFrameEOFEdges
	 */
	protected void fillSOFEOFEdges(int beginIndex, int currentFrameCount, double[] edges, int edgeStartIndex, int numFrameEdges, int fastFrameNum)
	{
		VNMApp app = VNMApp.getApplication();
		WfmController wfmController = app.getWfmController();
		double bitPeriod = 1/app.getCommonConfiguration().getBusDataRate(busNum);
		StaticAllocatedShortWaveform shortWfm = waveform;
		double sampleInterval = shortWfm.getHorizontalScale();
		double samplesPerBit = bitPeriod/sampleInterval; // number of samples per bit

		// beginIndex addresses the FastFrame edge arrays and decodedData; idx-beginIndex addresses
		// this segment's sofIndices and eofIndices.
		int endIndex = beginIndex + currentFrameCount;
		double nextEdgeIndex;
		//go through each of the SOFs and locate EOFs using numFrameEdges as the upper bound
		//of where to look for an EOF edge; i.e. find the first edge location after that is greater
		//than a particular SOF location edge
		for(int idx = beginIndex; idx < endIndex; idx++)
		{
			fastFrameSOFEdges[idx] = edges[decodedData.getTimeStamp(idx)];
			// The decoded frame length excludes stuff bits, so the stuff bits inside it are added
			// back to reach the EOF in raw bit-stream positions.
			int numStuffBits = adjustForStuffBits(idx - beginIndex, sofIndices, stuffBitStream, eofIndices[idx-beginIndex] - sofIndices[idx-beginIndex]);
			nextEdgeIndex = findNearestEdge(decodedData.getTimeStamp(idx), eofIndices[idx-beginIndex] - sofIndices[idx-beginIndex] + numStuffBits, false, numFrameEdges, fastFrameNum);

			if(nextEdgeIndex < 0)
				nextEdgeIndex = shortWfm.getLength() * fastFrameNum - 1;

			// Moved back 5 bit times so that findAckEdges, which searches forward from here, finds
			// the edge pair around the ACK slot rather than a later one. For example, with 100
			// samples per bit the reference moves 500 samples earlier.
			fastFrameEOFEdges[idx] = nextEdgeIndex - (5*samplesPerBit);//set the reference edge back 5 bits

		}
	}


	/*
	 * Given the reference positions in fastFrameEOFEdges, fastFrameEOFEdges is set to
	 * the first edge after the reference position and fastFrameACKEdges is set
	 * to the edge before it.
	 */
	protected void findAckEdges(int beginIndex, int currentFrameCount, double[] edges, int edgeStartIndex, int numFrameEdges, int fastFrameNum)
	{
		int endIndex = beginIndex + currentFrameCount;
		VNMApp app = VNMApp.getApplication();
		WfmController wfmController = app.getWfmController();
		int edgeIndex = -1;
		double endTime;
		int recLen = waveform.getLength();

		for( int idx = beginIndex; idx < endIndex; idx++)
		{
			// When finding the EOF and ACK we only need to look for
			// the transitional edges.  The first transitional edge
			// will be EOF and the second will be unconditionally the
			// ACK.
			for(edgeIndex = edgeStartIndex ; edgeIndex < (edgeStartIndex + numFrameEdges); edgeIndex++)
			{
				// The last edge of the segment has no following edge, so the last sample of the
				// segment closes its interval.
				if(edgeIndex + 1 == (edgeStartIndex + numFrameEdges))
					endTime = recLen * fastFrameNum - 1;
				else
					endTime = edges[edgeIndex+1];

				if(fastFrameEOFEdges[idx] < endTime)
				{
					// Step back one so that edgeIndex+1 is the last edge before the reference (the
					// end of the ACK slot) and edgeIndex the edge before it (the start of the slot).
					edgeIndex -= 1;
					break;
				}
			} //end for

			fastFrameEOFEdges[idx] = edges[edgeIndex + 1];
			fastFrameACKEdges[idx] = edges[edgeIndex];
		}
	}



	/**
	 * Searches the edge frame bit stream and finds all the active, passive and overload
	 * error sequences and the end of each frame.
	 */
	protected void findError()
	{
		if(frameCount <= 0 )
			return;

		// A final SOF that is fewer than 40 bits before the end of the stream cannot hold a
		// complete frame, so it is dropped.
		if( (wfmBitCount - sofIndices[frameCount - 1]) < 40 )
		{
			//check for length of last frame and decrement frameCount if it is too short
			//to hold a complete frame
			frameCount--;
		}

		// Sized to frameCount after that trim. The default case below can shrink frameCount
		// further, but the arrays keep this size.
		aeFlag = new boolean[frameCount];
		peFlag = new boolean[frameCount];
		oeFlag = new boolean[frameCount];
		neFlag = new boolean[frameCount];

		boolean checkEOF = false;
		boolean checkErrorTransition = false;
		boolean checkStuffViolation = false;

		// *** Set the ActiveErrorPattern String to search for the Active Error flag.  Length of String = 14 bits ***
		/* Either of the 7 bits starting from left may not be 'dominant' even though it looks like a dominant
		   due to the superposition of other frames on the bus.  Hence only one pattern "00000011111111"
           is necessary. */
	      String activeErrorPattern
	      	= "00000011111111";

		int activeErrorPatternLength;
		activeErrorPatternLength = activeErrorPattern.length();

		boolean activeErrorFlag = false;
		int activeErrorIndex;
		int activeErrorCount = 0;

		// *** Set the PassiveErrorPattern String to search for the Passive Error flag.  Length of String = 21 bits ***
        /* Either of the 6 bits starting from left may not be 'recessive' even though it looks like a recessive
         * due to the superposition of other frames on the bus.  Hence only the pattern
         * "111111111111111111111"
           is necessary. */
		String passiveErrorPattern
		 	= "111111111111111111111";
		int passiveErrorPatternLength;
		passiveErrorPatternLength = passiveErrorPattern.length();

		boolean passiveErrorFlag = false;
		int passiveErrorIndex;
		int passiveErrorCount = 0;
		int passiveErrorPattern_Length = 20;

		boolean overloadErrorFlag = false;
		int overloadErrorCount = 0;

		boolean errorFlag = false;

		// *** Set the NoErrorString to search for the ACK slot (dominant) followed by the
		//     recessive bits of the ACK delimiter and End of Frame.  Length of String = 9 bits ***
		String noError = "011111111";

		boolean noErrorFlag = false;
		int noErrorIndex;
		int noErrorCount = 0;
		int noErrorPatternLength = noError.length();

		StringBuffer frame;
		int beginIndex = 0;
		int endIndex = 0;
		int copyIndex = 0;

		// frameCount can be decremented inside this loop (default case), which also shortens the
		// loop.
		for (int frameIndex = 0; frameIndex < frameCount; frameIndex++)
		{
			beginIndex = sofIndices[frameIndex];

			// A frame's bits run up to the next SOF, or to the end of the stream for the last
			// frame.
			if((frameIndex + 1) < frameCount)
				endIndex = sofIndices[frameIndex + 1];
			else
				endIndex = wfmBitCount;

			copyIndex = 0;

			frame = new StringBuffer(160);

			for (int bitIndex = beginIndex; bitIndex < endIndex; bitIndex++)
			{
				// append 1 for a recessive bit and 0 for a dominant bit
				frame.append((bitStream[bitIndex] ? 1 : 0));
			}

			activeErrorFlag = false;
			passiveErrorFlag = false;
			errorFlag = false;
			noErrorFlag = false;
			overloadErrorFlag = false;

			passiveErrorCount = 0;
			activeErrorCount = 0;
			noErrorCount = 0;
			overloadErrorCount = 0;

			//*********************************************************************************************************************************
			//
			//                                      Search the frame String for Active Error Pattern
			//
			//*********************************************************************************************************************************
			String frameString = frame.toString();
			activeErrorIndex = frameString.indexOf(activeErrorPattern);
			if(activeErrorIndex >= 0)
			{
				activeErrorFlag = true;
				activeErrorCount = 1;
			}

			//*********************************************************************************************************************************
			//                                      Search the frame String for Passive Error Pattern
			//*********************************************************************************************************************************
			passiveErrorIndex = frameString.indexOf(passiveErrorPattern);
			if(passiveErrorIndex >= 0)
			{
				passiveErrorFlag = true;
				passiveErrorCount = 1;
			}

			//*********************************************************************************************************************************
			//                                      Search the frame String for NoError Pattern
			//*********************************************************************************************************************************
			noErrorIndex = frameString.indexOf(noError);
			// Requires index 1 or more, so a match at the very first bit of the frame (the SOF
			// itself) is not taken as the ACK/EOF pattern.
			if(noErrorIndex >= 1)
			{
				noErrorFlag = true;
				noErrorCount = 1;
			}

			//*********************************************************************************************************************************
			//
			//                                          Now check to see which pattern/patterns were found in the frame
			//
			//*********************************************************************************************************************************

			int errorConstant = 0;

			if(activeErrorFlag)
			{
				/* Set the passive error flag to false if the active error flag is true because
				   if both active and passive error flags are true, then it's possible that
				   the passive flag could be detected between bits 6 - 13 (active error).
                   This could happen if one station detected an active error and another station
                   after the same bit period detected a passive error.  Hence one passive error
                   sequence (6bits to 13bits with active error) is sufficient to pad from the
                   beginning to EOF (accomplished by eliminating any possible passive errors when
                   active errors occur) */

				passiveErrorFlag = false;
				errorConstant = 1;
			}

			if (activeErrorFlag && noErrorFlag)
			{
				errorConstant = 2;
			}

			if (passiveErrorFlag)
			{
				errorConstant = 3;
			}

			if (passiveErrorFlag && noErrorFlag)
			{
				if (passiveErrorIndex < noErrorIndex)
				{
					errorConstant = 4;
				}
				else
				{
					errorConstant = 5;
				}
			}

			if(noErrorFlag && !passiveErrorFlag && !activeErrorFlag)
			{
				errorConstant = 5;
			}

			switch (errorConstant)
			{
			case 1:
				activeErrorFlag = true;
				noErrorFlag = false;
				passiveErrorFlag = false;
				// For an error frame the EOF index marks where the error flag starts, not the end
				// of the frame.
				eofIndices[frameIndex] = beginIndex + activeErrorIndex;
				break;

			case 2:
				if(activeErrorIndex < noErrorIndex)
				{
					// if the active error sequence occurs before the noErrorSequence, then
					// range of the error flag starts where active error flag is found up to the
					// 7 bits of noError (bits not equal to 1).
					noErrorFlag = false;
					passiveErrorFlag = false;
					activeErrorFlag = true;
					eofIndices[frameIndex] = beginIndex + activeErrorIndex;
				}
				else
				{
					// From the format of the frame the beginning of the active error sequence should
					// always occur before the noError sequence.  However the below is the case where
					// this doesn't happen.  We set the EOF = begin+activeErrorIndex.
					// Overload Error appear at the same locations as the active error and are
					// treated in the same manner.  Only true difference between overload error and
					// active errors is that CAN controllers cannot generate this, and the regulations
					// in the spec limit when these flags can appear
					activeErrorFlag = false;
					passiveErrorFlag = false;
					noErrorFlag = true;
					// The active pattern after the no-error pattern is treated as an overload flag
					// following a normal frame end.
					overloadErrorFlag = true;
					eofIndices[frameIndex] = beginIndex + activeErrorIndex;
					overloadErrorCount = activeErrorCount;
				}
				break;

			case 3:
				activeErrorFlag = false;
				noErrorFlag = false;
				passiveErrorFlag = true;
				eofIndices[frameIndex] = beginIndex + passiveErrorIndex;
				break;

			case 4:
				activeErrorFlag = false;
				if((noErrorIndex - passiveErrorIndex) >= 1)
				{
					// if passiveErrorSequence occurs before the noError Sequence, then the range
					// from the passiveErrorIndex to noErrorIndex is considered Passive error + possibly
					// even more bits that overlap the passive and noError sequence.

					// again this problem assumes that the beginning of the frame  I.E EOF, ACK delimeter and
					// ACK bits will be after the passive error sequence.  However in this case that isn't what
					// is being seen.  When this is seen we neglect all other errors we might have seen and
					// only handle the passiveError flag.
					passiveErrorFlag = true;
					noErrorFlag = false;
					// passiveErrorPatternLength is 21 bits, so the frame is taken to end after the
					// full passive pattern.
					eofIndices[frameIndex] = beginIndex + passiveErrorIndex + passiveErrorPatternLength;
				}
				else
				{
					//This is the correct way a frame is formed.  The passive error is beginning after the
					// noError sequence of bits.
					noErrorFlag = true;
					passiveErrorFlag = false;
					// Adds the passive pattern length (21) to the no-error position, not the
					// no-error pattern length (9) that case 5 adds.
					eofIndices[frameIndex] = beginIndex + noErrorIndex + passiveErrorPatternLength;
				}
				break;

			case 5:
				// Only if No Error bits are found then consider the range
				// as NoError bits only.
				noErrorFlag = true;
				passiveErrorFlag = false;
				// Adds the 9-bit pattern length, so the index lies just past the ACK slot, ACK
				// delimiter and 7 EOF bits.
				eofIndices[frameIndex] = beginIndex + noErrorIndex + noErrorPatternLength;
				break;

			default:
				// No known pattern was found in the frame; remove it and examine the next frame
				// at this index
				System.arraycopy(sofIndices, frameIndex + 1, sofIndices, frameIndex, frameCount - frameIndex - 1);
				frameCount--;
				frameIndex--;
				continue;
			} // end-switch
			aeFlag[frameIndex] = activeErrorFlag;
			peFlag[frameIndex] = passiveErrorFlag;
			oeFlag[frameIndex] = overloadErrorFlag;
			neFlag[frameIndex] = noErrorFlag;
		} // end-for
	}


	/**
	 * Searches the frame bit stream and identifies any stuff bits
	 * */
	protected void identifyStuffBits()
	{

		// Only the first wfmBitCount entries are cleared; later entries may hold stale values from
		// a longer earlier stream.
		for(int i = 0; i<wfmBitCount; i++)
		{
			stuffBitStream[i] = false;
		}

		boolean checkTransition = false;
		int stuffStart = 5;
		int stuffCount = 0;
		// Stuff bits are marked only until the first run of five that is not followed by an
		// opposite bit; after that, nothing more is marked in this frame.
		boolean removeStuff = true;

		for(int frameIndex=0; frameIndex<frameCount; frameIndex++)
		{
			checkTransition = false;
			removeStuff = true;
			int stuffEnd = eofIndices[frameIndex]; //set the end location to the end of EOF bit

			// The SOF and the next 3 bits seed the 5-bit history window, and checking starts at
			// the 5th bit of the frame.
			int stuffValue = convertToHex(bitStream, sofIndices[frameIndex], sofIndices[frameIndex]+4);
			stuffStart = sofIndices[frameIndex]+4; // the first 4 bits seed the stuff check

			if(neFlag[frameIndex])
				stuffEnd -= 10;

			for (int stuffIndex = stuffStart; stuffIndex< stuffEnd; stuffIndex++)
			{
				int currentBit = (bitStream[stuffIndex] ? 1 : 0);
				stuffValue &= 0x1f;

				if(checkTransition)
				{
					// After five equal bits the next bit must be opposite; that bit is marked as a
					// stuff bit. For example, a window of 0x1f (11111) followed by a 0 marks that
					// 0.
					if( !(currentBit == (stuffValue & 0x01)) && removeStuff)
					{
						stuffCount++;
						stuffBitStream[stuffIndex] = true;
					}
					else
					{
						removeStuff = false;
					}
				}

				boolean[] bitArray = {bitStream[stuffIndex]};
				stuffValue = combineToHex(stuffValue,bitArray,1);
				// Keeps only the last 5 bits, so 0x1f is five recessive bits and 0x0 is five
				// dominant bits.
				stuffValue &= 0x1f;
				if(stuffValue == 0x1f || stuffValue == 0x0) checkTransition = true;
				else checkTransition = false;
			}
		}

		return;
	}




	/*
	 * Decodes the various fields in the CAN Frame
	 * */
	protected void decodeCANFrame(int beginIndex, int numFrames)
	throws VNMException //thrown only when none of the frames seem to be valid (in other words, frameCount = 0)
	{
		int ideLocation;
		int baseIdCount = 11;
		ideLocation = 13;

		// Set current and next frame to the current SOF and next SOF respectively
		// These are the range of values where any decoded data must be returned between

		int startIndex = sofIndices[0];
		int endIndex;

		int canFields = ideLocation;
		boolean frameValid = false;
		int currentFrameLength = 0;
		int canDecodedValue = 0;
		int lengthCount = 0;
		int crcValue = 0;
		int stopIndex = beginIndex + numFrames;
		int crcEndIndex;
		frameOffset = beginIndex;

		for (int index = beginIndex; index < stopIndex; index++) {
			// Holds one frame with stuff bits removed; bit 0 is the SOF.
			boolean [] currentFrame = new boolean[MAX_CAN_BITS_PER_FRAME]; //max length of current frame = 200
			currentFrameLength = 0;
			// sofIndices and eofIndices are per segment (index-beginIndex), while decodedData uses
			// the overall index.
			for (int streamIndex = sofIndices[index - beginIndex]; streamIndex < eofIndices[index - beginIndex]; streamIndex++) { //Start from Current SOF till Current EOF
				if (!stuffBitStream[streamIndex]) {
					currentFrame[currentFrameLength] = bitStream[streamIndex];
					currentFrameLength++;
					if (currentFrameLength >= 200) {
						throw new VNMException("403");
					}
				}
			}
			//currentFrameLength is the length excluding stuff bits



			// Decode ID, IDE
			startIndex = sofIndices[index - beginIndex];

			frameValid = false;

			startIndex = 1;
			endIndex = 12;
			// This is the same as currentFrameLength > 28.
			if (14 < (currentFrameLength - 14)) {
				// Bits 1 to 11 hold the 11-bit base identifier; bit 12 (RTR or SRR) is skipped
				// here and bit 13 is the IDE.
				canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
				decodedData.setId(canDecodedValue,index);

				startIndex = endIndex + 1;
				endIndex = 14;
				canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
				decodedData.setIde((canDecodedValue == 1),index);
			} else {
				if (!decodedData.getError(index)) {
					decodedData.setError(true, index);
					decodedData.setErrorType(UNKNOWN_ERROR,index);
				}
				// An unreadable last frame is usually cut off by the end of the record. It is
				// uncounted and skips findErrorType.
				if (decodedData.getError(index) && (decodedData.getErrorType(index) == UNKNOWN_ERROR) && (index == (stopIndex-1)))
				{
					frameCount--;
					continue; //Move to next iteration in FOR loop if there is partial information in the Last Frame
				}
			}

			// Check error before beginning next stage of decoding and if no error, check the current frame length also
			if (!decodedData.getIde(index)) {

				if (!decodedData.getError(index) & (currentFrameLength > 19)) {
					// Decode RTR, R0, DLC
					startIndex = 12;
					// Base-format layout: RTR at 12, IDE at 13, r0 at 14, DLC at 15 to 18, data
					// from 19.
					endIndex = startIndex + 1;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setRtr((canDecodedValue == 1), index);
					startIndex = 14;
					endIndex = startIndex + 1;

					canDecodedValue = convertToHex(currentFrame,startIndex, endIndex);
					decodedData.setR0((canDecodedValue == 1), index);
					startIndex = endIndex;

					if (decodedData.getR0(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(FORM_ERROR, index);
					}

					endIndex = startIndex + 4;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setDlc((byte) canDecodedValue, index);
					// The DLC is limited to 8 so the data loop never reads more than 8 bytes; the
					// frame is still flagged.
					if (canDecodedValue > 8) {
						decodedData.setDlc((byte) 8, index);
						decodedData.setError(true, index);
						decodedData.setErrorType(FORM_ERROR, index);
					}
				} else {
					if (!decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
				}

				// endIndex here is 19 (the end of the DLC), so the frame must extend past all
				// DLC*8 data bits.
				if (!decodedData.getRtr(index) & !decodedData.getError(index) & (currentFrameLength > (endIndex + (decodedData.getDlc(index) * 8)))) {
					lengthCount = decodedData.getDlc(index);
					startIndex = 19;

					for (int dataLength = 0; dataLength < lengthCount; dataLength++) {
						endIndex = startIndex + 8;
						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setData((short) canDecodedValue, index, dataLength);
						startIndex = endIndex;
					}
					frameValid = true;
				} else if (decodedData.getRtr(index) & !decodedData.getError(index) & (currentFrameLength > 23)) {
					decodedData.setRtr(true, index);
					frameValid = true;
				}

				if (!frameValid && !decodedData.getError(index)) {
					decodedData.setError(true, index);
					decodedData.setErrorType(UNKNOWN_ERROR, index);
				}

				// Decode CRC and CRC Delimter Bit
				if ((currentFrameLength > (endIndex + 15)) & !decodedData.getError(index)) {
					startIndex = endIndex;
					endIndex = startIndex + 15;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setCrc((short) canDecodedValue, index);

					// The CRC covers every unstuffed bit from the SOF up to the bit before the CRC
					// field.
					crcEndIndex = startIndex;
					crcValue = calculateCRC(currentFrame, 0, crcEndIndex);

					if (decodedData.getCrc(index) != crcValue) {
						decodedData.setError(true, index);
						decodedData.setErrorType(CRC_ERROR, index);
						findErrorType(index - beginIndex);
						// continue skips the common findErrorType call at the end of the loop,
						// because it was already called here.
						continue;
					}
				} else {
					if (!decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
				}

				if ((currentFrameLength >= (endIndex + 1)) & !decodedData.getError(index)) {
					startIndex = endIndex;
					endIndex = startIndex + 1;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setCrcDelimiter((canDecodedValue == 1), index);

					if (!decodedData.getCrcDelimiter(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(FORM_ERROR, index);
						findErrorType(index - beginIndex);
						continue;
					}
				} else {
					if (!decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
				}

				// Decode ACK and ACK Delimiter
				if ((currentFrameLength >= (endIndex + 1)) & !decodedData.getError(index)) {
					startIndex = endIndex;
					endIndex = startIndex + 1;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setAck((canDecodedValue == 0), index);

					if (!decodedData.getAck(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(ACK_ERROR, index);
						findErrorType(index - beginIndex);
						continue;
					}
				} else {
					if (!decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
				}

				if ((currentFrameLength >= (endIndex + 1)) & !decodedData.getError(index)) {
					startIndex = endIndex;
					endIndex = startIndex + 1;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setAckDelimiter((canDecodedValue == 1), index);

					if (!decodedData.getAckDelimiter(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(FORM_ERROR, index);
						findErrorType(index - beginIndex);
						continue;
					}
				} else {
					if (!decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
				}

				// EOF Check and Setting
				if ((currentFrameLength >= (endIndex + 7)) & !decodedData.getError(index)) {
					startIndex = endIndex;
					endIndex = startIndex + 7;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setEof((byte) canDecodedValue, index);

					// 127 means all 7 EOF bits are recessive.
					if (decodedData.getEof(index) != 127) {
						decodedData.setError(true, index);
						decodedData.setErrorType(FORM_ERROR, index);
					}
				} else {
					if (!decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
				}
			} else {
				// An extended frame needs at least 40 bits.
				if (!decodedData.getError(index) & (currentFrameLength > 39)) { //Minimum number of bits is 40
					// SRR
					startIndex = 12;
					endIndex = startIndex + 1;
					canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
					decodedData.setSrr((canDecodedValue == 1), index);

					if (!decodedData.getSrr(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(FORM_ERROR, index);
					}

					//Remaining ID
					if (!decodedData.getError(index)) {
						startIndex = endIndex + 1;
						// The 18 extension ID bits start after the IDE at 13, so they occupy 14 to
						// 31. They are appended below the 11 base bits to form the 29-bit ID.
						endIndex = startIndex + 18;
						boolean [] extID = new boolean[18];
						for (int i = startIndex; i < endIndex; i++) extID[i - startIndex] = currentFrame[i];
						canDecodedValue = combineToHex(decodedData.getId(index),extID,18);
						decodedData.setId(canDecodedValue,index);

						startIndex = endIndex;
						endIndex = startIndex + 1;

						//RTR (IDE has been decoded before. It is not decoded again)
						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setRtr((canDecodedValue == 1), index);

						startIndex = endIndex;
						endIndex = startIndex + 1;

						//R1
						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setR1((canDecodedValue == 1), index);
						if (decodedData.getR1(index))
						{
							decodedData.setError(true, index);
							decodedData.setErrorType(FORM_ERROR, index);
						}

						//R0
						startIndex = endIndex;
						endIndex = startIndex + 1;
						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setR0((canDecodedValue == 1), index);
						if (decodedData.getR0(index))
						{
							decodedData.setError(true, index);
							decodedData.setErrorType(FORM_ERROR, index);
						}

						startIndex = endIndex;
						endIndex = startIndex + 4; //there are 4 DLC bits
						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setDlc((byte)canDecodedValue,index);
						startIndex = endIndex;

						// A DLC above 8 is limited to 8 data bytes and flagged as a form error
						if (decodedData.getDlc(index) > 8) {
							decodedData.setDlc((byte) 8, index);
							decodedData.setError(true, index);
							decodedData.setErrorType(FORM_ERROR, index);
						}
					} else {
						if (!decodedData.getError(index)) {
							decodedData.setError(true, index);
							decodedData.setErrorType(UNKNOWN_ERROR, index);
						}
					}

					// The data check does not test the error flag, so data bytes may be decoded
					// even for a frame already flagged.
					if (!decodedData.getRtr(index) & (currentFrameLength > (40 + (decodedData.getDlc(index) * 8)))) {
						lengthCount = decodedData.getDlc(index);
						startIndex = endIndex;

						for (int dataLength = 0; dataLength < lengthCount; dataLength++) {
							endIndex = startIndex + 8;
							canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
							decodedData.setData((short) canDecodedValue, index, dataLength);
							startIndex = endIndex;
						}
						frameValid = true;
					} else if (decodedData.getRtr(index) & !decodedData.getError(index) & (currentFrameLength > 43)) //Check for remote frames through RTR
						frameValid = true;

				  	if (!frameValid && !decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
					if (!decodedData.getError(index))
					{

						// Decode CRC and CRC Delimter Bit
						if (decodedData.getRtr(index))
							startIndex = endIndex;

						endIndex = startIndex + 15;
						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setCrc((short) canDecodedValue, index);

						crcEndIndex = startIndex;
						crcValue = calculateCRC(currentFrame, 0, crcEndIndex);

						if (decodedData.getCrc(index) != crcValue) {
							decodedData.setError(true, index);
							decodedData.setErrorType(CRC_ERROR, index);
							findErrorType(index - beginIndex);
							continue;
						}

						startIndex = endIndex;
						endIndex = startIndex + 1;

						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setCrcDelimiter((canDecodedValue == 1), index);
						if (!decodedData.getCrcDelimiter(index)) {
							decodedData.setError(true, index);
							decodedData.setErrorType(FORM_ERROR, index);
							findErrorType(index - beginIndex);
							continue;
						}

						// Decode ACK and ACK Delimiter
						startIndex = endIndex;
						endIndex = startIndex + 1;

						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setAck((canDecodedValue == 0), index);

						if (!decodedData.getAck(index)) {
							decodedData.setError(true, index);
							decodedData.setErrorType(ACK_ERROR, index);
							findErrorType(index - beginIndex);
							continue;
						}

						startIndex = endIndex;
						endIndex = startIndex + 1;

						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setAckDelimiter((canDecodedValue == 1), index);
						if (!decodedData.getAckDelimiter(index)) {
							decodedData.setError(true, index);
							decodedData.setErrorType(FORM_ERROR, index);
							findErrorType(index - beginIndex);
							continue;
						}

						// EOF Check and Setting
						startIndex = endIndex;
						endIndex = startIndex + 7;

						canDecodedValue = convertToHex(currentFrame, startIndex, endIndex);
						decodedData.setEof((byte) canDecodedValue, index);

						if (decodedData.getEof(index) != 127) //EOF is seven consecutive bits of "1" (recessive)
						{
							decodedData.setError(true, index);
							decodedData.setErrorType(FORM_ERROR, index);
							findErrorType(index - beginIndex);
							continue;
						}
					}
				} else {
					if (!decodedData.getError(index)) {
						decodedData.setError(true, index);
						decodedData.setErrorType(UNKNOWN_ERROR, index);
					}
				}
			}
			findErrorType(index - beginIndex);
		}
		// The count reflects frames that were dropped as partial.
		decodedData.setNumFrames(frameCount);
		if (frameCount <= 0) {
			throw new VNMException("402"); //no valid data for decoding
		}
	}


	/**
	 * Calculates the CRC of a bit stream between two indices.
	 *
	 * @param stream - stream of bits
	 * @param startIndex - index from which CRC calculation starts
	 * @param endIndex - index at which CRC calculation ends
	 *
	 * @return an integer CRC number
	 */
	protected int calculateCRC(boolean [] stream,int startIndex, int endIndex)
	{
		// Bitwise 15-bit CRC shift register. Each input bit is XORed with the register's top bit;
		// when the result is 1, the shifted register is XORed with crcPoly. crcPoly[0] is never
		// read.
		int crcValue = 0;
		boolean [] crcPoly = {false,true,false,false,false,true,false,true,
		true,false,false,true,true,false,false,true};
		boolean[] crcReg = new boolean[15];

		boolean nextBit = false;

		for(int loopIndex = startIndex; loopIndex< endIndex; loopIndex++)
		{
			nextBit = (stream[loopIndex]) ^ (crcReg[14]);
			for(int i=13;i>= 0;i--)
			{
				crcReg[i+1] = crcReg[i];
			}

			crcReg[0] = false;
			if(nextBit)
			{
				for(int bitIndex = 14;bitIndex>=0;bitIndex--)
				{
					crcReg[bitIndex] = crcReg[bitIndex] ^ crcPoly[14-bitIndex+1];
				}
			}
		}
		boolean[] tempcrcReg = new boolean[15];
		// The register is read back in reverse order, so crcReg[14] becomes the most significant
		// bit passed to convertToHex.
		for(int bitIndex =14;bitIndex>= 0;bitIndex--)
		{
			tempcrcReg[bitIndex] = crcReg[14-bitIndex];
		}
		crcValue = convertToHex(tempcrcReg,0,tempcrcReg.length);
		return crcValue;
	}




	/**
	 * Adds the active or passive offset to the base error type based on the frame's error flag. A
	 * passive flag takes precedence over an active one. An UNKNOWN_ERROR (-1) base is replaced by
	 * plain ACTIVE_ERROR or PASSIVE_ERROR rather than added to. index is the per-segment frame
	 * index, used for the flag arrays; decodedData is addressed at index plus the segment offset.
	 */
	protected void findErrorType(int index)
	{
		int flagIndex = index;
		index += frameOffset;
		if(decodedData.getError(index))
		{
			if(peFlag[flagIndex])
			{
				if(decodedData.getErrorType(index) > 0)
				{
					decodedData.setErrorType((byte)(decodedData.getErrorType(index) + PASSIVE_ERROR), index);
				}
				else
				{
					decodedData.setErrorType(PASSIVE_ERROR, index);
				}
			}
			else if(aeFlag[flagIndex])
			{
				if(decodedData.getErrorType(index) > 0)
				{
					decodedData.setErrorType((byte)(decodedData.getErrorType(index) + ACTIVE_ERROR), index);
				}
				else
				{
					decodedData.setErrorType(ACTIVE_ERROR, index);
				}
			}

		}
		// Checked even when no error was set, so an overload flag always ends as error type
		// OVERLOAD.
		if(oeFlag[flagIndex])
		{
			// An overload flag overrides any other error type
			decodedData.setError(true,index);
			decodedData.setErrorType(OVERLOAD,index);
			return;
		}
	}




	/**
	 * Walks the edges, converting each edge interval to a whole number of bits. When the running
	 * bit count equals a frame's SOF bit index, that frame's timestamp is set to the index of the
	 * edge that opened the interval.
	 */
	protected void detectTimestamp(int beginIndex, int numFrames,
			int edgeStartIndex, int numEdges, int fastFrameNum)
    {
		VNMApp app = VNMApp.getApplication();
		WfmController wfmController = app.getWfmController();
		double[] edges = wfmController.getEdges(busNum);
		boolean firstEdgeSlopeRise = (wfmController.getFirstEdgeTypeBuffer(busNum)[0] == WfmController.RISE_SLOPE);
		double bitPeriod = 1/app.getCommonConfiguration().getBusDataRate(busNum);
		//Get the value from the specific waveform (StaticAllocatedShortWaveform)
		StaticAllocatedShortWaveform shortWfm = waveform;
		double sampleInterval = shortWfm.getHorizontalScale(); // sample interval

		double numSamplesPerBit = bitPeriod / sampleInterval; // number of samples per bit
		boolean busType = app.getCommonConfiguration().getBusType(busNum).equals("CAN-DW-HL");

		int edgeIndex = 0;
		int stopIndex = beginIndex + numFrames;
		int prev = -1;
		int numBitsToCount = 0;
		double firstEdgeTime;
		int numberOfBits;
		double secondEdgeTime;
		double [] firstEdgeTypes;
		int bitStart = 0;
		int frameIndex = beginIndex;
		int endIndex;
		int totalNumFrames = beginIndex + numFrames;

      // The data rate and first-edge buffer are taken per bus here and replace the values read
      // above.
      if(busNum.equals("Bus1"))
      {
          bitPeriod = 1/app.getCommonConfiguration().getBus1DataRate();
    	  firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer(busNum);
      }
      else
      {
           bitPeriod = 1/app.getCommonConfiguration().getBus2DataRate();
           firstEdgeTypes = wfmController.getFirstEdgeTypeBuffer2();
      }
      boolean edgeSlopeRise = (firstEdgeTypes[fastFrameNum-1] == WfmController.RISE_SLOPE);

      int recLen = shortWfm.getLength();

      // The end of this FastFrame segment in samples, closing the final edge interval.
      double endTime =  recLen*fastFrameNum -1;

      firstEdgeTime = edges[edgeStartIndex];



      double numberOfSamples;

      double samplesPerBit = bitPeriod/sampleInterval; // number of samples per bit

      endIndex = edgeStartIndex + numEdges;
      for (int index = (edgeStartIndex + 1); index <= endIndex; index++)
      {
      	// The timestamp can only be set when the running bit count lands exactly on the SOF index;
      	// rounding differences can cause that SOF to be missed.
      	if(bitStart == sofIndices[frameIndex - beginIndex])
      	{
      		// First edge on bus after a Start of Frame is found
      		decodedData.setTimeStamp(index - 1, frameIndex);
      		frameIndex++;
      		if(frameIndex == totalNumFrames) break;
      	}

      	// The last edge interval ends at the end of the record
      	if(index == endIndex)
      		secondEdgeTime = endTime;
      	else
      		secondEdgeTime = edges[index];

      		numberOfSamples = secondEdgeTime - firstEdgeTime;
      		// Rounded to whole bits. For example, 350 samples at 100 samples per bit gives 4 bits.
      		numberOfBits = (int)Math.round((numberOfSamples/samplesPerBit));
      		firstEdgeTime = secondEdgeTime;
      		bitStart = bitStart + numberOfBits;
      	}
	}



	/**
	 * Returns the decoded result data structure
	 *
	 * @return decoded result data structure
	 */
	public DecodingDataStructure getDecodedData()
	{
		return decodedData;
	}


	public int[] getEofIndices()
	{
		return eofIndices;
	}

	public int[] getSofIndices()
	{
		return sofIndices;
	}

	public int getFrameCount()
	{
		return frameCount;
	}




	public double[] getFastFrameEOFEdges()
	{
		return fastFrameEOFEdges;
	}



	public double[] getFastFrameACKEdges()
	{
		return fastFrameACKEdges;
	}


	public double[] getFastFrameSOFEdges()
	{
		return fastFrameSOFEdges;
	}


	public boolean[] getStuffBitStream()
	{
		return stuffBitStream;
	}

	/**
	 * Returns how many stuff bits are passed, starting at the frame's SOF, before requiredNumBits
	 * non-stuff bits are counted. This converts an unstuffed length back into a raw bit-stream
	 * span. A requiredNumBits of 0 or less never reaches the break and scans to the end of the
	 * stream.
	 */
	public int adjustForStuffBits( int frameNum, int[] sofIndices, boolean[] stuffBits, int requiredNumBits)
	{
		int i = 0;
		int stuffCount = 0;
		for(i = sofIndices[frameNum]; i <getWfmBitCount(); i++)
		{
			if( !stuffBits[i] )
				requiredNumBits --;
			else
				stuffCount ++;
			if(requiredNumBits == 0)
				break;
		}

		return (stuffCount);
	}


	public int setTrigFrame()
	{
		// The trigger position in samples, taken from the horizontal offset divided by the sample
		// interval.
		double trigRecordPoint = Math.round(Math.abs(getWfm().getHorizontalOffset() / getWfm().getHorizontalScale()));
		
		if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("ATM-1") &&
				 !VNMApp.getApplication().getCommonConfiguration().getBus1Source().startsWith("Ref"))
		 {
			double latency = VNMApp.getApplication().getScopeSetup().getLatencyTimeOfATM1();
			double latencyOffsetPoint = Math.round(Math.abs(latency / getWfm().getHorizontalScale()));
			// With ATM-1 triggering on a live source, the trigger point is moved earlier by the
			// trigger latency, and never below sample 0.
			trigRecordPoint = trigRecordPoint - latencyOffsetPoint;
			if(trigRecordPoint < 0)
				trigRecordPoint = 0;
		 }

		return (searchFrame(trigRecordPoint));
	}

	/**
	 * Returns the frame whose SOF-to-EOF span contains the point. A point between frames maps to
	 * the frame before the gap. A point after the last EOF maps to the last frame. A point before
	 * the first SOF gives -1.
	 */
	protected int searchFrame(double trigRecordPoint)
	{
		double[] edges = VNMApp.getApplication().getWfmController().getEdges(
				busNum);
		int frameIndex = -1;
		double prevEofIndex = 0;

		for (int frame = 0; frame < frameCount; frame++) {
			// adjust the value of eofIndices[frame] to accomodate
			// for any stuff bits that may be present in the frame section
			int numStuffs = adjustForStuffBits(frame, sofIndices, stuffBitStream, eofIndices[frame]
					- sofIndices[frame]);
			double eofIndex = findNearestEdge(decodedData.getTimeStamp(frame),
					eofIndices[frame] - sofIndices[frame] + numStuffs, false);
			double sofIndex = edges[decodedData.getTimeStamp(frame)];
			if((trigRecordPoint >= sofIndex && trigRecordPoint <= eofIndex)
					|| ((frame == (frameCount -1)) && (trigRecordPoint >= eofIndex)))
			{
				frameIndex = frame;
				break;
			}
			else if(trigRecordPoint >= prevEofIndex
					&& trigRecordPoint <= sofIndex)
			{
				frameIndex = frame - 1; // point lies between frames: use the previous frame
				break;
			}
			prevEofIndex = eofIndex;

		}

		return frameIndex;
	}

	public int findMatchingFrame(double timestamp, String bus)
	{
		
		// timestamp arrives as an edge index and is converted to that edge's sample position
		// before searching.
		timestamp = VNMApp.getApplication().getWfmController().getEdges(bus)[(int)timestamp];
        return searchFrame(timestamp);
	}
	

	public String getBusNum()
	{
		return busNum;
	}

}
