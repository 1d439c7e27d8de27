package de.dalnenor.cti.csta;

/**
 * Ist die Verbindung zum CSTA-System verloren (nach DisconnectEvent) werfen 
 * alle Methoden der CST lib CSTAConnectionLostExceptions, die versuchen eine 
 * Nachricht über den lost-Kanal zu senden.
 * 
 */
public class CSTAConnectionLostException extends CstaException 
{
	
}
