/*
 * Builds and parses a TLV element whose value is a two-byte unsigned big-endian DN type followed
 * by the DN as raw string bytes, and renders it as an indented text dump. encode writes the tag,
 * one length byte, then the type and the DN. decodeAt checks the length byte and copies out the
 * value bytes; decodeDnType then reads the first two bytes and decodeDn reads the rest. Each field
 * has an enabled flag that its setter and decoder set to true; a field whose flag is false is left
 * out of both encoding and dump.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * IETransferredPartyDN element (tag 0x4c): 2 byte DN type followed by the DN string.
 */
public class TransferredPartyDN implements MessageConstants, TlvElement {

	private int dnType;
	private boolean pendingDnTypeChange = false;
	private boolean dnTypeEnabled = true;
	private String dn;
	private boolean pendingDnChange = false;
	private boolean dnEnabled = true;

	/**
	 * set dnType of TransferredPartyDN
	 */
	public void setDnType(int dnType) {
		this.dnType = dnType;
		dnTypeEnabled = true;
	
	}

  	/**
   	 * get dnType of TransferredPartyDN
   	 */
  	public int getDnType() {
  		return(dnType);
  	}
  	
  	public String getDnTypeAsString() {
	  	try {
  	  		return(Integer.toString(dnType)); 
  	  	} catch(Exception ex) {
  	  		return("failure");
  	  	}
  	}
  	

	/**
	 * set dn of TransferredPartyDN
	 */
	public void setDn(String dn) {
		this.dn = dn;
		dnEnabled = true;
	
	}

  	/**
   	 * get dn of TransferredPartyDN
   	 */
  	public String getDn() {
  		return(dn);
  	}
  	
  	

   /**
    * encode ourself to byte-array
    */
   public byte[] encode() {
  	byte hdr[] = { ( byte )0x4c };
  	byte data[] = {};
  	data = ByteUtil.concat(data, encodeDnType());
  	data = ByteUtil.concat(data, encodeDn());
  	// The length byte counts the tag, itself and the value: a type (2 bytes) plus DN "123" (3
  	// bytes) gives 5 + 1 + 1 = 7.
  	int len = data.length + 1 + hdr.length;
  	byte buf[] = {};
  	buf = ByteUtil.concat(buf, hdr);
     byte lengthByte[] = new byte[1];
     // byteValue keeps only the low eight bits of len.
     lengthByte[0] = new Integer(len).byteValue();
  	buf = ByteUtil.concat(buf, lengthByte);
  	buf = ByteUtil.concat(buf, data);
  	return(buf);
   }
  	 	 
   	 
   /**
    * parse byte array, set fields of ourself accordingly
    */
   public int decode(byte buf[]) {
 	return(this.decodeAt(buf, 0));
   }
   
 
   /**
    * parse byte array, set fields of ourself accordingly
    */
   public int decodeAt(byte buf[], int offset) {
 	int pos = offset;
   	pos += 1; // skip tlv-id-tag
   	if(pos >= buf.length) {
   		throw new IllegalArgumentException("IETransferredPartyDN: missing length byte");
   	}
    	// Masking reads the length as unsigned 0..255; subtracting the tag and length byte leaves
    	// the value length, e.g. 7 becomes 5.
    	int len = buf[pos++] & 0xff;
 	    len = len - 1 - 1 ;
 	// At least two value bytes are needed for the DN type, and the value may not run past the
 	// buffer; the message adds 2 back to report the length as it appeared on the wire.
 	if(len < 2 || len > buf.length - pos) {
 		throw new IllegalArgumentException("IETransferredPartyDN: invalid length " + (len + 2));
 	}
 
 	 byte data[] = new byte[len];
 	 for(int i = 0; i < len; i++) {
 	    data[i] = buf[pos++];
 	  }
 	int counter = 0;
 	counter += this.decodeDnType(data, counter);
 	counter += this.decodeDn(data, counter);
 	// Returns the bytes consumed including tag and length byte, so a caller can step to the next
 	// element at offset plus this count.
 	return(pos - offset); 
   }
   

