/*
 * Passes every action event it receives to BackSpaceButton_actionPerformed on the HexBinaryKeyPad
 * instance given to its constructor.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexBinaryKeyPad_BackSpaceButton_actionAdapter implements ActionListener
{
    private HexBinaryKeyPad adaptee;

    HexBinaryKeyPad_BackSpaceButton_actionAdapter(HexBinaryKeyPad adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.BackSpaceButton_actionPerformed(e);
    }
}
