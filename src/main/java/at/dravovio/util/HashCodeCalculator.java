package at.dravovio.util;

/**
 * Chains hash codes of fields: each call folds one value into the seed.
 */
public final class HashCodeCalculator {

	private static final HashCodeCalculator INSTANCE = new HashCodeCalculator();

	private HashCodeCalculator() {
	}

	public static HashCodeCalculator getInstance() {
		return INSTANCE;
	}

	public int getHashCodeForObject(int seed, Object o) {
		return 37 * seed + (o == null ? 0 : o.hashCode());
	}

	public int getHashCodeForDouble(int seed, double d) {
		long bits = Double.doubleToLongBits(d);
		return 37 * seed + (int) (bits ^ (bits >>> 32));
	}
}
