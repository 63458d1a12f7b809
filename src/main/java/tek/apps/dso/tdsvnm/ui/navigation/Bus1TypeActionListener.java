/*
 * Relays action events from the bus 1 type combo box to ConfigPanel, which saves a non-null
 * selection as the bus 1 type.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class Bus1TypeActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    Bus1TypeActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.bus1TypeComboBox_actionPerformed(e);
    }
}
