package plugin.texture.icontour;

/**
 * A segment between two vertices.
 */
public class Edge2D {

	public Vertex2D start;

	public Vertex2D end;

	public Edge2D(Vertex2D start, Vertex2D end) {
		this.start = start;
		this.end = end;
	}

	/** True when v is at the position of either end of e. */
	public static boolean touch(Edge2D e, Vertex2D v) {
		return e.start.same_position(v) || e.end.same_position(v);
	}

	/** The end that is not at v's position. */
	public Vertex2D get_the_other_vertex(Vertex2D v) {
		return start.same_position(v) ? end : start;
	}
}
