/*
 * Holds the display state of an XY plot and its histogram, and tells UI listeners about each
 * change through named property-change events. The plot objects are built by initialize with this
 * model as their argument, and XYPlot and XYLinearPlot read its flags and data. Rebuilding the
 * plot always goes through initializePlot, which resets the plot, the mask hits, the zoom box and
 * the histogram. It then converts the data, and the updatePlot variants call XYPlot.notifyUI
 * afterwards. A histogram is made in three steps: generateHistogram turns voltage levels and
 * horizontal percents into a pixel box in the zoom data, createHistogram adds up the plot's hit
 * counts per column inside that box, and updateBoxLimits publishes the limits.
 */
package tek.apps.dso.tdsvnm.eyediagram;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;

import tek.apps.dso.tdsvnm.eyediagram.util.XYConfigurations;
import tek.util.NumberToScientificFormatter;

/**
 * Listeners subscribe per event name. Most setters fire with a null old value, and
 * PropertyChangeSupport only drops an event when both values are non-null and equal, so those
 * events are delivered even when nothing changed.
 */
public class XYPlotModel{
	/**
	 * Fixed-size RGB image at the save dimensions, allocated once per model and handed out by
	 * getSaveImageBuffer.
	 */
	protected BufferedImage saveImageBuffer = new BufferedImage(XYPlotConstants.SAVE_IMAGE_WIDTH,
			XYPlotConstants.SAVE_IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
	private boolean zoomIn=true;
	/**
	 * Transient, so it is not part of serialized state; every event below goes out through this
	 * one support object.
	 */
	private transient PropertyChangeSupport propertyChangeListeners=new PropertyChangeSupport(this);
	private boolean cursorOn=true;
	/**
	 * Switching this value through setFullScreen rescales the cursor pixels between full-screen
	 * and half-screen coordinates.
	 */
	private boolean fullorHalfScreen=true;//true is full screen
	private boolean logorLinearScale=false;
	private XYData xYData;
	private XYPlot xYPlot;
	private XYLinearPlot xYLinearPlot;
	private XYPointsData xYZoomData;
	private boolean zoomOn=false;
	private XYPointsData xYCursorData;
	private boolean dotConnect;
	private boolean maskOn;
	private XYPointsData xYMouseMoveData;

	// vertical zoom
	private boolean yTZoomOn ;
	
	private boolean scalingFixed ;

	
	/**
	 * Event names passed to firePropertyChange; a listener registered under one of them receives
	 * only that event.
	 */
	public static String SCREEN_MODE_CHANGED="screenModeChanged";
	public static String PLOT_SCALE_CHANGED="plotScaleChanged";
	public static String ZOOM_ON="zoomOn";
	public static String CURSOR_ON="cursorOn";
	public static String DOT_CONNECT_MODE_CHANGED="dotConnectModeChanged";
	public static String SAVE_DATA="saveData";
	public static String SAVE_IMAGE="saveImage";
	public static String SAVE_IMAGE_HALF="saveImageHalf";
	public static String UPDATE_CURRENT_CURSOR="updateCurrentCursor";
	public static String CURRENT_CURSOR_INDEX="currentCursorIndex";
	public static String NUMBER_OF_RESULTS="numberOfResults";
	public static String HIDE_PLOT="hidePlot";
	public static String SHOW_PLOT="showPlot";
	public static String CLEAR_RESULTS="clearResults";
	public static String MASK_STATE_CHANGED="maskStateChanged";
	public static String LIGHT_COLOR_MODE_CHANGED="lightColorModeChanged";		
	public static String CURSOR_NUMBER_CHANGED="cursorNumberChanged";
	public static String DRAW_MARKERS="drawMarkers";
	public static String HIST_STATE_CHANGED="histStateChanged";
	public static String HIST_VALUE_CHANGED="histValueChanged";
	public static String UPDATE_MASK_HITS="updateMaskHits";

	// histogram related
	private boolean histogramOn;
	private boolean drawHistogram = false;
	private int[] histogramArray;
	private double[] histogramTimeArray;
	private String histPKPKValue;
	private boolean  markerOn = false;
	/**
	 * Only rows 0 and 1 are set to empty strings in initialize, so rows 2 and 3 stay null until
	 * setSaveResults replaces the array.
	 */
	private String[][] saveResults = new String[4][2];
	private int maxHistogramHit;
	private double histPkPkInDouble;

	private float maxHistHeightInPixels ;
	protected NumberToScientificFormatter aFormatter;

	// histogram start/stop and limits (left percent, right percent, low level, high level)
	private int histStart, histStop;
	/**
	 * Indexed as 0 left percent, 1 right percent, 2 low level, 3 high level, filled by
	 * updateBoxLimits.
	 */
	private double[] histLimits ;


	private boolean halfScreenOnTop ;
	

	// vertical scale adjustment
	private double getHOpen = 0.0, vOpen = 0.0 ;
	private boolean fixedScale ;
	private double vScale ;


	// mask margins display
	private  boolean maskMarginsOn = false;
	// whether display is enabled
	private boolean displayEnabled ;
	
	// acknowledgement required flag
	private boolean isAckRequired;

	/**
	 * histLimits must be allocated here because updateBoxLimits writes into it, and initialize
	 * builds the plot objects last so that they receive a model that already has its data holders.
	 */
	public XYPlotModel(int recLength){
		
		aFormatter = new NumberToScientificFormatter(4);
		histLimits = new double[4];

		initialize(recLength);
	}
	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
		propertyChangeListeners.addPropertyChangeListener(propertyName, l);
	}
	/**
	 * Called after fullorHalfScreen has been set to its new value, so the branch taken reflects
	 * the mode being entered. Going to full screen doubles each coordinate, and going to half
	 * screen halves it with integer division. A value that falls outside the new bounds is not
	 * written, so that coordinate keeps its old value. Example: half-screen x1=151 becomes 75 in
	 * half mode, and going back to full mode gives 150, so odd values lose one pixel on a round
	 * trip.
	 */
	public void adjustCursorData(){
		int x1=xYCursorData.getX1(); int y1=xYCursorData.getY1();
		int x2=xYCursorData.getX2(); int y2=xYCursorData.getY2();
		if(isFullScreen()){
			x1*=2;
			if(x1>=0&&x1 <XYPlotConstants.WIDTH)xYCursorData.setX1(x1);
			y1*=2;
			if(y1>=0&&y1 <XYPlotConstants.HEIGHT)xYCursorData.setY1(y1);
			x2*=2;
			if(x2>=0&&x2 <XYPlotConstants.WIDTH)xYCursorData.setX2(x2);
			y2*=2;
			if(y2>=0&&y2 <XYPlotConstants.HEIGHT)xYCursorData.setY2(y2);
		}
		else{
			x1/=2;
			if(x1>=0&&x1 <XYPlotConstants.HALF_SCREEN_WIDTH)xYCursorData.setX1(x1);
			y1/=2;
			if(y1>=0&&y1 <XYPlotConstants.HALF_SCREEN_HEIGHT)xYCursorData.setY1(y1);
			x2/=2;
			if(x2>=0&&x2 <XYPlotConstants.HALF_SCREEN_WIDTH)xYCursorData.setX2(x2);
			y2/=2;
			if(y2>=0&&y2 <XYPlotConstants.HALF_SCREEN_HEIGHT)xYCursorData.setY2(y2);
		}
	}
	
