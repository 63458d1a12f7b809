package tek.swing.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Separates the "State" of the KnobController from the
 * KnobController.
 */

public class KnobControllerModel {

//--------------------------------------- Begin Instance Variables ------------------------------

  private double maximumValue;

  private double minimumValue;

  private double resolution;

  /**
   * Set to "?" by initialize, which the constructor always calls.
   */
  private String units = "";

  protected double fieldValue = 0;

  protected transient PropertyChangeSupport propertyChange;


  /**
   * Property name used for value change events.
   */
  public final static String VALUE = "value";


//--------------------------------------- End Instance Variables --------------------------------

//--------------------------------------- Begin Constructors ------------------------------------

  /**
   * Creates a model with default settings.
   */
  public KnobControllerModel() {

    initialize();

  }

//--------------------------------------- End Constructors --------------------------------------

//--------------------------------------- Begin Methods -----------------------------------------

  /**
   * Add a PropertyChangeListener to the listener list.
   * The listener is registered for all properties.
   *
   * @param listener The PropertyChangeListener to be added.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {

    getPropertyChange().addPropertyChangeListener(listener);

  }


  /**
   * Add a PropertyChangeListener for a specific property to the listener list.
   * The listener name param is provided so that code that wishes to delete selected
   * listeners may distinguish between them.
   *
   * @param propertyName The name of the property to listen on.
   *
   * @param listener     The PropertyChangeListener to be added.
   */
  public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {

    getPropertyChange().addPropertyChangeListener(propertyName, listener);

  }


  /**
   * Provides derived classes with a method that is capable of directly setting the value
   * of a class while bypassing the rounding and range checking mechanisms.
   *
   * @param aValue The value to use for this field.
   */
  protected void basicSetValue(double aValue) {

    fieldValue = aValue;

  }


  /**
   * Reports a bound property change to any registered listeners.
   *
   * @param evt The event descriptor for this notification.
   */
  public void firePropertyChange(PropertyChangeEvent evt) {

    getPropertyChange().firePropertyChange(evt);

  }


