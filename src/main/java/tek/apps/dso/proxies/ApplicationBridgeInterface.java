package tek.apps.dso.proxies;

import java.beans.PropertyChangeListener;

/**
 * Contract for the link between the application and the scope's own user interface: remote
 * variables, the application's state, the scope's window and the general purpose knob.
 */
public interface ApplicationBridgeInterface {
	/**
	 * terminateApplication sends false just before exiting, telling the scope the application has
	 * ended.
	 */
	public void setExtAppState(boolean aState);

	public void setVariableToValue(String aName, String aValue);

	/**
	 * Called on termination, before setExtAppState(false).
	 */
	public void resetAllVariables();

	public String getScopeAppWindow();

	/**
	 * Called when the scope reports that the knob was turned; the owner gets the new value.
	 */
	public void knobChangeEventReceived();

	/**
	 * The owner receives each new knob value as a "knobValue" property change.
	 */
	public void setKnobOwner(GPKnobOwner anOwner);

	public void setKnobActive(boolean aState);

	public void setKnobMinValue(double aValue);

	public void setKnobMaxValue(double aValue);

	public void setKnobResolution(double aValue);

	public void setKnobUnits(String units);

	public void setKnobLabel(String label);

	public void setKnobValue(double aValue);

	public double getKnobValue();

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
}
