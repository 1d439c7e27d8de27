package de.dalnenor.cti.csta;

/**
 * Wird eine Aktion geforder, deren Mittel zur Ausfuehrung nicht bestellt wurden 
 * (z.B. eine TAPI-Line Methode ohne dazugehörige Line), so kann man eine CSTARequestException 
 * werfen. 
 * 
 */
public class CSTARequestException extends CstaException 
{

}
