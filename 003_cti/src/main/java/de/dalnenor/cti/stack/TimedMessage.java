package de.dalnenor.cti.stack;

/**
 * The timestamp is -1 until updateTimestamp or setTimestamp is called. updateTimestamp stores
 * System.currentTimeMillis().
 */
public abstract class TimedMessage {

	/**
	 * the timestamp the message was created
	 */
	private long timestamp = -1;

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Sets the timestamp to the current time
	 */
	public void updateTimestamp() {
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Set the timestamp to given value
	 * 
	 * @param timestamp - timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
