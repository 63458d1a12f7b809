/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, the JDK's Windows look and
 * feel, which JDKs ship on Windows only. tek.swing.plaf.PhoenixLookAndFeel extends it; here it is
 * the Metal look and feel, so Phoenix installs on any platform.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
