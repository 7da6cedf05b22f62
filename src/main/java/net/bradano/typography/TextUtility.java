/*
 * Lays out text in a PStyle inside a rectangle. wordwrap breaks a string into lines at
 * BreakIterator line boundaries, with optional hyphenation. linesToCharPosFrame turns those lines
 * into per-character boxes shifted for alignment and justification, and text draws such boxes at a
 * frame origin. wordwrap, linesToCharPosFrame and text each push the applet style, apply s and pop
 * it again, so the caller's style is restored.
 */
package net.bradano.typography;

import java.awt.geom.Rectangle2D;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

import net.bradano.typography.hyphenation.Hyphenation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PStyle;

public class TextUtility implements PConstants
{
	static final Logger logger = LoggerFactory.getLogger( TextUtility.class );	
	PApplet p;
	PStyle s;
	//	//////////////////////////////////////////////////////////////
	//	"public" vars
	//	//////////////////////////////////////////////////////////////
	public static final int JUSTIFY    = 4;
	/**
	 * Set by the three-argument constructor; wordwrap takes its own doHyphenation argument
	 * instead.
	 */
	boolean doHyphenation = false;
	public TextUtility(PApplet p) {
		// Takes the style returned by p.g.getStyle() at construction time.
		this(p,p.g.getStyle());
	}
	public TextUtility(PApplet p, PStyle s) {
		this(p,s,false);
	}
	public TextUtility(PApplet p, PStyle s, boolean doHyphenation) {
		this.p   = p;
		this.s  = s;

		this.doHyphenation = doHyphenation;
	}
	//	//////////////////////////////////////////////////////////////
	//	wordwrap
	//	//////////////////////////////////////////////////////////////
	public String[] wordwrap(String txt, float x, float y, float w, float h) {
		return wordwrap(txt, new Rectangle2D.Float(x,y,w,h));
	}	
	public String[] wordwrap(String txt, float x, float y, float w, float h, boolean doHyphenation) {
		return wordwrap(txt, new Rectangle2D.Float(x,y,w,h), doHyphenation);
	}
	public String[] wordwrap(String txt, Rectangle2D.Float boundingFrame) {
		return wordwrap(txt, boundingFrame,false);
	}
	public String[] wordwrap(String txt, Rectangle2D.Float boundingFrame, boolean doHyphenation) {
		p.pushStyle();
		p.style(s);

		logger.trace("-----------");

		ArrayList<String> lines = new ArrayList<String>();

		//TODO: find a way to get this out of here
		Locale currentLocale= new Locale("en", "US");
		// Each segment between boundaries is a word together with its trailing spaces.
		BreakIterator boundary = BreakIterator.getLineInstance(currentLocale);

		boundary.setText(txt);
		int start = boundary.first();
		int end = boundary.next();
		float lineLength = 0;		

		StringBuffer thisLine = new StringBuffer();		

		while (end != BreakIterator.DONE) {				

			String word = txt.substring(start,end);								

			logger.trace(">{}< wid={} lineLength={} boundingFrame.width={}",
					new Object[] { word,p.textWidth(word.trim()),lineLength,boundingFrame.width });

			// The test uses the word without its trailing spaces, so a word may end a line while
			// its space hangs past the edge. Example: lineLength 90, "cat " trimmed to 15, width
			// 100 gives 105, so the line breaks.
			if (lineLength + p.textWidth(word.trim()) > boundingFrame.width) { 


				StringBuffer nextLine = new StringBuffer();

				// Hypenate
				float proposedLength = lineLength;

				String [] syllables;

				if(doHyphenation)
					syllables = Hyphenation.getSyllables(word);
				else
					syllables = new String[] { word };

				boolean addedAbit = false;
				// proposedLength grows for every syllable, so once one syllable overflows all
				// later ones do too and the word keeps its order. Without hyphenation the whole
				// word, trailing space included, is a single syllable: 90 plus 20 for "cat " is
				// over 100, so it all goes to nextLine.
				for(String syllable : syllables) {
					float totalPossibleLength = proposedLength + p.textWidth(syllable);
					if(doHyphenation)
						totalPossibleLength += p.textWidth("-");

					if(totalPossibleLength > boundingFrame.width) {
						proposedLength += p.textWidth(syllable);
						nextLine.append(syllable);
					} else {
						proposedLength += p.textWidth(syllable);
						thisLine.append(syllable);
						addedAbit = true;
					}								
				}

				lineLength += proposedLength;

				//	-----------------------------------------

				if(doHyphenation && addedAbit)
					thisLine.append("-");

				// If the line is still empty and the word alone is too wide, an empty string is
				// added here and the word opens the next line.
				lines.add(thisLine.toString());

				//	-----------------------------------------

				thisLine  = nextLine; // wait to the next time to handle this hypenated word!

				// The new line starts with the width of whatever spilled over.
				lineLength = p.textWidth(thisLine.toString());

				//	-----------------------------------------				
							
			} else {				
				lineLength += p.textWidth(word);

				thisLine.append(word);
			}

			start = end;
			end = boundary.next();
		}		

		// The last partial line is always added, so empty input yields one empty string.
		lines.add(thisLine.toString());
		p.popStyle();

		return lines.toArray(new String[lines.size()]);
	}


	/**
	 * Every line, the last included, is followed by "\n".
	 */
	public String wordwrapToNewLines(String txt, Rectangle2D.Float boundingFrame) {
		String[] wrappedLines = wordwrap(txt,boundingFrame);

		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < wrappedLines.length; i++) {
			sb.append(wrappedLines[i] + "\n");	
		}

