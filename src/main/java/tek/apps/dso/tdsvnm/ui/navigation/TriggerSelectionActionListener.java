/*
 * Relays action events from the trigger selection combo box to ConfigPanel, which writes the
 * chosen trigger module into CommonConfiguration.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class TriggerSelectionActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    TriggerSelectionActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.triggerSelectionComboBox_actionPerformed(e);
    }
}
