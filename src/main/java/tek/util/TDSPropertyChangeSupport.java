package tek.util;

import java.beans.PropertyChangeSupport;

/**
 * Property change support for the TDS application classes.
 */
public class TDSPropertyChangeSupport extends PropertyChangeSupport {

public TDSPropertyChangeSupport(Object sourceBean) {
	// Events fired through it name sourceBean as their source.
	super(sourceBean);
}
}
