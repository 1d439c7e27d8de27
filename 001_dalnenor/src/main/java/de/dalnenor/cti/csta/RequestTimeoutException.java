package de.dalnenor.cti.csta;

/**
 * This exception is thrown when a synchronous CSTA request times out.
 */
public class RequestTimeoutException extends CstaException {
}
