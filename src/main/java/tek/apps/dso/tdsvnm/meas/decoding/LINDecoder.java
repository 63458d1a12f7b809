/*
 * Decodes LIN bus traffic for one bus. execute turns the bus edges into a bit stream, detectSOF
 * scans it for frame starts (a long dominant break followed by a 0x55 sync byte, or a wakeup
 * pulse), and decode reads the identifier, data and checksum bytes after each start and records
 * frame type and error kind in decodedData. detectTimeStamp then maps each start back to an edge
 * index. sofIndices and eofIndices are shared by every step and indexed by frame, with frameCount
 * giving the number of valid entries; decode can lower it. setTrigFrame and searchFrame use these
 * arrays afterwards to relate a record position to a frame.
 */
package tek.apps.dso.tdsvnm.meas.decoding;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

public class LINDecoder extends AbstractDecoder implements LINConstants {

	/**
	 * Leaves sofIndices, eofIndices, decodedData and waveform unset; the five-argument constructor
	 * is the one that supplies them.
	 */
	public LINDecoder() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * var to keep track of how many and which lin frames
	 */
	protected int frameCount = 0;

	protected int sofIndices[];

	protected int eofIndices[];

	/**
	 * In bitStream a dominant bit is false and a recessive bit is true, so every comparison below
	 * goes through these two fields.
	 */
	private boolean DOMINENT_BIT = false;

	private boolean RECESSIVE_BIT = true;

	protected DecodingDataStructure decodedData;

	// Frame Types
	public final static byte NORMAL_FRAME = 0;

	public final static byte MASTER_REQUEST_FRAME = 1;

	public final static byte SLAVE_RESPONSE_FRAME = 2;

	public final static byte USER_DEFINED_EXTENSION = 3;

	public final static byte RESERVED_FRAME = 4;

	public final static byte SLEEP_COMMAND = 5;

	public final static byte WAKEUP_SIGNAL = 6;

	// LIN Errors

	public final static byte LIN_NO_ERROR = 0;

	public final static byte LIN_PARITY_ERROR = 1;

	public final static byte LIN_CHECKSUM_ERROR = 2;

	public final static byte LIN_STARTBIT_ERROR = 3;

	public final static byte LIN_STOPBIT_ERROR = 4;

	public final static byte LIN_INCOMPLETEFRAME = 5;

	public final static byte LIN_NODATA_ERROR = 6;
	
	public final static byte WAKEUP_CONSTANT=10;

	/**
	 * The arrays are written by frame index during detection, so they need at least
	 * ceil(wfmBitCount / 32) entries, the most frames detectSOF searches for.
	 */
	public LINDecoder(String busNum, int[] in_soflist, int[] in_eoflist,
			DecodingDataStructure in_decodedData,
			StaticAllocatedShortWaveform in_waveform) {
		super();
		this.busNum = busNum;
		this.sofIndices = in_soflist;
		this.eofIndices = in_eoflist;
		this.decodedData = in_decodedData;
		this.waveform = in_waveform;
	}

	/**
	 * Function to detect and count the LIN frames in a trace
	 * 
	 */
	protected void detectSOF() {
		int tstart = 0;
		int sofval = -1;

		// At most one frame is searched for per 32 bits; for example, 1000 bits give ceil(31.25) =
		// 32 attempts.
		int numberOfFrames = (int) Math.ceil(wfmBitCount / 32.0);

		for (int filterFrame = 0; filterFrame < numberOfFrames; filterFrame++) {

			// The type is preset to normal so that findSOFPosition can overwrite it with
			// WAKEUP_SIGNAL. frameCount equals filterFrame here, because every pass either stores
			// a start or breaks, so the type written at filterFrame is the one read back.
			decodedData.setLinFrameType(LINDecoder.NORMAL_FRAME, frameCount);

			sofval = findSOFPosition(tstart, filterFrame);
			if (sofval < 0) {
				break;
			}
			// After a wakeup the search resumes 4 bits before the recorded end of its recessive
			// run. After a break it resumes 23 bits past the break start, so the 11-bit dominant
			// run of that break cannot be counted again.
			if (decodedData.getLinFrameType(frameCount) == WAKEUP_SIGNAL) {
				tstart = eofIndices[frameCount] - 4;
			} else {
				tstart = sofval + 23;
			}

			if (sofval >= 0) {
				sofIndices[frameCount] = sofval;
				frameCount++;
			}
		}
	}

