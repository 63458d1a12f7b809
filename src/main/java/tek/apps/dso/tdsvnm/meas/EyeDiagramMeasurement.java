/*
 * Extends the data rate measurement with an eye diagram of the Bus1 CAN waveform. execute first
 * runs the inherited per-frame data rate pass, during which the calculateResults override records
 * a per-frame value in recClockDataRates. plotData then fills the plot controller's XYData from
 * the Bus1 waveform, the Bus1 CAN decoder's frame edges and the average data rate, applies fixed
 * axis labels and redraws. updatePlot redraws on demand from the without-ack statistics.
 */
package tek.apps.dso.tdsvnm.meas;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotController;
import tek.apps.dso.tdsvnm.eyediagram.util.XYConfigurations;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

/**
 * Executes the EyeDiagram Algorithm
 * Uses DataRate and DecodingAlgorithm to calculate plot parameters
 */
public class EyeDiagramMeasurement extends DataRateMeasurement{
    private XYPlotController plotController;
    /**
     * The buffer has one slot per 10000 samples of the maximum record length and is indexed by
     * decoded frame number, so the frame index passed to calculateResults must stay below that
     * length.
     */
    private double[] recClockDataRates = new double[ApplicationInputs.MAX_REC_LENGTH/10000];
    private boolean isAckRequired;

    /**
     * Constructor
     * <p>
     */    
    public EyeDiagramMeasurement(){
        plotController = new XYPlotController(0);
    }
    
    /**
     * Fire Results Ready
     * <p>
     */    
    public void resultsReady() throws VNMException {
        propertyChange.firePropertyChange("PropResultsReady", null, "Eye Diagram");
    }    
    
    /**
     * Initialize Sequencing
     * <p>
     */
    public void initializeSequencing(){
        super.initializeSequencing();
    }
    
    /**
     * Initialize scope
     * <p>
     */
    public void preExecute() throws VNMException {
        super.preExecute();
    }    

    /**
     * Calculate the data rates and plot the eye diagram
     * <p>
     */
    public void execute() throws VNMException {
        super.execute();
        
        plotData();

    }
    
    /**
     * Get EyeDiagram's name
     * <p>
     */
    public String getName(){
        return "Eye Diagram";
    }
    
    /**
     * To set the plotData in XYModel 
     * <p>
     */
    protected void initializePlot(){
        try{
            XYData xyData = plotController.getXYPlotModel().getXYData();
            WfmController wfmController = VNMApp.getApplication().getWfmController();

            StaticAllocatedShortWaveform wfm = wfmController.getWfm1();

            CANDecoder decoder = ((DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().getMeasurement("CANDecoding")).getCanDecoder("Bus1");
            
            xyData.setWaveformData(wfm.getData());
            // Each width is one average bit period expressed in samples: at an average rate of
            // 500000 and a horizontal scale of 1e-8, (1/500000)/1e-8 gives 200. The X axis spans
            // two bit periods, here 4e-6.
            xyData.setLeftWidth((1/(getAvgDataRate()))/wfm.getHorizontalScale());
            xyData.setRightWidth((1/(getAvgDataRate()))/wfm.getHorizontalScale());
            xyData.setTriggerPercent(50);
            xyData.setRecClockDataRate(recClockDataRates);
            xyData.setSofEdges(decoder.getFastFrameSOFEdges());
            xyData.setEofEdges(decoder.getFastFrameEOFEdges());
            xyData.setAckEdges(decoder.getFastFrameACKEdges());
            xyData.setDecodedData(decoder.getDecodedData());
            xyData.setXWidth((1/(getAvgDataRate())) /wfm.getHorizontalScale());
            xyData.setXDataMax(2 * (1 /getAvgDataRate()));
            xyData.setXDataMin(0);

            // The scan covers every FastFrame segment, that is, length times frame count samples.
            // When that count is 0 the extremes keep their start values and the swing becomes
            // -65534.
            short minData = 32767;
            short maxData = -32767;
            int loopLength = wfm.getLength()*(VNMApp.getApplication().getWfmController().getFrameCount());
            short[] data = wfm.getData();

            for (int i = 0; i < loopLength; i++) {
                if (data[i] < minData) {
                    minData = data[i];
                }
                if (data[i] > maxData) {
                    maxData = data[i];
                }
            }
            xyData.setYDataMax(maxData);
            xyData.setYDataMin(minData);
            xyData.setVSwing(maxData - minData);        
            xyData.setVerticalScale(wfm.getVerticalScale());
            xyData.setVerticalOffset(wfm.getVerticalOffset());
            xyData.setYZero(0);

            xyData.setHorizScale(wfm.getHorizontalScale());
            setXYConfigurations();
            
        }catch(Exception ex){
            // Any failure while filling the data is printed and swallowed, so plotData still
            // updates the plot with whatever was set before the failure.
            ex.printStackTrace();
        }
    }
    
    /**
     * To set the various configurations required on the XYModel
     * <p>
     */
    
    protected void setXYConfigurations(){
        XYConfigurations xyConfigurations=null ;
        try{
            xyConfigurations = plotController.getXYPlotModel().getXYConfigurations();
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        xyConfigurations.setPlotTitle("CAN Data Eye Diagram");
        xyConfigurations.setXlabel("Time");
        xyConfigurations.setXunits("s");
        xyConfigurations.setYlabel("Voltage");
        xyConfigurations.setYunits("V");
        xyConfigurations.setSecondCursorReqd(true);
        xyConfigurations.setMaskReqd(false);
        xyConfigurations.setLegendReqd(false);
        xyConfigurations.setColorGradientReqd(false);
        
        plotController.validateUI();
    }
    
    protected void plotData(){
        plotData(false);
    }
    
    /**
     * To plot the data set in the model
     * <p>
     * @param updateFlag whether the plot is shown full screen
     */    
    protected void plotData(boolean updateFlag){

        initializePlot();
        plotController.updatePlot(updateFlag,false);
    }
    
    /**
     * Stores the Received Clock Data Rates in the recClockDataRates buffer
     */
    protected void calculateResults(double rate, int index,boolean isAckRequired){
        super.calculateResults(rate,index,isAckRequired);
        // The inherited execute makes two passes, the later one with isAckRequired true, so each
        // entry is written twice and ends holding the later pass's value. For example, a rate of
        // 2e-6 with a horizontal scale of 1e-8 stores 200.
        recClockDataRates[index] = rate/(VNMApp.getApplication().getWfmController().getWfm1()).getHorizontalScale();
    }

    /**
     * Get the plot controller associated with this measurement
     * <p>
     * @return plotController <code>XYPlotController</code>
     */
    public XYPlotController getPlotController(){
        return plotController;
    }
        
    public void updatePlot(boolean withAckBit){
        
        setIsAckRequired(withAckBit);
        
        boolean updateFlag = true;
        // Loads the without-ack statistics into the min, max and avg that initializePlot reads
        // through getAvgDataRate, then redraws with the update flag set.
        min = minWithoutAck;
        max = maxWithoutAck;
        avg = avgWithoutAck;
        
        plotData(updateFlag);
    }
    
    public void setIsAckRequired(boolean withAckBit){
        isAckRequired = withAckBit;
    } 
    
    public boolean getIsAckRequired(){
        return isAckRequired;
    }
}
