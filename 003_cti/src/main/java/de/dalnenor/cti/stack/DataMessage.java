/*
 * Timestamped message that holds a received frame's bytes without copying them.
 */
package de.dalnenor.cti.stack;

public class DataMessage extends TimedMessage {

	private byte[] data;

	public DataMessage(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
