/*
 * Feeds FftZeroFillRadix2 a 64-sample sine and a 50-sample constant record. It reads back the FFT
 * length and the real and imaginary bins it holds.
 */
package tek.dso.spectral.meas;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The spectrum FftZeroFillRadix2 computes, in natural bin order and scaled by 1/N.
 */
public class FftZeroFillRadix2Test {

    @Test
    public void aSineGivesHalfAmplitudeAtItsTwoBins() {
        FftZeroFillRadix2 fft = new FftZeroFillRadix2("fft", 1024, 1, 1, 1);
        double[] data = new double[64];
        for (int i = 0; i < data.length; i++)
            data[i] = Math.sin(2 * Math.PI * 4 * i / 64);
        // No window is passed, so the expected bins below assume the samples go in unweighted.
        fft.execute(data, null);
        assertEquals(64, fft.getFftLength());
        for (int k = 0; k < 64; k++) {
            // There are 4 cycles in 64 samples, so sin transforms to -jN/2 at bin 4 and +jN/2 at
            // the mirror bin 64 - 4 = 60. Divided by N = 64, these are -0.5 and +0.5 on the
            // imaginary part, and zero everywhere else.
            double expected = k == 4 ? -0.5 : k == 60 ? 0.5 : 0.0;
            assertEquals("imag " + k, expected, fft.getImagX()[k], 1e-5);
            assertEquals("real " + k, 0.0, fft.getRealX()[k], 1e-5);
        }
    }

    @Test
    public void aShortRecordIsZeroFilledToTheNextValidLength() {
        FftZeroFillRadix2 fft = new FftZeroFillRadix2("fft", 1024, 1, 1, 1);
        double[] data = new double[50];
        java.util.Arrays.fill(data, 1.0);
        WindowSelector window = new WindowSelector("Rectangular", 50);
        // A rectangular window gives every one of the 50 samples weight 1, so only the zero fill
        // shapes the result.
        window.setRectangle(new WindowRectangular(50));
        fft.execute(data, window);
        assertEquals(64, fft.getFftLength());
        // The DC bin sums 50 ones over N = 64 after zero fill, then scales by 1/N: 50/64.
        assertEquals(50.0 / 64.0, fft.getRealX()[0], 1e-6);
    }
}