	/**
	 * Function to find the starting position of the next frame (or wakeup
	 * signal) in the bit stream.
	 * 
	 * @param tstart
	 *            Integer value set as starting point to count dominant bits.
	 * 
	 * @return starting point of the frame if frame detected and -1 otherwise.
	 */
	protected int findSOFPosition(int tstart, int filterFrame) {

		// Pointers for State event and error flags
		int state = 0, recessiveBitCountWakeup = 0, dominantBitCountWakeup = 0, stateWakeup = 0;
		int dominantBitCount = 0, frameStartPosition = 0, frameStartPositionWakeup = 0;
		int SOFBitFlag = 0, tempStorage = 0, startIter = 0;

		// The bits from the filtered stream read one by one
		boolean newBit = bitStream[tstart], oldBit = bitStream[tstart];

		// State 0 looks for a dominant-to-recessive edge after at least 11 dominant bits and
		// records where that run began. State 1 waits for the dominant start bit of the sync byte.
		// State 2 collects its 8 bits LSB first. The ninth bit must be a recessive stop bit and
		// the byte must equal 0x55; otherwise the search starts over.
		for (startIter = tstart; startIter < wfmBitCount; startIter++) {

			newBit = bitStream[startIter];

			if (newBit == DOMINENT_BIT) {
				dominantBitCount++;
				dominantBitCountWakeup++;
			}

			switch (state) {
			case 0:
				break;
			case 1:
				if (newBit == DOMINENT_BIT)
					state = 2;
				break;
			case 2:
				// The counter is incremented first, so data bits 1 to 8 get weights 2^0 to 2^7.
				// For 0x55 the bits arrive as 1,0,1,0,1,0,1,0, giving 1+4+16+64 = 85.
				SOFBitFlag++;
				if (SOFBitFlag == 9) {

					if ((newBit == RECESSIVE_BIT)
							& (tempStorage == 0x55)) {
						return frameStartPosition;
					} else {
						state = 0;
						tempStorage = 0;
						SOFBitFlag = 0;
						dominantBitCount = 0;
					}

				} else {
					if (newBit)
						tempStorage += Math.pow(2, SOFBitFlag - 1);
				}

				if (newBit == RECESSIVE_BIT)
					dominantBitCount = 0;

				break;

			default:
				;
			}

			if ((oldBit == DOMINENT_BIT) & (newBit == RECESSIVE_BIT)
					& (state == 0)) {

				if (dominantBitCount >= 11) {
					state = 1;
					frameStartPosition = startIter - dominantBitCount;
				}
				dominantBitCount = 0;
				
				// A separate wakeup count runs in parallel: a dominant run of 8 or more bits that
				// ends in a recessive bit arms the wakeup check.
				if (dominantBitCountWakeup >= 8) {
					frameStartPositionWakeup = startIter - dominantBitCountWakeup;
					stateWakeup = 1;
				}
				dominantBitCountWakeup = 0;
			}

			if (stateWakeup == 1) {
				dominantBitCountWakeup = 0;
				
				// Recessive bits after the armed pulse are counted. A dominant bit, or reaching
				// the last bit of the record, then accepts the pulse as a wakeup if at least 4
				// recessive bits followed it; otherwise the check is disarmed.
				if (newBit == RECESSIVE_BIT && startIter < wfmBitCount - 1) {
					recessiveBitCountWakeup++;
				} else if (recessiveBitCountWakeup >= 4) {
					decodedData.setLinFrameType(WAKEUP_SIGNAL, filterFrame);
					eofIndices[filterFrame] = startIter;
					return frameStartPositionWakeup;
				} else {
					recessiveBitCountWakeup = 0;
					stateWakeup = 0;
				}
				
			} else {
				recessiveBitCountWakeup=0;
			}

			oldBit = newBit;
		}

		return -1;
	}

