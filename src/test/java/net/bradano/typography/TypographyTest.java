/*
 * Tests TextUtility's word wrapping with and without hyphenation, and its placing of characters
 * into boxes under left, centred and justified alignment. It also covers TextBlock's wrapping and
 * measurements, and character offsets in CharacterPositionString together with a PStyledTextBlock.
 * Widths are given in multiples of one character's width w, which holds only because the test
 * sketch's font is monospaced.
 */
package net.bradano.typography;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;

import net.bradano.Sketches;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PConstants;

public class TypographyTest {

	PApplet p = Sketches.drawing();
	float w = p.textWidth('a'); // the font is monospaced

	@Test
	public void wordwrapFitsLinesToTheWidth() {
		TextUtility tu = new TextUtility(p);
		String text = "the cat sat on the mat";
		// Lines keep their trailing space, which does not count against the 8w limit: "the cat
		// sat" would need 11w, so "sat" starts the next line.
		String[] lines = tu.wordwrap(text, 0, 0, 8 * w, 100);
		assertArrayEquals(new String[] { "the cat ", "sat on ", "the mat" }, lines);
		for (String line : lines)
			assertTrue(p.textWidth(line.trim()) <= 8 * w);
		assertEquals("the cat \nsat on \nthe mat\n", tu.wordwrapToNewLines(text, new Rectangle2D.Float(0, 0, 8 * w, 100)));

		// In 7w, hyphenation fits "a hy-" (5 characters) by splitting at the first syllable break;
		// without it the 11-character word takes its own line, wider than the frame.
		assertArrayEquals(new String[] { "a hy-", "phenation" }, tu.wordwrap("a hyphenation", 0, 0, 7 * w, 100, true));
		assertArrayEquals(new String[] { "a ", "hyphenation" }, tu.wordwrap("a hyphenation", 0, 0, 7 * w, 100, false));
	}

	@Test
	public void charBoxesAreLaidOutLeftCentredAndJustified() {
		Rectangle2D.Float frame = new Rectangle2D.Float(0, 0, 10 * w, 100);
		// Spaces get no box, so "ab c" and "d" give four positions; "c" still sits at 3w because
		// the space advances x, and "d" is one textLeading down.
		CharPosition[] left = new TextUtility(p).linesToCharPosFrame(new String[] { "ab c", "d" }, frame);
		assertEquals(4, left.length);
		assertEquals("abcd", "" + left[0].c + left[1].c + left[2].c + left[3].c);
		assertEquals(3 * w, left[2].x, 0.01);
		assertEquals(p.g.textLeading, left[3].y, 0.01);
		assertEquals(p.g.textSize, left[0].height, 0.01);

		p.textAlign(PConstants.CENTER);
		// Centred in a 10w frame, the 4w line starts at (10w − 4w) / 2 = 3w.
		CharPosition[] centred = new TextUtility(p).linesToCharPosFrame(new String[] { "ab c" }, frame);
		assertEquals(3 * w, centred[0].x, 0.01);

		p.textAlign(TextUtility.JUSTIFY);
		CharPosition[] justified = new TextUtility(p).linesToCharPosFrame(new String[] { "ab c", "d e" }, frame);
		// Justified, the 6w of slack goes into the single space of "ab c", floored, moving "c" to
		// floor(6w) + 3w; "d e" is the last line and keeps normal spacing, so "e" is at 2w.
		assertEquals((float) Math.floor(6 * w) + 3 * w, justified[2].x, 0.01);
		assertEquals(2 * w, justified[4].x, 0.01); // the last line is not spread
	}

	@Test
	public void textBlockWrapsAndMeasures() {
		TextBlock block = new TextBlock(p, "aa bb cc dd", p.g.getStyle(), 6 * w, 0, 0);
		// In 6w each line takes two words plus a trailing space, so there are two lines, two
		// leadings high; the widest and the last line both measure 6w, trailing space included.
		assertEquals("aa bb \ncc dd ", block.getWrappedTextBlock());
		assertEquals(2 * p.g.textLeading, block.getTextBlockHeight(), 0.01);
		assertEquals(6 * w, block.getMaxActualTextWidth(), 0.01);
		assertEquals(6 * w, block.getLastLineLength(), 0.01);
		// The 2w argument leaves too little room for "aa bb " on one line, although it fits in 6w
		// without it.
		TextBlock indented = new TextBlock(p, "aa bb", p.g.getStyle(), 6 * w, 2 * w, 0);
		assertEquals("aa \nbb ", indented.getWrappedTextBlock());
	}

	@Test
	public void characterOffsetsAndStyledBlocks() {
		CharacterPositionString cps = new CharacterPositionString("abc");
		cps.claculateWithPFont(p, p.g.textFont, 8);
		float cw = p.textWidth('a');
		// An offset equal to a character's right edge (2cw ends "b") gives its index; 1.5cw falls
		// between edges and gives −2, matching the −(insertion point) − 1 form of
		// Arrays.binarySearch.
		assertEquals(1, cps.charIndexAtOffset(2 * cw));
		assertEquals(-2, cps.charIndexAtOffset(1.5f * cw));
		assertEquals(3 * cw, cps.getWidth(), 0.01);
		assertEquals(cw, cps.getCharPositions()[1].x, 0.01);
		// Each position's y is minus the size passed in, 8.
		assertEquals(-8, cps.getCharPositions()[1].y, 0.01);

		Rectangle2D.Float frame = new Rectangle2D.Float(5, 5, 40, 20);
		PStyledTextBlock block = new PStyledTextBlock(p, p.g.getStyle(), frame,
				new TextUtility(p).wrapToCharPosFrame("hi you", frame));
		// The block's text joins the laid-out characters, and the space has no box, so it is
		// absent.
		assertEquals("hiyou", block.getText());
		// The frame started at (5, 5), so translating by (10, −5) moves it to (15, 0).
		block.translate(10, -5);
		assertEquals(15, block.x, 0);
		assertEquals(0, block.y, 0);
		assertTrue(block.isContainedBy(new Rectangle2D.Float(0, 0, 100, 100)));
		block.draw();
	}
}
