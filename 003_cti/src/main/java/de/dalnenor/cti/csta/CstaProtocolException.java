package de.dalnenor.cti.csta;

/**
 * Protocol error during CSTA communication.
 */
public class CstaProtocolException extends CstaException {
}
