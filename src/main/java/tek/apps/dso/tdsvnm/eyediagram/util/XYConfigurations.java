package tek.apps.dso.tdsvnm.eyediagram.util;

import tek.apps.dso.tdsvnm.constants.DefaultValues;

/**
 * A bag of display options for an XY plot. Every flag has a default, and nothing here checks how
 * the flags combine.
 */
public class XYConfigurations
{
	/**
	 * Full/half toggle, log scale, cursor linkage, scope zoom, cursors and tools default on.
	 * Crosshair, mask, second cursor, overlay, zoom, fixed limits, highlight, silent mode, legend
	 * and colour gradient default off.
	 */
	private boolean fullHalfToggleReqd = true;
	private boolean logScaleReqd = true;
	private boolean crosshairReqd = false;
	private boolean maskReqd = false;
	private boolean secondCursorReqd = false;
	private boolean halfScreenCursorLinkageReqd = true;
	
	private boolean scopeYTWfmZoomReqd = true;
	
	private boolean overlayReqd = false;
	
	private String plotTitle = "XY Plot";
	/**
	 * The path is joined with a backslash separator, so this default is a Windows-style path.
	 */
	private String imageFilePath = DefaultValues.DEFAULT_IMAGES_DIRECTORY 
													+ "\\"
													+ "eye.jpg";
	/**
	 * This default temporary directory is also a Windows-style path.
	 */
	private String zoomTempFilePath = "c:\\temp";
	private String xunits = "X";
	private String yunits = "Y";
	private String xlabel = "X";
	private String ylabel = "Y";
	private boolean cursorReqd = true;
	private boolean toolsReqd = true;
	private boolean zoomReqd = false;
	private boolean fixedLimitsReqd =false;
	private boolean highlightReqd=false;
	/**
	 * highlightStart and highlightStop default to 0. Nothing here checks that start is not after
	 * stop.
	 */
	private int highlightStart;
	private int highlightStop;
	private boolean silentMode = false;
	private boolean legendReqd = false;
	
	/**
	 * No default is set, so this stays null until setDataFilePath is called.
	 */
	private String dataFilePath;
	
	private boolean colorGradientReqd = false;
	
	/**
	 * Defaults to false.
	 */
	private boolean maskInCenter;

	/**
	 * Stays null until setImagePathInterface is called. Callers must handle null.
	 */
	private XYImagePathInterface imagePathInterface;
	/**
	 * The mask type is a plain int defaulting to 0. This class gives no meaning to its values and
	 * does not check them.
	 */
	private int maskType = 0;

	/**
	 * Default Constructor
	 */
	public XYConfigurations()
	{
		super();
	}

	/**
	 * Returns the fullHalfToggleReqd.
	 * @return boolean
	 */
	public boolean isFullHalfToggleReqd()
	{
		return fullHalfToggleReqd;
	}

	/**
	 * Returns the logScaleReqd.
	 * @return boolean
	 */
	public boolean isLogScaleReqd()
	{
		return logScaleReqd;
	}

	/**
	 * Sets the fullHalfToggleReqd.
	 * @param fullHalfToggleReqd The fullHalfToggleReqd to set
	 */
	public void setFullHalfToggleReqd(boolean fullHalfToggleReqd)
	{
		this.fullHalfToggleReqd = fullHalfToggleReqd;
	}

	/**
	 * Sets the logScaleReqd.
	 * @param logScaleReqd The logScaleReqd to set
	 */
	public void setLogScaleReqd(boolean logScaleReqd)
	{
		this.logScaleReqd = logScaleReqd;
	}

	/**
	 * Returns the crosshairReqd.
	 * @return boolean
	 */
	public boolean isCrosshairReqd()
	{
		return crosshairReqd;
	}

	/**
	 * Returns the maskReqd.
	 * @return boolean
	 */
	public boolean isMaskReqd()
	{
		return maskReqd;
	}

	/**
	 * Sets the crosshairReqd.
	 * @param crosshairReqd The crosshairReqd to set
	 */
	public void setCrosshairReqd(boolean crosshairReqd)
	{
		this.crosshairReqd = crosshairReqd;
	}

	/**
	 * Sets the maskReqd.
	 * @param maskReqd The maskReqd to set
	 */
	public void setMaskReqd(boolean maskReqd)
	{
		this.maskReqd = maskReqd;
	}

	/**
	 * Returns the secondCursorReqd.
	 * @return boolean
	 */
	public boolean isSecondCursorReqd()
	{
		return secondCursorReqd;
	}

	/**
	 * Sets the secondCursorReqd.
	 * @param secondCursorReqd The secondCursorReqd to set
	 */
	public void setSecondCursorReqd(boolean secondCursorReqd)
	{
		this.secondCursorReqd = secondCursorReqd;
	}

