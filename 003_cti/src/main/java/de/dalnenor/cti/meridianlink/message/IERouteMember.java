/*
 * Encodes and decodes a TLV element tagged 0xE2 whose value holds a route number followed by a
 * member number, read as two bytes each. The length byte counts the tag and itself as well as the
 * value, so encode adds 2 and decodeAt subtracts 2. decodeAt cuts the value out and passes it to
 * parseRouteNumber and then parseMemberNumber. These two must run in that order, because they read
 * consecutive offsets.
 */
package de.dalnenor.cti.meridianlink.message;

public class IERouteMember implements
	de.dalnenor.cti.meridianlink.message.MessageConstants,
	TlvElement {

  private byte[] routeNumber;
  private boolean routeNumberFlag = false;
  private boolean routeNumberSet = true;
  private byte[] memberNumber;
  private boolean memberNumberFlag = false;
  private boolean memberNumberSet = true;

  public IERouteMember() {}

  public void setRouteNumber(byte[] value) {
	this.routeNumber = value;
	routeNumberSet = true;
  }

  public byte[] getRouteNumber() {
	return this.routeNumber;
  }

  public String getRouteNumberText() {
	return ByteUtil.toHex(this.routeNumber);
  }

  public void setMemberNumber(byte[] value) {
	this.memberNumber = value;
	memberNumberSet = true;
  }

  public byte[] getMemberNumber() {
	return this.memberNumber;
  }

  public String getMemberNumberText() {
	return ByteUtil.toHex(this.memberNumber);
  }

  /**
   * Example: two-byte route and member numbers give a four-byte value and a length byte of 6, so
   * the output is E2 06 followed by the four bytes. The total has to stay at or below 255, since
   * it is cast to one byte.
   */
  public byte[] encode() {
	int length = 0;

	// get the value
	byte[] value = new byte[0];
	value = ByteUtil.concat(value, encodeRouteNumber());
	value = ByteUtil.concat(value, encodeMemberNumber());
	length += value.length;

	// create header
	byte[] header = new byte[] {(byte)0xE2};
	length += 1; length += header.length;

	// put all together
	byte[] element = new byte[0];
	element = ByteUtil.concat(element, header);
	element = ByteUtil.concat(element, new byte[] {(byte)length});
	element = ByteUtil.concat(element, value);
	return element;
  }

  public int decode(byte[] bytes) {
	return decodeAt(bytes, 0);
  }

  /**
   * Returns 2 plus the value length; value bytes after the first four are skipped but still
   * counted as consumed.
   */
  public int decodeAt(byte[] bytes, int pos) {
	int offset = pos;

	// read header
	offset += 1;

	// read length
	int l;

	l = bytes[offset++] & 0xFF;
	l -= 1;
	l -= 1;
	// Rejects a length byte below 2, or one that would run past the array, before anything is
	// copied.
	if (l < 0 || l > bytes.length - offset) {
	  throw new IllegalArgumentException("IERouteMember: invalid element length " + (l + 2));
	}

	// read the value
	byte[] value = new byte[l];
	for (int i=0; i<value.length; i++) value[i] = bytes[offset++];
	int bytesConsumed = 0;

	// read the elements
	bytesConsumed += parseRouteNumber(value,bytesConsumed);
	bytesConsumed += parseMemberNumber(value,bytesConsumed);

	return (offset-pos);
  }

  private byte[] encodeRouteNumber() {
	if (!routeNumberSet) return new byte[0];
	// routeNumber has to be non-null here because its length is read; a fresh instance already
	// counts as set.
	int length = routeNumber.length + 1;
	byte[] bytes = new byte[0];

	// write value
	bytes = ByteUtil.concat(bytes, routeNumber);

	return bytes;
  }

  private int parseRouteNumber(byte[] bytes, int pos) {
	routeNumberSet = true;
	int offset = pos;

	// Decoding always takes exactly two bytes, so values set for encoding need to be two bytes
	// long to decode back unchanged.
	int expectedLength = 2;
	if (bytes.length - offset < expectedLength) {
	  throw new IllegalArgumentException("IERouteMember: RouteNumber exceeds element length");
	}
	byte[] value = new byte[expectedLength];
	for (int i=0; i<value.length; i++) value[i] = bytes[offset++];

	// set the value
	this.routeNumber = value;

	return (offset-pos);
  }

  private byte[] encodeMemberNumber() {
	if (!memberNumberSet) return new byte[0];
	int length = memberNumber.length + 1;
	byte[] bytes = new byte[0];

	// write value
	bytes = ByteUtil.concat(bytes, memberNumber);

	return bytes;
  }

  private int parseMemberNumber(byte[] bytes, int pos) {
	memberNumberSet = true;
	int offset = pos;

	int expectedLength = 2;
	if (bytes.length - offset < expectedLength) {
	  throw new IllegalArgumentException("IERouteMember: MemberNumber exceeds element length");
	}
	byte[] value = new byte[expectedLength];
	for (int i=0; i<value.length; i++) value[i] = bytes[offset++];

	// set the value
	this.memberNumber = value;

	return (offset-pos);
  }

  public String toString() {
	String str = "IERouteMember "+"["+"e2]";
	return str;
  }

  public String extraInfo() {
	  String extra = "";
	  return extra;
  }

  public String getLabel() {
	return "\n" + dump(0);
  }

  public String dump(int layer) {
	String padding = "";
	for (int i=0; i<layer; i++) {padding = padding + "  ";}
	padding = padding + "IERouteMember [e2]";

	String info = padding;
	info = info + "\n";

	if (routeNumberSet) {
	  padding = "";
	  for (int i=0; i<layer+1; i++) {padding = padding + "  ";}
	  info = info + padding + "RouteNumber" + " [" + "]" + " (byte[]) = " + ByteUtil.toHex(routeNumber) + extraInfo() + "\n";
	}
	if (memberNumberSet) {
	  padding = "";
	  for (int i=0; i<layer+1; i++) {padding = padding + "  ";}
	  info = info + padding + "MemberNumber" + " [" + "]" + " (byte[]) = " + ByteUtil.toHex(memberNumber) + extraInfo() + "\n";
	}
	return info;
  }

  public static String dump(IERouteMember obj) {
	String info = "";
	return info;
  }
}
