/*
 * A Windows-based Swing look and feel that installs custom combo-box and tabbed-pane delegates. It
 * also overrides fonts, colours and sizes in the UIDefaults table from a fixed palette. Font sizes
 * and the option-pane minimum size depend on whether the scope reports an XVGA display. Delegates
 * such as PhoenixComboBoxUI read the ComboBox.* colour keys back through UIManager at paint time.
 */
package tek.swing.plaf;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;

import tek.swing.support.ScopeInfo;

public class PhoenixLookAndFeel extends WindowsLookAndFeel {


/**
 * Every palette constant is a ColorUIResource. Swing therefore treats these as look-and-feel
 * values that a later look-and-feel install may replace, unlike colours set directly by
 * application code.
 */
public static final ColorUIResource PHX_BLACK		= new ColorUIResource(0,   0,   0);
public static final ColorUIResource PHX_DARK_GRAY	= new ColorUIResource(154, 154, 154);
public static final ColorUIResource PHX_MED_GRAY	= new ColorUIResource(192, 192, 192);
public static final ColorUIResource PHX_LIGHT_GRAY	= new ColorUIResource(226, 226, 226);
public static final ColorUIResource PHX_WHITE		= new ColorUIResource(255, 255, 255);

public static final ColorUIResource PHX_NAVY_BLUE	= new ColorUIResource(17,  34,  51);
public static final ColorUIResource PHX_DARK_BLUE	= new ColorUIResource(39,  78,  117);
public static final ColorUIResource PHX_MED_BLUE	= new ColorUIResource(54,  108, 161);
public static final ColorUIResource PHX_LIGHT_BLUE	= new ColorUIResource(125, 162, 197);
public static final ColorUIResource PHX_GRAT_TAN	= new ColorUIResource(157, 148, 119);
public static final ColorUIResource PHX_BRIGHT_GREEN	= new ColorUIResource(85,  255, 24);
public static final ColorUIResource PHX_DARK_GREEN	= new ColorUIResource(33,  138, 62);
public static final ColorUIResource PHX_ICON_RED	= new ColorUIResource(255,   0,  8);
public static final ColorUIResource PHX_KEYPAD_DARK_BLUE  = new ColorUIResource(128, 165, 198);
public static final ColorUIResource PHX_KEYPAD_LIGHT_BLUE = new ColorUIResource(173, 198, 222);

public static final ColorUIResource PHX_C2_LIGHT_GRAY	= new ColorUIResource(200, 195, 195);

private final double XGA_FACTOR = 1.6;

	public String getDescription() {
		return "Phoenix DSO Platform Look and Feel";
	}

	public String getID() {
		return "Phoenix";
	}

	public String getName() {
		return "Phoenix";
	}

	protected void
initClassDefaults(UIDefaults table) {
	// The superclass entries go in first, so the puts below replace its ComboBoxUI and
	// TabbedPaneUI mappings.
	super.initClassDefaults(table);
	String phoenixPackageName = "tek.swing.plaf.";
	String metalPackageName = "javax.swing.plaf.metal.";
	String comboBoxUIClassName  = phoenixPackageName.concat("PhoenixComboBoxUI");
	String tabbedPaneUIClassName = phoenixPackageName.concat("PhoenixTabbedPaneUI");


	Class comboBoxUIClass = null;
	Class tabbedPaneUIClass = null;

	// Both classes are loaded before anything is put. If either is missing or fails static
	// initialisation, the error is printed and none of these entries is added, which leaves the
	// inherited delegates in place.
	try {
		comboBoxUIClass = Class.forName(comboBoxUIClassName);
		tabbedPaneUIClass = Class.forName(tabbedPaneUIClassName);

		// Each UI ID maps to a class name, and that class name maps to the already loaded Class.
		// UIDefaults checks that entry before it tries to load the class by name itself.
		Object uiDefaults[] = {
		"TabbedPaneUI", tabbedPaneUIClassName,  tabbedPaneUIClassName , tabbedPaneUIClass,
		"ComboBoxUI", comboBoxUIClassName, comboBoxUIClassName , comboBoxUIClass
				      };
		table.putDefaults(uiDefaults);
	} catch(ClassNotFoundException e) {
		System.err.println(comboBoxUIClassName+" or "+tabbedPaneUIClassName+" not found.  Check classpath");
		e.printStackTrace();
	} catch(ExceptionInInitializerError err) {
		System.err.println(comboBoxUIClassName+" or "+tabbedPaneUIClassName+" not initialized");
		err.printStackTrace();
	}
}//end InitClassDefaults

