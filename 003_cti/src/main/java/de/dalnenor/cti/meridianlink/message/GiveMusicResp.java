/*
 * Holds a response message as an ordered list of TLV elements, writes it behind a fixed three-byte
 * header and reads it back from a byte array. Decoding replaces the list with the elements that
 * ElementFactory yields one after another, until the factory returns null. Encoding writes the
 * list back in the same order. Each typed getter scans that shared list and counts only elements
 * of its own class, so "instance n" is the n-th match of that type, not the n-th list entry. dump
 * and getLabel print the header label and then each element, indented one level deeper.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GiveMusicResp implements
	de.dalnenor.cti.meridianlink.message.MessageConstants,
	InformationElement {

  /**
   * Ordered TLV elements, null until setElements or decode runs; while null the typed getters
   * return null and iterator() throws a NullPointerException. Entries are cast to TlvElement when
   * read, so a list passed to setElements that holds any other kind of object fails with a
   * ClassCastException in the getters, encode or dump.
   */
  private List elements;
  private boolean elementsFlag = false;
  /**
   * Starts true, and setElements and parseElements both keep it true, so encodeElements and dump
   * in effect check only whether elements is non-null.
   */
  private boolean elementsSet = true;

  public GiveMusicResp() {}

  /**
   * Keeps the caller's list by reference rather than copying it, so later changes to that list
   * show up in encode, dump and every getter.
   */
  public void setElements(List elements) {
	this.elements = elements;
	elementsSet = true;
  }

  public List getElements() {
	return elements;
  }

  /**
   * Needs elements to be non-null; on a fresh instance that was never set or decoded this throws a
   * NullPointerException.
   */
  public Iterator iterator(){
	return elements.iterator();
  }

  /**
   * Gives the first IECause or null; every other no-argument getter below works the same way with
   * instance 0.
   */
  public IECause getIECause()
  {
	return getIECause(0);
  }
  
  /**
   * Walks the list in order and keeps a counter of IECause elements only, returning the one whose
   * zero-based count equals instance. Example: for [IECause a, TimeStamp t, IECause b], instance 0
   * returns a; instance 1 passes a (count becomes 1), ignores t and returns b; instance 2, or any
   * negative value, never matches, so the result is null.
   */
  public IECause getIECause(int instance)
  {
	int currentInstance = 0;

	// A null list, as on a fresh instance, gives null rather than an exception.
	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IECause){

		  // The counter only moves on elements of the requested type, so other element types in
		  // between do not shift the index.
		  if (currentInstance == instance) return ((IECause)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ResultElement getResultElement()
  {
	return getResultElement(0);
  }
  
  /**
   * Same scan as getIECause(int) but for ResultElement; a list without any ResultElement returns
   * null for every instance.
   */
  public ResultElement getResultElement(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ResultElement){

		  if (currentInstance == instance) return ((ResultElement)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ThisDeviceDn getThisDeviceDn()
  {
	return getThisDeviceDn(0);
  }
  
  public ThisDeviceDn getThisDeviceDn(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ThisDeviceDn){

		  if (currentInstance == instance) return ((ThisDeviceDn)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public OriginationAddr getOriginationAddr()
  {
	return getOriginationAddr(0);
  }
  
  /**
   * Counts are separate per type, so one list can hold an OriginationAddr at instance 0 and a
   * DestinationAddr at instance 0 side by side.
   */
  public OriginationAddr getOriginationAddr(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof OriginationAddr){

		  if (currentInstance == instance) return ((OriginationAddr)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public DestinationAddr getDestinationAddr()
  {
	return getDestinationAddr(0);
  }
  
  /**
   * Matching uses instanceof, so an object of any subclass of DestinationAddr is counted and
   * returned as well.
   */
  public DestinationAddr getDestinationAddr(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof DestinationAddr){

		  if (currentInstance == instance) return ((DestinationAddr)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ThisDeviceStatus getThisDeviceStatus()
  {
	return getThisDeviceStatus(0);
  }
  
  public ThisDeviceStatus getThisDeviceStatus(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ThisDeviceStatus){

		  if (currentInstance == instance) return ((ThisDeviceStatus)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public OtherDeviceDn getOtherDeviceDn()
  {
	return getOtherDeviceDn(0);
  }
  
  public OtherDeviceDn getOtherDeviceDn(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof OtherDeviceDn){

		  if (currentInstance == instance) return ((OtherDeviceDn)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public TransferredPartyDN getTransferredPartyDN()
  {
	return getTransferredPartyDN(0);
  }
  
  public TransferredPartyDN getTransferredPartyDN(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof TransferredPartyDN){

		  if (currentInstance == instance) return ((TransferredPartyDN)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IECallID getIECallID()
  {
	return getIECallID(0);
  }
  
  /**
   * Each call rescans from the start, so fetching instances 0, 1, 2 and so on until null costs one
   * full pass per call.
   */
  public IECallID getIECallID(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IECallID){

		  if (currentInstance == instance) return ((IECallID)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public TransferredPartyCallId getTransferredPartyCallId()
  {
	return getTransferredPartyCallId(0);
  }
  
  public TransferredPartyCallId getTransferredPartyCallId(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof TransferredPartyCallId){

		  if (currentInstance == instance) return ((TransferredPartyCallId)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ConferencedPartyCallId getConferencedPartyCallId()
  {
	return getConferencedPartyCallId(0);
  }
  
  public ConferencedPartyCallId getConferencedPartyCallId(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ConferencedPartyCallId){

		  if (currentInstance == instance) return ((ConferencedPartyCallId)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public NetworkCallIdElement getNetworkCallIdElement()
  {
	return getNetworkCallIdElement(0);
  }
  
  public NetworkCallIdElement getNetworkCallIdElement(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof NetworkCallIdElement){

		  if (currentInstance == instance) return ((NetworkCallIdElement)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IENetworkTransferCallID getIENetworkTransferCallID()
  {
	return getIENetworkTransferCallID(0);
  }
  
  public IENetworkTransferCallID getIENetworkTransferCallID(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IENetworkTransferCallID){

		  if (currentInstance == instance) return ((IENetworkTransferCallID)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public TimeStamp getTimeStamp()
  {
	return getTimeStamp(0);
  }
  
  /**
   * Example: for [TimeStamp x, CallEvent e, TimeStamp y], instance 0 gives x and instance 1 gives
   * y, in the order they were decoded or set.
   */
  public TimeStamp getTimeStamp(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof TimeStamp){

		  if (currentInstance == instance) return ((TimeStamp)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public CallEvent getCallEvent()
  {
	return getCallEvent(0);
  }
  
  public CallEvent getCallEvent(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof CallEvent){

		  if (currentInstance == instance) return ((CallEvent)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ConnectionStatus getConnectionStatus()
  {
	return getConnectionStatus(0);
  }
  
  public ConnectionStatus getConnectionStatus(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ConnectionStatus){

		  if (currentInstance == instance) return ((ConnectionStatus)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEOriginationTN getIEOriginationTN()
  {
	return getIEOriginationTN(0);
  }
  
  public IEOriginationTN getIEOriginationTN(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEOriginationTN){

		  if (currentInstance == instance) return ((IEOriginationTN)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEDestinationTN getIEDestinationTN()
  {
	return getIEDestinationTN(0);
  }
  
  public IEDestinationTN getIEDestinationTN(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEDestinationTN){

		  if (currentInstance == instance) return ((IEDestinationTN)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ThisDeviceTn getThisDeviceTn()
  {
	return getThisDeviceTn(0);
  }
  
  public ThisDeviceTn getThisDeviceTn(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ThisDeviceTn){

		  if (currentInstance == instance) return ((ThisDeviceTn)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEOtherDeviceTN getIEOtherDeviceTN()
  {
	return getIEOtherDeviceTN(0);
  }
  
  public IEOtherDeviceTN getIEOtherDeviceTN(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEOtherDeviceTN){

		  if (currentInstance == instance) return ((IEOtherDeviceTN)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public TransferredPartyNumber getTransferredPartyNumber()
  {
	return getTransferredPartyNumber(0);
  }
  
  public TransferredPartyNumber getTransferredPartyNumber(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof TransferredPartyNumber){

		  if (currentInstance == instance) return ((TransferredPartyNumber)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public AssociatedDnList getAssociatedDnList()
  {
	return getAssociatedDnList(0);
  }
  
  /**
   * Returns the element object that sits in the list itself, so changing it changes what encode
   * writes afterwards.
   */
  public AssociatedDnList getAssociatedDnList(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof AssociatedDnList){

		  if (currentInstance == instance) return ((AssociatedDnList)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IeApplicationProtocol getIeApplicationProtocol()
  {
	return getIeApplicationProtocol(0);
  }
  
  public IeApplicationProtocol getIeApplicationProtocol(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IeApplicationProtocol){

		  if (currentInstance == instance) return ((IeApplicationProtocol)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ApplicationIdElement getApplicationIdElement()
  {
	return getApplicationIdElement(0);
  }
  
  public ApplicationIdElement getApplicationIdElement(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ApplicationIdElement){

		  if (currentInstance == instance) return ((ApplicationIdElement)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEHostName getIEHostName()
  {
	return getIEHostName(0);
  }
  
  public IEHostName getIEHostName(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEHostName){

		  if (currentInstance == instance) return ((IEHostName)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ServiceIdList getServiceIdList()
  {
	return getServiceIdList(0);
  }
  
  /**
   * Example: with only [ServiceIdList s], instance 0 returns s, while instance 1 runs off the end
   * of the list without a second match and returns null.
   */
  public ServiceIdList getServiceIdList(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ServiceIdList){

		  if (currentInstance == instance) return ((ServiceIdList)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public MachineName getMachineName()
  {
	return getMachineName(0);
  }
  
  public MachineName getMachineName(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof MachineName){

		  if (currentInstance == instance) return ((MachineName)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public CustomerName getCustomerName()
  {
	return getCustomerName(0);
  }
  
  public CustomerName getCustomerName(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof CustomerName){

		  if (currentInstance == instance) return ((CustomerName)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public CallType getCallType()
  {
	return getCallType(0);
  }
  
  public CallType getCallType(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof CallType){

		  if (currentInstance == instance) return ((CallType)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public DeviceType getDeviceType()
  {
	return getDeviceType(0);
  }
  
  public DeviceType getDeviceType(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof DeviceType){

		  if (currentInstance == instance) return ((DeviceType)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public CallManner getCallManner()
  {
	return getCallManner(0);
  }
  
  public CallManner getCallManner(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof CallManner){

		  if (currentInstance == instance) return ((CallManner)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEAgentID getIEAgentID()
  {
	return getIEAgentID(0);
  }
  
  /**
   * The scan only reads elements, so it can be called any number of times between decode and
   * encode without changing the message.
   */
  public IEAgentID getIEAgentID(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEAgentID){

		  if (currentInstance == instance) return ((IEAgentID)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public CallForwardDn getCallForwardDn()
  {
	return getCallForwardDn(0);
  }
  
  public CallForwardDn getCallForwardDn(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof CallForwardDn){

		  if (currentInstance == instance) return ((CallForwardDn)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public DirectoryNumber getDirectoryNumber()
  {
	return getDirectoryNumber(0);
  }
  
  public DirectoryNumber getDirectoryNumber(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof DirectoryNumber){

		  if (currentInstance == instance) return ((DirectoryNumber)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public PositionIdElement getPositionIdElement()
  {
	return getPositionIdElement(0);
  }
  
  public PositionIdElement getPositionIdElement(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof PositionIdElement){

		  if (currentInstance == instance) return ((PositionIdElement)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IETransferredPartyDNIS getIETransferredPartyDNIS()
  {
	return getIETransferredPartyDNIS(0);
  }
  
  public IETransferredPartyDNIS getIETransferredPartyDNIS(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IETransferredPartyDNIS){

		  if (currentInstance == instance) return ((IETransferredPartyDNIS)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEPolling getIEPolling()
  {
	return getIEPolling(0);
  }
  
  public IEPolling getIEPolling(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEPolling){

		  if (currentInstance == instance) return ((IEPolling)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IERouteMember getIERouteMember()
  {
	return getIERouteMember(0);
  }
  
  /**
   * The element returned here has its route and member numbers filled in by its own decodeAt, two
   * bytes each.
   */
  public IERouteMember getIERouteMember(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IERouteMember){

		  if (currentInstance == instance) return ((IERouteMember)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEControlledDn getIEControlledDn()
  {
	return getIEControlledDn(0);
  }
  
  public IEControlledDn getIEControlledDn(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEControlledDn){

		  if (currentInstance == instance) return ((IEControlledDn)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public DnisElement getDnisElement()
  {
	return getDnisElement(0);
  }
  
  public DnisElement getDnisElement(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof DnisElement){

		  if (currentInstance == instance) return ((DnisElement)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public CallStatus getCallStatus()
  {
	return getCallStatus(0);
  }
  
  public CallStatus getCallStatus(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof CallStatus){

		  if (currentInstance == instance) return ((CallStatus)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public IEResource getIEResource()
  {
	return getIEResource(0);
  }
  
  public IEResource getIEResource(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof IEResource){

		  if (currentInstance == instance) return ((IEResource)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public ExtraFieldsElement getExtraFieldsElement()
  {
	return getExtraFieldsElement(0);
  }
  
  public ExtraFieldsElement getExtraFieldsElement(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof ExtraFieldsElement){

		  if (currentInstance == instance) return ((ExtraFieldsElement)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  public UnknownElements getUnknownElements()
  {
	return getUnknownElements(0);
  }
  
  /**
   * The last typed getter; like the others it returns null when elements is null or empty, or when
   * it holds fewer than instance + 1 matches.
   */
  public UnknownElements getUnknownElements(int instance)
  {
	int currentInstance = 0;

	if (elements != null){
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		if (elem instanceof UnknownElements){

		  if (currentInstance == instance) return ((UnknownElements)elem);

		  ++currentInstance;
		}
	  }
	}
	return null;
  }
  /**
   * Puts the header in front of the element encodings joined together. The header has no length
   * field, so the message size is simply the number of bytes that follow. Example: two elements
   * that encode to 6 and 4 bytes give a 13-byte array.
   */
  public byte[] encode() {
	int length = 0;

	// get the message body
	byte[] body = new byte[0];
	// Empty when elements is null, which leaves just the three header bytes.
	body = ByteUtil.concat(body, encodeElements());
	length += body.length;

	// create header
	byte[] header = new byte[] {0x0D, 0x04, 0x00};
	length += header.length;

	// put all together
	byte[] message = new byte[0];
	// The header has to come first, because decodeAt skips exactly three bytes before it parses
	// any element.
	message = ByteUtil.concat(message, header);
	message = ByteUtil.concat(message, body);
	return message;
  }

  public int decode(byte[] bytes) {
	return decodeAt(bytes,0);
  }

  /**
   * Skips the three header bytes without checking their values, then treats every remaining byte
   * of the array as the element list, so the message has to reach exactly to the end of bytes.
   * Returns bytes.length - pos whether or not parsing used all of it; for example, pos 0 on a
   * 13-byte array returns 13.
   */
  public int decodeAt(byte[] bytes, int pos) {
	int offset = pos;

	// read header
	offset += 3;
	// Rejects input with fewer than three bytes from pos onward; exactly three is accepted and
	// leaves an empty body.
	if (offset > bytes.length) {
	  throw new IllegalArgumentException("GiveMusicResp: message too short");
	}

	// read the value
	byte[] body = new byte[bytes.length-offset];
	// Copying the body lets parseElements work at offsets counted from 0, whatever pos was.
	for (int i=0; i<body.length; i++) body[i] = bytes[offset++];
	int bytesConsumed = 0;

	// read all elements of the list
	bytesConsumed += parseElements(body,bytesConsumed);
	return (offset-pos);
  }

  /**
   * Joins each element's encode output in list order; an empty list gives an empty array.
   */
  private byte[] encodeElements() {
	if (!elementsSet) return new byte[0];

	byte[] bytes = new byte[0];

	if (elements == null) return bytes;

	// encode the elements
	for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
	  TlvElement elem = (TlvElement)iter.next();
	  bytes = ByteUtil.concat(bytes, elem.encode());
	}
	return bytes;
  }

  /**
   * Gets an element from ElementFactory at the current position, lets that element decode itself,
   * and moves forward by the count its decodeAt returns. The loop stops at the first null from the
   * factory and returns the total number of bytes the elements consumed.
   */
  private int parseElements(byte[] bytes, int pos) {
	int bytesConsumed = 0;

	// A new list is made on every call, so decoding the same object twice does not append to the
	// first result.
	elements = new LinkedList();
	elementsSet = true;

	// read all elements of the list
	TlvElement elem = null;
	boolean more = true;
	while (more) {

	  // create new element and parse
	  elem = ElementFactory.createElement(bytes, pos+bytesConsumed);
	  if (elem != null) {
		// Moving forward by what the element reports makes the next factory call start at the byte
		// right after it; if an element's decodeAt throws, the whole decode ends with that
		// exception.
		bytesConsumed += elem.decodeAt(bytes,pos+bytesConsumed);
		elements.add(elem);
	  } else {
		// The loop can end only here or by an exception, so the factory has to return null once
		// the position reaches the end of the data.
		more = false;
	  }
	}
	return bytesConsumed;
  }

  /**
   * Fixed label showing the header bytes in hex; the element contents appear only in dump.
   */
  public String toString() {
	String str = "GiveMusicResp "+"["+"0d:"+"04:"+"00]";
	return str;
  }

  public String getDescription() {
	String description = "";
	return description;
  }

  /**
   * The full dump at layer 0, with a newline in front.
   */
  public String getLabel() {
	return "\n" + dump(0);
  }

  /**
   * Indents two spaces per layer, writes the header label line, then appends each element's own
   * dump at layer + 1. Example: at layer 1 the label gets two spaces, and an IERouteMember below
   * it gets four spaces on its own line and six on its field lines.
   */
  public String dump(int layer) {
	String padding = "";
	for (int i=0; i<layer; i++) {padding = padding + "  ";}
	padding = padding + "GiveMusicResp [0d:04:00]";

	String info = padding;
	info = info + "\n";

	// When elements is null only the label line is printed.
	if (elementsSet && elements != null) {
	  for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
		TlvElement elem = (TlvElement)iter.next();
		info = info + elem.dump(layer+1);
	  }
	}

	return info;
  }

  public static String dump(GiveMusicResp obj) {
	String info = "";
	return info;
  }
}
