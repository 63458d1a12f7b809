/*
 * Forwards every action event it receives to
 * DefineLogicalTriggerEventFrame.cancelButton_actionPerformed, so the cancel handling stays in the
 * frame and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogicalCancelButtonActionListener implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    LogicalCancelButtonActionListener(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.cancelButton_actionPerformed(e);
    }
}
