/*
 * Callback interface whose one method receives CSTAEvent objects from an event source.
 */
package de.dalnenor.cti.csta;

import java.util.EventListener;

public interface CSTAListener extends EventListener
{

	public void handleEvent(CSTAEvent event);

}
