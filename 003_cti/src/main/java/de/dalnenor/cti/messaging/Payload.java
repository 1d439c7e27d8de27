/*
 * Marker interface with no methods; Message keeps one as its result.
 */
package de.dalnenor.cti.messaging;

public interface Payload {
}
