/*
 * Contract for checking a client's endpoint id, user id and password.
 */
package de.dalnenor.cti.csta3;

public interface Authenticator {
    public boolean authenticate(String sdnEndpointId, String userId, String passwd);
}
