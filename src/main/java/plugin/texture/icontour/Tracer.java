/*
 * Finds the outline of the main shape in an image file. The constructor loads the image and runs
 * trace, which masks out the background colour taken from two corners, blurs the mask and calls
 * calcSegments. That method runs marching squares, links the resulting edges into chains, keeps
 * the longest, smooths it twice and thins it with simplifyContourIter into contour, which
 * getContour returns.
 */
package plugin.texture.icontour;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

public class Tracer {

	BufferedImage bimg;

	/**
	 * Angle budget for simplifyContourIter; the one-file constructor uses 60 here and 40 for
	 * distanceT.
	 */
	int angleT;

	int distanceT;

	/**
	 * After calcSegments this holds every marching-squares edge; the chaining loop uses up a copy
	 * instead.
	 */
	Vector<Edge2D> segments = new Vector<Edge2D>();

	Vector<Vertex2D> contour = new Vector<Vertex2D>();

	public Tracer(File imageFile) {
		this(imageFile, 60, 40);
	}

	public Tracer(File imageFile, int angleT, int distanceT) {
		this.angleT = angleT;
		this.distanceT = distanceT;

		try {
			bimg = ImageIO.read(imageFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		System.out.println(bimg);
		trace();
	}

	public Vector<Vertex2D> getContour() {
		return contour;
	}

	void trace() {

		int background = getBackgroundColor();
		int fore = 255;

		// The mask has no alpha channel, so 0 reads back as opaque black whatever the image's type.
		BufferedImage mask = new BufferedImage(bimg.getWidth(), bimg.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int r = 0; r < bimg.getHeight(); r++)
			for (int c = 0; c < bimg.getWidth(); c++) {
				// Only exact matches to the sampled background become 0; every other colour,
				// including anti-aliased near-background pixels, becomes 255 in the blue channel.
				if (bimg.getRGB(c, r) == background)
					mask.setRGB(c, r, 0);
				else
					mask.setRGB(c, r, 255);
			}
		bimg = mask;

		float[] boxKernel = new float[10 * 10];
		for (int i = 0; i < boxKernel.length; i++)
			boxKernel[i] = 0.1f;

		/* 5x5 gaussian blur kernel */
		float[] gausKernel = { 0.0000f, 0.0000f, 0.0002f, 0.0000f, 0.0000f,
				0.0000f, 0.0113f, 0.0837f, 0.0113f, 0.0000f, 0.0002f, 0.0837f,
				0.6187f, 0.0837f, 0.0002f, 0.0000f, 0.0113f, 0.0837f, 0.0113f,
				0.0000f, 0.0000f, 0.0000f, 0.0002f, 0.0000f, 0.0000f

		};
		BufferedImageOp gausOp = new ConvolveOp(new Kernel(5, 5, gausKernel));
		BufferedImageOp boxOp = new ConvolveOp(new Kernel(10, 10, boxKernel));

		// The blur spreads foreground values into nearby zero pixels, so calcSegments, which
		// counts anything not pure black as inside, sees a slightly grown and rounded shape.
		bimg = gausOp.filter(bimg, null);
		calcSegments();

	}

	void calcSegments() {
		System.out.println("Calcing segments.");
		segments = new Vector<Edge2D>();
		contour = new Vector<Vertex2D>();

		double[][] data = new double[bimg.getWidth()][bimg.getHeight()];

		for (int i = 0; i < bimg.getWidth(); i++)
			for (int j = 0; j < bimg.getHeight(); j++) {
				// getRGB reports a zero pixel of the alpha-less mask as 0xFF000000, so the grid is
				// 0 outside and 1 inside, and level 0.5 puts the contour between them.
				if (bimg.getRGB(i, j) == 0xFF000000)
					data[i][j] = 0;
				else
					data[i][j] = 1.0;
			}

		MarchingSquares ms = new MarchingSquares(data, 0.5);
		segments = new Vector<Edge2D>(ms.segments);

		System.out.println("SEGS = " + segments.size());

		// chain the segments.
		Vector<Vector<Vertex2D>> chains = new Vector<Vector<Vertex2D>>();
		System.out.println("segs found: " + segments.size());
		// Greedy chaining takes an unused segment and scans for one sharing a position with either
		// chain end. It adds that segment's far vertex at that end and rescans after each hit
		// until a pass adds nothing.
		while (segments.size() > 0) {
			Vector<Vertex2D> chain = new Vector<Vertex2D>();
			chains.add(chain);
			Edge2D newseg = segments.get(0);
			segments.remove(0);
			chain.add(newseg.start);
			chain.add(newseg.end);

			boolean addedSeg = true;

			while (addedSeg) {
				addedSeg = false;
				Vertex2D startv = chain.get(0);
				Vertex2D endv = chain.get(chain.size() - 1);

				for (int i = 0; i < segments.size(); i++) {
					Edge2D seg = segments.get(i);

					if (Edge2D.touch(seg, startv)) {
						Vertex2D tp = seg.start;
						if (startv.same_position(seg.end))
							tp = seg.end;
						chain.add(0, seg.get_the_other_vertex(tp));
						segments.remove(i);
						addedSeg = true;

						break;

					} else if (Edge2D.touch(seg, endv)) {
						Vertex2D tp = seg.start;
						if (endv.same_position(seg.end))
							tp = seg.end;
						chain.add(seg.get_the_other_vertex(tp));
						segments.remove(i);
						addedSeg = true;

						break;
					}

				}

			}
		}

		int longestLength = 0;
		int longestChain = -1;
		// The strict comparison means a tie keeps the earlier chain.
		for (int c = 0; c < chains.size(); c++) {
			Vector<Vertex2D> chain = chains.get(c);
			if (chain != null && chain.size() > longestLength) {
				longestChain = c;
				longestLength = chain.size();
			}
		}

		segments = ms.segments;
		contour = chains.get(longestChain);
		System.out.println("longest: " + contour.size());
		smoothContour();
		smoothContour();

		simplifyContourIter(angleT, distanceT);
	}

	int getBackgroundColor() {

		int side = 20;

		// Images under 20 pixels on either side use the top-left pixel as background.
		if (bimg.getWidth() < side || bimg.getHeight() < side) {
			return bimg.getRGB(0, 0);
		}

		// The two loops fill all 800 slots, 400 from each corner square.
		double[] colors = new double[side * side * 2];
		int count = 0;
		for (int i = 0; i < side; i++)
			for (int j = 0; j < side; j++) {
				colors[count] = bimg.getRGB(i, j);
				count++;
			}

		for (int i = 0; i < side; i++)
			for (int j = 0; j < side; j++) {
				// The same square from the opposite (bottom-right) corner.
				colors[count] = bimg.getRGB(bimg.getWidth() - 1 - i, bimg.getHeight() - 1 - j);
				count++;
			}

		Stats st = new Stats(colors);

		// The most frequent sampled colour, cast back to a packed int, counts as background.
		return (int) st.getMode();

	}

	/**
	 * Walks each triple a, b, c around the closed contour, adding the a-to-c distance and the turn
	 * between a-b and b-c. Once either total passes its threshold, b is kept and both totals
	 * restart. With steady 2-unit spans and maxDist 40, the 21st step reaches 42 and keeps that b.
	 * Contours under four vertices stay unchanged.
	 */
	void simplifyContourIter(double angleThres, double maxDist) {
		Vector<Vertex2D> simContour = new Vector<Vertex2D>();
		double cumAngle = 0;
		double cumDist = 0;
		int n = contour.size();
		if (n < 4)
			return;

		for (int i = 0; i < n; i++) {
			Vertex2D a = contour.get((i + 0) % n);
			Vertex2D b = contour.get((i + 1) % n);
			Vertex2D c = contour.get((i + 2) % n);
			Vector2D u = Vector2D.subtract(a, b);

			Vector2D v = Vector2D.subtract(b, c);

			cumDist += Vector2D.distance(a.x, a.y, c.x, c.y);
			cumAngle += u.get_angle180(v);

			if (cumAngle > angleThres || cumDist > maxDist) {
				simContour.add(contour.get((i + 1) % n));
				cumDist = 0;
				cumAngle = 0;
			}

		}

		contour = simContour;
	}

	/**
	 * Removes the first middle vertex whose neighbours lie within maxDist and whose edges have an
	 * absolute cosine above cosThresh. It then rescans from the start, stopping when a pass
	 * removes nothing or fewer than four vertices remain.
	 */
	void simplifyContourIterOLD(double cosThresh, double maxDist) {
		boolean done = false;

		do {
			done = true;
			int n = contour.size();
			if (n < 4)
				return;

			for (int i = 0; i < n; i++) {
				Vertex2D a = contour.get((i + 0) % n);
				Vertex2D b = contour.get((i + 1) % n);
				Vertex2D c = contour.get((i + 2) % n);
				Vector2D u = Vector2D.subtract(a, b);

				Vector2D v = Vector2D.subtract(b, c);

				double dist = Vector2D.distance(a.x, a.y, c.x, c.y);

				if (dist <= maxDist && (Math.abs(Vector2D.cos(u, v)) > cosThresh)) {
					contour.remove((i + 1) % n);
					done = false;
					break;
				}
			}

		} while (!done);
	}

	/**
	 * The first pass drops middle vertices whose edges have an absolute cosine above 0.97. The
	 * second drops points while the running distance stays below rate and resets the distance at
	 * each kept point.
	 */
	void simplifyContour() {
		Vector<Vertex2D> remove = new Vector<Vertex2D>();
		int n = contour.size();
		for (int i = 0; i < contour.size(); i++) {
			Vertex2D a = contour.get((i + 0) % n);
			Vertex2D b = contour.get((i + 1) % n);
			Vertex2D c = contour.get((i + 2) % n);
			Vector2D u = Vector2D.subtract(a, b);

			Vector2D v = Vector2D.subtract(b, c);

			if (Math.abs(Vector2D.cos(u, v)) > 0.97) {
				remove.add(b);
			}
		}
		System.out.println("Remove: " + remove.size());
		for (int i = 0; i < remove.size(); i++) {
			contour.remove(remove.get(i));
		}

		double rate = 1.0;
		remove = new Vector<Vertex2D>();
		n = contour.size();
		double dist = 0;
		int lastremove = 0;
		for (int i = 1; i < contour.size(); i++) {
			Vertex2D a = contour.get(i - 1);
			Vertex2D b = contour.get(i);
			dist += Vector2D.distance(a.x, a.y, b.x, b.y);
			if (dist < rate) {
				lastremove = i;
				remove.add(b);
			} else {
				dist = 0;
			}

		}
		System.out.println("Remove: " + remove.size());
		for (int i = 0; i < remove.size(); i++) {
			contour.remove(remove.get(i));
		}
	}

	/**
	 * Replaces each vertex with the mean of itself and its two neighbours, wrapping at the ends.
	 * Reading from the copy bkcontour keeps every average based on unsmoothed positions. For
	 * example, (3,0) between (0,0) and (3,3) moves to (2,1).
	 */
	void smoothContour() {
		int n = contour.size();
		Vector<Vertex2D> bkcontour = new Vector<Vertex2D>(contour.size());
		for (int i = 0; i < contour.size(); i++) {
			bkcontour.add(contour.get(i));
		}

		for (int i = 0; i < contour.size(); i++) {

			Vector2D a = bkcontour.get((i + 0) % n);
			Vector2D b = bkcontour.get((i + 1) % n);
			Vector2D c = bkcontour.get((i + 2) % n);
			Vector2D mv = Vector2D.add(a, b, c);
			mv.multiply(1.0 / 3.0);

			contour.set((i + 1) % n, new Vertex2D(mv));
		}

	}

}
