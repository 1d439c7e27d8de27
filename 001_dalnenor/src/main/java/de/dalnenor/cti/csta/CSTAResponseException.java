package de.dalnenor.cti.csta;

/**
 * wird geworfen wenn innerhalb der Xml-Antwort (Response) ein Fehler stand,
 * d.h. es wird ein bekannter Error-Knoten im Response enthalten sein. 
 * 
 */
public class CSTAResponseException extends CstaException 
{

}
