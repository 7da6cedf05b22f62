/*
 * Checks that getSyllables splits "hyphenation" into three syllables and returns "sauna" as one
 * unsplit piece.
 */
package net.bradano.typography.hyphenation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HyphenationTest {

	@Test
	public void longWordSplitsIntoSyllables() {
		assertEquals("hy|phen|ation", String.join("|", Hyphenation.getSyllables("hyphenation")));
		assertEquals("sauna", String.join("|", Hyphenation.getSyllables("sauna")));
	}
}
