package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StatusChange implements MessageConstants, Displayable {
    private List elements;
    private boolean modified = false;
    private boolean valid = true;

    /**
     * Setter for elements.
     */
    public void setElements(List r) {
        elements = r;
        valid = true;
    }

    /**
     * Getter for elements.
     */
    public List getElements() {
        return elements;
    }

    /**
     * Getter for all elements.
     */
    public Iterator elementIterator() {
        return elements.iterator();
    }

    /**
     * Getter for first element occurrence of element Record.
     * This method is a shortcut for getRecord(0).
     */
    public Record getRecord() {
        return getRecord(0);
    }

    /**
     * Getter for the selected element occurrence of type Record.
     * Returns null, if such a element does not exist at the given position.
     */
    public Record getRecord(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Record) {
                    if (occurrence == occurrenceIndex) {
                        return (Record)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Attribute.
     * This method is a shortcut for getAttribute(0).
     */
    public Attribute getAttribute() {
        return getAttribute(0);
    }

    /**
     * Getter for the selected element occurrence of type Attribute.
     * Returns null, if such a element does not exist at the given position.
     */
    public Attribute getAttribute(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Attribute) {
                    if (occurrence == occurrenceIndex) {
                        return (Attribute)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element CallerId.
     * This method is a shortcut for getCallerId(0).
     */
    public CallerId getCallerId() {
        return getCallerId(0);
    }

    /**
     * Getter for the selected element occurrence of type CallerId.
     * Returns null, if such a element does not exist at the given position.
     */
    public CallerId getCallerId(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof CallerId) {
                    if (occurrence == occurrenceIndex) {
                        return (CallerId)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element OriginationAddr.
     * This method is a shortcut for getOriginationAddr(0).
     */
    public OriginationAddr getOriginationAddr() {
        return getOriginationAddr(0);
    }

    /**
     * Getter for the selected element occurrence of type OriginationAddr.
     * Returns null, if such a element does not exist at the given position.
     */
    public OriginationAddr getOriginationAddr(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof OriginationAddr) {
                    if (occurrence == occurrenceIndex) {
                        return (OriginationAddr)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Duration.
     * This method is a shortcut for getDuration(0).
     */
    public Duration getDuration() {
        return getDuration(0);
    }

    /**
     * Getter for the selected element occurrence of type Duration.
     * Returns null, if such a element does not exist at the given position.
     */
    public Duration getDuration(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Duration) {
                    if (occurrence == occurrenceIndex) {
                        return (Duration)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Status.
     * This method is a shortcut for getStatus(0).
     */
    public Status getStatus() {
        return getStatus(0);
    }

    /**
     * Getter for the selected element occurrence of type Status.
     * Returns null, if such a element does not exist at the given position.
     */
    public Status getStatus(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Status) {
                    if (occurrence == occurrenceIndex) {
                        return (Status)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Code.
     * This method is a shortcut for getCode(0).
     */
    public Code getCode() {
        return getCode(0);
    }

    /**
     * Getter for the selected element occurrence of type Code.
     * Returns null, if such a element does not exist at the given position.
     */
    public Code getCode(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Code) {
                    if (occurrence == occurrenceIndex) {
                        return (Code)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Number.
     * This method is a shortcut for getNumber(0).
     */
    public Number getNumber() {
        return getNumber(0);
    }

    /**
     * Getter for the selected element occurrence of type Number.
     * Returns null, if such a element does not exist at the given position.
     */
    public Number getNumber(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Number) {
                    if (occurrence == occurrenceIndex) {
                        return (Number)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Flag.
     * This method is a shortcut for getFlag(0).
     */
    public Flag getFlag() {
        return getFlag(0);
    }

    /**
     * Getter for the selected element occurrence of type Flag.
     * Returns null, if such a element does not exist at the given position.
     */
    public Flag getFlag(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Flag) {
                    if (occurrence == occurrenceIndex) {
                        return (Flag)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Text.
     * This method is a shortcut for getText(0).
     */
    public Text getText() {
        return getText(0);
    }

    /**
     * Getter for the selected element occurrence of type Text.
     * Returns null, if such a element does not exist at the given position.
     */
    public Text getText(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Text) {
                    if (occurrence == occurrenceIndex) {
                        return (Text)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ConferencedPartyCallId.
     * This method is a shortcut for getConferencedPartyCallId(0).
     */
    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallId(0);
    }

    /**
     * Getter for the selected element occurrence of type ConferencedPartyCallId.
     * Returns null, if such a element does not exist at the given position.
     */
    public ConferencedPartyCallId getConferencedPartyCallId(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ConferencedPartyCallId) {
                    if (occurrence == occurrenceIndex) {
                        return (ConferencedPartyCallId)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Address.
     * This method is a shortcut for getAddress(0).
     */
    public Address getAddress() {
        return getAddress(0);
    }

    /**
     * Getter for the selected element occurrence of type Address.
     * Returns null, if such a element does not exist at the given position.
     */
    public Address getAddress(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Address) {
                    if (occurrence == occurrenceIndex) {
                        return (Address)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Region.
     * This method is a shortcut for getRegion(0).
     */
    public Region getRegion() {
        return getRegion(0);
    }

    /**
     * Getter for the selected element occurrence of type Region.
     * Returns null, if such a element does not exist at the given position.
     */
    public Region getRegion(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Region) {
                    if (occurrence == occurrenceIndex) {
                        return (Region)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Identifier.
     * This method is a shortcut for getIdentifier(0).
     */
    public Identifier getIdentifier() {
        return getIdentifier(0);
    }

    /**
     * Getter for the selected element occurrence of type Identifier.
     * Returns null, if such a element does not exist at the given position.
     */
    public Identifier getIdentifier(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Identifier) {
                    if (occurrence == occurrenceIndex) {
                        return (Identifier)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Amount.
     * This method is a shortcut for getAmount(0).
     */
    public Amount getAmount() {
        return getAmount(0);
    }

    /**
     * Getter for the selected element occurrence of type Amount.
     * Returns null, if such a element does not exist at the given position.
     */
    public Amount getAmount(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Amount) {
                    if (occurrence == occurrenceIndex) {
                        return (Amount)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element StatusInfo.
     * This method is a shortcut for getStatusInfo(0).
     */
    public StatusInfo getStatusInfo() {
        return getStatusInfo(0);
    }

    /**
     * Getter for the selected element occurrence of type StatusInfo.
     * Returns null, if such a element does not exist at the given position.
     */
    public StatusInfo getStatusInfo(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof StatusInfo) {
                    if (occurrence == occurrenceIndex) {
                        return (StatusInfo)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Channel.
     * This method is a shortcut for getChannel(0).
     */
    public Channel getChannel() {
        return getChannel(0);
    }

    /**
     * Getter for the selected element occurrence of type Channel.
     * Returns null, if such a element does not exist at the given position.
     */
    public Channel getChannel(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Channel) {
                    if (occurrence == occurrenceIndex) {
                        return (Channel)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Header.
     * This method is a shortcut for getHeader(0).
     */
    public Header getHeader() {
        return getHeader(0);
    }

    /**
     * Getter for the selected element occurrence of type Header.
     * Returns null, if such a element does not exist at the given position.
     */
    public Header getHeader(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Header) {
                    if (occurrence == occurrenceIndex) {
                        return (Header)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Option.
     * This method is a shortcut for getOption(0).
     */
    public Option getOption() {
        return getOption(0);
    }

    /**
     * Getter for the selected element occurrence of type Option.
     * Returns null, if such a element does not exist at the given position.
     */
    public Option getOption(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Option) {
                    if (occurrence == occurrenceIndex) {
                        return (Option)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Key.
     * This method is a shortcut for getKey(0).
     */
    public Key getKey() {
        return getKey(0);
    }

    /**
     * Getter for the selected element occurrence of type Key.
     * Returns null, if such a element does not exist at the given position.
     */
    public Key getKey(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Key) {
                    if (occurrence == occurrenceIndex) {
                        return (Key)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element StatusDetail.
     * This method is a shortcut for getStatusDetail(0).
     */
    public StatusDetail getStatusDetail() {
        return getStatusDetail(0);
    }

    /**
     * Getter for the selected element occurrence of type StatusDetail.
     * Returns null, if such a element does not exist at the given position.
     */
    public StatusDetail getStatusDetail(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof StatusDetail) {
                    if (occurrence == occurrenceIndex) {
                        return (StatusDetail)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Mode.
     * This method is a shortcut for getMode(0).
     */
    public Mode getMode() {
        return getMode(0);
    }

    /**
     * Getter for the selected element occurrence of type Mode.
     * Returns null, if such a element does not exist at the given position.
     */
    public Mode getMode(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Mode) {
                    if (occurrence == occurrenceIndex) {
                        return (Mode)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Tag.
     * This method is a shortcut for getTag(0).
     */
    public Tag getTag() {
        return getTag(0);
    }

    /**
     * Getter for the selected element occurrence of type Tag.
     * Returns null, if such a element does not exist at the given position.
     */
    public Tag getTag(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Tag) {
                    if (occurrence == occurrenceIndex) {
                        return (Tag)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element StatusValue.
     * This method is a shortcut for getStatusValue(0).
     */
    public StatusValue getStatusValue() {
        return getStatusValue(0);
    }

    /**
     * Getter for the selected element occurrence of type StatusValue.
     * Returns null, if such a element does not exist at the given position.
     */
    public StatusValue getStatusValue(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof StatusValue) {
                    if (occurrence == occurrenceIndex) {
                        return (StatusValue)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEHostName.
     * This method is a shortcut for getIEHostName(0).
     */
    public IEHostName getIEHostName() {
        return getIEHostName(0);
    }

    /**
     * Getter for the selected element occurrence of type IEHostName.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEHostName getIEHostName(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEHostName) {
                    if (occurrence == occurrenceIndex) {
                        return (IEHostName)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Session.
     * This method is a shortcut for getSession(0).
     */
    public Session getSession() {
        return getSession(0);
    }

    /**
     * Getter for the selected element occurrence of type Session.
     * Returns null, if such a element does not exist at the given position.
     */
    public Session getSession(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Session) {
                    if (occurrence == occurrenceIndex) {
                        return (Session)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Payload.
     * This method is a shortcut for getPayload(0).
     */
    public Payload getPayload() {
        return getPayload(0);
    }

    /**
     * Getter for the selected element occurrence of type Payload.
     * Returns null, if such a element does not exist at the given position.
     */
    public Payload getPayload(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Payload) {
                    if (occurrence == occurrenceIndex) {
                        return (Payload)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Result.
     * This method is a shortcut for getResult(0).
     */
    public Result getResult() {
        return getResult(0);
    }

    /**
     * Getter for the selected element occurrence of type Result.
     * Returns null, if such a element does not exist at the given position.
     */
    public Result getResult(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Result) {
                    if (occurrence == occurrenceIndex) {
                        return (Result)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Error.
     * This method is a shortcut for getError(0).
     */
    public Error getError() {
        return getError(0);
    }

    /**
     * Getter for the selected element occurrence of type Error.
     * Returns null, if such a element does not exist at the given position.
     */
    public Error getError(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Error) {
                    if (occurrence == occurrenceIndex) {
                        return (Error)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Queue2.
     * This method is a shortcut for getQueue2(0).
     */
    public Queue2 getQueue2() {
        return getQueue2(0);
    }

    /**
     * Getter for the selected element occurrence of type Queue2.
     * Returns null, if such a element does not exist at the given position.
     */
    public Queue2 getQueue2(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Queue2) {
                    if (occurrence == occurrenceIndex) {
                        return (Queue2)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Limit.
     * This method is a shortcut for getLimit(0).
     */
    public Limit getLimit() {
        return getLimit(0);
    }

    /**
     * Getter for the selected element occurrence of type Limit.
     * Returns null, if such a element does not exist at the given position.
     */
    public Limit getLimit(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Limit) {
                    if (occurrence == occurrenceIndex) {
                        return (Limit)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Stamp.
     * This method is a shortcut for getStamp(0).
     */
    public Stamp getStamp() {
        return getStamp(0);
    }

    /**
     * Getter for the selected element occurrence of type Stamp.
     * Returns null, if such a element does not exist at the given position.
     */
    public Stamp getStamp(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Stamp) {
                    if (occurrence == occurrenceIndex) {
                        return (Stamp)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Time.
     * This method is a shortcut for getTime(0).
     */
    public Time getTime() {
        return getTime(0);
    }

    /**
     * Getter for the selected element occurrence of type Time.
     * Returns null, if such a element does not exist at the given position.
     */
    public Time getTime(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Time) {
                    if (occurrence == occurrenceIndex) {
                        return (Time)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Name.
     * This method is a shortcut for getName(0).
     */
    public Name getName() {
        return getName(0);
    }

    /**
     * Getter for the selected element occurrence of type Name.
     * Returns null, if such a element does not exist at the given position.
     */
    public Name getName(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Name) {
                    if (occurrence == occurrenceIndex) {
                        return (Name)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Level.
     * This method is a shortcut for getLevel(0).
     */
    public Level getLevel() {
        return getLevel(0);
    }

    /**
     * Getter for the selected element occurrence of type Level.
     * Returns null, if such a element does not exist at the given position.
     */
    public Level getLevel(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Level) {
                    if (occurrence == occurrenceIndex) {
                        return (Level)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Date.
     * This method is a shortcut for getDate(0).
     */
    public Date getDate() {
        return getDate(0);
    }

    /**
     * Getter for the selected element occurrence of type Date.
     * Returns null, if such a element does not exist at the given position.
     */
    public Date getDate(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Date) {
                    if (occurrence == occurrenceIndex) {
                        return (Date)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Count.
     * This method is a shortcut for getCount(0).
     */
    public Count getCount() {
        return getCount(0);
    }

    /**
     * Getter for the selected element occurrence of type Count.
     * Returns null, if such a element does not exist at the given position.
     */
    public Count getCount(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Count) {
                    if (occurrence == occurrenceIndex) {
                        return (Count)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Group.
     * This method is a shortcut for getGroup(0).
     */
    public Group getGroup() {
        return getGroup(0);
    }

    /**
     * Getter for the selected element occurrence of type Group.
     * Returns null, if such a element does not exist at the given position.
     */
    public Group getGroup(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Group) {
                    if (occurrence == occurrenceIndex) {
                        return (Group)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Span.
     * This method is a shortcut for getSpan(0).
     */
    public Span getSpan() {
        return getSpan(0);
    }

    /**
     * Getter for the selected element occurrence of type Span.
     * Returns null, if such a element does not exist at the given position.
     */
    public Span getSpan(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Span) {
                    if (occurrence == occurrenceIndex) {
                        return (Span)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Slot.
     * This method is a shortcut for getSlot(0).
     */
    public Slot getSlot() {
        return getSlot(0);
    }

    /**
     * Getter for the selected element occurrence of type Slot.
     * Returns null, if such a element does not exist at the given position.
     */
    public Slot getSlot(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Slot) {
                    if (occurrence == occurrenceIndex) {
                        return (Slot)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Marker.
     * This method is a shortcut for getMarker(0).
     */
    public Marker getMarker() {
        return getMarker(0);
    }

    /**
     * Getter for the selected element occurrence of type Marker.
     * Returns null, if such a element does not exist at the given position.
     */
    public Marker getMarker(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Marker) {
                    if (occurrence == occurrenceIndex) {
                        return (Marker)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Note.
     * This method is a shortcut for getNote(0).
     */
    public Note getNote() {
        return getNote(0);
    }

    /**
     * Getter for the selected element occurrence of type Note.
     * Returns null, if such a element does not exist at the given position.
     */
    public Note getNote(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Note) {
                    if (occurrence == occurrenceIndex) {
                        return (Note)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element StatusData.
     * This method is a shortcut for getStatusData(0).
     */
    public StatusData getStatusData() {
        return getStatusData(0);
    }

    /**
     * Getter for the selected element occurrence of type StatusData.
     * Returns null, if such a element does not exist at the given position.
     */
    public StatusData getStatusData(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof StatusData) {
                    if (occurrence == occurrenceIndex) {
                        return (StatusData)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element Extension.
     * This method is a shortcut for getExtension(0).
     */
    public Extension getExtension() {
        return getExtension(0);
    }

    /**
     * Getter for the selected element occurrence of type Extension.
     * Returns null, if such a element does not exist at the given position.
     */
    public Extension getExtension(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof Extension) {
                    if (occurrence == occurrenceIndex) {
                        return (Extension)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Encodes this StatusChange into a byte array.
     */
    public byte[] encode() {
        byte[] result = new byte[0];
        byte[] header = new byte[]{8,15,0};
        byte[] body = new byte[0];
        body = ByteArrays.concat(body,encodeElements());
        int size = body.length + header.length;

        result = ByteArrays.concat(result,header);
        result = ByteArrays.concat(result,body);
        return result;
    }

    /**
     * Decodes this StatusChange from a byte array.
     */
    public int decode(byte[] data) {
        return decodeAt(data,0);
    }

    /**
     * Decodes this StatusChange from a byte array at byte position offset.
     * The whole rest of the array is taken as the message body.
     */
    public int decodeAt(byte[] data, int offset) {
        int start = offset;
        int i;

        // Skip the 3 byte header
        offset+=3;

        int length = 3;

        // >>>> Decode Body
        byte[] body = new byte[data.length-offset];
        for(i=0; i<body.length; i++) {
            body[i] = data[offset++];
        }
        int index = 0;
        
        index += decodeElements(body,index);
        // <<<< Decode Body

        return offset - start;
    }

    private byte[] encodeElements() {
        byte[] result = new byte[0];
        if(!valid) {
            return result;
        }
        if(elements == null) {
            return result;
        }
        for (TlvElement element : (List<TlvElement>)elements) {
            result = ByteArrays.concat(result, element.toBytes());
        }
        return result;
    }

    private int decodeElements(byte[] data, int offset) {
        TlvElement element;
        int decoded = 0;
        elements = new LinkedList();
        valid = true;
        boolean more = true;
        while(more) {
            element = ElementFactory.createElement(data,offset+decoded);
            if(element != null) {
                decoded+=element.decodeAt(data,offset+decoded);
                elements.add(element);
            }
            else {
                more = false;
            }
        }
        return decoded;
    }

    public String toString() {
        return "StatusChange [08:0f:00]";
    }


  /* Dynamic Dump stuff */
    public String getDescription() {
        String result = "";
        return result;
    }

    public String getLabel() {
        String result = "\n" + dump(0);
        return result;
    }

    public String dump(int level) {

        String result = "";
        String indent = "";
        int i;
        for(i=0; i<level; i++) {
            indent += "  ";
        }

        result += indent + "StatusChange [08:0f:00]";
        result += "\n";

        if(valid && elements != null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                result += element.describeIndented(level + 1);
            }
        }

        return result;
    }

    public static String suffixOf(StatusChange value) {
        String result = "";
        return result;
    }

}
