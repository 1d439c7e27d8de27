package de.dalnenor.cti.meridianlink.message;

/**
 * required information elements for GiveMusic
 * header [0d:03:00]
 */
public class GiveMusic implements MessageConstants, InformationElement {



	private int callId; // [96]
	private boolean callIdRequired = false;
	/**
	 * callIdSet starts true while the other two Set flags start false, so a fresh object encodes
	 * only the call id.
	 */
	private boolean callIdSet = true;
	private byte[] route; // [99]
	private boolean routeRequired = false;
	private boolean routeSet = false;
	private IEControlledDn parameters; // [4b]
	private boolean parametersRequired = false;
	private boolean parametersSet = false;



	//accessors ******************************
	/**
	 * parameter [96] IECallID
	 */
	public void setCallId(int newCallId){
		callId = newCallId;
		callIdSet = true;
	}
	/**
	 * parameter [96] IECallID
	 */
	public int getCallId(){
		return callId;
	}
	public String getCallIdText(){
		try{
			return Integer.toString( callId);
		} catch (Exception ex){
			return "failure";
		}
	}


	/**
	 * parameter [99] IERoute
	 */
	public void setRoute(byte[] newRoute){
		route = newRoute;
		routeSet = true;
	}
	/**
	 * parameter [99] IERoute
	 */
	public byte[] getRoute(){
		return route;
	}
	public String getRouteText(){
		return ByteUtil.toHex(route);
	}


	/**
	 * parameter [4b]
	 */
	public void setParameters(IEControlledDn newParameters){
		parameters = newParameters;
		parametersSet = true;
	}
	/**
	 * parameter [4b]
	 */
	public IEControlledDn getParameters(){
		return parameters;
	}

