/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter;

import javax.telephony.Address;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;

public interface Agent {
    public static final int LOGGED_ON = 1;
    public static final int LOGGED_OFF = 2;
    public static final int NOT_READY = 3;
    public static final int READY = 4;
    public static final int WORK_NOT_READY = 5;
    public static final int WORK_READY = 6;
    public static final int BUSY = 7;
    void setState(int state) throws InvalidArgumentException, InvalidStateException;
    int getState();
    String getAgentID();
    ACDAddress getACDAddress();
    Address getAgentAddress();
    AgentTerminal getAgentTerminal();
}
