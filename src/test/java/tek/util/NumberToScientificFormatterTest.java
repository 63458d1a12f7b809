package tek.util;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The digit-limited display strings that the result panels and the listing get through
 * stringForValue(double).
 */
public class NumberToScientificFormatterTest {

    @Test
    public void theDefaultShowsFourCharactersWithAUnitPrefix() {
        NumberToScientificFormatter formatter = new NumberToScientificFormatter();
        // 1234.5 is 1.2345 k, cut to 1.23 with the k prefix. 0.0042 is 4.20 m, and the trailing
        // zero is kept.
        assertEquals("1.23k", formatter.stringForValue(1234.5));
        assertEquals("4.20m", formatter.stringForValue(0.0042));
        // the minus sign is not counted among the digits
        assertEquals("-1.50", formatter.stringForValue(-1.5));
    }

    @Test
    public void theDigitCountSetLastIsUsed() {
        NumberToScientificFormatter formatter = new NumberToScientificFormatter(4);
        // This replaces the constructor's 4, so 1234.5 shows as 1.2345k.
        formatter.setNumberOfDigits(6);
        assertEquals("1.2345k", formatter.stringForValue(1234.5));
    }
}