	/**
	 * Returns the halfScreenCursorLinkageReqd.
	 * @return boolean
	 */
	public boolean isHalfScreenCursorLinkageReqd()
	{
		return halfScreenCursorLinkageReqd;
	}

	/**
	 * Sets the halfScreenCursorLinkageReqd.
	 * @param halfScreenCursorLinkageReqd The halfScreenCursorLinkageReqd to set
	 */
	public void setHalfScreenCursorLinkageReqd(boolean halfScreenCursorLinkageReqd)
	{
		this.halfScreenCursorLinkageReqd = halfScreenCursorLinkageReqd;
	}

	/**
	 * Returns the scopeYTWfmZoomReqd.
	 * @return boolean
	 */
	public boolean isScopeYTWfmZoomReqd()
	{
		return scopeYTWfmZoomReqd;
	}

	/**
	 * Sets the scopeYTWfmZoomReqd.
	 * @param scopeYTWfmZoomReqd The scopeYTWfmZoomReqd to set
	 */
	public void setScopeYTWfmZoomReqd(boolean scopeYTWfmZoomReqd)
	{
		this.scopeYTWfmZoomReqd = scopeYTWfmZoomReqd;
	}

	/**
	 * Returns the overlayReqd.
	 * @return boolean
	 */
	public boolean isOverlayReqd()
	{
		return overlayReqd;
	}

	/**
	 * Sets the overlayReqd.
	 * @param overlayReqd The overlayReqd to set
	 */
	public void setOverlayReqd(boolean overlayReqd)
	{
		this.overlayReqd = overlayReqd;
	}

	/**
	 * Returns the plotTitle.
	 * @return String
	 */
	public String getPlotTitle()
	{
		return plotTitle;
	}

	/**
	 * Sets the plotTitle.
	 * @param plotTitle The plotTitle to set
	 */
	public void setPlotTitle(String plotTitle)
	{
		this.plotTitle = plotTitle;
	}

	/**
	 * Returns the imageFilePath.
	 * @return String
	 */
	public String getImageFilePath()
	{
		return imageFilePath;
	}

	/**
	 * Returns the zoomTempFilePath.
	 * @return String
	 */
	public String getZoomTempFilePath()
	{
		return zoomTempFilePath;
	}

	/**
	 * Sets the imageFilePath.
	 * @param imageFilePath The imageFilePath to set
	 */
	public void setImageFilePath(String imageFilePath)
	{
		this.imageFilePath = imageFilePath;
	}

	/**
	 * Sets the zoomTempFilePath.
	 * @param zoomTempFilePath The zoomTempFilePath to set
	 */
	public void setZoomTempFilePath(String zoomTempFilePath)
	{
		this.zoomTempFilePath = zoomTempFilePath;
	}

	/**
	 * Returns the xunits.
	 * @return String
	 */
	public String getXunits()
	{
		return xunits;
	}

	/**
	 * Returns the yunits.
	 * @return String
	 */
	public String getYunits()
	{
		return yunits;
	}

	/**
	 * Sets the xunits.
	 * @param xunits The xunits to set
	 */
	public void setXunits(String xunits)
	{
		this.xunits = xunits;
	}

	/**
	 * Sets the yunits.
	 * @param yunits The yunits to set
	 */
	public void setYunits(String yunits)
	{
		this.yunits = yunits;
	}

	/**
	 * Returns the xlabel.
	 * @return String
	 */
	public String getXlabel()
	{
		return xlabel;
	}

	/**
	 * Returns the ylabel.
	 * @return String
	 */
	public String getYlabel()
	{
		return ylabel;
	}

	/**
	 * Sets the xlabel.
	 * @param xlabel The xlabel to set
	 */
	public void setXlabel(String xlabel)
	{
		this.xlabel = xlabel;
	}

	/**
	 * Sets the ylabel.
	 * @param ylabel The ylabel to set
	 */
	public void setYlabel(String ylabel)
	{
		this.ylabel = ylabel;
	}

	/**
	 * Returns the cursorReqd.
	 * @return boolean
	 */
	public boolean isCursorReqd()
	{
		return cursorReqd;
	}

	/**
	 * Sets the cursorReqd.
	 * @param cursorReqd The cursorReqd to set
	 */
	public void setCursorReqd(boolean cursorReqd)
	{
		this.cursorReqd = cursorReqd;
	}

	/**
	 * Returns the toolsReqd.
	 * @return boolean
	 */
	public boolean isToolsReqd()
	{
		return toolsReqd;
	}

