package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each ID operator combo box action to the panel's handler, passing along the original
 * event.
 */
class AdvSequenceTriggerPanel$4 implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceTriggerPanel$4(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.idOperatorComboBox_actionPerformed(e);
    }
}