	/**
	 * Function to decode Break field, SyncField, Identifier Field, Data Field
	 * and Checksum Field from the filtered Waveform stream.
	 * 
	 */
	protected void decode() {

		int tstartEOF = 0;
		int tstopEOF = 0;

		byte dlc = 0;
		short idValue = 0;
		int startbitIDpos = 0;
		boolean[] temp = new boolean[8];
		boolean bLastFrame = false;
		byte WakeupConstant = 0;

		decodedData.setNumFrames(frameCount);
		for (int frameIter = 0; frameIter < frameCount; frameIter++) {
			decodedData.setErrorType(LIN_NO_ERROR, frameIter);
			// Setting Interframe space for this frame
			if (frameIter == frameCount - 1) {
				tstartEOF = sofIndices[frameIter];
				tstopEOF = wfmBitCount;
				bLastFrame = true;
			} else {
				tstartEOF = sofIndices[frameIter];
				tstopEOF = sofIndices[frameIter + 1];
				bLastFrame = false;
			}

			
			if (decodedData.getLinFrameType(frameIter) == WAKEUP_SIGNAL)
				eofIndices[frameIter] = tstopEOF;

			startbitIDpos = findIDstartBit(tstartEOF, tstopEOF);

			// skip to the start bit of the identifier byte
			while (startbitIDpos < tstopEOF
					&& bitStream[startbitIDpos] != DOMINENT_BIT) {
				startbitIDpos++;
			}
			// Ten bits (start, 8 data, stop) must fit before the frame end. If they don't, a
			// non-wakeup entry is dropped by moving the later entries down and lowering
			// frameCount.
			if (startbitIDpos + 10 < tstopEOF) {
				idValue = findIDField(startbitIDpos, tstopEOF, frameIter);
				// A stop-bit error in the identifier ends the frame 10 bits after the identifier
				// start, and its data is not decoded.
				if (idValue < 0) {
					eofIndices[frameIter] = startbitIDpos + 10;
					continue;
				}
			} else {
				if (decodedData.getLinFrameType(frameIter) != WAKEUP_SIGNAL) {
					for (int k = frameIter; k < frameCount - 1; k++) {
						sofIndices[k] = sofIndices[k + 1];
						eofIndices[k] = eofIndices[k + 1];
						decodedData.setLinFrameType((byte) decodedData.getLinFrameType(k + 1), k);
					}
					frameCount--;
					// Lowering frameIter makes the loop revisit the same index, which now holds
					// the next frame.
					frameIter--;
					decodedData.setNumFrames(frameCount);
				}
				continue;
			}

			// The 8 identifier bits are copied without their start and stop bits; the position
			// then moves past all 10 bits, to where the data search begins.
			for (int i = 0; i < 8; i++)
				temp[i] = bitStream[(startbitIDpos + i + 1)];
			startbitIDpos += 10; 

			if (!calculateParity(temp)) {
				decodedData.setErrorType(LIN_PARITY_ERROR, frameIter);
				eofIndices[frameIter] = startbitIDpos + 10;
			}

			int errorCheckDummy = decodeData(startbitIDpos, tstopEOF,
					frameIter, dlc, bLastFrame);

			// The frame type depends on the identifier. 0x3C is a sleep command when its first
			// data byte is 0.
			switch (decodedData.getLinFrameID(frameIter)) {
			case 0x3C:
				if (decodedData.getData(frameIter, 0) == 0)
					decodedData.setLinFrameType(SLEEP_COMMAND, frameIter);
				else
					decodedData.setLinFrameType((byte) (MASTER_REQUEST_FRAME + WakeupConstant),
							frameIter);
				break;

			case 0x3D:
				decodedData.setLinFrameType((byte) (SLAVE_RESPONSE_FRAME + WakeupConstant), frameIter);

				break;

			case 0x3E:
				decodedData.setLinFrameType(USER_DEFINED_EXTENSION, frameIter);
				break;

			case 0x3F:
				decodedData.setLinFrameType(RESERVED_FRAME, frameIter);
				break;

			default:
				decodedData.setLinFrameType((byte) (NORMAL_FRAME + WakeupConstant), frameIter);

			}
			// The checksum is checked only when data was decoded. A frame passes if either variant
			// matches: the sum over the data alone, or the sum that also includes the identifier.
			if (errorCheckDummy >= 0) {
				if ((decodedData.getErrorType(frameIter) != LIN_NODATA_ERROR)
						&& ((!calculateChecksum12(frameIter)) && (!calculateChecksum20(frameIter))))
					decodedData.setErrorType(LIN_CHECKSUM_ERROR, frameIter);
			}
		}
	}

