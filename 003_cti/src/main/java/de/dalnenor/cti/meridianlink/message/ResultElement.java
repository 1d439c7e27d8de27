package de.dalnenor.cti.meridianlink.message;

/**
 * TLV parameter
 * 
 * IEResult [71]
 */
public class ResultElement implements MessageConstants, TlvElement {


	private byte result;
	private boolean resultRequired = false;
	private boolean resultSet = true;

	//accessors ******************************

	public void setResult( byte newResult){
		result = newResult;
		resultSet = true;
	}
	public byte getResult(){
		return result;
	}


	/**
	 * code this object and return the bytes
	 */
	public byte[] encode() {
		byte[] header = new byte[] {(byte)0x71};
		// The value is always exactly one byte, so the encoding is 71 03 followed by the result,
		// e.g. 71 03 02 for RESULT_PARTIAL.
		byte[] value = new byte[] {result};
		
		// count required size: value, size byte and tag
		int size = value.length + 1 + header.length;
		byte[] sizeField = new byte[] {new Integer(size).byteValue()};
		return ByteUtil.concat( ByteUtil.concat( ByteUtil.concat( new byte[0], header), sizeField), value);
	}

	/**
	 * decodes the information from parameter beginnig by position 0
	 * @param parameter Byte String parameters
	 * @return number of used bytes
	 */
	public int decode(byte parameter[]) {
		return decodeAt( parameter, 0);
	}
	/**
	 * decodes the information from parameter
	 * @param parameter Byte String parameters
	 * @param offset begin now
	 * @return number of used bytes
	 */
	public int decodeAt( byte[] parameter, int offset) {
		int startOffset = offset;
		// skip tag
		++offset;
		// read length
		int paramsize = offset < parameter.length ? (parameter[offset++] & 0xff) -1 - 1 : 0;
		paramsize = Math.max( 0, Math.min( paramsize, parameter.length - offset));
		byte[] param = new byte[paramsize];
		for(int i=0;i<paramsize;++i)
			param[i] = parameter[offset++];
		// Only the first value byte is kept; extra bytes are consumed but ignored, and an empty
		// value leaves 0, which is named RESULT_SUCCESSFULL.
		result = paramsize > 0 ? param[0] : 0;
		
		// return number of used bytes
		return (offset - startOffset);
	}
	


	/**
	 * code the class name and tag
	 */
	public String toString(){
		return "IEResult [71]";
	}
	/**
	 * code only the suffix description of this element
	 */
	public String getSuffix(){
		return ""; 
	}
	/**
	 * creates a label of this element
	 */
	public String getLabel(){
		return "\n"+dump(0);
	}
	/**
	 * create some output of this class
	 */
	public String dump( int tabs){
		String tab = "";
		for( int i=0; i < tabs; i++)
			tab+= "  ";
		String result = tab+"IEResult [71]";
		result+= " (byte) = "+ByteUtil.toHexByte( this.result ) + resultName( this.result )+getSuffix(); 
		result+= "\n";
		return result;
	}
	
	
	public static String resultName( byte result){
		String name = "";
		name+= ": ";
		// byte is signed, so values 0x80 and above arrive negative and fall to the default branch.
		switch( result){
			case 0:
				name+= "RESULT_SUCCESSFULL"; break;
			case 1:
			name+= "RESULT_FAIL"; break;
			case 2:
				name+="RESULT_PARTIAL"; break;
			default:
				name+="unknown value"; break;
		}
		return name;
	}
	
}
