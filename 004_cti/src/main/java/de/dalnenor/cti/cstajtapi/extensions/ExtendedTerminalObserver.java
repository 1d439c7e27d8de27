/*
 * Adds no methods; implementers meet only the TerminalObserver contract.
 */
package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.TerminalObserver;

public interface ExtendedTerminalObserver extends TerminalObserver 
{
}
