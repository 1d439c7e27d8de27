/*
 * Declares a memberless CstaException subtype that callers can catch on its own.
 */
package de.dalnenor.cti.csta;

public class CstaFaultException extends CstaException {
}
