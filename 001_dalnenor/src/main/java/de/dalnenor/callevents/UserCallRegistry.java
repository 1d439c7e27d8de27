package de.dalnenor.callevents;

import com.google.gson.Gson;

import de.dalnenor.call.mapping.Call;
import de.dalnenor.call.mapping.ConnectionState;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Keeps a list of calls per RCC "user" value. Each added call gets a fresh CSTA id from
 * CallIdMapper.
 */
public class UserCallRegistry {

	static Logger log = Logger.getLogger(UserCallRegistry.class.getName());

    private static UserCallRegistry instance;

    /**
     * The per-user values are ArrayLists changed in place. The put after each change stores the
     * same list object again.
     */
    private ConcurrentHashMap<String, ArrayList<Call>> callsByUser;


    public UserCallRegistry() {
        this.callsByUser = new ConcurrentHashMap<>();
    }


    public static UserCallRegistry getInstance() {        
        if (instance == null) {
            instance = new UserCallRegistry();
        }

        return instance;
    }


    /**
     * Returns a list of calls for the specified user.
     *
     * @param user
     * @return
     */
    public ArrayList<Call> getCalls(String user) {
        // Returns the live list, not a copy, or null for a user who never had a call.
        // createConferenceEvent indexes straight into it.
        return this.callsByUser.get(user);
    }
    
    
    /**
     * A list emptied by removeCall stays in the map, so this check and not a null test tells
     * whether a user has calls.
     */
    public boolean hasCalls(String user) {
    	ArrayList<Call> calls = this.callsByUser.get(user);
    	
    	if(calls != null) {
    		calls.trimToSize(); // save memory
    		if(calls.size() > 0) {
    			return true;
    		}
    	}
    	
    	return false;
    }


    /**
     * Adds a call to a user's list of calls.<br>
     * If the user does not exist yet, it creates a new list of calls for this user.
     *
     * @param user
     * @param call
     */
    public void addCall(String user, Call call) {
        // A null call is ignored. Adding an id that is already present adds a second entry and a
        // second CSTA id, and the RCC-to-CSTA entry then points to the newer id.
        if (call != null) {
            // get calls for user first
        	ArrayList<Call> calls = this.getCalls(user);

            // create array list if none exists yet
            if (calls == null) {
                calls = new ArrayList<>();
            }

            // add new call and save
            calls.add(call);

            this.callsByUser.put(user, calls);
            
            // Register newly assigned Innovaphone call id to CSTA call id
            String rccCallId = call.getCallId();
            String cstaCallId = CallIdMapper.getInstance().nextCallId();
            
            CallIdMapper.getInstance().mapRccToCsta(rccCallId, cstaCallId);
            CallIdMapper.getInstance().mapCstaToRcc(cstaCallId, rccCallId);
        }
    }


    /**
     * Removes an existing call from list of calls for an existing user.
     *
     * @param user
     * @param callId
     */
    public void removeCall(String user, String callId) {
        // Call ids compare ignoring case, and only the first match is removed. The id mapping is
        // removed whenever the user has a list, even if no call matched.
        if (callId != null) {
            // get calls for user first
        	ArrayList<Call> calls = this.getCalls(user);

            if (calls != null) {
                // find the call
                Call calleeCall = null;

                for (Call call : calls) {
                    if (callId.equalsIgnoreCase(call.getCallId())) {
                        calleeCall = call;
                        break;
                    }
                }

                if (calleeCall != null) {
                    // remove call
                    calls.remove(calleeCall);
                }

                // save list again
                this.callsByUser.put(user, calls);
                
                // Remove mapping for RCC call id
                String cstaCallId = CallIdMapper.getInstance().removeRccToCsta(callId);
                CallIdMapper.getInstance().removeCstaToRcc(cstaCallId, callId);
            }
        }
    }


    /**
     * Tries to retrieve the call for the specified user and call id.
     *
     * @param user
     * @param callId
     * @return
     */
    public Call findCall(String user, String callId) {
        // Returns null when callId is null, the user is unknown, or no call id matches ignoring
        // case.
        Call call = null;
        
        if (callId != null) {
            // get calls for user first
        	ArrayList<Call> calls = this.getCalls(user);

            if (calls != null) {
                // find the call
                Call foundCall = null;

                for (Call c : calls) {
                    if (callId.equalsIgnoreCase(c.getCallId())) {
                        foundCall = c;
                        break;
                    }
                }

                call = foundCall;
            }
        }

        return call;
    }


    /**
     * Call ids compare ignoring case, but peer ids compare exactly. The peer is added to every
     * call whose id matches.
     */
    public void addPeer(String user, String number, String callId, int state) {
        if(callId != null) {
            // get calls for user first
        	ArrayList<Call> calls = this.getCalls(user);

            if (calls != null) {
                // add peer to call with ID
                for (Call call : calls) {
                    if (callId.equalsIgnoreCase(call.getCallId())) {
                        // If it exists, don't add again!
                        // We only add it, if it doesn't exist yet.
                        boolean containsPeer = false;
                        ArrayList<ConnectionState> peers = call.getPeers();
                        for (ConnectionState peer : peers) {
                            if (peer.getConnectionId().equals(number)) {
                                containsPeer = true;
                                break;
                            }
                        }

                        if (!containsPeer) {
                            ConnectionState peer = new ConnectionState();
                            peer.setConnectionId(number);
                            peer.setState(state);

                            call.addPeer(peer);
                        } else {
                        	log.debug("User '" + user + "', call '" + callId + "' - Already contains '" + number + "' as Peer.");
                        }
                    }
                }

                this.callsByUser.put(user, calls);
            }
        }
    }


    public void setCallState(String user, String state, String callId) {
        if (callId != null) {
            // get calls for user first
        	ArrayList<Call> calls = this.getCalls(user);

            if (calls != null) {
                // find a call on this ID
                for (Call call : calls) {
                    if (callId.equalsIgnoreCase(call.getCallId())) {
                        break;
                    }
                }

                this.callsByUser.put(user, calls);
            }
        }
    }


    /**
     * Only the first matching call is touched. An unknown peer number is skipped silently.
     */
    public void setPeerState(String user, String number, String callId, int state) {
        if (callId != null) {
            // get calls for user first
        	ArrayList<Call> calls = this.getCalls(user);

            if (calls != null) {
                // find leg for specific call-number pair
                for (Call call : calls) {
                    if (callId.equalsIgnoreCase(call.getCallId())) {
                        ConnectionState peer = call.getPeer(number);
                        if (peer != null) {
                            peer.setState(state);
                        }

                        break;
                    }
                }

                this.callsByUser.put(user, calls);
            }
        }
    }


    /**
     * True only if every peer of every call passes isConnected. An unknown user, or calls without
     * peers, also give true.
     */
    public boolean allPeersIdle(String user) {
        boolean allIdle = true;

        ArrayList<Call> calls = this.getCalls(user);
        if (calls == null) {
            return allIdle;
        }
        calls.trimToSize();

        for (Call call : calls) {
        	ArrayList<ConnectionState> peers = call.getPeers();
            peers.trimToSize();

            for (ConnectionState peer : peers) {
                if (!CallEventFactory.isConnected(peer.getState())) {
                    allIdle = false;
                    break;
                }
            }

            if (!allIdle) {
                break;
            }
        }

        return allIdle;
    }
    
    
    /**
     * Gson writes "null" when the user has no list.
     */
    public String getCallsJson(String user) {
    	return new Gson().toJson(this.callsByUser.get(user)).toString();
    }

}
