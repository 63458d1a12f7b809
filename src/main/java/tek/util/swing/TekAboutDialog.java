/*
 * Stacks four centered labels in one column above an OK button; each setter changes one label and
 * calls pack() again so the dialog resizes to fit the new text. OK hides the dialog through
 * setVisible(false).
 */
package tek.util.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal dialog that shows the application's name, nomenclature, version and copyright. Closing
 * it only hides it, so it can be shown again.
 */
public class TekAboutDialog extends JDialog {
	private JLabel appNameLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel nomenclatureLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel versionLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel copyrightLabel = new JLabel("", SwingConstants.CENTER);

public TekAboutDialog() {
	super();
	// Modal, so showing it blocks the caller until OK or the close box hides it.
	setModal(true);
	setResizable(false);
	setDefaultCloseOperation(HIDE_ON_CLOSE);
	// Zero rows with one column gives as many rows as labels, with 4 pixels between them.
	JPanel textPanel = new JPanel(new GridLayout(0, 1, 0, 4));
	// Margins of 10 pixels top and bottom, 20 at the sides.
	textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	textPanel.add(appNameLabel);
	textPanel.add(nomenclatureLabel);
	textPanel.add(versionLabel);
	textPanel.add(copyrightLabel);
	JButton okButton = new JButton("OK");
	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	});
	JPanel buttonPanel = new JPanel();
	buttonPanel.add(okButton);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(textPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	pack();
}
public void setAppName(String appName) {
	appNameLabel.setText(appName);
	// Re-packed because a longer text needs a wider label.
	pack();
}
public void setCopyright(String copyright) {
	copyrightLabel.setText(copyright);
	pack();
}
public void setNomeclature(String nomenclature) {
	nomenclatureLabel.setText(nomenclature);
	pack();
}
public void setVersion(String version) {
	versionLabel.setText(version);
	pack();
}
}
