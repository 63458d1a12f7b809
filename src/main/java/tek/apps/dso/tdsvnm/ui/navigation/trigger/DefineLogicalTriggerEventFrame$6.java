package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards data operator combo box actions to the frame's handler, passing along the original
 * action event unchanged.
 */
class DefineLogicalTriggerEventFrame$6 implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    DefineLogicalTriggerEventFrame$6(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.dataOperatorComboBox_actionPerformed(e);
    }
}
