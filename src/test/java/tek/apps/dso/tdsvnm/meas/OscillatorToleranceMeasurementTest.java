package tek.apps.dso.tdsvnm.meas;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The tolerance of each frame is (measured - nominal) / nominal of the bit rate, kept apart with
 * and without the ack field; tolerances below zero still make a maximum.
 */
public class OscillatorToleranceMeasurementTest {

    @Test
    public void toleranceIsTheRelativeDeviationFromTheNominalRate() {
        // The nominal rate is fixed at 500 kbit/s here, so no configuration is needed.
        OscillatorToleranceMeasurement meas = new OscillatorToleranceMeasurement() {
            protected double getNominalDataRate() {
                return 500000.0;
            }
        };
        meas.initializeSequencing();
        // calculateResults gets the fitted bit period in seconds.
        meas.calculateResults(1 / 495000.0, 0, false);
        // (495000 - 500000) / 500000 = -0.01 and (505000 - 500000) / 500000 = +0.01, so the
        // average is 0. With the ack field, 490000 and 480000 give -0.02 and -0.04: the maximum is
        // -0.02, the average -0.03.
        meas.calculateResults(1 / 505000.0, 1, false);
        meas.calculateResults(1 / 490000.0, 0, true);
        meas.calculateResults(1 / 480000.0, 1, true);

        assertEquals(-0.01, meas.getMinTolerance(), 1e-12);
        assertEquals(0.01, meas.getMaxTolerance(), 1e-12);
        assertEquals(0.0, meas.getAvgTolerance(), 1e-12);
        assertEquals(-0.04, meas.getMinToleranceWithAck(), 1e-12);
        assertEquals(-0.02, meas.getMaxToleranceWithAck(), 1e-12);
        assertEquals(-0.03, meas.getAvgToleranceWithAck(), 1e-12);
        assertEquals("Oscillator Tolerance", meas.getName());
    }
}
