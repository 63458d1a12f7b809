package tek.swing.support;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * This class is used to map component size and bounds for VGA to XGA resolutions.
 */
public class DisplaySizeMapper {

  /**
   * Lazily created shared instance; creation is not synchronized.
   */
  private static DisplaySizeMapper fieldDisplaySizeMapper = null;
  /**
   * Full scale factor, for example 100 pixels becomes 160.
   */
  private final double XGA_FACTOR = 1.6;
  /**
   * Reduced scale factor, for example 100 pixels becomes 130.
   */
  private final double XGA_RESCALED_FACTOR = 1.3;



  private DisplaySizeMapper() {

  }

  /**
   * Returns an instance of this class.
   * @return the <CODE>DisplaySizeMapper</CODE> instance.
   **/
  public static DisplaySizeMapper getDisplaySizeMapper() {

    if (fieldDisplaySizeMapper == null)
      fieldDisplaySizeMapper = new DisplaySizeMapper();

    return fieldDisplaySizeMapper;
  }

  /**
   * Map bounds details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   **/
  public void mapBoundsVGAToXGA(Component component) {

    // Reads the current bounds and scales all four by the full factor, so calling this twice
    // scales twice.
    int startx = component.getX();
    int starty = component.getY();
    int width = component.getWidth();
    int height = component.getHeight();
    component.setBounds((int) (startx * XGA_FACTOR),
             (int) (starty * XGA_FACTOR),
             (int) (width * XGA_FACTOR),
             (int) (height * XGA_FACTOR));

  }

  /**
   * Map bounding details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToXGA(Component component,
                                int startx, int starty,
                                int width, int height) {

    component.setBounds((int) (startx * XGA_FACTOR),
                        (int) (starty * XGA_FACTOR),
                        (int) (width * XGA_FACTOR),
                        (int) (height * XGA_FACTOR));

  }
  /**
   * Map bounding details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToXGA(JComponent jcomponent,
                                int startx, int starty,
                                int width, int height) {

    jcomponent.setBounds((int) (startx * XGA_FACTOR),
                         (int) (starty * XGA_FACTOR),
                         (int) (width * XGA_FACTOR),
                         (int) (height * XGA_FACTOR));

  }
  /**
   * Map location details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose location is to be scaled.
   *
   * @param    x Position in the X direction of the top left-hand corner of the element.
   *
   * @param    y Position in the Y direction of the top left-hand corner of the element.
   *
   **/
  public void mapLocationVGAToXGA(Component component, int x, int y) {

    component.setLocation((int) (x * XGA_FACTOR), (int) (y * XGA_FACTOR));

  }
  /**
   * Map location details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose location is to be scaled.
   *
   * @param    x Position in the X direction of the top left-hand corner of the element.
   *
   * @param    y Position in the Y direction of the top left-hand corner of the element.
   *
   **/
  public void mapLocationVGAToXGA(JComponent component, int x, int y) {

    component.setLocation((int) (x * XGA_FACTOR), (int) (y * XGA_FACTOR));

  }
  /**
   * Map preferred size details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose preferred size are to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapPreferredSizeVGAToXGA(JComponent jcomponent, int width, int height) {

    // Width is scaled by the full factor and height by the reduced one: 100 by 100 becomes 160 by
    // 130.
    jcomponent.setPreferredSize(new Dimension((int) (width * XGA_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map maximum size details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose maximum size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMaximumSizeVGAToXGA(JComponent jcomponent, int width, int height) {

    jcomponent.setMaximumSize(new Dimension((int) (width * XGA_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map minimum size details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose minimum are to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMinimumSizeVGAToXGA(JComponent jcomponent, int width, int height) {

    jcomponent.setMinimumSize(new Dimension((int) (width * XGA_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }
  
  
  /**
   * Map size details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapSizeVGAToXGA(Component component, int width, int height) {

    // Only the size changes; the location is left as it is.
    component.setSize((int) (width * XGA_FACTOR),
                              (int) (height * XGA_RESCALED_FACTOR));
  }

  /**
   * Map bounds details for display in VGA to specific supported modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   **/
  public void mapBoundsVGAToModifiedXGA(Component component) {

    // Position uses the full factor and size the reduced one: 100,100,50,50 becomes 160,160,65,65.
    int startx = component.getX();
    int starty = component.getY();
    int width = component.getWidth();
    int height = component.getHeight();
    component.setBounds((int) (startx * XGA_FACTOR),
             (int) (starty * XGA_FACTOR),
             (int) (width * XGA_RESCALED_FACTOR),
             (int) (height * XGA_RESCALED_FACTOR));

  }

  /**
   * Map bounds details for display in VGA to specific supported modified XGA resolutions for panels containing components.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   **/
  public void mapBoundsVGAToModifiedXGAPanel(Component component) {

    // Only height uses the reduced factor: 100,100,50,50 becomes 160,160,80,65.
    int startx = component.getX();
    int starty = component.getY();
    int width = component.getWidth();
    int height = component.getHeight();
    component.setBounds((int) (startx * XGA_FACTOR),
             (int) (starty * XGA_FACTOR),
             (int) (width * XGA_FACTOR),
             (int) (height * XGA_RESCALED_FACTOR));

  }

