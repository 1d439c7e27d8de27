package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MonitorStartResp implements de.dalnenor.cti.meridianlink.message.MessageConstants,de.dalnenor.cti.meridianlink.message.InformationElement {

    private List elements;
    private boolean checkElementsTag = false;
    private boolean hasElements = true;


    /**
     * Zero or more TLV elements.
     */
    public void setElements(List value) {
        elements = value;
        hasElements = true;
    }

    public List getElements() {
        return elements;
    }

    public Iterator elementIterator() {
        return elements.iterator();
    }


    public IECause getSubscriberInfo() {
        return getSubscriberInfo(0);
    }

    /**
     * Returns the element of this type at the given occurence, or null.
     */
    public IECause getSubscriberInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IECause) {
                    if (count == occurence) {
                        return (IECause) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ResultElement getCallState() {
        return getResultElement(0);
    }

    public ResultElement getResultElement(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ResultElement) {
                    if (count == occurence) {
                        return (ResultElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ThisDeviceDn getAgentStatus() {
        return getAgentStatus(0);
    }

    public ThisDeviceDn getAgentStatus(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ThisDeviceDn) {
                    if (count == occurence) {
                        return (ThisDeviceDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public OriginationAddr getDialInfo() {
        return getDialInfo(0);
    }

    public OriginationAddr getDialInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof OriginationAddr) {
                    if (count == occurence) {
                        return (OriginationAddr) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DestinationAddr getRouteInfo() {
        return getDestinationAddr(0);
    }

    public DestinationAddr getDestinationAddr(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DestinationAddr) {
                    if (count == occurence) {
                        return (DestinationAddr) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ThisDeviceStatus getCallDetails() {
        return getCallDetails(0);
    }

    public ThisDeviceStatus getCallDetails(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ThisDeviceStatus) {
                    if (count == occurence) {
                        return (ThisDeviceStatus) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public OtherDeviceDn getTimeStamp() {
        return getTimeStamp(0);
    }

    public OtherDeviceDn getTimeStamp(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof OtherDeviceDn) {
                    if (count == occurence) {
                        return (OtherDeviceDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TransferredPartyDN getPriority() {
        return getPriority(0);
    }

    public TransferredPartyDN getPriority(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TransferredPartyDN) {
                    if (count == occurence) {
                        return (TransferredPartyDN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IECallID getQueueInfo() {
        return getQueueInfo(0);
    }

    public IECallID getQueueInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IECallID) {
                    if (count == occurence) {
                        return (IECallID) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TransferredPartyCallId getSessionId() {
        return getSessionId(0);
    }

    public TransferredPartyCallId getSessionId(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TransferredPartyCallId) {
                    if (count == occurence) {
                        return (TransferredPartyCallId) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ConferencedPartyCallId getCallerInfo() {
        return getCallerInfo(0);
    }

    public ConferencedPartyCallId getCallerInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ConferencedPartyCallId) {
                    if (count == occurence) {
                        return (ConferencedPartyCallId) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public NetworkCallIdElement getCallRef() {
        return getCallRef(0);
    }

    public NetworkCallIdElement getCallRef(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof NetworkCallIdElement) {
                    if (count == occurence) {
                        return (NetworkCallIdElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IENetworkTransferCallID getNumberInfo() {
        return getNumberInfo(0);
    }

    public IENetworkTransferCallID getNumberInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IENetworkTransferCallID) {
                    if (count == occurence) {
                        return (IENetworkTransferCallID) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TimeStamp getServiceInfo() {
        return getServiceInfo(0);
    }

    public TimeStamp getServiceInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TimeStamp) {
                    if (count == occurence) {
                        return (TimeStamp) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallEvent getAddress() {
        return getAddress(0);
    }

    public CallEvent getAddress(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallEvent) {
                    if (count == occurence) {
                        return (CallEvent) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ConnectionStatus getTrunkInfo() {
        return getTrunkInfo(0);
    }

    public ConnectionStatus getTrunkInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ConnectionStatus) {
                    if (count == occurence) {
                        return (ConnectionStatus) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEOriginationTN getStatus() {
        return getStatus(0);
    }

    public IEOriginationTN getStatus(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEOriginationTN) {
                    if (count == occurence) {
                        return (IEOriginationTN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEDestinationTN getReason() {
        return getReason(0);
    }

    public IEDestinationTN getReason(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEDestinationTN) {
                    if (count == occurence) {
                        return (IEDestinationTN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ThisDeviceTn getTarget() {
        return getTarget(0);
    }

    public ThisDeviceTn getTarget(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ThisDeviceTn) {
                    if (count == occurence) {
                        return (ThisDeviceTn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEOtherDeviceTN getResult() {
        return getResult(0);
    }

    public IEOtherDeviceTN getResult(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEOtherDeviceTN) {
                    if (count == occurence) {
                        return (IEOtherDeviceTN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TransferredPartyNumber getCause() {
        return getCause(0);
    }

    public TransferredPartyNumber getCause(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TransferredPartyNumber) {
                    if (count == occurence) {
                        return (TransferredPartyNumber) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public AssociatedDnList getCounter() {
        return getCounter(0);
    }

    public AssociatedDnList getCounter(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof AssociatedDnList) {
                    if (count == occurence) {
                        return (AssociatedDnList) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IeApplicationProtocol getHeader() {
        return getHeader(0);
    }

    public IeApplicationProtocol getHeader(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IeApplicationProtocol) {
                    if (count == occurence) {
                        return (IeApplicationProtocol) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ApplicationIdElement getOrigin() {
        return getOrigin(0);
    }

    public ApplicationIdElement getOrigin(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ApplicationIdElement) {
                    if (count == occurence) {
                        return (ApplicationIdElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEHostName getDestinationInfo() {
        return getDestinationInfo(0);
    }

    public IEHostName getDestinationInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEHostName) {
                    if (count == occurence) {
                        return (IEHostName) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ServiceIdList getAgentInfo() {
        return getAgentInfo(0);
    }

    public ServiceIdList getAgentInfo(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ServiceIdList) {
                    if (count == occurence) {
                        return (ServiceIdList) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public MachineName getLine() {
        return getLine(0);
    }

    public MachineName getLine(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof MachineName) {
                    if (count == occurence) {
                        return (MachineName) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CustomerName getLocation() {
        return getLocation(0);
    }

    public CustomerName getLocation(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CustomerName) {
                    if (count == occurence) {
                        return (CustomerName) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallType getCallType() {
        return getSubscription(0);
    }

    public CallType getSubscription(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallType) {
                    if (count == occurence) {
                        return (CallType) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DeviceType getGroup() {
        return getGroup(0);
    }

    public DeviceType getGroup(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DeviceType) {
                    if (count == occurence) {
                        return (DeviceType) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallManner getContext() {
        return getContext(0);
    }

    public CallManner getContext(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallManner) {
                    if (count == occurence) {
                        return (CallManner) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEAgentID getOption() {
        return getOption(0);
    }

    public IEAgentID getOption(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEAgentID) {
                    if (count == occurence) {
                        return (IEAgentID) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallForwardDn getLabel2() {
        return getLabel(0);
    }

    public CallForwardDn getLabel(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallForwardDn) {
                    if (count == occurence) {
                        return (CallForwardDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DirectoryNumber getFlag() {
        return getFlag(0);
    }

    public DirectoryNumber getFlag(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DirectoryNumber) {
                    if (count == occurence) {
                        return (DirectoryNumber) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public PositionIdElement getSegment() {
        return getSegment(0);
    }

    public PositionIdElement getSegment(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof PositionIdElement) {
                    if (count == occurence) {
                        return (PositionIdElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IETransferredPartyDNIS getRecord() {
        return getRecord(0);
    }

    public IETransferredPartyDNIS getRecord(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IETransferredPartyDNIS) {
                    if (count == occurence) {
                        return (IETransferredPartyDNIS) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEPolling getTimer() {
        return getTimer(0);
    }

    public IEPolling getTimer(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEPolling) {
                    if (count == occurence) {
                        return (IEPolling) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IERouteMember getPrefix() {
        return getPrefix(0);
    }

    public IERouteMember getPrefix(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IERouteMember) {
                    if (count == occurence) {
                        return (IERouteMember) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEControlledDn getSelection() {
        return getControlledDn(0);
    }

    public IEControlledDn getControlledDn(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEControlledDn) {
                    if (count == occurence) {
                        return (IEControlledDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DnisElement getMarker() {
        return getMarker(0);
    }

    public DnisElement getMarker(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DnisElement) {
                    if (count == occurence) {
                        return (DnisElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallStatus getValue() {
        return getCallStatus(0);
    }

    public CallStatus getCallStatus(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallStatus) {
                    if (count == occurence) {
                        return (CallStatus) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEResource getToken() {
        return getToken(0);
    }

    public IEResource getToken(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEResource) {
                    if (count == occurence) {
                        return (IEResource) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ExtraFieldsElement getFrame() {
        return getFrame(0);
    }

    public ExtraFieldsElement getFrame(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ExtraFieldsElement) {
                    if (count == occurence) {
                        return (ExtraFieldsElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public UnknownElements getSignal() {
        return getSignal(0);
    }

    public UnknownElements getSignal(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof UnknownElements) {
                    if (count == occurence) {
                        return (UnknownElements) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }



    private byte[] encodeElements() {
        if (!hasElements) {
            return new byte[0];
        }
        byte[] b = new byte[0];
        if (elements!=null) {
            Iterator iterator = elements.iterator();
            while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                b = ByteUtil.concat(b, ie.encode());
            }
        }
        return b;
    }

    private int decodeElements(byte[] data,int pos) {
        int len=0;
        elements = new LinkedList();
        hasElements = true;

        // read elements until the factory recognises no further one
        boolean go_on=true;
        while (go_on) {
            TlvElement e=ElementFactory.createElement(data,pos+len);
            if (e!=null) {
                len+=e.decodeAt(data,pos+len);
                elements.add(e);
            }
            else
                go_on=false;
        }
        return len;
    }

    public byte[] encode() {
        byte[] header=new byte[]{(byte)1,(byte)6,(byte)0};
        byte[] data = ByteUtil.concat(new byte[0],encodeElements());
        int len=data.length+header.length;
        return ByteUtil.concat(ByteUtil.concat(new byte[0],header),data);
    }


    public int decode(byte[] data) {
        return decodeAt(data,0);
    }

    public int decodeAt(byte[] data, int pos) {
        int start=pos;
        // skip the three-byte message header
        pos+=3;
        int headerLen=3;
        byte[] buffer=new byte[Math.max(0,data.length-pos)];
        for (int i=0;i<buffer.length;i++) {
            buffer[i]=data[pos++];
        }
        int offset=0;
        offset+=decodeElements(buffer,offset);
        // the whole remainder of the input counts as consumed
        return	pos-start  ;
    }


    public String toString() {
        return "MonitorStartResp [01:06:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        return "\n"+dump(0);
    }

    public String dump(int level) {
        String prefix="";
        for (int i=0;i<level;i++) {
            prefix+="  ";
        }
        String dump=prefix+ "MonitorStartResp [01:06:00]";
        dump+="\n";

        if (hasElements && elements!=null)
        {Iterator it=elements.iterator();
         while (it.hasNext())
         {TlvElement ie=(TlvElement)it.next();
          dump+=ie.dump(level+1);
         }}

        return dump;
    }


    public static String describe(MonitorStartResp message) {
        return "";
    }
}
