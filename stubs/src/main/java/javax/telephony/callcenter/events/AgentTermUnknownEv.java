/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter.events;

public interface AgentTermUnknownEv extends AgentTermEv {
    public static final int ID = 313;
}
