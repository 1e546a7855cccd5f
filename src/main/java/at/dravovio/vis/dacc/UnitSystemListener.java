package at.dravovio.vis.dacc;

/**
 * A UnitSystemListener is informed as soon as an UnitSystem has changed.
 */
public interface UnitSystemListener
{
	/**
	 * This method is invoked as soon as a UnitSystem has changed.
	 */
	public void unitSystemChanged (UnitSystem aktUnitSystem);

}
