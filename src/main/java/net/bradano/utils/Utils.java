package net.bradano.utils;

import processing.core.PApplet;

/**
 * Small string and number helpers shared by the feed parsers and the polling interval.
 */
public class Utils {

	/**
	 * Removes every tag and keeps the text between them: "<b>Hi</b> you" gives "Hi you".
	 */
	public static String stripHTMLTags(String html) {
		if (html == null) return null;
		return html.replaceAll("<[^>]*>", "");
	}

	/**
	 * Clamps value to [min, max] with Processing's constrain.
	 */
	public static float constrain(float value, float min, float max) {
		return PApplet.constrain(value, min, max);
	}

	/**
	 * Re-maps value from the range start1..stop1 onto start2..stop2 with Processing's map.
	 */
	public static float map(float value, float start1, float stop1, float start2, float stop2) {
		return PApplet.map(value, start1, stop1, start2, stop2);
	}
}
