/*
 * Forwards every action event it receives to
 * DefineLogicalTriggerEventFrame.dataOperatorComboBox2_actionPerformed, so the handling logic
 * stays in the frame and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogicalDataOperatorComboBox2ActionListener implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    LogicalDataOperatorComboBox2ActionListener(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.dataOperatorComboBox2_actionPerformed(e);
    }
}
