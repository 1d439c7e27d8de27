/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

public class InvalidStateException extends TelephonyException {
    public static final int ADDRESS_OBJECT = 2;
    public static final int TERMINAL_OBJECT = 3;
    public static final int TERMINAL_CONNECTION_OBJECT = 5;

    public InvalidStateException(Object obj, int objectType, int state) {
        super();
    }

    public InvalidStateException(Object obj, int objectType, int state, String s) {
        super(s);
    }
}
