package de.dalnenor.cti.meridianlink.message;

/**
 * required information elements for InitiateConference
 * header [08:02:00]
 */
public class InitiateConference implements MessageConstants, InformationElement {



	private OriginationAddr originationAddr; // [30]
	private boolean originationAddrRequired = false;
	/**
	 * Both Set flags start true, so originationAddr and participant must be assigned before encode
	 * or dump, which call them directly.
	 */
	private boolean originationAddrSet = true;
	private DestinationAddr participant; // [31]
	private boolean participantRequired = false;
	private boolean participantSet = true;



	//accessors ******************************
	/**
	 * parameter [30]
	 */
	public void setOriginationAddr(OriginationAddr newOriginationAddr){
		originationAddr = newOriginationAddr;
		originationAddrSet = true;
	}
	/**
	 * parameter [30]
	 */
	public OriginationAddr getOriginationAddr(){
		return originationAddr;
	}
	/**
	 * parameter [31]
	 */
	public void setParticipant(DestinationAddr newParticipant){
		participant = newParticipant;
		participantSet = true;
	}
	/**
	 * parameter [31]
	 */
	public DestinationAddr getParticipant(){
		return participant;
	}

	/**
	 * code this object and return the bytes<br>
	 * this will create the hierarchy tree and call for every 
	 * object inside again encode
	 */
	public byte[] encode() {
		byte[] header = new byte[] {(byte)0x08,(byte)0x02,(byte)0x00};
		byte[] result = new byte[0];
		
		// Origination [30] is written before participant [31]; decodeAt reads them in the same
		// order without checking tags, so the two orders must match.
		result = ByteUtil.concat( result, encodeOriginationAddr()); // [30]
		result = ByteUtil.concat( result, encodeParticipant()); // [31]
		// count required size; the header keeps its size byte 0
		int size = result.length + header.length;
		byte[] parameter = new byte[0];
		parameter = ByteUtil.concat( parameter, header);
		parameter = ByteUtil.concat( parameter, result);
		return parameter;
	}
	/**
	 * decodes the information from parameter beginnig by position 0
	 * @param parameter Byte String parameters
	 * @return number of used bytes
	 */
	public int decode(byte[] parameter) {
		return decodeAt(parameter, 0);
	}
	/**
	 * decodes the information from parameter
	 * @param parameter Byte String parameters
	 * @param offset begin now
	 * @return number of used bytes
	 */
	public int decodeAt(byte[] parameter, int offset) {
		int startOffset = offset;
		byte[] header = new byte[] {(byte)0x08,(byte)0x02,(byte)0x00};
		offset+= header.length;
		// All bytes after the three-byte header are the body, and the return value counts them
		// all, so this message must end the buffer.
		int paramSize = Math.max( 0, parameter.length - offset);
		byte[] param = new byte[paramSize];
		for(int i=0;i<paramSize;++i)
			param[i] = parameter[offset++];
		int offset2 = 0;
		// Each sub-decoder starts where the previous one stopped, using its returned byte count.
		offset2+= decodeOriginationAddr(param, offset2); // [30]
		offset2+= decodeParticipant(param, offset2); // [31]
		return (offset - startOffset);
	}
	//element accessors ***********************************************************
	// conference id [30]
	private byte[] encodeOriginationAddr(){
		if( !originationAddrSet){
			byte[] result = new byte[0];
			return result;
		} else
			return originationAddr.encode();
	}
	/**
	 * The tag is checked only when originationAddrRequired is true; otherwise whatever sits at the
	 * offset is decoded as an origination address.
	 */
	private int decodeOriginationAddr(byte[] parameter, int offset){
		if( originationAddrRequired){
			byte[] header = {(byte)0x30};
			if( !ByteUtil.matchesAt(parameter, offset, header))
				return 0;
		}
		// A fresh object replaces any earlier one on every decode.
		originationAddr = new OriginationAddr();
		originationAddrSet = true;
		return originationAddr.decodeAt(parameter, offset);
	}	
	// participant [31]
	private byte[] encodeParticipant(){
		if( !participantSet){
			byte[] result = new byte[0];
			return result;
		} else
			return participant.encode();
	}
	private int decodeParticipant(byte[] parameter, int offset){
		if( participantRequired){
			byte[] header = {(byte)0x31};
			if( !ByteUtil.matchesAt(parameter, offset, header))
				return 0;
		}
		participant = new DestinationAddr();
		participantSet = true;
		return participant.decodeAt(parameter, offset);
	}	



	/**
	 * code the class name and tag
	 */
	public String toString(){
		return "InitiateConference [08:02:00]";
	}
	/**
	 * code only the suffix description of this element
	 */
	public String getDescription(){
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
	public String dump(int tabs){
		String tab = "";
		for( int i=0; i < tabs; i++)
			tab+= "  ";
		String result = tab+"InitiateConference [08:02:00]";
		result+= "\n";
		// Nested elements are indented one level deeper than this header.
		if( originationAddrSet)
			result+= originationAddr.dump(tabs+1);
		if( participantSet)
			result+= participant.dump(tabs+1);
		return result;
	}
	/**
	 * creates a empty note
	 */
	public static String emptyNote( InitiateConference InitiateConference){
		return "";
	}
}