	/**
	 * Find the identifier start bit position
	 */
	protected int findIDstartBit(int tStart, int tstop) {

		int state = 1, SOFBitFlag = 0, jValue = 0;
		boolean newBit = false;

		// States 1 and 2 wait for the recessive end of the break and then for the sync start bit.
		// State 3 counts the 8 sync data bits and the stop bit, and returns the position just
		// after the stop bit. If no sync byte is found, the scan ends at tstop - 1 and that
		// position is returned.
		for (jValue = tStart; jValue < tstop - 1; jValue++) {

			newBit = bitStream[jValue];

			switch (state) {

			case 1:
				if (newBit == RECESSIVE_BIT)
					state = 2;
				break;
			case 2:
				if (newBit == DOMINENT_BIT)
					state = 3;
				break;

			case 3:
				SOFBitFlag++;
				if (SOFBitFlag == 9)
					return (jValue + 1);
				break;

			default:
				;
			}
		}
		return (jValue);
	}

	/**
	 * decode ID field
	 */
	protected short findIDField(int tStart, int tend, int frameIter) {

		int index = 0;
		boolean position = false;
		short value = 0;

		// tStart is the identifier's start bit, so the value bits are at positions 1 to 8 and the
		// stop bit is at position 9. The stored ID is the full byte, parity bits included.
		tStart++;

		for (index = 0; index < 8; index++) {
			position = bitStream[index + tStart];
			if (position)
				value += Math.pow(2, index);
		}
		decodedData.setId(value, frameIter);
		if (bitStream[tStart + 8] == DOMINENT_BIT) {
			decodedData.setErrorType(LIN_STOPBIT_ERROR, frameIter);
			return -1;
		} else
			return value;
	}

