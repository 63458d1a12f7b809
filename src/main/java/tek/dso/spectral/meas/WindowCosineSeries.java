/*
 * Builds cosine-series spectral windows in place. A table maps each window name to its cosine
 * coefficients. cosSeriesWindow sums those cosines for each sample and rescales the window to unit
 * RMS. execute uses getWindowType() as the table key.
 */
package tek.dso.spectral.meas;

import java.util.Hashtable;

public class WindowCosineSeries extends Window {
	//   variable declarations
	//
	private Hashtable winCoeffHashtable;

public WindowCosineSeries(String type, int aLength){
	super(type, aLength);
	initializeCosWindowsCoefficients();
	setRbwInBins(2.4);
}
/**
 * Method to create a cosine series window
 */
public float[] cosSeriesWindow(String type, int length, float[] aW){
	// type must be a key of the coefficient table, and aW must hold at least length entries; aW is
	// overwritten and returned.
	double A[] = (double[])getWinCoeffHashtable().get(type);
	int N = length;
	float rms = 0;
	int i;
	double V = N/2.0, K = 2.0*Math.PI/N;

	float[] w = aW;

	// Flattop2 centres its nine coefficients on index 4, so term i uses harmonic i-4 from sample
	// 0; the other types use harmonic i, phased about the midpoint V = N/2.
	if ( type.equals("Flattop2") ) {
		for(int m = 0; m < N; m++){
			w[m] = 0;
			for(i = 0; i < A.length; i++){
				w[m] += A[i]*Math.cos(K*(i-4)*m);
			}
			rms += w[m]*w[m];
		}
	}
	else {
		for(int m = 0; m < N; m++){
			w[m] = 0;
			for(i = 0; i < A.length; i++){
				w[m] += (float)(A[i]*Math.cos(K*i*(m-V)));
			}
			rms += w[m]*w[m];
		}
	}
	// Dividing by the root-mean-square gives the window unit RMS. For Hanning the mean square is
	// 0.25 + 0.125 = 0.375, so every sample is multiplied by about 1.633.
	rms = (float)(1.0 / Math.sqrt(rms/N));
	for(int m = 0; m < N; m++){
		w[m] *= rms;
	}
	return w;
}
/**
 * Method that computes the window
 */
public float[] execute(int aLength, float[] data){
	return cosSeriesWindow(this.getWindowType(), aLength, data);
}
private Hashtable getWinCoeffHashtable(){
	return this.winCoeffHashtable;
}
/**
 * Method to initialize this Object
 */
public void initializeCosWindowsCoefficients(){
	Hashtable winCoeff = new Hashtable();
	winCoeff.put("Hamming", new double[]{0.543478, 0.456522});
	winCoeff.put("Hanning", new double[]{0.5, 0.5});
	winCoeff.put("Blackman", new double[]{0.42, 0.5, 0.08});
	winCoeff.put("Black-Harris", new double[]{0.35875, 0.48829, 0.14128, 0.01168});
	winCoeff.put("Flattop2", new double[]{0.003745, -0.043084, 0.139512, -0.206985, 0.2113348, -0.206985, 0.139512, -0.043084, 0.003745});
	winCoeff.put("Kaiser-Bessel", new double[]{0.402430, 0.498040, 0.098310, 0.001220});
	this.setWinCoeffHashtable(winCoeff);
}
private void setWinCoeffHashtable(Hashtable newValue){
	this.winCoeffHashtable = newValue;
}
}