	protected void
initComponentDefaults(UIDefaults table) {
    super.initComponentDefaults(table);
    FontUIResource baseFont = null;
    FontUIResource baseMenuFont = null;
    FontUIResource labelledPanelFont = null;
    FontUIResource checkBoxFont = null;
    DimensionUIResource optionPaneMinSize = null;

    // XVGA displays get Arial at 14, 16 and 15 points with a 340x90 option-pane minimum. Other
    // displays get Dialog at 10, 12 and 11 points with 262x90.
    if(ScopeInfo.getScopeInfo().isXVGADisplay()) {
        baseFont = new FontUIResource("Arial ", Font.PLAIN, 14);
        //   Menu font on XGA display
        baseMenuFont = new FontUIResource("Arial", Font.PLAIN, 16);
        labelledPanelFont = new FontUIResource("Arial ", Font.BOLD, 14);
        checkBoxFont = new FontUIResource("Arial", Font.PLAIN, 15);
        optionPaneMinSize = new DimensionUIResource(340,90);
    }
    else {
        baseFont = new FontUIResource("Dialog", Font.PLAIN, 10);
        baseMenuFont = new FontUIResource("Dialog", Font.PLAIN, 12);
        labelledPanelFont = new FontUIResource("Dialog", Font.BOLD, 10);
        checkBoxFont = new FontUIResource("Dialog.bold", Font.PLAIN, 11);
        optionPaneMinSize = new DimensionUIResource(262,90);
    }

    // putDefaults reads this array two entries at a time, key then value. The ComboBox colour keys
    // here are the ones PhoenixComboBoxUI looks up by name, so renaming one here means renaming it
    // there too. LabelledPanel.font is not a standard Swing key.
    Object[] defaults = {

    "Button.font", baseFont,

	    "CheckBox.font", baseFont,

    "ComboBox.background", PHX_WHITE,
    "ComboBox.foreground", PHX_BLACK,
    "ComboBox.selectionBackground", PHX_MED_BLUE,
    "ComboBox.selectionForeground", PHX_WHITE,
    "ComboBox.disabledBackground", PHX_MED_BLUE,
    "ComboBox.disabledForeground", PHX_DARK_GRAY,
    "ComboBox.disabledIcon", PHX_DARK_GRAY,

		"ComboBox.font", baseFont,

    "Label.foreground", PHX_LIGHT_GRAY,
	"Label.font", baseFont,

    "List.background", PHX_MED_BLUE,
    "List.foreground", PHX_WHITE,
    "List.selectionBackground", PHX_WHITE,
    "List.selectionForeground", PHX_BLACK,

		"List.font", baseFont,

    "OptionPane.background", PHX_DARK_BLUE,
    "OptionPane.messageForeground", PHX_WHITE,
	    "OptionPane.minimumSize", optionPaneMinSize,

		"OptionPane.font", baseFont,
		"OptionPane.messageFont", baseFont,
		"OptionPane.buttonFont", baseFont,

    "Panel.background", PHX_DARK_BLUE,

		"RadioButton.font", baseFont,

    "ScrollBar.background", PHX_WHITE,
    "ScrollBar.foreground", PHX_LIGHT_BLUE,
    "ScrollBar.thumb", PHX_LIGHT_BLUE,
    "ScrollPane.background", PHX_WHITE,

		"Table.font", baseFont,

    "Table.selectionBackground", PHX_LIGHT_BLUE,
    "Table.selectionForeground", PHX_WHITE,
    "Table.background", PHX_WHITE,
    "Table.foreground", PHX_BLACK,
    "Table.gridColor", PHX_BLACK,

		"TableHeader.font", baseFont,

    "TableHeader.background", PHX_DARK_BLUE,
    "TableHeader.foreground", PHX_WHITE,
    "TableHeader.cellBorder", new BorderUIResource.LineBorderUIResource(PHX_LIGHT_BLUE),

    "TabbedPane.background", PHX_MED_BLUE,
    "TabbedPane.foreground", PHX_WHITE,
    "TabbedPane.highlight", PHX_DARK_BLUE,
    "TabbedPane.lightHighlight", PHX_LIGHT_BLUE,
    "TabbedPane.selectHighlight", PHX_LIGHT_BLUE,
    "TabbedPane.darkShadow", PHX_MED_BLUE,

	    "TabbedPane.font", baseFont,

		"TextField.font", baseFont,
		"ToggleButton.font", baseFont,

    "Button.background",  PHX_C2_LIGHT_GRAY,
    "ToggleButton.background", PHX_C2_LIGHT_GRAY,
    "RadioButton.interiorBackground", PHX_C2_LIGHT_GRAY,
	    "TextArea.font", baseFont,

	// Menu fonts
	"Menu.font", baseMenuFont,
	"MenuItem.font", baseMenuFont,
	"CheckBoxMenuItem.font", baseMenuFont,
	"RadioButtonMenuItem.font", baseMenuFont,

	"LabelledPanel.font",labelledPanelFont
	    };
    // This runs after super.initComponentDefaults, so these values replace the Windows ones
    // wherever the keys coincide. Keys not listed keep the inherited values.
    table.putDefaults(defaults);
    return;
}

}
