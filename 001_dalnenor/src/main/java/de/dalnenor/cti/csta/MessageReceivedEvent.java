/*
 * Event pairing its source with one received CSTA message; CstaBean dispatches it for unsolicited
 * messages and for replies to non-synchronous requests.
 */
package de.dalnenor.cti.csta;

public class MessageReceivedEvent extends CSTAEventBase {
  private CstaXmlMessage message = null;

  public MessageReceivedEvent(Object source, CstaXmlMessage m) {
    super(source);
    message = m;
  }

  public CstaXmlMessage getMessage() {
    return message;
  }
}
