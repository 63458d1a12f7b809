package tek.swing.support;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * XVGA utility.
 * Returns Fonts & icons adjusted for the xvga resolution
 *
 */
public class XGAUtil {
	
	/**
	 * Lazily created shared instance; creation is not synchronized.
	 */
	private static XGAUtil aXGAUtil = null;
	private static Font menuFont = null;
	private static Font buttonsFont = new Font("dialog.bold",Font.PLAIN,16);
	private static ImageIcon keyboardIcon=null;
	private static ImageIcon knobIcon=null;
	private static ImageIcon knobGreen = null;
	private ArrayList iconNames= new ArrayList();
	private ArrayList iconsArray= new ArrayList();

	/**
	 * XGAUtil constructor
	 */
	public XGAUtil() {
		super();
	}
	
	/**
	 * Get the singleton instance of the XGA utility
	 */
	public static XGAUtil getXGAUtil() 
	{
		if (aXGAUtil == null) {
			aXGAUtil = new XGAUtil();
		}
		return aXGAUtil;
	}

	/**
	 * previous known icon index
	 */
	private int iconIndex(String name)
	{
		for (int i = 0; i < iconNames.size(); i++)
			if (name.equals(iconNames.get(i)))
				return i;
		return -1;
	}

	/**
	 * retrieve Icon by name
	 */
	public ImageIcon getIcon(String name)
	{
		int index = iconIndex(name);
		if (index > -1)
			return (ImageIcon) iconsArray.get(index);	

		ImageIcon img= null;
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
			img= new ImageIcon(this.getClass().getResource("/xga_"+name+".gif"));
		}
		else {
			img=new ImageIcon(this.getClass().getResource("/"+name+".gif"));
		}
		iconNames.add(name);
		iconsArray.add(img);
		return img;
	}


	/**
	 * retrieve a new font based on an old font
	 *  
	 */
	public static Font getNewFont(Font oldfont) 
	{
		if (oldfont != null)
			return getNewFont(oldfont.getName(),oldfont.getStyle(),oldfont.getSize());
		else
			return null;
	}

	
	/**
	 * retrieve a new font based on an old font
	 *  
	 */
	public static Font getNewFont(String fontName, int style, int oldsize) 
	{
			// Scales by 1.6 and truncates, e.g. 12 becomes 19.
			double newsize = oldsize * 1.6; 
			return new Font(fontName, style, (int) newsize);
	}	
	/**
	 * retrieve the default buttonsFont font
	 */
	public static Font getButtonsFont(Font oldfont) 
	{
		return buttonsFont;
	}	
	
	/**
	 * retrieve the appropriate value for display
	 */
	public static int getXGAValue(int k) 
	{
			// Same 1.6 scale with truncation, e.g. 10 becomes 16.
			return ((int) (k * 1.6));
	}
		
	/**
	 * retrieve a new menu font based on an old font
	 */
	public static Font getMenuFont(Font oldfont)
	{
		// menuFont is never assigned here, so this always scales oldfont.
		if (menuFont == null)
			return getNewFont(oldfont);
		else
			return menuFont;
	}

}
