/*
 * Gives a panel a bold titled border wrapped around an inner empty border that sets the padding,
 * and keeps the title text in step with that border. Every constructor calls the overridable
 * basicInitialize, which builds the TitledBorder, stores it through setTitleBorder and combines it
 * with the padding in a CompoundBorder. setTitle later reaches the title through that compound
 * border.
 */
package tek.swing.support;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class TekLabelledPanel extends JPanel {
    /**
     * basicInitialize reads this during construction, so the first border shows this initial text.
     */
    private String title = new String("?????");
    private javax.swing.border.TitledBorder titleBorder;
public TekLabelledPanel() {
   super();
   basicInitialize();
   // Only the no-argument constructor removes the layout manager, leaving children to be placed by
   // hand; the other constructors keep the layout they are given.
   this.setLayout(null);
}
public TekLabelledPanel(java.awt.LayoutManager layout) {
	super(layout);
	basicInitialize();
}
public TekLabelledPanel(java.awt.LayoutManager layout,
						  boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
	basicInitialize();
}
public TekLabelledPanel(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
	basicInitialize();
}
protected void basicInitialize() {
    int referenceFontSize = ((Font) UIManager.get("Label.font")).getSize();
    setTitleBorder( new javax.swing.border.TitledBorder(title));
    int baseUnit = tek.swing.support.DisplayCharacteristics.getXUnitInPixels();
    // Side and bottom padding are 1.7 base units, truncated: a base unit of 5 gives 8. The top
    // padding is one base unit.
    int spacing = (int) ((1.7 ) * baseUnit );
	if( tek.swing.support.ScopeInfo.getScopeInfo().isXVGADisplay() ) {
		// The title font is one point larger than the look and feel's label font, so 12 becomes
		// 13; the display type picks only the font family.
		getTitleBorder().setTitleFont( new java.awt.Font("Arial", java.awt.Font.BOLD, referenceFontSize+1));
	} else {
		getTitleBorder().setTitleFont( new java.awt.Font("dialog.bold", java.awt.Font.BOLD, referenceFontSize+1));
	}
    getTitleBorder().setTitleColor(javax.swing.UIManager.getColor("Label.foreground"));        
    getTitleBorder().setTitlePosition(javax.swing.border.TitledBorder.TOP);
    getTitleBorder().setTitleJustification(javax.swing.border.TitledBorder.LEFT);
    javax.swing.border.EmptyBorder boundaryBorder = 
          new javax.swing.border.EmptyBorder( baseUnit, spacing, spacing, spacing );
    this.setBorder( new javax.swing.border.CompoundBorder( getTitleBorder(), boundaryBorder ));    
    return;
}

	public String getTitle() {
	    return title;
    }
	public javax.swing.border.TitledBorder getTitleBorder() {
	    return titleBorder;
    }
	public void setEnabled(boolean flag) { 
	    super.setEnabled(flag);

	    //disable/enable all components,
		Component[] c = this.getComponents();
	    for(int i=0; i<c.length; i++) {
	       c[i].setEnabled(flag); 
	    }
	}
	public void setTitle(String newTitle) {
    // Requires the border to still be the compound border from basicInitialize with a TitledBorder
    // outside; any other border makes these casts throw ClassCastException.
    javax.swing.border.CompoundBorder theBorder = (javax.swing.border.CompoundBorder) this.getBorder();
    title = newTitle;
    ((TitledBorder) theBorder.getOutsideBorder()).setTitle( newTitle );
    return;
	}
	protected void setTitleBorder(javax.swing.border.TitledBorder newTitleBorder) {
	    titleBorder = newTitleBorder;
    }
}
