/*
 * Stand-in for the native TSAPI client library TSAPIAdapter.dll: the JNI wrapper of the Avaya TSAPI client (AE Services)
 * that 004_cti de.dalnenor.cti.tsapi.transport.TSAPIAdapter loads with System.load(<tsapiadapterDLLPath>/TSAPIAdapter.dll).
 * Neither that library nor an AE/TSAPI server can be had here. This plain stand-in keeps one stream and a small switch
 * state in memory (calls with their connections, monitors, route registrations, do-not-disturb, forwarding and agent
 * state per device) and answers each request with the CSTA-XML frame the adapter reads through readFullyNative:
 * 00 00 | total length incl. the 8-byte header, 16 bit big endian | invoke ID "%04d" | XML.
 * Build on Linux (an ELF object under the name the adapter loads):
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o <dir>/TSAPIAdapter.dll TSAPIAdapter.c -lpthread
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NATIVE(name) JNIEXPORT jint JNICALL Java_de_dalnenor_cti_tsapi_transport_TSAPIAdapter_##name
#define FRAME_MAX 4096
#define ID_LEN 64
#define MAX_CONNECTIONS 256
#define MAX_DEVICES 128
#define MAX_IDS 256

typedef struct Frame { struct Frame *next; int length; char bytes[FRAME_MAX]; } Frame;
typedef struct { long long callID; char deviceID[ID_LEN]; const char *state; } Connection;
typedef struct {
	char deviceID[ID_LEN]; int dnd, forwardingType, forwardingOn, agentMode;
	char forwardDN[ID_LEN], agentID[ID_LEN], group[ID_LEN];
} Device;

static const char *FORWARDING_TYPES[] = {"forwardImmediate", "forwardBusy", "forwardNoAns", "forwardBusyInt",
	"forwardBusyExt", "forwardNoAnsInt", "forwardNoAnsExt"};
/* agent modes as TSAPIAdapter numbers them: loggedOn, loggedOff, notReady, ready, workingAfterCall */
static const char *AGENT_STATES[] = {"agentNotReady", "agentNull", "agentNotReady", "agentReady", "agentWorkingAfterCall"};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t queued = PTHREAD_COND_INITIALIZER;
static Frame *head, *tail;
static int streamOpen;
static jobject streamOwner; /* the adapter that opened the stream: only its reader gets the frames */
static long long lastCallID;
static int lastCrossRefID, lastRouteRegisterReqID;
static Connection connections[MAX_CONNECTIONS];
static int connectionCount;
static Device devices[MAX_DEVICES];
static int deviceCount;
static int monitors[MAX_IDS], monitorCount, routeRegistrations[MAX_IDS], routeRegistrationCount;

