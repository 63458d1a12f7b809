/*
 * Mutable holder pairing a fraction with a text label and a colour, all public fields.
 */
package tek.apps.dso.tdsvnm.meas.util;

import java.awt.Color;

public class PieItem {
    public double frac;
    public String label;
    public Color color;
    
    public PieItem(double fraction, String sLabel, Color c)  {
        frac = fraction;
	label = sLabel;
	color = c;
    }
}
