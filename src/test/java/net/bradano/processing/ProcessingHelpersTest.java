/*
 * Exercises helpers around a sketch from Sketches.drawing(). A PAppletModule's mouse callbacks are
 * fed by events posted straight to the sketch and must stop while the module is disabled. The data
 * folder's fonts are loaded in one call. PImageAsync both loads a local file and is stopped
 * partway through an HTTP download. A local server holds its response halfway on a latch, so the
 * stop always lands while bytes are still owed.
 */
package net.bradano.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import net.bradano.Sketches;
import net.bradano.utils.images.PImageAsync;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;
import processing.event.MouseEvent;

public class ProcessingHelpersTest {

	PApplet p = Sketches.drawing();

	/**
	 * Posts a synthetic left-button event at (10, 10) with the given action and click count; the
	 * native event argument is null.
	 */
	void mouse(int action, int clicks) {
		p.postEvent(new MouseEvent(null, 0, action, 0, 10, 10, PConstants.LEFT, clicks));
	}

	@Test
	public void moduleReceivesMouseEventsUntilDisabled() {
		final List<String> seen = new ArrayList<String>();
		PAppletModule<PApplet> module = new PAppletModule<PApplet>(p) {
			public void mousePressed() {
				seen.add("press");
			}

			public void mouseReleased() {
				seen.add("release");
			}

			public void mouseDragged() {
				seen.add("drag");
			}

			public void mouseDoubleClicked() {
				seen.add("double");
			}
		};
		// With the loop stopped, Processing handles posted events at once instead of at the next
		// frame, so the list can be checked right after posting.
		p.noLoop();
		mouse(MouseEvent.PRESS, 1);
		mouse(MouseEvent.DRAG, 1);
		mouse(MouseEvent.RELEASE, 1);
		mouse(MouseEvent.PRESS, 2);
		mouse(MouseEvent.RELEASE, 2);
		// Only this CLICK with two clicks is expected to become "double"; the press and release
		// with a count of 2 still arrive as plain press and release.
		mouse(MouseEvent.CLICK, 2);
		// While disabled, the press is not recorded and the list stays at six entries; after
		// enable, one more press makes seven.
		module.disable();
		mouse(MouseEvent.PRESS, 1);
		assertEquals("[press, drag, release, press, release, double]", seen.toString());
		module.enable();
		mouse(MouseEvent.PRESS, 1);
		assertEquals(7, seen.size());
	}

	@Test
	public void fontsOfAFolderAreLoaded() {
		// The data folder is expected to hold exactly one loadable font, of size 8.
		PFont[] fonts = PUtils.loadAllPFontsInDirectory(p, new File("data").getAbsolutePath());
		assertEquals(1, fonts.length);
		assertEquals(8, fonts[0].getSize());
	}

	@Test
	public void asyncImageLoadsALocalFile() throws Exception {
		BufferedImage img = new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB);
		File f = File.createTempFile("async", ".png");
		f.deleteOnExit();
		ImageIO.write(img, "png", f);
		PImageAsync async = new PImageAsync(p, f.toURI().toURL());
		async.load();
		// load() returns before the image is ready, so this polls up to 250 times at 20 ms, about
		// five seconds.
		for (int i = 0; i < 250 && !async.isLoaded(); i++)
			Thread.sleep(20);
		assertTrue(async.isLoaded());
		assertEquals(100f, async.getPercentLoaded(), 0f);
		assertEquals(12, async.getBufferedImage().getWidth());
		async.draw(0, 0, 12, 7);
	}

	@Test(timeout = 20000)
	public void asyncImageStopsDownloading() throws Exception {
		// Seeded random noise compresses poorly, so the JPEG is larger than the 20000 bytes sent
		// first, and it comes out the same size on every run.
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 400; x++)
				img.setRGB(x, y, random.nextInt());
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", jpg);
		final byte[] bytes = jpg.toByteArray();
		final CountDownLatch stopped = new CountDownLatch(1);
		// Port 0 lets the system choose a free port, which is read back through getAddress when
		// building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Announces the full length but sends only the first 20000 bytes, then blocks until
			// the test has asked to stop, so the client is mid-transfer at that moment.
			ex.sendResponseHeaders(200, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes, 0, 20000);
			out.flush();
			try {
				stopped.await();
			} catch (InterruptedException e) {
			}
			out.write(bytes, 20000, bytes.length - 20000);
			out.close();
		});
		server.start();
		PImageAsync async = new PImageAsync(p, new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/noise.jpg"));
		async.load();
		// Stopping only after loading has begun makes sure the cancel hits a running download.
		while (!async.isLoading())
			Thread.sleep(10);
		async.stopDownloading();
		// Releasing the latch lets the handler finish; the loop waits until the download either
		// registers the cancel or completes, and the asserts require the cancel.
		stopped.countDown();
		while (!async.isCanceled() && !async.isLoaded())
			Thread.sleep(10);
		server.stop(0);
		assertTrue(async.isCanceled());
		assertFalse(async.isLoaded());
	}
}
