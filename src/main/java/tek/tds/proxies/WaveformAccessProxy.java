package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.api.gpib.GpibTimeoutException;
import tek.api.tds.waveform.DoubleWaveform;
import tek.api.tds.waveform.FloatWaveform;
import tek.api.tds.waveform.IntWaveform;
import tek.api.tds.waveform.ShortWaveform;
import tek.api.tds.waveform.Waveform;
import tek.api.tds.waveform.WaveformExportException;
import tek.api.tds.waveform.WaveformExporter;
import tek.api.tds.waveform.WaveformImportException;
import tek.api.tds.waveform.WaveformImporter;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.HorizontalSystemInterface;
import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.SourceInvalidException;
import tek.apps.dso.proxies.VerticalSystemInterface;
import tek.apps.dso.proxies.WaveformAccessInterface;
import tek.apps.dso.proxies.WfmpreSystemInterface;

public class WaveformAccessProxy extends AbstractGpibProxy implements WaveformAccessInterface {
	private final int BYTE = 0;
	private final int SHORT = 1;
	private final int INT = 2;
	private final int FLOAT = 3;
	private final int DOUBLE = 4;
	private VerticalSystemInterface verticalSystemProxy;

	public WaveformAccessProxy(GpibDevice aDevice) {
		super();
		setDevice(aDevice);
	}
	/**
	 * Debug variant of the waveform export. It writes the specified waveform
	 * to a TDS scope across the Gpib bus and prints the scope's data state
	 * before and after the transfer.
	 *
	 * @param anExporter WaveformExporter
	 */
	public void debugExportWaveformFor(WaveformExporter anExporter) throws WaveformExportException {
		String sourceName = anExporter.getDestinationName();
		Waveform theWaveform = anExporter.getWaveform();
		int waveformDataType = theWaveform.getDataType();
		String targetReply = "";
		String sourceReply = "";
		String wfmpreReply = "";
		String curveReply = "";
		String firstCommand = "";
		String secondCommand = "";
		synchronized (getDevice()) {
		getDevice().lock();
		int curSize;
		// This method synchronizes before calling lock(), as the other methods do, and
		// holds the device lock through all three blocks and the prints.
		synchronized (getDevice()) {
			// find out how big this waveform is already...
			String respStr = "";

			// The reply is parsed directly, so a tagged reply would throw; the "before" snapshot
			// is taken only when the waveform already holds data.
			respStr = getDevice().getReplyForQuery("ALLOCATE:WAVEFORM:" + sourceName + "?");
			curSize = Integer.parseInt(respStr);
			if (curSize > 0) {
				// send a query to help in debugging this code...
				firstCommand = "DATA:SOURCE " + sourceName + ";ENCDG ASCII" + ";WIDTH 2" + ";START 1;STOP 55";

				getDevice().send(firstCommand);
				getDevice().send("DATA:SOURCE?");
				sourceReply = getDevice().receive();
				getDevice().send("WFMPRE?");
				wfmpreReply = getDevice().receive();
				getDevice().send("CURVE?");
				curveReply = getDevice().receive();
			}
		}

		System.out.println("\n" + "exportWavformFor(" + sourceName + ")" + "\n>Going In<" + "\n  Current size "
				+ curSize + "\n  TARGET? " + targetReply + "\n  SOURCE? " + sourceReply + "\n  WFMPRE? " + wfmpreReply
				+ "\n  CURVE?  " + curveReply);
		synchronized (getDevice()) {
			// set up the DATA:TARGET with the specified data's encoding
			secondCommand = "DATA:TARGET " + sourceName + ";ENCDG RIBINARY" + ";WIDTH 2"
					+ ";START 1" + ";STOP " + theWaveform.getLength();
			getDevice().send(secondCommand);
			getDevice().send("DATA:TARGET?");
			targetReply = getDevice().receive();
			// send the WFMPRE command setting the scaling and offset infor for this data
			firstCommand = "WFMPRE:PT_OFF " + (int) (-theWaveform.getHorizontalOffset() / theWaveform.getHorizontalScale()) + ";XINCR "
					+ theWaveform.getHorizontalScale()
					+ ";XUNIT \"" + theWaveform.getHorizontalUnits() + "\"" + ";YMULT " + theWaveform.getVerticalScale() + ";YOFF "
					+ theWaveform.getVerticalOffset() / theWaveform.getVerticalScale() + ";YUNIT \"" + theWaveform.getVerticalUnits()
					+ "\"" + ";YZERO 0" + ";PT_FMT " + theWaveform.getPointFormat();

			getDevice().send(firstCommand);
			// EOT is off while the CURVE header goes out so the scope keeps reading the binary
			// block that follows; it is turned back on before the data so the last data byte ends
			// the message.
			getDevice().setEotMode(0);

			// **START Transfer data**
			int hedLen = Integer.toString(theWaveform.getLength() * 2).length();//need times 2 for 16 bit data when widith is 2
			int pointCount = theWaveform.getLength();

			// The binary block header is "#", then the digit count of the byte count, then the
			// byte count; each point is 2 bytes. Example: 500 points gives 1000 bytes, so the
			// header is "#41000".
			secondCommand = "CURVE #" + hedLen + "" + (2 * pointCount);//must be 2 times byte count because width is set to 2
			getDevice().send(secondCommand);
			getDevice().setEotMode(1);
			switch (waveformDataType) {
				case SHORT :
					getDevice().getGpibBus().writeDataShorts(((ShortWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
				case INT :
					getDevice().getGpibBus().writeDataShorts(((IntWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
				case FLOAT :
					getDevice().getGpibBus().writeDataShorts(((FloatWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
				case DOUBLE :
					getDevice().getGpibBus().writeDataShorts(((DoubleWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
			}
			// **END Transfer Data**
		}

		synchronized (getDevice()) {
			// send a query to help in debugging this code...
			firstCommand = "DATA:SOURCE " + sourceName + ";ENCDG ASCII" + ";WIDTH 2" + ";START 1;STOP 55";
			getDevice().send(firstCommand);
			getDevice().send("DATA:SOURCE?");
			sourceReply = getDevice().receive();
			getDevice().send("WFMPRE?");
			wfmpreReply = getDevice().receive();
			getDevice().send("CURVE?");
			curveReply = getDevice().receive();
		}

		System.out.println(">Comming Out<" + "\n  TARGET? " + targetReply + "\n  SOURCE? " + sourceReply + "\n  WFMPRE? " + wfmpreReply + "\n  CURVE?  "
				+ curveReply);
		getDevice().unlock();
		}
	}
	/**
	 * This method will transfer the complete specified waveform to a TDS scope
	 * across the Gpib bus.
	 *
	 * @param anExporter WaveformExporter
	 */
	public void exportWaveformFor(WaveformExporter anExporter) throws WaveformExportException {
		exportWaveformFor(anExporter, 1, anExporter.getWaveform().getLength());
	}
	/**
	 * This method will transfer a portion of the specified waveform to a TDS 
	 * scope across the Gpib bus. The destination is reallocated if its size
	 * differs from the export length.
	 * @param anExporter WaveformExporter
	 * @param startIndex the starting point in the destination waveform.
	 * @param exportLength the size of the destination waveform.
	 */
	public void exportWaveformFor(WaveformExporter anExporter, int startIndex, int exportLength) throws WaveformExportException {
		GpibDevice gpibDevice = getDevice();
		VerticalSystemInterface verticalSystemProxy = getVerticalSystemProxy();
		String respStr;
		String sendStr;
		int curSize;
		double xzero;
		int ptOff;
		int hedLen;

		String sourceName = anExporter.getDestinationName();
		Waveform theWaveform = anExporter.getWaveform();
		int waveformDataType = theWaveform.getDataType();

		synchronized (gpibDevice) {
			gpibDevice.lock();
			try {
			respStr = gpibDevice.getReplyForQuery("ALLOCATE:WAVEFORM:" + sourceName + "?");
			//get rid of tag in reponse, only interested in number
			curSize = Integer.parseInt(respStr.substring(respStr.indexOf(' ') + 1));
			// The destination is deleted and rebuilt only when its allocated size differs from
			// exportLength, so the later write fits the record length.
			if (curSize != exportLength) {
				String refPosition = "";
				boolean refOn = false;
				// The display state and position of the destination are saved before
				// DELETE:WAVEFORM, which clears them, and are restored after reallocation.
				respStr = verticalSystemProxy.getSelectedStateForWaveform(sourceName);
				if (respStr.equals("1") || respStr.equals("ON")) {
					refOn = true;
					refPosition = sourceName + ":POSITION " + gpibDevice.getReplyForQuery(sourceName + ":POSITION?");
				}
				gpibDevice.send("DELETE:WAVEFORM " + sourceName);
				gpibDevice.send("DATA:DESTINATION " + sourceName + ";START 1");
				//This is the WFMINPRE for allocation
				ptOff = 0;
				xzero = theWaveform.getHorizontalOffset() + ptOff * theWaveform.getHorizontalScale();
				sendStr = "WFMINPRE:PT_OFF " + ptOff + ";XZERO " + xzero + ";PT_FMT " + theWaveform.getPointFormat() + ";ENCDG BIN"
						+ ";BN_FMT RI" + ";BYT_OR MSB" + ";NR_PT " + exportLength + ";BYT_NR 2";
				gpibDevice.send(sendStr);
				gpibDevice.setEotMode(0);

				// "#12" declares a 2-byte block, which is one 16-bit point; sending it with NR_PT
				// set to exportLength makes the scope allocate the destination at that size.
				gpibDevice.send("CURVE #12");// ALLOCATE!!
				gpibDevice.setEotMode(1);

				// This is the single 2-byte point announced by "#12", sent MSB first to match
				// BYT_OR MSB.
				byte barray[] = new byte[2];
				barray[0] = -128;
				barray[1] = 0;
				gpibDevice.writeBytes(barray, 2);

				if (refOn) {
					gpibDevice.send(refPosition);
					gpibDevice.send("SELECT:" + sourceName + " ON");
				}
			}

			//and now we set start and stop for setting data back to waveform...
			sendStr = "DATA:DESTINATION " + sourceName + ";START " + startIndex + ";STOP "
					+ Math.min(startIndex + theWaveform.getLength() - 1, exportLength);
			gpibDevice.send(sendStr); //set desitation to input wfm length

			sendStr = "WFMINPRE:";
			// A failure to turn on the destination is ignored, and the transfer goes ahead anyway.
			try {
				turnOnSource(sourceName);
			} catch (SourceInvalidException see) {
			}
			ptOff = 0;
			xzero = theWaveform.getHorizontalOffset() + ptOff * theWaveform.getHorizontalScale();
			sendStr =
					sendStr
							+ "PT_OFF "
							+ ptOff
							+ ";XZERO "
							+ xzero
							+ ";XINCR "
							+ theWaveform.getHorizontalScale()
							+ ";XUNIT \""
							+ theWaveform.getHorizontalUnits()
							+ "\""
							+ ";YMULT "
							+ theWaveform.getVerticalScale()
							+ ";YZERO "
							+ (-theWaveform.getVerticalOffset())
							+ ";YOFF 0"
							+ ";YUNIT \""
							+ theWaveform.getVerticalUnits()
							+ "\""
							+ ";PT_FMT "
							+ theWaveform.getPointFormat()
							+ ";ENCDG BIN"
							+ ";BN_FMT RI"
							+ ";BYT_OR MSB"
							+ ";NR_PT "
							+ theWaveform.getLength()
							+ ";BYT_NR 2";

			gpibDevice.send(sendStr); //This is the WFMINPRE!
			// EOT is held off across the CURVE header so the binary data that follows is read as
			// part of the same command.
			gpibDevice.setEotMode(0);

			// **START Transfer data**
			hedLen = Integer.toString(theWaveform.getLength() * 2).length(); //need times 2 for 16 bit data when widith is 2
			int pointCount = theWaveform.getLength();
			// Width is 2 bytes, so the byte count is twice the point count; NR_PT in the WFMINPRE
			// above must agree with pointCount.
			sendStr = "CURVE #" + hedLen + "" + (2 * pointCount);//must be 2 times byte count because width is set to 2
			gpibDevice.send(sendStr);
			gpibDevice.setEotMode(1);
			// Every data type is sent as 16-bit shorts, matching BYT_NR 2; a type that matches no
			// case sends no data after the header.
			switch (waveformDataType) {
				case SHORT :
					gpibDevice.getGpibBus().writeDataShorts(((ShortWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
				case INT :
					gpibDevice.getGpibBus().writeDataShorts(((IntWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
				case FLOAT :
					gpibDevice.getGpibBus().writeDataShorts(((FloatWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
				case DOUBLE :
					gpibDevice.getGpibBus().writeDataShorts(((DoubleWaveform) theWaveform).getData(), theWaveform.getLength());
					break;
			}
			} finally {
				// The device is unlocked here, at the end of the transfer, on every path.
				gpibDevice.unlock();
			}
			// **END Transfer Data**
		}
	}
	/**
	 * Get the proxy for the VerticalSystemInterface proxy if one hasn't been
	 * set, then request one from the ScopeProxyRegistry.
	 * @return VerticalSystemInterface
	 */
	public VerticalSystemInterface getVerticalSystemProxy() {
		if (verticalSystemProxy == null) {
			verticalSystemProxy = ScopeProxyRegistry.getRegistry().getVerticalSystemProxy();
		}
		return verticalSystemProxy;
	}
	/**
	 * Transfer a full waveform from the oscilloscope into the specified importer.
	 * @param anImporter tek.api.tds.waveform.WaveformImporter
	 */
	public void importWaveformFor(WaveformImporter anImporter) throws WaveformImportException {
		try {
			// 32000000 is used as the point limit, so only the start and stop percentages bound
			// the read.
			importWaveformFor(anImporter, 32000000);
		} catch (WaveformImportException we) {
			throw we;
		}

	}
	/** 
	 * Transfer a waveform from the oscilloscope into the specified importer,
	 * limited to at most maxPoints points.
	 *
	 * @param anImporter WaveformImporter
	 * @param maxPoints int
	 */
	public void importWaveformFor(WaveformImporter anImporter, int maxPoints) throws WaveformImportException {
		WfmpreSystemInterface wfmMgr = ScopeProxyRegistry.getRegistry().getWfmpreSystemProxy();
		boolean importError = false;
		byte temp[] = new byte[128];
		String resp = "";
		//Set priority very high...
		int oldPriority = Thread.NORM_PRIORITY; //set in try catch
		int startLoc;
		int stopLoc;
		double offset;
		double scale;
		String encdg;
		boolean isFloatingPointSrc;

		String sourceName = anImporter.getSourceName();
		Waveform theWaveform = anImporter.getWaveform();
		int waveformDataType = theWaveform.getDataType();

		// The priority is raised so the thread keeps up with the data stream; the device lock is
		// held from here until the end of the method.
		synchronized (getDevice()) {
			getDevice().lock();
			try {
				oldPriority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			} catch (Exception e) {
				System.err.println("Could not change priority \n");
			}
			try {
				if (isSourceOn(sourceName) == false) {
					throw new WaveformImportException();
				}
				wfmMgr.setSource(sourceName);
				// set data start and stop to the widest range to read the full record length
				wfmMgr.setDataStart(1);
				wfmMgr.setDataStop(32000000);
				int wfmLength = wfmMgr.getNr_pt(sourceName);
				// Example: 10000 points with stop 50% gives stopLoc 5000; start 0% gives startLoc
				// 1, for 5000 points.
				stopLoc = (int) Math.round(wfmLength * anImporter.getStopPercent() / 100.0);
				if (maxPoints < stopLoc) {
					stopLoc = maxPoints;
				}

				startLoc = (int) Math.round(wfmLength * anImporter.getStartPercent() / 100.0) + 1;
				wfmMgr.setDataStart(startLoc);
				wfmMgr.setDataStop(stopLoc);
				// The waveform is resized to the points the scope will send, because the read
				// loops below use its length.
				if (theWaveform.getLength() != (stopLoc - startLoc + 1)) {
					theWaveform.setLength(stopLoc - startLoc + 1);
				}

				offset = 0.0;
				scale = 0.0;
				encdg = wfmMgr.getBn_Fmt();
				// Floating-point sources cannot be read as 16-bit integers, so they are read as
				// 4-byte values and scaled from measured max and min.
				isFloatingPointSrc = encdg.indexOf("FP") >= 0;
				if (isFloatingPointSrc == true) {
					// byte count does not need to be times 2 for 16 bit
					//data when widith is 4
					int hedLen = Integer.toString(theWaveform.getLength() * 4).length() + 2;
					MeasurementSystemInterface aMeasProxy =
							ScopeProxyRegistry.getRegistry().getMeasurementSystemProxy();
					aMeasProxy.setImmediateSource1(sourceName);
					aMeasProxy.setImmediateType("MAXIMUM");
					double high = aMeasProxy.getImmediateValue();
					aMeasProxy.setImmediateType("MINIMUM");
					double low = aMeasProxy.getImmediateValue();
					// The measured span divided by 38400 gives the scale; readDataDoubles is given
					// its reciprocal, and the offset centres the data on the midpoint of max and
					// min. If max equals min, scale is 0 and 1.0 / scale is infinite.
					scale = (high - low) / 38400;
					offset = -(high + low) / 2.0;

					wfmMgr.setWidth(4);
					// The source is checked again right before CURVE?, since the measurement
					// queries run between the first check and the read.
					if (isSourceOn(sourceName) == false) {
						throw new WaveformImportException();
					}
					getDevice().send("CURVE?");
					getDevice().receiveSetup();

					// The block header is read and discarded so the next read starts at the first
					// data byte.
					getDevice().getGpibBus().readDataBytes(temp, hedLen);
					switch (waveformDataType) {
						case SHORT :
							getDevice().getGpibBus().readDataDoubles(
									((ShortWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case INT :
							getDevice().getGpibBus().readDataDoubles(
									((IntWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case FLOAT :
							getDevice().getGpibBus().readDataDoubles(
									((FloatWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case DOUBLE :
							getDevice().getGpibBus().readDataDoubles(
									((DoubleWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
					}
				} else {
					int hedLen = Integer.toString(theWaveform.getLength() * 2).length() + 2;
					wfmMgr.setEncdg("RIBIN");
					wfmMgr.setWidth(2); //need times 2 for 16 bit
					if (isSourceOn(sourceName) == false) {
						throw new WaveformImportException();
					};
					getDevice().send("CURVE?");
					getDevice().receiveSetup();
					getDevice().getGpibBus().readDataBytes(temp, hedLen);
					switch (waveformDataType) {
						case SHORT :
							getDevice().getGpibBus().readDataShorts(
									((ShortWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case INT :
							getDevice().getGpibBus().readDataShorts(
									((IntWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case FLOAT :
							getDevice().getGpibBus().readDataShorts(
									((FloatWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case DOUBLE :
							getDevice().getGpibBus().readDataShorts(
									((DoubleWaveform) theWaveform).getData(), theWaveform.getLength());
							break;
					}
				}
				// This drains up to 128 trailing bytes, such as the terminator, so they are not
				// taken as the reply to the next query.
				getDevice().getGpibBus().readDataBytes(temp, 128);
				if (isFloatingPointSrc == true) {
					theWaveform.setVerticalScale(scale);
					theWaveform.setVerticalOffset(offset);
				} else {
					theWaveform.setVerticalScale(wfmMgr.getYmult());
					// This turns the scope's YOFF, in digitizer levels, into a vertical offset in
					// units. Example: YOFF 10, YMULT 0.02, YZERO 0 gives 0.2.
					theWaveform.setVerticalOffset((wfmMgr.getYoff() * theWaveform.getVerticalScale()) - wfmMgr.getYzero());
				}
				theWaveform.setVerticalUnits(wfmMgr.getYunit());
				theWaveform.setHorizontalScale(wfmMgr.getXincr());
				// The horizontal offset is the time of the first point: XZERO minus PT_OFF sample
				// intervals.
				theWaveform.setHorizontalOffset((-wfmMgr.getPt_off() * theWaveform.getHorizontalScale()) + wfmMgr.getXzero());
				theWaveform.setHorizontalUnits(wfmMgr.getXunit());
				theWaveform.setPointFormat(wfmMgr.getPt_fmt());
			} catch (GpibTimeoutException gs) {
				System.err.println("GpibTimeoutException occurred... no wfm transfered");
				importError = true;
			} finally {
				// Thread priority is restored on every path before the lock is released
				// or the exception is thrown.
				try {
					Thread.currentThread().setPriority(oldPriority);
				} catch (Exception e) {
					System.out.println("Could not return normal priority \n");
				}
				// The lock is released before the exception so the device is not left locked.
				getDevice().unlock();
			}
			if (importError) {
				throw new WaveformImportException();
			}
		}
	}
	/** 
	 * Transfer a single FastFrame frame of a waveform from the oscilloscope
	 * into the specified importer.
	 *
	 */
	public void importWaveformFrameFor(WaveformImporter anImporter, int frameIndex, int maxPoints) throws WaveformImportException {
		WfmpreSystemInterface wfmMgr = ScopeProxyRegistry.getRegistry().getWfmpreSystemProxy();
		HorizontalSystemInterface horizMgr = ScopeProxyRegistry.getRegistry().getHorizontalSystemProxy();
		boolean importError = false;
		boolean deviceLocked = false;
		byte temp[] = new byte[128];
		String resp = "";
		//Set priority very high...
		int oldPriority = Thread.NORM_PRIORITY; //set in try catch
		int startLoc;
		int stopLoc;
		double offset;
		double scale;
		String encdg;
		boolean isFloatingPointSrc;
		String errMsg = "";

		String sourceName = anImporter.getSourceName();
		Waveform theWaveform = anImporter.getWaveform();
		int waveformDataType = theWaveform.getDataType();

		// Unlike the full import, the lock is taken only right before CURVE?, so the setup queries
		// before it run unlocked.
		synchronized (getDevice()) {
			try {
				oldPriority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			} catch (Exception e) {
				System.err.println("Could not change priority \n");
			}
			try {
				//Check whether Fastframe State is on and  FrameCount is >= frameIndex
				String fastframeState = horizMgr.getFastframeState();
				// The frame must exist and FastFrame must report state "1", or no import is tried.
				if (!fastframeState.equals("1") || (horizMgr.getFastframeCount() < frameIndex)) {
					throw new WaveformImportException();
				}

				//Return immediately if the Source is not ON
				if (isSourceOn(sourceName) == false) {
					throw new WaveformImportException();
				}

				wfmMgr.setSource(sourceName);
				horizMgr.setFastframeSelected(sourceName, frameIndex);
				// The percentages apply to the length of one frame, not the whole record.
				int wfmLength = horizMgr.getFastframeLength();
				stopLoc = (int) Math.round(wfmLength * anImporter.getStopPercent() / 100.0);
				if (maxPoints < stopLoc) {
					stopLoc = maxPoints;
				}

				startLoc = (int) Math.round(wfmLength * anImporter.getStartPercent() / 100.0) + 1;
				wfmMgr.setDataStart(startLoc);
				wfmMgr.setDataStop(stopLoc);
				// Start and stop frame are both frameIndex, so exactly one frame is returned.
				wfmMgr.setDataframeStart(frameIndex);
				wfmMgr.setDataframeStop(frameIndex);
				if (theWaveform.getLength() != (stopLoc - startLoc + 1)) {
					theWaveform.setLength(stopLoc - startLoc + 1);
				}

				offset = 0.0;
				scale = 0.0;
				encdg = wfmMgr.getBn_Fmt();
				isFloatingPointSrc = encdg.indexOf("FP") >= 0;
				if (isFloatingPointSrc == true) {
					// byte count does not need to be times 2 for 16 bit
					//data when widith is 4
					int hedLen = Integer.toString(theWaveform.getLength() * 4).length() + 2;
					MeasurementSystemInterface aMeasProxy =
							ScopeProxyRegistry.getRegistry().getMeasurementSystemProxy();
					aMeasProxy.setImmediateSource1(sourceName);
					aMeasProxy.setImmediateType("MAXIMUM");
					double high = aMeasProxy.getImmediateValue();
					aMeasProxy.setImmediateType("MINIMUM");
					double low = aMeasProxy.getImmediateValue();
					scale = (high - low) / 38400;
					offset = -(high + low) / 2.0;

					wfmMgr.setWidth(4);

					if (isSourceOn(sourceName) == false) {
						throw new WaveformImportException();
					}
					getDevice().lock();
					deviceLocked = true;
					getDevice().sendNoLock("CURVE?");
					getDevice().receiveSetupNoLock();
					getDevice().getGpibBus().readDataBytes(temp, hedLen);
					switch (waveformDataType) {
						case SHORT :
							getDevice().getGpibBus().readDataDoubles(
									((ShortWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case INT :
							getDevice().getGpibBus().readDataDoubles(
									((IntWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case FLOAT :
							getDevice().getGpibBus().readDataDoubles(
									((FloatWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case DOUBLE :
							getDevice().getGpibBus().readDataDoubles(
									((DoubleWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
					}
				} else {
					int hedLen = Integer.toString(theWaveform.getLength() * 2).length() + 2;
					wfmMgr.setEncdg("RIBIN");
					wfmMgr.setWidth(2); //need times 2 for 16 bit
					if (isSourceOn(sourceName) == false) {
						throw new WaveformImportException();
					};
					getDevice().lock();
					deviceLocked = true;
					getDevice().sendNoLock("CURVE?");
					getDevice().receiveSetupNoLock();
					getDevice().getGpibBus().readDataBytes(temp, hedLen);
					switch (waveformDataType) {
						case SHORT :
							getDevice().getGpibBus().readDataShorts(
									((ShortWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case INT :
							getDevice().getGpibBus().readDataShorts(
									((IntWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case FLOAT :
							getDevice().getGpibBus().readDataShorts(
									((FloatWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case DOUBLE :
							getDevice().getGpibBus().readDataShorts(
									((DoubleWaveform) theWaveform).getData(), theWaveform.getLength());
							break;
					}
				}
				getDevice().getGpibBus().readDataBytes(temp, 128);
				// The lock is released as soon as the transfer ends; the finishing code below
				// unlocks only if the lock is still held.
				getDevice().unlock();
				deviceLocked = false;
				if (isFloatingPointSrc == true) {
					theWaveform.setVerticalScale(scale);
					theWaveform.setVerticalOffset(offset);
				} else {
					theWaveform.setVerticalScale(wfmMgr.getYmult());
					theWaveform.setVerticalOffset((wfmMgr.getYoff() * theWaveform.getVerticalScale()) - wfmMgr.getYzero());
				}
				theWaveform.setVerticalUnits(wfmMgr.getYunit());
				theWaveform.setHorizontalScale(wfmMgr.getXincr());
				theWaveform.setHorizontalOffset((-wfmMgr.getPt_off() * theWaveform.getHorizontalScale()) + wfmMgr.getXzero());
				theWaveform.setHorizontalUnits(wfmMgr.getXunit());
				theWaveform.setPointFormat(wfmMgr.getPt_fmt());
			} catch (GpibTimeoutException gs) {
				System.err.println("GpibTimeoutException occurred... no wfm transfered");
				importError = true;
			} catch (Exception exc) {
				System.err.println(getClass().getName() + ".importWaveformFor: " + exc.getMessage());
				importError = true;
				errMsg = exc.getMessage();
			}
			try {
				Thread.currentThread().setPriority(oldPriority);
			} catch (Exception e) {
				System.out.println("Could not return normal priority \n");
			}
			if (importError) {
				if (deviceLocked) {
					getDevice().unlock();
				}
				throw new WaveformImportException(errMsg);
			}
			if (deviceLocked) {
				getDevice().unlock();
			}
		}
	}
	/** 
	 * Transfer a range of FastFrame frames of a waveform from the oscilloscope
	 * into the specified importer.
	 *
	 */
	public void importWaveformFrameFor(WaveformImporter anImporter, int startFrame, int stopFrame, int maxPoints)
			throws WaveformImportException {
		HorizontalSystemInterface horizMgr = ScopeProxyRegistry.getRegistry().getHorizontalSystemProxy();
		WfmpreSystemInterface wfmMgr = ScopeProxyRegistry.getRegistry().getWfmpreSystemProxy();
		boolean importError = false;
		boolean deviceLocked = false;
		byte temp[] = new byte[128];
		String resp = "";
		//Set priority very high...
		int oldPriority = Thread.NORM_PRIORITY; //set in try catch
		int startLoc;
		int stopLoc;
		double offset;
		double scale;
		String encdg;
		boolean isFloatingPointSrc;
		String errMsg = "";

		String sourceName = anImporter.getSourceName();
		Waveform theWaveform = anImporter.getWaveform();
		int waveformDataType = theWaveform.getDataType();

		synchronized (getDevice()) {
			try {
				oldPriority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			} catch (Exception e) {
				System.err.println("Could not change priority \n");
			}
			try {
				//Check whether Fastframe State is on and  FrameCount is >= stopFrame
				String fastframeState = horizMgr.getFastframeState();
				// Only stopFrame is checked against the frame count; startFrame is not checked.
				if (!fastframeState.equals("1") || (horizMgr.getFastframeCount() < stopFrame)) {
					throw new WaveformImportException();
				}

				//Return immediately if the Source is not ON
				if (isSourceOn(sourceName) == false) {
					throw new WaveformImportException();
				}

				wfmMgr.setSource(sourceName);
				horizMgr.setFastframeSelected(sourceName, startFrame);
				// set data start and stop to the widest range to read the full record length
				wfmMgr.setDataStart(1);
				wfmMgr.setDataStop(32000000);
				int wfmLength = wfmMgr.getNr_pt(sourceName);
				// stopLoc is scaled by stopFrame so the point range covers all the frames up to
				// stopFrame.
				stopLoc = (int) Math.round(wfmLength * stopFrame * anImporter.getStopPercent() / 100.0);
				if (maxPoints < stopLoc) {
					stopLoc = maxPoints;
				}

				startLoc = (int) Math.round(wfmLength * anImporter.getStartPercent() / 100.0) + 1;
				wfmMgr.setDataStart(startLoc);
				wfmMgr.setDataStop(stopLoc);
				wfmMgr.setDataframeStart(startFrame);
				wfmMgr.setDataframeStop(stopFrame);
				if (theWaveform.getLength() != (stopLoc - startLoc + 1)) {
					theWaveform.setLength(stopLoc - startLoc + 1);
				}

				offset = 0.0;
				scale = 0.0;
				encdg = wfmMgr.getBn_Fmt();
				isFloatingPointSrc = encdg.indexOf("FP") >= 0;
				if (isFloatingPointSrc == true) {
					// byte count does not need to be times 2 for 16 bit
					//data when widith is 4
					int hedLen = Integer.toString(theWaveform.getLength() * 4).length() + 2;
					MeasurementSystemInterface aMeasProxy =
							ScopeProxyRegistry.getRegistry().getMeasurementSystemProxy();
					aMeasProxy.setImmediateSource1(sourceName);
					aMeasProxy.setImmediateType("MAXIMUM");
					double high = aMeasProxy.getImmediateValue();
					aMeasProxy.setImmediateType("MINIMUM");
					double low = aMeasProxy.getImmediateValue();
					scale = (high - low) / 38400;
					offset = -(high + low) / 2.0;

					wfmMgr.setWidth(4);

					if (isSourceOn(sourceName) == false) {
						throw new WaveformImportException();
					}
					getDevice().lock();
					deviceLocked = true;
					getDevice().sendNoLock("CURVE?");
					getDevice().receiveSetupNoLock();
					getDevice().getGpibBus().readDataBytes(temp, hedLen);
					switch (waveformDataType) {
						case SHORT :
							getDevice().getGpibBus().readDataDoubles(
									((ShortWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case INT :
							getDevice().getGpibBus().readDataDoubles(
									((IntWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case FLOAT :
							getDevice().getGpibBus().readDataDoubles(
									((FloatWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
						case DOUBLE :
							getDevice().getGpibBus().readDataDoubles(
									((DoubleWaveform) theWaveform).getData(),
									theWaveform.getLength(),
									1.0 / scale,
									offset);
							break;
					}
				} else {
					int hedLen = Integer.toString(theWaveform.getLength() * 2).length() + 2;
					wfmMgr.setEncdg("RIBIN");
					wfmMgr.setWidth(2); //need times 2 for 16 bit
					if (isSourceOn(sourceName) == false) {
						throw new WaveformImportException();
					};
					getDevice().lock();
					deviceLocked = true;
					getDevice().sendNoLock("CURVE?");
					getDevice().receiveSetupNoLock();
					getDevice().getGpibBus().readDataBytes(temp, hedLen);
					switch (waveformDataType) {
						case SHORT :
							getDevice().getGpibBus().readDataShorts(
									((ShortWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case INT :
							getDevice().getGpibBus().readDataShorts(
									((IntWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case FLOAT :
							getDevice().getGpibBus().readDataShorts(
									((FloatWaveform) theWaveform).getData(),
									theWaveform.getLength());
							break;
						case DOUBLE :
							getDevice().getGpibBus().readDataShorts(
									((DoubleWaveform) theWaveform).getData(), theWaveform.getLength());
							break;
					}
				}
				getDevice().getGpibBus().readDataBytes(temp, 128);
				getDevice().unlock();
				deviceLocked = false;
				if (isFloatingPointSrc == true) {
					theWaveform.setVerticalScale(scale);
					theWaveform.setVerticalOffset(offset);
				} else {
					theWaveform.setVerticalScale(wfmMgr.getYmult());
					theWaveform.setVerticalOffset((wfmMgr.getYoff() * theWaveform.getVerticalScale()) - wfmMgr.getYzero());
				}
				theWaveform.setVerticalUnits(wfmMgr.getYunit());
				theWaveform.setHorizontalScale(wfmMgr.getXincr());
				theWaveform.setHorizontalOffset((-wfmMgr.getPt_off() * theWaveform.getHorizontalScale()) + wfmMgr.getXzero());
				theWaveform.setHorizontalUnits(wfmMgr.getXunit());
				theWaveform.setPointFormat(wfmMgr.getPt_fmt());
			} catch (GpibTimeoutException gs) {
				System.err.println("GpibTimeoutException occurred... no wfm transfered");
				importError = true;
			} catch (Exception exc) {
				System.err.println(getClass().getName() + ".importWaveformFor: " + exc.getMessage());
				importError = true;
				errMsg = exc.getMessage();
			}
			try {
				Thread.currentThread().setPriority(oldPriority);
			} catch (Exception e) {
				System.out.println("Could not return normal priority \n");
			}
			if (importError) {
				if (deviceLocked) {
					getDevice().unlock();
				}
				throw new WaveformImportException(errMsg);
			}
			if (deviceLocked) {
				getDevice().unlock();
			}
		}
	}
	/**
	 * Ask the scope if a waveform with this name is 
	 * currently allocated in its memory.
	 * Return boolean indicating allocation assignment.
	 * @param aRefName java.lang.String
	 */
	public boolean isReferenceAllocated(String aRefName) {
		int length = 0;
		boolean returnValue = false;

		String resp = getDevice().getReplyForQuery("ALLOCATE:WAVEFORM:" + aRefName + "?");
		// The reply is parsed without stripping a tag, unlike exportWaveformFor, so a tagged reply
		// throws NumberFormatException.
		length = (new Integer(resp)).intValue();
		if (length == 0) {
			returnValue = false;
		} else {
			returnValue = true;
		}

		return returnValue;

	}
	/**
	 * Return boolean indicating whether this named source is one that 
	 * may be acquired directly by the acquisition system.
	 * @param aSource java.lang.String
	 */
	public boolean isSourceAcquired(String aSource) {
		String acqSources = "CH1 CH2 CH3 CH4";
		int stringIndex = -1;
		boolean returnValue;

		// This is a substring match, so "CH", "1" or "" also count as acquired; the same holds for
		// the math and reference checks.
		stringIndex = acqSources.indexOf(aSource.toUpperCase());
		if (stringIndex >= 0)
			returnValue = true;
		else
			returnValue = false;

		return returnValue;
	}
	/**
	 * Return boolean indicating whether this named source is a math expression.
	 * @param aSource java.lang.String
	 */
	public boolean isSourceMath(String aSource) {
		String acqSources = "MATH1 MATH2 MATH3 MATH4";
		int stringIndex = -1;
		boolean returnValue = false;

		stringIndex = acqSources.indexOf(aSource.toUpperCase());
		if (stringIndex >= 0)
			returnValue = true;
		else
			returnValue = false;

		return returnValue;
	}
	/**
	 * Return boolean indicating whether this named source is displayed.
	 * @param aSource java.lang.String
	 */
	public boolean isSourceOn(String aSource) {
		VerticalSystemInterface vertProxy = getVerticalSystemProxy();
		return vertProxy.isWaveformDisplayed(aSource);
	}
	/**
	 * Return boolean indicating whether this named source is a reference source.
	 * @param aSource java.lang.String
	 */
	public boolean isSourceReference(String aSource) {
		String acqSources = "REF1 REF2 REF3 REF4";
		int stringIndex = -1;
		boolean returnValue;

		stringIndex = acqSources.indexOf(aSource.toUpperCase());
		if (stringIndex >= 0)
			returnValue = true;
		else
			returnValue = false;

		return returnValue;
	}
	/**
	 * Writes the complete waveform of the exporter to its destination on the scope.
	 */
	public void resetWaveformFor(WaveformExporter anExporter) throws WaveformExportException {
		exportWaveformFor(anExporter, 1, anExporter.getWaveform().getLength());
	}
	/**
	 * Deletes the destination reference waveform on the scope and reallocates it
	 * with a single point, restoring its position and display state.
	 * @param anExporter WaveformExporter.
	 * @param startIndex the starting point in the source waveform.
	 * @param exportLength the start location set for the destination.
	 */
	public void resetWaveformFor(WaveformExporter anExporter, int startIndex, int exportLength)
			throws WaveformExportException {
		GpibDevice gpibDevice = getDevice();
		VerticalSystemInterface verticalSystemProxy = getVerticalSystemProxy();
		String respStr;
		String sendStr;
		int curSize;
		double xzero;
		int ptOff;

		String sourceName = anExporter.getDestinationName();
		Waveform theWaveform = anExporter.getWaveform();
		int waveformDataType = theWaveform.getDataType();

		String refPosition = "";
		boolean refOn = false;

		synchronized (gpibDevice) {
			gpibDevice.lock();
			try {
			respStr = verticalSystemProxy.getSelectedStateForWaveform(sourceName);
			if (respStr.equals("1") || respStr.equals("ON")) {
				refOn = true;
				refPosition = sourceName + ":POSITION " + gpibDevice.getReplyForQuery(sourceName + ":POSITION?");
			}

			respStr = gpibDevice.getReplyForQuery("ALLOCATE:WAVEFORM:" + sourceName + "?");
			//get rid of tag in reponse, only interested in number
			curSize = Integer.parseInt(respStr.substring(respStr.indexOf(' ') + 1));

			gpibDevice.send("DELETE:WAVEFORM " + sourceName);
			// Here START is set to exportLength, not to 1.
			gpibDevice.send("DATA:DESTINATION " + sourceName + ";START " + exportLength);

			// ptOff and xzero are worked out but not used in the command; PT_OFF and XZERO are
			// both sent as 0.
			ptOff =
					1
							- startIndex
							+ (int) (Math.ceil(-theWaveform.getHorizontalOffset() / theWaveform.getHorizontalScale()));
			xzero = theWaveform.getHorizontalOffset() + ptOff * theWaveform.getHorizontalScale();
			sendStr = "WFMINPRE:";
			sendStr =
					sendStr
							+ "PT_OFF 0"
							+ ";XZERO 0"
							+ ";XINCR "
							+ theWaveform.getHorizontalScale()
							+ ";XUNIT \""
							+ theWaveform.getHorizontalUnits()
							+ "\""
							+ ";YZERO 0.0"
							+ ";YOFF 0"
							+ ";YMULT "
							+ theWaveform.getVerticalScale()
							+ ";YUNIT \""
							+ theWaveform.getVerticalUnits()
							+ "\""
							+ ";PT_FMT "
							+ theWaveform.getPointFormat()
							+ ";ENCDG BIN"
							+ ";BN_FMT RI"
							+ ";BYT_OR MSB"
							+ ";NR_PT 1"
							+ ";BYT_NR 2";
			// NR_PT 1 with the "#12" block below leaves the destination allocated at a single
			// point.
			gpibDevice.send(sendStr); //This is the WFMINPRE
			gpibDevice.setEotMode(0);

			gpibDevice.send("CURVE #12");// ALLOCATE!!
			gpibDevice.setEotMode(1);

			byte barray[] = new byte[2];
			barray[0] = -128;
			barray[1] = 0;
			gpibDevice.writeBytes(barray, 2);

			if (refOn) {
				gpibDevice.send(refPosition);
				gpibDevice.send("SELECT:" + sourceName + " ON");
			}
			} finally {
				gpibDevice.unlock();
			}
		}

	}
	/**
	 * Select the indicated source as the controlled interest for 
		 * waveform vertical system operations. This does not change the
		 * displayed status of the waveform.
		 * @param aSource java.lang.String
		 */
	public void selectSource(String aSource) {
		VerticalSystemInterface verticalSystemProxy = getVerticalSystemProxy();
		verticalSystemProxy.setSelectControl(aSource);
	}
	/**
	 * Turn off the indicated source in the display of waveforms.
	 * @param aSource java.lang.String
	 */
	public void turnOffSource(String aSource) {
		// This returns early when the source is already off, so no command is sent.
		if (isSourceOn(aSource) == false) {
			return;
		}

		VerticalSystemInterface verticalSystemProxy = getVerticalSystemProxy();
		verticalSystemProxy.setSelectedStateForWaveform(aSource, "OFF");
	}
	/**
	 * Turn on the indicated source in the display of waveforms. This 
	 * operation will throw an exception if the scope reports an error
	 * event after the source is turned on.
	 * @param aSource java.lang.String
	 */
	public void turnOnSource(String aSource) throws SourceInvalidException {
		synchronized (getDevice()) {
			getDevice().lock();
			try {
			if (isSourceOn(aSource) == false) {
				// The event status enable mask is set here for the check and put back to the
				// device default below on every path that reaches it.
				getDevice().send("DESE 120");
				// This query clears pending event status so that any bit seen after the select
				// comes from this select.
				String resp = getDevice().getReplyForQuery("*ESR?"); // To clear ESB
				VerticalSystemInterface verticalSystemProxy = getVerticalSystemProxy();
				verticalSystemProxy.setSelectedStateForWaveform(aSource, "ON");
				// An ESR value of "64" leads to a clear and an APPMENU ACTIVATE; in that case resp
				// holds the last EVENT? reply.
				if (getDevice().getReplyForQuery("*ESR?").equalsIgnoreCase("64")) {
					// read and clear the pending events and status
					resp = getDevice().getReplyForQuery("EVENT?");
					resp = getDevice().getReplyForQuery("*ESR?");
					resp = getDevice().getReplyForQuery("EVENT?");
					getDevice().send("APPMENU ACTIVATE");
				} else
					resp = getDevice().getReplyForQuery("EVENT?"); // get the event code
				getDevice().send("DESE ".concat(String.valueOf(getDevice().getDefaultDeseValue())));
				// A non-zero event code means the scope rejected the source; the lock is released
				// on this path too.
				int errorValue = Integer.valueOf(resp).intValue();
				if (errorValue != 0) {
					throw new SourceInvalidException("Source: " + aSource + " invalid. \n");
				}
			}
			} finally {
				getDevice().unlock();
			}
		}
	}
}
