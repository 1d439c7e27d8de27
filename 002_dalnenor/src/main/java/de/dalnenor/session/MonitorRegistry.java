package de.dalnenor.session;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Two pairs of inverse maps. Each RCC user id maps to at most one extension and one cross ref ID,
 * and each reverse map mirrors its forward map.
 */
public class MonitorRegistry {

	static Logger log = LogManager.getLogger(MonitorRegistry.class.getName());

	// <RccUserId, DeviceId>
	private Hashtable<String, String> extensionByUserId;

	// <DeviceId, RccUserId>
	private Hashtable<String, String> userIdByExtension;

	// <RccUserId, XRefId>
	private Hashtable<String, String> xRefByUserId;

	// <XRefId, RccUserId>
	private Hashtable<String, String> userIdByXRefId;

	/**
	 * nextXRefId pre-increments, so the first ID handed out is "10".
	 */
	private volatile long xRefCounter = 9;
	
	public MonitorRegistry() {
		this.extensionByUserId = new Hashtable<String, String>();
		this.userIdByExtension = new Hashtable<String, String>();

		this.xRefByUserId = new Hashtable<String, String>();
		this.userIdByXRefId = new Hashtable<String, String>();
	}

	/**
	 * Registers the monitor point for a user
	 * 
	 * @param userId
	 *            the RCC userId
	 * @param extension
	 *            the extension
	 */
	public synchronized void register(String userId, String extension) {
		if ((userId != null) && (extension != null)) {

			// check if the extension is already registered for a user
			String registeredUser = this.userIdByExtension.get(extension);
			String xRefId = null;
			// The extension is taken over, and the new user inherits the old owner's cross ref ID.
			// For example, user 5 holding xref 12 replaced by user 8 gives user 8 xref 12.
			if (registeredUser != null) {

				// use xRefId if it exists
				xRefId = this.xRefByUserId.get(registeredUser);
				
				// remove from xRef table
				String crossRef = this.xRefByUserId.remove(registeredUser);
				if (crossRef != null) {
					this.userIdByXRefId.remove(crossRef);
				}

				// unregister previous user
				this.deregister(registeredUser);
			}

			// release a previous registration of this user
			if (this.extensionByUserId.containsKey(userId)) {
				String oldXRef = this.xRefByUserId.remove(userId);
				if (oldXRef != null) {
					this.userIdByXRefId.remove(oldXRef);
				}
				this.deregister(userId);
			}

			// register new extension and user
			this.extensionByUserId.put(userId, extension);
			this.userIdByExtension.put(extension, userId);

			// create new xRefId if it does not exist
			if (xRefId == null) {
				xRefId = String.valueOf(this.nextXRefId());
			}
			
			// register crossrefId
			this.xRefByUserId.put(userId, xRefId);
			this.userIdByXRefId.put(xRefId, userId);

			log.info("Monitor (" + userId + "/" + extension + ") registered: " + this);
		}
	}

	/**
	 * Unregisters a user
	 * 
	 * @param userId
	 *            the RCC userId
	 */
	public synchronized void deregister(String userId) {
		if (userId == null) {
			return;
		}

		// Leaves the xref maps untouched; register clears them itself.
		String ext = this.extensionByUserId.remove(userId);
		if (ext != null) {
			this.userIdByExtension.remove(ext);
		}
		
		log.info("Monitor (" + userId + "/" + ext + ") deregistered: " + this);
	}

	/**
	 * Gets the RCC userId for an extension
	 * 
	 * @param extension
	 *            the extension
	 * @return the RCC userId
	 */
	public synchronized String getUserIdForExtension(String extension) {
		if (extension == null) {
			return null;
		}
		return this.userIdByExtension.get(extension);
	}

	/**
	 * Gets the extension for an RCC userId
	 * 
	 * @param userId
	 *            the RCC userId
	 * @return the extension
	 */
	public synchronized String getExtensionForUserId(String userId) {
		if (userId == null) {
			return null;
		}
		return this.extensionByUserId.get(userId);
	}

	public synchronized String getExtensionForXRefId(String xref) {
		if (xref == null) {
			return null;
		}
		String userId = getUserIdForXRefId(xref);
		if (userId == null) {
			return null;
		}
		return this.extensionByUserId.get(userId);
	}

	/**
	 * Gets the cross reference ID for an RCC userId
	 * 
	 * @param userId
	 *            the RCC userId
	 * @return the cross reference ID
	 */
	public synchronized String getXRefIdForUserId(String userId) {
		if (userId == null) {
			return null;
		}
		return this.xRefByUserId.get(userId);
	}

	public synchronized String getUserIdForXRefId(String xref) {
		if (xref == null) {
			return null;
		}
		return this.userIdByXRefId.get(xref);
	}

	public void clear() {
		this.extensionByUserId.clear();
		this.userIdByExtension.clear();
		this.xRefByUserId.clear();
		this.userIdByXRefId.clear();
	}

	@Override
	public String toString() {
		// Example: "1 monitor points available: (RccUserId: 5 -> {Extension:200, XRefID: 10})".
		String result = "" + this.extensionByUserId.size() + " monitor points available:";
		if (this.extensionByUserId.isEmpty()) {
			result += " none";
		} else {
			Iterator<String> keys = this.extensionByUserId.keySet().iterator();
			while (keys.hasNext()) {
				String userId = keys.next();
				String extensionId = this.extensionByUserId.get(userId);
				result += " (RccUserId: " + userId + " -> {Extension:" + extensionId + "";
				String xbar = this.xRefByUserId.get(userId);
				result += ", XRefID: " + xbar + "})";
			}
		}
		return result;
	}
	
	public long nextXRefId() {
		return ++xRefCounter;
	}
	
}