	/**
	 * code this object and return the bytes<br>
	 * this will create the hierarchy tree and call for every 
	 * object inside again encode
	 */
	public byte[] encode() {
		// Worked example: a fresh object with call id 5 encodes as 0d 03 00 96 06 00 00 00 05.
		byte[] header = new byte[] {(byte)0x0d,(byte)0x03,(byte)0x00};
		byte[] result = new byte[0];
		
		// Elements are written in this order and decodeAt reads them back in the same order, so
		// both lists must change together.
		result = ByteUtil.concat( result, encodeCallId()); // [96]
		result = ByteUtil.concat( result, encodeRoute()); // [99]
		result = ByteUtil.concat( result, encodeParameters()); // [4b]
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
		byte[] header = new byte[] {(byte)0x0d,(byte)0x03,(byte)0x00};
		offset+= header.length;
		// Everything after the three header bytes is taken as this message's body, and the return
		// value counts all of it, so this message must be last in the buffer.
		int paramSize = Math.max( 0, parameter.length - offset);
		byte[] param = new byte[paramSize];
		for(int i=0;i<paramSize;++i)
			param[i] = parameter[offset++];
		int offset2 = 0;
		// With the Required flags false no tag is checked; each decoder simply reads the next
		// element at its position.
		offset2+= decodeCallId(param, offset2); // [96]
		offset2+= decodeRoute(param, offset2); // [99]
		offset2+= decodeParameters(param, offset2); // [4b]
		return (offset - startOffset);
	}
	//element accessors ***********************************************************
	// IECallID 96
	private byte[] encodeCallId(){
		if( !callIdSet){
			byte[] result = new byte[0];
			return result;
		} else {
			byte[] header = {(byte)0x96};
			// encode integer
			int number = callId;
			// Four bytes, big-endian two's complement; the arithmetic shift keeps negative ids,
			// e.g. -1 gives ff ff ff ff.
			byte[] b = new byte[4];
			int i=3;
			while( i>=0){
				b[i] = (byte)( number & 0x00ff);
				--i;
				number = number >> 8;
			}
			// The size byte is 1 + 1 + 4 = 6, counting tag and size byte.
			return ByteUtil.concat(
				ByteUtil.concat( 
					header,
					new byte[] {new Integer( header.length + 1 + b.length).byteValue()}
				),
				b
			);
		}
	}
	private int decodeCallId(byte[] parameter, int offset){
		if( callIdRequired){
			byte[] header = {(byte)0x96};
			if( !ByteUtil.matchesAt(parameter, offset, header))
				return 0;
		}
		callIdSet = true;
		int startOffset = offset;
		++offset;
		// read length
		int paramsize = offset < parameter.length ? (parameter[offset++] & 0xff) -1 - 1 : 0;
		paramsize = Math.max( 0, Math.min( paramsize, parameter.length - offset));
		byte[] param = new byte[paramsize];
		for(int i=0;i<paramsize;++i)
			param[i] = parameter[offset++];
		// decode from binary to integer 
		callId = 0;
		// Rebuilds the id big-endian. Int overflow makes four ff bytes come back as -1, and with
		// more than four bytes only the last four survive.
		for( int i=0; i<paramsize; i++){
			int aByte = param[i];
			if( aByte < 0)
				aByte+= 256;
			callId*=256;
			callId+= aByte;
		}
		return (offset - startOffset);
	}	
	// IERoute 99
	private byte[] encodeRoute(){
		if( !routeSet){
			byte[] result = new byte[0];
			return result;
		} else {
			byte[] header = {(byte)0x99};
			// The size byte counts tag and size byte too, so route must stay at most 253 bytes to
			// fit in 8 bits.
			return ByteUtil.concat(
				ByteUtil.concat( 
					header,
					new byte[] {new Integer( header.length + 1 + route.length).byteValue()}
				),
				route
			);
		}
	}
	private int decodeRoute(byte[] parameter, int offset){
		if( routeRequired){
			byte[] header = {(byte)0x99};
			if( !ByteUtil.matchesAt(parameter, offset, header))
				return 0;
		}
		routeSet = true;
		int startOffset = offset;
		++offset;
		// read length
		int paramsize = offset < parameter.length ? (parameter[offset++] & 0xff) -1 - 1 : 0;
		paramsize = Math.max( 0, Math.min( paramsize, parameter.length - offset));
		byte[] param = new byte[paramsize];
		for(int i=0;i<paramsize;++i)
			param[i] = parameter[offset++];
		// route refers to the freshly copied array, not into the input buffer.
		route = param;
		return (offset - startOffset);
	}	
	// parameters 4b
	private byte[] encodeParameters(){
		if( !parametersSet){
			byte[] result = new byte[0];
			return result;
		} else
			return parameters.encode();
	}
	private int decodeParameters(byte[] parameter, int offset){
		if( parametersRequired){
			byte[] header = {(byte)0x4b};
			if( !ByteUtil.matchesAt(parameter, offset, header))
				return 0;
		}
		// A new IEControlledDn is created on every decode, replacing any earlier one.
		parameters = new IEControlledDn();
		parametersSet = true;
		return parameters.decodeAt(parameter, offset);
	}	



	/**
	 * code the class name and tag
	 */
	public String toString(){
		return "GiveMusic [0d:03:00]";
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
		String result = tab+"GiveMusic [0d:03:00]";
		result+= "\n";


		// Lines appear only for elements marked set; since callIdSet starts true, the call id
		// always prints.
		if( callIdSet){
			for( int i=0; i < tabs+1; i++)
				result+= "  ";
			result+= "IECallID [96]";
			result+= " (int) = "+callId+IECallID.extraInfoOf( callId)+getDescription(); 
			result+= "\n";
		}


		if( routeSet){
			for( int i=0; i < tabs+1; i++)
				result+= "  ";
			result+= "IERoute [99]";
			result+= " (byte[]) = "+ByteUtil.toHex( route ) + getDescription(); 
			result+= "\n";
		}


		if( parametersSet)
			result+= parameters.dump(tabs+1);
		return result;
	}
	/**
	 * creates a empty note
	 */
	public static String emptyNote( GiveMusic GiveMusic){
		return "";
	}
}
