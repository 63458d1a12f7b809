package tek.apps.dso.tdsvnm.eyediagram;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;

/**
 *This class is the data structure which holds the XY waveform data.
 */
public class XYData {
	// Initialize the PropertyChangeSupport listener here
	private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(
																								this);

	/**
	 * Plain storage: no setter in this class checks its value or fires a change event, even though
	 * listeners can be registered.
	 */
	private double horizScale;

	private double horizOffset;

	/**
	 * Set by the constructor from graphPoint; never compared with the length of any array stored
	 * here.
	 */
	private int recordLength;

	/** Constant for null pointer */
	public static final int NULL_POINTER = 0;

	/** Data Max, min along X-axis */
	private double xDataMax;

	/**
	 * Nothing here keeps xDataMin at or below xDataMax, or yDataMin at or below yDataMax; callers
	 * set them in either order.
	 */
	private double xDataMin;

	/** Data Max, min along Y-axis */
	private double yDataMax;

	private double yDataMin;

	/** Number of recovered clock edges */
	private int numberOfRecoveredClockEdges;

	/** Width of the X-axis */
	private double xWidth;

	/** Vertical Scale */
	private double verticalScale;

	/** Vertical Offset */
	private double verticalOffset;

	/** Value on Y-bit where the Very first eye begins or Y=0 */
	private double yZero;

	/** Bit time and voltage swing */
	private double tBit = 0, vSwing = 0;

	/** search width */
	private double leftWidth;

	/**
	 * Stored apart from leftWidth; no relation between them is enforced.
	 */
	private double rightWidth;

	private double triggerPercent;

	/** Recovered clock edges */
	private double[] dataEdges;

	/**
	 * Held separately from dataEdges.length, so the two can disagree; readers should use this
	 * count and not assume every array slot is filled.
	 */
	private int numDataEdges;

	/** All the SOF edges */
	private double[] sofEdges;

	/** All the EOF edges */
	private double[] eofEdges;

	/**
	 * Holds ack edges, the counterpart of sofEdges and eofEdges.
	 */
	private double[] ackEdges;

	/** Decoded Data */
	private DecodingDataStructure decodedData;

	/**
	 * Stored and returned by reference, not copied: changes made by the caller show through this
	 * object.
	 */
	private short[] waveformData;

	/** The calculated rate for every recovered clock edge */
	private double[] recClockDataRate;

	/** Constructor */
	public XYData(int graphPoint) {
		// The record length must be set before initialize runs, so initialization code can use it.
		setRecordLength(graphPoint);
		initialize();
	}

	/** Gets the Number of Samples */
	public int getRecordLength() {
		return recordLength;
	}

	/** Initialize this object. Called from Constructor. */
	private void initialize() {
		// Initialize any variables here
	}

