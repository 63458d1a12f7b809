/*
 * Relays action events from the bus 2 type combo box to ConfigPanel, which saves a non-null
 * selection as the bus 2 type.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class Bus2TypeActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    Bus2TypeActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.bus2TypeComboBox_actionPerformed(e);
    }
}
