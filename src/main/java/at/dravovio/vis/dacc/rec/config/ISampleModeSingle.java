package at.dravovio.vis.dacc.rec.config;

/**
 * Interface for sample mode single.
 */
public interface ISampleModeSingle {
	/**
	 * identifier for sample mode single
	 */
	public static final String TOKEN_SAMPLE_MODE_SINGLE = "Single";
}
