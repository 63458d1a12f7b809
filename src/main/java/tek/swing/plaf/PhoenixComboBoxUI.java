/*
 * A Swing combo-box UI delegate that recolours the box according to popup state. The current
 * value, its background, the arrow button and the border each take colours from the ComboBox.*
 * UIManager keys, chosen by whether the popup is open and the box is enabled. setPopupVisible
 * swaps the arrow colours as the popup opens or closes, and paint reselects the border on every
 * repaint. The three borders are built on first use and then reused.
 */
package tek.swing.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;

import tek.swing.support.ComboBoxArrowButton;

public class PhoenixComboBoxUI extends BasicComboBoxUI {

  protected Border border1 = null;
  protected Border border2 = null;
  protected Border disabledBorder = null;

	protected JButton createArrowButton() {
			
		// The button receives the box's editable flag, value pane and list. It starts in the
		// closed-popup selection colours, which setPopupVisible switches later.
		ComboBoxArrowButton aComboBoxButton = new ComboBoxArrowButton(comboBox,
									      new PhoenixComboBoxIcon(),
									      comboBox.isEditable(),
									      currentValuePane,
									      listBox);

		aComboBoxButton.setMargin(new Insets(0, 1, 1, 3));

		aComboBoxButton.setForeground(UIManager.getColor("ComboBox.selectionForeground"));
		aComboBoxButton.setBackground(UIManager.getColor("ComboBox.selectionBackground"));

		// An editable box shows only the arrow icon on its button.
		aComboBoxButton.setIconOnly(comboBox.isEditable());

        return aComboBoxButton;
    }

	/**
	 * Creates the list cell renderer with centered text.
	 */
	protected ListCellRenderer createRenderer() {
		// The cast relies on the superclass renderer being a BasicComboBoxRenderer. Centring both
		// alignment and text position centres items in the list and in the value area.
		BasicComboBoxRenderer theRenderer = (BasicComboBoxRenderer)super.createRenderer();

		theRenderer.setHorizontalAlignment(BasicComboBoxRenderer.CENTER);
		theRenderer.setHorizontalTextPosition(BasicComboBoxRenderer.CENTER);
		return theRenderer;
	}

    public static ComponentUI createUI(JComponent c) {
        // Each component gets its own delegate, because the instance holds per-box state,
        // including the lazily built borders.
        final PhoenixComboBoxUI aUI = new PhoenixComboBoxUI();
        return aUI;
    }

	public Border getBorder1() {
		if(border1 == null) {
			border1 = new BevelBorder(BevelBorder.LOWERED,
				PhoenixLookAndFeel.PHX_LIGHT_BLUE,      // highlightOuter
                		PhoenixLookAndFeel.PHX_WHITE,         // highlightInner
                		PhoenixLookAndFeel.PHX_DARK_BLUE, // shadowOuter
                		PhoenixLookAndFeel.PHX_BLACK);        // shadowInner
		}

		return border1;
	}
	public Border getBorder2() {
		if(border2 == null) {
			border2 = new BevelBorder(BevelBorder.RAISED,
                   			PhoenixLookAndFeel.PHX_LIGHT_BLUE,
                    			PhoenixLookAndFeel.PHX_LIGHT_BLUE,
                                	PhoenixLookAndFeel.PHX_BLACK,
                                	PhoenixLookAndFeel.PHX_DARK_BLUE);
		}

		return border2;
	}
	public Border getdisabledBorder() {
		if(disabledBorder == null) {
			disabledBorder = BorderFactory.createLineBorder(Color.black, 1);
		}

		return disabledBorder;
	}

  public void paint(Graphics g, JComponent c) {

	super.paint(g, c);

	// A non-editable box asks its arrow button to repaint after every body paint.
	if (!comboBox.isEditable())
		arrowButton.repaint();

	// The border is chosen on every paint. A disabled box always gets the 1-pixel black line.
	// Otherwise it gets the lowered bevel while focused with the popup open, and the raised bevel
	// in every other case.
	if (hasFocus && isPopupVisible(comboBox)) {
		if(!comboBox.isEnabled())
			comboBox.setBorder(getdisabledBorder());
		else
			comboBox.setBorder(getBorder1());
	}
    	else {
		if(!comboBox.isEnabled())
			comboBox.setBorder(getdisabledBorder());
		else
    			comboBox.setBorder(getBorder2());
	}
  }

	public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus) {
		ListCellRenderer renderer = comboBox.getRenderer();
		Component c;

		// Nothing is painted when no item is selected (index -1).
		if(comboBox.getSelectedIndex() == -1)
			return;

		// The value is rendered as selected only when the box is focused and the popup is closed.
		// The -1 index asks the renderer for the value area rather than a list row.
		if ( hasFocus && !isPopupVisible(comboBox) ) {
			c = renderer.getListCellRendererComponent( listBox,
			  				comboBox.getSelectedItem(),
							-1,true,false);

		} else {
			c = renderer.getListCellRendererComponent( listBox,
								comboBox.getSelectedItem(),
								-1,false,false);
		}

		c.setFont(comboBox.getFont());

		// These colours override whatever the renderer chose. A closed popup uses the selection
		// pair, or the disabled pair when the box is disabled. An open popup uses the plain list
		// colours.
		if(!(isPopupVisible(comboBox))) {
			if(!comboBox.isEnabled()) {
				c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
				c.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
			}else {
			c.setForeground(UIManager.getColor("ComboBox.selectionForeground"));
			c.setBackground(UIManager.getColor("ComboBox.selectionBackground"));
			}
		}else {
			c.setForeground(UIManager.getColor("ComboBox.foreground"));
			c.setBackground(UIManager.getColor("ComboBox.background"));
		}

		currentValuePane.paintComponent(g,c,comboBox,bounds.x,bounds.y,
								bounds.width,bounds.height);

	}//end paintCurrentValue

  public void paintCurrentValueBackground(Graphics g,Rectangle bounds,
							     boolean hasFocus) {
    	// The caller's colour is saved and restored after the fill, so later painting on the same
    	// Graphics is unaffected.
    	Color t = g.getColor();
    	if (comboBox.isPopupVisible()) {
		g.setColor(UIManager.getColor("ComboBox.background"));
    	}
    	else if(!comboBox.isEnabled()) {
    		g.setColor(UIManager.getColor("ComboBox.disabledBackground"));

	}else
		g.setColor(UIManager.getColor("ComboBox.selectionBackground"));

    	g.fillRect(bounds.x,bounds.y,bounds.width,bounds.height);
    	g.setColor(t);
  }

  public void setBorder1(Border newBorder1) {
    border1 = newBorder1;
  }

  public void setBorder2(Border newBorder2) {
    	border2 = newBorder2;
  }

	/**
	 * The arrow colours invert with the popup: plain foreground and background while it is open,
	 * selection colours while it is closed.
	 */
	public void setPopupVisible(JComboBox c,boolean v) {
		if (v) {
			popup.show();

			arrowButton.setForeground(UIManager.getColor("ComboBox.foreground"));
			arrowButton.setBackground(UIManager.getColor("ComboBox.background"));
    		}
		else {
			popup.hide();
			
			arrowButton.setForeground(UIManager.getColor("ComboBox.selectionForeground"));
			arrowButton.setBackground(UIManager.getColor("ComboBox.selectionBackground"));
		}
		arrowButton.repaint();

  	}

}
