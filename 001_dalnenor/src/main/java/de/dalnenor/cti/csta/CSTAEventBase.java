package de.dalnenor.cti.csta;

import java.util.EventObject;

/**
 * Each CSTA event extends this class. 
 * 
 */
public abstract class CSTAEventBase extends EventObject 
{
	
	/**
	 * Constructor.
	 * 
	 * @param pSource The source object. 
	 */
	public CSTAEventBase(Object pSource) 
	{
		// EventObject throws IllegalArgumentException for a null source, so every event needs one.
		super(pSource);
	}
	
}
