/*
 * Declares the encode, decode, offset-based decode, label and dump operations of an information
 * element.
 */
package de.dalnenor.cti.meridianlink.message;

public interface InformationElement {

    public byte[] encode();

    public int decode(byte[] buffer);

    public int decodeAt(byte[] buffer, int offset);

    public String toString();

    public String getDescription();

    public String getLabel();

    public String dump(int level);
}
