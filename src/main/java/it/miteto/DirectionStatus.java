/*
 * Keeps, in static state, the two most recent directions passed to add. When a new direction
 * equals the one before it, that direction becomes what getLastEqualDirection returns, which is
 * null until that first happens.
 */
package it.miteto;

import it.miteto.animatedmarker.DirectionEnum;

public class DirectionStatus {

	private static final DirectionEnum[] directions = new DirectionEnum[2];
	private static DirectionEnum lastEqualDirection;

	public static void add(DirectionEnum newLastDirection) {
		directions[1] = directions[0];
		directions[0] = newLastDirection;
		if (newLastDirection.equals(directions[1])) {
			lastEqualDirection = newLastDirection;
		}
	}

	public static DirectionEnum getLastEqualDirection() {
		return lastEqualDirection;
	}
}