	/**
	 * Sets the toolsReqd.
	 * @param toolsReqd The toolsReqd to set
	 */
	public void setToolsReqd(boolean toolsReqd)
	{
		this.toolsReqd = toolsReqd;
	}

	/**
	 * Returns the zoomReqd.
	 * @return boolean
	 */
	public boolean isZoomReqd()
	{
		return zoomReqd;
	}

	/**
	 * Sets the zoomReqd.
	 * @param zoomReqd The zoomReqd to set
	 */
	public void setZoomReqd(boolean zoomReqd)
	{
		this.zoomReqd = zoomReqd;
	}

	/**
	 * Returns the fixedLimitsReqd.
	 * @return boolean
	 */
	public boolean isFixedLimitsReqd()
	{
		return fixedLimitsReqd;
	}

	/**
	 * Sets the fixedLimitsReqd.
	 * @param fixedLimitsReqd The fixedLimitsReqd to set
	 */
	public void setFixedLimitsReqd(boolean fixedLimitsReqd)
	{
		this.fixedLimitsReqd = fixedLimitsReqd;
	}

	/**
	 * Sets the highlightReqd.
	 * @param highlightReqd The highlightReqd to set
	 */
	public void setHighlightReqd(boolean highlightReqd)
	{
		this.highlightReqd = highlightReqd;
	}

	/**
	 * Sets the highlightStart.
	 * @param highlightStart The highlightStart to set
	 */
	public void setHighlightStart(int highlightStart)
	{
		// The value is stored as given, with no range check against the plot data.
		this.highlightStart = highlightStart;
	}

	/**
	 * Sets the highlightStop.
	 * @param highlightStop The highlightStop to set
	 */
	public void setHighlightStop(int highlightStop)
	{
		this.highlightStop = highlightStop;
	}

	/**
	 * Returns the highlightReqd.
	 * @return boolean
	 */
	public boolean isHighlightReqd()
	{
		return highlightReqd;
	}

	/**
	 * Returns the highlightStart.
	 * @return int
	 */
	public int getHighlightStart()
	{
		return highlightStart;
	}

	/**
	 * Returns the highlightStop.
	 * @return int
	 */
	public int getHighlightStop()
	{
		return highlightStop;
	}

	/**
	 * Returns the silentMode.
	 * @return boolean
	 */
	public boolean isSilentMode()
	{
		return silentMode;
	}

	/**
	 * Sets the silentMode.
	 * @param silentMode The silentMode to set
	 */
	public void setSilentMode(boolean silentMode)
	{
		this.silentMode = silentMode;
	}

	/**
	 * Returns the legendReqd.
	 * @return boolean
	 */
	public boolean isLegendReqd()
	{
		return legendReqd;
	}

	/**
	 * Sets the legendReqd.
	 * @param legendReqd The legendReqd to set
	 */
	public void setLegendReqd(boolean legendReqd)
	{
		this.legendReqd = legendReqd;
	}

	/**
	 * Returns the colorGradientReqd.
	 * @return boolean
	 */
	public boolean isColorGradientReqd()
	{
		return colorGradientReqd;
	}

	/**
	 * Sets the colorGradientReqd.
	 * @param cgReqd The colorGradientReqd to set
	 */
	public void setColorGradientReqd(boolean cgReqd)
	{
		this.colorGradientReqd = cgReqd;
	}

	/**
	 * Returns the  dataFilePath.
	 * @return String
	 */
	public String getDataFilePath()
	{
		return dataFilePath;
	}
	
	/**
	 * Sets the dataFilePath.
	 * @param dataFilePath The data file path to set
	 */
	public void setDataFilePath(String dataFilePath)
	{
		// The value is stored as given. Null and empty paths are not rejected.
		this.dataFilePath = dataFilePath;
	}

	/**
	 * @return boolean
	 */
	public boolean isMaskInCenter()
	{
		return maskInCenter;
	}

	/**
	 * Sets the maskInCenter
	 */
	public void setMaskInCenter(boolean maskInCenter)
	{
		this.maskInCenter = maskInCenter;
	}

	/**
	 * Sets the imagePathInterface.
	 * @param imagePathInterface The imagePathInterface to set
	 */
	public void setImagePathInterface(XYImagePathInterface imagePathInterface)
	{
		// The reference is stored as given and shared with the caller.
		this.imagePathInterface = imagePathInterface;
	}

	/**
	 * Returns the imagePathInterface.
	 * 
	 * @return XYImagePathInterface
	 */
	public XYImagePathInterface getImagePathInterface()
	{
		return imagePathInterface;
	}

	public int getMaskType()
	{
		return maskType;
	}

	/**
	 * Any int is accepted without validation.
	 */
	public void setMaskType(int maskType)
	{
		this.maskType = maskType;
	}
}
