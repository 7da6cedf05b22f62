/*
 * Unit checks with concrete values for MultiMap, NullRemoveableDoubleStringHashMap, Range parsing
 * and mapping, and SimpleProperties defaults. They also cover SortedVector ordering, Smoother's
 * steps towards a target, and LivingObject's life span measured against the system clock.
 */
package net.bradano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.bradano.Collections.SortedVector;
import net.bradano.animation.Smoother;
import net.bradano.simulation.LivingObject;

import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void multiMapKeepsItemsPerKeyInOrder() {
		MultiMap<String, Integer> mm = new MultiMap<String, Integer>();
		mm.put("b", 1);
		mm.put("a", 2);
		mm.put("b", 3);
		// Items come grouped by key, in the order keys first appeared: both "b" items (1, 3)
		// precede "a"'s 2, though 2 was put between them.
		assertEquals(Arrays.asList(1, 3, 2), mm.getAllItems());
		assertEquals(2, mm.getTotalUniqueKeys());
		assertEquals(Integer.valueOf(1), mm.getFirstItem("b"));
		assertTrue(mm.removeItem("b", Integer.valueOf(1)));
		assertFalse(mm.removeItem("c", 1));
		// Removing the only item under "a" drops the key, while clear("b") keeps "b" present with
		// no items, so getRandomItem gives null and totalSize is 0.
		assertEquals(Integer.valueOf(2), mm.removeRandomItem("a"));
		assertFalse(mm.contains("a"));
		mm.clear("b");
		assertTrue(mm.contains("b"));
		assertNull(mm.getRandomItem("b"));
		assertEquals(0, mm.totalSize());
	}

	@Test
	public void nullRemovesAKeyAndBooleansCanBeNumbers() {
		NullRemoveableDoubleStringHashMap m = new NullRemoveableDoubleStringHashMap();
		m.put("n", 2);
		m.put("f", 2.5f);
		m.put("c", 'x');
		m.put("t", true);
		// With the third argument true, a Boolean is stored as "1" or "0" instead of "true" or
		// "false".
		m.put("one", Boolean.TRUE, true);
		m.put("zero", Boolean.FALSE, true);
		assertEquals("2", m.get("n"));
		assertEquals("2.5", m.get("f"));
		assertEquals("x", m.get("c"));
		assertEquals("true", m.get("t"));
		assertEquals("1", m.get("one"));
		assertEquals("0", m.get("zero"));
		// Putting null removes the key and returns the previous value, "2"; null Long and Boolean
		// values remove their keys the same way.
		assertEquals("2", m.put("n", (Integer) null));
		m.put("l", (Long) null);
		m.put("t", (Boolean) null);
		assertFalse(m.containsKey("n") || m.containsKey("l") || m.containsKey("t"));
	}

	@Test
	public void rangesAreHalfOpenAndParse() {
		// "3,7" includes 3 and excludes 7; norm(5) = (5 − 3) / (7 − 3) = 0.5, and map carries that
		// fraction into 10..30 as 20.
		Range.Integer r = Range.Integer.parseRangeElement("3,7");
		assertTrue(r.inRange(3));
		assertFalse(r.inRange(7));
		assertEquals(0.5f, r.norm(5), 0f);
		assertEquals(20f, r.map(5, new Range.Integer(10, 30)), 0f);
		// Text without a comma is expected to give a default range, printed as "0, 1", not an
		// exception.
		Range.Integer malformed = Range.Integer.parseRangeElement("3");
		assertEquals("0, 1", malformed.toString());
		try {
			// Parsing an Integer range's own toString output is expected to throw, whereas the
			// Float range below parses back from its toString.
			Range.Integer.parseRangeElement(r.toString());
			assertTrue(false);
		} catch (NumberFormatException expected) {
		}
		Range.Float f = Range.Float.parseRangeElement(new Range.Float(1.5f, 2.5f).toString());
		assertTrue(f.inRange(1.5f) && !f.inRange(2.5f));
		// lerp(0.5) lands halfway between 1.5 and 2.5.
		assertEquals(2f, f.lerp(0.5f), 0f);
	}

	@Test
	public void simplePropertiesGiveStoredValuesOrDefaults() {
		SimpleProperties p = new SimpleProperties();
		p.setProperty("on", "TRUE");
		p.setProperty("n", "12");
		p.setProperty("x", "1.5");
		p.setProperty("c", "yes");
		// "TRUE" reads as true regardless of case, and other stored text such as "yes" reads as
		// false rather than the default; only a missing key gets the default.
		assertTrue(p.getBooleanProperty("on", false));
		assertFalse(p.getBooleanProperty("c", true));
		assertTrue(p.getBooleanProperty("missing", true));
		assertEquals(12, p.getIntProperty("n", 0));
		assertEquals(7, p.getIntProperty("missing", 7));
		assertEquals(1.5, p.getDoubleProperty("x", 0), 0);
		assertEquals(2.5f, p.getFloatProperty("missing", 2.5f), 0);
		// The char getter returns the first character of the stored text.
		assertEquals('y', p.getCharProperty("c", 'z'));
		assertEquals("d", p.getStringProperty("missing", "d"));
		try {
			// "1.5" cannot be read as an int, and the result is an exception, not the default.
			p.getIntProperty("x", 0);
			assertTrue(false);
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void sortedVectorStaysSorted() {
		SortedVector<String> v = new SortedVector<String>();
		for (String s : new String[] { "pear", "apple", "fig", "banana" })
			v.add(s);
		// Words added as pear, apple, fig, banana read back in alphabetical order.
		assertEquals(Arrays.asList("apple", "banana", "fig", "pear"), v);
	}

	@Test
	public void smootherTicksTowardsTheTargetAndStopsWithinTolerance() {
		// Each tick sets value = target − (target − value) × 0.5: 0 → 5 → 7.5 → 8.75 → 9.375,
		// which is within the tolerance of 1, so the fifth tick leaves it there and smoothing
		// stops.
		Smoother s = new Smoother(0.5f, 1f);
		s.tick();
		assertFalse(s.isSmoothing());
		s.setTarget(10);
		s.tick();
		assertEquals(5f, s.getValue(), 0f);
		s.tick();
		assertEquals(7.5f, s.getValue(), 0f);
		s.tick();
		assertEquals(8.75f, s.getValue(), 0f);
		s.tick();
		s.tick();
		assertEquals(9.375f, s.getValue(), 0f);
		assertFalse(s.isSmoothing());
		s.setValue(3);
		assertEquals(3f, s.getValue(), 0f);
		// With a first argument of 0, a single tick jumps straight to the target.
		Smoother instant = new Smoother(0f, 0.01f);
		instant.setTarget(4);
		instant.tick();
		assertEquals(4f, instant.getValue(), 0f);
	}

	@Test
	public void livingObjectAgesTowardsDeath() {
		LivingObject o = new LivingObject() {
		};
		// Before any times are set, the object does not count as alive.
		assertFalse(o.isAlive());
		long now = System.currentTimeMillis();
		o.setBirthTime(now - 7500);
		o.setDeathTime(now + 2500);
		assertTrue(o.isAlive());
		assertEquals(10000, o.lengthOfLife());
		// Born 7.5 s ago with 2.5 s left of a 10 s life, the scale is the fraction still to live,
		// 2500 / 10000; once the death time has passed it goes below 0.
		assertEquals(0.25, o.getLifeScale(), 0.01);
		o.setDeathTime(now - 1);
		assertFalse(o.isAlive());
		assertTrue(o.getLifeScale() < 0);
	}
}
