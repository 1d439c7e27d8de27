/*
 * Declares a CstaException subtype with no fields or methods of its own.
 */
package de.dalnenor.cti.csta;

public class CstaOperationException extends CstaException {
}
