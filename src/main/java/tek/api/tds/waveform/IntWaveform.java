/*
 * Stores samples as raw ints and maps them to physical values with the inherited vertical scale
 * and offset; setLength clamps negative lengths to zero and discards old samples.
 */
package tek.api.tds.waveform;

public class IntWaveform extends Waveform {

	final int INT = 2;
	public int data[] = new int[500];

	public int[] getData() {
		return data;
	}

	public int getDataType() {
		return INT;
	}

	public int getLength() {
		return data.length;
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
		data = new int[length];
	}

	public void setValueAt(double value, int index) {
		if (0 > index)
			return;
		if (index >= data.length)
			return;
		// Because of rounding, with scale 0.5 and offset 0, writing 1.3 stores 3, which reads back
		// as 1.5.
		data[index] =
			(int) Math.round((value + getVerticalOffset()) / getVerticalScale());
	}

}