  	/**
   	 * encoding of contents/values
   	 */
  private byte[] encodeDnType() {
    byte data[] = {};
    if(dnTypeEnabled == false) {
      return(data);
    }
	int value = dnType;
	byte res[] = new byte[2];
	// Writes the low 16 bits big-endian, filling from the last byte: 0x0102 becomes {0x01, 0x02};
	// higher bits are dropped.
	for(int i = res.length - 1; i >= 0; i--) {
		res[i] = ( byte )(value & 0x00ff);
		value >>= 8;
	}
	int dataLen = res.length + 1;
 	return(ByteUtil.concat(data, res));
          
   }
   
 
   private int decodeDnType(byte buf[], int offset) {
 	  dnTypeEnabled = true;
 	  int pos = offset;
 	  int occ = 0;
 	  int len = 2;
 	 byte val[] = new byte[len];
 	 for(int i = 0; i < len; i++) {
 	   val[i] = buf[pos++];
 	 }
 		// Adding 256 to negative bytes rebuilds the unsigned value: {0xFF, 0x01} gives 255 * 256 +
 		// 1 = 65281.
 		int intValue = 0;
 		for(int i = 0; i < val.length; i++) {
 			int tmp = ( int )val[i];
 			if(tmp < 0) {
 				tmp += 256;
 			}
 		    intValue = intValue * 256 + tmp;
 		}
 		this.dnType = intValue;
 		return(pos - offset);
 	
	 }
 
 
	private byte[] encodeDn() {
  		byte data[] = {};
  		if(dnEnabled == false) {
  			return(data);
		}
 		// Uses the platform default charset, the same one new String uses in decodeDn.
 		byte buf[] = dn.getBytes();
		int len = buf.length;
 		return(ByteUtil.concat(data, buf));
			
 	}
   	
   	
   	
 	private int decodeDn(byte buf[], int offset) {
 		int pos = offset;
 		int occ = 0;
		dnEnabled = true;
 		// The DN takes every byte left in the value, so it must be decoded last; a value of
 		// exactly two bytes yields an empty DN.
 		int len = buf.length - pos;
 		byte val[] = new byte[len];
 		for(int i = 0; i < len; i++) {
 			val[i] = buf[pos++];
  			
		}
 		String str = new String(val);
 		this.dn = str;
 		return(pos - offset);
 			
 	}
 	 
  	 	 
   
   
  	 	 
   public String toString() {
      return("IETransferredPartyDN [4c]");
   }
  
 
   public String emptySuffix() {
 	return("");
   }
   

  	/**
   	 * get label for element (newline followed by the indented string)
   	 */
  	public String getLabel() {
  		String label = "\n" + dump(0);
  		return(label);
  	}
 
  	public String dump(int indentLevel) {
 
 		String indent = "";
 
  	for(int i = 0; i < indentLevel; i++) {
    	indent += "  ";
   	}
 
	String out = indent;
  	out += "IETransferredPartyDN [4c]";
  	out += "\n";

 			
 		if(dnTypeEnabled == true) {
        	for(int i = 0; i < indentLevel+1; i++) {
  	        	out += "  ";
  	      	}
        	out += "DNType []";
        	out += " (int) = " + dnType;
 	      	out += DNType.describeValue(dnType);
 	      	out += emptySuffix();
 	      	out += "\n";
 	    }
  	      	      

 		if(dnEnabled == true) {
 	      	for(int i = 0; i < indentLevel+1; i++) {
 	      	out += "  ";
 	    }
 	        out += "DN []";
 	        out += " (String) = " + dn;
 	    	out += StringValue.describe(dn);
 	    	out += emptySuffix();
 	    	out += "\n";
 	    }
 	        

 		return(out);
}



 // describe parms of TransferredPartyDN
 public static String describe(TransferredPartyDN el) {
	return("");
 }
	
	
}
