/*
 * Multi-call meta event for the start or end of a merge or transfer, linking a new call with an
 * old call that may be null. The text cause is converted to an integer once, at construction.
 * dispatchEvent picks the listener method from the ID. It informs the old call's dispatching
 * listener first, when there is an old call, and then the new call's.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.CallImpl;

import javax.telephony.Call;
import javax.telephony.MetaEvent;
import javax.telephony.MultiCallMetaEvent;

/**
 * <p>Concrete class for MultiCall MetaEvent(s).</p>
 */
public class MCMetaEvent
implements MultiCallMetaEvent, DispatchableMetaEvent
{
  private CallImpl fCallNew;
  private CallImpl fCallOld;
  private int fCause;
  private int fID;

  public MCMetaEvent(CallImpl aNewCall, CallImpl anOldCall, String aCause, int anID) {
  	fCallNew = aNewCall;
  	fCallOld = anOldCall;
  	fID = anID;
    // The cause text is parsed by AbstractCallEventBase.parseCause; the ID is stored exactly as
    // given.
    fCause = AbstractCallEventBase.parseCause( aCause );
  }

//--------------------------------------------------------------------------
// MultiCallMetaEvent interface:
//--------------------------------------------------------------------------

  /**
   * @see MultiCallMetaEvent#getCall
   */
  public Call getCall() {
  	// Returns the old call, not the new one; getSource does the same, and the result may be null.
  	return fCallOld;
  }

//--------------------------------------------------------------------------
// MetaEv interface:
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
    return fCallOld;
	}

	public void dispatchEvent()
	{
		// An ID other than the four merge and transfer constants dispatches nothing.
		switch( fID )
		{
case MULTICALL_META_MERGE_STARTED:
	if ( fCallOld != null )
		fCallOld.getDispatchingCallListener().multiCallMetaMergeStarted( this );
	// fCallNew is not null-checked, so it must be set whenever one of the four IDs is used.
	fCallNew.getDispatchingCallListener().multiCallMetaMergeStarted( this );
	  break;
case MULTICALL_META_MERGE_ENDED:
	if ( fCallOld != null )
			fCallOld.getDispatchingCallListener().multiCallMetaMergeEnded( this );
	fCallNew.getDispatchingCallListener().multiCallMetaMergeEnded( this );
	  break;

case MULTICALL_META_TRANSFER_STARTED:
	if ( fCallOld != null )
	  fCallOld.getDispatchingCallListener().multiCallMetaTransferStarted( this );
	fCallNew.getDispatchingCallListener().multiCallMetaTransferStarted( this );
	  break;
case MULTICALL_META_TRANSFER_ENDED:
	if ( fCallOld != null )
	  fCallOld.getDispatchingCallListener().multiCallMetaTransferEnded( this );
	fCallNew.getDispatchingCallListener().multiCallMetaTransferEnded( this );
	  break;
    default:
      break;
    }
  }

  public Call getNewCall()
	{
		return fCallNew;
	}

	/**
	 * Returns the same single call as getCall, typed as Call.
	 */
	public Call getOldCalls()
	{
		return fCallOld;
	}
}
