package at.dravovio.vis.dacc.rec.config;

/**
 * Interface for sample mode continuous.
 */
public interface ISampleModeContinuous {
	/**
	 * identifier for sample mode continuous
	 */
	public static final String TOKEN_SAMPLE_MODE_CONTINUOUS = "Continuous";
}
