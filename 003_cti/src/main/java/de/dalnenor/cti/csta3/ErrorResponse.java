/*
 * Builds CSTA error replies to a request, using a fixed serviceNotSupported or generic payload,
 * and reports how long the request took to answer. A reply reuses its request's invoke id. The
 * request and the reply are linked as each other's parent, so the request's read time can be
 * subtracted from the reply's send time.
 */
package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CstaXmlMessage;

public class ErrorResponse extends CstaMessage
{
    public static final String SERVICE_NOT_SUPPORTED_XML =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<CSTAErrorCode><operation>serviceNotSupported</operation></CSTAErrorCode>";
    public static final String GENERIC_ERROR_XML = 
    			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
    			"<CSTAErrorCode><operation>generic</operation></CSTAErrorCode>";

    
    public ErrorResponse(RequestMessage request, CstaXmlMessage payload)
    {
        super(request.getInvokeId(), payload);
        setParent(request);
        // The two-way link lets getProcessingTime reach the request's timestamp from the reply.
        request.setParent(this);
    }


    /**
     * Creates an error response with a serviceNotSupported operation.
     */
    public static ErrorResponse newServiceNotSupported(RequestMessage request) {
        try {
            return new ErrorResponse(request, de.dalnenor.cti.csta.CstaXmlMessage.parse(SERVICE_NOT_SUPPORTED_XML));
        }
        catch (Exception e) {
            // Should not occure!
            e.printStackTrace();
            // Returns null when the fixed XML fails to parse, after printing the stack trace.
            return null;
        }
    }
    
    
    public static ErrorResponse newGenericError(RequestMessage request)
    {
    	try {
            return new ErrorResponse(request, de.dalnenor.cti.csta.CstaXmlMessage.parse(GENERIC_ERROR_XML));
        }
        catch (Exception e) {
            // Should not occure!
            e.printStackTrace();
            return null;
        }
    }

    
    /**
     * Currently the same as a generic error.
     */
    public static ErrorResponse newDefaultError(RequestMessage request) {
    	return newGenericError(request);
    }
    
    /**
     * Example: a request read at 1000 ms and a reply written at 1042 ms give 42. The result is -1
     * when either timestamp or the link is absent.
     */
    public long getProcessingTime()
    {
        if(hasTimestamp() && (getParent() != null) && (getParent().hasTimestamp()))
            return this.getTimestamp() - this.getParent().getTimestamp();
        else
            return -1;
    }
    
    
    public boolean hasTimingInfo()
    {
        if(hasTimestamp() && (getParent() != null) && (getParent().hasTimestamp()))
            return true;
        else
            return false;
    }
}
