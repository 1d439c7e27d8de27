package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;

public class ProgressMessage implements MessageConstants,InformationElement {

    private java.util.List messages;
    private boolean messagesLoaded  = false;
    private boolean messagesPresent = true;

    public void setMessages( java.util.List messages ) {
	this.messages = messages;
	messagesPresent = true;
    }

    public java.util.List getMessages() {
	return messages;
    }

    public java.util.Iterator messageIterator() {
	return messages.iterator();
    }

    public IECause getParameterElement() {
        return getParameterElementAt( 0 );
    }

    public IECause getParameterElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IECause ) {
                    if ( count == index ) return (IECause)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ResultElement getValueElement() {
        return getValueElementAt( 0 );
    }

    public ResultElement getValueElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ResultElement ) {
                    if ( count == index ) return (ResultElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceDn getNameElement() {
        return getNameElementAt( 0 );
    }

    public ThisDeviceDn getNameElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ThisDeviceDn ) {
                    if ( count == index ) return (ThisDeviceDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public OriginationAddr getListElement() {
        return getListElementAt( 0 );
    }

    public OriginationAddr getListElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof OriginationAddr ) {
                    if ( count == index ) return (OriginationAddr)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DestinationAddr getHeaderElement() {
        return getHeaderElementAt( 0 );
    }

    public DestinationAddr getHeaderElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DestinationAddr ) {
                    if ( count == index ) return (DestinationAddr)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceStatus getKeyElement() {
        return getKeyElementAt( 0 );
    }

    public ThisDeviceStatus getKeyElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ThisDeviceStatus ) {
                    if ( count == index ) return (ThisDeviceStatus)element;
                    count++;
                }
            }
        }
        return null;
    }

    public OtherDeviceDn getMapElement() {
        return getMapElementAt( 0 );
    }

    public OtherDeviceDn getMapElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof OtherDeviceDn ) {
                    if ( count == index ) return (OtherDeviceDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyDN getDataElement() {
        return getDataElementAt( 0 );
    }

    public TransferredPartyDN getDataElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TransferredPartyDN ) {
                    if ( count == index ) return (TransferredPartyDN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IECallID getDigitElement() {
        return getDigitElementAt( 0 );
    }

    public IECallID getDigitElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IECallID ) {
                    if ( count == index ) return (IECallID)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyCallId getBlockElement() {
        return getBlockElementAt( 0 );
    }

    public TransferredPartyCallId getBlockElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TransferredPartyCallId ) {
                    if ( count == index ) return (TransferredPartyCallId)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ConferencedPartyCallId getBlockEndElement() {
        return getBlockEndElementAt( 0 );
    }

    public ConferencedPartyCallId getBlockEndElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ConferencedPartyCallId ) {
                    if ( count == index ) return (ConferencedPartyCallId)element;
                    count++;
                }
            }
        }
        return null;
    }

    public NetworkCallIdElement getZoneElement() {
        return getZoneElementAt( 0 );
    }

    public NetworkCallIdElement getZoneElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof NetworkCallIdElement ) {
                    if ( count == index ) return (NetworkCallIdElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IENetworkTransferCallID getRangeElement() {
        return getRangeElementAt( 0 );
    }

    public IENetworkTransferCallID getRangeElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IENetworkTransferCallID ) {
                    if ( count == index ) return (IENetworkTransferCallID)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TimeStamp getIdElement() {
        return getIdElementAt( 0 );
    }

    public TimeStamp getIdElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TimeStamp ) {
                    if ( count == index ) return (TimeStamp)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallEvent getZeroElement() {
        return getZeroElementAt( 0 );
    }

    public CallEvent getZeroElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallEvent ) {
                    if ( count == index ) return (CallEvent)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ConnectionStatus getTimeElement() {
        return getTimeElementAt( 0 );
    }

    public ConnectionStatus getTimeElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ConnectionStatus ) {
                    if ( count == index ) return (ConnectionStatus)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEOriginationTN getJumpElement() {
        return getJumpElementAt( 0 );
    }

    public IEOriginationTN getJumpElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEOriginationTN ) {
                    if ( count == index ) return (IEOriginationTN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEDestinationTN getFlagElement() {
        return getFlagElementAt( 0 );
    }

    public IEDestinationTN getFlagElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEDestinationTN ) {
                    if ( count == index ) return (IEDestinationTN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceTn getPathElement() {
        return getPathElementAt( 0 );
    }

    public ThisDeviceTn getPathElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ThisDeviceTn ) {
                    if ( count == index ) return (ThisDeviceTn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEOtherDeviceTN getKindElement() {
        return getKindElementAt( 0 );
    }

    public IEOtherDeviceTN getKindElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEOtherDeviceTN ) {
                    if ( count == index ) return (IEOtherDeviceTN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyNumber getBufferElement() {
        return getBufferElementAt( 0 );
    }

    public TransferredPartyNumber getBufferElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TransferredPartyNumber ) {
                    if ( count == index ) return (TransferredPartyNumber)element;
                    count++;
                }
            }
        }
        return null;
    }

    public AssociatedDnList getMarkerElement() {
        return getMarkerElementAt( 0 );
    }

    public AssociatedDnList getMarkerElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof AssociatedDnList ) {
                    if ( count == index ) return (AssociatedDnList)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IeApplicationProtocol getJoinElement() {
        return getJoinElementAt( 0 );
    }

    public IeApplicationProtocol getJoinElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IeApplicationProtocol ) {
                    if ( count == index ) return (IeApplicationProtocol)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ApplicationIdElement getWindowElement() {
        return getWindowElementAt( 0 );
    }

    public ApplicationIdElement getWindowElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ApplicationIdElement ) {
                    if ( count == index ) return (ApplicationIdElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEHostName getSignalElement() {
        return getSignalElementAt( 0 );
    }

    public IEHostName getSignalElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEHostName ) {
                    if ( count == index ) return (IEHostName)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ServiceIdList getUnitElement() {
        return getUnitElementAt( 0 );
    }

    public ServiceIdList getUnitElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ServiceIdList ) {
                    if ( count == index ) return (ServiceIdList)element;
                    count++;
                }
            }
        }
        return null;
    }

    public MachineName getGroupElement() {
        return getGroupElementAt( 0 );
    }

    public MachineName getGroupElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof MachineName ) {
                    if ( count == index ) return (MachineName)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CustomerName getYieldElement() {
        return getYieldElementAt( 0 );
    }

    public CustomerName getYieldElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CustomerName ) {
                    if ( count == index ) return (CustomerName)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallType getGlobalElement() {
        return getGlobalElementAt( 0 );
    }

    public CallType getGlobalElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallType ) {
                    if ( count == index ) return (CallType)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DeviceType getHashElement() {
        return getHashElementAt( 0 );
    }

    public DeviceType getHashElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DeviceType ) {
                    if ( count == index ) return (DeviceType)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallManner getLinkElement() {
        return getLinkElementAt( 0 );
    }

    public CallManner getLinkElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallManner ) {
                    if ( count == index ) return (CallManner)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEAgentID getRouteElement() {
        return getRouteElementAt( 0 );
    }

    public IEAgentID getRouteElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEAgentID ) {
                    if ( count == index ) return (IEAgentID)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallForwardDn getIndexElement() {
        return getIndexElementAt( 0 );
    }

    public CallForwardDn getIndexElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallForwardDn ) {
                    if ( count == index ) return (CallForwardDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DirectoryNumber getEventElement() {
        return getEventElementAt( 0 );
    }

    public DirectoryNumber getEventElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DirectoryNumber ) {
                    if ( count == index ) return (DirectoryNumber)element;
                    count++;
                }
            }
        }
        return null;
    }

    public PositionIdElement getKeyframeElement() {
        return getKeyframeElementAt( 0 );
    }

    public PositionIdElement getKeyframeElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof PositionIdElement ) {
                    if ( count == index ) return (PositionIdElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IETransferredPartyDNIS getDeltaElement() {
        return getDeltaElementAt( 0 );
    }

    public IETransferredPartyDNIS getDeltaElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IETransferredPartyDNIS ) {
                    if ( count == index ) return (IETransferredPartyDNIS)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEPolling getCursorElement() {
        return getCursorElementAt( 0 );
    }

    public IEPolling getCursorElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEPolling ) {
                    if ( count == index ) return (IEPolling)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IERouteMember getQueueElement() {
        return getQueueElementAt( 0 );
    }

    public IERouteMember getQueueElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IERouteMember ) {
                    if ( count == index ) return (IERouteMember)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEControlledDn getXmlElement() {
        return getXmlElementAt( 0 );
    }

    public IEControlledDn getXmlElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEControlledDn ) {
                    if ( count == index ) return (IEControlledDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DnisElement getSpanElement() {
        return getSpanElementAt( 0 );
    }

    public DnisElement getSpanElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DnisElement ) {
                    if ( count == index ) return (DnisElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallStatus getModuleElement() {
        return getModuleElementAt( 0 );
    }

    public CallStatus getModuleElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallStatus ) {
                    if ( count == index ) return (CallStatus)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEResource getEndElement() {
        return getEndElementAt( 0 );
    }

    public IEResource getEndElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEResource ) {
                    if ( count == index ) return (IEResource)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ExtraFieldsElement getResultElement() {
        return getResultElementAt( 0 );
    }

    public ExtraFieldsElement getResultElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ExtraFieldsElement ) {
                    if ( count == index ) return (ExtraFieldsElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public UnknownElements getEntryElement() {
        return getEntryElementAt( 0 );
    }

    public UnknownElements getEntryElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof UnknownElements ) {
                    if ( count == index ) return (UnknownElements)element;
                    count++;
                }
            }
        }
        return null;
    }

    /**
    byte[] encode()
    **/

    public byte[] encode() {
        byte[] messageType = new byte[] { (byte)0x08, (byte)0x08, 0 };
        byte[] remainder = ByteUtil.concat( new byte[0], encodeMessages() );
        // no length byte: the message type is directly followed by the elements
        byte[] totalData = new byte[0];
        totalData        = ByteUtil.concat( totalData, messageType );
        totalData        = ByteUtil.concat( totalData, remainder );
        return totalData;
    }

    /**
    int decode( byte[] data )

    byte[] data - the TLV data to decode

    Returns the number of bytes decoded
    **/

    public int decode( byte[] data ) {
        return decodeAt( data, 0 );
    }

    /**
    int decodeAt( byte[] data, int index )

    byte[] data - the TLV data to decode
    int    index - offset to start decoding from

    Returns the number of bytes decoded
    **/

    public int decodeAt( byte[] data, int index ) {
        int oldIndex = index;
        // skip the three message type bytes; everything after them belongs to this message
        index++; index++; index++;
        int count = Math.max( 0, data.length - index );
        byte[] raw = new byte[count];
        for ( int i = 0; i < count; i++ ) {
            raw[i] = data[index];
            index++;
        }
        int offset = 0;
        offset += decodeMessages( raw, offset );
        return index - oldIndex;
    }

    private byte[] encodeMessages() {
        if ( !messagesPresent ) return new byte[0];
        byte[] totalData = new byte[0];
        if ( messages == null ) return totalData;
        Iterator iterator = messages.iterator();
        while( iterator.hasNext() ) {
        TlvElement element = (TlvElement)iterator.next();
            totalData = ByteUtil.concat( totalData, element.encode() );
        }
        return totalData;
    }

    private int decodeMessages( byte[] data, int index ) {
        int offset    = 0;
        messages  = new LinkedList();
        messagesPresent = true;
        boolean loop  = true;
        while( loop ) {
            TlvElement element = ElementFactory.createElement( data, index + offset );
            if ( element != null ) {
                offset += element.decodeAt( data, index + offset );
                messages.add( element );
            }
            else loop = false;
        }
        return offset;
    }

    public String toString() {
        return "Progress [08:08:00]";
    }

    public String getDescription() { return ""; }
    public String getLabel() { return new StringBuffer().append( "\n" ).append( dump( 0 ) ).toString(); }

    public String dump( int n ) {
        StringBuffer indent = new StringBuffer();
        for ( int i = 0; i < n; i++ ) indent.append( "  " ); 
        StringBuffer s = new StringBuffer();
        s.append( indent );
        s.append( "Progress [08:08:00]" );
        s.append( "\n" );
        if ( messagesPresent && messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                s.append( element.dump( n + 1 ) );
            }
        }
        return s.toString();
    }

    public static String describe( ProgressMessage message ) {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }
}
