/*
 * A message with no fields: encode always writes just the fixed three-byte header, and decodeAt
 * skips that header together with the rest of the array.
 */
package de.dalnenor.cti.meridianlink.message;

public class SystemStatus implements
	de.dalnenor.cti.meridianlink.message.MessageConstants,
	InformationElement {

  private boolean valueFlag = false;
  private boolean valueSet = true;

  public SystemStatus() {}

  public byte[] encode() {
	int length = 0;

	// create header
	byte[] header = new byte[] {0x01, 0x07, 0x00};
	length += header.length;

	// put all together
	byte[] message = new byte[0];
	message = ByteUtil.concat(message, header);
	return message;
  }

  public int decode(byte[] bytes) {
	return decodeAt(bytes,0);
  }

  /**
   * Needs three bytes from pos onward; copies and discards any trailing bytes and returns
   * bytes.length - pos, so the whole rest of the array counts as consumed.
   */
  public int decodeAt(byte[] bytes, int pos) {
	int offset = pos;

	// read header
	offset += 3;
	if (offset > bytes.length) {
	  throw new IllegalArgumentException("SystemStatus: message too short");
	}

	// read the value
	byte[] body = new byte[bytes.length-offset];
	for (int i=0; i<body.length; i++) body[i] = bytes[offset++];

	return (offset-pos);
  }

  public String toString() {
	String str = "SystemStatus "+"["+"01:"+"07:"+"00]";
	return str;
  }

  public String getDescription() {
	String description = "";
	return description;
  }

  public String getLabel() {
	return "\n" + dump(0);
  }

  /**
   * Prints a single line, the label followed by the empty description, since there are no elements
   * to list.
   */
  public String dump(int layer) {
	String padding = "";
	for (int i=0; i<layer; i++) {padding = padding + "  ";}
	padding = padding + "SystemStatus [01:07:00]";

	String info = "";
	info = info + padding + " (null) = "+getDescription()+"\n";

	return info;
  }
}
