/*
 * Keeps elements in natural order by appending each added element and then re-sorting the whole
 * vector.
 */
package net.bradano.Collections;

import java.util.Collections;
import java.util.Vector;

public class SortedVector<T extends Comparable<T>> extends Vector<T>
{	
	
	private static final long serialVersionUID = 1L;

	public SortedVector() {
		// Starts with room for 500 elements and grows by 50 when full.
		super(500, 50);
	}
	
	
	@Override
	public boolean add(T o)
	{
		super.addElement(o);
		// The whole vector is re-sorted on every add, so the order holds after each call.
		Collections.sort(this);
		return true;
	}
}
