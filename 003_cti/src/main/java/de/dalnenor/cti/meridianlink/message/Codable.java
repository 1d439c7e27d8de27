/*
 * Contract for objects that turn into bytes, rebuild themselves from bytes at an offset, and print
 * indented dumps.
 */
package de.dalnenor.cti.meridianlink.message;

public interface Codable {
	public byte[] encode();
	public int decode(byte[] from);
	public int decodeAt(byte[] from,int start);
	public String toString();
    public String getHeader();
	public String dump();
	public String dumpIndented(int indent);
}
