package tek.swing.support;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * MPKnobIcon depicts an m+ knob icon. It will
 * show which knob is active, or if neither knob is active.
 */
public class MPKnobIcon extends JPanel
{
    private javax.swing.JLabel ivjIcon = null;

    /**
     * Unlike KnobControllerPanel, 0 here means the lower knob, not no knob. The two sets of
     * constants are not interchangeable.
     */
    public static final int LOWER_KNOB = 0;
    public static final int UPPER_KNOB = 1;
    public static final int NEITHER_KNOB = 2;

    // This is the default desired knob.  This is used if another
    // constructor isn't used to specify the desired knob.  This knob
    // will be activated on procedure calls to activate(), and the
    // neither_knob state will be set on calls to deactivate().
    private int desiredKnob = NEITHER_KNOB;

    // CurrentKnob indicates which knob is currently active.  When the
    // panel is waiting to have its knob set, it will be in the 
    // NEITHER_KNOB state.  When the user clicks on the panel, activate()
    // should be called on the MPKnobIcon and the state of the panel
    // will change to desiredKnob, thus indicating to the screen which
    // knob is currently active in the panel.
    private int currentKnob = NEITHER_KNOB;

    public MPKnobIcon()
    {
        desiredKnob = NEITHER_KNOB;
        // initialize() runs after desiredKnob is assigned, though only currentKnob affects the
        // first image.
        initialize();
    }

    /**
      Creates a new MPKnobIcon with a specific desired knob.  This is
      only the desired knob to be active, activate() must be called
      before the knob will actually be shown as active on the screen.

      @param theDesiredKnob the initial desired knob
     */
    public MPKnobIcon(int theDesiredKnob)
    {
        desiredKnob = theDesiredKnob;
        initialize();
    }

    /**
     * Activate() updates the panel to set the knob image to be the
     * knob specified as the desired knob.  This method should be called
     * when clicking on the image to get it to show that its knob is active.
     * The desired knob image should not be displayed until
     * this method is called.
     */
    public void activate()
    {
        // Only activate() and deactivate() change the displayed knob. setDesiredMPKnob() alone
        // leaves the image as it is.
        currentKnob = desiredKnob;
        updateIcon();
    }

	/**
	 * deActivate() updates the panel to set the knob image to be the
	 * neither knob state.
	 */
	public void deactivate()
	{
		currentKnob = NEITHER_KNOB;
		updateIcon();
	}

    /**
     * Getter method.
     * @return int
     */
    public int getDesiredMPKnob()
    {
        return desiredKnob;
    }


    /**
     * Getter method.
     * @return javax.swing.JLabel
     */

    private javax.swing.JLabel getIcon()
    {
        if (ivjIcon == null)
        {
            try
            {
                ivjIcon = new javax.swing.JLabel();
                ivjIcon.setName("Icon");
                ivjIcon.setText("");
            }
            catch (java.lang.Throwable ivjExc)
            {
                // If the label cannot be created, the error is dropped and ivjIcon stays null, so
                // updateIcon() would then throw NullPointerException.
                handleException(ivjExc);
            }
        }

        return ivjIcon;
    }

    /**
     * Ignores the exception.
     */

    private void handleException(java.lang.Throwable exception)
    {}

    /**
     * Sets up the icon label, sizes and the initial image.
     */

    private void initialize()
    {
        try
        {
            this.setName("MPKnobIcon");
            this.setPreferredSize(new Dimension(15, 41));
            this.setLayout(new BorderLayout());
            this.setBounds(0, 0, 15, 41);
            this.add(getIcon(), "Center");
            // updateIcon() needs ivjIcon, so getIcon() must be called earlier in this block.
            updateIcon();
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }

        // These are set again outside the try, so the 15x41 size holds even if the block above
        // failed partway.
        setMinimumSize(new Dimension(15, 41));
        setPreferredSize(new Dimension(15, 41));
        setMaximumSize(new Dimension(15, 41));

        if (ScopeInfo.getScopeInfo().isXVGADisplay())
        {
            // Runs last, so the XGA mapping replaces the 15x41 VGA sizes set above.
            mapToXGA();
        }
    }

    /**
     * setDesiredMPKnob() will set the knob to be the desired knob,
     * but it will not be displayed as the highlighted knob, until
     * activate() is actually called.
     * @param knob the desired knob
     */
    public void setDesiredMPKnob(int knob)
    {
        desiredKnob = knob;
    }


    private void updateIcon()
    {
        // A currentKnob outside the three constants leaves the previous image in place.
        if (currentKnob == UPPER_KNOB)
        {
            // Get the image icon and associate it with the panel
            if (ScopeInfo.getScopeInfo().isXVGADisplay())
            {
                ivjIcon.setIcon(new ImageIcon(
                    this.getClass().getResource("/mpk_max_upper_xga.gif")));
            }
            else
            {
                ivjIcon.setIcon(new ImageIcon(
                    this.getClass().getResource("/mpk_max_upper.gif")));
            }
        }
        else
        if (currentKnob == LOWER_KNOB)
        {
            // Get the image icon and associate it with the panel
            if (ScopeInfo.getScopeInfo().isXVGADisplay())
            {
                ivjIcon.setIcon(new ImageIcon(
                    this.getClass().getResource("/mpk_max_lower_xga.gif")));
            }
            else
            {
                ivjIcon.setIcon(new ImageIcon(
                    this.getClass().getResource("/mpk_max_lower.gif")));
            }
        }
        else
        if (currentKnob == NEITHER_KNOB)
        {
            if (ScopeInfo.getScopeInfo().isXVGADisplay())
            {
                ivjIcon.setIcon(new ImageIcon(
                    this.getClass().getResource("/mpk_max_neither_xga.gif")));
            }
            else
            {
                ivjIcon.setIcon(new ImageIcon(
                    this.getClass().getResource("/mpk_max_neither.gif")));
            }
        }

        repaint();
    }

	/**
	  This method is only used for testing of this class.  It shows
	  the icon in a frame.
	 */
	public static void main(String[] arg)
	{
        MPKnobIcon mp = new MPKnobIcon();

		JFrame f = new JFrame();
        mp.setSize(15, 41);
		f.getContentPane().add(mp);
		f.setSize(15, 50);
		f.show();
	}

	private void mapToXGA()
	{
		// These are read but not used by the mapping below.
		int curWidth, curHeight; 
		
		// get the current sizes of the panel
		curWidth = getWidth();
		curHeight = getHeight();
		
		DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
		
		mapper.mapPreferredSizeVGAToXGA(this, 15, 41);
		mapper.mapMaximumSizeVGAToXGA(this, 15, 41);
		mapper.mapMinimumSizeVGAToXGA(this, 15, 41);		

		// map the image to this one
		mapper.mapPreferredSizeVGAToXGA(ivjIcon, 15, 41);
		mapper.mapMaximumSizeVGAToXGA(ivjIcon, 15, 41);
		mapper.mapMinimumSizeVGAToXGA(ivjIcon, 15, 41);		
	}
}
