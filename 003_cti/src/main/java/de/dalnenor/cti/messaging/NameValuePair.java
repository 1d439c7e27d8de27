/*
 * Holds a name and a string value as a Payload that a Message can carry through setResult and
 * getResult.
 */
package de.dalnenor.cti.messaging;

public class NameValuePair implements Payload {
    String name;
    String value;

    public NameValuePair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
