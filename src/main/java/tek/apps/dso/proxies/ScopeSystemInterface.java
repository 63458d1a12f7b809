package tek.apps.dso.proxies;

import java.util.Vector;

/**
 * Contract for the scope's system-wide commands.
 */
public interface ScopeSystemInterface {
	public void setBell();

	/**
	 * The Standard Event Status Register value, as defined in IEEE 488.2.
	 */
	public int getEsr();

	public void autoset(Vector options);

	public void setVerbose(boolean state);
}
