/*
 * Builds a selector of twelve toggle buttons, four each under Channel, Math and Ref headings, and
 * reports which one the user picked to property change listeners. Each component is created lazily
 * by its getter on first call. initialize places the components into three vertical panels set
 * side by side, attaches one shared action listener to every button, puts all buttons into a
 * single ButtonGroup and then creates pcs. A click goes from IvjEventHandler to a connEtoC method,
 * which records the button's integer tag with setSelectedButton and then calls processActionEvent
 * to fire an "AllChannelSelector" event carrying that tag. Callers use the same tag constants to
 * look up buttons, to enable or disable them, and to read the current or previous selection.
 */
package tek.util.swing;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.ButtonSeparator;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekToggleButton;

public class AllChannelSelectorPanel extends JPanel   {
	/**
	 * Containers and their layouts. Each panel field is filled by its getter on first use, and
	 * later calls return that same instance.
	 */
	private TekLabelledPanel ivjChannelPanel = null;
	private BoxLayout ivjChannelPanelBoxLayout = null;
	private TekLabelledPanel ivjMathPanel = null;
	private BoxLayout ivjMathPanelBoxLayout = null;
	private TekLabelledPanel ivjRefPanel = null;
	private BoxLayout ivjRefPanelBoxLayout = null;
	/**
	 * One button per tag from CH_ONE to REF_FOUR. getButton maps a tag to the matching field
	 * through its getter.
	 */
	private TekToggleButton ivjCh1ToggleButton = null;
	private TekToggleButton ivjCh2ToggleButton = null;
	private TekToggleButton ivjCh3ToggleButton = null;
	private TekToggleButton ivjCh4ToggleButton = null;
	private TekToggleButton ivjMath1ToggleButton = null;
	private TekToggleButton ivjMath2ToggleButton = null;
	private TekToggleButton ivjMath3ToggleButton = null;
	private TekToggleButton ivjMath4ToggleButton = null;
	private TekToggleButton ivjRef1ToggleButton = null;
	private TekToggleButton ivjRef2ToggleButton = null;
	private TekToggleButton ivjRef3ToggleButton = null;
	private TekToggleButton ivjRef4ToggleButton = null;
	/**
	 * Separators placed between neighbouring buttons: 1 to 3 in the channel panel, 4 to 6 in the
	 * math panel and 7 to 9 in the ref panel.
	 */
	private ButtonSeparator ivjButtonSeparator1 = null;
	private ButtonSeparator ivjButtonSeparator2 = null;
	private ButtonSeparator ivjButtonSeparator3 = null;
	private ButtonSeparator ivjButtonSeparator4 = null;
	private ButtonSeparator ivjButtonSeparator5 = null;
	private ButtonSeparator ivjButtonSeparator6 = null;
	private ButtonSeparator ivjButtonSeparator7 = null;
	private ButtonSeparator ivjButtonSeparator8 = null;
	private ButtonSeparator ivjButtonSeparator9 = null;
	/**
	 * Holds all twelve buttons, so selecting any one deselects the previous selection across all
	 * three panels, not just within its own column.
	 */
	private ButtonGroup ivjButtonGroup = null;
	/**
	 * Created during field initialization, before any constructor body runs, so it already exists
	 * when initialize calls initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * One listener instance serves all twelve buttons and tells them apart by comparing the event
	 * source by identity with each getter's result.
	 */
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// By the time events arrive, initialize has built every button, so these getters just
			// return the existing instances. The tests are separate ifs, but a source can equal
			// only one button, so at most one connEtoC method runs per event. An event from any
			// other source matches nothing and is ignored.
			if (e.getSource() == AllChannelSelectorPanel.this.getCh1ToggleButton())
				connEtoC1(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getCh2ToggleButton())
				connEtoC2(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getCh3ToggleButton())
				connEtoC3(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getCh4ToggleButton())
				connEtoC4(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getMath1ToggleButton())
				connEtoC5(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getMath2ToggleButton())
				connEtoC6(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getMath3ToggleButton())
				connEtoC7(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getMath4ToggleButton())
				connEtoC8(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getRef1ToggleButton())
				connEtoC9(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getRef2ToggleButton())
				connEtoC10(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getRef3ToggleButton())
				connEtoC11(e);
			if (e.getSource() == AllChannelSelectorPanel.this.getRef4ToggleButton())
				connEtoC12(e);
		};
	};
	
	/**
	 * Tags 0 to 3 are the channel buttons. They also index SHORT_NAMES, so SHORT_NAMES[CH_THREE]
	 * is "Ch3".
	 */
	public static final int CH_ONE	= 0;
	public static final int CH_TWO	= 1;
	public static final int CH_THREE= 2;
	public static final int CH_FOUR	= 3;
	
	/**
	 * Math tags continue at 4, so the three groups form one contiguous range, 0 to 11, which
	 * isValidButtonTag checks against.
	 */
	public static final int MATH_ONE = 4;
	public static final int MATH_TWO = 5;
	public static final int MATH_THREE = 6;
	public static final int MATH_FOUR = 7;
	
	/**
	 * Ref tags 8 to 11 end the range. REF_FOUR is the upper bound used by isValidButtonTag.
	 */
	public static final int REF_ONE = 8;
	public static final int REF_TWO = 9;
	public static final int REF_THREE = 10;
	public static final int REF_FOUR = 11;
	
	/**
	 * Means no button is recorded as selected. getButton has no case for it and returns null.
	 */
	public static final int UNKNOWN_SELECTION = -1;
	
	/**
	 * Holds UNKNOWN_SELECTION until the first click or setSelectedButton call.
	 */
	private int selectedButton = -1;
	/**
	 * Its source bean is this panel, so listeners receive events whose getSource is the panel
	 * itself, not the button that was clicked.
	 */
	private PropertyChangeSupport pcs;
	/**
	 * Receives the previous value of selectedButton each time setSelectedButton accepts a tag. An
	 * out-of-range tag leaves it untouched.
	 */
	private int oldSelectedButton = -1;
	/**
	 * Indexed by the tag constants: entry 0 is for CH_ONE and entry 11 for REF_FOUR, twelve
	 * entries in all.
	 */
	public static final String[] SHORT_NAMES = {
		"Ch1", "Ch2", "Ch3", "Ch4",
		"Math1", "Math2", "Math3", "Math4",
		"Ref1", "Ref2", "Ref3", "Ref4"
		};
	
	/**
	 * initialize builds the buttons, their listeners and pcs.
	 */
	public AllChannelSelectorPanel() {
		// initialize runs after JPanel's own setup, so its X_AXIS BoxLayout replaces the
		// FlowLayout that JPanel installs by default.
		super();
		initialize();
	}
	
	/**
	 * AllChannelSelectorPanel constructor comment.
	 * @param layout java.awt.LayoutManager
	 */
	public AllChannelSelectorPanel(LayoutManager layout)
	{
		// initialize sets its own layout, so the given layout is applied again afterwards.
		super(layout);
		// As a result, the three sub-panels added by initialize are arranged by the caller's
		// layout rather than side by side by a BoxLayout.
		initialize();
		setLayout(layout);
	}

	/**
	 * AllChannelSelectorPanel constructor comment.
	 * @param layout java.awt.LayoutManager
	 * @param isDoubleBuffered boolean
	 */
	public AllChannelSelectorPanel(LayoutManager layout, boolean isDoubleBuffered)
	{
		// Follows the same order as the single-argument layout constructor. JPanel applies the
		// double-buffering flag, and the caller's layout overrides the one set by initialize.
		super(layout, isDoubleBuffered);
		initialize();
		setLayout(layout);
	}

	/**
	 * AllChannelSelectorPanel constructor comment.
	 * @param isDoubleBuffered boolean
	 */
	public AllChannelSelectorPanel(boolean isDoubleBuffered)
	{
		// Keeps the X_AXIS BoxLayout from initialize. Only double buffering differs from the
		// no-argument constructor.
		super(isDoubleBuffered);
		initialize();
	}

	/**
	 * Method to support listener events.
	 * @param listener java.beans.PropertyChangeListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Delegates to pcs. A listener added twice is kept twice and is notified twice for each
		// event.
		pcs.addPropertyChangeListener(listener);
	};

	/**
	 * connEtoC1:  (Ch1ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC1(ActionEvent evt) {
		try {
			// The tag must be recorded first, because processActionEvent reads getSelectedButton.
			// This order makes the fired event carry CH_ONE, which is 0, as its new value.
			setSelectedButton(CH_ONE);
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			// Listeners run synchronously inside the fire. Any exception they throw is caught here
			// and printed, so it does not propagate back into the button's event dispatch.
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC10:  (Ref2ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC10(ActionEvent evt) {
		try {
			// Ref2 maps to tag 9, the tenth entry of SHORT_NAMES, which is "Ref2".
			setSelectedButton(REF_TWO);	
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC11:  (Ref3ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC11(ActionEvent evt) {
		try {
			// REF_THREE is 10. It is stored before the event is fired, as in every connEtoC
			// method.
			setSelectedButton(REF_THREE);
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC12:  (Ref4ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC12(ActionEvent evt) {
		try {
			// REF_FOUR is 11, the highest tag isValidButtonTag accepts.
			setSelectedButton(REF_FOUR);
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC2:  (Ch2ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC2(ActionEvent evt) {
		try {
			// CH_TWO is 1. A click here yields an event with new value 1.
			setSelectedButton(CH_TWO);
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC3:  (Ch3ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC3(ActionEvent evt) {
		try {
			// CH_THREE is 2.
			setSelectedButton(CH_THREE);
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC4:  (Ch4ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC4(ActionEvent evt) {
		try {
			// CH_FOUR is 3, the last channel tag.
			setSelectedButton(CH_FOUR);
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC5:  (Math1ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC5(ActionEvent evt) {
		try {
			// MATH_ONE is 4, the first math tag.
			setSelectedButton(MATH_ONE);
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC6:  (Math2ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC6(ActionEvent evt) {
		try {
			// MATH_TWO is 5.
			setSelectedButton(MATH_TWO);	
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC7:  (Math3ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC7(ActionEvent evt) {
		try {
			// MATH_THREE is 6.
			setSelectedButton(MATH_THREE);	
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC8:  (Math4ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC8(ActionEvent evt) {
		try {
			// MATH_FOUR is 7, the last math tag.
			setSelectedButton(MATH_FOUR);	
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * connEtoC9:  (Ref1ToggleButton.action.actionPerformed(java.awt.event.ActionEvent) --> AllChannelSelectorPanel.processActionEvent(java.awt.event.ActionEvent))
	 * @param evt java.awt.event.ActionEvent
	 */
	private void connEtoC9(ActionEvent evt) {
		try {
			// REF_ONE is 8, the first ref tag.
			setSelectedButton(REF_ONE);	
			processActionEvent(evt);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
	};
	/**
	 * Returns the button specified or null if the button doesn't exist
	 * @param <CODE>buttonIndex</CODE> 
	 */
	public TekToggleButton getButton(int buttonIndex) {
		// Tags outside 0 to 11, including UNKNOWN_SELECTION, fall to the default and return null.
		// setButtonEnabled relies on that null to ignore unknown tags.
		switch (buttonIndex) {
			case CH_ONE:  
				return getCh1ToggleButton();
			case CH_TWO:  
				return getCh2ToggleButton();
			case CH_THREE:  
				return getCh3ToggleButton();
			case CH_FOUR:  
				return getCh4ToggleButton();
			case MATH_ONE:  
				return getMath1ToggleButton();
			case MATH_TWO:  
				return getMath2ToggleButton();
			case MATH_THREE:  
				return getMath3ToggleButton();
			case MATH_FOUR:  
				return getMath4ToggleButton();
			case REF_ONE:  
				return getRef1ToggleButton();
			case REF_TWO:  
				return getRef2ToggleButton();
			case REF_THREE:  
				return getRef3ToggleButton();
			case REF_FOUR:  
				return getRef4ToggleButton();
			default:
				return null;
		}	
	}
	/**
	 * Return the buttonGroup property value.
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroup() {
		// Created on the first call. initialize calls this twelve times, and every call returns
		// the same group.
		if (ivjButtonGroup == null) {
			ivjButtonGroup = new ButtonGroup();
		}
		return ivjButtonGroup;
	}
	/**
	 * Return the ButtonSeparator1 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator1() {
		// Same lazy pattern as the buttons. If construction throws, the error is printed, the
		// field stays null and null is returned, so the next call tries again.
		if (ivjButtonSeparator1 == null) {
			try {
				ivjButtonSeparator1 = new ButtonSeparator();
				ivjButtonSeparator1.setName("ButtonSeparator1");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator1;
	};
	/**
	 * Return the ButtonSeparator2 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator2() {
		if (ivjButtonSeparator2 == null) {
			try {
				ivjButtonSeparator2 = new ButtonSeparator();
				ivjButtonSeparator2.setName("ButtonSeparator2");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator2;
	};
	/**
	 * Return the ButtonSeparator3 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator3() {
		if (ivjButtonSeparator3 == null) {
			try {
				ivjButtonSeparator3 = new ButtonSeparator();
				ivjButtonSeparator3.setName("ButtonSeparator3");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator3;
	};
	/**
	 * Return the ButtonSeparator4 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator4() {
		if (ivjButtonSeparator4 == null) {
			try {
				ivjButtonSeparator4 = new ButtonSeparator();
				ivjButtonSeparator4.setName("ButtonSeparator4");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator4;
	};
	/**
	 * Return the ButtonSeparator5 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator5() {
		if (ivjButtonSeparator5 == null) {
			try {
				ivjButtonSeparator5 = new ButtonSeparator();
				ivjButtonSeparator5.setName("ButtonSeparator5");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator5;
	};
	/**
	 * Return the ButtonSeparator6 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator6() {
		if (ivjButtonSeparator6 == null) {
			try {
				ivjButtonSeparator6 = new ButtonSeparator();
				ivjButtonSeparator6.setName("ButtonSeparator6");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator6;
	};
	/**
	 * Return the ButtonSeparator7 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator7() {
		if (ivjButtonSeparator7 == null) {
			try {
				ivjButtonSeparator7 = new ButtonSeparator();
				ivjButtonSeparator7.setName("ButtonSeparator7");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator7;
	};
	/**
	 * Return the ButtonSeparator8 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator8() {
		if (ivjButtonSeparator8 == null) {
			try {
				ivjButtonSeparator8 = new ButtonSeparator();
				ivjButtonSeparator8.setName("ButtonSeparator8");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator8;
	};
	/**
	 * Return the ButtonSeparator9 property value.
	 * @return tek.swing.support.ButtonSeparator
	 */
	private ButtonSeparator getButtonSeparator9() {
		if (ivjButtonSeparator9 == null) {
			try {
				ivjButtonSeparator9 = new ButtonSeparator();
				ivjButtonSeparator9.setName("ButtonSeparator9");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjButtonSeparator9;
	};
	/**
	 * Return the Ch1ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getCh1ToggleButton() {
		// Only the first call builds the button. Later calls, including those from the event
		// handler, return the same instance.
		if (ivjCh1ToggleButton == null) {
			try {
				ivjCh1ToggleButton = new TekToggleButton();
				ivjCh1ToggleButton.setName("Ch1ToggleButton");
				// The icon is loaded from the classpath root. If the resource is missing,
				// getResource returns null and the ImageIcon URL constructor throws
				// NullPointerException. In that case the error is printed, the setText and
				// setSizeToSquare steps below are skipped, and the named button is still returned.
				ivjCh1ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smYellowBulbOne.gif")));
				ivjCh1ToggleButton.setText("");
				ivjCh1ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjCh1ToggleButton;
	};
	/**
	 * Return the Ch2ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getCh2ToggleButton() {
		if (ivjCh2ToggleButton == null) {
			try {
				ivjCh2ToggleButton = new TekToggleButton();
				ivjCh2ToggleButton.setName("Ch2ToggleButton");
				// Each channel button loads its own image in the same way. Its name, set just
				// above, is what the panel later passes along when adding it.
				ivjCh2ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smBlueBulbTwo.gif")));
				ivjCh2ToggleButton.setText("");
				ivjCh2ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjCh2ToggleButton;
	};
	/**
	 * Return the Ch3ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getCh3ToggleButton() {
		if (ivjCh3ToggleButton == null) {
			try {
				ivjCh3ToggleButton = new TekToggleButton();
				ivjCh3ToggleButton.setName("Ch3ToggleButton");
				ivjCh3ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smVioletBulbThree.gif")));
				ivjCh3ToggleButton.setText("");
				ivjCh3ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjCh3ToggleButton;
	};
	/**
	 * Return the Ch4ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getCh4ToggleButton() {
		if (ivjCh4ToggleButton == null) {
			try {
				ivjCh4ToggleButton = new TekToggleButton();
				ivjCh4ToggleButton.setName("Ch4ToggleButton");
				ivjCh4ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smGreenBulbFour.gif")));
				ivjCh4ToggleButton.setText("");
				ivjCh4ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjCh4ToggleButton;
	};
	/**
	 * Return the ChannelPanel property value.
	 * @return tek.swing.support.TekLabelledPanel
	 */
	private TekLabelledPanel getChannelPanel() {
		// Built once. The field is assigned before any further setup, which
		// getChannelPanelBoxLayout depends on.
		if (ivjChannelPanel == null) {
			try {
				ivjChannelPanel = new TekLabelledPanel();
				ivjChannelPanel.setName("ChannelPanel");
				// getChannelPanelBoxLayout calls getChannelPanel. Because ivjChannelPanel is
				// already set, that call returns this panel instead of building another one.
				ivjChannelPanel.setLayout(getChannelPanelBoxLayout());
				ivjChannelPanel.setTitle("Channel");
				// Buttons and separators alternate, giving, top to bottom, Ch1, separator, Ch2,
				// separator, Ch3, separator, Ch4. The name goes to add as a constraints object,
				// which BoxLayout does not use for placement.
				getChannelPanel().add(getCh1ToggleButton(), getCh1ToggleButton().getName());
				getChannelPanel().add(getButtonSeparator1(), getButtonSeparator1().getName());
				getChannelPanel().add(getCh2ToggleButton(), getCh2ToggleButton().getName());
				getChannelPanel().add(getButtonSeparator2(), getButtonSeparator2().getName());
				getChannelPanel().add(getCh3ToggleButton(), getCh3ToggleButton().getName());
				getChannelPanel().add(getButtonSeparator3(), getButtonSeparator3().getName());
				getChannelPanel().add(getCh4ToggleButton(), getCh4ToggleButton().getName());
			} catch (Throwable ivjExc) {
				// A failure partway leaves the panel holding only the components added so far.
				// Because the field is already set, later calls return that partial panel without
				// retrying.
				handleException(ivjExc);
			};
		};
		return ivjChannelPanel;
	};
	/**
	 * Return the ChannelPanelBoxLayout property value.
	 * @return javax.swing.BoxLayout
	 */
	private BoxLayout getChannelPanelBoxLayout() {
		// Builds a new vertical BoxLayout on every call instead of caching one. The target must be
		// the channel panel itself, since BoxLayout throws an error when used on a container other
		// than the one it was created for.
		BoxLayout ivjChannelPanelBoxLayout = null;
		try {
			/* Create part */
			ivjChannelPanelBoxLayout = new BoxLayout(getChannelPanel(), javax.swing.BoxLayout.Y_AXIS);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
		return ivjChannelPanelBoxLayout;
	};
	/**
	 * Return the Math1ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getMath1ToggleButton() {
		if (ivjMath1ToggleButton == null) {
			try {
				ivjMath1ToggleButton = new TekToggleButton();
				ivjMath1ToggleButton.setName("Math1ToggleButton");
				ivjMath1ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smRedMathOne.gif")));
				ivjMath1ToggleButton.setText("");
				ivjMath1ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjMath1ToggleButton;
	};
	/**
	 * Return the Math2ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getMath2ToggleButton() {
		if (ivjMath2ToggleButton == null) {
			try {
				ivjMath2ToggleButton = new TekToggleButton();
				ivjMath2ToggleButton.setName("Math2ToggleButton");
				ivjMath2ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smRedMathTwo.gif")));
				ivjMath2ToggleButton.setText("");
				ivjMath2ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjMath2ToggleButton;
	};
	/**
	 * Return the Math3ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getMath3ToggleButton() {
		if (ivjMath3ToggleButton == null) {
			try {
				ivjMath3ToggleButton = new TekToggleButton();
				ivjMath3ToggleButton.setName("Math3ToggleButton");
				ivjMath3ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smRedMathThree.gif")));
				ivjMath3ToggleButton.setText("");
				ivjMath3ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjMath3ToggleButton;
	};
	/**
	 * Return the Math4ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getMath4ToggleButton() {
		if (ivjMath4ToggleButton == null) {
			try {
				ivjMath4ToggleButton = new TekToggleButton();
				ivjMath4ToggleButton.setName("Math4ToggleButton");
				ivjMath4ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smRedMathFour.gif")));
				ivjMath4ToggleButton.setText("");
				ivjMath4ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjMath4ToggleButton;
	};
	/**
	 * Return the MathPanel property value.
	 * @return tek.swing.support.TekLabelledPanel
	 */
	private TekLabelledPanel getMathPanel() {
		// Same structure as getChannelPanel, using separators 4 to 6. ivjMathPanel is assigned
		// first, so getMathPanelBoxLayout receives this instance.
		if (ivjMathPanel == null) {
			try {
				ivjMathPanel = new TekLabelledPanel();
				ivjMathPanel.setName("MathPanel");
				ivjMathPanel.setLayout(getMathPanelBoxLayout());
				ivjMathPanel.setTitle("Math");
				getMathPanel().add(getMath1ToggleButton(), getMath1ToggleButton().getName());
				getMathPanel().add(getButtonSeparator4(), getButtonSeparator4().getName());
				getMathPanel().add(getMath2ToggleButton(), getMath2ToggleButton().getName());
				getMathPanel().add(getButtonSeparator5(), getButtonSeparator5().getName());
				getMathPanel().add(getMath3ToggleButton(), getMath3ToggleButton().getName());
				getMathPanel().add(getButtonSeparator6(), getButtonSeparator6().getName());
				getMathPanel().add(getMath4ToggleButton(), getMath4ToggleButton().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjMathPanel;
	};
	/**
	 * Return the MathPanelBoxLayout property value.
	 * @return javax.swing.BoxLayout
	 */
	private BoxLayout getMathPanelBoxLayout() {
		// Creates a fresh vertical BoxLayout bound to the math panel on each call.
		BoxLayout ivjMathPanelBoxLayout = null;
		try {
			/* Create part */
			ivjMathPanelBoxLayout = new BoxLayout(getMathPanel(), javax.swing.BoxLayout.Y_AXIS);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
		return ivjMathPanelBoxLayout;
	};
	/**
	 * Returns the tag that was selected before the latest accepted setSelectedButton call. For
	 * example, clicking Ch2 and then Ref1 leaves this at 1 and the current selection at 8.
	 */
	public int getOldSelectedButton() {
		return oldSelectedButton;
	}
	/**
	 * Return the Ref1ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getRef1ToggleButton() {
		// Ref buttons follow the same lazy creation and icon loading as the channel buttons.
		if (ivjRef1ToggleButton == null) {
			try {
				ivjRef1ToggleButton = new TekToggleButton();
				ivjRef1ToggleButton.setName("Ref1ToggleButton");
				ivjRef1ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smGrayRefOne.gif")));
				ivjRef1ToggleButton.setText("");
				ivjRef1ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjRef1ToggleButton;
	};
	/**
	 * Return the Ref2ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getRef2ToggleButton() {
		if (ivjRef2ToggleButton == null) {
			try {
				ivjRef2ToggleButton = new TekToggleButton();
				ivjRef2ToggleButton.setName("Ref2ToggleButton");
				ivjRef2ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smGrayRefTwo.gif")));
				ivjRef2ToggleButton.setText("");
				ivjRef2ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjRef2ToggleButton;
	};
	/**
	 * Return the Ref3ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getRef3ToggleButton() {
		if (ivjRef3ToggleButton == null) {
			try {
				ivjRef3ToggleButton = new TekToggleButton();
				ivjRef3ToggleButton.setName("Ref3ToggleButton");
				ivjRef3ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smGrayRefThree.gif")));
				ivjRef3ToggleButton.setText("");
				ivjRef3ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjRef3ToggleButton;
	};
	/**
	 * Return the Ref4ToggleButton property value.
	 * @return tek.swing.support.TekToggleButton
	 */
	private TekToggleButton getRef4ToggleButton() {
		if (ivjRef4ToggleButton == null) {
			try {
				ivjRef4ToggleButton = new TekToggleButton();
				ivjRef4ToggleButton.setName("Ref4ToggleButton");
				ivjRef4ToggleButton.setIcon(new ImageIcon(getClass().getResource("/smGrayRefFour.gif")));
				ivjRef4ToggleButton.setText("");
				ivjRef4ToggleButton.setSizeToSquare();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjRef4ToggleButton;
	};
	/**
	 * Return the RefPanel property value.
	 * @return tek.swing.support.TekLabelledPanel
	 */
	private TekLabelledPanel getRefPanel() {
		// Same structure as the other two panels, using separators 7 to 9, with the field assigned
		// before its layout is built.
		if (ivjRefPanel == null) {
			try {
				ivjRefPanel = new TekLabelledPanel();
				ivjRefPanel.setName("RefPanel");
				ivjRefPanel.setLayout(getRefPanelBoxLayout());
				ivjRefPanel.setTitle("Ref");
				getRefPanel().add(getRef1ToggleButton(), getRef1ToggleButton().getName());
				getRefPanel().add(getButtonSeparator7(), getButtonSeparator7().getName());
				getRefPanel().add(getRef2ToggleButton(), getRef2ToggleButton().getName());
				getRefPanel().add(getButtonSeparator8(), getButtonSeparator8().getName());
				getRefPanel().add(getRef3ToggleButton(), getRef3ToggleButton().getName());
				getRefPanel().add(getButtonSeparator9(), getButtonSeparator9().getName());
				getRefPanel().add(getRef4ToggleButton(), getRef4ToggleButton().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
		return ivjRefPanel;
	};
	/**
	 * Return the RefPanelBoxLayout property value.
	 * @return javax.swing.BoxLayout
	 */
	private BoxLayout getRefPanelBoxLayout() {
		// Creates a fresh vertical BoxLayout bound to the ref panel on each call.
		BoxLayout ivjRefPanelBoxLayout = null;
		try {
			/* Create part */
			ivjRefPanelBoxLayout = new BoxLayout(getRefPanel(), javax.swing.BoxLayout.Y_AXIS);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
		return ivjRefPanelBoxLayout;
	};
	/**
	 * Returns the tag from the latest setSelectedButton call, or UNKNOWN_SELECTION if there has
	 * been none or if an out-of-range tag was passed.
	 */
	public int getSelectedButton() {
		return selectedButton;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		// Exceptions are only printed to standard output. Callers continue with whatever state
		// existed when the exception was thrown.
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	};
	/**
	 * Initializes connections
	 * @exception java.lang.Exception The exception description.
	 */
	private void initConnections() throws Exception {
		// Every button gets the same handler object. Without this step, clicks would still move
		// the ButtonGroup selection but would never update selectedButton or fire an event.
		getCh1ToggleButton().addActionListener(ivjEventHandler);
		getCh2ToggleButton().addActionListener(ivjEventHandler);
		getCh3ToggleButton().addActionListener(ivjEventHandler);
		getCh4ToggleButton().addActionListener(ivjEventHandler);
		getMath1ToggleButton().addActionListener(ivjEventHandler);
		getMath2ToggleButton().addActionListener(ivjEventHandler);
		getMath3ToggleButton().addActionListener(ivjEventHandler);
		getMath4ToggleButton().addActionListener(ivjEventHandler);
		getRef1ToggleButton().addActionListener(ivjEventHandler);
		getRef2ToggleButton().addActionListener(ivjEventHandler);
		getRef3ToggleButton().addActionListener(ivjEventHandler);
		getRef4ToggleButton().addActionListener(ivjEventHandler);
	};
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("AllChannelSelectorPanel");
			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			// This fixed size is what main copies to its frame before pack replaces it with the
			// preferred size.
			setSize(287, 244);
			// Sub-panels are added left to right along the X_AXIS BoxLayout in the order Channel,
			// Math, Ref.
			add(getChannelPanel(), getChannelPanel().getName());
			add(getMathPanel(), getMathPanel().getName());
			add(getRefPanel(), getRefPanel().getName());
			// initConnections is the last step in the try, so a failure in any earlier step leaves
			// every button without a listener.
			initConnections();
		} catch (Throwable ivjExc) {
			// Failures are printed, and construction continues to the button group and pcs below,
			// so the panel still gets constructed even with an incomplete layout.
			handleException(ivjExc);
		};
		// These calls sit outside the try, so an exception here propagates out of the constructor.
		// The getters return the buttons already built above.
		getButtonGroup().add(getCh1ToggleButton());
		getButtonGroup().add(getCh2ToggleButton());
		getButtonGroup().add(getCh3ToggleButton());
		getButtonGroup().add(getCh4ToggleButton());
		getButtonGroup().add(getMath1ToggleButton());
		getButtonGroup().add(getMath2ToggleButton());
		getButtonGroup().add(getMath3ToggleButton());
		getButtonGroup().add(getMath4ToggleButton());
		getButtonGroup().add(getRef1ToggleButton());
		getButtonGroup().add(getRef2ToggleButton());
		getButtonGroup().add(getRef3ToggleButton());
		getButtonGroup().add(getRef4ToggleButton());
		// pcs is created only here, by the constructors. Listener methods and
		// processActionEvent depend on it.
		pcs = new PropertyChangeSupport(this);
	};
	/**
	 * Accepts -1 to 11. Because UNKNOWN_SELECTION counts as valid, setSelectedButton(-1) clears
	 * the selection and still shifts the previous value into oldSelectedButton. For example, 11 is
	 * accepted and 12 is rejected.
	 */
	private boolean isValidButtonTag(int buttonTag) {
		return (buttonTag >= UNKNOWN_SELECTION && buttonTag <= REF_FOUR);
	}
	/**
	 * Starts the application.
	 * @param args An array of command-line arguments
	 */
	public static void main(String[] args) {
		try {	
			// The look and feel is installed before any component is created, so the panel's
			// buttons pick up its UI delegates.
			UIManager.setLookAndFeel(new PhoenixLookAndFeel());
			JFrame frame = new JFrame();	
			AllChannelSelectorPanel aAllChannelSelectorPanel;
			aAllChannelSelectorPanel = new AllChannelSelectorPanel();
			frame.setContentPane(aAllChannelSelectorPanel);
			// Copies the 287 by 244 size set in initialize. pack below then resizes the frame to
			// the preferred size of its content.
			frame.setSize(aAllChannelSelectorPanel.getSize());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0); 
				};
			});
			frame.setVisible(true);
			frame.pack();
			// Exercises the enabling methods: all four Ref buttons and the Math3 button appear
			// disabled.
			aAllChannelSelectorPanel.setRefButtonsEnabled(false);
			aAllChannelSelectorPanel.setButtonEnabled(MATH_THREE, false);
			} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		};
	};
	/**
	 * Fires a PropertyChangeEvent of type "AllChannelSelector".
	 * @param evt java.awt.event.ActionEvent
	 */
	public void processActionEvent(ActionEvent evt) {
		// The old value passed is always -1. PropertyChangeSupport skips firing when the old and
		// new values are equal and non-null, so nothing is sent while the selection is
		// UNKNOWN_SELECTION. A click on Ch2 sends old -1 and new 1. The real previous selection is
		// available from getOldSelectedButton.
		pcs.firePropertyChange("AllChannelSelector", new Integer(-1), new Integer(getSelectedButton()));
	}	
	/**
	 * Method to support listener events.
	 * @param listener java.beans.PropertyChangeListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// Removing a listener that was never added has no effect in PropertyChangeSupport.
		pcs.removePropertyChangeListener(listener);
	};
	/**
	 * Enables or disables the button with the given tag, if it exists.
	 * @param <CODE>buttonTag</CODE>
	 * @param <CODE>enabled</CODE>
	 */
	public void setButtonEnabled(int buttonTag, boolean enabled) {
		// getButton returns null for unknown tags. The null check turns an out-of-range tag into a
		// no-op instead of a NullPointerException.
		TekToggleButton buttonRef = getButton(buttonTag);
		if (buttonRef != null)
			buttonRef.setEnabled(enabled);
	}	
	/**
	 * Set the buttonGroup to a new value.
	 * @param newValue javax.swing.ButtonGroup
	 */
	private void setButtonGroup(ButtonGroup newValue) {
		// Only the field changes. Buttons already added to the previous group stay in it and are
		// not moved to the new one.
		if (ivjButtonGroup != newValue) {
			try {
				ivjButtonGroup = newValue;
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			};
		};
	};
	public void setChButtonsEnabled(boolean enabled) {
		// Goes through setButtonEnabled for tags 0 to 3. Enabling or disabling does not change
		// selectedButton.
		setButtonEnabled(CH_ONE, enabled);
		setButtonEnabled(CH_TWO, enabled);	
		setButtonEnabled(CH_THREE, enabled);
		setButtonEnabled(CH_FOUR, enabled);
	}
	/**
	 * Applies the flag to the math tags, 4 to 7.
	 */
	public void setMathButtonsEnabled(boolean enabled) {
		setButtonEnabled(MATH_ONE, enabled);
		setButtonEnabled(MATH_TWO, enabled);	
		setButtonEnabled(MATH_THREE, enabled);
		setButtonEnabled(MATH_FOUR, enabled);
	};
	public void setOldSelectedButton(int newOldSelectedButton) {
		// Stores the value as given, with none of the range checking that setSelectedButton does.
		oldSelectedButton = newOldSelectedButton;
	}
	/**
	 * Applies the flag to the ref tags, 8 to 11. main uses this to disable the whole Ref column.
	 */
	public void setRefButtonsEnabled(boolean enabled) {
		setButtonEnabled(REF_ONE, enabled);
		setButtonEnabled(REF_TWO, enabled);
		setButtonEnabled(REF_THREE, enabled);
		setButtonEnabled(REF_FOUR, enabled);
	}
	public void setSelectedButton(int newSelectedButton) {
		// Only a tag from -1 to 11 shifts the current value into oldSelectedButton. For example,
		// with Ch1 (0) selected, setSelectedButton(9) gives old 0 and selected 9. A following
		// setSelectedButton(42) sets selected to -1 while old stays 0. Neither case selects a
		// button on screen or fires an event.
		if (isValidButtonTag(newSelectedButton)) {
			setOldSelectedButton(selectedButton);
			selectedButton = newSelectedButton;
		} else
			selectedButton = UNKNOWN_SELECTION;
	}
}