		return sb.toString();
	}

	// Draws each positioned character relative to the frame origin.
	public void text(CharPosition[] txt, float frameX, float frameY) {		 
		// The translation sits inside pushMatrix so the frame offset does not leak into later
		// drawing.
		p.pushMatrix();
		p.translate(frameX,frameY);
		p.pushStyle();
		p.style(s);
		// TOP alignment makes each cp.y the top of its character box, matching the yOffset
		// computed in linesToCharPosFrame.
		p.textAlign(LEFT,TOP);

		for(CharPosition cp : txt) {
			p.text(cp.c,cp.x,cp.y);
		}	

		p.popStyle();
		p.popMatrix();
	}

	public CharPosition[] wrapToCharPosFrame(String txt, float x, float y, float w, float h) {
		return wrapToCharPosFrame(txt,new Rectangle2D.Float(x,y,w,h));
	}
	
	public CharPosition[] wrapToCharPosFrame(String txt, Rectangle2D.Float frame) {
		// Wraps without hyphenation.
		return linesToCharPosFrame(wordwrap(txt,frame),frame);
	}
	
	public CharacterPositionInFrame[] wrapToCharPosInFrame(String txt, Rectangle2D.Float frame) {
		return convertToCharPositionInFrame(linesToCharPosFrame(wordwrap(txt,frame),frame),frame);
	}		
 	

	/**
	 * Every output shares the same frame object.
	 */
	public CharacterPositionInFrame[] convertToCharPositionInFrame(CharPosition[] cp, Rectangle2D.Float frame) {
		CharacterPositionInFrame out[] = new CharacterPositionInFrame[cp.length];
		for(int i = 0; i < out.length; i++) {
			out[i] = new CharacterPositionInFrame(cp[i],frame);
		}
		return out;
	}
	
	public CharPosition[] linesToCharPosFrame(String[] messageLines, Rectangle2D.Float frame) {
		// there is no push matrix here

		p.pushStyle();
		p.style(s);

		ArrayList<CharPosition> letterPos = new ArrayList<CharPosition>();

		float xOffset = 0;
		float yOffset = 0;

		//		Begin drawing each line
		for (int i = 0; i < messageLines.length; i++) {	
			String thisLine = messageLines[i];

			float trimmedLineLength = p.textWidth(thisLine.trim());
			float lineLength = p.textWidth(thisLine);

			// Line i starts i leadings down; p.g now carries style s.
			yOffset = i * p.g.textLeading;

			// Inside the loop the array is never empty, so TOP is always chosen and none of the
			// cases below shift yOffset.
			int currentYAlign = (messageLines.length > 0) ?
					TOP : p.g.textAlignY;

					switch (currentYAlign) {
					case BASELINE:
						yOffset -= p.g.textAscent();
						break;

					case CENTER:
						yOffset -= p.g.textSize / 2f;
						break;

					case BOTTOM: 
						yOffset -= p.g.textSize;
						break;
					}

					xOffset = 0;

					// Uses the untrimmed width, trailing spaces included. For CENTER, a frame of
					// 100 and a line of 60 start at 20.
					switch (p.g.textAlign) {
					case LEFT:
						break;

					case CENTER:
						xOffset += frame.width / 2f - lineLength / 2f;
						break;

					case RIGHT:
						xOffset += frame.width - lineLength;
						break;

					case JUSTIFY:
						break; // Making assumption that lines are already broken
					}

					// Calculate the leftover horizontal space:
					float leftoverHorizontalSpace = Math.max(0,frame.width-trimmedLineLength);
					float leftoverHorizontalSpaceUsed = 0;

					String[] words = thisLine.split(" |\t|\n|\r|\f|\u00A0");

					int extraPixelsPerWord = (int)Math.floor(leftoverHorizontalSpace/(words.length-1));

					logger.trace("numWords={} lhs={} eppw={}",
							new Object[] { words.length, leftoverHorizontalSpace, extraPixelsPerWord});

					for (int j = 0; j < thisLine.length(); j++) {
						Character c = thisLine.charAt(j);
						float charWidth = p.textWidth(c);

						// WHITESPACE comes from PConstants.
						boolean isWordBreak = (WHITESPACE.indexOf(c) >= 0); 

						// Only non-whitespace characters get a position
						if(!isWordBreak) {
							// The box's top-left is at (xOffset, yOffset), and its height is the
							// text size.
							CharPosition lpf = new CharPosition(c,xOffset,yOffset,charWidth,p.g.textSize);

							letterPos.add(lpf);					
						}

						// Whitespace still advances x, so spaces leave gaps without getting boxes.
						xOffset += charWidth;					
						// When justifying, spread the leftover space over the word breaks of every line but the last
						if(!(i >= messageLines.length-1) && isWordBreak && p.g.textAlign == JUSTIFY) {
							leftoverHorizontalSpaceUsed += extraPixelsPerWord;

							// Stops adding once the running total would pass the leftover: with 30
							// to spare and 10 per break, a fourth break (for example a trailing
							// space) reaches 40 and adds nothing.
							if(leftoverHorizontalSpaceUsed <= leftoverHorizontalSpace) {		
								xOffset += extraPixelsPerWord;
							}		
						}				
					}
		}
		p.popStyle();

		// Boxes come out line by line, left to right.
		return letterPos.toArray(new CharPosition[letterPos.size()]);		
	}

}
