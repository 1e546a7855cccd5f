package at.dravovio.vis.dacc.rec.config;

/**
 * Interface for sample mode trend.
 * <p>
 * This is the most classical way of recording analogue input with a trend recorder.
 */
public interface ISampleModeTrend {
	/**
	 * identifier for sample mode trend
	 */
	public static final String TOKEN_SAMPLE_MODE_TREND = "Trend";
}
