/*
 * Identity scaling with factor 1.0 and offset 0.0, shared as one lazily created instance and with
 * no configurable parameters.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultValueScaler extends LinearValueCustomizer
{
	private static DefaultValueScaler s = null;
	
	private DefaultValueScaler()
	{
	}

	public static DefaultValueScaler getInstance()
	{
		if(s == null)
		{
			s = new DefaultValueScaler();
		}
		return s;
	}

	public double getFactor()
	{
		return 1.0;
	}

	public double getOffset()
	{
		return 0.0;
	}

	/**
	 * Any DefaultValueScaler equals any other, since all of them scale identically.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (object instanceof DefaultValueScaler)
			return true;
		return false;
	}
	
	public void appendXMLConfig(StringBuffer sb, int indent)
	{
	}

	public String getParameter(String arg0) throws InvalidParamException
	{
		return null;
	}

	/**
	 * Returns an empty enumeration rather than null; setParameter below ignores its input.
	 */
	public Enumeration getSupportedParameters()
	{
		return new Vector().elements();
	}

	public void setParameter(String arg0, String arg1) throws InvalidParamException, InvalidParamValueException
	{
		//not to be implemented
	}
}
