package de.dalnenor.cti.meridianlink.message;

/**
 * TLV parameter
 * 
 * IEApplicationID [04]
 */
public class ApplicationIdElement implements MessageConstants, TlvElement {


	private String applicationId;
	private boolean applicationIdRequired = false;
	private boolean applicationIdSet = true;

	//accessors ******************************

	public void setApplicationId( String newApplicationId){
		applicationId = newApplicationId;
		applicationIdSet = true;
	}
	public String getApplicationId(){
		return applicationId;
	}


	/**
	 * code this object and return the bytes
	 */
	public byte[] encode() {
		byte[] header = new byte[] {(byte)0x04};
		// getBytes uses the platform default charset and decodeAt rebuilds the string with the
		// same default, so both sides must share one charset; applicationId must be set before
		// encoding.
		byte[] value = applicationId.getBytes();
		
		// count required size: value, size byte and tag
		int size = value.length + 1 + header.length;
		// The size counts tag, size byte and value. For example, "abc" gives 3 + 1 + 1 = 5 and the
		// bytes 04 05 61 62 63. Only the low 8 bits are kept, so the value must stay at most 253
		// bytes.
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
		// Clamp to the bytes actually left and to zero, so a short or corrupt size never reads
		// past the array.
		paramsize = Math.max( 0, Math.min( paramsize, parameter.length - offset));
		byte[] param = new byte[paramsize];
		for(int i=0;i<paramsize;++i)
			param[i] = parameter[offset++];
		// use String format for create applicationId
		applicationId = new String( param);
		
		// return number of used bytes
		return (offset - startOffset);
	}
	


	/**
	 * code the class name and tag
	 */
	public String toString(){
		return "IEApplicationID [04]";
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
		String result = tab+"IEApplicationID [04]";
		result+= " (String) = "+this.applicationId+emptyText( this.applicationId)+getSuffix(); 
		result+= "\n";
		return result;
	}
	
	
	public static String emptyText( String test){
		return "";
	}
	
}