	/** Remove a PropertyChange listener. Interface to PropertyChangeSupport */
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		// Synchronized like add so that registration calls are serialized on this object.
		propertyChangeListeners.removePropertyChangeListener(l);
	}

	/** Add a PropertyChange listener. Interface to PropertyChangeSupport */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		try {

			// A null listener is ignored by PropertyChangeSupport, so the catch below only logs an
			// unexpected failure instead of letting it reach the caller.
			propertyChangeListeners.addPropertyChangeListener(l);
		} catch (NullPointerException e) {

			System.out.println(" Null Pointer Exception while adding the PropertyChange Listener");
			e.printStackTrace();
		}
	}

	/** Sets the RecordLength. */
	public void setRecordLength(int recordLength) {
		this.recordLength = recordLength;
	}

	/** Sets the max X scale */
	public void setXDataMax(double xdataMax) {
		this.xDataMax = xdataMax;
	}

	/**
	 * The getter name uses "Xdata" while the setter uses "XData"; bean introspection therefore
	 * does not pair them as one property.
	 */
	public double getXdataMax() {
		return xDataMax;
	}

	/** Sets the max Y scale */
	public void setYDataMax(double ydataMax) {
		this.yDataMax = ydataMax;
	}

	public double getYdataMax() {
		return yDataMax;
	}

	/** Sets the min X Scale */
	public void setXDataMin(double xdataMin) {
		this.xDataMin = xdataMin;
	}

	public double getXdataMin() {
		return xDataMin;
	}

	/** Sets the min  Y scale */
	public void setYDataMin(double ydataMin) {
		this.yDataMin = ydataMin;
	}

	public double getYdataMin() {
		return yDataMin;
	}

	/** Sets the Number Of Recovered Clock Edges. */
	public void setNumberOfRecoveredClockEdges(int numberOfRecoveredClockEdges) {
		this.numberOfRecoveredClockEdges = numberOfRecoveredClockEdges;
	}

	/** Gets the Number Of Recovered Clock Edges. */
	public int getNumberOfRecoveredClockEdges() {
		return numberOfRecoveredClockEdges;
	}

	/** Sets the Waveform data */
	public void setWaveformData(short waveformData[]) {
		this.waveformData = waveformData;
	}

	/** Gets the Waveform data */
	public short[] getWaveformData() {
		return waveformData;
	}

	/** Sets the XWidth. */
	public void setXWidth(double xWidth) {
		this.xWidth = xWidth;
	}

	/** Gets the XWidth. */
	public double getXWidth() {
		return xWidth;
	}

	/** Gets the VerticalScale. */
	public double getVerticalScale() {
		return verticalScale;
	}

	/** Sets the VerticalScale. */
	public void setVerticalScale(double verticalScale) {
		this.verticalScale = verticalScale;
	}

	/** Gets the VerticalOffset. */
	public double getVerticalOffset() {
		return verticalOffset;
	}

	/** Sets the VerticalOffset. */
	public void setVerticalOffset(double verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	/** Gets the value on y-axis where the First eye occurs */
	public double getYZero() {
		return yZero;
	}

	/** Sets the Yzero, value where the First eye occurs */
	public void setYZero(double yZero) {
		this.yZero = yZero;
	}

	/**
	 * Defaults to 0 until set; a caller dividing by the bit time must set it first.
	 */
	public double getTBit() {
		return tBit;
	}

	public void setTBit(double tBit) {
		this.tBit = tBit;
	}

	/**
	 * Defaults to 0 until set, like tBit.
	 */
	public double getVSwing() {
		return vSwing;
	}

	public void setVSwing(double vSwing) {
		this.vSwing = vSwing;
	}

	/** Sets the Left Width. */
	public void setLeftWidth(double l) {
		leftWidth = l;
	}

	/** Gets the Left Width. */
	public double getLeftWidth() {
		return leftWidth;
	}

	/** Sets the Right Width. */
	public void setRightWidth(double r) {
		rightWidth = r;
	}

	/** Gets the Right Width. */
	public double getRightWidth() {
		return rightWidth;
	}

	/** Sets the TriggerPercent. */
	public void setTriggerPercent(double percent) {
		triggerPercent = percent;
	}

	/** Gets the TriggerPercent. */
	public double getTriggerPercent() {
		return triggerPercent;
	}

	/** Sets the calculated data rate for recovered clock */
	public void setRecClockDataRate(double[] rate) {
		// Stored by reference; its length is not checked against the number of recovered clock
		// edges.
		recClockDataRate = rate;
	}

	/** Gets the calculated data rate for recovered clock */
	public double[] getRecClockDataRate() {
		return recClockDataRate;
	}

	/** Sets the recovered data edges */
	public void setDataEdges(double[] dataEdges) {
		// Stored by reference like the other edge arrays; setNumDataEdges must be updated
		// alongside it.
		this.dataEdges = dataEdges;
	}

	/** Gets the recovered data edges */
	public double[] getDataEdges() {
		return dataEdges;
	}

	/** Sets the number data edges */
	public void setNumDataEdges(int numData) {
		this.numDataEdges = numData;
	}

	/** Gets the number data edges */
	public int getNumDataEdges() {
		return numDataEdges;
	}

	/** Sets the sof edges */
	public void setSofEdges(double sofEdges[]) {
		this.sofEdges = sofEdges;
	}

	/** Gets the sof edges */
	public double[] getSofEdges() {
		return sofEdges;
	}

	/** Sets the end of frame edges */
	public void setEofEdges(double eofEdges[]) {
		this.eofEdges = eofEdges;
	}

	/** Gets the end of frame edges */
	public double[] getEofEdges() {
		return eofEdges;
	}

	/** Sets the Decoded Data */
	public void setDecodedData(DecodingDataStructure decodedData) {
		this.decodedData = decodedData;
	}

	/** Gets the Decoded Data */
	public DecodingDataStructure getDecodedData() {
		return decodedData;
	}

	/** Sets the Ack Edges; */
	public void setAckEdges(double ackEdges[]) {
		this.ackEdges = ackEdges;
	}

	/**
	 * Returns the stored array itself, so edits by the caller change this object.
	 */
	public double[] getAckEdges() {
		return ackEdges;
	}

	/**
	 * No change event is fired; the horizontal setters are plain assignments.
	 */
	public void setHorizScale(double horizScale) {
		this.horizScale = horizScale;
	}

	public double getHorizScale() {
		return horizScale;
	}

	public void setHorizOffset(double horizOffset) {
		this.horizOffset = horizOffset;
	}

	public double getHorizOffset() {
		return horizOffset;
	}
}
