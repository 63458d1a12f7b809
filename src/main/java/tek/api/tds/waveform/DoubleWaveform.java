/*
 * Stores samples as raw doubles and converts them to physical values with the inherited vertical
 * scale and offset; setLength replaces the array, dropping old samples.
 */
package tek.api.tds.waveform;

public class DoubleWaveform extends Waveform {

	final int DOUBLE = 4;
	public double data[] = new double[500];

	public double[] getData() {
		return data;
	}

	public int getDataType() {
		return DOUBLE;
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
		// With scale 2.0 and offset 1.0, a stored 3.0 reads as 5.0; setValueAt inverts this,
		// turning 5.0 back into 3.0.
		return getVerticalScale() * data[index] - getVerticalOffset();
	}

	public void setLength(int length) {

		data = null;
		System.gc();
		Thread.yield();

		if (-1 >= length) {
			length = 0;
		}
		data = new double[length];
	}

	public void setValueAt(double value, int index) {
		if (0 > index)
			return;
		if (index >= data.length)
			return;
		data[index] =
			(value + getVerticalOffset()) / getVerticalScale();
	}

}
