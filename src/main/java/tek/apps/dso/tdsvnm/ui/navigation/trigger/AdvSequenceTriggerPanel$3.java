package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each data operator combo box action to the panel's handler, passing along the original
 * event.
 */
class AdvSequenceTriggerPanel$3 implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceTriggerPanel$3(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.dataOperatorComboBox_actionPerformed(e);
    }
}