	/**
	 * decode data field
	 */
	protected int decodeData(int tStart, int tEOF, int frameIter, int dlc,
			boolean bLastFrame) {

		// Pointers to Data field,error flags and States
		boolean value = bitStream[tStart];
		byte dataDecodeCount = 0;
		short newDataValue = 0;

		int interByteSpace = 0, dataPosition = 0;
		int AcceptableInterFrameSpace = 173;

		// eofIndices is preset to the first bit after the identifier, so a frame that returns
		// early with an error still has an end position.
		eofIndices[frameIter] = tStart;
		int interFrameSpaceLength=0;
		
		while(tStart<tEOF)
		{
			value = bitStream[tStart];
			
			if (value == DOMINENT_BIT) {
				break;
			}
			else
			{
				tStart++;
				interFrameSpaceLength++;
			}
		}
		
		// More than 173 recessive bits before the first data start bit count as a frame without a
		// response.
		if(interFrameSpaceLength>AcceptableInterFrameSpace)
		{
			decodedData.setErrorType(LIN_NODATA_ERROR, frameIter);
			return -1;
		}
		
		
		for (dataPosition = 0; dataPosition < 10; dataPosition++) {

			// for allowing interbyte space

			interByteSpace = 0;

			while (tStart < tEOF && (bitStream[tStart] != DOMINENT_BIT)) {
				tStart++;
				interByteSpace++;
			}

			// Reading stops when fewer than 11 bits remain before the window end, or when the gap
			// before a byte reaches 10 bits.
			if (tStart + 10 >= tEOF || interByteSpace >= 10)
				break;

			newDataValue = getValue(tStart, frameIter);

			// A byte with a stop-bit error is kept as 0 so that it still counts toward the byte
			// total.
			if (newDataValue < 0) {
				newDataValue = (byte) 0;
			}

			dataDecodeCount++;

			// The last byte read is taken as the checksum, so a ninth byte means 8 data bytes plus
			// checksum and ends the frame at once. With fewer bytes the checksum is also written
			// into the data slot after the last data byte.
			if (dataDecodeCount > 8) {
				dataDecodeCount--;

				decodedData.setDlc(dataDecodeCount, frameIter);
				decodedData.setCrc(newDataValue, frameIter);

				eofIndices[frameIter] = tStart + 10;

				return 0;
			}
			decodedData.setData(newDataValue, frameIter, dataPosition);

			tStart += 10;
		}

		// For example, 4 bytes read give a DLC of 3 and a checksum equal to the fourth byte.
		// Subtracting the gap from tStart places the frame end right after the checksum's stop
		// bit.
		if (dataDecodeCount > 0) {
			dataDecodeCount--;

			// The loop can only exit through the break above. On the last frame, a gap shorter
			// than 10 bits means the record ended inside the frame, so the frame is marked
			// incomplete.
			if (interByteSpace < 10 && bLastFrame) {
				decodedData.setErrorType(LIN_INCOMPLETEFRAME, frameIter);
				return -1;
			}

			decodedData.setDlc(dataDecodeCount, frameIter);
			decodedData.setCrc(newDataValue, frameIter);

			eofIndices[frameIter] = tStart - interByteSpace;

			return 0;
		}

		// No byte was read. If bits remained in the window, the frame is incomplete; otherwise it
		// has no data.
		if (tStart < tEOF)
			decodedData.setErrorType(LIN_INCOMPLETEFRAME, frameIter);
		else {
			decodedData.setErrorType(LIN_NODATA_ERROR, frameIter);
		}
		return -1;
	}

	/**
	 * Reads one byte LSB first after the start bit at tStart and checks the stop bit, like
	 * findIDField but without storing an ID.
	 */
	protected short getValue(int tStart, int frameIter) {

		int index = 0;
		boolean position = false;
		short value = 0;

		tStart++;

		for (index = 0; index < 8; index++) {
			position = bitStream[index + tStart];
			if (position)
				value += Math.pow(2, index);
		}

		if (bitStream[tStart + 8] == DOMINENT_BIT) {
			decodedData.setErrorType(LIN_STOPBIT_ERROR, frameIter);
			return -1;
		} else
			return value;
	}

	protected boolean calculateChecksum12(int frameIter) {

		int idx = 0, checkSumValue = 0;

		for (idx = 0; idx < decodedData.getDlc(frameIter); idx++) {
			checkSumValue += decodedData.getData(frameIter, idx);
		}
		// Folds the carries back into the sum and then inverts it. For example, bytes 0x10 and 0x20 sum to
		// 0x30, which gives 0xCF.
		if (checkSumValue > 0)
			checkSumValue = (checkSumValue - 1) % 255 + 1;
		checkSumValue = 0xFF - checkSumValue;

		if (checkSumValue != decodedData.getCrc(frameIter)) {
			return false;
		}
		return true;
	}

	protected boolean calculateChecksum20(int frameIter) {
		int idx = 0, checkSumValue = 0;
		checkSumValue += ((decodedData.getId(frameIter)));
		for (idx = 0; idx < decodedData.getDlc(frameIter); idx++) {
			checkSumValue += decodedData.getData(frameIter, idx);
		}
		// Example with a carry: id 0xF0 plus data 0x20 sums to 0x110 (272); (271 % 255) + 1 gives
		// 0x11, so the expected checksum is 0xEE. A zero sum stays 0 and gives 0xFF.
		if (checkSumValue > 0)
			checkSumValue = (checkSumValue - 1) % 255 + 1;
		checkSumValue = 0xFF - checkSumValue;

		if (checkSumValue != decodedData.getCrc(frameIter)) {
			return false;
		}
		return true;

	}

