package plugin.texture.icontour;

import java.util.Vector;

/**
 * The iso-line of a grid of samples, indexed [x][y], at a level: one segment for each cell that
 * the level crosses (two for a saddle), its ends interpolated along the cell's sides.
 */
public class MarchingSquares {

	public Vector<Edge2D> segments = new Vector<Edge2D>();

	double[][] data;

	double level;

	public MarchingSquares(double[][] data, double level) {
		this.data = data;
		this.level = level;
		for (int x = 0; x + 1 < data.length; x++)
			for (int y = 0; y + 1 < data[x].length; y++)
				addCell(x, y);
	}

	boolean above(int x, int y) {
		return data[x][y] >= level;
	}

	/**
	 * The crossing on the side from (x1, y1) to its right or lower neighbour (x2, y2), or null.
	 * Always taken in that order, so the cells sharing a side get the same point.
	 */
	Vertex2D crossing(int x1, int y1, int x2, int y2) {
		if (above(x1, y1) == above(x2, y2))
			return null;
		double t = (level - data[x1][y1]) / (data[x2][y2] - data[x1][y1]);
		return new Vertex2D(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
	}

	void addCell(int x, int y) {
		Vertex2D top = crossing(x, y, x + 1, y);
		Vertex2D right = crossing(x + 1, y, x + 1, y + 1);
		Vertex2D bottom = crossing(x, y + 1, x + 1, y + 1);
		Vertex2D left = crossing(x, y, x, y + 1);

		if (top != null && right != null && bottom != null && left != null) {
			// Saddle: cut off each corner that differs from the cell's centre.
			boolean centre = (data[x][y] + data[x + 1][y] + data[x + 1][y + 1] + data[x][y + 1]) / 4 >= level;
			if (above(x, y) != centre)
				segments.add(new Edge2D(left, top));
			if (above(x + 1, y) != centre)
				segments.add(new Edge2D(top, right));
			if (above(x + 1, y + 1) != centre)
				segments.add(new Edge2D(right, bottom));
			if (above(x, y + 1) != centre)
				segments.add(new Edge2D(bottom, left));
			return;
		}

		Vertex2D a = null;
		for (Vertex2D v : new Vertex2D[] { top, right, bottom, left }) {
			if (v == null)
				continue;
			if (a == null)
				a = v;
			else
				segments.add(new Edge2D(a, v));
		}
	}
}
