package de.dalnenor.call.mapping;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Singleton object to maintain call id mappings between CSTA and RCC messages.
 *
 */
public class CallIdMapper {

	static final Logger LOG = LogManager.getLogger("CallIds");

	// Initial starting point for the id generation.
	private int sequence = 99;

	/**
	 * Created lazily on first getInstance; every caller then shares this one instance and both
	 * tables.
	 */
	private static CallIdMapper INSTANCE;

	// RCC call id -> CSTA call id, and CSTA call id -> linked RCC call ids.
	private Hashtable<String, String> rccToCstaIds = new Hashtable<>();
	private Hashtable<String, ArrayList<String>> cstaToRccIds = new Hashtable<>();

	public static CallIdMapper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CallIdMapper();
		}
		return INSTANCE;
	}

	/**
	 * Maps the RCC call id to the CSTA call id.
	 *
	 * @param rccCallId  the Call ID provided in an RCC Message
	 * @param cstaCallId the CallID to be used in CSTA Message interactions
	 */
	public void mapRccToCsta(String rccCallId, String cstaCallId) {
		// Nulls are rejected before put because Hashtable throws NullPointerException on a null
		// key or value.
		if (rccCallId == null || cstaCallId == null) {
			LOG.warn("mapRccToCSTACallId(" + rccCallId + ", " + cstaCallId
					+ ") - IGNORED because at least one call id is null.");
		} else {
			// Replaces any earlier CSTA id for this RCC id. The reverse table is not touched, so
			// callers keep it in step through mapCstaToRcc.
			rccToCstaIds.put(rccCallId, cstaCallId);
		}
		logMappings();
	}

	/**
	 * Removes a CallId mapping from RCC to CSTA.
	 *
	 * @param rccCallId the call id to be used as the key
	 * @return the CSTA call id value
	 */
	public String removeRccToCsta(String rccCallId) {
		if (rccCallId != null) {
			// Returns null when no mapping exists. This path returns before logMappings, so only
			// the null-argument path logs the tables.
			return rccToCstaIds.remove(rccCallId);
		}
		LOG.warn("removeRccToCSTACallId(" + rccCallId + ") - IGNORED because RCC call id is null.");
		logMappings();
		return null;
	}

	/**
	 * Replaces the value of a call ID in RCC messages. Usually should not be
	 * required because same concept as mapRCCtoCSTA.
	 *
	 * @param rccCallId  the Call ID provided in an RCC Message
	 * @param cstaCallId the new Call ID to be used in CSTA Message interactions
	 */
	public void updateRccToCsta(String rccCallId, String cstaCallId) {
		if (rccCallId == null || cstaCallId == null) {
			LOG.warn("updateRccToCSTACallId(" + rccCallId + ", " + cstaCallId
					+ ") - IGNORED because at least one call id is null.");
		} else {
			rccToCstaIds.put(rccCallId, cstaCallId);
		}
		logMappings();
	}

	/**
	 * Gets the CSTA call ID linked to the RCC call Id. The value shall be used in
	 * CSTA Message interactions.
	 *
	 * @param rccCallId the Call ID provided in an RCC Message (may be "dial").
	 * @return the linked CSTA call ID (may be "dial")
	 */
	public String getCstaCallId(String rccCallId) {
		if (rccCallId != null) {
			// Null is returned both for a null argument and for an RCC id that was never mapped.
			return rccToCstaIds.get(rccCallId);

		} else {
			return null;
		}
	}

	/**
	 * Gets one or more RCC call IDs "linked" to the supplied CSTA call Id.
	 *
	 * @param cstaCallId the CSTA call ID(may be "dial").
	 * @return the linked RCC call IDs
	 */
	public ArrayList<String> getRccCallIds(String cstaCallId) {
		if (cstaCallId != null) {
			// Returns the stored list itself, so a caller that changes it changes the mapping too.
			return cstaToRccIds.get(cstaCallId);

		} else {
			return null;
		}
	}

	/**
	 * Maps the CSTA call id to the RCC call id. In some cases this is a one to many
	 * mapping.
	 *
	 * @param cstaCallId CallID to be used in CSTA Message interactions
	 * @param rccCallId  the Call ID provided in an RCC Message
	 */
	public void mapCstaToRcc(String cstaCallId, String rccCallId) {

		if (rccCallId == null || cstaCallId == null) {
			LOG.warn("mapCSTAToRccCallId(" + cstaCallId + ", " + rccCallId
					+ ") - IGNORED because at least one call id is null.");

		} else {
			// First fetch the entries currently linked to the cstaCallId.
			ArrayList<String> currentLinks = cstaToRccIds.get(cstaCallId);
			if (currentLinks == null) {
				// The first link for a CSTA id creates the list. Duplicates are not checked, so
				// mapping the same pair twice stores the RCC id twice.
				currentLinks = new ArrayList<>();
			}

			// Add the new RCC link to the CSTA call id
			currentLinks.add(rccCallId);

			// Needed only when the list was just created; for an existing list the same reference
			// is stored again.
			cstaToRccIds.put(cstaCallId, currentLinks);
		}
		logMappings();
	}

	/**
	 * Removes a mapping from 1:N from CSTA to RCC.
	 *
	 * @param cstaCallId the CSTA call id to use as the key
	 * @param rccCallId  the RCC call id value to search in the set
	 */
	public void removeCstaToRccMapping(String cstaCallId, String rccCallId) {
		if (rccCallId == null || cstaCallId == null) {
			LOG.warn("removeCSTAToRccCallId(" + cstaCallId + ", " + rccCallId
					+ ") - IGNORED because at least one call id is null.");

		} else {
			// First fetch the entries currently linked to the cstaCallId.
			ArrayList<String> currentLinks = cstaToRccIds.get(cstaCallId);
			// ArrayList.remove(Object) drops only the first equal entry, and an absent RCC id
			// leaves the list unchanged.
			if (currentLinks != null) {
				// Then remove the entry being deleted.
				currentLinks.remove(rccCallId);
				// Optimize memory usage.
				currentLinks.trimToSize();

				if (currentLinks.isEmpty()) {
					// The HashTable must not maintain empty sets for a 1:N mapping.
					cstaToRccIds.remove(cstaCallId);
				}
			}
		}
		logMappings();
	}

	/**
	 * Removes the CSTA callId from the mapping table.
	 *
	 * @param cstaCallId the CSTA call id
	 */
	public void removeCstaCallId(String cstaCallId) {
		if (cstaCallId != null) {
			// Drops every linked RCC id at once. Entries in rccToCstaIds that point to this CSTA
			// id stay in place.
			cstaToRccIds.remove(cstaCallId);
		} else {
			LOG.warn("removeCSTAToRccCallId(" + cstaCallId + ") - IGNORED because CSTA call id is null.");
		}
		logMappings();
	}

	/**
	 * Gets the next call id.
	 *
	 * @return the next call id
	 */
	public synchronized String nextCallId() {
		// The generated value cannot be cached - it must be different for
		// different calls.
		sequence++;

		// Starting from 99, the first id returned is "100", then "101". The synchronized increment
		// keeps two callers from getting the same value.
		return String.valueOf(sequence);
	}

	/**
	 * Logs the current mappings.
	 */
	public void logMappings() {
		// Both whole tables are serialized on every mapping change, so the cost grows with the
		// number of mapped calls.
		String rcc2cstaCallIds = new Gson().toJson(rccToCstaIds).toString();
		String csta2rccCallIds = new Gson().toJson(cstaToRccIds).toString();
		LOG.info("CallId-Mapping - rcc2csta: " + rcc2cstaCallIds + " | cstaTorcc: " + csta2rccCallIds);
	}
}
