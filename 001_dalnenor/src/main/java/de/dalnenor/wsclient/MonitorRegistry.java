package de.dalnenor.wsclient;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Keeps an endpoint-to-entity map and an entity-to-endpoint map in step, so either id resolves the
 * other in one lookup. Registering an existing key replaces its value.
 */
public class MonitorRegistry
{
	static Logger log = Logger.getLogger(MonitorRegistry.class.getName());

	/**
	 * Registry for monitor points registered on a specific endpoint. This
	 * registry enables a bidirectional lookup between monitor endpoint ids and
	 * entities.<br/>
	 * Internally, the class maintains two complementary j.u.Map objects in order
	 * to do so.
	 */
	private Hashtable<String, String> forwardMap = new Hashtable<String, String>();

	private Hashtable<String, String> reverseMap = new Hashtable<String, String>();

	/**
	 * register will add a monitor point to the registry.<br/>
	 * Null values are ignored.
	 * Synchronized to ensure consistency with entity map.
	 * @param endpoint Id for monitored endpoint.
	 * @param entity Id for monitored entity.
	 */
	public synchronized void register( final String endpoint, final String entity )
	{
		// Hashtable rejects null keys and values, so a pair with a null is not stored at all. The
		// log line below still runs for it.
		if( (endpoint != null) && (entity != null) )
		{
			// store in forward map
			forwardMap.put( endpoint, entity );

			// store in reverse map
			reverseMap.put( entity, endpoint );
		}

		log.info("Monitor (" + endpoint + "/" + entity + ") registered: " + this);
	}

	/**
	 * <code>deregister</code> will remove a monitor point from the registry
	 * given a certain endpoint id.
	 *
	 * A valid endpoint must be given. No action if null is given.
	 *
	 * Synchronized to ensure consistency with entity map.
	 * @param endpoint Id for monitored endpoint to be removed from registry.
	 */
	public synchronized void deregister( final String endpoint )
	{
		if( endpoint == null )
		{
			return;
		}

		// find in forward map
		final String entity = forwardMap.remove( endpoint );
		// The reverse entry is found through the forward map, so an unknown endpoint leaves both
		// maps unchanged and logs a null entity.
		if( entity != null )
		{
			reverseMap.remove( entity );
		}

		log.info("Monitor (" + endpoint + "/" + entity + ") deregistered: " + this);
	}

	/**
	 * <code>lookupByValue</code> will retrieve the endpoint id mapped to a given entity id.
	 * Synchronized to ensure consistency with paired entity map.
	 * @param entity Entity id as key in the reverse map.
	 * @return Endpoint id as value specified by the map.
	 */
	public synchronized String lookupByValue( final String entity )
	{
		// Returning early keeps a null key away from Hashtable.get, which would throw on it.
		if( entity == null )
		{
			return null;
		}

		// lookup reverse map by entity id
		return reverseMap.get( entity );
	}

	/**
	 * <code>lookupByKey</code> will retrieve the entity id mapped to a given endpoint id.
	 * Synchronized to ensure consistency with paired entity map.
	 * @param endpoint Endpoint id as key in the forward map.
	 * @return Entity id as value stored in the map.
	 */
	public synchronized String lookupByKey( final String endpoint )
	{
		if( endpoint == null )
		{
			return null;
		}

		// lookup forward map by endpoint id
		return forwardMap.get( endpoint );
	}

	/**
	 * <code>clear</code> will drop all registrations.
	 */
	public void clear()
	{
		forwardMap.clear();
		reverseMap.clear();
	}

	@Override
	public String toString()
	{
		// Example output: "2 monitor points available: (a/1) (b/2)". Pairs follow hashtable
		// iteration order, not registration order.
		String buf = "" + forwardMap.size() + " monitor points available:";
		if( forwardMap.isEmpty() )
		{
			buf += " none";
		}
		else
		{
			for( final String key : forwardMap.keySet() )
			{
				String val = forwardMap.get( key );
				buf += " (" + key + "/" + val + ")";
			}
		}
		return buf;
	}
}
