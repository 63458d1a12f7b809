/*
 * Forwards every action event it receives to
 * DefineLogicalTriggerEventFrame.formatTypeComboBox_actionPerformed, so the handling logic stays
 * in the frame and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogicalFormatTypeComboBoxActionListener implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    LogicalFormatTypeComboBoxActionListener(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.formatTypeComboBox_actionPerformed(e);
    }
}
