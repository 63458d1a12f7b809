/*
 * Menu bar that shows a cup image label, which setCupVisible removes or adds back.
 */
package tek.swing.support;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

public class TekMenuBar extends JMenuBar {
    JLabel cupLabel = new JLabel();
    
    public TekMenuBar(){
    	try { 
    		ImageIcon image = new ImageIcon(getClass().getResource("/java_cup.gif"));
    		cupLabel.setIcon(image);
      		add(cupLabel);
    	} 
    	catch (Throwable t) { }
    }
    public void setCupVisible(boolean isVisible)
	{
		if (isVisible == false) {
			remove(cupLabel);
		}
		else if (isVisible == true) {
			add(cupLabel);
		}
	}
	/**
	 * Leaves the bar empty, with no cup label added.
	 */
	public TekMenuBar(boolean without){
    }
}
