/*
 * Passes every action event it receives to ApplyButton_actionPerformed on the HexBinaryKeyPad
 * given to its constructor.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexBinaryKeyPad_ApplyButton_actionAdapter implements ActionListener
{
    private HexBinaryKeyPad adaptee;

    HexBinaryKeyPad_ApplyButton_actionAdapter(HexBinaryKeyPad adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.ApplyButton_actionPerformed(e);
    }
}
