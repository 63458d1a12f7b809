package tek.util;

/**
 * Base of formatters that turn a value into a string of a limited number of digits. The value and
 * the digit count are instance state, so a shared formatter is set and read in one go.
 */
public abstract class DigitLimitedNumberFormatter {
	private int numberOfDigits;
	/**
	 * Until a value is set, the value to convert is 0.0.
	 */
	private Double valueToConvert = new Double(0.0);

public DigitLimitedNumberFormatter() {
	super();
	// An override of getDefaultNumberOfDigits runs here, before the subclass's own fields are
	// initialized.
	numberOfDigits = getDefaultNumberOfDigits();
}
public int getDefaultNumberOfDigits() {
	return 4;
}
public int getNumberOfDigits() {
	return numberOfDigits;
}
public Double getValueToConvert() {
	return valueToConvert;
}
public void setNumberOfDigits(int newValue) {
	numberOfDigits = newValue;
}
public void setValueToConvert(double newValue) {
	valueToConvert = new Double(newValue);
}
/**
 * Returns the string for the value set by setValueToConvert.
 */
public abstract String stringForValue();
/**
 * Sets the value to convert and returns its string.
 */
public String stringForValue(double aValue) {
	// Two threads sharing a formatter can swap values between these two calls.
	setValueToConvert(aValue);
	return stringForValue();
}
}
