/*
 * Holds a one-byte count followed by a list of nested elements, and converts the whole to and from
 * a tag-length-value element with tag 0x09. encode writes the count byte and then each element's
 * own toBytes output inside one length-prefixed envelope. decodeAt copies the value bytes out,
 * reads the count from the first of them and hands the rest to ResponseFactory, which picks the
 * element type at each position; each element then decodes itself. The lookup methods walk the
 * list and pick out elements by type.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * IEServiceIDList
 */

public class ServiceIdList implements MessageConstants, TlvElement
{
    /**
     * Nur 1 Byte
     */
    private byte count;
    /**
     * IEServiceId_E or IEUnKnown_E
     */
    private List serviceIds;

    private boolean countSetFlag = false; 
    private boolean countValidFlag = true;

    private boolean serviceIdsSetFlag = false; 
    private boolean serviceIdsValidFlag = true;

    public void setCount(byte aCount) { count = aCount; countValidFlag = true; }
    public byte getCount() { return count; }
    public void setServiceIds(List aServiceIds) { serviceIds = aServiceIds; serviceIdsValidFlag = true; }
    public List getServiceIds() { return serviceIds; }
    /**
     * Throws NullPointerException if no list has been set or decoded yet, whereas getServiceIdAt
     * and getUnknownAt return null in that case.
     */
    public Iterator serviceIdIterator() { return serviceIds.iterator(); }
    
    public ServiceId getFirstServiceId() 
    {
    	return getServiceIdAt(0);
    }
    
    /**
     * Returns the pos-th ServiceId in list order, counting only ServiceId elements. For [ServiceId
     * A, UnknownServiceIdList X, ServiceId B], pos 1 gives B. Returns null if the list is null or
     * holds fewer matches. Every element must be a BinaryMessage, or the cast throws
     * ClassCastException.
     */
    public ServiceId getServiceIdAt(int pos) 
    {
    	// Inside this method the local counter hides the count field.
    	int count = 0;
    	if (serviceIds != null) {
    		for (Iterator i = serviceIds.iterator(); i.hasNext();) {
				BinaryMessage object = (BinaryMessage) i.next();
				if (object instanceof ServiceId) {
					if (count == pos) {
						return (ServiceId)object;
					}
					count++;
				}
			}
    	}
    	return null;
    }

    public UnknownServiceIdList getFirstUnknown() 
    {
    	return getUnknownAt(0);
    }
    
    /**
     * Same walk as getServiceIdAt, but counts only UnknownServiceIdList elements.
     */
    public UnknownServiceIdList getUnknownAt(int pos) 
    {
    	int count = 0;
    	if (serviceIds != null) {
    		for (Iterator i = serviceIds.iterator(); i.hasNext();) {
				BinaryMessage object = (BinaryMessage) i.next();
				if (object instanceof UnknownServiceIdList) {
					if (count == pos) {
						return (UnknownServiceIdList)object;
					}
					count++;
				}
			}
    	}
    	return null;
    }

    /**
     * Count 1 and one element that encodes to 4 bytes give a 5-byte body and length 7, so the
     * output is 09 07 01 followed by those 4 bytes. The length is a single byte, so it is exact
     * only while the body stays within 253 bytes.
     */
    public byte[] encode()
    {
        byte[] bytes = new byte[0];

        byte[] tagBytes = new byte[] { 0x09 };

        byte[] countBytes = encodeCount(); 

        byte[] serviceIdsBytes = encodeServiceIds(); 

        // The body is assembled first because the length byte depends on its size.
        bytes = ByteUtil.concat(bytes,countBytes);
        bytes = ByteUtil.concat(bytes,serviceIdsBytes);

        byte[] lengthBytes = new byte[1];
        lengthBytes[0] = (new Integer(1 + tagBytes.length + bytes.length)).byteValue();

        byte[] result = new byte[0];
        result = ByteUtil.concat(result,tagBytes);
        result = ByteUtil.concat(result,lengthBytes);
        result = ByteUtil.concat(result,bytes);

        return result;
    }

    public int decode(byte[] bytes)
    {
        return decodeAt(bytes,0);
   }