/* Copies a Java string (may be NULL) into out; NULL gives "". */
static void text(JNIEnv *env, jstring s, char *out)
{
	const char *c;
	out[0] = 0;
	if (s == NULL || (c = (*env)->GetStringUTFChars(env, s, NULL)) == NULL) return;
	snprintf(out, ID_LEN, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

/* Appends formatted text to the XML being built. */
static void add(char *xml, const char *fmt, ...)
{
	size_t used = strlen(xml);
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(xml + used, FRAME_MAX - 8 - used, fmt, ap);
	va_end(ap);
}

/* Queues one frame (lock held); the stream-open confirmation goes to the head. */
static void put(int atHead, long long invokeID, const char *xml)
{
	Frame *f = calloc(1, sizeof(Frame));
	char id[24];
	int xmlLength = (int) strlen(xml);
	f->length = xmlLength + 8;
	f->bytes[2] = (char) (f->length >> 8);
	f->bytes[3] = (char) (f->length & 0xff);
	snprintf(id, sizeof id, "%04lld", invokeID % 10000);
	memcpy(f->bytes + 4, id, 4);
	memcpy(f->bytes + 8, xml, xmlLength);
	if (atHead) {
		f->next = head;
		head = f;
		if (tail == NULL) tail = f;
	} else {
		if (tail != NULL) tail->next = f; else head = f;
		tail = f;
	}
	pthread_cond_broadcast(&queued);
}

/* Answers a request (takes the lock). */
static jint answer(long long invokeID, const char *xml)
{
	pthread_mutex_lock(&lock);
	put(0, invokeID, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

static void failure(char *xml, const char *operation)
{
	xml[0] = 0;
	add(xml, "<CSTAErrorCode><operation>%s</operation></CSTAErrorCode>", operation);
}

static Connection *findConnection(long long callID, const char *deviceID)
{
	int i;
	for (i = 0; i < connectionCount; i++)
		if (connections[i].callID == callID && strcmp(connections[i].deviceID, deviceID) == 0) return &connections[i];
	return NULL;
}

static void addConnection(long long callID, const char *deviceID, const char *state)
{
	if (connectionCount == MAX_CONNECTIONS || *deviceID == 0) return;
	connections[connectionCount].callID = callID;
	snprintf(connections[connectionCount].deviceID, ID_LEN, "%s", deviceID);
	connections[connectionCount++].state = state;
}

static int callSize(long long callID)
{
	int i, n = 0;
	for (i = 0; i < connectionCount; i++) if (connections[i].callID == callID) n++;
	return n;
}

/* Removes a connection; a call left with one party ends. */
static void clearConnection(Connection *c)
{
	long long callID = c->callID;
	*c = connections[--connectionCount];
	if (callSize(callID) == 1) {
		int i;
		for (i = 0; i < connectionCount; i++) if (connections[i].callID == callID) connections[i] = connections[--connectionCount];
	}
}

/* Moves all connections of call from into call to; a device on both keeps one connection, connected. */
static void joinCalls(long long from, long long to)
{
	int i;
	for (i = connectionCount - 1; i >= 0; i--) {
		if (connections[i].callID != from) continue;
		if (findConnection(to, connections[i].deviceID) != NULL) connections[i] = connections[--connectionCount];
		else connections[i].callID = to;
	}
	for (i = 0; i < connectionCount; i++) if (connections[i].callID == to) connections[i].state = "connected";
}

static Device *device(const char *deviceID)
{
	int i;
	for (i = 0; i < deviceCount; i++) if (strcmp(devices[i].deviceID, deviceID) == 0) return &devices[i];
	if (deviceCount == MAX_DEVICES) deviceCount--; /* table full: the last entry is reused */
	memset(&devices[deviceCount], 0, sizeof(Device));
	snprintf(devices[deviceCount].deviceID, ID_LEN, "%s", deviceID);
	devices[deviceCount].agentMode = 1;
	return &devices[deviceCount++];
}

static int removeID(int *ids, int *count, int id)
{
	int i;
	for (i = 0; i < *count; i++) if (ids[i] == id) { ids[i] = ids[--*count]; return 1; }
	return 0;
}

static int newID(int *ids, int *count, int *last)
{
	if (*count < MAX_IDS) ids[(*count)++] = ++*last;
	return *last;
}

/* Requests on one existing connection: answers <root>Response and sets the connection's state (NULL keeps it). */
static jint connectionRequest(JNIEnv *env, jlong inv, jlong callID, jstring deviceID, const char *root,
		const char *state)
{
	char dev[ID_LEN], xml[FRAME_MAX] = "";
	Connection *c;
	text(env, deviceID, dev);
	pthread_mutex_lock(&lock);
	if ((c = findConnection(callID, dev)) == NULL) {
		failure(xml, "invalidConnectionID");
	} else {
		if (state != NULL && strcmp(state, "null") == 0) clearConnection(c);
		else if (state != NULL) c->state = state;
		add(xml, "<%s/>", root);
	}
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

static jint monitorStart(long long inv, const char *deviceID)
{
	char xml[FRAME_MAX] = "";
	pthread_mutex_lock(&lock);
	if (*deviceID == 0) failure(xml, "invalidDeviceID");
	else add(xml, "<MonitorStartResponse><monitorCrossRefID>%d</monitorCrossRefID></MonitorStartResponse>",
			newID(monitors, &monitorCount, &lastCrossRefID));
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(startNative)(JNIEnv *env, jobject self, jstring serverID, jstring loginID, jstring passwd)
{
	pthread_mutex_lock(&lock);
	if (streamOwner != NULL) (*env)->DeleteGlobalRef(env, streamOwner);
	streamOwner = (*env)->NewGlobalRef(env, self);
	streamOpen = 1;
	put(1, 0, "<ACS_OPEN_STREAM_CONF/>");
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Closes the stream: undelivered frames, monitors and route registrations of the stream are dropped. */
NATIVE(stopNative)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	if (streamOwner == NULL || !(*env)->IsSameObject(env, self, streamOwner)) {
		pthread_mutex_unlock(&lock);
		return 0;
	}
	streamOpen = 0;
	while (head != NULL) {
		Frame *f = head;
		head = f->next;
		free(f);
	}
	tail = NULL;
	monitorCount = routeRegistrationCount = 0;
	pthread_cond_broadcast(&queued);
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Blocks until a frame is queued; on a closed stream, or for an adapter whose stream another one has replaced, the
   array stays untouched (length 0). */
NATIVE(readFullyNative)(JNIEnv *env, jobject self, jbyteArray message)
{
	Frame *f;
	int length;
	pthread_mutex_lock(&lock);
	while (streamOpen && head == NULL && (*env)->IsSameObject(env, self, streamOwner))
		pthread_cond_wait(&queued, &lock);
	f = (*env)->IsSameObject(env, self, streamOwner) ? head : NULL;
	if (f != NULL && (head = f->next) == NULL) tail = NULL;
	pthread_mutex_unlock(&lock);
	if (f == NULL) return 0;
	length = f->length;
	(*env)->SetByteArrayRegion(env, message, 0, length, (jbyte *) f->bytes);
	free(f);
	return length;
}

NATIVE(cstaSysStatReq)(JNIEnv *env, jobject self, jlong inv)
{
	char xml[FRAME_MAX] = "";
	pthread_mutex_lock(&lock);
	add(xml, "<RequestSystemStatusResponse><systemStatus>%s</systemStatus></RequestSystemStatusResponse>",
			streamOpen ? "normal" : "disabled");
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaMonitorDeviceNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID)
{
	char dev[ID_LEN];
	text(env, deviceID, dev);
	return monitorStart(inv, dev);
}

NATIVE(cstaMonitorCallNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID)
{
	char dev[ID_LEN];
	int known;
	text(env, deviceID, dev);
	pthread_mutex_lock(&lock);
	known = callSize(callID) > 0;
	pthread_mutex_unlock(&lock);
	return known ? monitorStart(inv, dev)
			: answer(inv, "<CSTAErrorCode><operation>invalidCallID</operation></CSTAErrorCode>");
}

NATIVE(cstaMonitorCallsViaDeviceNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID)
{
	char dev[ID_LEN];
	text(env, deviceID, dev);
	return monitorStart(inv, dev);
}

NATIVE(cstaMonitorStopNative)(JNIEnv *env, jobject self, jlong inv, jint crossRefID)
{
	int known;
	pthread_mutex_lock(&lock);
	known = removeID(monitors, &monitorCount, crossRefID);
	pthread_mutex_unlock(&lock);
	return answer(inv, known ? "<MonitorStopResponse/>"
			: "<CSTAErrorCode><operation>invalidCrossRefID</operation></CSTAErrorCode>");
}

NATIVE(cstaSnapshotDeviceReqNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID)
{
	char dev[ID_LEN], xml[FRAME_MAX] = "";
	int i;
	text(env, deviceID, dev);
	pthread_mutex_lock(&lock);
	add(xml, "<SnapshotDeviceResponse><crossRefIDorSnapshotData><snapshotData>");
	for (i = 0; i < connectionCount && strlen(xml) < FRAME_MAX - 400; i++) {
		if (strcmp(connections[i].deviceID, dev) != 0) continue;
		add(xml, "<snapshotDeviceResponseInfo><connectionIdentifier><callID>%lld</callID><deviceID>%s</deviceID>"
				"</connectionIdentifier><localCallState><compoundCallState><localConnectionState>%s"
				"</localConnectionState></compoundCallState></localCallState></snapshotDeviceResponseInfo>",
				connections[i].callID, dev, connections[i].state);
	}
	add(xml, "</snapshotData></crossRefIDorSnapshotData></SnapshotDeviceResponse>");
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaSnapshotCallReqNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID)
{
	char xml[FRAME_MAX] = "";
	int i;
	pthread_mutex_lock(&lock);
	if (callSize(callID) == 0) {
		failure(xml, "invalidCallID");
	} else {
		add(xml, "<SnapshotCallResponse><crossRefIDorSnapshotData><snapshotData>");
		for (i = 0; i < connectionCount && strlen(xml) < FRAME_MAX - 400; i++) {
			if (connections[i].callID != callID) continue;
			add(xml, "<snapshotCallResponseInfo><deviceOnCall><deviceIdentifier>%s</deviceIdentifier></deviceOnCall>"
					"<callIdentifier><callID>%lld</callID><deviceID>%s</deviceID></callIdentifier>"
					"<localCallState>%s</localCallState></snapshotCallResponseInfo>",
					connections[i].deviceID, callID, connections[i].deviceID, connections[i].state);
		}
		add(xml, "</snapshotData></crossRefIDorSnapshotData></SnapshotCallResponse>");
	}
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaMakeCallNative)(JNIEnv *env, jobject self, jlong inv, jstring callingDevice, jstring calledNumber)
{
	char calling[ID_LEN], called[ID_LEN], xml[FRAME_MAX] = "";
	text(env, callingDevice, calling);
	text(env, calledNumber, called);
	pthread_mutex_lock(&lock);
	if (*calling == 0 || *called == 0) {
		failure(xml, *calling == 0 ? "invalidDeviceID" : "invalidCalledDeviceID");
	} else {
		long long callID = ++lastCallID;
		addConnection(callID, calling, "connected");
		addConnection(callID, called, "alerting");
		add(xml, "<MakeCallResponse><callingDevice><callID>%lld</callID><deviceID>%s</deviceID></callingDevice>"
				"</MakeCallResponse>", callID, calling);
	}
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaConsultationCallNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID,
		jstring calledDevice)
{
	char dev[ID_LEN], called[ID_LEN], xml[FRAME_MAX] = "";
	Connection *c;
	text(env, deviceID, dev);
	text(env, calledDevice, called);
	pthread_mutex_lock(&lock);
	if ((c = findConnection(callID, dev)) == NULL) {
		failure(xml, "invalidConnectionID");
	} else if (*called == 0) {
		failure(xml, "invalidCalledDeviceID");
	} else {
		long long newCallID = ++lastCallID;
		c->state = "hold";
		addConnection(newCallID, dev, "connected");
		addConnection(newCallID, called, "alerting");
		add(xml, "<ConsultationCallResponse><initiatedCall><callID>%lld</callID><deviceID>%s</deviceID>"
				"</initiatedCall></ConsultationCallResponse>", newCallID, dev);
	}
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Conference and transfer join the active call into the held one; transfer then drops the transferring device. */
static jint joinRequest(JNIEnv *env, jlong inv, jlong heldCallID, jstring heldDevice, jlong activeCallID,
		jstring activeDevice, int transfer)
{
	char held[ID_LEN], active[ID_LEN], xml[FRAME_MAX] = "";
	Connection *c;
	text(env, heldDevice, held);
	text(env, activeDevice, active);
	pthread_mutex_lock(&lock);
	if (findConnection(heldCallID, held) == NULL || findConnection(activeCallID, active) == NULL) {
		failure(xml, "invalidConnectionID");
	} else {
		joinCalls(activeCallID, heldCallID);
		if (transfer && (c = findConnection(heldCallID, held)) != NULL) clearConnection(c);
		add(xml, transfer ? "<TransferCallResponse><transferredCall><callID>%lld</callID><deviceID>%s</deviceID>"
				"</transferredCall></TransferCallResponse>"
				: "<ConferenceCallResponse><conferenceCall><callID>%lld</callID><deviceID>%s</deviceID>"
				"</conferenceCall></ConferenceCallResponse>", (long long) heldCallID, held);
	}
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaConferenceCallNative)(JNIEnv *env, jobject self, jlong inv, jlong heldCallID, jstring heldDevice,
		jlong activeCallID, jstring activeDevice)
{
	return joinRequest(env, inv, heldCallID, heldDevice, activeCallID, activeDevice, 0);
}

NATIVE(cstaTransferCallNative)(JNIEnv *env, jobject self, jlong inv, jlong heldCallID, jstring heldDevice,
		jlong activeCallID, jstring activeDevice)
{
	return joinRequest(env, inv, heldCallID, heldDevice, activeCallID, activeDevice, 1);
}

NATIVE(cstaAlternateCallNative)(JNIEnv *env, jobject self, jlong inv, jlong activeCallID, jstring activeDevice,
		jlong heldCallID, jstring heldDevice)
{
	char active[ID_LEN], held[ID_LEN], xml[FRAME_MAX] = "";
	Connection *a, *h;
	text(env, activeDevice, active);
	text(env, heldDevice, held);
	pthread_mutex_lock(&lock);
	if ((a = findConnection(activeCallID, active)) == NULL || (h = findConnection(heldCallID, held)) == NULL) {
		failure(xml, "invalidConnectionID");
	} else {
		a->state = "hold";
		h->state = "connected";
		add(xml, "<AlternateCallResponse/>");
	}
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaAnswerCallNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID)
{
	return connectionRequest(env, inv, callID, deviceID, "AnswerCallResponse", "connected");
}

NATIVE(cstaClearConnectionNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID)
{
	return connectionRequest(env, inv, callID, deviceID, "ClearConnectionResponse", "null");
}

NATIVE(cstaHoldCallNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID)
{
	return connectionRequest(env, inv, callID, deviceID, "HoldCallResponse", "hold");
}

NATIVE(cstaRetrieveCallNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID)
{
	return connectionRequest(env, inv, callID, deviceID, "RetrieveCallResponse", "connected");
}

NATIVE(cstaDeflectCallNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID,
		jstring newDestination)
{
	char dev[ID_LEN], destination[ID_LEN], xml[FRAME_MAX] = "";
	Connection *c;
	text(env, deviceID, dev);
	text(env, newDestination, destination);
	pthread_mutex_lock(&lock);
	if ((c = findConnection(callID, dev)) == NULL) {
		failure(xml, "invalidConnectionID");
	} else if (*destination == 0) {
		failure(xml, "invalidDestination");
	} else {
		snprintf(c->deviceID, ID_LEN, "%s", destination);
		c->state = "alerting";
		add(xml, "<DeflectCallResponse/>");
	}
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaSetDoNotDisturbNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID, jboolean on)
{
	char dev[ID_LEN];
	text(env, deviceID, dev);
	pthread_mutex_lock(&lock);
	device(dev)->dnd = on;
	pthread_mutex_unlock(&lock);
	return answer(inv, "<SetDoNotDisturbResponse/>");
}

NATIVE(cstaSetForwardingNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID, jint forwardingType,
		jboolean on, jstring destination)
{
	char dev[ID_LEN], dn[ID_LEN];
	Device *d;
	text(env, deviceID, dev);
	text(env, destination, dn);
	if (forwardingType < 0 || forwardingType > 6 || (on && *dn == 0))
		return answer(inv, "<CSTAErrorCode><operation>invalidForwardingDestination</operation></CSTAErrorCode>");
	pthread_mutex_lock(&lock);
	d = device(dev);
	d->forwardingType = forwardingType;
	d->forwardingOn = on;
	snprintf(d->forwardDN, ID_LEN, "%s", dn);
	pthread_mutex_unlock(&lock);
	return answer(inv, "<SetForwardingResponse/>");
}

NATIVE(cstaSetAgentStateNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID, jint agentMode,
		jstring agentID, jstring group, jstring password, jlong reasonCode)
{
	char dev[ID_LEN];
	Device *d;
	text(env, deviceID, dev);
	if (agentMode < 0 || agentMode > 4)
		return answer(inv, "<CSTAErrorCode><operation>invalidAgentState</operation></CSTAErrorCode>");
	pthread_mutex_lock(&lock);
	d = device(dev);
	d->agentMode = agentMode;
	text(env, agentID, d->agentID);
	text(env, group, d->group);
	pthread_mutex_unlock(&lock);
	return answer(inv, "<SetAgentStateResponse/>");
}

NATIVE(cstaQueryDoNotDisturbNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID)
{
	char dev[ID_LEN], xml[FRAME_MAX] = "";
	text(env, deviceID, dev);
	pthread_mutex_lock(&lock);
	add(xml, "<GetDoNotDisturbResponse><doNotDisturbOn>%s</doNotDisturbOn></GetDoNotDisturbResponse>",
			device(dev)->dnd ? "true" : "false");
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaQueryForwardingNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID)
{
	char dev[ID_LEN], xml[FRAME_MAX] = "<GetForwardingResponse>";
	Device *d;
	text(env, deviceID, dev);
	pthread_mutex_lock(&lock);
	d = device(dev);
	if (d->forwardingOn)
		add(xml, "<forwardingList><forwardListItem><forwardingType>%s</forwardingType><forwardStatus>true"
				"</forwardStatus><forwardDN>%s</forwardDN></forwardListItem></forwardingList>",
				FORWARDING_TYPES[d->forwardingType], d->forwardDN);
	add(xml, "</GetForwardingResponse>");
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaQueryAgentStateNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID)
{
	char dev[ID_LEN], xml[FRAME_MAX] = "";
	Device *d;
	text(env, deviceID, dev);
	pthread_mutex_lock(&lock);
	d = device(dev);
	add(xml, "<GetAgentStateResponse><agentStateList><agentStateEntry><agentID>%s</agentID><agentInfo><agentInfoItem>"
			"<acdGroup>%s</acdGroup><agentState>%s</agentState></agentInfoItem></agentInfo></agentStateEntry>"
			"</agentStateList></GetAgentStateResponse>", d->agentID, d->group, AGENT_STATES[d->agentMode]);
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaRouteRegisterNative)(JNIEnv *env, jobject self, jlong inv, jstring deviceID)
{
	char xml[FRAME_MAX] = "";
	pthread_mutex_lock(&lock);
	add(xml, "<RouteRegisterResponse><routeRegisterReqID>%d</routeRegisterReqID></RouteRegisterResponse>",
			newID(routeRegistrations, &routeRegistrationCount, &lastRouteRegisterReqID));
	put(0, inv, xml);
	pthread_mutex_unlock(&lock);
	return 0;
}

NATIVE(cstaRouteRegisterCancelNative)(JNIEnv *env, jobject self, jlong inv, jint routeRegisterReqID)
{
	int known;
	pthread_mutex_lock(&lock);
	known = removeID(routeRegistrations, &routeRegistrationCount, routeRegisterReqID);
	pthread_mutex_unlock(&lock);
	return answer(inv, known ? "<RouteRegisterCancelResponse/>"
			: "<CSTAErrorCode><operation>invalidRouteRegisterReqID</operation></CSTAErrorCode>");
}

/* RouteSelect and RouteEnd answer route requests of the switch and get no answer themselves. */
NATIVE(cstaRouteSelectNative)(JNIEnv *env, jobject self, jlong inv, jint crossRefIdentifier, jint routeRegisterReqID,
		jstring routeSelected)
{
	return 0;
}

NATIVE(cstaRouteEndNative)(JNIEnv *env, jobject self, jlong inv, jint crossRefIdentifier, jint routeRegisterReqID,
		jint reason)
{
	return 0;
}

NATIVE(attSelectiveListeningHoldNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID,
		jboolean retrieveSuppressed, jlong partyCallID, jstring partyDeviceID)
{
	return connectionRequest(env, inv, callID, deviceID, "ATTSelectiveListeningHoldResponse", NULL);
}

NATIVE(attSelectiveListeningRetrieveNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID,
		jboolean retrieveSuppressed, jlong partyCallID, jstring partyDeviceID)
{
	return connectionRequest(env, inv, callID, deviceID, "ATTSelectiveListeningRetrieveResponse", NULL);
}

NATIVE(attSendDTMFToneNative)(JNIEnv *env, jobject self, jlong inv, jlong callID, jstring deviceID, jstring digits)
{
	return connectionRequest(env, inv, callID, deviceID, "GenerateDigitsResponse", NULL);
}
