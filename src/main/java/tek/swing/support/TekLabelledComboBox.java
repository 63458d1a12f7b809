/*
 * Builds a panel with a title label stacked above a combo box and passes the combo box's action
 * events on to registered listeners. Each constructor lets JPanel set up, then calls initialize,
 * which sizes the panel, places the lazily created label and combo box in a GridBagLayout and
 * attaches the inner EventHandler to the combo box. An action goes from EventHandler to
 * comboBoxActionPerformed and then to fireActionPerformed, which hands the original event to the
 * multicaster field that the add and remove methods maintain.
 */
package tek.swing.support;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;

public class TekLabelledComboBox extends JPanel {

	private TekLabel label = null;
	private JComboBox comboBox = null;
	/**
	 * Head of the listener chain: add and remove replace it with whatever the multicaster returns,
	 * and while it is null fireActionPerformed notifies nobody.
	 */
	protected transient TekLabelledComboBoxListener fieldTekLabelledComboBoxListenerEventMulticaster=null;
	class EventHandler implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Checks the source so that only actions from the combo box this panel currently holds
			// are forwarded.
			if (e.getSource() == TekLabelledComboBox.this.getComboBox())
				TekLabelledComboBox.this.comboBoxActionPerformed(e);
		}
	};
	/**
	 * Field initializers run after super() and before the constructor body, so this handler
	 * already exists when initialize registers it.
	 */
	EventHandler eventHandler = new EventHandler();
public TekLabelledComboBox() {
	super();
	initialize();
}
public TekLabelledComboBox(java.awt.LayoutManager layout) {
	super(layout);
	initialize();
}
public TekLabelledComboBox(java.awt.LayoutManager layout,
						  boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
	initialize();
}
public TekLabelledComboBox(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
	initialize();
}
public void addTekLabelledComboBoxListener(TekLabelledComboBoxListener newListener) {
	fieldTekLabelledComboBoxListenerEventMulticaster = TekLabelledComboBoxListenerEventMulticaster.add(fieldTekLabelledComboBoxListenerEventMulticaster,newListener);
}
private void comboBoxActionPerformed(java.awt.event.ActionEvent event) {
	try {
		// Anything a listener throws goes to handleException instead of propagating back into the
		// combo box's event dispatch.
		fireActionPerformed(event);
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
protected void fireActionPerformed(EventObject newEvent) {
	if (fieldTekLabelledComboBoxListenerEventMulticaster == null) {
		return; 
	}
	// The combo box's own ActionEvent is passed on unchanged, so listeners see the combo box, not
	// this panel, as the source.
	fieldTekLabelledComboBoxListenerEventMulticaster.actionPerformed(newEvent);
}
public JComboBox getComboBox() {
	if (comboBox == null) {
		try {
			comboBox = new JComboBox();
			comboBox.setName("ComboBox");
			comboBox.setPreferredSize(new java.awt.Dimension(90, 20));
			comboBox.setMaximumSize(new java.awt.Dimension(90, 20));
			comboBox.setMinimumSize(new java.awt.Dimension(90, 20));			
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return comboBox;
}
protected TekLabel getLabel() {
	if (label == null) {
		try {
			label = new TekLabel();
			label.setName("Label");
			label.setPreferredSize(new java.awt.Dimension(90, 19));
			label.setMaximumSize(new java.awt.Dimension(90, 19));
			label.setMinimumSize(new java.awt.Dimension(90, 19));
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return label;
}
	
public javax.swing.ComboBoxModel getModelObject() {
	return getComboBox().getModel();
}
public String getTitle() {
	return getLabel().getText();
}
private void handleException(java.lang.Throwable exception) {
}
private void initConnections() throws java.lang.Exception {
	getComboBox().addActionListener(eventHandler);
}
private void initialize() {
	try {
		// setName is overridden below, so this call already creates the combo box and names it
		// "TekLabelledComboBoxComboBox" before it is added.
		setName("TekLabelledComboBox");
		setPreferredSize(new java.awt.Dimension(94, 47));
		setLayout(new GridBagLayout());
		// A width of 94 equals the 90-pixel children plus the 2-pixel left and right insets. A
		// height of 47 exceeds the 19-pixel label plus the 20-pixel combo box (39) by 8 pixels.
		setSize(94, 47);
		setMaximumSize(new java.awt.Dimension(94, 47));
		setMinimumSize(new java.awt.Dimension(94, 47));
		GridBagConstraints constraintsLabel = new GridBagConstraints();
		constraintsLabel.gridx = 1;
		constraintsLabel.gridy = 1;
		constraintsLabel.insets = new Insets(0,2,0,2);
		add( getLabel(), constraintsLabel);
		GridBagConstraints constraintsComboBox = new GridBagConstraints();
		constraintsComboBox.gridx = 1;
		constraintsComboBox.gridy = 2;
		// Horizontal fill with weightx 1.0 lets the combo box widen with the panel, while the
		// label keeps its preferred width.
		constraintsComboBox.fill = GridBagConstraints.HORIZONTAL;
		constraintsComboBox.weightx = 1.0;
		constraintsComboBox.insets = new Insets(0,2,0,2);
		add( getComboBox(), constraintsComboBox);
		// Runs last, so the handler is attached only after both components are built and added.
		initConnections();
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// The look and feel is set before the panel is built, so its components take their UI
	// delegates from it.
	try {
		//Change the L&F to PhoenixLookAndFeel	
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		javax.swing.JFrame frame = new javax.swing.JFrame();
		TekLabelledComboBox aPanel;
		aPanel = new TekLabelledComboBox();
		frame.getContentPane().add("Center", aPanel);
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
public void removeTekLabelledComboBoxListener(TekLabelledComboBoxListener newListener) {
	fieldTekLabelledComboBoxListenerEventMulticaster = TekLabelledComboBoxListenerEventMulticaster.remove(fieldTekLabelledComboBoxListenerEventMulticaster,newListener);
}
/**
 * Only the field is swapped. The combo box already in the panel stays there with its listener, and
 * the new one is neither added nor connected.
 */
protected void setComboBox(JComboBox newComboBox) {
	comboBox = newComboBox;
}
public void setEnabled(boolean flag) {
	super.setEnabled(flag);
    //disable/enable all components, 
	Component[] c = this.getComponents();
    // getComponents returns direct children only, here the label and the combo box.
    for(int i=0; i<c.length; i++) {
       c[i].setEnabled(flag); 
    }
}
protected void setLabel(TekLabel newLabel) {
	label = newLabel;
}
public void setModel(javax.swing.ComboBoxModel aModel) {
	getComboBox().setModel(aModel);
}
public void setTitle(String aTitle) {
	getLabel().setText(aTitle);
}
/**
 * Overriden to make sure the name passed in is reflected
 * in the combo box's name.
 */
public void setName( String name ) {
	super.setName( name );
	// Keeps the combo box's name derived from the panel's name: for example, "Speed" gives
	// "SpeedComboBox".
	this.getComboBox().setName( name + "ComboBox" );
	return;
}
}
