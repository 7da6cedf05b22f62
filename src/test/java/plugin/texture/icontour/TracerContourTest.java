/*
 * Draws a red 40×40 square on white and saves it as PNG, both with and without an alpha channel.
 * Each PNG is traced with Tracer, and every contour vertex must lie within a few pixels of the
 * square's edges, with more than three vertices in all.
 */
package plugin.texture.icontour;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

public class TracerContourTest {

	@Test
	public void tracesTheOutlineOfAFilledShape() throws Exception {
		// a PNG with an alpha channel too
		for (int type : new int[] { BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB })
			tracesTheOutline(new BufferedImage(120, 100, type));
	}

	void tracesTheOutline(BufferedImage img) throws Exception {
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 100);
		g.setColor(Color.RED);
		g.fillRect(40, 30, 40, 40);
		g.dispose();
		File f = File.createTempFile("shape", ".png");
		f.deleteOnExit();
		ImageIO.write(img, "png", f);

		Vector<Vertex2D> contour = new Tracer(f).getContour();

		assertTrue(contour.size() > 3);
		for (Vertex2D v : contour) {
			// on the square's edge, give or take the blur and smoothing
			boolean nearEdge = Math.min(Math.abs(v.x - 40), Math.abs(v.x - 80)) < 5 || Math.min(Math.abs(v.y - 30), Math.abs(v.y - 70)) < 5;
			// The square spans x 40..80 and y 30..70; each vertex must be within 5 of one of those
			// edge lines and inside the square grown by 6 on every side.
			assertTrue("" + v.x + "," + v.y, v.x > 34 && v.x < 86 && v.y > 24 && v.y < 76 && nearEdge);
		}
	}
}
