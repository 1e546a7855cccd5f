package at.dravovio.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats doubles with a fixed number of decimals, independent of the locale.
 */
public class DoubleToString {

	public String format(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}
}
