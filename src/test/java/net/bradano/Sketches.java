package net.bradano;

import java.io.File;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;

/** Sketches for the tests: a real PApplet drawing with Java2D in the shipped font. */
public class Sketches {

	public static PApplet drawing() {
		PApplet p = new PApplet();
		p.sketchPath = new File(".").getAbsolutePath();
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(p);
		g.setSize(400, 300);
		p.g = g;
		g.beginDraw();
		p.textFont(p.loadFont("Silkscreen-8.vlw"));
		return p;
	}
}
