package de.dalnenor.cti.csta;

/**
 * Enthaelt einen nicht erwarteten Freitext (Klartext).
 * 
 */
public class CSTATextException extends CstaException 
{
	/**
	 * Belegungstext
	 */
	private String text;
	
	/**
	 * Konstruktor.
	 * 
	 * @param pText Der unerwartete Text.
	 */
	public CSTATextException(String pText) 
	{
		// Kept as given, null included, and returned unchanged by getText.
		text = pText;
	}
	
	/**
	 * Den Belegungstext zurückmelden.
	 */
	public String getText() 
	{
		return (text);
	}
	
}
