package plugin.texture.icontour;

/**
 * A 2D vector of doubles, with the operations Tracer needs.
 */
public class Vector2D {

	public double x;

	public double y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vector2D(Vector2D v) {
		this(v.x, v.y);
	}

	/** a - b */
	public static Vector2D subtract(Vector2D a, Vector2D b) {
		return new Vector2D(a.x - b.x, a.y - b.y);
	}

	/** a + b + c */
	public static Vector2D add(Vector2D a, Vector2D b, Vector2D c) {
		return new Vector2D(a.x + b.x + c.x, a.y + b.y + c.y);
	}

	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/** The cosine of the angle between u and v. */
	public static double cos(Vector2D u, Vector2D v) {
		return (u.x * v.x + u.y * v.y) / (Math.hypot(u.x, u.y) * Math.hypot(v.x, v.y));
	}

	/** The angle between this and v in degrees, 0 to 180. */
	public double get_angle180(Vector2D v) {
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos(this, v)))));
	}

	/** Scales this vector in place. */
	public void multiply(double s) {
		x *= s;
		y *= s;
	}
}
