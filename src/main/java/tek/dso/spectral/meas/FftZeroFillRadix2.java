package tek.dso.spectral.meas;

import java.beans.PropertyChangeEvent;

import tek.api.tds.waveform.ShortWaveform;
import tek.util.RemoteVariableDispatcher;

/**
 * Radix-2 FFT computation algorithm including zero filling.
 * Calculates forward Fast Fourier Transform with a zero filled
 * length (bigger than input data length)
 *
 */
public class FftZeroFillRadix2 extends FftAlgorithm {
	//   variable declarations
	//
	private boolean complexBasisFlag = true;
	/**
	 * basisReal[n] = cos(2*pi*n/N) and basisImag[n] = -sin(2*pi*n/N) for the current FFT length N;
	 * both arrays are sized to maxFFTSize, so only the first N entries are meaningful.
	 */
	protected float[] basisReal;
	protected float[] basisImag;

public FftZeroFillRadix2(String aName, int maxFFTSize, int averageResolution, int minNumAvg, int maxNumAvg) {
	super(aName, maxFFTSize, averageResolution, minNumAvg, maxNumAvg);
	initializeFftLengths();
}
/**
 * Compute a single radix-2 butterfly on elements a and b using twiddle index w.
 */
void butterflyRadix2(int a, int b, int w) {
	// The second output uses twiddle w + N/2, which is the negated twiddle, so a gets A + W*B and
	// b gets A - W*B without a separate subtraction.
	int N = getFftLength();
	float dra = getRealX()[a];
	float dia = getImagX()[a];
	float drb = getRealX()[b];
	float dib = getImagX()[b];

	getRealX()[a] = dra + drb * getBasisReal()[w] - dib * getBasisImag()[w];
	getImagX()[a] = dia + dib * getBasisReal()[w] + drb * getBasisImag()[w];

	// Modulo keeps the index inside 0..N-1; for N = 8 and w = 6 this gives (6 + 4) % 8 = 2.
	w = (w + N / 2) % N;
	getRealX()[b] = dra + drb * getBasisReal()[w] - dib * getBasisImag()[w];
	getImagX()[b] = dia + dib * getBasisReal()[w] + drb * getBasisImag()[w];
}
/**
	Calculate the complex FFT.
 * @param data double[]
 * @param w tek.dso.spectral.meas.WindowSelector
 */
public void execute(double[] data, WindowSelector w) {
	super.execute(data, w);
	// The basis is rebuilt lazily on the first execute or after a "computeBasis" event, so it must
	// run after super.execute and before radix2Fft reads it.
	if ( getComplexBasisFlag() ) {
		initializeComplexBasis();
		setComplexBasisFlag(false);
	}
	radix2Fft();
}
public void execute(ShortWaveform wfm, WindowSelector w) {
	super.execute(wfm, w);
	if ( getComplexBasisFlag() ) {
		initializeComplexBasis();
		setComplexBasisFlag(false);
	}
	radix2Fft();
}
protected float[] getBasisImag() {
	return basisImag;
}
protected float[] getBasisReal() {
	return basisReal;
}
/** Returns the complexBasisFlag.
 * @return boolean complexBasisFlag;
 */
protected boolean getComplexBasisFlag() {
	return complexBasisFlag;
}
/**
 * Method to initialize this Object.
 * @param aName java.lang.String
 */
protected void initialize(String aName, int maxFFTSize) {
	super.initialize(aName, maxFFTSize);
	// Basis arrays take maxFFTSize entries so that any valid FFT length up to that maximum fits
	// without reallocation.
	setBasisImag(new float[maxFFTSize]);
	setBasisReal(new float[maxFFTSize]);
}
/**
 * Initialize the Complex Basis Vector
 */
void initializeComplexBasis() {
	float[] basisR = getBasisReal();
	float[] basisI = getBasisImag();
	double M = getFftLength();
	int            n = 0;
	double         delta_w = 2.0 * Math.PI / M;

	// M is the FFT length as a double, so the loop fills exactly N entries; an N above maxFFTSize
	// would run past the arrays.
	for(n = 0; n < M; n++) {
		basisR[n] = (float) Math.cos(n * delta_w);
		basisI[n] = (float) -Math.sin(n * delta_w);
	}
}
/**
 * Initialize an array with valid FFT vector length
 */
protected void initializeFftLengths() {
	// All lengths are powers of two, which radix2Fft relies on to halve N down to 1.
	double[] lengths = {
		32.0, 64.0, 128.0, 256.0, 512.0, 1024.0, 2048.0, 4096.0, 8192.0,
		16384.0, 32768.0, 65536.0, 131072.0, 262144.0, 524288.0, 1048576.0 };
	setValidFftLengths(lengths);
}
/**
 * Method that controls this Algorithm's computation
 */
private void radix2Fft() {
	int N = getFftLength();
	int n = N;
	// Each pass halves the group count: for N = 8 the stages run with 4, 2, then 1 group. An N
	// that is not a power of two would stop early at an odd factor and leave the transform
	// incomplete.
	while (n % 2 == 0) {
		n /= 2;
		stage2(n);
	}
	float[] real = getRealX();
	float[] imag = getImagX();
	// The result is scaled by 1/N, so a constant input of 1.0 gives a DC bin of 1.0 instead of N.
	float scale = 1 / (float)N;
	for(n = 0; n < N; n++) {
		real[n] *= scale;
		imag[n] *= scale;
	}
}
/**
 * Method that fires when an observed variable causes an update.
 * @param anEvt java.beans.PropertyChangeEvent
 */
public void propertyChange(PropertyChangeEvent anEvt) {
	String evtName = anEvt.getPropertyName();
	RemoteVariableDispatcher theDispatcher = RemoteVariableDispatcher.getDispatcher();

	// Only a non-null reference string re-arms the basis flag; all other property names are
	// ignored.
	if ( evtName.equals("computeBasis") ) {
		String newValString = theDispatcher.toRefString((String)anEvt.getNewValue());
		if ( newValString != null ) {
			setComplexBasisFlag(true);
		}
		return;
	}
}
protected void setBasisImag(final float[] newValue) {
	this.basisImag = newValue;
}
protected void setBasisReal(final float[] newValue) {
	this.basisReal = newValue;
}
/** Sets the complexBasisFlag.
 * @param newValue boolean complexBasisFlag;
 */
public void setComplexBasisFlag(boolean newValue) {
	complexBasisFlag = newValue;
}
public void setFftLength(int newValue) {
	// The basis is recomputed only when the length really changes, because the twiddle table
	// depends on N.
	if ( newValue != getFftLength() ) {
		super.setFftLength(newValue);
		initializeComplexBasis();
	}
}
/**
 * Compute one FFT stage made of ngroups butterfly-groups
 */
void stage2(int ngroups) {
	int N = getFftLength();
	// For N = 8 and ngroups = 2: group_inc = 4, group_size = 2, twid_inc = 2, so the butterflies
	// pair (0,2), (1,3), (4,6), (5,7) with twiddles 0 and 2.
	int group_inc = N / ngroups;
	int group_size = group_inc / 2;
	int twid_inc = N / 2 / group_size;

	int index;
	int twid;
	int first_index = 0;

	for(int group = 0; group < ngroups; group++) {
		index = first_index;
		twid = 0;
		for(int butterfly = 0; butterfly < group_size; butterfly++) {
			butterflyRadix2( index, index + group_size, twid );
			index++;
			twid += twid_inc;
		}
		first_index += group_inc;
	}
}
}
