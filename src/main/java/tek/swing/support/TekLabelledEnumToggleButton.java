/*
 * Stacks a title label above a TekEnumToggleButton in a vertical BoxLayout and notifies registered
 * listeners when the button fires an action. Constructors call initialize, which sizes the panel,
 * adds the label and then the button, and attaches the inner EventHandler. setEnumToggleButton can
 * later swap in another button, moving the handler to it. Listeners receive a fresh EventObject
 * whose source is this panel, not the button's ActionEvent. The on and off texts, the selected
 * state and the title are read and written straight through to the button and the label.
 */
package tek.swing.support;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class TekLabelledEnumToggleButton extends JPanel {
	private BoxLayout boxLayout = null;
	private TekEnumToggleButton enumToggleButton = null;
	private TekLabel label = null;

	protected transient TekLabelledEnumToggleButtonListener fieldTekLabelledEnumToggleButtonListenerEventMulticaster=null;
	class EventHandler implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Only the current toggle button is listened to.
			if (e.getSource() == TekLabelledEnumToggleButton.this.getEnumToggleButton())
				TekLabelledEnumToggleButton.this.enumToggleButtonActionPerformed(e);
		}
	};
	EventHandler eventHandler = new EventHandler();
	/**
	 * Used only by the String overload of setEnumToggleButton, which records the text and fires a
	 * property change without touching the button.
	 */
	private String enumToggleButtonText = new String();
