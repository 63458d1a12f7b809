package tek.util.swing;

import java.awt.Frame;

/**
 * A top-level window whose owner frame can be iconified to hide the application.
 */
public interface IconifiableWindow {
/**
 * Returns the frame to iconify when the application is hidden.
 */
public Frame getWindowOwner();
}
