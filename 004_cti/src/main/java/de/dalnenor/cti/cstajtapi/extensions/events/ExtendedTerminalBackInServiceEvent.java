/*
 * Terminal event reporting that a terminal is back in service; constructing it dispatches it
 * immediately.
 */
package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.TerminalImpl;

public class ExtendedTerminalBackInServiceEvent extends ExtendedTerminalEvent {
    public static final int ID = 10101;

    public ExtendedTerminalBackInServiceEvent(TerminalImpl aTerm) {
        super(aTerm, ID);
    }

}
