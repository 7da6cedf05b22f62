/*
 * Each ring-buffer class nested in ConcreteRingBuffer is built with capacity 4 and run through the
 * same script, with its values made by a per-type IntFunction. The script covers reads on an empty
 * buffer, overrun when writes wrap past unread items, and peeks. It also covers writes at
 * positions counted from the newest item, copying out into arrays, growing, clearing the overrun
 * flag and draining.
 */
package net.bradano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.function.IntFunction;

import org.junit.Test;

/** Drives each of the six buffers through the same script, by reflection. */
public class ConcreteRingBufferTest {

	Object ring;
	Class<?> type;
	IntFunction<Object> value;

	/**
	 * Takes the first public method with this name and argument count; boxed arguments are unboxed
	 * by Method.invoke. The cause of an InvocationTargetException is rethrown, so expectThrow sees
	 * the buffer's own exception type.
	 */
	Object call(String name, Object... args) throws Exception {
		for (java.lang.reflect.Method m : ring.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				try {
					return m.invoke(ring, args);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
		throw new NoSuchMethodException(name);
	}

	void expectThrow(Class<? extends Exception> expected, String name, Object... args) throws Exception {
		try {
			call(name, args);
			fail(name + " should throw");
		} catch (Exception e) {
			assertTrue(e.toString(), expected.isInstance(e));
		}
	}

	/**
	 * Sizes a primitive array of the element type to exactly getNumAvailable and fills it with
	 * toArray.
	 */
	Object contents() throws Exception {
		Object dest = Array.newInstance(type, (Integer) call("getNumAvailable"));
		call("toArray", dest);
		return dest;
	}

	/**
	 * Builds the expected primitive array so Objects.deepEquals can compare it with contents
	 * element by element.
	 */
	Object values(int... v) {
		Object a = Array.newInstance(type, v.length);
		for (int i = 0; i < v.length; i++)
			Array.set(a, i, value.apply(v[i]));
		return a;
	}

	void script(Class<?> ringClass, Class<?> valueType, IntFunction<Object> toValue) throws Exception {
		ring = ringClass.getConstructor(int.class).newInstance(4);
		type = valueType;
		value = toValue;
		String name = ringClass.getSimpleName();

		expectThrow(ArrayIndexOutOfBoundsException.class, "get");
		expectThrow(ArrayIndexOutOfBoundsException.class, "peek", 0);
		for (int i = 0; i < 3; i++)
			call("put", value.apply(i));
		assertEquals(name, value.apply(0), call("get"));
		assertEquals(name, value.apply(1), call("peek", 0));
		for (int i = 3; i < 6; i++)
			call("put", value.apply(i));
		// After puts of 0, 1, 2 and one get, items 1 and 2 remain; three more puts would hold five
		// items in four slots, so 1 is dropped, overrun is set, and 2, 3, 4, 5 remain, making
		// peek(3) give 5.
		assertTrue(name, (Boolean) call("isOverrun"));
		assertEquals(name, 4, call("getNumAvailable"));
		assertEquals(name, value.apply(5), call("peek", 3));
		expectThrow(ArrayIndexOutOfBoundsException.class, "peek", 4);
		expectThrow(ArrayIndexOutOfBoundsException.class, "peek", -1);

		// Negative positions count back from the newest item: −3 replaces 3 with 7 and −1 replaces
		// 5 with 8, giving 2, 7, 4, 8; −4 and 1 are expected to throw.
		call("putatPosn", value.apply(7), -3);
		call("putatPosn", value.apply(8), -1);
		expectThrow(ArrayIndexOutOfBoundsException.class, "putatPosn", value.apply(9), -4);
		expectThrow(ArrayIndexOutOfBoundsException.class, "putatPosn", value.apply(9), 1);
		assertTrue(name, java.util.Objects.deepEquals(values(2, 7, 4, 8), contents()));
		// A destination shorter than the four available items is rejected.
		expectThrow(IllegalArgumentException.class, "toArray", Array.newInstance(type, 3));

		// Shrinking to 3, below the four items held, is rejected; growing to 6 keeps their order,
		// so after one put there are five items and one empty slot.
		expectThrow(IllegalArgumentException.class, "resize", 3);
		call("resize", 6);
		call("put", value.apply(9));
		assertTrue(name, java.util.Objects.deepEquals(values(2, 7, 4, 8, 9), contents()));
		assertEquals(name, 1, call("getNumEmpty"));
		call("clearOverrun");
		assertFalse((Boolean) call("isOverrun"));
		// Five gets drain all five items, after which get throws again.
		for (int i = 0; i < 5; i++)
			call("get");
		assertTrue(name, (Boolean) call("isEmpty"));
		expectThrow(ArrayIndexOutOfBoundsException.class, "get");
	}

	@Test
	public void everyBufferKeepsOrderAcrossTheWrap() throws Exception {
		script(ConcreteRingBuffer.Character.class, char.class, i -> (char) ('a' + i));
		script(ConcreteRingBuffer.Short.class, short.class, i -> (short) (i * 100));
		script(ConcreteRingBuffer.Integer.class, int.class, i -> i * 1000);
		// Multiples of 10^10 go past the int range, so the long buffer must carry full 64-bit
		// values.
		script(ConcreteRingBuffer.Long.class, long.class, i -> i * 10000000000L);
		script(ConcreteRingBuffer.Double.class, double.class, i -> i + 0.5);
		script(ConcreteRingBuffer.Boolean.class, boolean.class, i -> i % 3 == 1);
	}
}
