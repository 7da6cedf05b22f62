package net.bradano.typography;

import java.util.Arrays;

import processing.core.PApplet;
import processing.core.PFont;

public class CharacterPositionString {
	String text;

	float[] cumulativeOffset;
	CharPosition[] charPositions;

	public CharacterPositionString(String text) {
		this.text = text;
	}

	/**
	 * Lays the text out on one line in the given font and size, starting at x = 0; the other
	 * queries need this to have run.
	 */
	public void claculateWithPFont(PApplet p, PFont font, float size) {
		/*  TODO: Wont this pick up the font that last got set?  What if the user wants to use a
		 *  *different* font?
		 */
		p.textFont(font, size);

		charPositions  = new CharPosition[text.length()];
		// running right edge of each character, so offsets can be binary searched
		cumulativeOffset = new float[text.length()];

		float currentXPosition = 0;
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			float charWidth = p.textWidth(c);

			// Placing y at -size with height size puts each box directly above y = 0.
			CharPosition cp = new CharPosition(c, currentXPosition, -size, charWidth, size); 

			charPositions[i] = cp;			

			currentXPosition += charWidth;

			// Widths 5, 7 and 6 give {5, 12, 18}.
			cumulativeOffset[i] = currentXPosition;
		}
	}	
	
	public int charIndexAtOffset(float offset) {
		// Gives the index of an exact right edge (12 gives 1 above); otherwise -(insertion point)
		// - 1, so 10 gives -2.
		return Arrays.binarySearch(cumulativeOffset,offset);
	}
	
	public float getWidth() {
		// Empty text has no last element and a width of 0.
		return (cumulativeOffset.length == 0) ? 0 : cumulativeOffset[cumulativeOffset.length-1];
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public CharPosition[] getCharPositions() {
		return charPositions;
	}

	public float[] getCumulativeOffset() {
		return cumulativeOffset;
	}
}
