package tek.dso.spectral.meas;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The window values WindowSelector computes for each type.
 */
public class WindowSelectorTest {

    /**
     * Every window object is set whatever the type, so setType can switch the window later on the
     * same selector.
     */
    private WindowSelector selector(String type, int length) {
        WindowSelector selector = new WindowSelector(type, length);
        selector.setRectangle(new WindowRectangular(length));
        selector.setGaussian(new WindowGaussian(length));
        selector.setPickerd(new WindowPickerd(length));
        selector.setCosineSeries(new WindowCosineSeries("Hanning", length));
        return selector;
    }

    @Test
    public void rectangularIsAllOnes() {
        WindowSelector selector = selector("Rectangular", 64);
        selector.execute();
        for (int m = 0; m < 64; m++)
            assertEquals(1.0f, selector.getData()[m], 0.0f);
    }

    @Test
    public void hanningIsZeroAtTheStartAndPeaksAtTheCentreWithUnitRms() {
        WindowSelector selector = selector("Hanning", 64);
        selector.execute();
        // The Hann window starts at 0, and scaling to unit RMS leaves 0 unchanged.
        assertEquals(0.0, selector.getData()[0], 1e-6);
        // 1/sqrt(3/8): the Hann window's peak once scaled to unit RMS
        assertEquals(1.0 / Math.sqrt(3.0 / 8.0), selector.getData()[32], 1e-5);
    }

    @Test
    public void gaussianAndPickerdFallFromTheCentre() {
        // The tests compare ratios, so the scaling of the window cancels out.
        WindowSelector selector = selector("Gaussian", 64);
        selector.execute();
        // one sigma (N/8 = 8 samples) from the centre the window is exp(-1/2) of its peak
        assertEquals(Math.exp(-0.5), selector.getData()[40] / selector.getData()[32], 1e-5);

        // The same selector gets a new type, and execute recomputes getData with that window.
        selector.setType("Pickerd");
        selector.execute();
        // The edge sample is expected at 1e-3 of the centre, which is 60 dB down.
        assertEquals(1e-3, selector.getData()[0] / selector.getData()[32], 1e-7);
    }
}