	/**
	 * P0 and P1 are recomputed from ID bits 0 to 5 and compared with bits 6 and 7. For 0x3C, P0 =
	 * 0^0^1^1 = 0 and P1 = !(0^1^1^1) = 0, which matches its two zero top bits.
	 */
	protected boolean calculateParity(boolean[] temp) {
		boolean P0 = false, P1 = false;

		P0 = (temp[0] ^ temp[1] ^ temp[2] ^ temp[4]);
		P1 = !(temp[1] ^ temp[3] ^ temp[4] ^ temp[5]);

		if (P0 != temp[6])
			return false;
		if (P1 != temp[7])
			return false;
		return true;
	}

	public void execute() throws VNMException {
		VNMApp vnmApp = VNMApp.getApplication();
		WfmController wfmController = vnmApp.getWfmController();

		int singleBusWaveEdgeCount = wfmController.getNumberOfEdges(busNum);
		double edgeTimeArray[] = wfmController.getEdges(busNum);
		boolean edgePolarity = false;
		wfmBitCount = 0;
		frameCount = 0;

		bitStreamConversion(0, edgeTimeArray, singleBusWaveEdgeCount, waveform
				.getLength(), edgePolarity, 1);

		// Initializing dataStrcut
		int numberofFrames = (int) Math.ceil(wfmBitCount / 32.0);

		// The frame capacity is reset with the same ceil(wfmBitCount / 32) bound that detectSOF
		// uses.
		decodedData.resetAll(numberofFrames);
		detectSOF();

		if (frameCount > 0) {
			decode();
			detectTimeStamp(0, singleBusWaveEdgeCount, waveform.getLength());
		} else {
			// Finding no frame start is reported as exception "402" before any decoding or
			// timestamping.
			throw new VNMException("402");
		}
		trigFrame = setTrigFrame();
		if (trigFrame < 0) {
			trigFrame = 0;
		}
	}

	private void detectTimeStamp(int edgeStartIndex, int singleBusWaveEdgeCount,
			int recLen) {
		VNMApp vnmApp = VNMApp.getApplication();
		WfmController wfmController = vnmApp.getWfmController();
		boolean firstEdgeType = wfmController.getFirstEdgeTypeBuffer(busNum)[0] == WfmController.RISE_SLOPE;
		double bitWidth = 1 / vnmApp.getCommonConfiguration().getBusDataRate(
				busNum);
		int eofindex = 0;
		StaticAllocatedShortWaveform wfm2 = waveform;
		vnmApp.getPreferencesConfiguration();
		double edgeTimeArray[] = wfmController.getEdges(busNum);

		double samplingIntrvl = wfm2.getHorizontalScale();
		int recordLength = recLen;
		// Edge positions are in samples, since the final edge is taken as recordLength - 1. Each
		// gap between edges is converted to whole bits; for example, 10 samples per bit and a
		// 34-sample gap give round(3.4) = 3 bits.
		double samplesPerBit = bitWidth / samplingIntrvl;
		boolean curEdgeType = firstEdgeType;
		double prevEdgeSample = edgeTimeArray[0];
		double curEdgeSample = edgeTimeArray[0];
		double curSample = 0;
		int bitCount = 0;
		int bitCountPrev = eofindex;
		double lastSampleRecord = recordLength - 1;
		int sofcnt = 0;

		for (int i = 1; i <= singleBusWaveEdgeCount; i++) {
			bitCount = eofindex;

			// A frame start is matched only when the running bit total lands exactly on its index.
			// The edge that ended at that total (i - 1) becomes the frame's timestamp.
			if (bitCount == sofIndices[sofcnt]) {
				decodedData.setTimeStamp(i - 1, sofcnt);
				sofcnt++;
				if (sofcnt == frameCount)
					return;
			}
			if (i == singleBusWaveEdgeCount)
				curEdgeSample = lastSampleRecord;
			else
				curEdgeSample = edgeTimeArray[i];

			curSample = (curEdgeSample - prevEdgeSample);
			bitCount = (int) Math.round(curSample / samplesPerBit);
			eofindex = bitCount + bitCountPrev;

			prevEdgeSample = curEdgeSample;
			bitCountPrev = eofindex;
			if (i != singleBusWaveEdgeCount)
				curEdgeType = !curEdgeType;
		}
	}

