package de.dalnenor.call.mapping;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Represents a single call, related to a User.
 *
 */
public class Call {

	// Identifies the call being tracked.
	private String callId;

	// List of connected or alerting peers, at the same time.
	private ArrayList<ConnectionState> peers = new ArrayList<>();

	/**
	 * Gets the call id.
	 *
	 * @return the call id
	 */
	public String getCallId() {
		// Null until setCallId is called; the peer lookups in CallRegistry compare this value
		// case-insensitively.
		return this.callId;
	}

	/**
	 * Gets the peers.
	 *
	 * @return the peers
	 */
	public ArrayList<ConnectionState> getPeers() {
		return this.peers;
	}

	/**
	 * Sets the call id.
	 *
	 * @param callId the new call id
	 */
	public void setCallId(String callId) {
		this.callId = callId;
	}

	/**
	 * Sets the peers.
	 *
	 * @param peers the new peers
	 */
	public void setPeers(ArrayList<ConnectionState> peers) {
		this.peers = peers;
	}

	/**
	 * Adds the peer.
	 *
	 * @param connectionState the connection state
	 */
	public void addPeer(ConnectionState connectionState) {
		this.peers.add(connectionState);
	}

	/**
	 * Removes the peer.
	 *
	 * @param connPeerId the connection peer id
	 */
	public void removePeer(String connPeerId) {
		for (ConnectionState peer : this.peers) {
			// Objects.equals lets a null connPeerId match a peer whose connection id is null, so a
			// null id never throws here.
			if (java.util.Objects.equals(peer.getConnectionId(), connPeerId)) {
				// Removing inside the for-each works only because the loop breaks at once. Going
				// on after the remove would throw ConcurrentModificationException, and only the
				// first matching peer is removed.
				this.peers.remove(peer);
				break;
			}
		}
	}

	/**
	 * Gets the specified peer.
	 *
	 * @param connPeerId the connection peer id
	 * @return the peer
	 */
	public ConnectionState getPeer(String connPeerId) {
		// Stays null when no peer matches; with duplicate ids the earliest added peer is returned.
		ConnectionState result = null;
		for (ConnectionState peer : this.peers) {
			if (java.util.Objects.equals(peer.getConnectionId(), connPeerId)) {
				result = peer;
				break;
			}
		}
		return result;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this).toString();
	}
}
