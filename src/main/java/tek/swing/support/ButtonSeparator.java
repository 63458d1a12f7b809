package tek.swing.support;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSeparator;

/**
 * A fixed-size, invisible spacer that takes the place of a separator in button rows, sized from
 * the shared button spacing.
 */
public class ButtonSeparator extends JSeparator {
  public ButtonSeparator() {
    initialize();
  }

  /**
   * @param orientation int
   */
  public ButtonSeparator(int orientation) {
    super(orientation);
    initialize();
  }

  public void initialize() {
    // Fixed square size based on the button spacing; the separator itself is not shown
    int spaceSize = DisplayCharacteristics.getButtonSpacing();
    Dimension separatorSize = new Dimension(spaceSize, spaceSize);
    setMinimumSize(separatorSize);
    setPreferredSize(separatorSize);
    setMaximumSize(separatorSize);
  
  }
  
  /**
   * Overridden as a no-op, so the orientation passed to the constructor is not stored either.
   */
  public void setOrientation(int orientation) {
    // Orientation changes are ignored
  }

  protected void paintComponent(Graphics g) {
    // Nothing is painted; the component only occupies space
  }
}
