/*
 * Forwards every action event it receives to
 * AdvSequenceTriggerPanel.idOperatorComboBox_actionPerformed, so the handling logic stays in the
 * panel and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvSequenceIdOperatorComboBoxActionListener implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceIdOperatorComboBoxActionListener(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.idOperatorComboBox_actionPerformed(e);
    }
}
