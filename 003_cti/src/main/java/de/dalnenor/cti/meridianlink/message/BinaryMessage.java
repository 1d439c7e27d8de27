/*
 * Declares how a message is encoded to bytes, decoded from a byte buffer (whole or from an offset,
 * returning an int), and rendered as plain, detailed or indented text.
 */
package de.dalnenor.cti.meridianlink.message;

public interface BinaryMessage {

	// functionality methods --------------------------------
	public byte[] toBytes();
	
	public int decode (byte[] buffer);
	
	public int decodeAt (byte[] buffer, int start);
	
	// toString and extra details --------------------------------------
	public String toString();

	public String getExtraDetails();

	public String toDetailedString();

	public String toIndentedString(int level);

}
