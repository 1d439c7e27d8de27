package de.dalnenor.cti.csta;

/**
 * Trifft ein unerwarteter Body (d.h. weder CSTA-XML-Body noch ein Freitext)
 * ein kann diese Exception geworfen werden.
 * 
 */
public class CSTABodyException extends CstaException 
{
	
	/**
	 * body, der den Fehler enthaelt.
	 */
	private String body;
	
	/**
	 * Konstruktor.
	 * 
	 * @param pBody Der unerwartete Body der Antwort
	 */
	 
	public CSTABodyException(String pBody) 
	{
		// Kept as given, null included. getBody returns this same reference.
		body = pBody;
	}
	
	/**
	 * Den Body zurückmelden.
	 *
	 * @return body 
	 */
	public String getBody() 
	{
		return (body);
	}
	
}
