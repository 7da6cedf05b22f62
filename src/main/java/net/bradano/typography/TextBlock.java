package net.bradano.typography;

import java.awt.Color;

import processing.core.PApplet;
import processing.core.PStyle;

/**
 * A TextBlock is a string of text in one style, soft-wrapped to a given
 * width, with a first-line indent and a vertical position.
 *
 */
public class TextBlock 
{	
	PApplet parent;
	
	String textBlock     = "";
	String wrappedTextBlock  = "";

	float Y               = 0;

	float leadingIndent   = 0;
	float lastLineLength  = 0;

	float textBlockWidth = 0;
	float textBlockHeight = 0;
	
	float maxActualTextWidth  = 0;
	
	Color c;

	PStyle textProperties;

	public TextBlock(PApplet _a, String _input, PStyle _textProperties, 
			float _textBlockWidth, float leadingIndent, float Y)
	{
		this(_a, _input, _textProperties, _textBlockWidth, leadingIndent, Y, null);
	}

	public TextBlock(PApplet _a, String _input, PStyle _textProperties, 
			float _textBlockWidth, float leadingIndent, float Y,
			Color c)
	{
		// This gives us font settings and a pointer to the dest. parent object
		parent         = _a;
		textBlock      = _input;
		textProperties = _textProperties;
		textBlockWidth = _textBlockWidth;
		this.leadingIndent = leadingIndent;

		this.Y = Y;

		this.c = c;

		// Wrapping runs here, so the parent and style must be set first; the result stays fixed
		// until setTextProperties runs.
		softWrapTextBlock();
	}

	/**
	 * 
	 * Takes a string and the properties for the string and then wraps the 
	 * string into a textBlockWidth amount of space.
	 * 
	 */
	void softWrapTextBlock() {
		// Widths are measured in the block's own style; push and pop keep it from leaking into the
		// caller's style.
		parent.pushStyle();
		parent.style(textProperties);

		wrappedTextBlock = "";
		maxActualTextWidth = 0;
		
		// We start with the first line's leading indent.
		float currentLinePosition = leadingIndent;
		int currentLineNumber     = 0;

		// Split up the text-block to wrap an then re-assemble it.
		String [] tokens = textBlock.split(" ");
		
		// A word wider than the whole width is never split; it just starts its own line and
		// overflows. maxActualTextWidth is updated only when a word fits on its current line.
		for (int i = 0; i < tokens.length; i++) {
			// Runs of extra spaces become empty tokens, each still costing one space width.
			currentLinePosition += parent.textWidth(tokens[i] + " "); // account for spaces with an extra " "
			
			// If we are in danger of r-margin overflow . . .  
			if (currentLinePosition > textBlockWidth) {
				
				// Continue the word on the next line
				wrappedTextBlock += "\n" + tokens[i] + " ";
				
				// Tick up to the next line
				currentLineNumber++;
				
				// Reset the current line
				currentLinePosition = parent.textWidth(tokens[i] + " "); // account for spaces
			} else {
				
				// Register the width of the textblock.
				maxActualTextWidth = PApplet.max(currentLinePosition,maxActualTextWidth);
			
				// Otherwise, the word fits on the current line.
				wrappedTextBlock += tokens[i] + " ";  // account for spaces
			}
		}
		
		// Line count is wraps plus one: three wraps give four lines, so 4 × textLeading.
		textBlockHeight = textProperties.textLeading * (currentLineNumber + 1);
	    // Includes the width of the last word's trailing space.
	    lastLineLength = currentLinePosition;

		parent.popStyle();
	}

	public void setTextProperties(PStyle _textProperties) {
		textProperties = _textProperties;
		softWrapTextBlock();
	}
	
	public String getTextBlock() {
		return textBlock;
	}

	public String getWrappedTextBlock() {
		return wrappedTextBlock;
	}
	
	public float getTextBlockHeight() {
		return textBlockHeight;
	}
	
	public float getTextBlockWidth() {
		return textBlockWidth;
	}
	
	public float getMaxActualTextWidth() {
		return maxActualTextWidth;
	}

	public PStyle getPFontExtended() {
		return textProperties;
	}

	public float getLastLineLength() {
		return lastLineLength;
	}

	/**
	 * Overwritten by the next wrap.
	 */
	public void setLastLineLength(float lastLineLength) {
		this.lastLineLength = lastLineLength;
	}

	public float getLeadingIndent() {
		return leadingIndent;
	}

	/**
	 * Does not rewrap; the new indent takes effect at the next setTextProperties.
	 */
	public void setLeadingIndent(float leadingIndent) {
		this.leadingIndent = leadingIndent;
	}

	public float getY() {
		return Y;
	}

	public void setY(float y) {
		Y = y;
	}

	public Color getC() {
		return c;
	}

	public void setC(Color c) {
		this.c = c;
	}
}
