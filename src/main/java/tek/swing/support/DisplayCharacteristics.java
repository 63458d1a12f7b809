package tek.swing.support;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/***********************************************************************************************************************
 * This class is a collection of functions used to obtain suggested dimensions for
 * component requirements.
 *
 * These functions are only made available as a means to obtain suggested component
 * dimensions. The programmer is not required to use these functions, they are provided
 * for convenience.
 *
 * The underlying component dimension computations are based on the width of a
 * representative font character.
 *
 **********************************************************************************************************************/

public class DisplayCharacteristics {

    /**
     * Cached width of "X" in pixels; -1 means not yet measured. Every size in this class is
     * derived from it.
     */
    static private int xUnit = -1;

    /*******************************************************************************************************************
     * Return a suggested button spacing based on the current component size.
     * @return The suggested button spacing.
     ******************************************************************************************************************/

    public static int getButtonSpacing() {
        // With a unit of 10 this gives 15; the cast truncates, so a unit of 11 gives 16, not 16.5.
        return (int) (getXUnitInPixels() * 1.5);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a simple combo box. Complicated combo boxes,
     * such as combo boxes that contain units information, require more width.
     * @return The suggested component size.
     ******************************************************************************************************************/


    public static Dimension getComboBoxDimension() {
        // Example with a unit of 10: 92 by 20, since 92.5 is truncated.
        int width = (int) (getXUnitInPixels() * 9.25);
        int height = getXUnitInPixels() * 2;
        return new Dimension(width, height);
    }


    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a K1440 knob control panel.
     * @return The suggested component size.
     ******************************************************************************************************************/

    public static Dimension getKnobControlDimension() {
        // Example with a unit of 10: 130 by 52.
        int width = getXUnitInPixels() * 13;
        int height = (int) (getXUnitInPixels() * 5.25);
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a K1440 knob control's icon panel.
     * @return The suggested component size.
     ******************************************************************************************************************/

    public static Dimension getKnobIconPanelDimension() {
        // Example with a unit of 10: 25 by 52.
        int width = (int) (getXUnitInPixels() * 2.5);
        int height = (int) (getXUnitInPixels() * 5.25);
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a K1440 knob control's value field.
     * @return The suggested component size.
     ******************************************************************************************************************/

    public static Dimension getKnobValueFieldDimension() {
        // Example with a unit of 10: 93 by 20.
        int width = (int) (getXUnitInPixels() * 9.35);
        int height = getXUnitInPixels() * 2;
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a K1440 knob control's value panel.
     * @return The suggested component size.
     ******************************************************************************************************************/

    public static Dimension getKnobValuePanelDimension() {
        // Example with a unit of 10: 105 by 52.
        int width = (int) (getXUnitInPixels() * 10.5);
        int height = (int) (getXUnitInPixels() * 5.25);
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a labelled combo box.
     * @return The suggested component size.
     ******************************************************************************************************************/

    public static Dimension getLabelledComboBoxDimension() {
        // Example with a unit of 10: 107 by 45.
        int width = (int) (getXUnitInPixels() * 10.75);
        int height = (int) (getXUnitInPixels() * 4.5);
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a small button.
     * @return The suggested component size.
     ******************************************************************************************************************/

    public static Dimension getSmallButtonDimension() {
        // Example with a unit of 10: 38 by 24.
        int width = (int) (getXUnitInPixels() * 3.8);
        int height = (int) (getXUnitInPixels() * 2.4);
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a square button, primarily for the use of small
     * icons.
     * @return The suggested component dimension.
     ******************************************************************************************************************/

    public static Dimension getSquareButtonDimension() {
        // Height equals width so the button stays square for any unit, for example 30 by 30.
        int width = getXUnitInPixels() * 3;
        int height = width;
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Provides a suggested dimension for the preferred size of a button.
     * @return The suggested component size.
     ******************************************************************************************************************/

    public static Dimension getStandardButtonDimension() {
        // Example with a unit of 10: 47 by 30.
        int width = (int) (getXUnitInPixels() * 4.7);
        int height = getXUnitInPixels() * 3;
        return new Dimension(width, height);
    }

    /*******************************************************************************************************************
     * Return a unit size based on the current graphics' size. Note the letter "X" is used as a representative
     * character size for the application's GUI font. This ensures that components will all be sized in proportion
     * to this representative font size.
     *
     * It may be necessary to regenerate this value for cases where it is being used for component displays. This
     * value will most likely remain viable for JFC Components.
     *
     * @return An integer that reflects the size of the character "X" according to the current window sizes.
     ******************************************************************************************************************/

    public static int getXUnitInPixels() {

// Check if appropriate values have already been computed.

        if (-1 == xUnit) {

// This font is for measurement only, it is not the font used in the GUI. The width of
// the character "X" is kept at no less than 10 pixels.

            Font myFont = new Font("dialog", Font.BOLD, 9);
            // Measures with the default toolkit, not the font of any shown component, so the
            // result is the same for every caller.
            FontMetrics aMetrics = Toolkit.getDefaultToolkit().getFontMetrics(myFont);
            xUnit = aMetrics.charWidth("X".charAt(0));
            // Clamp so that a small font never gives a unit below 10; with a unit of 10 a standard
            // button is 47 by 30.
            if (xUnit < 10)
                xUnit = 10;
        }
        return xUnit;
    }

}
