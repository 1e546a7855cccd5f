/*
 * Linear scaler that works in the reverse direction of LinearValueCustomizer: scaled = raw *
 * factor + offset, and raw = (scaled - offset) / factor.
 */
package at.dravovio.vis.dacc.value;

public class LinearVisValueScaler extends StaticValueScaler {

	/**
	 * With factor 2 and offset 1, raw 3 gives 7, and calcRawValue maps 7 back to 3. Errors from
	 * the factor or offset become ValueOutOfBoundsException.
	 */
	public double calcScaledValue(double unscaledValue) throws ValueOutOfBoundsException
	{
		synchronized(this) {
			double ret = 0.0;
			try
			{
				ret = (unscaledValue * getFactor() + getOffset());
			}
			catch(Exception e)
			{
				throw new ValueOutOfBoundsException(e);
			}
			checkBoundsOfDouble(ret);
			return ret;
		}
	}
	
	public double calcRawValue(double scaledValue) throws ValueOutOfBoundsException
	{
		synchronized (this) {
			double ret = 0.0;
			try
			{
				ret = (scaledValue - getOffset()) / getFactor();
			}
			catch(Exception e)
			{
				throw new ValueOutOfBoundsException(e);
			}
			checkBoundsOfDouble(ret);
			return ret;
		}
	}
}
