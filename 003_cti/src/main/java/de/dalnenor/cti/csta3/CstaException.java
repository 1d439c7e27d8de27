/*
 * Checked exception that carries only a message text for CSTA failures.
 */
package de.dalnenor.cti.csta3;

public class CstaException extends Exception {

    public CstaException(String pMessage) {
        super(pMessage);
    }
}
