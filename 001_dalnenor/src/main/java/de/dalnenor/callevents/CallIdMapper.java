package de.dalnenor.callevents;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Two-way map between RCC and CSTA call ids. Each RCC id has one CSTA id, while one CSTA id can
 * hold several RCC ids after a conference.
 */
public class CallIdMapper {

	static final Logger log = Logger.getLogger("CallIds");

	// CSTA call ID counter - first id handed out is 100
    private int callCounter = 99;

    private static CallIdMapper instance;

    private Hashtable<String, String> rccToCstaMap;
    private Hashtable<String, ArrayList<String>> cstaToRccMap;


    public static CallIdMapper getInstance() {
        if (instance == null) {
            instance = new CallIdMapper();
        }
        return instance;
    }


    public CallIdMapper() {
        this.rccToCstaMap = new Hashtable<>();
        this.cstaToRccMap = new Hashtable<>();
    }


    /**
     * Maps an RCC call ID to a CSTA call ID.
     *
     * @param rccCallId
     * @param cstaCallId
     */
    public void mapRccToCsta(String rccCallId, String cstaCallId) {
        // Null ids are ignored with a warning. A repeated RCC id replaces its earlier CSTA id.
        if (rccCallId != null && cstaCallId != null) {
            this.rccToCstaMap.put(rccCallId, cstaCallId);
        } else {
        	log.warn("mapRccToCSTACallId(" + rccCallId + ", " + cstaCallId + ") - IGNORED because at least one call id is null.");
        }
        
        logMappings();
    }


    /**
     * Removes the mapping for a specific RCC call ID.<br>
     * The unique CSTA call id stays in the map.
     *
     * @param rccCallId
     */
    public String removeRccToCsta(String rccCallId) {
        // Returns the CSTA id that was removed, or null if there was none. Callers pass it on to
        // removeCstaToRcc.
        if (rccCallId != null) {
        	return this.rccToCstaMap.remove(rccCallId);
        }
        log.warn("removeRccToCSTACallId(" + rccCallId + ") - IGNORED because RCC call id is null.");
        
        logMappings();
        
        return null;
    }


    /**
     * Updates a mapping for a specific RCC call ID to a CSTA call ID.
     *
     * @param rccCallId
     * @param cstaCallId
     */
    public void updateRccToCsta(String rccCallId, String cstaCallId) {
        // Same effect as mapRccToCsta; put replaces any previous value.
        if (rccCallId != null && cstaCallId != null) {
            this.rccToCstaMap.put(rccCallId, cstaCallId);
        } else {
            log.warn("updateRccToCSTACallId(" + rccCallId + ", " + cstaCallId + ") - IGNORED because at least one call id is null.");
        }
        
        logMappings();
    }


    /**
     * Maps a specific RCC call ID to a CSTA call ID.
     *
     * @param rccCallId
     * @return
     */
    public String getCstaCallId(String rccCallId) {
        if (rccCallId != null) {
            return this.rccToCstaMap.get(rccCallId);
        } else {
            return null;
        }
    }


    /**
     * Maps a specific CSTA call ID to all associated Innovaphone (RCC) call IDs.
     *
     * @param cstaCallId
     * @return list of associated Innovaphone call IDs
     */
    public ArrayList<String> getRccCallIds(String cstaCallId) {
    	
    	if (cstaCallId != null) {
    		return this.cstaToRccMap.get(cstaCallId);
    	} else {
    		return null;
    	}
    	
    }


    /**
     * Maps a CSTA call ID to an RCC call ID.
     *
     * @param cstaCallId
     * @param rccCallId
     */
    public void mapCstaToRcc(String cstaCallId, String rccCallId) {
        // The RCC id is appended without a check, so mapping the same pair twice leaves a
        // duplicate in the list.
        if (rccCallId != null && cstaCallId != null) {

            ArrayList<String> rccCallIds = this.cstaToRccMap.get(cstaCallId);
            if (rccCallIds == null) {
            	rccCallIds = new ArrayList<>();
            }
            rccCallIds.add(rccCallId);

            this.cstaToRccMap.put(cstaCallId, rccCallIds);

        } else {
            log.warn("mapCSTAToRccCallId(" + cstaCallId + ", " + rccCallId + ") - IGNORED because at least one call id is null.");
        }
        
        logMappings();
        
    }


    /**
     * Removes an associated RCC call ID from list of Innovaphone call IDs.
     *
     * @param cstaCallId
     * @param rccCallId
     */
    public void removeCstaToRcc(String cstaCallId, String rccCallId) {
        if (rccCallId != null && cstaCallId != null) {
            ArrayList<String> rccCallIds = this.cstaToRccMap.get(cstaCallId);
            if(rccCallIds != null) {
                // Only the first occurrence is removed. Once the list is empty the key goes, so
                // getRccCallIds then returns null rather than an empty list.
                rccCallIds.remove(rccCallId);
                rccCallIds.trimToSize(); // save memory
                
                if(rccCallIds.isEmpty()) {
                	this.cstaToRccMap.remove(cstaCallId);
                }
            }
            
        } else {
            log.warn("removeCSTAToRccCallId(" + cstaCallId + ", " + rccCallId + ") - IGNORED because at least one call id is null.");
        }
        
        logMappings();
    }


    /**
     * Removes the map with all mapped RCC call IDs for the specified CSTA call ID.
     *
     * @param cstaCallId
     */
    public void removeCstaCallId(String cstaCallId) {
        if (cstaCallId != null) {
            this.cstaToRccMap.remove(cstaCallId);
        } else {
            log.warn("removeCSTAToRccCallId(" + cstaCallId + ") - IGNORED because CSTA call id is null.");
        }
        
        logMappings();
    }


    /**
     * Synchronized so two callers never receive the same number. Ids are decimal strings and are
     * not reused after removal.
     */
    public synchronized String nextCallId() {
        this.callCounter += 1;
        return String.valueOf(this.callCounter);
    }

    
    /**
     * Serializes both maps in full on every mutation. The cost grows with the number of mapped
     * calls.
     */
    public void logMappings() {    	
    	String rcc2csta = new Gson().toJson(rccToCstaMap).toString();
    	String csta2rcc = new Gson().toJson(cstaToRccMap).toString();    	
    	log.info("CallId-Mapping - rcc2csta: " + rcc2csta + " | cstaTorcc: " + csta2rcc);
    }

}