	/**
	 * Uses the largest pixel index for the current screen mode, and passes height minus Y1 so that
	 * row 0 at the top maps to the largest value. Example: in full screen, Y1=0 is sent as
	 * HEIGHT-1.
	 */
	public void generateDataAtCursor()
	{
		int width=XYPlotConstants.WIDTH-1;
		int height=XYPlotConstants.HEIGHT-1;
		if(! isFullScreen()){
			width=XYPlotConstants.HALF_SCREEN_WIDTH-1;
			height=XYPlotConstants.HALF_SCREEN_HEIGHT-1;
		}
		
		xYPlot.updateResults(xYCursorData.getX1(),height-xYCursorData.getY1(),width,height);
	}	

	// informs UI to update cursor readouts
	public static String UPDATE_CURSOR_READOUTS = "updateCursorReadouts" ;

	public void updateCursorReadouts() {
		propertyChangeListeners.firePropertyChange(UPDATE_CURSOR_READOUTS,null,null);
	}	 



	// mask hit counters

	private int maskHits = 0, maskHitsCounter = 0;

		/**
		 * maskHits and maskHitsCounter are separate counts. getMaskHits reports only
		 * maskHitsCounter, resetMaskHits clears only that counter, and both are zeroed in
		 * initializePlot.
		 */
		public void incrementMaskHits() { maskHits++; }
		public void resetMaskHits() { maskHitsCounter = 0; }
		public void accumulateMaskHits( int numberOfHits ) { maskHitsCounter += numberOfHits ; }




	public int getCurrentCursorIndex() {
		return currentCursorIndex;
	}
	
	public int getCursorNumber() {
		return cursorNumber ;
	}
	