public TekLabelledEnumToggleButton() {
	super();
	initialize();
}
public TekLabelledEnumToggleButton(java.awt.LayoutManager layout) {
	super(layout);
	initialize();
}
public TekLabelledEnumToggleButton(java.awt.LayoutManager layout,
						  boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
	initialize();
}
public TekLabelledEnumToggleButton(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
	initialize();
}
public void addTekLabelledEnumToggleButtonListener(TekLabelledEnumToggleButtonListener newListener) {
	fieldTekLabelledEnumToggleButtonListenerEventMulticaster = TekLabelledEnumToggleButtonListenerEventMulticaster.add(fieldTekLabelledEnumToggleButtonListenerEventMulticaster,newListener);
}
private void enumToggleButtonActionPerformed(java.awt.event.ActionEvent event) {
	try {
		// A new EventObject with this panel as its source replaces the ActionEvent, so listeners
		// cannot tell which action command fired.
		fireEnumToggleButtonAction_actionPerformed(new EventObject(this));
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
protected void fireEnumToggleButtonAction_actionPerformed(EventObject newEvent) {
	if (fieldTekLabelledEnumToggleButtonListenerEventMulticaster == null) {
		return; 
	}
	fieldTekLabelledEnumToggleButtonListenerEventMulticaster.enumToggleButtonAction_actionPerformed(newEvent);
}
public TekEnumToggleButton getEnumToggleButton() {
	// Created on the first call. After setEnumToggleButton(null) the field is null again, so the
	// next call builds a fresh default button.
	if (enumToggleButton == null) {
		try {
			enumToggleButton = new TekEnumToggleButton();
			enumToggleButton.setName("EnumToggleButton");
			enumToggleButton.setText("TekEnumToggleButton1");
			enumToggleButton.setOffText("?????");
			enumToggleButton.setOnText("?????");
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return enumToggleButton;
}
public boolean getEnumToggleButtonSelected() {
   return getEnumToggleButton().isSelected();
}
public TekEnumToggleButton getIvjEnumToggleButton() {
	// Unlike getEnumToggleButton, this never creates the button; it returns whatever the field
	// holds, including null.
	return enumToggleButton;
}
private TekLabel getLabel() {
	if (label == null) {
		try {
			label = new TekLabel();
			label.setName("Label");
			label.setPreferredSize(new java.awt.Dimension(75, 19));
			label.setMaximumSize(new java.awt.Dimension(75, 19));
			label.setMinimumSize(new java.awt.Dimension(75, 19));
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return label;
}
public String getOffText() {
	return getEnumToggleButton().getOffText();
}
public String getOnText() {
    return getEnumToggleButton().getOnText();
}
private BoxLayout getTekLabelledEnumToggleButtonBoxLayout() {
	BoxLayout layout = null;
	try {
		// Each call builds a new BoxLayout bound to this panel; Y_AXIS stacks the children top to
		// bottom in the order they are added.
		layout = new BoxLayout(this, BoxLayout.Y_AXIS);
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
	return layout;
}
public String getTitle() {
	return getLabel().getText();
}
private void handleException(java.lang.Throwable exception) {
}
private void initConnections() throws java.lang.Exception {
	getEnumToggleButton().addActionListener(eventHandler);
}
private void initialize() {
	try {
		setName("TekLabelledEnumToggleButton");
		setLayout(getTekLabelledEnumToggleButtonBoxLayout());
		setMaximumSize(new java.awt.Dimension(84, 57));
		setPreferredSize(new java.awt.Dimension(84, 57));
		// An alignment of 0.5 centres this panel horizontally when its own parent uses a
		// BoxLayout.
		setAlignmentX( (float) 0.5 );
		setSize(84, 57);
		setMinimumSize(new java.awt.Dimension(84, 57));
		// BoxLayout positions children by the order they are added, not by the name passed here,
		// so the label sits above the button.
		add(getLabel(), getLabel().getName());		
		add(getEnumToggleButton(), getEnumToggleButton().getName());
		initConnections();
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
public boolean isOn() {
	return getEnumToggleButton().isSelected();
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		TekLabelledEnumToggleButton aTekLabelledEnumToggleButton;
		aTekLabelledEnumToggleButton = new TekLabelledEnumToggleButton();
		frame.setContentPane(aTekLabelledEnumToggleButton);
		// The frame takes the panel's 84 by 57 size from initialize, and its decorations count
		// within that size.
		frame.setSize(aTekLabelledEnumToggleButton.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Exits the JVM on close; a JFrame's default close operation only hides the
				// window.
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
public void removeTekLabelledEnumToggleButtonListener(TekLabelledEnumToggleButtonListener newListener) {
	fieldTekLabelledEnumToggleButtonListenerEventMulticaster = TekLabelledEnumToggleButtonListenerEventMulticaster.remove(fieldTekLabelledEnumToggleButtonListenerEventMulticaster,newListener);
}
public void setEnabled(boolean flag) {
	super.setEnabled(flag);

    //disable/enable all components,
	Component[] c = this.getComponents();
    // Reaches direct children only: the label and the current button.
    for(int i=0; i<c.length; i++) {
       c[i].setEnabled(flag);
    }
}
public void setEnumToggleButton(String newValue) {
	String oldValue = enumToggleButtonText;
	enumToggleButtonText = newValue;
	// The property change is not delivered when the old and new strings are equal, so setting the
	// same text twice notifies once.
	firePropertyChange("enumToggleButton", oldValue, newValue);
}
public void setEnumToggleButton(TekEnumToggleButton newEnumToggleButton) {
	// The old button is detached from the handler and removed first, so it stops reaching
	// listeners and leaves the layout.
	if (enumToggleButton != null) {
		enumToggleButton.removeActionListener(eventHandler);
		remove(enumToggleButton);
	}
	enumToggleButton = newEnumToggleButton;
	// Going through the getter means a null argument installs a fresh default button. Because it
	// is added after the label, the new button ends up below the title.
	add(getEnumToggleButton(), getEnumToggleButton().getName());
	getEnumToggleButton().addActionListener(eventHandler);
	// Relays out the panel so the new button takes its place.
	revalidate();
}
public void setEnumToggleButtonSelected(boolean selected) {
	getEnumToggleButton().setSelected(selected);
	return;
}
public void setOffText(String newText) {
	getEnumToggleButton().setOffText(newText);
}
public void setOnText(String newText) {
	getEnumToggleButton().setOnText(newText);
}
public void setTitle(String newTitle) {
	getLabel().setText(newTitle);
}
}
