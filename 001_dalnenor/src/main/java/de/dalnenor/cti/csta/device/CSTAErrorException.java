package de.dalnenor.cti.csta.device;

import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.cti.csta3.ErrorResponse;

/**
 * CstaErrorException. Derived from Exception to be able to catch CSTA errors.
 * 
 */
public class CSTAErrorException extends Exception 
{
	
	/**
	 * Default serial version uid.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * The error code.
	 */
	private String code;
	
	/**
	 * The text detail of an error.
	 */
	private String detail;
	
	/**
	 * Private standard constructor.
	 */
	@SuppressWarnings("unused")
	private CSTAErrorException() 
	{
		// empty
	}
	
	/**
	 * Default constructor. Constructs a CSTAErrorException with a specific CSTA error code.
	 * @param pErrorCode Tha CSTA error code.
	 * @param pErrorDetail The detail text of an error.
	 */
	public CSTAErrorException(String pErrorCode, String pErrorDetail) 
	{
		detail = pErrorDetail;
		code = pErrorCode;
	}
	
	/**
	 * Return the detail text of a CSTA error. 
	 */
	public String getDetail() 
	{
		return detail;
	}
	
	/**
	 * Return the error code of the underlying CSTA Error. 
	 */
	public String getCode() 
	{
		return code;
	}
	
	/**
	 * Returns a CSTAErrorCode with the CSTAErrorCode response template.
	 */
	public ErrorResponse toEventResponse(CstaMessage pRequest) 
	{
		// If building the message fails, the trace is printed and the response carries a null
		// payload. pRequest must be a RequestMessage, or the cast throws ClassCastException.
		CstaXmlMessage cstaMessage = null;
		try
		{
			cstaMessage = CstaMessageBuilder.buildCstaErrorCode(code, detail);			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return(new ErrorResponse((RequestMessage)pRequest, cstaMessage));
	}
	
}
