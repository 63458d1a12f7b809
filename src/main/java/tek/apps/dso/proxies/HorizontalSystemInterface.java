/*
 * Timebase and FastFrame settings, served by the registry's HorizontalSystemProxy, which is made
 * on first request and made again after a new device or factory is set.
 */
package tek.apps.dso.proxies;

/**
 * Contract for the scope's horizontal settings, including FastFrame.
 */
public interface HorizontalSystemInterface {
	public double getAcqDuration();

	public double getPosition();

	public void setPosition(double position);

	public int getRecordLength();

	public void setRecordLength(int recordlength);

	public double getSampleRate();

	public double getScale();

	public void setScale(double scale);

	public void setMainScale(double scale);

	public int getResolution();

	public void setDelayMode(String mode);

	public double getDelayTime();

	public void setDelayTime(double time);

	public void setDelayRefPoint(double aValue);

	public String getFastframeState();

	public void setFastframeState(String state);

	public int getFastframeCount();

	public void setFastframeCount(int count);

	public int getFastframeLength();

	/**
	 * The selected frame is kept per source, unlike the other FastFrame settings.
	 */
	public int getFastframeSelected(String aSource);

	public void setFastframeSelected(String aSource, int frameIndex);

	/**
	 * Overloaded: the argument's compile-time type picks the int or the double form.
	 */
	public void setTriggerPos(int aValue);

	public void setTriggerPos(double aValue);
}