	public double getFixedXMax() {
		return fixedXMax;
	}
	public double getFixedXMin() {
		return fixedXMin;
	}
	public double getFixedYMax() {
		return fixedYMax;
	}
	public double getFixedYMin() {
		return fixedYMin;
	}
	/**
	 * Returns the total built up by accumulateMaskHits, not the count from incrementMaskHits.
	 */
	public int getMaskHits() {
		return maskHitsCounter;
	}
	public int getNumberOfResults() {
		return numberOfResults;
	}
	public String getSaveDataPath() {
		return saveDataPath;
	}
	public BufferedImage getSaveImageBuffer() {
		return saveImageBuffer;
	}
	public String getSaveImagePath() {
		return saveImagePath;
	}
	public XYConfigurations getXYConfigurations() {
		return xYConfigurations;
	}
	public XYPointsData getXYCursorData() {
		return xYCursorData;
	}
	public XYData getXYData() {
		return xYData;
	}		
	public XYLinearPlot getXYLinearPlot() {
		return xYLinearPlot;
	}
	public XYPlot getXYPlot() {
		return xYPlot;
	}
	public XYPointsData getXYZoomData() {
		return xYZoomData;
	}
	/**
	 * Sends the current number of results as the new value, the same payload that showPlot sends.
	 */
	public void hidePlot(){
		propertyChangeListeners.firePropertyChange(HIDE_PLOT,null,new Integer(numberOfResults)) ;
	}		
	/**
	 * The cursor holder must exist before resetCursorData runs. xYPlot starts as the same object
	 * as xYLinearPlot, so the calls made directly on xYLinearPlot affect the active plot until
	 * setXYPlot replaces it.
	 */
	private void initialize(int recLength) {
		xYData=new XYData(recLength);
		xYZoomData=new XYPointsData();
		xYCursorData=new XYPointsData();
		xYMouseMoveData = new XYPointsData();
		resetCursorData();
		xYLinearPlot=new XYLinearPlot(this);
		xYPlot=xYLinearPlot;

		saveResults[0][0] = ""; saveResults[0][1] = "";
		saveResults[1][0] = ""; saveResults[1][1] = "";
	}	
	public boolean isConversionDone() {
		return conversionDone;
	}
	public boolean isCursorOn() {
		return cursorOn;
	}
	public boolean isDotConnect() {
		return dotConnect;
	}
	public boolean isFullScreen() {
		return fullorHalfScreen;
	}
	
	public boolean isLightColorMode() {
		return lightColorMode;
	}
	public boolean isLogScale() {
		return logorLinearScale;
	}
	public boolean isMaskOn() {
		return maskOn;
	}
	
	public boolean isScalingFixed() {
		return scalingFixed;
	}
	// vertical zoom flag
	public boolean isYTZoomOn() {
		return yTZoomOn ;
	}
	

