/*
 * Builds a labelled panel whose title border has no inner padding. Its basicInitialize overrides
 * the parent's, and because the parent's constructors call that method, this version builds the
 * border whenever an instance is created.
 */
package tek.swing.support;

import java.awt.Font;

import javax.swing.UIManager;

public class TekLabelledPanelNoSpace extends TekLabelledPanel {
public TekLabelledPanelNoSpace() {
   super();
}
public TekLabelledPanelNoSpace(java.awt.LayoutManager layout) {
	super(layout);
}
public TekLabelledPanelNoSpace(java.awt.LayoutManager layout,
						  boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
public TekLabelledPanelNoSpace(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
protected void basicInitialize() {
    int referenceFontSize = ((Font) UIManager.get("Label.font")).getSize();
    // getTitle reads the parent's title field, which is already initialized when the parent
    // constructor calls this method.
    setTitleBorder( new javax.swing.border.TitledBorder(getTitle()));
       // Always uses the dialog.bold family, without the parent's display check.
       getTitleBorder().setTitleFont( new java.awt.Font("dialog.bold", java.awt.Font.BOLD, referenceFontSize+1));
    getTitleBorder().setTitleColor(javax.swing.UIManager.getColor("Label.foreground"));        
    getTitleBorder().setTitlePosition(javax.swing.border.TitledBorder.TOP);
    getTitleBorder().setTitleJustification(javax.swing.border.TitledBorder.LEFT);
    javax.swing.border.EmptyBorder boundaryBorder = 
          new javax.swing.border.EmptyBorder( 0,0,0,0 );
    this.setBorder( new javax.swing.border.CompoundBorder( getTitleBorder(), boundaryBorder ));    
    return;
}
}
