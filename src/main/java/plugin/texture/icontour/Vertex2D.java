/*
 * A contour point; same_position compares coordinates exactly, which Edge2D uses to match shared
 * ends.
 */
package plugin.texture.icontour;

/**
 * A point of a contour.
 */
public class Vertex2D extends Vector2D {

	public Vertex2D(double x, double y) {
		super(x, y);
	}

	public Vertex2D(Vector2D v) {
		super(v);
	}

	public boolean same_position(Vertex2D v) {
		return x == v.x && y == v.y;
	}
}
