/*
 * Zoom state and horizontal view settings, reached through one registry proxy made on first
 * request.
 */
package tek.apps.dso.proxies;

/**
 * Contract for the scope's zoom.
 */
public interface ZoomSystemInterface {
	public void setState(String state);

	public void setHorizontalPosition(double position);

	public void setHorizontalScale(double scale);

	public void setHorizontalLock(String lock);
}
