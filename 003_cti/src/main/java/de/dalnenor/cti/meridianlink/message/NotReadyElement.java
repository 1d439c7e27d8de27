/*
 * Models a message whose body is an ordered list of TLV information elements placed after a fixed
 * three-byte tag, with no length field. Decoding skips the tag and hands every remaining byte to
 * decodeElements. That method asks ElementFactory for one element at a time and lets each element
 * decode itself, until the factory returns null. Encoding writes the tag and then each stored
 * element's own encoding, in list order. The element list is the shared state: setElements or
 * decoding replace it, and the typed getters scan it to return the n-th element of a given class.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds decoded sub-elements rather than scalar fields, so all access to the message content goes
 * through the one element list.
 */
public class NotReadyElement implements MessageConstants, InformationElement {

   //
   //	Variables
   //

   private List elements;

   private boolean changed = false;

   /**
    * Gates encodeElements and dump: when false, encoding yields only the tag and dump prints only
    * the header line. setElements and decodeElements set it to true.
    */
   private boolean present = true;


   //
   //	Get/Set Methods
   //

   public void setElements(List elements)
   {
      // Keeps the caller's list reference as given. Every entry must be a TlvElement, because the
      // getters, encodeElements and dump cast each entry and would throw ClassCastException
      // otherwise. A null list is accepted and encodes as no elements.
      this.elements = elements;
      // Setting a list also re-enables output in encodeElements and dump.
      present = true;
   }

   public List getElements()
   {
      // Returns the stored list itself, so changes made through it appear in later encode and dump
      // calls. It is null until setElements or a decode has run.
      return elements;
   }

   public Iterator iterator()
   {
     // Requires a list to be set: while elements is still null this throws NullPointerException,
     // whereas the typed getters return null.
     return elements.iterator();
   }


   public IECause getIECause()
   {
     // Shorthand for the first IECause in the list, or null when there is none.
     return getIECause(0);
   }

