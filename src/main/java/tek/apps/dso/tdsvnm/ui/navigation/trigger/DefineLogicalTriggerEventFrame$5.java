package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards format type combo box actions to the frame's handler, passing along the original action
 * event unchanged.
 */
class DefineLogicalTriggerEventFrame$5 implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    DefineLogicalTriggerEventFrame$5(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.formatTypeComboBox_actionPerformed(e);
    }
}
