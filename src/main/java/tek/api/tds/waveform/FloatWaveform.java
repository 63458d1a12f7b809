/*
 * Stores samples as raw floats, read back as doubles through the inherited vertical scale and
 * offset; out-of-range reads clamp to the nearest end, while out-of-range writes are dropped.
 */
package tek.api.tds.waveform;

public class FloatWaveform extends Waveform {

	final int FLOAT = 3;
	public float data[] = new float[500];

	public float[] getData() {
		return data;
	}

	public int getDataType() {
		return FLOAT;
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
		data = new float[length];
	}

	public void setValueAt(double value, int index) {
		if (0 > index)
			return;
		if (index >= data.length)
			return;
		// The double result is narrowed to float, so written values can lose precision.
		data[index] =
			(float) ((value + getVerticalOffset()) / getVerticalScale());
	}

}
