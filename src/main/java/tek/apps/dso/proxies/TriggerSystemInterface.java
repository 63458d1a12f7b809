/*
 * Declares the trigger controls a proxy must offer. Delay and main trigger settings (level, time,
 * count, holdoff, mode, type) have getter and setter pairs, and CAN trigger settings are passed in
 * as doubles or strings.
 */
package tek.apps.dso.proxies;

public interface TriggerSystemInterface {
	public double getDelayLevel();

	public void setDelayLevel(double value);

	public void setDelayLevelTo50Percent();

	public double getDelayTime();

	public void setDelayTime(double value);

	public int getDelayCount();

	public void setDelayCount(long count);

	public void setDelayBy(String delayBy);

	public String getDelayBy();

	public double getMainHoldoff();

	public void setMainHoldoff(double value);

	public double getMainLevel();

	public void setMainLevelToStandard(String standard);

	public void setMainLevel(double value);

	public void setMainLevelTo50Percent();

	public String getMainTriggerMode();

	public void setMainTriggerMode(String mode);

	public String getMainTriggerType();

	public void setMainTriggerType(String type);

	public void verifyProxyCommands();
	
	
	/**
	 * Of the CAN settings only the data rate can be read back; the rest are set-only, so a caller
	 * that needs their current values must keep its own copy.
	 */
	public void setCANDataRate(double value);

	public double getCANDataRate();
	
	public void setCANSource(String source);
	
	public void setCANProbe(String probe);
	
	public void setCANIdentifier(String id);
	
	public void setCANData(String data);
	
	public void setCANFormat(String format);
	
	public void setCANLevel(double level);
	
	public void setCANCondition(String condition);
	
	public void setCANFrame(String frame);
	
	public void setCANIdMode(String mode);

	public void setCANDataDirection(String direction);
	
	public void setATriggerType(String type);
	
}