   /**
    * Returns the pos-th IECause, counting from zero among IECause entries only, in list order.
    * Example: for [IECause a, TimeStamp, IECause b], pos 1 skips a (count becomes 1), ignores the
    * TimeStamp and returns b. Each typed getter in this class uses this same scan for its own
    * class.
    */
   public IECause getIECause(int pos)
   {
     int count = 0;
     // A list that was never set or decoded yields null here instead of an exception.
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IECause) {
           if (count == pos) {
             return (IECause) elem;
           }
           // The counter advances only past matching entries that are not the one requested, so
           // entries of other classes never shift the index.
           count++;
         }
       }
     }
     // Reached when fewer than pos+1 matches exist, or when pos is negative, since a negative pos
     // never equals the counter.
     return null;
   }


   public ResultElement getResultElement()
   {
     return getResultElement(0);
   }

   /**
    * Example: with a single ResultElement in the list, getResultElement(0) returns it, and
    * getResultElement(1) runs off the end and returns null.
    */
   public ResultElement getResultElement(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ResultElement) {
           if (count == pos) {
             return (ResultElement) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ThisDeviceDn getThisDeviceDn()
   {
     return getThisDeviceDn(0);
   }

   public ThisDeviceDn getThisDeviceDn(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ThisDeviceDn) {
           if (count == pos) {
             return (ThisDeviceDn) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public OriginationAddr getOriginationAddr()
   {
     return getOriginationAddr(0);
   }

   public OriginationAddr getOriginationAddr(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof OriginationAddr) {
           if (count == pos) {
             return (OriginationAddr) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public DestinationAddr getDestinationAddr()
   {
     return getDestinationAddr(0);
   }

   public DestinationAddr getDestinationAddr(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof DestinationAddr) {
           if (count == pos) {
             return (DestinationAddr) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ThisDeviceStatus getThisDeviceStatus()
   {
     return getThisDeviceStatus(0);
   }

   public ThisDeviceStatus getThisDeviceStatus(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         // instanceof also matches subclasses of ThisDeviceStatus, so an entry of a subclass
         // counts toward the index.
         if (elem instanceof ThisDeviceStatus) {
           if (count == pos) {
             return (ThisDeviceStatus) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public OtherDeviceDn getOtherDeviceDn()
   {
     return getOtherDeviceDn(0);
   }

   public OtherDeviceDn getOtherDeviceDn(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof OtherDeviceDn) {
           if (count == pos) {
             return (OtherDeviceDn) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public TransferredPartyDN getTransferredPartyDN()
   {
     return getTransferredPartyDN(0);
   }

   public TransferredPartyDN getTransferredPartyDN(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof TransferredPartyDN) {
           if (count == pos) {
             return (TransferredPartyDN) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IECallID getIECallID()
   {
     return getIECallID(0);
   }

   public IECallID getIECallID(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IECallID) {
           if (count == pos) {
             return (IECallID) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public TransferredPartyCallId getTransferredPartyCallId()
   {
     return getTransferredPartyCallId(0);
   }

   public TransferredPartyCallId getTransferredPartyCallId(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof TransferredPartyCallId) {
           if (count == pos) {
             return (TransferredPartyCallId) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ConferencedPartyCallId getConferencedPartyCallId()
   {
     return getConferencedPartyCallId(0);
   }

   public ConferencedPartyCallId getConferencedPartyCallId(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ConferencedPartyCallId) {
           if (count == pos) {
             return (ConferencedPartyCallId) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public NetworkCallIdElement getNetworkCallIdElement()
   {
     return getNetworkCallIdElement(0);
   }

   /**
    * Repeated entries of one class are reached by raising pos. For example, two
    * NetworkCallIdElement entries are indices 0 and 1, whatever lies between them.
    */
   public NetworkCallIdElement getNetworkCallIdElement(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof NetworkCallIdElement) {
           if (count == pos) {
             return (NetworkCallIdElement) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IENetworkTransferCallID getIENetworkTransferCallID()
   {
     return getIENetworkTransferCallID(0);
   }

   public IENetworkTransferCallID getIENetworkTransferCallID(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IENetworkTransferCallID) {
           if (count == pos) {
             return (IENetworkTransferCallID) elem;
           }
           count++;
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
    * Each call walks from the head of the list, so the cost grows with the list length and with
    * repeated lookups.
    */
   public TimeStamp getTimeStamp(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof TimeStamp) {
           if (count == pos) {
             return (TimeStamp) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public CallEvent getCallEvent()
   {
     return getCallEvent(0);
   }

   public CallEvent getCallEvent(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof CallEvent) {
           if (count == pos) {
             return (CallEvent) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ConnectionStatus getConnectionStatus()
   {
     return getConnectionStatus(0);
   }

   public ConnectionStatus getConnectionStatus(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ConnectionStatus) {
           if (count == pos) {
             return (ConnectionStatus) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEOriginationTN getIEOriginationTN()
   {
     return getIEOriginationTN(0);
   }

   public IEOriginationTN getIEOriginationTN(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEOriginationTN) {
           if (count == pos) {
             return (IEOriginationTN) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEDestinationTN getIEDestinationTN()
   {
     return getIEDestinationTN(0);
   }

   public IEDestinationTN getIEDestinationTN(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEDestinationTN) {
           if (count == pos) {
             return (IEDestinationTN) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ThisDeviceTn getThisDeviceTn()
   {
     return getThisDeviceTn(0);
   }

   public ThisDeviceTn getThisDeviceTn(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ThisDeviceTn) {
           if (count == pos) {
             return (ThisDeviceTn) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEOtherDeviceTN getIEOtherDeviceTN()
   {
     return getIEOtherDeviceTN(0);
   }

   public IEOtherDeviceTN getIEOtherDeviceTN(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEOtherDeviceTN) {
           if (count == pos) {
             return (IEOtherDeviceTN) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public TransferredPartyNumber getTransferredPartyNumber()
   {
     return getTransferredPartyNumber(0);
   }

   public TransferredPartyNumber getTransferredPartyNumber(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof TransferredPartyNumber) {
           if (count == pos) {
             return (TransferredPartyNumber) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public AssociatedDnList getAssociatedDnList()
   {
     return getAssociatedDnList(0);
   }

   public AssociatedDnList getAssociatedDnList(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof AssociatedDnList) {
           if (count == pos) {
             return (AssociatedDnList) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IeApplicationProtocol getIeApplicationProtocol()
   {
     return getIeApplicationProtocol(0);
   }

   public IeApplicationProtocol getIeApplicationProtocol(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IeApplicationProtocol) {
           if (count == pos) {
             return (IeApplicationProtocol) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ApplicationIdElement getApplicationIdElement()
   {
     return getApplicationIdElement(0);
   }

   public ApplicationIdElement getApplicationIdElement(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ApplicationIdElement) {
           if (count == pos) {
             return (ApplicationIdElement) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEHostName getIEHostName()
   {
     return getIEHostName(0);
   }

   public IEHostName getIEHostName(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEHostName) {
           if (count == pos) {
             return (IEHostName) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ServiceIdList getServiceIdList()
   {
     return getServiceIdList(0);
   }

   public ServiceIdList getServiceIdList(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ServiceIdList) {
           if (count == pos) {
             return (ServiceIdList) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public MachineName getMachineName()
   {
     return getMachineName(0);
   }

   public MachineName getMachineName(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof MachineName) {
           if (count == pos) {
             return (MachineName) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public CustomerName getCustomerName()
   {
     return getCustomerName(0);
   }

   public CustomerName getCustomerName(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof CustomerName) {
           if (count == pos) {
             return (CustomerName) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public CallType getCallType()
   {
     return getCallType(0);
   }

   public CallType getCallType(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof CallType) {
           if (count == pos) {
             return (CallType) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public DeviceType getDeviceType()
   {
     return getDeviceType(0);
   }

   public DeviceType getDeviceType(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof DeviceType) {
           if (count == pos) {
             return (DeviceType) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public CallManner getCallManner()
   {
     return getCallManner(0);
   }

   public CallManner getCallManner(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof CallManner) {
           if (count == pos) {
             return (CallManner) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEAgentID getIEAgentID()
   {
     return getIEAgentID(0);
   }

   public IEAgentID getIEAgentID(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEAgentID) {
           if (count == pos) {
             return (IEAgentID) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public CallForwardDn getCallForwardDn()
   {
     return getCallForwardDn(0);
   }

   public CallForwardDn getCallForwardDn(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof CallForwardDn) {
           if (count == pos) {
             return (CallForwardDn) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public DirectoryNumber getDirectoryNumber()
   {
     return getDirectoryNumber(0);
   }

   public DirectoryNumber getDirectoryNumber(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof DirectoryNumber) {
           if (count == pos) {
             return (DirectoryNumber) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public PositionIdElement getPositionIdElement()
   {
     return getPositionIdElement(0);
   }

   /**
    * PositionIdElement carries tag 0x4a and a string value, read through getPositionId.
    */
   public PositionIdElement getPositionIdElement(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof PositionIdElement) {
           if (count == pos) {
             return (PositionIdElement) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IETransferredPartyDNIS getIETransferredPartyDNIS()
   {
     return getIETransferredPartyDNIS(0);
   }

   public IETransferredPartyDNIS getIETransferredPartyDNIS(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IETransferredPartyDNIS) {
           if (count == pos) {
             return (IETransferredPartyDNIS) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEPolling getIEPolling()
   {
     return getIEPolling(0);
   }

   public IEPolling getIEPolling(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEPolling) {
           if (count == pos) {
             return (IEPolling) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IERouteMember getIERouteMember()
   {
     return getIERouteMember(0);
   }

   public IERouteMember getIERouteMember(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IERouteMember) {
           if (count == pos) {
             return (IERouteMember) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEControlledDn getIEControlledDn()
   {
     return getIEControlledDn(0);
   }

   public IEControlledDn getIEControlledDn(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEControlledDn) {
           if (count == pos) {
             return (IEControlledDn) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public DnisElement getDnisElement()
   {
     return getDnisElement(0);
   }

   public DnisElement getDnisElement(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof DnisElement) {
           if (count == pos) {
             return (DnisElement) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public CallStatus getCallStatus()
   {
     return getCallStatus(0);
   }

   public CallStatus getCallStatus(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof CallStatus) {
           if (count == pos) {
             return (CallStatus) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public IEResource getIEResource()
   {
     return getIEResource(0);
   }

   public IEResource getIEResource(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof IEResource) {
           if (count == pos) {
             return (IEResource) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   public ExtraFieldsElement getExtraFieldsElement()
   {
     return getExtraFieldsElement(0);
   }

   public ExtraFieldsElement getExtraFieldsElement(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof ExtraFieldsElement) {
           if (count == pos) {
             return (ExtraFieldsElement) elem;
           }
           count++;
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
    * Like every typed getter, this leaves the list unchanged and returns the stored instance
    * itself, cast to its class.
    */
   public UnknownElements getUnknownElements(int pos)
   {
     int count = 0;
     if (elements != null) {
       for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         if (elem instanceof UnknownElements) {
           if (count == pos) {
             return (UnknownElements) elem;
           }
           count++;
         }
       }
     }
     return null;
   }


   //
   //	Codec Methods
   //

   public byte[] encode()
   {
      byte[] value;
      byte[] out;
      byte[] tag;
      byte[] len;
      int tlvLength;
      
      // Fixed three-byte tag for this message. decodeAt skips exactly these three bytes without
      // checking them.
      tag = new byte[] {
         (byte) 0x11,
         (byte) 0x05,
         (byte) 0x00
      };
      // The body is every element's encoding joined in list order. It is empty when present is
      // false or the list is null.
      value = ByteUtil.concat(new byte[] {
      }, encodeElements());
      tlvLength = tag.length + value.length;
      // No length field follows the tag; the output is only tag plus body. Two elements of 4 and 6
      // bytes give 3 + 10 = 13 bytes, so the end of the message is known only from the buffer
      // size.
      out = ByteUtil.concat(ByteUtil.concat(new byte[]{
      }, tag), value);
      return out;
   }

   public int decode(byte[] buffer)
   {
      // Decodes a message that starts at the first byte of the buffer.
      return decodeAt(buffer, 0);
   }

   public int decodeAt(byte[] buffer, int pos)
   {
      int oldPos = pos;
      int posMark;
      int valueLength;
      byte[] valueBuffer;
      
      /*
       *	tag length
       */
      pos += 3;
      posMark = pos;
      // Everything from after the tag up to the buffer end is taken as the body. A buffer shorter
      // than pos+3 gives a negative length and is rejected.
      valueLength = buffer.length - pos;
      if (valueLength < 0) {
         throw new IllegalArgumentException("message too short: " + buffer.length + " bytes");
      }
      // The body is copied out so that decodeElements works with offsets starting at zero.
      valueBuffer = new byte[valueLength];
      for (int i = 0; i < valueLength; i++) {
         valueBuffer[i] = buffer[pos++];
      }
      // Replaces any earlier element list with the decoded one.
      posMark = decodeElements(valueBuffer, 0);
      // Reports the whole rest of the buffer as consumed. A 20-byte buffer decoded from pos 0
      // returns 20, even when trailing bytes were not recognised as elements.
      return pos - oldPos;
   }

   private byte[] encodeElements()
   {
      byte[] out;
      
      // A message marked absent encodes with an empty body.
      if (!present) {
         return new byte[0];
      }

      out = new byte[0];
      if (elements == null) {
         return out;
      }
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         // List order is the order on the wire, matching the order in which decodeElements adds
         // elements.
         out = ByteUtil.concat(out, elem.encode());
      }

      return out;
   }

   private int decodeElements(byte[] buffer, int pos)
   {
      int posMark;
      int oldPos = pos;
      boolean found = true;
      TlvElement elem;

      // A fresh LinkedList is created on each decode, so elements from a previous decode or
      // setElements call are dropped, not appended to.
      elements = new LinkedList();
      present = true;
      posMark = pos;
      // read elements until the factory recognises no further one
      while (found) {
         // The factory receives the buffer and the current offset. A null result is the only way
         // this loop ends.
         elem = ElementFactory.createElement(buffer, pos);
         if (elem != null) {
            // Each element decodes from the same offset and returns how many bytes it consumed,
            // which moves pos to the next element. For example, a 6-byte element at offset 0 moves
            // pos to 6.
            posMark = elem.decodeAt(buffer, pos);
            pos += posMark;
            elements.add(elem);
         } else {
            found = false;
         }
      }
      // Total bytes taken by the recognised elements. decodeAt does not use this count for its own
      // result.
      return pos - oldPos;
   }


   /**
    *	Describe this element with one line.
    *	Subclasses can override thi method to provide
    *	additional information.
    *
    *  @return   descriptive text
    */
   public String getDescription()
   {
      // Always empty here; extra one-line text is left to subclasses.
      return "";
   }


   /**
    *	Describe this element with several lines.
    *	Uses dump() to get the full description
    *	of the element.
    *
    *	@return	element description
    */
   public String getLabel()
   {
      // The leading newline places the multi-line dump below whatever text comes before it.
      return "\n" + dump(0);
   }


   /**
    *	Dump this message with several lines indented.
    *
    *	@return	dumped information
    */
   public String dump(int indent)
   {
      String indentStr = "";
      String str;
      
      // Two spaces per indent level, so indent 2 gives four spaces.
      for (int i = 0; i < indent; i++) {
         indentStr += "  ";
      }
      str = indentStr + "SFNNotReady [11:05:00]";
      str += "\n";
      // When the message is absent or has no list, only the header line is printed.
      if (!present || elements == null) {
         return str;
      }

      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
         TlvElement elem = (TlvElement) iter.next();
         // Children are dumped one level deeper than the header, so nested elements appear as an
         // indented tree.
         str += elem.dump(indent + 1);
      }

      return str;
   }


   public String toString()
   {
      // Single-line name without the child elements, unlike dump.
      return "SFNNotReady [11:05:00]";
   }


   /**
    *	Text form of the element; always empty.
    */
   public static String toText(NotReadyElement elem)
   {
      // Returns an empty string for any argument, including null, without reading the element.
      return "";
   }
}
