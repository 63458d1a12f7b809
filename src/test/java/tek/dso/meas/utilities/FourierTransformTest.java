package tek.dso.meas.utilities;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import tek.dso.spectral.meas.WindowSelector;

/**
 * The real transform behind FourierTransform (nativeFft): the half spectrum of a record
 * zero-filled to a power of two, its five readings, and the inverse.
 */
public class FourierTransformTest {

    private FourierTransform ft;
    private double[] sine;

    @Before
    public void setUp() {
        ft = new FourierTransform();
        // 64 samples, 8 cycles, amplitude 1: all in bin 8, whose value is -j N/2.
        sine = new double[64];
        for (int n = 0; n < sine.length; n++) {
            sine[n] = Math.sin(2 * Math.PI * 8 * n / 64);
        }
        ft.setInputLength(64);
    }

    @Test
    public void aSineGivesOneBinInEveryFormat() {
        double[] linear = ft.getTransform(sine);

        assertEquals(33, linear.length);
        for (int k = 0; k < linear.length; k++) {
            assertEquals("bin " + k, k == 8 ? 32.0 : 0.0, linear[k], 1e-9);
        }
        ft.setFormat("real");
        assertEquals(0.0, ft.getTransform()[8], 1e-9);
        ft.setFormat("imag");
        assertEquals(-32.0, ft.getTransform()[8], 1e-9);
        ft.setFormat("phase");
        assertEquals(-Math.PI / 2, ft.getTransform()[8], 1e-9);
        ft.setFormat("log");
        assertEquals(20 * Math.log10(32), ft.getTransform()[8], 1e-9);
    }

    @Test
    public void aWindowWeighsEachSample() {
        WindowSelector window = new WindowSelector("Hanning", 64);
        // Keeps the first 32 samples: 4 cycles, so bin 8 holds half the sine's value.
        Arrays.fill(window.getData(), 0, 32, 1.0f);
        ft.setWindow(window);

        assertEquals(16.0, ft.getTransform(sine)[8], 1e-9);
    }

    @Test
    public void theRecordFromTheOffsetIsZeroFilledToAPowerOfTwo() {
        double[] data = new double[60];
        Arrays.fill(data, 5.0);
        Arrays.fill(data, 10, 58, 1.0);
        ft.setOffset(10);
        ft.setInputLength(48);

        double[] linear = ft.getTransform(data);

        // 48 ones and 16 zeros over N = 64.
        assertEquals(33, linear.length);
        assertEquals(48.0, linear[0], 1e-9);
        assertEquals(Math.sin(Math.PI * 48 / 64) / Math.sin(Math.PI / 64), linear[1], 1e-9);
        assertEquals(0.0, linear[16], 1e-9);
    }

    @Test
    public void theInverseGivesTheRecordBack() {
        double[] data = new double[64];
        for (int n = 0; n < data.length; n++) {
            data[n] = sine[n] + 0.25 * Math.cos(2 * Math.PI * 3 * n / 64) + 0.5 + (n % 5) * 0.1;
        }
        ft.setFormat("real");
        double[] real = ft.getTransform(data);
        ft.setFormat("imag");
        double[] imag = ft.getTransform();

        assertArrayEquals(data, ft.getInverseTransform(real, imag), 1e-9);
        // the next transform takes the 64 samples again, not the 33 points of the spectrum
        ft.setFormat("real");
        assertArrayEquals(real, ft.getTransform(data), 1e-9);
    }

    @Test
    public void noInputLengthTransformsFromTheOffsetToTheEnd() {
        FourierTransform all = new FourierTransform();
        all.setOffset(32);

        // the last 32 samples, 4 cycles, over N = 32
        double[] linear = all.getTransform(sine);
        assertEquals(17, linear.length);
        assertEquals(16.0, linear[4], 1e-9);
    }
}