  /**
   * Map bounds details for display in VGA to specific supported modified XGA resolutions for panels containing components.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   **/
  public void mapBoundsVGAToRescalledModifiedXGAPanel(Component component) {

    // x and width use the full factor, y and height the reduced one: 100,100,50,50 becomes
    // 160,130,80,65.
    int startx = component.getX();
    int starty = component.getY();
    int width = component.getWidth();
    int height = component.getHeight();
    component.setBounds((int) (startx * XGA_FACTOR),
             (int) (starty * XGA_RESCALED_FACTOR),
             (int) (width * XGA_FACTOR),
             (int) (height * XGA_RESCALED_FACTOR));

  }


  /**
   * Map bounding details for display in VGA to specific supported modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToModifiedXGA(Component component,
                                int startx, int starty,
                                int width, int height) {

    component.setBounds((int) (startx * XGA_FACTOR),
                        (int) (starty * XGA_FACTOR),
                        (int) (width * XGA_RESCALED_FACTOR),
                        (int) (height * XGA_RESCALED_FACTOR));


  }

  /**
   * Map bounding details for display in VGA to specific supported re-scalled modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToRescalledModifiedXGA(Component component,
                                int startx, int starty,
                                int width, int height) {

    component.setBounds((int) (startx * XGA_FACTOR),
                        (int) (starty * XGA_RESCALED_FACTOR),
                        (int) (width * XGA_FACTOR),
                        (int) (height * XGA_RESCALED_FACTOR));


  }

  /**
   * Map bounding details for display in VGA to specific supported Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToModifiedXGA(JComponent jcomponent,
                                int startx, int starty,
                                int width, int height) {

    jcomponent.setBounds((int) (startx * XGA_FACTOR),
                         (int) (starty * XGA_FACTOR),
                         (int) (width * XGA_RESCALED_FACTOR),
                         (int) (height * XGA_RESCALED_FACTOR));

  }

  /**
   * Map bounding details for display in VGA to specific supported Re-scalled Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToRescalledModifiedXGA(JComponent jcomponent,
                                int startx, int starty,
                                int width, int height) {

    // Adds a fixed 10-pixel offset to x after scaling; 100,100,50,50 becomes 170,130,65,65.
    jcomponent.setBounds((int) (startx * XGA_FACTOR)+10,
                         (int) (starty * XGA_RESCALED_FACTOR),
                         (int) (width * XGA_RESCALED_FACTOR),
                         (int) (height * XGA_RESCALED_FACTOR));

  }

  /**
   * Map bounding details for display in VGA to specific supported Re-scalled Modified XGA resolutions,
   * using the component's current bounds.
   * @param    jcomponent the <CODE>JComponent</CODE> whose bounds are to be scaled.
   *
   **/
  public void mapBoundsVGAToRescalledModifiedXGA(JComponent jcomponent) {

    // Scales the current bounds, so each call compounds the scaling and adds another 10 pixels to
    // x.
    jcomponent.setBounds((int) (jcomponent.getX() * XGA_FACTOR)+10,
                         (int) (jcomponent.getY() * XGA_RESCALED_FACTOR),
                         (int) (jcomponent.getWidth() * XGA_RESCALED_FACTOR),
                         (int) (jcomponent.getHeight() * XGA_RESCALED_FACTOR));

  }

  /**
   * Map bounding details for display in VGA to specific supported Modified XGA resolutions (Panel).
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToModifiedXGAPanel(JComponent jcomponent,
                                int startx, int starty,
                                int width, int height) {

    jcomponent.setBounds((int) (startx * XGA_FACTOR),
                         (int) (starty * XGA_FACTOR),
                         (int) (width * XGA_FACTOR),
                         (int) (height * XGA_RESCALED_FACTOR));

  }

  /**
   * Map bounding details for display in VGA to specific supported Re-scalled Modified XGA resolutions (Panel).
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapBoundsVGAToRescalledModifiedXGAPanel(JComponent jcomponent,
                                int startx, int starty,
                                int width, int height) {

    jcomponent.setBounds((int) (startx * XGA_FACTOR),
                         (int) (starty * XGA_RESCALED_FACTOR),
                         (int) (width * XGA_FACTOR),
                         (int) (height * XGA_RESCALED_FACTOR));

  }

  /**
   * Map location details for display in VGA to specific supported Re-scalled Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose location is to be scaled.
   *
   * @param    x Position in the X direction of the top left-hand corner of the element.
   *
   * @param    y Position in the Y direction of the top left-hand corner of the element.
   *
   **/
  public void mapLocationVGAToRescalledModifiedXGA(Component component, int x, int y) {

    // x is scaled by 1.6 and y by 1.3; 100,100 becomes 160,130.
    component.setLocation((int) (x * XGA_FACTOR), (int) (y * XGA_RESCALED_FACTOR));

  }
  /**
   * Map location details for display in VGA to specific supported Modified XGA resolutions (Panel).
   * @param    component the <CODE>Component</CODE> whose location is to be scaled.
   *
   * @param    x Position in the X direction of the top left-hand corner of the element.
   *
   * @param    y Position in the Y direction of the top left-hand corner of the element.
   *
   **/
  public void mapLocationVGAToModifiedXGAPanel(JComponent component, int x, int y) {

    component.setLocation((int) (x * XGA_FACTOR), (int) (y * XGA_RESCALED_FACTOR));

  }
  
