/*
 * Classifies the screen resolution once, through a lazily created shared instance, as VGA or XVGA;
 * after initialize() exactly one of the two flags is true.
 */
package tek.swing.support;

import java.awt.Dimension;
import java.awt.Toolkit;

public class ScopeInfo {
    private static ScopeInfo fieldScopeInfo = null;
    Dimension screenSize = null;
    boolean isVGADisplay = false;
    boolean isXVGADisplay = false;

    private ScopeInfo() {
        initialize();
    }
    public static ScopeInfo getScopeInfo() {
        if (fieldScopeInfo == null)
            fieldScopeInfo = new ScopeInfo();
        return (fieldScopeInfo);
    }
    public Dimension getScreenSize() {
        return screenSize;
    }
    /**
     * Example: 1280x1024 gives XVGA; 640x480 gives VGA; 800x600 or 1024x600 match neither test and
     * fall back to VGA.
     */
    public void initialize() {
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (screenSize.width == 640
            && screenSize.height == 480) {
            isVGADisplay = true;
            isXVGADisplay = false;
        }
        if ((screenSize.width >= 1024)
            && (screenSize.height >= 768)) {
            isXVGADisplay = true;
            isVGADisplay = false;
        }
        if (!isVGADisplay && !isXVGADisplay) {
            // any other resolution is treated as VGA
            isXVGADisplay = false;
            isVGADisplay = true;
        }
    }
    public boolean isVGADisplay() {
        return isVGADisplay;
    }
    public boolean isXVGADisplay() {
        return isXVGADisplay;
    }
}
