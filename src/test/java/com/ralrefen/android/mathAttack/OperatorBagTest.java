/*
 * Checks which operator codes an OperatorBag draws for each set of six flags, by drawing 1000
 * times and collecting the distinct codes.
 */
package com.ralrefen.android.mathAttack;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

public class OperatorBagTest {

	/**
	 * A thousand draws make missing one of at most ten codes very unlikely, and the TreeSet
	 * compares equal to Set.of.
	 */
	private static Set<Integer> codes(OperatorBag bag) {
		Set<Integer> seen = new TreeSet<>();
		for (int i = 0; i < 1000; i++) {
			seen.add(bag.getOperator());
		}
		return seen;
	}

	@Test
	public void eachOperationGivesItsOwnCodes() {
		assertEquals(Set.of(1), codes(new OperatorBag(true, false, false, false, false, false)));
		assertEquals(Set.of(2, 4), codes(new OperatorBag(false, true, false, true, false, false)));
		assertEquals(Set.of(3, 5, 6), codes(new OperatorBag(false, false, true, false, true, false)));
		assertEquals(Set.of(7, 8, 9, 10), codes(new OperatorBag(false, false, false, false, false, true)));
		// With every flag set, all ten codes can come up.
		assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), codes(new OperatorBag(true, true, true, true, true, true)));
	}
}
