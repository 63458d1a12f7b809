/*
 * Relays action events from the CAN node sensor source combo box to ConfigPanel, which saves a
 * non-null selection in CommonConfiguration.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class CanNodeSensorActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    CanNodeSensorActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.canNodeSensorComboBox_actionPerformed(e);
    }
}
