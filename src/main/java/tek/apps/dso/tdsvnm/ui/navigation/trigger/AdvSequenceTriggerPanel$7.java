package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action from the second ID operator combo box to the panel with the original event.
 */
class AdvSequenceTriggerPanel$7 implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceTriggerPanel$7(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.idOperatorComboBox1_actionPerformed(e);
    }
}