	public boolean isZoomIn() {
		return zoomIn;
	}
	public boolean isZoomOn() {
		return zoomOn;
	}
	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
		propertyChangeListeners.removePropertyChangeListener(propertyName, l);
	}	
	/**
	 * Goes to xYLinearPlot directly, not to whatever xYPlot currently refers to.
	 */
	public void resetAll(){
		xYLinearPlot.resetAll();
	}
	public void resetCursorData() {
		xYCursorData.setX1(0);
		xYCursorData.setY1(0);
		xYCursorData.setX2(0);
		xYCursorData.setY2(0);
	}
	/**
	 * Besides zeroing the box, this stops histogram drawing and resets the histogram range and
	 * peak-to-peak value. It fires HIST_VALUE_CHANGED twice, once inside clearHistogramArray and
	 * once here.
	 */
	public void resetZoomData() {
		xYZoomData.setX1(0);
		xYZoomData.setY1(0);
		xYZoomData.setX2(0);
		xYZoomData.setY2(0);
		clearHistogram();
		clearHistogramArray();
		setHistPKPKValue("--");
	}
	public void resetCursorResults() {

 	}
	public void setConversionDone(boolean conversionDone) {
		this.conversionDone = conversionDone;
	}	
	
	/**
	 * Fires on every call, even when the index is unchanged.
	 */
	public void setCurrentCursorIndex(int currentCursorIndex) {
		this.currentCursorIndex = currentCursorIndex;
		propertyChangeListeners.firePropertyChange(CURRENT_CURSOR_INDEX,null,new Integer(currentCursorIndex));
	}
	

	public void setCursorNumber(int cursorNumber) {
		this.cursorNumber = cursorNumber;

		propertyChangeListeners.firePropertyChange(CURSOR_NUMBER_CHANGED,null,null);
	}
	
	public void setmaskMovementDisplay(boolean state)
	{
		maskMovementDisplay = state;
		propertyChangeListeners.firePropertyChange(MASK_MOVEMENT_DISPLAY,null,new Boolean(state));
	}
	
		
	
	
	/**
	 * The event carries null values, so listeners are told on every call and must read isCursorOn
	 * themselves.
	 */
	public void setCursorOn(boolean cursorOn) {
		boolean oldValue=this.cursorOn;

		this.cursorOn = cursorOn;
		propertyChangeListeners.firePropertyChange(CURSOR_ON,null,null);
	}
	/**
	 * Runs the dot-connect conversion at most once per plot: only when dot mode is being enabled,
	 * the plot has finished plotting and no conversion has been done yet. The UI is told to
	 * refresh in every case.
	 */
	public void setDotConnect(boolean dotConnect) {
		this.dotConnect = dotConnect;
		propertyChangeListeners.firePropertyChange(DOT_CONNECT_MODE_CHANGED,null,null);
		if(dotConnect && !getXYPlot().isDotConnectConversionDone() && getXYPlot().isPlottingDone()  ){
			getXYPlot().convertToDotConnectWaveform();
			getXYPlot().setDotConnectConversionDone(true);
		}
		
		getXYPlot().notifyUI();		
	}
	/**
	 * Rejects empty or inverted ranges and leaves every limit unchanged. Example: xMin=5 and
	 * xMax=5 returns false.
	 */
	public boolean setFixedLimits(double xMin, double xMax, double yMin, double yMax) { 

		if(xMin>=xMax || yMin >= yMax) 
			return false;
		fixedXMin=xMin;
		fixedXMax=xMax;
		fixedYMin=yMin;
		fixedYMax=yMax;
		return true;
	}

	/**
	 * Cursor coordinates are rescaled only on a real mode change, so repeated calls with the same
	 * mode do not double or halve them again. The event still fires every time.
	 */
	public void setFullScreen(boolean fullorHalfScreen) {
		boolean oldValue=this.fullorHalfScreen;
		
		this.fullorHalfScreen =fullorHalfScreen ;
		if(oldValue!=fullorHalfScreen)adjustCursorData();
		propertyChangeListeners.firePropertyChange(SCREEN_MODE_CHANGED,null,null);
	}
	public void setLightColorMode(boolean lightColorMode) {
		this.lightColorMode = lightColorMode;
		
		propertyChangeListeners.firePropertyChange(LIGHT_COLOR_MODE_CHANGED,null,null);
	}
	/**
	 * The cursor is zeroed before listeners hear of the scale change, then the whole plot is
	 * rebuilt through updatePlot.
	 */
	public void setLogScale(boolean logorLinearScale) {
		this.logorLinearScale = logorLinearScale;
		setPlotAlgorithm();
		resetCursorData();
		propertyChangeListeners.firePropertyChange(PLOT_SCALE_CHANGED,null,null);
		updatePlot();
	}
	/**
	 * Boolean old and new values are passed, so the event fires only when the mask state actually
	 * changes.
	 */
	public void setMaskOn(boolean maskOn) {
		boolean oldValue=this.maskOn;
		this.maskOn = maskOn;
		propertyChangeListeners.firePropertyChange(MASK_STATE_CHANGED,oldValue,maskOn);
	}
	public void setNumberOfResults(int numberOfResults) {
		this.numberOfResults = numberOfResults;

		propertyChangeListeners.firePropertyChange(NUMBER_OF_RESULTS,null,new Integer(numberOfResults));

	}
	private void setPlotAlgorithm() {
	}
	/**
	 * Appends the extension only when it is missing, and the check is case-sensitive: "data"
	 * becomes "data.plt", but "data.PLT" becomes "data.PLT.plt". A null path throws before
	 * anything is stored.
	 */
	public void setSaveDataPath(String saveDataPath) {
		this.saveDataPath = saveDataPath.endsWith(".plt")?saveDataPath:(saveDataPath+".plt");
		propertyChangeListeners.firePropertyChange(SAVE_DATA,null,this.saveDataPath);
	}
	/**
	 * Same extension rule with ".jpg". Which save event fires depends on the argument, not on the
	 * model's current screen mode.
	 */
	public void setSaveImagePath(String saveImagePath, boolean isFullScreen) {
		this.saveImagePath = saveImagePath.endsWith(".jpg")?saveImagePath:(saveImagePath+".jpg");

		if(isFullScreen) 
			propertyChangeListeners.firePropertyChange(SAVE_IMAGE,null,this.saveImagePath);
		else
			propertyChangeListeners.firePropertyChange(SAVE_IMAGE_HALF,null,this.saveImagePath);
		
	}
	public void setScalingFixed(boolean scalingFixed) {
		this.scalingFixed = scalingFixed;
	}


	public void setXYConfigurations(XYConfigurations xYConfigurations) {
		this.xYConfigurations = xYConfigurations;
	}
	public void setXYCursorData(XYPointsData xYCursorData) {
		this.xYCursorData = xYCursorData;
	}
	public void setXYData(XYData xYData) {
		this.xYData = xYData; 
	}
	public void setXYPlot(XYPlot xYPlot) {
		this.xYPlot = xYPlot;
	}

	/**
	 * Cursor results are refreshed only for an index above 0; index 0 is left as it is.
	 */
	public void setYTZoomOn(boolean yTZoomOn) {
	        this.yTZoomOn = yTZoomOn ;

			if (getCurrentCursorIndex() > 0)
				updateCurrentResults(getCurrentCursorIndex());

		
		}

	public void setZoomIn(boolean zoomIn) {
		this.zoomIn = zoomIn;
	}
	/**
	 * Zoom data and histogram state are reset on every call, even when the flag does not change,
	 * but ZOOM_ON fires only on a real change.
	 */
	public void setZoomOn(boolean zoomOn) {
		resetZoomData();
		boolean oldValue=this.zoomOn;
		if(oldValue!=zoomOn){
			this.zoomOn = zoomOn;
			propertyChangeListeners.firePropertyChange(ZOOM_ON,null,null);
		}
		
	}

	public void showPlot(){
		propertyChangeListeners.firePropertyChange(SHOW_PLOT,null,new Integer(numberOfResults)) ;
	}
	
	/**
	 * After telling listeners about the cursor index, this forces half-screen mode, which halves
	 * the cursor coordinates if the plot was in full screen.
	 */
	public void updateCurrentResults(int curIndex)
	{
		propertyChangeListeners.firePropertyChange(UPDATE_CURRENT_CURSOR,null,new Integer(curIndex));



			setFullScreen(false);
		

	}

	/**
	 * Same event as updateCurrentResults, but the screen mode is left alone.
	 */
	public void updateCurrentResultsWithoutWfmLinkage(int curIndex)
	{
		propertyChangeListeners.firePropertyChange(UPDATE_CURRENT_CURSOR,null,new Integer(curIndex));
	}	

	/**
	 * Any exception from initializePlot is printed and swallowed; notifyUI is then skipped, so the
	 * UI is not told.
	 */
	public void updatePlot() {
		try {
			initializePlot();
			xYPlot.notifyUI();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	// updates the plot in the background
	public void updatePlotInBackground(boolean isFullScreen,boolean isOnTop) {
		setFullScreen(isFullScreen);
		setHalfScreenOnTop(isOnTop);

		try {
			initializePlot();
			// initializePlot has just set displayEnabled to true, so it is cleared here before
			// notifyUI; listeners checking isDisplayEnabled then skip drawing.
			displayEnabled = false ;			// don't display
			xYPlot.notifyUI();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	/**
	 * Rebuilds without notifyUI and leaves displayEnabled true.
	 */
	public void updatePlotWithoutDisplay() {
		try {
			initializePlot();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * The order matters: plot state, cursor results, mask hits, start pointers and the zoom box or
	 * histogram are all reset before any conversion. conversionDone is only read here, never set.
	 */
	private void initializePlot(){
			// enable display
			displayEnabled = true ;

			resetAll();
			resetCursorResults();

			// reset mask hits
			maskHits = 0 ; maskHitsCounter = 0 ;

			xYLinearPlot.resetStartPointers();

			resetZoomData();
			// Raw data is converted only while conversionDone is false. Otherwise, dot-connect
			// data is produced only if dot mode is on and that conversion is still pending.
			if(!isConversionDone()){
				xYPlot.convertPlotData();				
			}
			else
			if(isDotConnect()&& !xYPlot.isDotConnectConversionDone() ){
				xYPlot.convertToDotConnectWaveform();
			}
			// Marks dot-connect as done whenever dot mode is on, including after the
			// convertPlotData path.
			if(isDotConnect()){
				xYPlot.setDotConnectConversionDone(true);
			}
		

	}
	/**
	 * Assigns the scale and dot flags directly, so the side effects of setLogScale and
	 * setDotConnect do not run: no cursor reset and no one-time dot conversion here. In dot mode,
	 * zoom is forced off and the cursor on before the screen mode is applied and the plot rebuilt.
	 */
	public void updatePlot(boolean isLogScale, boolean isDotConnect, boolean isFullScreen) {
		logorLinearScale = isLogScale;
		setPlotAlgorithm();
		propertyChangeListeners.firePropertyChange(PLOT_SCALE_CHANGED,null,null);
		dotConnect = isDotConnect;

		if(isDotConnect())
		{
			setZoomOn(false);
			setCursorOn(true);
		}

		propertyChangeListeners.firePropertyChange(DOT_CONNECT_MODE_CHANGED,null,null);

		setFullScreen(isFullScreen);
		updatePlot();
	}
	public void updatePlot(boolean isFullScreen,boolean isOnTop) {
		setFullScreen(isFullScreen);
		setHalfScreenOnTop(isOnTop);
		updatePlot();
	}

	/**
	 * Same event as updateCurrentResults, always with index 0.
	 */
	public void updateResults(){
		propertyChangeListeners.firePropertyChange(UPDATE_CURRENT_CURSOR,null,new Integer(0));
		
	}
	/**
	 * Y values are flipped against the full HEIGHT in every screen mode, unlike
	 * generateDataAtCursor, which uses the mode's height minus one.
	 */
	public void zoomInPlot()
	{
		xYPlot.setZoomInWindow(getXYZoomData().getX1(),XYPlotConstants.HEIGHT-getXYZoomData().getY1(),getXYZoomData().getX2(),XYPlotConstants.HEIGHT-getXYZoomData().getY2() );
	}
	public void zoomOutPlot(){
		xYPlot.zoomOut();

	}

	// histogram methods
	public void setHistogramOn( boolean histogramOn )
	{
		this.histogramOn = histogramOn ;
		propertyChangeListeners.firePropertyChange(HIST_STATE_CHANGED,null,null);
	}
	public boolean isHistogramOn( )
	{
		return histogramOn ;
	}

	public void drawHistogram( )
	{ drawHistogram = true ; }

	public void clearHistogram( )
	{ drawHistogram = false ; }

	public boolean isDrawHistogram( )
	{ 	return drawHistogram ;	}
	public void setHistogramArray( int[] histogramArray )
	{
		this.histogramArray = histogramArray ;
	}
	public int[] getHistogramArray( )
		{return histogramArray ; }

	/**
	 * Does nothing if either array is null or the histogram is off. Otherwise each bin becomes one
	 * line of time, a comma and its count, for example "4.0E-8,42". The loop runs over
	 * histogramArray's length; createHistogram makes both arrays the same size. Any I/O error is
	 * silently ignored.
	 */
	public void saveHistogram(String filename) {

		File csvFile = null;
		FileOutputStream dos = null;
		String tempString ="";

		try {
			if (histogramArray == null || histogramTimeArray == null 
					|| isHistogramOn() == false ) return;

			csvFile = new File(filename);
			dos = new FileOutputStream(csvFile);
		
			for(int i= 0 ; i<histogramArray.length; i++) {
					tempString = histogramTimeArray[i] + "";
				dos.write(tempString.getBytes());
				tempString = ",";
				dos.write(tempString.getBytes());
				tempString = histogramArray[i] + "";
				dos.write(tempString.getBytes());
				dos.write('\n');
			}
			dos.flush();
			dos.close();
		} catch ( Exception e) {}
	}

	public void setHistogramTimeArray( double[] histogramTimeArray )
		{ this.histogramTimeArray = histogramTimeArray ;	}

	public double[] getHistogramTimeArray( )
		{ return histogramTimeArray ;	}

	/**
	 * Passes the caller's old and new values, so listeners hear of it only when the two differ,
	 * while markerOn is set in every case.
	 */
	public void  drawMarkers( boolean oldValue, boolean newValue )
		{markerOn = newValue;
		propertyChangeListeners.firePropertyChange(DRAW_MARKERS,oldValue,newValue);
	}

	/**
	 * Fires on every call; listeners read the new text through getHistPKPKValue.
	 */
	public void  setHistPKPKValue( String histPKPKValue )
		{this.histPKPKValue = histPKPKValue;
		propertyChangeListeners.firePropertyChange(HIST_VALUE_CHANGED,null,null);
	}

	public String getHistPKPKValue( )
			{return histPKPKValue;
		}


	// update results in the UI
	public static String UPDATE_RESULTS = "updateResults";
	public void updateResults( String[] pTypes, String[] pValues ) {
		propertyChangeListeners.firePropertyChange(UPDATE_RESULTS,pTypes,pValues);
	}
	// notify UI that the mask moved
	public static String MASK_MOVED = "maskMoved";
	public void maskMoved( int hits ) {
		propertyChangeListeners.firePropertyChange(MASK_MOVED,null,new Integer( hits ));
	}

	public boolean isMarkerOn( )
	{
		return markerOn;
	}

	public void setSaveResults( String[][] saveResults )
	{
		this.saveResults = saveResults;
	}

	public String[][] getSaveResults( )
	{
		return saveResults;
	}

	public void setMaxHistogramHit( int maxHistogramHit )
	{
		this.maxHistogramHit = maxHistogramHit;
	}

	public int getMaxHistogramHit( )
	{ return maxHistogramHit ; }

	public void setHistPkPkInDouble( double histPkPkInDouble )
	{
		this.histPkPkInDouble = histPkPkInDouble;
	}

	public double getHistPkPkInDouble( )
	{ return histPkPkInDouble ; }


	// creates the histogram from the zoom box
	public void createHistogram(
			double yMin, double yMax,
			double xStartPercent, double xStopPercent
			) {
		// histResult stays "--" unless a positive peak-to-peak value is found.
		String histResult = "--";
		int height;
		int xStart, xStop;
		double xRatio, xIncr_min;
		int[][] plotPointers;
		double histPkPk;

		XYPointsData xyZoomData = getXYZoomData();
		int x1 = xyZoomData.getX1();
		int x2 = xyZoomData.getX2();
		int y1 = xyZoomData.getY1();
		int y2 = xyZoomData.getY2();

		// A box with no width or no height clears the histogram range and peak-to-peak value and
		// builds no arrays.
		if( x1 == x2 || y1 == y2 )
		{
			clearHistogramArray(); return;
		}

		maxHistHeightInPixels = XYPlotConstants.HIST_HEIGHT_IN_PIXELS;
		// One bin per pixel column, both ends included: x1=10 and x2=19 give 10 bins. If x2 were
		// less than x1, the size would be negative and allocation would throw.
		histogramArray = new int[ x2 - x1 + 1 ];
		histogramTimeArray = new double[ x2 - x1 + 1 ];

		xRatio = getXYPlot().getXRatio();
		xIncr_min = getXYPlot().getIncr_xAxis_MinValue();

		plotPointers = getXYPlot().getPlotPointers();

		maxHistogramHit = -1;

		for( int x=x1; x<=x2 ; x++ )
		{
			for( int y=y1; y<=y2 ; y++ )
			{
				// plotPointers is indexed by column, then by row counted from the bottom, so
				// HEIGHT-y-1 flips the screen row. Only positive counts are added.
				if( plotPointers[x][XYPlotConstants.HEIGHT-y-1] > 0 )
					histogramArray[x-x1] += plotPointers[x][XYPlotConstants.HEIGHT-y-1];

				// Column time is the column scaled by xRatio, minus the axis minimum, times the
				// horizontal scale. Example: x=100, xRatio=0.5, minimum 10, scale 1e-9 gives
				// 4.0E-8. It is the same value for every y.
				histogramTimeArray[x-x1] = ( x * xRatio - xIncr_min ) * getXYData().getHorizScale();
			}
			// maxHistogramHit starts at -1, so the first column always sets it, even when its
			// count is 0.
			if( histogramArray[x-x1] > maxHistogramHit )
			{ maxHistogramHit = histogramArray[x-x1]; }
		}

		int count = 0;
		// get the first non zero value from the left end
		while( histogramArray[count] == 0 && ++count < histogramArray.length ) ;
		xStart = count;
		// get the first non zero value from the right end
		xStop = histogramArray.length-1;
		// stops at 0 when the histogram is all 0's
		while( histogramArray[xStop] == 0 && --xStop > 0 );

		// Float division, so a maxHistogramHit of 0 gives NaN, which the cast turns into 0 rather
		// than an exception.
		for( int x=x1; x<=x2 ; x++ )
			height = (int)( maxHistHeightInPixels * histogramArray[x-x1] / maxHistogramHit );

		// if first and last hit are the same
		if( xStop == xStart ) xStop++;

		// Peak-to-peak is computed by the linear plot from the original levels and percents, not
		// from the pixel box.
		histPkPk =
			getXYLinearPlot().calculateHistogramPkPk( yMin, yMax, xStartPercent, xStopPercent );

		// don't display 0 as pk pk
		if( histPkPk > 0 )
			histResult = aFormatter.stringForValue( histPkPk ) + "s" ;
		else {	clearHistogram(); clearHistogramArray(); }

 		// These run even after the clear above, so the range becomes x1 to x2 and the peak-to-peak
 		// value shows "--".
 		setHistStart( x1 );
		setHistStop( x2 );
 		setHistPKPKValue( histResult );
 		setHistPkPkInDouble( histPkPk );
	}

	public float getMaxHistHeightInPixels( )
		{ return maxHistHeightInPixels; }

	public int getHistStart( ) { return histStart; }
	public int getHistStop( ) { return histStop; }
	public void setHistStart( int histStart )
		{ this.histStart = histStart; }
	// resets histogram range and pk pk value
	private void clearHistogramArray( ) {
		setHistStart( 0 );
		setHistStop( 0 );
		setHistPKPKValue( "--" );
		setHistPkPkInDouble( 0 );
	}

	public void setHistStop( int histStop )
		{ this.histStop = histStop; }



	/**
	 * plotMax is the level at the top pixel row and yratio is the level per row, so each level
	 * becomes a row measured down from the top. Example: plotMax=1.0, yratio=0.01, highLevel=0.5
	 * and lowLevel=0.2 give top=50 and bottom=80.
	 */
	public void generateHistogram(
			double lowLevel, double highLevel,
			double leftPercent, double rightPercent )
	{
		double plotMax;
		int top, bottom, left, right;
		double yratio;
		XYData xyData = getXYData();
		XYPlot xyPlot = getXYPlot();
		XYPointsData xyPoints = getXYZoomData();

		// accommodate vertical position of plot
		plotMax =
			xyData.getYZero() +
			xyData.getVerticalScale() *
			(
			 xyPlot.getIncr_yAxis_MaxValue() - xyData.getVerticalOffset()
			 )
			 ;
		yratio = xyPlot.getYRatio() * xyData.getVerticalScale();
		top    = (int) Math.round( ( plotMax - highLevel ) / yratio);
		bottom = (int) Math.round( ( plotMax - lowLevel ) / yratio);
		// avoid a zero-height box
		if( top == bottom ) top--;
		setHistogramOn(true);

		// A percent maps to a column minus one: 0% gives -1, which is clamped to 0, and 100% gives
		// WIDTH-1.
		left = (int) ( XYPlotConstants.WIDTH * leftPercent / 100d ) - 1;
		right = (int) ( XYPlotConstants.WIDTH * rightPercent / 100d ) - 1;
		left = (left >= 0) ? left : 0;
		right = (right >= 0) ? right : 0;
		left = (left < XYPlotConstants.WIDTH) ? left : XYPlotConstants.WIDTH-1;
		right = (right < XYPlotConstants.WIDTH) ? right : XYPlotConstants.WIDTH-1;
		// Rows are clamped into 0 to HEIGHT-1 so that createHistogram never indexes outside
		// plotPointers.
		top = (top >= 0) ? top : 0;
		bottom = (bottom >= 0) ? bottom : 0;
		top = (top < XYPlotConstants.HEIGHT) ? top : XYPlotConstants.HEIGHT-1;
		bottom = (bottom < XYPlotConstants.HEIGHT) ? bottom : XYPlotConstants.HEIGHT-1;

		// The zoom data is the box that createHistogram reads, so it must be written before that
		// call.
		xyPoints.setX1( left );
		xyPoints.setX2( right );
		xyPoints.setY1( top );
		xyPoints.setY2( bottom );

		// Set before createHistogram, which may clear it again when no positive peak-to-peak is
		// found.
		drawHistogram();

		createHistogram( lowLevel, highLevel, leftPercent, rightPercent );
		updateBoxLimits( lowLevel, highLevel, leftPercent, rightPercent );
	}


	// update values of limiting lines on hist box
	public static String UPDATE_HISTOGRAM_RESULTS = "updateHistogramResults" ;
	/**
	 * Stores the limits in the order that getHistLimits callers expect, then tells the UI to
	 * redraw the limit lines.
	 */
	public void updateBoxLimits(
			double lowLevel, double highLevel,
			double leftPercent, double rightPercent )
	{
		histLimits[0] = leftPercent;
		histLimits[1] = rightPercent;
		histLimits[2] = lowLevel;
		histLimits[3] = highLevel;
		propertyChangeListeners.firePropertyChange(UPDATE_HISTOGRAM_RESULTS,null,null);
	}
	// histogram limits for drawing in the UI
	public double[] getHistLimits() { return histLimits; }

	private boolean dragging;
	public void setDragging( boolean dragging )
	{
		this.dragging = dragging;
	}
	public boolean isDragging()
	{
		return dragging;
	}

	// keep track of which half screen is on top
	public void setHalfScreenOnTop( boolean halfScreenOnTop )
		{ this.halfScreenOnTop = halfScreenOnTop; }

	public boolean isHalfScreenOnTop()
	{ return halfScreenOnTop; }


	// vertical scaling
	public double getHOpen() { return getHOpen; }
	/**
	 * These vertical-scale values are only stored here; reApplyVerticalScale simply rebuilds the
	 * plot.
	 */
	public void setHOpen( double getHOpen ) { this.getHOpen = getHOpen; }
	public double getVOpen() { return vOpen; }
	public void setVOpen( double vOpen ) { this.vOpen = vOpen; }
	public void setFixedScale( boolean fixedScale ) { this.fixedScale = fixedScale; }
	public boolean isFixedScale() { return fixedScale; }
	public void setVScale( double vScale ) { this.vScale = vScale; }
	public double getVScale() { return vScale; }
	public void reApplyVerticalScale() { updatePlot(); }

	// display mask margins
	public boolean isMaskMarginsOn()
	{
		return maskMarginsOn;
	}
	/**
	 * Passes Boolean new values; the null old value means listeners are told on every call.
	 */
	public void setMaskMarginsOn( boolean maskMarginsOn)
	{
		this.maskMarginsOn = maskMarginsOn;
		propertyChangeListeners.firePropertyChange(MARGINS_DISPLAY,null,new Boolean(maskMarginsOn));
	}

	// acknowledgement required
	public void setIsAckRequired( boolean isAckRequired )
	{
		this.isAckRequired = isAckRequired;
		propertyChangeListeners.firePropertyChange(ACK_REQUIRED,null,new Boolean(isAckRequired));
	}
	public boolean getIsAckRequired( )
	{
		return isAckRequired;
	}

	/**
	 * True after any rebuild through initializePlot, and false only after updatePlotInBackground.
	 */
	public boolean isDisplayEnabled()
	{
		return displayEnabled;
	}
    

	
	private int currentCursorIndex;
	

	private boolean lightColorMode = false;
	private boolean conversionDone = false;
	private String saveDataPath;
	private String saveImagePath;

	/**
	 * Default fixed axis limits; they change only through setFixedLimits, which keeps min below
	 * max.
	 */
	private double fixedXMin = 0,fixedXMax=500,fixedYMin=0,fixedYMax=10;
	
	private int numberOfResults;
	/**
	 * Starts at 1 and changes only through setCursorNumber.
	 */
	private int cursorNumber = 1;
	public static String ACK_REQUIRED = "ackRequired";
	public static String MASK_MOVEMENT_DISPLAY="maskMovementDisplay";
	public static String MARGINS_DISPLAY = "marginsDisplay" ;
	private boolean maskMovementDisplay=true;
	
	private XYConfigurations xYConfigurations;
	/**
	 * Returns true in every case, whatever the cursor number or screen mode.
	 */
	public boolean generateTwoCursorData()
		{
		int width=XYPlotConstants.WIDTH-1;
		int height=XYPlotConstants.HEIGHT-1;
		if(! isFullScreen()){
			width=XYPlotConstants.HALF_SCREEN_WIDTH-1;
			height=XYPlotConstants.HALF_SCREEN_HEIGHT-1;
		}
		if(getCursorNumber()== 1){
		}
			return true;
	}

	/**
	 * Holder created once in initialize and never replaced.
	 */
	public XYPointsData getXYMouseMoveData()
	{
		return xYMouseMoveData; 
	}


}
