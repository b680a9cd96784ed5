/*
 * Measures wall-clock milliseconds from construction: getElapsed returns the time since the
 * previous lap and moves the lap mark, while getTotalElapsed never moves it. Both marks are
 * serialized along with the object.
 */
package devon.core.util.stopwatch;

import java.io.Serializable;

/**
 * A stopwatch that can travel with a context; it starts when made.
 */
public class LSerializedStopWatch implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long start = System.currentTimeMillis();
	private long lap = start;

	/**
	 * Milliseconds since the last lap, which moves to now.
	 * @return elapsed milliseconds of this lap
	 */
	public long getElapsed() {
		// The system clock can be set back, which gives a negative lap.
		long now = System.currentTimeMillis();
		long elapsed = now - lap;
		lap = now;
		return elapsed;
	}

	/**
	 * @return milliseconds since the start
	 */
	public long getTotalElapsed() {
		return System.currentTimeMillis() - start;
	}
}
