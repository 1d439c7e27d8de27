/*
 * Message carrying the reserved unsolicited invoke id in place of a request id.
 */
package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CstaXmlMessage;

public class UnsolicitedMessage extends CstaMessage
{
	public UnsolicitedMessage(CstaXmlMessage payload)
	{
		super(CstaMessage.UNSOLICITED_INVOKE_ID, payload);
	}
}
