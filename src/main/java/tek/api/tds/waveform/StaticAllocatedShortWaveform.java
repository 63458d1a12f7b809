package tek.api.tds.waveform;

/**
 * A ShortWaveform whose buffer is allocated once, at its capacity. Its length is logical: setLength
 * only says how many of the buffer's points are in use, and the buffer is replaced by a larger one
 * only when a length beyond the capacity is asked for.
 */
public class StaticAllocatedShortWaveform extends ShortWaveform {

	private int length;

	public StaticAllocatedShortWaveform(int capacity) {
		super();
		// data is the buffer inherited from ShortWaveform. A new waveform starts with every point
		// in use: its length equals its capacity.
		data = new short[capacity];
		length = capacity;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Negative lengths become zero.
	 */
	public void setLength(int aLength) {
		if (0 > aLength) {
			aLength = 0;
		}
		// Shrinking keeps the buffer, so points past the new length keep their old values. Growing
		// replaces it with a zero-filled array, which drops all earlier points.
		if (aLength > data.length) {
			data = new short[aLength];
		}
		length = aLength;
	}

	public double getValueAt(int index) {
		// An index past the logical length reads the last point in use. For example, with length
		// 10, index 15 reads point 9.
		if (index >= length) {
			index = length - 1;
		}
		return super.getValueAt(index);
	}

}
