/*
 * Stores samples as raw shorts and maps them through the inherited vertical scale and offset;
 * unlike the other sample types, getLength reports 0 when the array is null.
 */
package tek.api.tds.waveform;

public class ShortWaveform extends Waveform {

	final int SHORT = 1;
	public short data[] = new short[500];

	public short[] getData() {
		return data;
	}

	public int getDataType() {
		return SHORT;
	}

	public int getLength() {
		if (data == null) {
			return 0;
		} else {
			return data.length;
		}
	}

	public double getValueAt(int index) {
		if (0 > index) {
			index = 0;
		} else if (index >= data.length) {
			index = data.length - 1;
		}
		return getVerticalScale() * data[index] - getVerticalOffset();
	}

	public void setLength(int length) {

		data = null;
		System.gc();
		Thread.yield();

		if (-1 >= length) {
			length = 0;
		}
		data = new short[length];
	}

	public void setValueAt(double value, int index) {
		if (0 > index)
			return;
		if (index >= data.length)
			return;
		// The cast to short keeps only the low 16 bits, so rounded results outside -32768..32767
		// wrap around instead of saturating.
		data[index] =
			(short) Math.round((value + getVerticalOffset()) / getVerticalScale());
	}

}
