/*
 * Rectangle giving one character's offset and size, stored with the character itself.
 */
package net.bradano.typography;

import java.awt.geom.Rectangle2D;

public class CharPosition extends Rectangle2D.Float {
	public char 	c;
	public CharPosition(char c, float offsetX, float offsetY, float charWidth, float charHeight) {
		super(offsetX,offsetY,charWidth,charHeight);
		this.c = c;
	}
}
