/*
 * Forwards every action event it receives to
 * DefineLogicalTriggerEventFrame.triggerOnComboBox1_actionPerformed, so the frame holds all
 * handling logic and this listener keeps only the frame reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogicalTriggerOnComboBox1ActionListener implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    LogicalTriggerOnComboBox1ActionListener(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.triggerOnComboBox1_actionPerformed(e);
    }
}
