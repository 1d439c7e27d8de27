package de.dalnenor.cti.tsapi.transport;

import de.dalnenor.cti.cstaxml.CSTAXMLMessage;
import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor;
import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptorCallbackInterface;

import java.io.File;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Bridges CSTA XML requests to native TSAPIAdapter.dll calls and turns messages read from the DLL
 * back into CSTAXMLMessage objects for the handler. run() is the listener loop.
 * sendCSTAXMLMessage() may be called from other threads at the same time, so only invoke ID
 * allocation is synchronized.
 */
public class TSAPIAdapter implements CSTAXMLTransportAdaptor
{
	/**
	 * The log4j channel.
	 */
	private static final Logger fLog = LogManager.getLogger(TSAPIAdapter.class);

	/**
	 * Size of the pending invoke ID table. 9999 is kept above this range for untracked messages.
	 */
	private static final int MAX_INVOKE_ID = 9998;	
	
	/**
	 * Property key for the directory holding TSAPIAdapter.dll.
	 */
	private static final String KEY_TSAPIADAPTER_DLL_PATH = "tsapiadapterDLLPath";

	/**
	 * The handler used for reporting messages and errors to the client.
	 */
	private CSTAXMLTransportAdaptorCallbackInterface fHandler;
	
	/**
	 * The complete Property object passed when the init() method was called.
	 */
	private Properties fConnectionProps;

	/**
	 * The invoke id to be used for the next request.
	 */
	private int fCurrentInvokeID;

	/**
	 * The invoke id taken by the request this thread is sending, freed again if sending fails.
	 */
	private final ThreadLocal<Integer> fSendingInvokeID = new ThreadLocal<Integer>();

	/**
	 * A unique name for this adapter instance, used for logging and as invoke ID prefix.
	 */
	private String fUniqueThreadName;

	/**
	 * The status variable indicating the connection status.
	 */
	private volatile boolean fIsConnected;	
	
	/**
	 * Counting the number of messages received. 
	 */
	private long readMsgCount;
	
	/**
	 * Counting the number of messages send. 
	 */
	private long sendMsgCount;
	
	/**
	 * Counting the number of bytes received. 
	 */	
	private long readBytesCount;	
			
	/**
	 * Counting the number of bytes send. 
	 */	
	private long sendBytesCount;		
	
	/**
	 * Time of the last message received. 
	 */	
	private long fLastMsgReceived;
		
	/**
	 * Time of the last message sent. 
	 */	
	private long fLastMsgSend;		
		
	/**
	 * A list of all pending Invoke IDs, true if waiting for a
	 * response.
	 */
	private boolean[] fPendingInvokeIDs;
	
	/**
	 * Set to true if the run operation should be terminated.
	 */
	private volatile boolean fTerminateThread;
		
	/**
	 * Taken from property "applicationID" and passed to startNative.
	 */
	private String fServerID;
	
	/**
	 * Taken from property "login".
	 */
	private String fLoginID;
	
	/**
	 * Taken from property "passwd".
	 */
	private String fPasswd;	
	
	/**
	 * Directory from which init loads TSAPIAdapter.dll.
	 */
	private String fTsapiAdapterDLLPath;
	
	/**
	 * Native functions defined in TSAPIAdapter.dll
	 */	

