/*
 * Defines exactly two write targets, device and cache, as the only instances, so equality is
 * identity and toString returns the stored label.
 */
package at.dravovio.vis.dacc;

/**
 * WriteModes
 */
public class WriteMode
{
	public final static WriteMode TO_DEVICE = new WriteMode ("TODEVICE");
	public final static WriteMode TO_CACHE = new WriteMode ("TOCACHE");

	private java.lang.String writeMode;

	private WriteMode (String writeMode)
	{
		this.writeMode = writeMode;
	}

	public boolean equals (Object otherWriteMode)
	{
		return this == otherWriteMode;
	}

	public String toString()
	{
		return writeMode;
	}
}
