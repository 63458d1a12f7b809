package tek.swing.support;

/**
 * A button that can show its text on two lines.
 */
public interface TekMultilineButton {
/**
 * TekPushButton shows each argument on its own centred line.
 */
public void setText(String topText, String bottomText);
}
