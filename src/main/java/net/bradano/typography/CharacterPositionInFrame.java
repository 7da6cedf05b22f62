/*
 * A character box that also keeps the frame rectangle it was laid out in.
 */
package net.bradano.typography;

import java.awt.geom.Rectangle2D;

public class CharacterPositionInFrame extends CharPosition {
	public Rectangle2D.Float frame;
	
	public CharacterPositionInFrame(CharPosition cp, Rectangle2D.Float frame) {
		// Copies the character and the box from cp; the frame is kept by reference and is not
		// copied.
		this(cp.c,frame,cp.x,cp.y,cp.width,cp.height);
	}
	
	public CharacterPositionInFrame(char c, Rectangle2D.Float frame, float offsetX, float offsetY, float charWidth, float charHeight) {
		super(c,offsetX,offsetY,charWidth,charHeight);
		this.frame = frame;
	}
}
