package at.dravovio.vis.dacc.rec.config;

import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Describes the sample mode of a trend.
 */
public abstract class AbstractSampleMode implements ISampleMode {
	
	/**
	 * String identifying the sample mode
	 */
	public static final String SAMPLE_MODE = "SAMPLEMODE";

	/**
	 * String identifying the sample nb pts
	 */
	public static final String NUMBER_OF_POINTS = "NBPOINTS";

	/**
	 * This stays 0 until a subclass setter assigns it. Any range validation belongs to the
	 * subclass setters.
	 */
	protected int numberOfPoints;

	public int getNumberOfPoints() {
		return numberOfPoints;
	}

	public abstract void appendXMLConfig(StringBuffer config, int indent);

	public abstract String toConfigString();

	public abstract String paramString();

	public abstract void setNumberOfPoints(String value) throws ValueOutOfBoundsException,
			NumberFormatException;

	public abstract void setNumberOfPoints(int value) throws ValueOutOfBoundsException;

}
