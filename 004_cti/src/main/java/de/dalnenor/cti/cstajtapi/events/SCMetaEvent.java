/*
 * Single-call meta event for the start or end of progress or snapshot processing on one call. The
 * cause string is parsed to an integer at construction. dispatchEvent calls the method on the
 * call's dispatching listener that matches the ID.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.CallImpl;

import javax.telephony.Call;
import javax.telephony.MetaEvent;
import javax.telephony.SingleCallMetaEvent;

/**
 * <p>Concrete class for SingleCall MetaEvent's.</p>
 */
public class SCMetaEvent
implements SingleCallMetaEvent, DispatchableMetaEvent
{
  private CallImpl fCall;
  private int fCause;
  private int fID;

  public SCMetaEvent(CallImpl aCall, String aCause, int anID) {
    fCall = aCall;
    fID = anID;
    fCause = AbstractCallEventBase.parseCause( aCause );
  }

  public Call getCall() {
    return fCall;
  }

//--------------------------------------------------------------------------
//MetaEv interface:
//--------------------------------------------------------------------------

  /**
   * @see MetaEv#getCause for a more detailed description.
   */
  public int getCause() {
    return fCause;
  }

  /**
   * @see MetaEv#getID for a more detailed description.
   */
  public int getID() {
    return fID;
  }

  /**
   * @see MetaEv#getMetaEvent
   */
  public MetaEvent getMetaEvent() {
    return this;
  }

//--------------------------------------------------------------------------
// Event interface:
//--------------------------------------------------------------------------

  /**
   * @see MetaEv#getSource for a more detailed description.
   */
  public Object getSource() {
    // getSource and getCall report the same call, which must be non-null for dispatchEvent with
    // any of the four known IDs.
    return fCall;
  }

	public void dispatchEvent()
	{
    // Each of the four progress and snapshot constants maps to one listener method; any other ID
    // is ignored, so an event built with an unknown ID dispatches nothing.
    switch( fID )
    {
case SINGLECALL_META_PROGRESS_STARTED:
    	fCall.getDispatchingCallListener().singleCallMetaProgressStarted( this );
    	break;
case SINGLECALL_META_PROGRESS_ENDED:
    	fCall.getDispatchingCallListener().singleCallMetaProgressEnded( this );
    	break;

case SINGLECALL_META_SNAPSHOT_STARTED:
    	fCall.getDispatchingCallListener().singleCallMetaSnapshotStarted( this );
    	break;
case SINGLECALL_META_SNAPSHOT_ENDED:
    	fCall.getDispatchingCallListener().singleCallMetaSnapshotEnded( this );
    	break;
    default:
      break;
    }
  }
 }
