/*
 * Builds a titled legend of three fixed-position rows, each pairing a coloured swatch panel with a
 * label reading Mask, Pass or Fail. The constructor lays the rows out once through jbInit, and the
 * three setters later recolour the matching swatch in place.
 */
package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.swing.support.TekLabelledPanel;

public class XYLegendPanel extends TekLabelledPanel
{    
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    
    private Color maskColor = XYPlotConstants.FAIL_ZONE_COLOR;
    private Color passkColor = XYPlotConstants.PASS_COLOR;
    private Color failColor = XYPlotConstants.FAIL_COLOR;        
    
    public XYLegendPanel()
    {
        super();
        try 
        {
            // A failure while laying out is printed rather than thrown, so construction still
            // returns a panel that may be incomplete.
            jbInit();
        } 
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    public static void main (String[] args)
    {
        XYLegendPanel legendPanel = new XYLegendPanel();
    }
    
    
    private void jbInit() throws Exception
    {
        setTitle ("Legend");        
        
        // Rows sit at y 16, 41 and 67, each 17 high; swatches start at x 9 and are 33 wide, labels
        // start at x 67 and are 41 wide.
        jPanel1.setBackground (Color.red);
        jPanel1.setBounds (new Rectangle(9, 16, 33, 17));
        jPanel2.setBounds (new Rectangle(9, 41, 33, 17));
        jPanel2.setBackground (Color.yellow);        
        jPanel3.setBounds (new Rectangle(9, 67, 33, 17));
        jPanel3.setBackground (Color.white);               
        
        jLabel1.setText ("Mask");
        jLabel1.setBounds (new Rectangle(67, 16, 41, 17));
        jLabel2.setBounds (new Rectangle(67, 41, 41, 17));
        jLabel2.setText ("Pass");
        
        jLabel3.setBounds (new Rectangle(67, 67, 41, 17));
        jLabel3.setText ("Fail");
        
        // Null constraints are passed, so placement rests on the setBounds calls above, which
        // Swing honours only when the panel has no layout manager.
        add (jPanel1, null);                
        add (jLabel1, null);        
        add (jLabel2, null);                
        add (jLabel3, null);                                
        add (jPanel2, null);                
        add (jPanel3, null);
    }
    
    
    public void setMaskColor (Color maskColor)
    {
        // Recolours the Mask swatch directly; the maskColor field is not changed.
        jPanel1.setBackground (maskColor);
    }
    
    public void setPassColor (Color passColor)
    {
        jPanel2.setBackground (passColor);
    }
    
    
    public void setFailColor (Color failColor)
    {
        jPanel3.setBackground (failColor);
    }
}
