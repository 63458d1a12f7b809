package tek.swing.support;

/**
 * The labelled numeric input; TekBlueLabelledNumericInput does the work.
 */
public class TekLabelledNumericInput extends TekBlueLabelledNumericInput {

/**
 * This adds nothing to TekBlueLabelledNumericInput; only the class differs.
 */
public TekLabelledNumericInput() {
	super();
}
}
