/*
 * Elements encode to bytes, decode from an offset, and dump indented text.
 */
package de.dalnenor.cti.meridianlink.message;

public interface TlvElement
{
  public String toString();

  public byte[] encode();

  public int decode(byte b[]);

  public int decodeAt(byte b[], int i);

  public String dump(int indent);

}
