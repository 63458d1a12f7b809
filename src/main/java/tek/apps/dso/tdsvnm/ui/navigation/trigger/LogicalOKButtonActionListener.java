/*
 * Forwards every action event it receives to
 * DefineLogicalTriggerEventFrame.oKButton_actionPerformed, so the confirm handling stays in the
 * frame and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogicalOKButtonActionListener implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    LogicalOKButtonActionListener(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.oKButton_actionPerformed(e);
    }
}
