package tek.apps.dso.tdsvnm.eyediagram.fullscreen;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabelledNumericInput;
import tek.swing.support.TekPushButton;

/**
 *
 * Title: XYFixedScalePanel
 * Description: UI component that allows the user to enter an user specified vertical scale.
 * User can edit the vertical scale using the Numeric Input Control.
 *
 */
public class XYFixedScalePanel extends JDialog implements PropertyChangeListener {

    private TekLabelledNumericInput vScaleNumericInput = new TekLabelledNumericInput();
    private TekPushButton applyButton = new TekPushButton();
    private XYPlotModel plotModel;

    /**
     * Constructs a XYFixedScalePanel object
     */
    public XYFixedScalePanel() {
        try {
            jbInit();
            checkXGA();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and lays out the dialog's components.
     */
   private void jbInit() throws Exception {
        this.setModal(true);
        vScaleNumericInput.setTitle("Vertical Scale");
        vScaleNumericInput.setBounds(new Rectangle(15, 8, 170, 61));
        applyButton.setBounds(new Rectangle(35, 96, 47, 30));
        applyButton.setText("Apply");
        applyButton.addActionListener(new ActionListener(){
        public void actionPerformed (ActionEvent actionEvent){
          applyButton_actionPerformed(actionEvent);
        }});

        this.getContentPane().setLayout(null);
        this.getContentPane().add(vScaleNumericInput, null);
        this.getContentPane().add(applyButton,null);
        this.setTitle("Enter Vertical Scale");
        this.setResizable(false);
        initNumericInput(0.0,0.0,0.0,0.0);
    }

    /**
     * Display the dialog box to the user for specifying the vertical scale.
     *
     */

    public void showDialog() {
        setDialogBounds();
        XYData anXYData = plotModel.getXYData();

        // The value shown is volts per division: pixels per vertical division (HEIGHT / 10) times
        // the volts-per-pixel ratio times the vertical scale.
        double val = plotModel.getXYPlot().getYRatio() * XYPlotConstants.HEIGHT / 10 * anXYData.getVerticalScale();

        // The range is 0.01 to 1.0 V, in steps of 0.001. It is set here because jbInit leaves the
        // control at all zeros.
        initNumericInput(0.01,1.0, 0.001, val);
        setVisible(true);
    }

    /**
     * Determines dialog box bounds
     */
    private void setDialogBounds() {
        int width = 130;
        int height = 165;
        if(ScopeInfo.getScopeInfo().isXVGADisplay()) {
            // On XGA displays the size is scaled by 1.6 in width and 1.3 in height, e.g. 130x165
            // becomes 208x214.
            width = (int) (width * XYPlotConstants.XGA_FACTOR);
            height = (int) (height * XYPlotConstants.XGA_RESCALED_FACTOR);
        }

        setSize(width,height);
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres the dialog on the screen, clamped to 0 when the dialog is larger than the
        // screen.
        int x = (screenDim.width - width) / 2;
        x = (x < 0) ? 0 : x;

        int y = (screenDim.height - height) / 2;
        y = (y < 0) ? 0 : y;

        this.setLocation(x,y);
    }

    public static void main(String[] args) {
        XYFixedScalePanel tp = new XYFixedScalePanel();

        tp.showDialog();


    }

    /**
     * Rescales the components if the present screen is in XGA Display.
     */
   private void checkXGA() {
        if(ScopeInfo.getScopeInfo().isXVGADisplay()){
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(vScaleNumericInput);
            mapper.mapBoundsVGAToRescalledModifiedXGA(
                applyButton,
                applyButton.getX(),
                applyButton.getY(),
                applyButton.getWidth(),
                applyButton.getHeight());
        }
    }

    /**
     * Stores a reference to the XYPlotModel
     */
    public void setPlotModel(XYPlotModel plotModel) {
        this.plotModel = plotModel;
    }

    /**
     * Initialises the Vscale Numeric Input Control to the range specified by the parameters.
     */
    private void initNumericInput(double min, double max, double res, double val) {
        KnobControllerModel model = new KnobControllerModel();
        model = new KnobControllerModel();
        model.setUnits("V");
        model.setMinimumValue(min);
        model.setMaximumValue(max);
        model.setValue(val);
        model.setResolution(res);
        // Listening to "value" changes nothing, because propertyChange is empty; the value is read
        // only when Apply is pressed.
        model.addPropertyChangeListener("value",this);

        vScaleNumericInput.setModel(model);
        vScaleNumericInput.setDesiredMPKnob(1);
    }

    /**
     * Is called when the value in the Vscale control changes. Does nothing; the value
     * is applied only when the Apply Button is pressed.
     *
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
    }

    /**
     * Is called when the Apply Button is pressed.  Checks if the value entered by the user
     * for vertical scale is valid.  If True then sets the specified vertical scale else
     * displays a message indicating that the entered value is invalid and reverts back
     * to originally displayed value of the vertical scale.
     */
    void applyButton_actionPerformed(ActionEvent actionEvent) {
        XYData anXYData = plotModel.getXYData();

        // The signal swing must span more than 3 and fewer than 7 divisions at the new scale. With
        // a 1.0 V swing, 0.2 V/div gives 5 and is accepted, while 0.1 gives 10 and is rejected.
        double numDivs = anXYData.getVSwing() / vScaleNumericInput.getModel().getValue();

        if(numDivs > 3 && numDivs < 7) {
            plotModel.setVScale(vScaleNumericInput.getModel().getValue());

            // The wait cursor covers the redraw of the plot at the new scale.
            this.setCursor(XYPlotConstants.WAIT_CURSOR);
            plotModel.reApplyVerticalScale();
            this.setCursor(XYPlotConstants.DEFAULT_CURSOR);


            this.setVisible(false);
        } else {
            JOptionPane.showMessageDialog(null, "Entered scale is not valid. \nEnter a different value.", "Error", JOptionPane.ERROR_MESSAGE);
            // On rejection the control goes back to the model's current scale and the dialog is
            // shown again, so the user can only leave by entering a valid value or closing it.
            vScaleNumericInput.getModel().setValue(plotModel.getVScale());
            vScaleNumericInput.getTextField().grabFocus();
            showDialog();
        }
    }

    public void resetValue() {
        //UI model is not yet initialized
        if (vScaleNumericInput.getModel().getValue() <= 0) {
            return;
        }
        XYData anXYData = plotModel.getXYData();
        // This is the same volts-per-division formula as showDialog and must stay in step with it.
        double val = plotModel.getXYPlot().getYRatio() * XYPlotConstants.HEIGHT / 10 * anXYData.getVerticalScale();
        vScaleNumericInput.getModel().setValue(val);
    }
}
