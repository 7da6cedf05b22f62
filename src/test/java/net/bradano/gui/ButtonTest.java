/*
 * Drives a Button through press, drag and release using the sketch's mouse fields. It then checks
 * that a press at another point, or on an excluded button, leaves the button unlocked.
 */
package net.bradano.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.bradano.Sketches;

import org.junit.Test;

import processing.core.PApplet;

public class ButtonTest {

	@Test
	public void followsTheMouseWhileLockedAndReportsTheReleaseOnce() {
		PApplet p = Sketches.drawing();
		Button b = new Button(p, 100, 50, 20, 10, 0, 1, 2);
		p.mouseX = 110;
		p.mouseY = 60;
		p.mousePressed = true;
		b.check();
		assertTrue(b.isLocked());
		p.mouseX = 200;
		p.mouseY = 120;
		b.check();
		// While locked, the button's position follows the mouse exactly.
		assertEquals(200, b.getX(), 0);
		assertEquals(120, b.getY(), 0);
		b.display();
		// While the button is locked, display picks the last colour argument, 2.
		assertEquals(2, b.currentcolor);
		p.mousePressed = false;
		b.check();
		assertFalse(b.isLocked());
		// justReleased is true only for the first check after release, and false on the next one.
		assertTrue(b.justReleased);
		b.check();
		assertFalse(b.justReleased);

		Button away = new Button(p, 100, 50, 20, 10, 0, 1, 2);
		p.mouseX = 111;
		p.mouseY = 55;
		p.mousePressed = true;
		away.check();
		assertFalse(away.isLocked());
		// Once excluded, the button stays unlocked even with the mouse pressed at a new point.
		away.setExcluded(true);
		p.mouseX = 100;
		away.check();
		assertFalse(away.isLocked());
	}
}