	public DecodingDataStructure getDecodedData() {
		return decodedData;
	}

	public int getFrameCount() {
		return frameCount;
	}

	private void jbInit() throws Exception {
	}

	public int[] getEofIndices() {
		return eofIndices;
	}

	public int[] getSofIndices() {
		return sofIndices;
	}

	public int setTrigFrame() {
		// reading trig position
		double trigRecordpt = Math.round(Math.abs((getWfm().getHorizontalOffset() / getWfm()
				.getHorizontalScale())));
		int trigflag = -1;
		int i;
		double cursValue;
		double minEdgeVal, maxEdgeVal;

		// The first pass looks for a frame whose span, from its start edge to its end edge as
		// given by findNearestEdge, contains the trigger point.
		for (i = 0; i < frameCount; i++) {
			minEdgeVal = findNearestEdge(0, sofIndices[i], true);
			maxEdgeVal = findNearestEdge((int) minEdgeVal, eofIndices[i]
					- sofIndices[i], false);
			minEdgeVal = findNearestEdge(0, sofIndices[i], true);
			if (trigRecordpt >= minEdgeVal && trigRecordpt <= maxEdgeVal) {
				trigflag = i;
				break;
			}
		}

		if (trigflag < 0) {
			// The second pass covers triggers in the gaps between frames, with i = -1 standing for
			// the gap before the first frame. The nearer frame wins: with edges at 1000 and 3000,
			// a trigger at 2200 is 60% of the way across, so the later frame is picked.
			for (i = -1; i < (frameCount - 1); i++) {

				if (i == -1) {
					minEdgeVal = 0;
					maxEdgeVal = findNearestEdge(0, sofIndices[i + 1], false);
				} else {
					minEdgeVal = findNearestEdge(0, sofIndices[i], false);
					maxEdgeVal = findNearestEdge(0, sofIndices[i + 1], false);
				}

				if (trigRecordpt >= minEdgeVal && trigRecordpt <= maxEdgeVal) {
					cursValue = Math.abs(((trigRecordpt - minEdgeVal) / (maxEdgeVal - minEdgeVal))
							* 100);

					if (cursValue > 50)
						trigflag = i + 1;
					else
						trigflag = i;

					break;
				}

			}
		}

		if (trigflag < 0)
			trigflag = 0;
		return trigflag;
	}

	public int findMatchingFrame(double bitPosition, String busNumber) {

		VNMApp vnmApp = VNMApp.getApplication();
		WfmController wfmController = vnmApp.getWfmController();
		double[] edges = wfmController.getEdges(busNumber);

		// returns bit value
		bitPosition = edges[(int) bitPosition];
		// Find the frame containing the exact column
		int frameIndex;
		frameIndex = searchFrame(bitPosition);

		return frameIndex;
	}

	protected int searchFrame(double bitPosition) {

		VNMApp vnmApp = VNMApp.getApplication();
		WfmController wfmController = vnmApp.getWfmController();
		double[] edges = wfmController.getEdges(busNum);

		int frameNumber = -1;
		double eofTemp = 0;
		double eofVal = 0, sofVal = 0;
		// Each frame spans from its timestamp edge to the end edge found from its length in bits.
		// A position past the end of the last frame matches that frame. A position in the gap
		// before a frame returns the frame before it, which gives -1 before the first frame; -1 is
		// also returned when nothing matches.
		for (int iter = 0; iter < frameCount; iter++) {
			eofVal = findNearestEdge(decodedData.getTimeStamp(iter), eofIndices[iter]
					- sofIndices[iter], false);

			sofVal = edges[decodedData.getTimeStamp(iter)];
			if ((bitPosition >= sofVal && bitPosition <= eofVal)
					|| (iter == frameCount - 1 && bitPosition >= eofVal)) {
				frameNumber = iter;
				break;
			} else if (bitPosition >= eofTemp && bitPosition <= sofVal) {
				frameNumber = iter - 1;
				break;
			}

			eofTemp = eofVal;
		}
		return frameNumber;

	}

}
