/*
 * Forwards every action event it receives to
 * AdvSequenceTriggerPanel.dataOperatorComboBox_actionPerformed, so the handling logic stays in the
 * panel and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvSequenceDataOperatorComboBoxActionListener implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceDataOperatorComboBoxActionListener(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.dataOperatorComboBox_actionPerformed(e);
    }
}