  /**
   * Map location details for display in VGA to specific supported Re-scalled Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose location is to be scaled.
   *
   * @param    x Position in the X direction of the top left-hand corner of the element.
   *
   * @param    y Position in the Y direction of the top left-hand corner of the element.
   *
   **/
  public void mapLocationVGAToRescalledModifiedXGA(JComponent component, int x, int y) {

    component.setLocation((int) (x * XGA_FACTOR), (int) (y * XGA_RESCALED_FACTOR));

  }

  /**
   * Map preferred size details for display in VGA to specific supported Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose preferred size are to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapPreferredSizeVGAToModifiedXGA(JComponent jcomponent, int width, int height) {

    // Both dimensions use the reduced factor.
    jcomponent.setPreferredSize(new Dimension((int) (width * XGA_RESCALED_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map preferred size details for display in VGA to specific supported Re-scalled Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose preferred size are to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapPreferredSizeVGAToRescalledModifiedXGA(JComponent jcomponent, int width, int height) {

    jcomponent.setPreferredSize(new Dimension((int) (width * XGA_RESCALED_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map maximum size details for display in VGA to specific supported Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose maximum size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMaximumSizeVGAToModifiedXGA(JComponent jcomponent, int width, int height) {

    jcomponent.setMaximumSize(new Dimension((int) (width * XGA_RESCALED_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map minimum size details for display in VGA to specific supported Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose minimum size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMinimumSizeVGAToModifiedXGA(JComponent jcomponent, int width, int height) {

    jcomponent.setMinimumSize(new Dimension((int) (width * XGA_RESCALED_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map preferred size details for display in VGA to specific supported Re-scalled Modified XGA resolutions (Panel).
   * @param    component the <CODE>Component</CODE> whose preferred size are to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapPreferredSizeVGAToRescalledModifiedXGAPanel(JComponent jcomponent, int width, int height) {

    // Panel variants keep the full factor for width and the reduced one for height.
    jcomponent.setPreferredSize(new Dimension((int) (width * XGA_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map maximum size details for display in VGA to specific supported Modified XGA resolutions (Panel).
   * @param    component the <CODE>Component</CODE> whose maximum size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMaximumSizeVGAToModifiedXGAPanel(JComponent jcomponent, int width, int height) {

    jcomponent.setMaximumSize(new Dimension((int) (width * XGA_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map maximum size details for display in VGA to specific supported Re-scalled Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose maximum size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMaximumSizeVGAToRescalledModifiedXGA(JComponent jcomponent, int width, int height) {

    jcomponent.setMaximumSize(new Dimension((int) (width * XGA_RESCALED_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map minimum size details for display in VGA to specific supported Modified XGA resolutions (Panel).
   * @param    component the <CODE>Component</CODE> whose minimum size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMinimumSizeVGAToModifiedXGAPanel(JComponent jcomponent, int width, int height) {

    jcomponent.setMinimumSize(new Dimension((int) (width * XGA_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }

  /**
   * Map minimum size details for display in VGA to specific supported Re-scalled Modified XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose minimum size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapMinimumSizeVGAToRescalledModifiedXGA(JComponent jcomponent, int width, int height) {

    jcomponent.setMinimumSize(new Dimension((int) (width * XGA_RESCALED_FACTOR),
                                              (int) (height * XGA_RESCALED_FACTOR)));
  }
  
  /**
   * Map size details for display in VGA to specific supported Modified XGA resolutions (Panel).
   * @param    component the <CODE>Component</CODE> whose size is to be scaled.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapSizeVGAToModifiedXGAPanel(Component component, int width, int height) {

    component.setSize((int) (width * XGA_FACTOR),
                              (int) (height * XGA_RESCALED_FACTOR));
  }
  
  /**
   * Map bounding details for display in VGA to specific supported XGA resolutions.
   * @param    component the <CODE>Component</CODE> whose bounds are to be scaled.
   *
   * @param    startX Position in the X direction of the top left-hand corner of the element.
   *
   * @param    startY Position in the Y direction of the top left-hand corner of the element.
   *
   * @param    width Width in pixels of the element.
   *
   * @param    height Height in pixels of the element.
   *
   **/
  public void mapComponentBoundsVGAToXGA(Component comp,
                                         int startx, int starty,
                                         int width, int height) {

    // Same result as the JComponent overload of mapBoundsVGAToXGA: all four values scaled by 1.6.
    comp.setBounds((int) (startx * XGA_FACTOR),
                   (int) (starty * XGA_FACTOR),
                   (int) (width * XGA_FACTOR),
                   (int) (height * XGA_FACTOR));

  }
  
}
