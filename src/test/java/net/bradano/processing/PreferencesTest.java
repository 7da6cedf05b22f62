/*
 * Checks that loading the shipped preferences file sets PAppletExtended's size, position, debug
 * flag and folder fields, and that FullScreener reads the same 800×600 windowed size. A sketch
 * folder with no preferences file leaves FullScreener on its defaults: full screen and 1024 wide.
 */
package net.bradano.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.bradano.data.Twitter.TwitterMessageFormatterTest;

import org.junit.Test;

public class PreferencesTest {

	@Test
	public void shippedPreferencesReachTheFields() {
		PAppletExtended sketch = new PAppletExtended();
		// The sketch is never started, so its graphics context and sketchPath are filled in by
		// hand before loadPreferencesXML runs; the path is the working directory.
		sketch.g = new processing.core.PGraphicsJava2D();
		sketch.sketchPath = new File(".").getAbsolutePath();
		sketch.loadPreferencesXML();
		assertEquals(800, sketch.w);
		assertEquals(600, sketch.h);
		assertEquals(0, sketch.x);
		assertFalse(sketch.debug);
		assertEquals("fonts/", PAppletExtended.fontsDir);
		assertEquals("filters/", PAppletExtended.filtersDir);
		assertTrue(sketch.getPreferencesXML() != null);

		FullScreener screener = new FullScreener(TwitterMessageFormatterTest.sketchIn("."));
		assertFalse(screener.fullscreen);
		assertEquals(800, screener.width);
		assertEquals(600, screener.height);

		// without a preferences file the defaults stay
		FullScreener defaults = new FullScreener(TwitterMessageFormatterTest.sketchIn("no-such-sketch"));
		assertTrue(defaults.fullscreen);
		assertEquals(1024, defaults.width);
		// in full screen the first frame fills the screen
		defaults.parent.frame = new java.awt.Frame();
		defaults.pre();
		assertEquals(java.awt.Toolkit.getDefaultToolkit().getScreenSize(), defaults.parent.frame.getSize());
	}
}
