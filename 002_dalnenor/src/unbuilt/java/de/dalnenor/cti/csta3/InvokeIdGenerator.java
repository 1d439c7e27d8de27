package de.dalnenor.cti.csta3;

/**
 * This class generates IDs for {@code requests} to a client.
 */
class InvokeIdGenerator {
	/**
	 * This is the lowest number as invoke id.
	 */
	private static final int MIN_INVOKE_ID = 1;

	/**
	 * Counter value at which the ids wrap around to {@link #MIN_INVOKE_ID}
	 * (9999 is used for unsolicited events).
	 */
	private static final int MAX_INVOKE_ID = 9998;

	/**
	 * The counter, which generates the ID.
	 */
	private int counter;

	/**
	 * The default constructor, which sets up a counter with default values.
	 */
	public InvokeIdGenerator() {
		counter = MIN_INVOKE_ID;
	}

	/**
	 * This method returns the next available ID as 4 digit string filled up
	 * with '0' if necessary.
	 */
	public synchronized String next() {
		String resultI = Integer.toString(counter);
		StringBuffer result = new StringBuffer(4);
		// Zero-pads to four characters, e.g. 42 gives "0042", which send() requires as a 4-byte
		// id.
		for (int i = 0; i < 4 - resultI.length(); i++) {
			result.append('0');
		}
		result.append(resultI);
		counter++;
		// Wraps when the counter reaches 9998, so ids run from 0001 to 9997.
		if (counter == MAX_INVOKE_ID) {
			counter = MIN_INVOKE_ID;
		}
		return result.toString();
	}
}
