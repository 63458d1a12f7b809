/*
 * Relays action events from the probe type combo box to ConfigPanel, which writes the selected
 * probe type into CommonConfiguration.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class ProbeTypeActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    ProbeTypeActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.probeTypeComboBox_actionPerformed(e);
    }
}
