package plugin.texture.icontour;

import java.util.HashMap;

/**
 * Statistics over a set of values.
 */
public class Stats {

	double[] values;

	public Stats(double[] values) {
		this.values = values;
	}

	/** The most frequent value; of equally frequent ones, the first. */
	public double getMode() {
		HashMap<Double, Integer> counts = new HashMap<Double, Integer>();
		double mode = values[0];
		int best = 0;
		for (double v : values) {
			int n = counts.merge(v, 1, Integer::sum);
			if (n > best) {
				best = n;
				mode = v;
			}
		}
		return mode;
	}
}
