package tek.apps.dso.proxies;

/**
 * Contract for the scope's cursors. Positions are in the units of the cursor source, or in
 * percent of the screen for the AsPercent forms.
 */
public interface CursorSystemInterface {
	/**
	 * OFF, HBARS, VBARS or PAIRED.
	 */
	public void setFunction(String function);

	/**
	 * Sets the waveform whose units the non-percent positions use.
	 */
	public void setCursorSource(String source);

	/**
	 * CURSOR1 or CURSOR2: the bar that the selected-bar setters move.
	 */
	public void setSelectedHbar(String cursor);

	public void setSelectedVbar(String cursor);

	/**
	 * Moves the bar chosen by setSelectedHbar, in source units.
	 */
	public void setSelectedHbarsPosition(double position);

	/**
	 * Takes percent of the screen rather than source units.
	 */
	public void setSelectedHbarsPositionAsPercent(double position);

	public void setSelectedVbarsPositionAsPercent(double position);

	/**
	 * The plain getters and setters use source units; the AsPercent pairs below use percent of the
	 * screen.
	 */
	public double getHbarsPosition1();

	public double getHbarsPosition2();

	public void setHbarsPosition1(double position);

	public void setHbarsPosition2(double position);

	public double getHbarsPosition1AsPercent();

	public double getHbarsPosition2AsPercent();

	public void setHbarsPosition1AsPercent(double position);

	public void setHbarsPosition2AsPercent(double position);

	public double getVbarsPosition1();

	public double getVbarsPosition2();

	public void setVbarsPosition1(double position);

	public void setVbarsPosition2(double position);

	public double getVbarsPosition1AsPercent();

	public double getVbarsPosition2AsPercent();

	public void setVbarsPosition1AsPercent(double position);

	public void setVbarsPosition2AsPercent(double position);

	public double getPairedPosition1();

	public double getPairedPosition2();

	public void setPairedPosition1(double position);

	public void setPairedPosition2(double position);

	public double getPairedPosition1AsPercent();

	public double getPairedPosition2AsPercent();

	public void setPairedPosition1AsPercent(double position);

	public void setPairedPosition2AsPercent(double position);
}
