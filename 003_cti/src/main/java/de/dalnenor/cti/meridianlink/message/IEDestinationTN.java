/*
 * Holds one integer carried as a TLV element with tag 64 and converts it to and from bytes. The
 * layout is a tag byte, then a length byte counting the whole element, then the value high byte
 * first. encode writes a two-byte value every time. decodeAt reads as many value bytes as the
 * length byte announces, limited to what the input holds. dump prints the tag and the value, for
 * example inside AnswerIndication's tree.
 */
package de.dalnenor.cti.meridianlink.message;

public class IEDestinationTN implements MessageConstants,TlvElement {
	
	private int value;
	private boolean flagged=false;
	private boolean valid = true;
	
	public IEDestinationTN() {
		
	}
	
	public void setValue(int value) {
		
		this.value = value;
		valid = true;

	}

    public int getValue() {
        return value;
    }

    public String valueAsString() {
		try {
			return Integer.toString(value);
		} catch (Exception e ) {
			return "failure";
		}
	}
	
	public byte[] encode() {
		byte[] output = new byte[0];
		byte[] datatypebuffer = new byte[1];
		byte[] lengthbuffer = new byte[1];
		
		datatypebuffer[0] = 64;
		


		
		int n = this.value;

		

		// Only the low 16 bits are written, high byte first: 300 becomes 01 2C. Values from 0 to
		// 65535 survive a round trip.
		byte[] valuebuffer = new byte[2];
		
		for (int i = 1;i >= 0;i--) {
			valuebuffer[i] = (byte)(n & 255);
			n = n >> 8;
		} 

		
		// The length counts the tag, the length byte and the value: 1 + 1 + 2 = 4, which gives 40
		// 04 01 2C for 300.
		int length = valuebuffer.length + datatypebuffer.length + 1;
		lengthbuffer[0] = new Integer(length).byteValue();
		

		

		output = ByteUtil.concat(output, datatypebuffer);
		output = ByteUtil.concat(output, lengthbuffer);
		output = ByteUtil.concat(output, valuebuffer);

		return output;
			
	}
	
	public int decode(byte[] input) {
		return decodeAt(input, 0);
	}
	
	public int decodeAt(byte[] input, int offset) {
		
		int originaloffset = offset;
		
		offset = offset + 1;
		// Subtracting 2 removes the tag and the length byte, so a length byte of 04 leaves 2 value
		// bytes. The result is then kept between 0 and the number of bytes left in the input.
		int length = (input[offset++] & 0xFF) - 1 - 1;
		if (length < 0) {
			length = 0;
		}
		if (length > input.length - offset) {
			length = Math.max(0, input.length - offset);
		}
		

		

		byte[] valuebuffer = new byte[length];
		
		for (int i = 0; i < valuebuffer.length; i++) {
			valuebuffer[i] = input[offset++];
		}
		

		value = 0;
		
		for (int i = 0;i < valuebuffer.length;i++) {
			// Each byte is taken as unsigned (-1 becomes 255) and added in big-endian order: 01 2C
			// gives 1 * 256 + 44 = 300.
			int number = valuebuffer[i];
			if (number < 0) {
				number += 256;
			}
			value = value * 256 + number;
		}

								
		return offset-originaloffset;
		
		
	}
	
	public String toString() {
		return "IEDestinationTN [40]";
	}
	
	public String getNote() {
		return "";
		
	}
	
	public String describe() {
		return "\n" + this.dump(0);
	}
	
	public String dump(int depth) {
		String indentString = "";
		for (int i=0;i<depth;i++) {
			indentString = indentString + "  ";
		}
		String outputString = indentString + "IEDestinationTN [40]";
		outputString = outputString + " (int) = " + value + describeValue(value);
		outputString = outputString + getNote();
		outputString = outputString + "\n";
		
		return outputString;
	}
	
	public static String describeValue(int integer) {
	    String outputString = "";
	    return outputString;
	}

}
