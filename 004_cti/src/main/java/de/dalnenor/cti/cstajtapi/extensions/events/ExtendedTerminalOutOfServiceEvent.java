/*
 * Terminal event reporting that a terminal is out of service; constructing it dispatches it
 * immediately.
 */
package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.TerminalImpl;

public class ExtendedTerminalOutOfServiceEvent extends ExtendedTerminalEvent {
    public static final int ID = 10102;

    public ExtendedTerminalOutOfServiceEvent(TerminalImpl aTerm) {
        super(aTerm, ID);
    }

}
