/*
 * Forwards every action event it receives to
 * DefineLogicalTriggerEventFrame.idOperatorComboBox1_actionPerformed, so the frame holds all
 * handling logic and this listener keeps only the frame reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogicalIdOperatorComboBox1ActionListener implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    LogicalIdOperatorComboBox1ActionListener(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.idOperatorComboBox1_actionPerformed(e);
    }
}