    /**
     * Returns 2 plus the clamped value length taken from the outer length byte, whatever the
     * nested elements consumed. Callers advance their position by this amount.
     */
    public int decodeAt(byte[] bytes, int startPos)
    {
        int i = startPos;
        int origPos = i;

        i++; // skip tag 09

        int totalLength = bytes[i++] & 0xff;

        int valueLength = Math.max(0, Math.min(totalLength - 2, bytes.length - i)); 

        byte[] temp = new byte[valueLength];
        for (int j = 0; j < valueLength; j++)
        {
            temp[j] = bytes[i++];
        }

        int offset = 0;
        // Offsets here are relative to temp, not to the original buffer. The count is temp's first
        // byte, and the elements start right after it.
        int incrementCount = decodeCount(temp,offset);
        int incrementServiceIds = decodeServiceIds(temp,offset+incrementCount);

        return (i - origPos);
    }

    private byte[] encodeCount()
    {
        if (!countValidFlag) return (new byte[0]);

        byte countValue = count;

        byte[] countBytes = new byte[1];
        countBytes[0] = countValue;

        byte[] bytes = new byte[0];

        bytes = ByteUtil.concat(bytes,countBytes);

        return bytes;
    }

    /**
     * Reads one byte if there is one. An empty value leaves the default zero byte, so count
     * becomes 0 and the method returns 0.
     */
    private int decodeCount(byte[] bytes, int startPos)
    {
        countValidFlag = true;

        int i = startPos;
        int origPos = i;

        byte[] countBytes = new byte[1];
        for (int j = 0; j < countBytes.length && i < bytes.length; j++)
        {
            countBytes[j] = bytes[i++];
        }
        count = countBytes[0];

        return (i - origPos);
  }

    private byte[] encodeServiceIds()
    {
        // With the flag cleared, no element bytes are written at all.
        if (!serviceIdsValidFlag) return (new byte[0]);

        byte[] bytes = new byte[0];

        if (serviceIds == null) return bytes;

        for (Iterator i = serviceIds.iterator(); i.hasNext(); )
        {
            Object obj = i.next();
            // Each element is serialised by its own toBytes. An element that is not a
            // BinaryMessage throws ClassCastException.
            bytes = ByteUtil.concat(bytes,((BinaryMessage) obj).toBytes());
        }
        return bytes;
    }

    /**
     * Replaces any earlier list with a fresh one, then appends elements until the bytes run out,
     * the factory returns null for the current position, or an element reports consuming zero or
     * fewer bytes. In that last case the element has already been added. Returns the bytes
     * consumed.
     */
    private int decodeServiceIds(byte[] bytes, int startPos)
    {
        int i = startPos;
        int origPos = i;
        boolean success = true;

        serviceIds = new LinkedList();
        serviceIdsValidFlag = true;

        int offset = 0;
        int incrementServiceId;

        success = true;

        // read elements until the factory recognises no further one
        while (success && origPos + offset < bytes.length)
        {
            // origPos equals startPos, so origPos + offset is the absolute position inside bytes.
            BinaryMessage serviceId = ResponseFactory.createMessage(bytes,origPos + offset);
            if (serviceId != null)
            {
                incrementServiceId = serviceId.decodeAt(bytes,origPos + offset);
                offset = offset + incrementServiceId;
                serviceIds.add(serviceId);
                // Ends the loop so that a decode consuming nothing cannot keep it at the same
                // position forever.
                if (incrementServiceId <= 0)
                {
                    success = false;
                }
            } else
            {
                success = false;
            }
        }

        return offset;
    }

    public String toString() 
    {
        return "IEServiceIDList [09]";
    }

    public String extraInfo() { return ""; }

    public String toDisplayString()
    {
        return "\n" + dump(0);
    }

    /**
     * Prints the header line, then one level deeper the count in hex with ByteValue's description,
     * then each element's own toIndentedString at that same deeper level.
     */
    public String dump(int indentLevel) 
    {
        String indentStr = "";
        for (int i = 0; i < indentLevel; i++) indentStr += "  ";
        String str = indentStr + "IEServiceIDList [09]" + "\n";

        if (countValidFlag)
        {
            for (int i = 0; i < indentLevel + 1; i++) str += "  ";
            str += "Count [" + "" + "]" + " (byte) = " + ByteUtil.toHexByte(count) + ByteValue.describe(count) + extraInfo() + "\n";
        }

        if (serviceIdsValidFlag && serviceIds != null)
        {
            for (Iterator i = serviceIds.iterator(); i.hasNext(); )
            {
                BinaryMessage serviceId = (BinaryMessage) i.next();
                str += serviceId.toIndentedString(indentLevel + 1);
            }
        }

        return str;
    }

    /**
     * Returns an empty string whatever list it is given.
     */
    public static String describeServiceIds(ServiceIdList serviceIds) {
      String result = "";
      return result;
    }

}