	/**
	 * starts TSAPIAdapter.dll
	 * <p>
	 * @param aServerID serverID parameter
	 * @param aLoginID loginID parameter
	 * @param aPasswd passwd parameter	 			
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int startNative(String aServerID
				                         ,String aLoginID
				                         ,String aPasswd);
	
	/**
	 * stops TSAPIAdapter.dll
	 * <p>
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int stopNative();		

	/**
	 * Send cstaMonitorDevice(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaMonitorDevice(..)"
	 * @param aDeviceID the device ID which is set in message "cstaMonitorDevice(..)"	 			
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaMonitorDeviceNative(long aInvokeID
				                         ,String aDeviceID);
	
	/**
	 * Send cstaMonitorCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaMonitorCall(..)"
	 * @param aCallID a CallID field of the DeviceID which is set in message monitor "cstaMonitorCall(..)"		 			
	 * @param aDeviceID a DeviceID field of the DeviceID which is set in message monitor "cstaMonitorCall(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.		 
	 */	
	private native int cstaMonitorCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID);
		
	/**
	 * Send cstaMonitorCallsViaDevice(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaMonitorCallsViaDevice(..)"
	 * @param aDeviceID a DeviceID field of the DeviceID which is set in message monitor "cstaMonitorCallsViaDevice(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.		 
	 */	
	private native int cstaMonitorCallsViaDeviceNative(long aInvokeID
				                         ,String aDeviceID);
		
	/**
	 * Send cstaMonitorStop(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaMonitorStop(..)"
	 * @param aMonitorCrossRefID a cross-reference identifier for the monitor being stopped.which is set in message monitor "cstaMonitorStop(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.		 
	 */	
	private native int cstaMonitorStopNative(long aInvokeID
				                         ,int aMonitorCrossRefID);	

	/**
	 * Send cstaSnapshotCallReq(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaSnapshotCallReq(..)"
	 * @param aCallID a CallID field of the DeviceID which is set in message "cstaSnapshotCallReq(..)"		 			
	 * @param aDeviceID a DeviceID field of the DeviceID which is set in message monitor "cstaSnapshotCallReq(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.		 
	 */	
	private native int cstaSnapshotCallReqNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID);

	/**
	 * Send snapshotDeviceReq(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "snapshotDeviceReq(..)"
	 * @param aDeviceID a DeviceID field of the DeviceID which is set in message monitor "snapshotDeviceReq(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.		 
	 */	
	private native int cstaSnapshotDeviceReqNative(long aInvokeID
				                         ,String aDeviceID);											
		
	/**
	 * Send alternateCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "alternateCall(..)"
	 * @param aCallID the connection field of a the ActiveCall objects which is set in message "alternateCall(..)"
	 * @param aDeviceID the device ID field of a the ActiveCall objects which is set in message "alternateCall(..)"
	 * @param aCallID2 the connection field of a the HeldCall objects which is set in message "alternateCall(..)"
	 * @param aDeviceID2 the device ID field of a the HeldCall objects which is set in message "alternateCall(..)"	 	 	 						 				 				 				 			
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaAlternateCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
				                         ,long aCallID2
				                         ,String aDeviceID2);
				                         
	/**
	 * Send answerCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "answerCall(..)"
	 * @param aCallID the connection field of a the CallToBeAnswered objects which is set in message "answerCall(..)"
	 * @param aDeviceID the device ID field of a the CallToBeAnswered objects which is set in message "answerCall(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaAnswerCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID);

	/**
	 * Send callCompletion(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "callCompletion(..)"
	 * @param aCompletionMode an completionMode
	 * @param aCallID the connection field of a the CallToBeCompleted objects which is set in message "callCompletion(..)"
	 * @param aDeviceID the device ID field of a the CallToBeCompleted objects which is set in message "callCompletion(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaCallCompletionNative(long aInvokeID
				                         ,int aCompletionMode	
				                         ,long aCallID
				                         ,String aDeviceID);

	/**
	 * Send cstaClearCallReq(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaClearCallReq(..)"
	 * @param aCallID the connection field of a the ConnectionToBeCleared objects which is set in message "cstaClearCallReq(..)"
	 * @param aDeviceID the device ID field of a the ConnectionToBeCleared objects which is set in message "cstaClearCallReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaClearCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID);
				                         
	/**
	 * Send cstaClearConnectionReq(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaClearConnectionReq(..)"
	 * @param aCallID the connection field of a the ConnectionToBeCleared objects which is set in message "cstaClearConnectionReq(..)"
	 * @param aDeviceID the device ID field of a the ConnectionToBeCleared objects which is set in message "cstaClearConnectionReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaClearConnectionNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID);	
	
	/**
	 * Send conferenceCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "conferenceCall(..)"
	 * @param aCallID the connection field of a the HeldCall object which is set in message "conferenceCall(..)"
	 * @param aDeviceID the device ID field of a the HeldCall object which is set in message "conferenceCall(..)"							
	 * @param aCallID2 the connection field of a the activeCall object which is set in message "conferenceCall(..)"
	 * @param aDeviceID2 the device ID field of a the activeCall object which is set in message "conferenceCall(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaConferenceCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
				                         ,long aCallID2
				                         ,String aDeviceID2);					
	
	/**
	 * Send consultationCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "consultationCall(..)"
	 * @param aCallID the connection field of a the ActiveCall object which is set in message "consultationCall(..)"
	 * @param aDeviceID the device ID field of a the ActiveCall object which is set in message "consultationCall(..)"							
	 * @param aCalledDevice the called device ID field which is set in message "consultationCall(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaConsultationCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
				                         ,String aCalledDevice);	
	
	
	/**
	 * Send deflectCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "deflectCall(..)"
	 * @param aCallID the connection field of a the CallToBeDiverted object which is set in message "deflectCall(..)"
	 * @param aDeviceID the device ID field of a the CallToBeDiverted object which is set in message "deflectCall(..)"							
	 * @param aNewDestination the new destination which is set in message "deflectCall(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaDeflectCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
				                         ,String aNewDestination);			
	/**
	 * Send cstaGroupPickupCallReq(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaGroupPickupCallReq(..)"
	 * @param aCallID the connection field of a the CalledDevice object which is set in message "cstaGroupPickupCallReq(..)"
	 * @param aDeviceID the device ID field of a the CalledDevice object which is set in message "cstaGroupPickupCallReq(..)"							
	 * @param aCalledDevice the called device ID field which is set in message "cstaGroupPickupCallReq(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaGroupPickupCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
				                         ,String aCalledDevice);							
		
	/**
	 * Send holdCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in Message "holdCall(..)"
	 * @param aCallID the connection field of a the CallToBeHeld object which is set in message "holdCall(...)"
	 * @param aDeviceID the device ID field of a the CallToBeHeld object which is set in message "holdCall(...)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaHoldCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID);	
	
	/**
	 * Send makeCall(...) request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "makeCall(..)"
	 * @param aCallingDevice the calling device which is set in message "makeCall(..)"
	 * @param aCalledDirectoryNumber the called directory number which is set in message "makeCall(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaMakeCallNative(long aInvokeID
				                         ,String aCallingDevice
				                         ,String aCalledDirectoryNumber);											 
	
	private native int cstaMakePredictiveCallNative(long aInvokeID
				                         ,String aCallingDevice
				                         ,String aCalledDirectoryNumber
				                         ,int aCallType);
	/**
	 * Send cstaPickupCallReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaPickupCallReq"
	 * @param aCallID the connection field of a the CalledDevice object which is set in message "cstaPickupCallReq"
	 * @param aDeviceID the device ID field of a the CalledDevice objects which is set in message "cstaPickupCallReq"							
	 * @param aCallingDevice the calling device which is set in message "cstaPickupCallReq"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaPickupCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
										 ,String aCallingDevice);			
	
	/**
	 * Send cstaReconnectCallReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaReconnectCallReq"
	 * @param aCallID the connection field of a the HeldCall object which is set in message "cstaReconnectCallReq"
	 * @param aDeviceID the device ID field of a the HeldCall object which is set in message "cstaReconnectCallReq"							
	 * @param aCallID2 the connection field of a the ActiveCall object which is set in message "cstaReconnectCallReq"
	 * @param aDeviceID2 the Device ID field of a the ActiveCall object which is set in message "cstaReconnectCallReq"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaReconnectCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
										 ,long aCallID2
										 ,String aDeviceID2);	
										 
	
	/**
	 * Send cstaRetrieveCallReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "retrieveCall(..)"
	 * @param aCallID the connection field of a the CallToBeRetrieved object which is set in message "retrieveCall(..)"
	 * @param aDeviceID the device ID field of a the CallToBeRetrieved object which is set in message "retrieveCall(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaRetrieveCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID);											 
	
	/**
	 * Send cstaTransferCallReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "transferCall(..)"
	 * @param aCallID the connection field of a the HeldCall object which is set in message "transferCall(..)"
	 * @param aDeviceID the device ID field of a the HeldCall object which is set in message "transferCall(..)"							
	 * @param aCallID2 the connection field of a the ActiveCall object which is set in message "transferCall(..)"
	 * @param aDeviceID2 the Device ID field of a the ActiveCall object which is set in message "transferCall(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaTransferCallNative(long aInvokeID
				                         ,long aCallID
				                         ,String aDeviceID
										 ,long aCallID2
										 ,String aDeviceID2);		

	/**
	 * Send setMessageWaitingIndicator request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "setMessageWaitingIndicator(..)"
	 * @param aDeviceID the device ID field of a the messageWaitingDevice object which is set in message "setMessageWaitingIndicator(..)"							
	 * @param aMessageWaitingOn messageWaitingOn state
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaSetMsgWaitingIndNative(long aInvokeID										
										 ,String aDeviceID
										 ,boolean aMessageWaitingOn);					                                 

	/**
	 * Send cstaSetDoNotDisturb request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "setDoNotDisturb(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "setDoNotDisturb(..)"							
	 * @param aDoNotDisturbOn doNotDisturbOn state
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaSetDoNotDisturbNative(long aInvokeID										
										 ,String aDeviceID
										 ,boolean aDoNotDisturbOn);	

	/**
	 * Send cstaSetForwardingReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "setForwardingReq(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "setForwardingReq(..)"							
	 * @param aForwardingType forwardingType
	 * @param aForwardingOn forwardingOn state
	 * @param aForwardingDestination the Destination for forwarding
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaSetForwardingNative(long aInvokeID										
										 ,String aDeviceID
										 ,int aForwardingType
									     ,boolean aForwardingOn
									     ,String aForwardingDestination);

	/**
	 * Send cstaSetAgentStateReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaSetAgentStateReq(..)"
	 * @param aDevice the device ID field of a the device object which is set in message "cstaSetAgentStateReq(..)"							
	 * @param aAgentMode AgentMode
	 * @param aAgentID AgentID
	 * @param aAgentGroup AgentGroup
	 * @param aAgentPassword AgentPassword
	 * @param aReasonCode ReasonCode
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	

	private native int cstaSetAgentStateNative(long aInvokeID
                                     ,String aDevice
                                     ,int    aAgentMode
                                     ,String aAgentID
                                     ,String aAgentGroup
                                     ,String aAgentPassword
                                     ,long   aReasonCode);


	/**
	 * Send cstaQueryMsgWaitingIndReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "queryMessageWaitingIndicator(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "queryMessageWaitingIndicator(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaQueryMsgWaitingIndNative(long aInvokeID										
										 ,String aDeviceID);										 

	/**
	 * Send cstaQueryDoNotDisturbReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "QueryDoNotDisturb(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "QueryDoNotDisturb(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaQueryDoNotDisturbNative(long aInvokeID										
										 ,String aDeviceID);												

	/**
	 * Send a query forwarding request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "queryForwardReq(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "queryForwardReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaQueryForwardingNative(long aInvokeID										
										 ,String aDeviceID);										 


	/**
	 * Send a query agent state request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "QueryAgentState(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "QueryAgentState(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaQueryAgentStateNative(long aInvokeID										
										 ,String aDeviceID);										 

	/**
	 * Send cstaQueryLastNumberReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "QueryLastNumberReq(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "QueryLastNumberReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaQueryLastNumberNative(long aInvokeID										
										 ,String aDeviceID);						 


	/**
	 * Send cstaQueryDeviceInfoReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "QueryDeviceInfoReq(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "QueryDeviceInfoReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaQueryDeviceInfoNative(long aInvokeID										
										 ,String aDeviceID);
										 
	/**
	 * Send cstaRouteRegister request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "routeRegisterReq(..)"
	 * @param aDeviceID the device ID field of a the device object which is set in message "routeRegisterReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaRouteRegisterNative(long aInvokeID										
										 ,String aDeviceID);	


	/**
	 * Send cstaRouteRegisterCancel request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "routeRegisterCancel(..)"
	 * @param aRouteRegisterReqID the route register request ID which is set in message "routeRegisterCancel(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaRouteRegisterCancelNative(long aInvokeID										
										 ,int aRouteRegisterReqID);	
										 

	/**
	 * Send cstaRouteSelect request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "RouteSelect(..)"
	 * @param aCrossRefIdentifier the cross reference identifier which is set in message "RouteSelect(..)"							
	 * @param aRouteRegisterReqID the route register request ID which is set in message "RouteSelect(..)"							
	 * @param aRouteSelect the selected route which is set in message "RouteSelect(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaRouteSelectNative(long aInvokeID										
										 ,int	 aCrossRefIdentifier	
										 ,int	 aRouteRegisterReqID	
										 ,String aRouteSelect);	


	/**
	 * Send cstaRouteEndReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "RouteEnd(..)"
	 * @param aCrossRefIdentifier the cross reference identifier which is set in message "RouteEnd(..)"							
	 * @param aRouteRegisterReqID the route register request ID which is set in message "RouteEnd(..)"							
	 * @param aReason the error value which is set in message "RouteEnd(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaRouteEndNative(long aInvokeID										
										 ,int	aCrossRefIdentifier	
										 ,int	aRouteRegisterReqID	
										 ,int   aReason);	


	/**
	 * Send attSelectiveListeningHoldReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "attSelectiveListeningHoldReq(..)"
	 * @param aSubjectConCallID .CallID which is set in message "attSelectiveListeningHoldReq(..)"							
	 * @param aSubjectConDeviceID .DeviceID which is set in message "attSelectiveListeningHoldReq(..)"							
	 * @param aRetrieveSupprInd which is set in message "attSelectiveListeningHoldReq(..)"							
	 * @param aAttParmCallID .CallID which is set in message "attSelectiveListeningHoldReq(..)"							
	 * @param aAttParmDeviceID which is set in message "attSelectiveListeningHoldReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int attSelectiveListeningHoldNative(long aInvokeID										
										 ,long	aSubjectConCallID	
										 ,String aSubjectConDeviceID
										 ,boolean	aRetrieveSupprInd
										 ,long	aAttParmCallID	
										 ,String aAttParmDeviceID);	

	/**
	 * Send attSelectiveListeningRetrieveReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "attSelectiveListeningRetrieveReq(..)"
	 * @param aSubjectConCallID .CallID which is set in message "attSelectiveListeningRetrieveReq(..)"							
	 * @param aSubjectConDeviceID .DeviceID which is set in message "attSelectiveListeningRetrieveReq(..)"							
	 * @param aRetrieveSupprInd which is set in message "attSelectiveListeningRetrieveReq(..)"							
	 * @param aAttParmCallID .CallID which is set in message "attSelectiveListeningRetrieveReq(..)"							
	 * @param aAttParmDeviceID which is set in message "attSelectiveListeningRetrieveReq(..)"							
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	
	
	private native int attSelectiveListeningRetrieveNative(long aInvokeID										
										 ,long	aSubjectConCallID	
										 ,String aSubjectConDeviceID
										 ,boolean	aRetrieveSupprInd
										 ,long	aAttParmCallID	
										 ,String aAttParmDeviceID);	


	/**
	 * Send attSendDTMFTone request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "attSendDTMFTone(..)" 		 
	 * @param aSubjectConCallID which is set in message "attSendDTMFTone(..)"   
	 * @param aSubjectConDeviceID which is set in message "attSendDTMFTone(..)"   
	 * @param aDigit which is set in message "attSendDTMFTone(..)"
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int attSendDTMFToneNative(long aInvokeID	
									 ,long aSubjectConCallID   
									 ,String aSubjectConDeviceID   
									 ,String aDigit);		
										 
										 
	/**
	 * Send cstaSysStatReq request to TSAPIAdapter.dll
	 * <p>
	 * @param aInvokeID an invoke ID which is set in message "cstaSysStatReq(..)" 										 
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */	
	private native int cstaSysStatReq(long aInvokeID);											 

	/**
	 * Wait until a valid TSAPI Adapter Message is read from TSAPIAdapter.dll
	 * if no Message is received nothing is happening 
	 * <p>
	 * @param message The message read from TSAPIAdapter.dll for incoming data.
	 * @return OK, or further information, is returned in the variable pointed to by the rc parameter.Further information, appended to the rc parameter, is returned in the OctetString pointed to by buf.
	 */		

	private native int readFullyNative(byte[] message);	
	
	
	
	
	/**
	 * <p>
	 * the purpose of this implementation is to listen 
	 * for incoming events and responses.
	 * <p>
	 * Starts the native adapter and forwards every message read to the
	 * handler. On an unsolicited ACS message or an ACS error the native
	 * adapter is stopped and restarted after 30 seconds.
	 * </p>
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		
		fLog.debug("started " + getDescription());
		this.fTerminateThread = false;
		try
		{
			// When the inner loop ends because readMsg returned null, this loop calls startNative
			// again without calling stopNative first.
			while(!fTerminateThread) {
				int rc = startNative( fServerID
							         ,fLoginID
							         ,fPasswd);
				fLog.debug("start() returns rc=" + rc);
				CSTAXMLMessage msg = readMsg();
				// Reported after the first read whatever startNative returned and whatever that
				// first message is.
				fHandler.notifyAuthenticationSuccessfulClientSide();
					
				// A null message means an empty body and ends this inner loop. The terminate flag
				// is checked only after each read returns.
				while(msg != null && !this.fTerminateThread) {
					boolean restart=false;
					String messageType = msg.getMessageType();
					try {			
						if ("ACS_OPEN_STREAM_CONF".equals(messageType))
					  {
						  // Connected only from here on. Requests sent before the stream
						  // confirmation see isConnected() false.
						  fIsConnected = true;
						  // 9999 lies above every ID newInvokeID hands out, so this synthetic
						  // status message can never be confused with a tracked request.
						  String invokeID = "9999";
						  String xmlMsg = new String("<SystemStatus><systemStatus>normal</systemStatus></SystemStatus>");
						  logXMLMessage(xmlMsg, invokeID, true);
						  // This synthetic message replaces msg only for the handler call. msg is
						  // overwritten by the next readMsg.
						  msg = CSTAXMLMessage.parseMsg(xmlMsg, getUniqueThreadName(), invokeID);
						  fHandler.handleCSTAXMLMessage(msg);
					  }
					  else if ("ACSUNSOLICITED".equals(messageType))
					  {
						  // The field is read but not used. Any unsolicited ACS message triggers
						  // the restart.
						  msg.getFieldValueFromMessage("value");
						  restart=true;
					  }
					  else if ("ACSError".equals(messageType))
					  {
						  // As above, the error number is not evaluated. Every ACS error restarts
						  // the DLL connection.
						  msg.getFieldValueFromMessage("errorNo");
						  restart=true;
					  }	
					  else				  		
					  {
						  // Every other message type goes to the handler unchanged. Exceptions
						  // thrown by the handler are logged below and do not stop the loop.
						  fHandler.handleCSTAXMLMessage(msg);
					  }
					  
					  // Restart order is: tell the handler the system is initializing, clear the
					  // connected flag, stop the DLL, wait 30 seconds, start again. The handler
					  // therefore learns of the outage before isConnected() turns false.
					  if (restart) {
							String invokeID = "9999";
						    String xmlMsg = new String("<SystemStatus><systemStatus>initializing</systemStatus></SystemStatus>");
						    logXMLMessage(xmlMsg, invokeID, true);
						    msg = CSTAXMLMessage.parseMsg(xmlMsg, getUniqueThreadName(), invokeID);
						    fHandler.handleCSTAXMLMessage(msg);
						    fIsConnected = false;
						    fLog.debug("1: " + new Date());
   					  		rc = stopNative();
   					  		fLog.debug("stop() returns rc=" + rc);
							fLog.debug("2: " + new Date());
							// An interrupt only cuts the wait short. It neither ends the loop nor
							// sets the terminate flag, and the interrupt status is lost.
							try {Thread.sleep(30000);} catch(Exception e){}
							fLog.debug("3: " + new Date());
   					  		rc = startNative( fServerID
								         		 ,fLoginID
								         		 ,fPasswd);
		 					fLog.debug("4: " + new Date());
		 					fLog.debug("start() returns rc=" + rc);														             
			  		  }			 
					}
					catch(Exception ex)
					{
						// No special handling here, the message listener must handle its
						// own errors!
						fLog.warn("Callback handler threw exception", ex);
					}
					// This read sits outside the per-message try. An exception from readMsg, such
					// as a bad header, a non-numeric invoke ID or an ID rejected by freeInvokeId,
					// leaves both loops through the outer catch, and the listener thread ends.
					msg = readMsg();
				}
			}
		} catch(Exception e) {
				// After this the thread logs its stop and run returns. It does not restart.
				e.printStackTrace();
		}
		
		fLog.debug("stopped " + getDescription());
	}
	

	/**
	 * Reads the next CSTA XML message from the TSAPIAdapter.dll message
	 * buffer. Returns <code>null</code> if the message body is empty.
	 * 
	 * @return the complete message, or <code>null</code>
	 * @throws RuntimeException if the message header is invalid
	 */
	private CSTAXMLMessage readMsg() throws Exception
	{					
		// The header length field is 16 bits, so a total of at most 65535 bytes always fits in
		// this 64 KiB buffer.
		byte[] message = new byte[65536];
		int length = 0;
		String xmlMsg = null;
				
		
		readFullyNative(message);		
		// Taken before the header is checked, so an invalid message still updates the receive
		// time.
		fLastMsgReceived = System.currentTimeMillis();	
					
		
		// At Long.MAX_VALUE the counter restarts at 0 and then becomes 1 below, so it never goes
		// negative.
		if (readMsgCount == Long.MAX_VALUE) {
			readMsgCount = 0;
		}			
		readMsgCount++;				
								
		// A header whose first two bytes are not both zero is rejected with a RuntimeException.
		// Nothing after it is read.
		if (message[0] == 0x00 && message[1] == 0x00) {		    						
			// bytes 2-3: total length including the 8 byte header, bytes 4-7: invoke ID
			length = (((0xFF & message[2]) << 8) + ( 0xFF & message[3])) - 8;
			// A total of 8 or less means no XML body. null is returned and the listener's inner
			// loop ends.
			if (length<=0) { 		    		
				return null;
			}	
			readBytesCount = readBytesCount + length;
			
			// The four header bytes are read as ASCII digits in the platform charset, for example
			// "0042".
			String invokeID = new String(message, 4, 4);
			
			xmlMsg = new String(message, 8, length, "UTF-8");
			logXMLMessage(xmlMsg, invokeID, true);
			// "0042" becomes "42" here. Both the parsed message and freeInvokeId need the unpadded
			// form, and non-digit IDs throw NumberFormatException.
			long invokeIDLong = Long.parseLong(invokeID);
		    invokeID = String.valueOf(invokeIDLong);
			CSTAXMLMessage msg = CSTAXMLMessage.parseMsg(xmlMsg, getUniqueThreadName(), invokeID);
			// Only responses and errors release an invoke ID. Events leave the pending table
			// untouched.
			if( msg.isResponseMessage() || msg.isErrorMessage())
			{								
				// IDs above 9998, such as 9999 used for status and route messages, were never
				// tracked and must not reach freeInvokeId, which would throw.
				if (invokeIDLong > MAX_INVOKE_ID) {					
					fLog.debug("invokeID: " + invokeID + " > MAX_INVOKE_ID:" + MAX_INVOKE_ID);
				} else {					
			   		freeInvokeId(invokeID);
				}
			}					
			return msg;
		} else {		
			fLog.warn("Invalid message header. Expected 0x00 0x00 but found " + Byte.toString(message[0]) +
				" " + Byte.toString(message[1]));				
			throw new RuntimeException("invalidCstaXmlMessageHeader");			
		}		
		
		
	}


	/**
	 * Line breaks become blanks so each message stays on one log line. The line has the form
	 * |hash|invokeID|<-|xml for inbound and |->| for outbound.
	 */
	private void logXMLMessage(String aMsg, String anInvokeID, boolean isInbound)
	{
		fRawXMLMsgLog.debug("|" + this.hashCode() + "|" + anInvokeID + (isInbound ? "|<-|" : "|->|") + aMsg.replace('\r', ' ').replace('\n', ' '));
	}
	
	/*
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#init(de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptorCallbackInterface,
	 *      java.util.Properties, long)
	 */

	public void init(CSTAXMLTransportAdaptorCallbackInterface aCBHandler, Properties aConfigProps, long aReconnectInterval) throws SecurityException, UnsatisfiedLinkError, NullPointerException
	{
		// The Properties cast below throws ClassCastException if a key holds a non-String value.
		fHandler					   = aCBHandler;
		fConnectionProps  = aConfigProps;		
		fServerID			= (String) fConnectionProps.get("applicationID");
		fLoginID  			= (String) fConnectionProps.get("login");
		fPasswd	  			= (String) fConnectionProps.get("passwd");					
		// Starts at 1 because slot index is invoke ID minus one.
		fCurrentInvokeID  = 1;
		// The name must be set before resetPendingInvokeIDs, which uses it as the prefix to clear.
		fUniqueThreadName = "TSAPIAdapter/" + Integer.toString(this.hashCode());
		fTsapiAdapterDLLPath  = fConnectionProps.getProperty(KEY_TSAPIADAPTER_DLL_PATH);
		
		fLog.info("Created new instance " + getDescription());
		fLog.info("TSAPI Adapter DLL path = " + fTsapiAdapterDLLPath);
		resetPendingInvokeIDs();
		
		fIsConnected	  = false;
		
		// Must run before any native method is called. If the path property is missing, the path
		// begins with "null" and loading fails with UnsatisfiedLinkError.
		System.load(fTsapiAdapterDLLPath + File.separator + "TSAPIAdapter.dll");
		
	}
	
	/**
	 * Resets the thread pending invoke IDs. Pending invoke IDs represent
	 * request sent but not yet replied. Each thread using the same transport
	 * instance might have different pending invoke IDs.
	 */
	private void resetPendingInvokeIDs()
	{
		// The array is allocated once. A later reset only clears it, so all IDs become free again.
		if (fPendingInvokeIDs == null)
		{
			// One slot per invoke ID 1..9998, with ID n at index n-1.
			fPendingInvokeIDs = new boolean[MAX_INVOKE_ID];
		}
		
		for (int i = 0; i < fPendingInvokeIDs.length; i++)
		{
			fPendingInvokeIDs[i] = false;
		}
		
		// Also clears the per-message pending state registered under this instance's prefix, so
		// both tables agree.
		CSTAXMLMessage.resetPendingInvokeIDsWithPrefix(getUniqueThreadName());
	}	
		
	/*
	 *  
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#getDescription()
	 */
	public String getDescription()
	{
		// The same text for every instance. The unique name is getUniqueThreadName().
		return "(TSAPIAdapter)";
	}

	/*
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#sendCSTAXMLMessage(de.dalnenor.cti.cstaxml.CSTAXMLMessage)
	 */
	public void sendCSTAXMLMessage(CSTAXMLMessage cstaMsg)
	{		
		String xmlMsg = null;
		try {
			// Conversion failures are rethrown unchecked with only their message text. No invoke
			// ID has been taken yet, so nothing needs freeing.
			xmlMsg = cstaMsg.toXMLMessage();
		} catch (Exception e) {
			String message = e.getMessage();
			throw new RuntimeException(message);
		}
		
		if(cstaMsg.isRequest()) { 
			String messageType = cstaMsg.getMessageType();
			// Cleared first so a value left on this thread by an earlier call can never be freed
			// on behalf of this request. This matters for RouteSelect and RouteEnd, which take no
			// ID.
			fSendingInvokeID.remove();
			try {
			if ("AlternateCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				String activeCallDeviceID = cstaMsg.getNodeValueForKey("AlternateCall.activeCall.deviceID");	
				long   activeCallCallID   = Long.parseLong (cstaMsg.getNodeValueForKey("AlternateCall.activeCall.callID"));						
				String otherCallDeviceID  = cstaMsg.getNodeValueForKey("AlternateCall.heldCall.deviceID");			
				long   otherCallCallID    = Long.parseLong (cstaMsg.getNodeValueForKey("AlternateCall.heldCall.callID"));			
				int rc = cstaAlternateCallNative(invokeID, activeCallCallID, activeCallDeviceID, otherCallCallID, otherCallDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
			
						
			else if ("AnswerCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));				
				String alertingCallDeviceID = cstaMsg.getNodeValueForKey("AnswerCall.callToBeAnswered.deviceID");		
				long   alertingCallCallID   = Long.parseLong (cstaMsg.getNodeValueForKey("AnswerCall.callToBeAnswered.callID"));	
				int rc = cstaAnswerCallNative(invokeID,alertingCallCallID,alertingCallDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
									
			else if ("ClearConnection".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));				
	 			String connectionToBeClearedDeviceID = cstaMsg.getNodeValueForKey("ClearConnection.connectionToBeCleared.deviceID");			
				long   connectionToBeClearedCallID = Long.parseLong (cstaMsg.getNodeValueForKey("ClearConnection.connectionToBeCleared.callID"));	
				int rc = cstaClearConnectionNative(invokeID, connectionToBeClearedCallID,connectionToBeClearedDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}				
			else if ("ConferenceCall".equals(messageType))
			{
				
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				String heldCallDeviceID = cstaMsg.getNodeValueForKey("ConferenceCall.heldCall.deviceID");			
				long   heldCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("ConferenceCall.heldCall.callID"));					
				String activeCallDeviceID = cstaMsg.getNodeValueForKey("ConferenceCall.activeCall.deviceID");			
				long   activeCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("ConferenceCall.activeCall.callID"));				
				int rc = cstaConferenceCallNative(invokeID, heldCallCallID, heldCallDeviceID, activeCallCallID, activeCallDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
			
			else if ("ConsultationCall".equals(messageType))
			{
				
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				String activeCallDeviceID = cstaMsg.getNodeValueForKey("ConsultationCall.existingCall.deviceID");			
				long   activeCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("ConsultationCall.existingCall.callID"));									
				String calledDevice         = cstaMsg.getNodeValueForKey("ConsultationCall.consultedDevice");		
				int rc = cstaConsultationCallNative(invokeID, activeCallCallID, activeCallDeviceID, calledDevice);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
						
			else if ("DeflectCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));				
				String deflectCallDeviceID = cstaMsg.getNodeValueForKey("DeflectCall.callToBeDiverted.deviceID");			
				long   deflectCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("DeflectCall.callToBeDiverted.callID"));													
				String calledDevice = cstaMsg.getNodeValueForKey("DeflectCall.newDestination");		
				int rc = cstaDeflectCallNative(invokeID, deflectCallCallID, deflectCallDeviceID, calledDevice);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
						
			else if ("HoldCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));				
				String activeCallDeviceID = cstaMsg.getNodeValueForKey("HoldCall.callToBeHeld.deviceID");			
				long   activeCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("HoldCall.callToBeHeld.callID"));												
				int rc = cstaHoldCallNative(invokeID, activeCallCallID, activeCallDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
									
			else if ("MakeCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));				
				String callingDevice = cstaMsg.getNodeValueForKey("MakeCall.callingDevice");			
				String calledDevice = cstaMsg.getNodeValueForKey("MakeCall.calledDirectoryNumber");												
				int rc = cstaMakeCallNative(invokeID, callingDevice, calledDevice);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}	
									
			else if ("RetrieveCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String heldCallDeviceID = cstaMsg.getNodeValueForKey("RetrieveCall.callToBeRetrieved.deviceID");			
				long   heldCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("RetrieveCall.callToBeRetrieved.callID"));										
		 		int rc = cstaRetrieveCallNative(invokeID,heldCallCallID, heldCallDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
			else if ("TransferCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String heldCallDeviceID = cstaMsg.getNodeValueForKey("TransferCall.heldCall.deviceID");			
				long   heldCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("TransferCall.heldCall.callID"));	
				String activeCallDeviceID = cstaMsg.getNodeValueForKey("TransferCall.activeCall.deviceID");			
				long   activeCallCallID = Long.parseLong (cstaMsg.getNodeValueForKey("TransferCall.activeCall.callID"));										
		 		int rc = cstaTransferCallNative(invokeID,heldCallCallID, heldCallDeviceID,activeCallCallID, activeCallDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}				
			else if ("SetDoNotDisturb".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String device = cstaMsg.getNodeValueForKey("SetDoNotDisturb.device");			
				String activateDND = cstaMsg.getNodeValueForKey("SetDoNotDisturb.doNotDisturbOn");
				// Case and surrounding blanks are ignored, so " TRUE " counts as true and anything
				// else as false. A missing field throws NullPointerException, which frees the
				// invoke ID.
				boolean doNotDisturbOn = activateDND.toLowerCase().trim().equals("true");
		 		int rc = cstaSetDoNotDisturbNative(invokeID,device, doNotDisturbOn);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}

			else if ("SetForwarding".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String device = cstaMsg.getNodeValueForKey("SetForwarding.device");			
				String activateForward = cstaMsg.getNodeValueForKey("SetForwarding.activateForward");
				// Same rule as for do-not-disturb: only "true", ignoring case and blanks, switches
				// forwarding on.
				boolean forwardingOn = activateForward.toLowerCase().trim().equals("true");
				String forwardingDestination = cstaMsg.getNodeValueForKey("SetForwarding.forwardDN");			
				
				int forwardingType = parseForwardingType(cstaMsg.getNodeValueForKey("SetForwarding.forwardingType"));
		 		int rc = cstaSetForwardingNative(invokeID,device, forwardingType, forwardingOn, forwardingDestination);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
							
			else if ("SetAgentState".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String device = cstaMsg.getNodeValueForKey("SetAgentState.device");			
				String requestedAgentState = cstaMsg.getNodeValueForKey("SetAgentState.requestedAgentState");

				// "notReady:<reasonCode>" carries an optional reason code
				long reasonCode = 0;
				if (requestedAgentState!=null && requestedAgentState.startsWith("notReady") ) {

			           // For example, "notReady:42" gives reason code 42. "notReady:abc" and
			           // "notReady:1:2" keep reason code 0, but the state is still reduced to
			           // "notReady".
			           String requestedAgentStateList[] = requestedAgentState.split(":");
			           if (requestedAgentStateList.length==2) {
			        	   String reasonCodeString = requestedAgentStateList[1];
			        	   if(reasonCodeString!=null) {
			        		   try {
			        			  reasonCode = Long.parseLong(reasonCodeString);
			        		   } catch (Exception e) {}

			        	   }
			           }
			           // Stripped to the bare name so parseRequestedAgentState can match it.
			           requestedAgentState="notReady";
				}

				// An unknown or missing state gives -1, which is passed to the DLL unchanged.
				int agentMode = parseRequestedAgentState(requestedAgentState);								
				String agentID = cstaMsg.getNodeValueForKey("SetAgentState.agentID");	
				String agentGroup = cstaMsg.getNodeValueForKey("SetAgentState.group");	
				String agentPassword = cstaMsg.getNodeValueForKey("SetAgentState.password");	
		 		int rc = cstaSetAgentStateNative(invokeID,device,agentMode,agentID,agentGroup,agentPassword, reasonCode);

				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}

			else if ("GetDoNotDisturb".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String device = cstaMsg.getNodeValueForKey("GetDoNotDisturb.device");						
		 		int rc = cstaQueryDoNotDisturbNative(invokeID,device);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}

			else if ("GetForwarding".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String device = cstaMsg.getNodeValueForKey("GetForwarding.device");			
		 		int rc = cstaQueryForwardingNative(invokeID,device);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}
				
			else if ("GetAgentState".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String device = cstaMsg.getNodeValueForKey("GetAgentState.device");			
		 		int rc = cstaQueryAgentStateNative(invokeID,device);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }														
			}	

			else if ("MonitorStart".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				int rc=0;
				String monitorType = cstaMsg.getNodeValueForKey("MonitorStart.monitorType");
				// Case is ignored. Any other monitor type, including a missing one, falls through
				// to a device monitor.
				if ("call".equalsIgnoreCase(monitorType)) {
					String callObjectCallIDStr = cstaMsg.getNodeValueForKey("MonitorStart.monitorObject.callObject.callID");			
					String callObjectDeviceID  = cstaMsg.getNodeValueForKey("MonitorStart.monitorObject.callObject.deviceID");					
					// Without a call ID the request monitors calls via the device. With one, a
					// single call is monitored.
					if (callObjectCallIDStr==null) {					
		 				rc = cstaMonitorCallsViaDeviceNative(invokeID, callObjectDeviceID);	
		 				if ((rc!=0)){
		 					throw new RuntimeException("rc=" + rc);
		 				}							
					} else {
		 				long connectionCallID=Long.parseLong (callObjectCallIDStr);
		 				rc = cstaMonitorCallNative(invokeID, connectionCallID, callObjectDeviceID);	
		 				if ((rc!=0)){
		 					throw new RuntimeException("rc=" + rc);
		 				}														
					}
				} else {
					String deviceObjectDeviceID  = cstaMsg.getNodeValueForKey("MonitorStart.monitorObject.deviceObject");						
					rc = cstaMonitorDeviceNative(invokeID,deviceObjectDeviceID);	
					 if ((rc!=0)){
					     throw new RuntimeException("rc=" + rc);
					 }																	
				}
			}	
			
			else if ("MonitorStop".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));	
				String monitorCrossRefID = cstaMsg.getNodeValueForKey("MonitorStop.monitorCrossRefID");	
			    int monitorCrossRefIDInt = Integer.parseInt(monitorCrossRefID);
		 		int rc = cstaMonitorStopNative(invokeID, monitorCrossRefIDInt);	
		 		if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }																	
			}	
										
			else if ("SnapshotDevice".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				String snapshotObjDeviceID  = cstaMsg.getNodeValueForKey("SnapshotDevice.snapshotObject");						
				int rc = cstaSnapshotDeviceReqNative(invokeID, snapshotObjDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }																
			}	
			
			else if ("SnapshotCall".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				String snapshotObjDeviceID  = cstaMsg.getNodeValueForKey("SnapshotCall.snapshotObject.deviceID");						
				long snapshotObjCallID = Long.parseLong (cstaMsg.getNodeValueForKey("SnapshotCall.snapshotObject.callID"));
				int rc = cstaSnapshotCallReqNative(invokeID, snapshotObjCallID, snapshotObjDeviceID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }																
			}	
												
			else if ("RequestSystemStatus".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				int rc = cstaSysStatReq(invokeID);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }																
			}	
						
			else if ("RouteRegister".equals(messageType))
			{
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				String routeingDevice  = cstaMsg.getNodeValueForKey("RouteRegister.routeingDevice");						
				int rc = cstaRouteRegisterNative(invokeID, routeingDevice);	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }																
			}				
							
			else if ("RouteRegisterCancel".equals(messageType))
			{									
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				
				String routeRegisterReqID  = cstaMsg.getNodeValueForKey("RouteRegisterCancel.routeRegisterReqID");			
				int routeRegisterReqIDInt = Integer.parseInt(routeRegisterReqID);			

				int rc = cstaRouteRegisterCancelNative(invokeID, routeRegisterReqIDInt );	
				 if ((rc!=0)){
				     throw new RuntimeException("rc=" + rc);
				 }																
			}				

			else if ("RouteSelect".equals(messageType))
			{									
				// RouteSelect takes no slot from newInvokeID. Its fixed 9999 is never marked
				// pending and is never freed, even on failure.
				int invokeID = 9999;
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));

				String crossRefIdentifier  = cstaMsg.getNodeValueForKey("RouteSelect.crossRefIdentifier");			
				int crossRefIdentifierInt = Integer.parseInt(crossRefIdentifier);	

				String routeRegisterReqID  = cstaMsg.getNodeValueForKey("RouteSelect.routeRegisterReqID");			
				int routeRegisterReqIDInt = Integer.parseInt(routeRegisterReqID);
				
				String routeSelected  = cstaMsg.getNodeValueForKey("RouteSelect.routeSelected");			
				
				int rc = cstaRouteSelectNative(invokeID, crossRefIdentifierInt, routeRegisterReqIDInt, routeSelected);	
				if ((rc != 0)) {
					throw new RuntimeException("rc=" + rc);
				}
			}
							
			else if ("RouteEnd".equals(messageType))
			{																			
				// Like RouteSelect, RouteEnd uses the fixed 9999 and bypasses invoke ID tracking.
				int invokeID = 9999;
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));
				
				// int CrossRefIdentifier	
				String crossRefIdentifier  = cstaMsg.getNodeValueForKey("RouteEnd.crossRefIdentifier");			
				int crossRefIdentifierInt = Integer.parseInt(crossRefIdentifier);						
				
				// int RouteRegisterReqID
				String routeRegisterReqID  = cstaMsg.getNodeValueForKey("RouteEnd.routeRegisterReqID");			
				int routeRegisterReqIDInt = Integer.parseInt(routeRegisterReqID);	
				
				// error value
				int errorValueInt = 1;
				
			
				int rc = cstaRouteEndNative(invokeID, crossRefIdentifierInt ,routeRegisterReqIDInt, errorValueInt);	
				if ((rc != 0)) {
					throw new RuntimeException("rc=" + rc);
				}
			}			
			
			else if ("ATTSelectiveListeningHold".equals(messageType))
			{									
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));

				String subjectConnectionDeviceID  = cstaMsg.getNodeValueForKey("ATTSelectiveListeningHold.subjectConnection.deviceID");			
				long subjectConnectionCallID = Long.parseLong (cstaMsg.getNodeValueForKey("ATTSelectiveListeningHold.subjectConnection.callID"));	
												
				
				
				// The second connection reuses the subject call ID with an empty device ID, and
				// the retrieve-suppress flag is always true. Only subjectConnection is read from
				// the message.
				int rc = attSelectiveListeningHoldNative(invokeID,subjectConnectionCallID, subjectConnectionDeviceID, true, subjectConnectionCallID, ""  );	
				if ((rc != 0)) {
					throw new RuntimeException("rc=" + rc);
				}
			}	

			else if ("ATTSelectiveListeningRetrieve".equals(messageType))
			{									
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));

				String subjectConnectionDeviceID  = cstaMsg.getNodeValueForKey("ATTSelectiveListeningRetrieve.subjectConnection.deviceID");			
				long subjectConnectionCallID = Long.parseLong (cstaMsg.getNodeValueForKey("ATTSelectiveListeningRetrieve.subjectConnection.callID"));	
				
				// Same fixed arguments as the hold request.
				int rc = attSelectiveListeningRetrieveNative(invokeID,subjectConnectionCallID, subjectConnectionDeviceID, true, subjectConnectionCallID, "" );	
				if ((rc != 0)) {
					throw new RuntimeException("rc=" + rc);
				}
			}	
			
			else if ("GenerateDigits".equals(messageType))
			{									
				int invokeID = newInvokeID();
				logXMLMessage(xmlMsg, String.valueOf(invokeID), false);			
				cstaMsg.setInvokeIDForRequest(getUniqueThreadName(), Integer.toString(invokeID));

				String connectionToSendDigitsDeviceID  = cstaMsg.getNodeValueForKey("GenerateDigits.connectionToSendDigits.deviceID");			
				long connectionToSendDigitsCallID = Long.parseLong (cstaMsg.getNodeValueForKey("GenerateDigits.connectionToSendDigits.callID"));													
				String charactersToSend = cstaMsg.getNodeValueForKey("GenerateDigits.charactersToSend");	
				
				int rc = attSendDTMFToneNative(invokeID, connectionToSendDigitsCallID, connectionToSendDigitsDeviceID, charactersToSend );	
				if ((rc != 0)) {
					throw new RuntimeException("rc=" + rc);
				}
			}else {
				throw new RuntimeException("requestNotSupported");		
			}
			} catch (RuntimeException e) {
				// Any RuntimeException after newInvokeID frees the taken ID again. This includes
				// NumberFormatException from Long.parseLong, NullPointerException on a missing
				// field, and the rc checks. Without this, a failed send would leave its slot
				// pending until the ring is exhausted.
				Integer invokeID = fSendingInvokeID.get();
				if (invokeID != null) {
					freeInvokeId(invokeID.toString());
				}
				throw e;
			} finally {
				// Always cleared, on success as well, so the ThreadLocal holds a value only while
				// a request is in flight.
				fSendingInvokeID.remove();
			}
			// Counters and the send time are updated only when the native call returned 0. Failed
			// sends are not counted.
			fLastMsgSend = System.currentTimeMillis();	
			if (sendMsgCount == Long.MAX_VALUE) {
				sendMsgCount = 0;
			}			
			sendMsgCount++;	
			
			// This counts characters of the XML string, not the encoded bytes passed to the DLL.
			long length = xmlMsg.length();
			
			// helpful code for prevent overflow of sendByteCount
			if (sendBytesCount > Long.MAX_VALUE - length) {
				long diff =  Long.MAX_VALUE - sendBytesCount;
				length = length - diff;
				sendBytesCount = 0;					
			}
			sendBytesCount = sendBytesCount + length;						
					
			
		} else {
			// Only requests can be sent through this adapter. Events and responses go through the
			// methods below, which only print.
			throw new RuntimeException("notRequest");
		}
	}

    private int parseRequestedAgentState(String requestedAgentState) {
   	 // The index is the agent mode sent to the DLL: loggedOn 0, loggedOff 1, notReady 2, ready 3,
   	 // workingAfterCall 4. Reordering this array changes what is sent.
   	 String requestedAgentStates[] = {"loggedOn","loggedOff","notReady","ready","workingAfterCall"};
        for(int i=0; i< requestedAgentStates.length; i++) {
      	 if (requestedAgentStates[i].equals(requestedAgentState)) {
      		 return i;
      	 }
        }
        return(-1);
    }    

    private int parseForwardingType(String forwardingType) {
   	 // The index is the forwarding type sent to the DLL, from forwardImmediate 0 to
   	 // forwardNoAnsExt 6. The order must not change. null or an unknown name gives -1.
   	 String forwardingTypes[] = {"forwardImmediate", "forwardBusy", "forwardNoAns", "forwardBusyInt", "forwardBusyExt", "forwardNoAnsInt", "forwardNoAnsExt"};
        for(int i=0; i< forwardingTypes.length; i++) {
      	 if (forwardingTypes[i].equals(forwardingType)) {
      		 return i;
      	 }
        }
        return(-1);
    }    
	
	/*
	 *  
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#sendCSTAXMLEvent(CSTAXMLMessage)
	 */
	public void sendCSTAXMLEvent(CSTAXMLMessage anEventMsg)
	{
		// Sending events is not done by this adapter. The call is only printed.
		System.out.println("TSAPIAdapter.sendCSTAXMLEvent()");
	}

	/* 
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#sendCSTAXMLResponse(de.dalnenor.cti.cstaxml.CSTAXMLMessage,
	 *      String)
	 */
	public void sendCSTAXMLResponse(CSTAXMLMessage aResponse, String anInvokeID)
	{
		// Sending responses is not done by this adapter either. The call is only printed.
		System.out.println("TSAPIAdapter.sendCSTAXMLResponse()");
	}

	/*
	 *  
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#shutdown()
	 */
	public void shutdown()
	{
		// Volatile, so the listener sees it. run stops only after the pending readMsg returns.
		this.fTerminateThread = true;
		// The return code is ignored.
		stopNative();
	}

	/*
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#isConnected()
	 */
	public boolean isConnected()
	{
		return fIsConnected;
	}

	/*
	 *  
	 * @see de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor#getUniqueThreadName()
	 */
	public String getUniqueThreadName()
	{
		// "TSAPIAdapter/" plus the instance hash code. It is also the prefix under which invoke
		// IDs are registered with CSTAXMLMessage.
		return fUniqueThreadName;
	}
	
	/**
	 * This adapter has no socket; the call is only logged.
	 */
	public void closeSocket()
	{
		System.out.println("TSAPIAdapter.closeSocket()");
	}
	
	
	/**
	 * This adapter talks to the DLL, not a socket, so there is never a socket to return.
	 */
	public Socket getSocket()
	{
		return null;
	}
	
	/**
	 * The message and byte counters below are plain fields written by the listener and sender
	 * threads without synchronization.
	 */
	public long getReadMsgCounter() {
		return readMsgCount;		
	}	

	public long getSendMsgCounter() {
		return sendMsgCount;		
	}	

	public long getReadBytesCount() {
		return readBytesCount;		
	}	

	public long getSendBytesCount() {
		return sendBytesCount;		
	}	

	public String getTimeLastMsgSend() {
		Date dt = new Date(fLastMsgSend);
		// Built per call, because SimpleDateFormat is not thread-safe. Pattern S prints
		// milliseconds unpadded, for example 5 ms as ".5". Before the first send the value 0
		// formats as the epoch.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");
		return("Last Message Send at " + df.format(dt));		
	}		

	public String getTimeLastMsgReceived() {
		Date dt = new Date(fLastMsgReceived);
		// Same pattern as for the send time. Before the first read the epoch is shown.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");		
		return("Last Message Received at " + df.format(dt));
	}			
	
	/**
	 * Used before sending a request for finding out the next free invoke ID
	 * for the next request. Synchronized for synchronizing all threads using
	 * the same transport instance. Would else be possible that the same invoke
	 * ID is used in parallel, which would cause mismatching of replies and
	 * requests.
	 * 
	 * @return the invoke ID to be used for the next request
	 * 
	 * @throws RuntimeException if no free invoke IDs can be found
	 */
	private synchronized int newInvokeID()
	{
		// The starting point lets the loop detect a full circle without counting iterations.
		int start = fCurrentInvokeID;
		
		// Slot index is the invoke ID minus one. A pending slot is skipped by walking forward and
		// wrapping from 9998 back to 1. For example, starting at 5 with every slot busy, the walk
		// covers 6..9997, then 1..4, reaches 5 again and throws.
		while (fPendingInvokeIDs[fCurrentInvokeID - 1])
		{
			fCurrentInvokeID++;
			// IDs handed out therefore run from 1 to 9997. The slot for 9998 is never marked
			// pending, and 9999 is outside the array.
			if (fCurrentInvokeID == MAX_INVOKE_ID) fCurrentInvokeID = 1;
			
			// if we made a full circle without finding a free invoke ID, it is
			// save to assume that all have been used
			if (fCurrentInvokeID == start)
			{
				throw new RuntimeException("cannotGenerateInvokeIDTooManyPendingRequests");
			}
		}
		
		// Marked pending before returning. A second thread inside this synchronized method then
		// skips the same ID.
		fPendingInvokeIDs[fCurrentInvokeID - 1] = true;
		int invokeID = fCurrentInvokeID++;
		// Remembered per thread so sendCSTAXMLMessage can free exactly this ID if the send fails.
		// Route requests using 9999 never reach this line, so nothing is freed for them.
		fSendingInvokeID.set(invokeID);
		// Same wrap as in the loop, so the next call never starts at 9998.
		if (fCurrentInvokeID == MAX_INVOKE_ID) fCurrentInvokeID = 1;
		return invokeID;
	}	
	
	/**
	 * Frees up the invoke ID specified, so that it can be reused again.
	 * 
	 * @param anInvokeID the invoke ID to be freed
	 * 
	 * @throws RuntimeException if the given invoke ID is not between 1 and
	 *         the number of pending invoke ID slots
	 */
	private void freeInvokeId(String anInvokeID)
	{
		// A non-numeric ID throws NumberFormatException. Accepted IDs are 1 up to the table size
		// of 9998.
		final int invokeIDInt = Integer.parseInt(anInvokeID);
		if (invokeIDInt < 1 || invokeIDInt > fPendingInvokeIDs.length)
		{
			throw new RuntimeException("receivedInvalidInvokeID");
		}
		// Freeing an ID that is not pending is harmless and only sets the slot to false again.
		this.fPendingInvokeIDs[invokeIDInt - 1] = false;
	}	
	
	
}
