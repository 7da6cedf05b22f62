/*
 * Processing sketch that traces one image at startup and prints the contour size, using the first
 * program argument as the path when one is given; draw does nothing.
 */
package plugin.texture.icontour;

import java.io.File;
import java.util.Vector;

import processing.core.PApplet;

public class TracerTest extends PApplet {

	Tracer t;

	public void setup() {
		size(1024, 768);

		try {

			String path = (args != null && args.length > 0) ? args[0] : "/Users/someuser/Desktop/pieces/new/Head_01.png";
			t = new Tracer(new File(path));

			Vector<Vertex2D> contour = t.getContour();

			if (contour.size() > 3) {
				System.out.println("Contour size = " + contour.size());
			} else {
				System.err.println("Couldn't get contour.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void draw() {
	}

}