  /**
   * Reports an int bound property change to any registered listeners.
   *
   * @param propertyName The name of the property.
   *
   * @param oldValue     The old value of the property.
   *
   * @param newValue     The new value of the property.
   */
  public void firePropertyChange(String propertyName, int oldValue, int newValue) {

    getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);

  }


  /**
   * Reports a bound property change to any registered listeners.
   *
   * @param propertyName The programmatic name of the property that was
   *                     changed.
   *
   * @param oldValue The old value of the property.
   *
   * @param newValue The new value of the property.
   */
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

    getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);

  }


  /**
   * Reports a boolean bound property change to any registered listeners.
   *
   * @param propertyName The name of the property.
   *
   * @param oldValue     The old value of the property.
   *
   * @param newValue     The new value of the property.
   */
  public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {

    getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);

  }


  /**
   * Takes a value and forces the value to be within the minimum and maximum values.
   *
   * @param value double  The value to be forced in range.
   *
   * @return double  The resulting double value.
   */
  private double forceInRange(double value) {

    // If the minimum exceeds the maximum, the minimum wins because it is applied last.
    value = (value > getMaximumValue()) ? getMaximumValue() : value;
    value = (value < getMinimumValue()) ? getMinimumValue() : value;

    return(value);

  }


  /**
   * Accessor method for maximumValue property.
   * This property is set with the setMaximumValue() method.
   *
   * @return maximumValue The maximum value for this knob controller.
   *
   * @see #setMaximumValue
   */
  public double getMaximumValue() {

    return maximumValue;

  }


  /**
   * Accessor method for minimumValue property.
   * This property is set with the setMinimumValue() method.
   *
   * @return minimumValue The minimum value for this knob controller.
   *
   * @see #setMinimumValue
   */
  public double getMinimumValue() {

    return minimumValue;

  }


  /**
   * Returns the PropertyChangeSupport object that is used to report bound property
   * changes.
   *
   * @return PropertyChangeSupport The propertyChange field.
   */
  protected PropertyChangeSupport getPropertyChange() {

    // Created on first use, since the field is transient and may be null.
    if (propertyChange == null)
      propertyChange = new PropertyChangeSupport(this);

    return propertyChange;

  }


  /**
   * Accessor method for resolution property.
   * This property is set with the setResolution() method.
   *
   * @return resolution The resolution property.
   *
   * @see #setResolution
   */
  public double getResolution() {

    return resolution;

  }


  /**
   * Accessor method for units property.
   * This property is set with the setUnits() method.
   *
   * @return units The units property.
   *
   * @see #setUnits
   */
  public String getUnits() {

    return units;

  }


  /**
   * Accessor method for value property.
   * This property is set with the setValue() method.
   *
   * @return The value property.
   *
   * @see #setValue
   */
  public double getValue() {

    return fieldValue;

  }


  /**
   * Checks if there are any listeners for a specific property.
   *
   * @param propertyName The name of the property.
   *
   * @return true if there are one or more listeners for the given property.
   */
  public synchronized boolean hasListeners(String propertyName) {

    return getPropertyChange().hasListeners(propertyName);

  }


  /**
   * Initialize this class.
   */
  protected void initialize() {

    // Resolution must be set first because the bounds and value are rounded to it.
    setResolution(1E-15);
    // Default range is plus or minus one resolution step around zero.
    setMinimumValue(-1E-15);
    setMaximumValue(1E-15);
    setUnits("?");
    setValue(0);

  }


  /**
   * Removes a PropertyChangeListener from the listener list.
   *
   * @param listener The PropertyChangeListener to be removed.
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {

    getPropertyChange().removePropertyChangeListener(listener);

  }


  /**
   * Removes a PropertyChangeListener for a specific property from the listener list.
   *
   * @param propertyName The name of the property that was listened on.
   *
   * @param listener     The PropertyChangeListener to be removed.
   */
  public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {

    getPropertyChange().removePropertyChangeListener(propertyName, listener);

  }


  /**
   * Rounds a number to the resolution that is requested for this
   * knob controller model object.
   *
   * @param value double  The value that is to be rounded.
   *
   * @return double  The resulting rounded value.
   */
  protected double roundToResolution(double value) {

    double localRes = getResolution();

    try {

      // Rounds half up to the nearest multiple; with resolution 0.5, 1.3 becomes 1.5 and 1.2
      // becomes 1.0. Zero resolution gives NaN or infinity without an exception.
      value = (Math.floor(value / localRes + .5) * localRes);

    }
    catch (NumberFormatException ex) {

      System.out.println("KnobControllerModel.roundToResolution: Resolution = " +
                          localRes + " :");

      ex.printStackTrace();

    }

    return(value);

  }


  /**
   * Sets the maximum value to be used.
   *
   * @param aDouble The maximum value that is to be used.
   */
  public void setMaximumValue(double aDouble) {

    // Rounded to the current resolution, so set the resolution before the bounds.
    maximumValue = roundToResolution(aDouble);

  }


  /**
   * Sets the minimum value to be used.
   *
   * @param aDouble The minimum value that is to be used.
   */
  public void setMinimumValue(double aDouble) {

    minimumValue = roundToResolution(aDouble);

  }


  /**
   * Used to set the resolution property.
   *
   * @param aDouble           The resolution property.
   */
  public void setResolution(double aDouble) {

    // Existing bounds and value are not re-rounded to the new resolution.
    resolution = aDouble;

  }


  /**
   * Used to set the units property.
   *
   * @param aString The new units string.
   */
  public void setUnits(String aString) {

    units = aString;

  }


  /**
   * Used to set the value of this class.
   *
   * @param value The value property of this class.
   */
  public void setValue(double value) {

    double oldValue = fieldValue;

    // Rounding comes before clamping so the result never leaves the range, given bounds already on
    // the resolution grid.
    value = roundToResolution(value);
    value = forceInRange(value);
    fieldValue = value;

    // Subclasses are updated before listeners are notified.
    updateModelValue(value);
    // No event is sent when old and new are equal, as PropertyChangeSupport skips equal non-null
    // values.
    firePropertyChange(VALUE, new Double(oldValue), new Double(fieldValue));

  }
  /**
   * Hook for derived classes to update their data model; does nothing here.
   *
   * @param aValue The value to use for the model
   */
  protected void updateModelValue(double aValue) {}


//--------------------------------------- End Methods -------------------------------------------

}
