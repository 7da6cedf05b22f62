/*
 * A rectangle of positioned characters that are drawn in one PStyle at the rectangle's corner.
 * draw passes the characters to a TextUtility built from the same applet and style, and that
 * utility translates to x,y, so character positions stay relative to the block. translate
 * therefore moves the text by changing only x and y.
 */
package net.bradano.typography;

import java.awt.geom.Rectangle2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import processing.core.PApplet;
import processing.core.PStyle;

public class PStyledTextBlock extends Rectangle2D.Float
{
	static final Logger logger = LoggerFactory.getLogger(PStyledTextBlock.class);

	private static final long serialVersionUID = 1L;

	PApplet 	 p;
	PStyle       style;
	
	CharPosition   [] cp;

	boolean drawOverflow = true;

	TextUtility t;

	public PStyledTextBlock(PApplet p, PStyle style, Rectangle2D.Float rect, CharPosition[] cp) {
		super(rect.x,rect.y,rect.width,rect.height);

		this.p = p;
		this.style = style;
		this.cp = cp;

		t = new TextUtility(p,style);
	}

	public void draw() {
		
		logger.trace("{}/{}", x,y);

		t.text(cp,x,y);
	}
	
	public void translate(float dx, float dy) {
		x += dx;
		y += dy;
	}

	/**
	 * True when rect overlaps this block at all.
	 */
	public boolean doesIntersect(Rectangle2D.Float rect) {
		return rect.intersects(this);
	}

	/**
	 * True only when this whole block lies inside rect.
	 */
	public boolean isContainedBy(Rectangle2D.Float rect) {
		return rect.contains(this);
	}

	/**
	 * Rebuilds the text from the positioned characters alone, in array order.
	 */
	public String getText() {
		StringBuffer sb = new StringBuffer();
		for(CharPosition c : cp)
			sb.append(c.c);
		return sb.toString();
	}

	@Override
	public String toString() {
		return super.toString() + " [" + getText() + "]";
	}
}
