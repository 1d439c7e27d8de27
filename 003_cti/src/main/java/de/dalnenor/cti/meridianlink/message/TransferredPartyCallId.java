/*
 * Holds one int call id as a tag-length-value element with tag byte 83. encode emits the tag, a
 * total-length byte and the value in four big-endian bytes. decodeAt parses the element from an
 * offset and reports the bytes consumed. dump and toDebugLine print it for logs.
 */
package de.dalnenor.cti.meridianlink.message;

public class TransferredPartyCallId implements MessageConstants, TlvElement {
	private int callId;
	private boolean hasValue = false;
	private boolean loaded = true;

	public void setCallId(int value) {
		this.callId = value;
		loaded = true;
	}

	public int getCallId() {
		return this.callId;
	}

	public String getCallIdText() {
		try {
			return Integer.toString(this.callId);
		} catch (Exception e) {
      // nop, return default value
    }
		return "failure";
	}

	public byte[] encode() {
		// tag, total length, then the value as four big-endian bytes
		byte[] t = {83};
		int value = this.callId;
		byte[] body = new byte[4];
		for (int i = 3; i >= 0; i--) {
			body[i] = (byte) (value & 0xff);
			value >>= 8;
		}
		// The total includes the tag byte and the length byte itself: 4 + 1 + 1 = 6.
		int length = body.length + 1 + t.length;
		byte[] len = new byte[1];
		len[0] = new Integer(length).byteValue();
		return ByteUtil.concat(ByteUtil.concat(ByteUtil.concat(new byte[0], t), len), body);
	}

	public int decode(byte[] in) {
		return decodeAt(in, 0);
	}

	public int decodeAt(byte[] in, int offset) {
		int a = offset;
		int extract = offset + 1;

		// the length byte also counts the tag and itself
		int length = extract < in.length ? (in[extract++] & 0xff) - 1 : 0;

      	length -= 1;
		// Caps the payload at the bytes left in the array, so a truncated element yields fewer
		// value bytes instead of reading past the end.
		length = Math.min(length, in.length - extract);
		length = Math.max(length, 0);

		byte[] interm = new byte[length];
		for (int i = 0; i < length; i++) {
			interm[i] = in[extract++];
		}
		this.callId = 0;
		// Builds the value most significant byte first from unsigned bytes: [83, 6, 0, 0, 0, 7]
		// gives 7.
		for (int i = 0; i < length; i++) {
        	int q = interm[i];
        	if (q < 0)
            	q += 256;
        	this.callId = this.callId * 256 + q;
			}

		// Counts the tag, the length byte and the payload, so a full element reports 6.
		return extract - a;
  }

  public String toString() {
    String result =
      "IETransferredPartyCallID [53]" +
       "";
    return result;
  }

  public String valueSuffix() {
    return "";
  }

  public String toDebugLine() {
    String result = "\n";
    result = result + dump(0);
    return result;
  }

  public String dump(int ind) {
    String p = "";
    for (int i = 0; i < ind; i++) {
      p = p + "  ";
    }
    String result = p + "IETransferredPartyCallID [53]";
    result = result + " (int) = " + this.callId + unitSuffix(this.callId) + valueSuffix() + "\n";
    return result;
  }

  public static String unitSuffix(int value) {
    return "";
  }

}
