package de.dalnenor.call.mapping;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Singleton class to maintain a list of active calls.
 *
 */
public class CallRegistry {

	static Logger LOG = LogManager.getLogger(CallRegistry.class.getName());

	/* Singleton instance */
	private static CallRegistry INSTANCE;

	/**
	 * Key is the user id, value the list of that user's calls. ConcurrentHashMap rejects null
	 * keys, so a null userId throws NullPointerException in get and put.
	 */
	private ConcurrentHashMap<String, ArrayList<Call>> callsByUser = new ConcurrentHashMap<>();

	/**
	 * Created lazily on first call; all users share this one registry.
	 */
	public static CallRegistry getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CallRegistry();
		}
		return INSTANCE;
	}

	/**
	 * Gets the list of calls of a user.
	 *
	 * @param userId the user id
	 * @return the calls
	 */
	public ArrayList<Call> getCalls(String userId) {
		// Returns the live list, or null if the user never had a call. A list emptied by
		// removeCall stays stored and is not replaced by null.
		return this.callsByUser.get(userId);
	}

	/**
	 * Checks if the user has calls.
	 *
	 * @param userId the user id
	 * @return true, if successful
	 */
	public boolean hasCalls(String userId) {
		// True only when the user has a stored list holding at least one call.
		boolean result = false;
		ArrayList<Call> calls = this.callsByUser.get(userId);
		if (calls != null) {
			// Optimize memory usage.
			calls.trimToSize();

			// Check the size
			if (calls.size() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Adds a call if the call id does not yet exist.
	 *
	 * @param userId the user id
	 * @param call   the call
	 */
	public void addCall(String userId, Call call) {
		LOG.debug("--- BEFORE addCall(" + userId + ", " + call + ") - " + getCallsJson(userId));

		// A null call is ignored, apart from the two debug lines.
		if (call != null) {

			// First make sure it does not yet exist.
			Call existingCall = findCall(userId, call.getCallId());
			// findCall compares ids case-insensitively, so "Abc" and "abc" count as the same call
			// and the second is not added.
			if (existingCall != null) {
				// Found, simply return.
				return;
			}

			ArrayList<Call> calls = getCalls(userId);

			if (calls == null) {
				calls = new ArrayList<>();
			}

			// Place the call in the list
			calls.add(call);
			// Needed for a newly created list; for an existing list this stores the same reference
			// again.
			this.callsByUser.put(userId, calls);

			// Update the callId mapping in both directions.
			String rccCallId = call.getCallId();
			// Each added call gets a fresh id from the shared sequence, e.g. "100" for the first.
			// Both directions are mapped so removeCall can undo both.
			String cstaCallId = CallIdMapper.getInstance().nextCallId();
			CallIdMapper.getInstance().mapRccToCsta(rccCallId, cstaCallId);
			CallIdMapper.getInstance().mapCstaToRcc(cstaCallId, rccCallId);
		}

		LOG.debug("--- AFTER addCall(" + userId + ", " + call + ") - " + getCallsJson(userId));
	}

	/**
	 * Removes a call if one with the specified call id is present in the list.
	 *
	 * @param userId the user id
	 * @param callId the call id
	 */
	public void removeCall(String userId, String callId) {
		LOG.debug("--- BEFORE removeCall(" + userId + ", " + callId + ") - " + getCallsJson(userId));

		if (callId != null) {
			ArrayList<Call> calls = getCalls(userId);

			if (calls != null) {
				for (Call call : calls) {
					if (callId.equalsIgnoreCase(call.getCallId())) {
						// The break right after remove avoids ConcurrentModificationException;
						// only the first case-insensitive match is removed.
						calls.remove(call);
						break;
					}
				}
				this.callsByUser.put(userId, calls);

				// Update the callId mapping
				String rccCallId = callId;
				// Runs whenever the user has a list, even if no call matched. For an unmapped id
				// this returns null and the next call only logs a warning.
				String cstaCallId = CallIdMapper.getInstance().removeRccToCsta(rccCallId);
				CallIdMapper.getInstance().removeCstaToRccMapping(cstaCallId, rccCallId);
			}
		}

		LOG.debug("--- AFTER removeCall(" + userId + ", " + callId + ") - " + getCallsJson(userId));
	}

	/**
	 * Find call.
	 *
	 * @param userId the user id
	 * @param callId the call id
	 * @return the call
	 */
	public Call findCall(String userId, String callId) {
		Call result = null;
		if (callId != null) {
			ArrayList<Call> calls = getCalls(userId);

			if (calls != null) {
				for (Call call : calls) {
					if (callId.equalsIgnoreCase(call.getCallId())) {
						result = call;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Adds a peer to a call only if it does not exist yet.
	 *
	 * @param userId     the user id
	 * @param peerConnId the peer connection id
	 * @param callId     the call id
	 * @param peerState  the peer state
	 */
	public void addPeerToCall(String userId, String peerConnId, String callId, int peerState) {
		LOG.debug("--- BEFORE addPeerToCall(" + userId + ", " + peerConnId + ", " + callId + ") - "
				+ getCallsJson(userId));

		if (callId != null) {
			ArrayList<Call> calls = getCalls(userId);

			if (calls != null) {
				boolean found = false;
				// This loop does not break, so every call whose id matches case-insensitively
				// receives the peer.
				for (Call call : calls) {
					if (callId.equalsIgnoreCase(call.getCallId())) {
						// Add the peer only if it does not exist
						found = false;
						ArrayList<ConnectionState> peers = call.getPeers();
						for (ConnectionState peer : peers) {
							// Peer ids are compared case-sensitively with equals, unlike call ids.
							if (peer.getConnectionId().equals(peerConnId)) {
								found = true;
								break;
							}
						}
						if (!found) {
							// Add peer to call
							ConnectionState newPeer = new ConnectionState();
							newPeer.setConnectionId(peerConnId);
							newPeer.setState(peerState);
							call.addPeer(newPeer);

						} else {
							LOG.debug("User '" + userId + "', call '" + callId + "' - Already contains '" + peerConnId
									+ "' as Peer.");
						}
					}
				}
				this.callsByUser.put(userId, calls);
			}
		}
		LOG.debug("--- AFTER addPeerToCall(" + userId + ", " + peerConnId + ", " + callId + ") - "
				+ getCallsJson(userId));
	}

	/**
	 * Removes a peer from an existing call if it exists.
	 *
	 * @param userId     the user id
	 * @param connPeerId the connection peer id
	 * @param callId     the call id
	 */
	public void removePeerFromCall(String userId, String connPeerId, String callId) {
		LOG.debug("--- BEFORE removePeerFromCall(" + userId + ", " + connPeerId + ", " + callId + ") - "
				+ getCallsJson(userId));

		if (callId != null) {
			ArrayList<Call> calls = getCalls(userId);

			if (calls != null) {
				for (Call call : calls) {
					if (callId.equalsIgnoreCase(call.getCallId())) {
						call.removePeer(connPeerId);
						break;
					}
				}
				this.callsByUser.put(userId, calls);
			}
		}
		LOG.debug("--- AFTER removePeerFromCall(" + userId + ", " + connPeerId + ", " + callId + ") - "
				+ getCallsJson(userId));
	}

	/**
	 * Updates the state of peer "peerConnId" in call "callId".
	 *
	 * @param userId     the user id
	 * @param peerConnId the peer conn id
	 * @param callId     the call id
	 * @param peerState  the peer state
	 */
	public void updatePeerStateInCall(String userId, String peerConnId, String callId, int peerState) {
		LOG.debug("--- BEFORE updatePeerStateInCall(" + userId + ", " + peerConnId + ", " + callId + ", " + peerState
				+ ") - " + getCallsJson(userId));

		if (callId != null) {
			ArrayList<Call> calls = getCalls(userId);

			if (calls != null) {
				for (Call call : calls) {
					if (callId.equalsIgnoreCase(call.getCallId())) {
						// Locate the peer
						ConnectionState peer = call.getPeer(peerConnId);
						if (peer != null) {
							peer.setState(peerState);
						}
						break;
					}
				}
				this.callsByUser.put(userId, calls);
			}
		}
		LOG.debug("--- AFTER updatePeerStateInCall(" + userId + ", " + peerConnId + ", " + callId + ", " + peerState
				+ ") - " + getCallsJson(userId));
	}

	/**
	 * Are all peers idle.
	 *
	 * @param userId the user id
	 * @return true, if successful
	 */
	public boolean areAllPeersIdle(String userId) {

		boolean result = true;
		ArrayList<Call> calls = getCalls(userId);
		if (calls == null) {
			// A user with no list, or with calls that have no peers, counts as all idle.
			return result;
		}
		calls.trimToSize();
		for (Call call : calls) {
			ArrayList<ConnectionState> peers = call.getPeers();
			peers.trimToSize();
			// Check peer state
			for (ConnectionState peer : peers) {
				// The first peer whose state isConnectedState rejects makes the result false and
				// ends both loops.
				if (!CallEventFactory.isConnectedState(peer.getState())) {
					result = false;
					break;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Gets the calls json.
	 *
	 * @param userId the user id
	 * @return the calls json
	 */
	public String getCallsJson(String userId) {
		// Gson writes "null" when the user has no stored list.
		return new Gson().toJson(this.callsByUser.get(userId)).toString();
	}
}
