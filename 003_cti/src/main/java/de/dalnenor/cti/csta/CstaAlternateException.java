/*
 * Declares a checked CSTA exception subtype that adds no members of its own.
 */
package de.dalnenor.cti.csta;

/**
 * Only the implicit no-argument constructor exists, so no message can be passed.
 */
public class CstaAlternateException extends CstaException {

}
