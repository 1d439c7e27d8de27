/*
 * Holds one cause code as an int and converts it to and from the element tagged 0x78. encode
 * writes the tag, a length byte of 4 and the low 16 bits of the code, high byte first. decodeAt
 * reads as many value bytes as the length byte announces and folds them big-endian into value.
 * dump and describe print the code in decimal, followed by the text from getCauseText.
 * getCauseText is a fixed switch table keyed on the numeric code, with "unknown value" as its
 * fallback.
 */
package de.dalnenor.cti.meridianlink.message;

public class IECause implements MessageConstants, TlvElement {
	/**
	 * A new element starts with value 0, which encodes as 78 04 00 00 and dumps as
	 * CAUSE_COMMON_UNKNOWN.
	 */
	public IECause(){
		this.ready = false;
		this.dirty = true;
	}

	/**
	 * encode sends only the low 16 bits of this code, while decodeAt can build larger values from
	 * longer elements.
	 */
	private int value;


	private boolean dirty;
	private boolean ready;


	public void setValue(int value) {
		this.value = value;
		this.dirty = true;
	}
	public int getValue(){
		return this.value;
	}

	/**
	 * Gives the code as decimal text, for example "1282" for 0x0502: the same digits that dump
	 * prints.
	 */
	public String valueString() {
		String result;
		try {
			result = Integer.toString(value);
		} catch (Exception e) {
			result = "failure";
		}
		return result;
	}

	/**
	 * Always produces four bytes: the tag, the length byte 04, then the code with its high byte
	 * first. Example: 0x0509 gives 78 04 05 09, and 0x12345 keeps only 0x2345, giving 78 04 23 45.
	 */
	public byte[] encode() {
		byte[] head = new byte[1];
		head[0] = (byte)0x78;
		int dataTemp = value;
		byte[] body = new byte[2];
		// Fills the body from the last index down, taking the low byte each time and then shifting
		// right by eight, which gives big-endian order.
		for (int i = 1; i>=0; i--) {
			body[i] = (byte)(dataTemp & 0xFF);
			dataTemp = dataTemp >> 8;
		}
		// length byte counts the type byte, itself and the value bytes
		int realLength = head.length + 1 + body.length;
		byte[] lengthByte = new byte[1];
		// 1 + 1 + 2 = 4, which fits in a byte, so byteValue keeps it unchanged.
		lengthByte[0] = new Integer(realLength).byteValue();
		byte[] result = ByteUtil.concat(new byte[0], head);
		result = ByteUtil.concat(result, lengthByte);
		result = ByteUtil.concat(result, body);
		return result;
	}

	/**
	 * Decodes an element that starts at index 0; the length rules are those of decodeAt.
	 */
	public int decode(byte[] inputData) {
		return this.decodeAt(inputData, 0);
	}

	/**
	 * The tag byte at offset is not checked, so the caller must already have found a cause
	 * element. Because the length byte counts the tag and itself, a length byte of 04 means two
	 * value bytes.
	 */
	public int decodeAt(byte[] inputData, int offset){
		int idx = offset;
		idx++; //skip field type
		int valueLength = (inputData[idx++] & 0xFF) - 1 - 1;
		// Rejects a length byte of 0 or 1, and any value that would reach past the end of the
		// array, before anything is copied.
		if (valueLength < 0 || valueLength > inputData.length - idx) {
			throw new IllegalArgumentException("IECause [78]: invalid length " + (valueLength + 2));
		}
		byte[] temp = new byte[valueLength];
		for (int i = 0; i < valueLength; i++) {
			temp[i] = inputData[idx++];
		}
		// value is reset so that an earlier decode or setValue cannot carry over. A length byte of
		// 2 (no value bytes) leaves the code at 0, which getCauseText shows as
		// CAUSE_COMMON_UNKNOWN.
		value = 0;
		for (int i = 0; i < valueLength; i++) {
			// Java bytes are signed, so adding 256 to a negative byte restores the range 0..255;
			// for example, 0x8e is read as -114 and becomes 142.
			int b = (int)temp[i];
			if (b < 0) {b = b + 256;};
			// Big-endian accumulation: the bytes 30 e5 give 0x30 * 256 + 0xe5 = 12517, which is
			// 0x30e5.
			value = 256 * value + b;
		}
		// The result equals the length byte (tag, length byte and value bytes), for example 4 for
		// a two-byte code.
		return idx - offset;
	}	

	public String toString() {
		return "IECause [78]";
	}

	/**
	 * dump appends this after the cause text; returning an empty string adds nothing to the line.
	 */
	public String getSuffix() {
		String suffix = "";
		return suffix;
	}	
	
	/**
	 * Same as dump at depth 0, with a leading newline so the output starts on a line of its own.
	 */
	public String describe() {
		return "\n" + dump(0);
	}

	/**
	 * Indents two spaces per depth level. The code is printed in decimal while the case labels
	 * below are hex, so 0x0505 shows as "1285: CAUSE_APPREG_BAD_MACHINE_NAME (Bad Meridian1
	 * machine name)".
	 */
	public String dump(int depth) {
		String indent = "";
		for (int i = 0; i < depth; i++) {
			indent += "  ";
		}
		String result = indent + "IECause [78]";
		// getCauseText supplies the ": " separator itself, so the number and text join directly.
		// The trailing newline lets element lines stack inside a message dump.
		result += " (int) = " + value + getCauseText(value) + getSuffix() + "\n";
		return result;
	}

	/**
	 * Static, so it can be used without an element. Returns ": " followed by "NAME (description)"
	 * for a listed code, or ": unknown value" otherwise. Matching is exact on the whole int, so
	 * any code above 0xFFFF or below 0 falls to the default.
	 */
	public static String getCauseText(int value) {
		// The prefix stays in the returned text, so callers can append the result straight after
		// the number.
		String prefix = ": ";
		// Preset to the fallback. The default branch does not change it, so an unlisted code such
		// as 0x0001 returns ": unknown value".
		String causeText = prefix + "unknown value";
		// The switch compares the whole int. Java refuses duplicate case labels at compile time,
		// so a new code must use a value not already present. Each branch ends in break, so no
		// later case overwrites the text.
		switch (value) {

			// 0x0000 to 0x000d are the CAUSE_COMMON_ codes; 0x0001 is not listed and reads as
			// unknown. 0x0000 is also what decoding an empty value produces.
			case 0x0000: causeText = prefix + "CAUSE_COMMON_UNKNOWN (Unknown cause)";
						 break;

			case 0x0002: causeText = prefix + "CAUSE_COMMON_BAD_ASSOCIATE_ID (Bad association ID)";
						 break;

			case 0x0003: causeText = prefix + "CAUSE_COMMON_BAD_MSG_TYPE (Bad message type)";
						 break;

			case 0x0004: causeText = prefix + "CAUSE_COMMON_UNEXPECTED_IE (Unexpected information element)";
						 break;

			case 0x0005: causeText = prefix + "CAUSE_COMMON_MSG_NOT_PART_OF_REGSERVICE (Message not part of registered service)";
						 break;

			case 0x0006: causeText = prefix + "CAUSE_COMMON_MISSING_IE (Information element missing)";
						 break;

			case 0x0007: causeText = prefix + "CAUSE_COMMON_BAD_AFFECTED_ASSO_ID (Bad affected association ID)";
						 break;

			case 0x0008: causeText = prefix + "CAUSE_COMMON_BAD_MSG_LENGTH (Bad message length)";
						 break;

			case 0x0009: causeText = prefix + "CAUSE_COMMON_BAD_SEQ_NUMBER (Bad sequence number)";
						 break;

			case 0x000a: causeText = prefix + "CAUSE_COMMON_LINK_DOWN (Link down or bad link specified)";
						 break;

			case 0x000b: causeText = prefix + "CAUSE_COMMON_REQ_ALREADY_IN_PROGRESS (Request already in progress)";
						 break;

			case 0x000c: causeText = prefix + "CAUSE_COMMON_TOO_MANY_OUTSTANDING_REQS (Too many outstanding requests)";
						 break;

			case 0x000d: causeText = prefix + "CAUSE_COMMON_MSG_OUT_OF_SEQUENCE (Message out of sequence (e.g. application tries to open a voice file before sending a message to logon a Mailbox))";
						 break;

			// 0x0502 to 0x050a (1282 to 1290 in dump output) are the CAUSE_APPREG_ codes; 0x0500
			// and 0x0501 are not listed.
			case 0x0502: causeText = prefix + "CAUSE_APPREG_ASSO_TABLE_FULL (Association table is full)";
						 break;

			case 0x0503: causeText = prefix + "CAUSE_APPREG_APP_TABLE_FULL (Application table is full)";
						 break;

			case 0x0504: causeText = prefix + "CAUSE_APPREG_APP_ALREADY_EXISTS (Application already exists)";
						 break;

			case 0x0505: causeText = prefix + "CAUSE_APPREG_BAD_MACHINE_NAME (Bad Meridian1 machine name)";
						 break;

			case 0x0506: causeText = prefix + "CAUSE_APPREG_BAD_HOST_MACHINE_NAME (Bad host machine name)";
						 break;

			case 0x0507: causeText = prefix + "CAUSE_APPREG_SERVICE_UNAVAILABLE (Requested service unavailable)";
						 break;

			case 0x0508: causeText = prefix + "CAUSE_APPREG_BAD_PASSWORD (Bad password)";
						 break;

			case 0x0509: causeText = prefix + "CAUSE_APPREG_POLLING_TIMEOUT (Polling timeout)";
						 break;

			case 0x050a: causeText = prefix + "CAUSE_APPREG_BAD_MAIL_NAME (Bad Meridian1 mail name)";
						 break;

			// 0x0702 to 0x0708 (1794 to 1800) are the CAUSE_DIRREG_ codes about DNs; for example,
			// a dump value of 1797 is 0x0705, "DN already registered".
			case 0x0702: causeText = prefix + "CAUSE_DIRREG_CANNOT_REG_ALL_DN (Can't register all DNs)";
						 break;

			case 0x0703: causeText = prefix + "CAUSE_DIRREG_DN_DOES_NOT_EXIST (DN for association does not exist)";
						 break;

			case 0x0704: causeText = prefix + "CAUSE_DIRREG_DN_TABLE_FULL (DN table is full)";
						 break;

			case 0x0705: causeText = prefix + "CAUSE_DIRREG_DN_ALREADY_REGISTERED (DN already registered)";
						 break;

			case 0x0706: causeText = prefix + "CAUSE_DIRREG_UNREG_CUSTOMER (Customer number must be registered to register a DN)";
						 break;

			case 0x0707: causeText = prefix + "CAUSE_DIRREG_CANNOT_REMOVE_DN (Can't remove DN)";
						 break;

			case 0x0708: causeText = prefix + "CAUSE_DIRREG_BAD_DN_TYPE (Bad DN type for DN registration)";
						 break;

			// 0x0902 to 0x0914 (2306 to 2324) are the CAUSE_LNKMNT_ codes. This run has no gaps,
			// so every value in that range returns named text.
			case 0x0902: causeText = prefix + "CAUSE_LNKMNT_PROCESS_DOES_NOT_EXIST (Link process does not exist)";
						 break;

			case 0x0903: causeText = prefix + "CAUSE_LNKMNT_ID_ALREADY_EXISTS (Link ID already exists)";
						 break;

			case 0x0904: causeText = prefix + "CAUSE_LNKMNT_NAME_ALREADY_EXISTS (Meridian1 or Host machine name already exists)";
						 break;

			case 0x0905: causeText = prefix + "CAUSE_LNKMNT_BAD_LINK_ID (Bad link ID)";
						 break;

			case 0x0906: causeText = prefix + "CAUSE_LNKMNT_LINK_ALREADY_ENABLED (Link already enabled)";
						 break;

			case 0x0907: causeText = prefix + "CAUSE_LNKMNT_LINK_ALREADY_DISABLED (Link already disabled)";
						 break;

			case 0x0908: causeText = prefix + "CAUSE_LNKMNT_ERROR_OPENING (CFG_FILE Error in opening configuration file)";
						 break;

			case 0x0909: causeText = prefix + "CAUSE_LNKMNT_LINK_CONFIG_FAILED (Link configuration failed)";
						 break;

			case 0x090a: causeText = prefix + "CAUSE_LNKMNT_ENABLE_LINK_FAILED (Enable link command failed)";
						 break;

			case 0x090b: causeText = prefix + "CAUSE_LNKMNT_DISABLE_LINK_FAILED (Disable link comand failed)";
						 break;

			case 0x090c: causeText = prefix + "CAUSE_LNKMNT_LINK_CMD_NOT_SUPPORTED (Link command not supported)";
						 break;

			case 0x090d: causeText = prefix + "CAUSE_LNKMNT_LINK_STATISTIC_FAILED (Link statistics request failed)";
						 break;

			case 0x090e: causeText = prefix + "CAUSE_LNKMNT_CFG_INFO_TOO_LARGE (Link configuration information is too large)";
						 break;

			case 0x090f: causeText = prefix + "CAUSE_LNKMNT_RECONFIGURATION (Link command failed due to reconfiguration of associated link)";
						 break;

			case 0x0910: causeText = prefix + "CAUSE_LNKMNT_TRACE_ALREADY_ENABLED (Trace already enabled)";
						 break;

			case 0x0911: causeText = prefix + "CAUSE_LNKMNT_TRACE_ALREADY_DISABLED (Trace already disabled)";
						 break;

			case 0x0912: causeText = prefix + "CAUSE_LNKMNT_SW_OPTION_NOT_EQUIPPED (Link to Meridian1 failed because required software option not equipped)";
						 break;

			case 0x0913: causeText = prefix + "CAUSE_LNKMNT_ID_MISMATCH (Link to Meridian1 failed due to Meridian1 ID mismatch)";
						 break;

			case 0x0914: causeText = prefix + "CAUSE_LNKMNT_NO_LINK_RESPONDING (No link responding)";
						 break;

			// 0x0b02 to 0x0b08 (2818 to 2824) are the CAUSE_FAC_ codes.
			case 0x0b02: causeText = prefix + "CAUSE_FAC_FACILITY_ALREAY_ENABLED (Facility already enabled)";
						 break;

			case 0x0b03: causeText = prefix + "CAUSE_FAC_FACILITY_ALREAY_DISABLED (Facility already disabled)";
						 break;

			case 0x0b04: causeText = prefix + "CAUSE_FAC_MSG_ALREADY_SET (Message(s) already set)";
						 break;

			case 0x0b05: causeText = prefix + "CAUSE_FAC_MSG_ALREADY_CLEARED (Message(s) already cleared)";
						 break;

			case 0x0b06: causeText = prefix + "CAUSE_FAC_UNABLE_TO_HANDLE_FILE (Unable to open/write/close recording file)";
						 break;

			case 0x0b07: causeText = prefix + "CAUSE_FAC_BAD_AFFECTED_MSG (Bad affected message)";
						 break;

			case 0x0b08: causeText = prefix + "CAUSE_FAC_CANNOT_CLEAR (Can't clear all (filter, monitor or record))";
						 break;

			// 0x0c00 to 0x0c04 (3072 to 3076) carry CAUSE_VOICE_ names for account and mail-system
			// causes. Unlike most groups, this one starts at xx00.
			case 0x0c00: causeText = prefix + "CAUSE_VOICE_ACCOUNT_INACTIVE (Account inactive (time-out expired))";
						 break;

			case 0x0c01: causeText = prefix + "CAUSE_VOICE_MAIL_SHUTDOWN (Meridian Mail shutdown by administrator)";
						 break;

			case 0x0c02: causeText = prefix + "CAUSE_VOICE_MAIL_SYSTEM_ERROR (Meridian Mail system error)";
						 break;

			case 0x0c03: causeText = prefix + "CAUSE_VOICE_NOT_ANSWERED (Incoming voice channel not answered in 15 seconds)";
						 break;

			case 0x0c04: causeText = prefix + "CAUSE_VOICE_TOO_MANY_BAD_LOGINS (Too many bad login attempts)";
						 break;

			// 0x0d02 to 0x0d05 (3330 to 3333) cover flow control levels 1 to 3 and the cleared
			// condition, so 3333 in a dump means the flow control condition is cleared.
			case 0x0d02: causeText = prefix + "CAUSE_FLOW_CONTROL_LEVEL1 (Flow control level 1)";
						 break;

			case 0x0d03: causeText = prefix + "CAUSE_FLOW_CONTROL_LEVEL2 (Flow control level 2)";
						 break;

			case 0x0d04: causeText = prefix + "CAUSE_FLOW_CONTROL_LEVEL3 (Flow control level 3)";
						 break;

			case 0x0d05: causeText = prefix + "CAUSE_FLOW_CONTROL_COND_CLEARED (Flow control condition cleared)";
						 break;

			// 0x0f00 (3840) is the only listed code with high byte 0x0f.
			case 0x0f00: causeText = prefix + "CAUSE_SYSTEM_BAD_COMMAND (Bad system command)";
						 break;

			// 0x1002 to 0x100c (4098 to 4108) are the CAUSE_BASIC_CM_ codes for call handling.
			case 0x1002: causeText = prefix + "CAUSE_BASIC_CM_ACCESS_RESTRICTED (Access restricted)";
						 break;

			case 0x1003: causeText = prefix + "CAUSE_BASIC_CM_RESOURCE_UNAVAILABLE (Resource unavailable)";
						 break;

			case 0x1004: causeText = prefix + "CAUSE_BASIC_CM_INVALID_CUSTOMER (Invalid customer number)";
						 break;

			case 0x1005: causeText = prefix + "CAUSE_BASIC_CM_INVALID_ORIG_ADDRESS (Invalid origination address)";
						 break;

			case 0x1006: causeText = prefix + "CAUSE_BASIC_CM_INVALID_DEST_ADDRESS (Invalid destination address)";
						 break;

			case 0x1007: causeText = prefix + "CAUSE_BASIC_CM_INVALID_MANNER (Invalid manner)";
						 break;

			case 0x1008: causeText = prefix + "CAUSE_BASIC_CM_UNSUCCESSFUL_RETRIEVE (Unsuccessful retrieve original request)";
						 break;

			case 0x1009: causeText = prefix + "CAUSE_BASIC_CM_UNSUCCESSFUL_TRANSFER (Unsuccessful transfer request)";
						 break;

			case 0x100a: causeText = prefix + "CAUSE_BASIC_CM_UNSUCCESSFUL_CONFERENCE (Unsuccessful conference request)";
						 break;

			case 0x100b: causeText = prefix + "CAUSE_BASIC_CM_UNSUCCESSFUL_ANSWER (Unsuccessful answer request)";
						 break;

			case 0x100c: causeText = prefix + "CAUSE_BASIC_CM_UNSUCCESSFUL_RELEASE (Unsuccessful release request)";
						 break;

			// 0x1070 (4208) refers the reader to the Connection Status IE, so this text alone does
			// not give the reason.
			case 0x1070: causeText = prefix + "CAUSE_BASIC_CM_REFER_TO_STATUS_IE (Refer to Connection Status IE for information)";
						 break;

			// 0x2004 to 0x200f (8196 to 8207) are the CAUSE_SETFEAT_ codes for feature invocation
			// on a set.
			case 0x2004: causeText = prefix + "CAUSE_SETFEAT_TARGET_DN_INVALID (The target DN is invalid)";
						 break;

			case 0x2005: causeText = prefix + "CAUSE_SETFEAT_TARGET_DN_NOT_AST (The target DN is not AST)";
						 break;

			case 0x2006: causeText = prefix + "CAUSE_SETFEAT_INVALID_CUSTOMER (The customer number is invalid)";
						 break;

			case 0x2007: causeText = prefix + "CAUSE_SETFEAT_FEAT_COULD_NOT_BE_INVOKED (The feature could not be invoked)";
						 break;

			case 0x2008: causeText = prefix + "CAUSE_SETFEAT_FEAT_NOT_CONFIGURED (The feature is not configured on the set)";
						 break;

			case 0x2009: causeText = prefix + "CAUSE_SETFEAT_FEAT_OUT_OF_RANGE (The requested feature is out of valid range)";
						 break;

			case 0x200a: causeText = prefix + "CAUSE_SETFEAT_TARGET_NOT_ACD_AGENT (The target set is not ACD agent)";
						 break;

			case 0x200b: causeText = prefix + "CAUSE_SETFEAT_TARGET_IS_VIRTUAL_AGENT (The target set is a Virtual Agent)";
						 break;

			case 0x200c: causeText = prefix + "CAUSE_SETFEAT_SET_MAINTENANCE_BUSY (The set is maintenance busy)";
						 break;

			case 0x200d: causeText = prefix + "CAUSE_SETFEAT_SET_IN_INVALID_STATE (Set is in wrong state for invocation)";
						 break;

			case 0x200e: causeText = prefix + "CAUSE_SETFEAT_SET_IN_TARGET_STATE (Set is in target state)";
						 break;

			case 0x200f: causeText = prefix + "CAUSE_SETFEAT_NO_NRDY_RDY (No NRDY/RDY while ACD set is logged out)";
						 break;

			// 0x2020 to 0x202c (8224 to 8236) are the first run of CAUSE_RELEASE_ACQ_ codes.
			// 0x202d to 0x202f are not listed and read as unknown.
			case 0x2020: causeText = prefix + "CAUSE_RELEASE_ACQ_BY_ANOTHER_APP (The resource is already acquired by another application)";
						 break;

			case 0x2021: causeText = prefix + "CAUSE_RELEASE_ACQ_BY_THIS_APP (The resource is already acquired by this application)";
						 break;

			case 0x2022: causeText = prefix + "CAUSE_RELEASE_ACQ_NOT_RELEASED (The resource is not released)";
						 break;

			case 0x2023: causeText = prefix + "CAUSE_RELEASE_ACQ_CANNOT_AQUIRE (The application can't acquire all the resource)";
						 break;

			case 0x2024: causeText = prefix + "CAUSE_RELEASE_ACQ_UNKNOWN_RES_TYPE (The resource type is unknown)";
						 break;

			case 0x2025: causeText = prefix + "CAUSE_RELEASE_ACQ_AML_DOWN (The AML is down)";
						 break;

			case 0x2026: causeText = prefix + "CAUSE_RELEASE_ACQ_RES_TABLE_FULL (The resource table is full)";
						 break;

			case 0x2027: causeText = prefix + "CAUSE_RELEASE_ACQ_CDN_NOT_CONFIGURED (The CDN is not configured or to operate in controlled mode)";
						 break;

			case 0x2028: causeText = prefix + "CAUSE_RELEASE_ACQ_TIMER_OUT_OF_RANGE (The poll timer is out of range)";
						 break;

			case 0x2029: causeText = prefix + "CAUSE_RELEASE_ACQ_RES_ID_TO_LONG (The resource ID length is too long)";
						 break;

			case 0x202a: causeText = prefix + "CAUSE_RELEASE_ACQ_DEV_ADMINDISABLED (Device diabled by administration)";
						 break;

			case 0x202b: causeText = prefix + "CAUSE_RELEASE_ACQ_NO_RESPONSE (No response to operation request)";
						 break;

			case 0x202c: causeText = prefix + "CAUSE_RELEASE_ACQ_LOGON_TRIES_EXCEEDED (Logon tries exceeded)";
						 break;

			// The RELEASE_ACQ run resumes at 0x2030 (8240) and goes to 0x2037 (8247); a dump
			// showing 8238 is one of the unlisted values just before it.
			case 0x2030: causeText = prefix + "CAUSE_RELEASE_ACQ_SW_NO_EQUIPPED (This version of Meridian1 software is not equipped to operate this feature)";
						 break;

			case 0x2031: causeText = prefix + "CAUSE_RELEASE_ACQ_RES_NOT_ACQUIRED (The resource is not acquired by the application)";
						 break;

			case 0x2032: causeText = prefix + "CAUSE_RELEASE_ACQ_REG_NOT_SET (Registration not set up for request)";
						 break;

			case 0x2033: causeText = prefix + "CAUSE_RELEASE_ACQ_INTERNAL_ERROR (Internal error)";
						 break;

			case 0x2034: causeText = prefix + "CAUSE_RELEASE_ACQ_BAD_RESOURCE_ID (Bad resource ID)";
						 break;

			case 0x2035: causeText = prefix + "CAUSE_RELEASE_ACQ_UNAVAIL_INTERN_RES (No internal resource available)";
						 break;

			case 0x2036: causeText = prefix + "CAUSE_RELEASE_ACQ_UNAVAIL_SERVICE (Service not available on device)";
						 break;

			case 0x2037: causeText = prefix + "CAUSE_RELEASE_ACQ_UNAVAIL_DEV (Device not available)";
						 break;

			// From 0x3001 (12289) the CAUSE_VOICE_ codes fill the rest of the table in sparse
			// runs, so a hex gap here is common and returns unknown. This first run reaches 0x3023
			// (12323).
			case 0x3001: causeText = prefix + "CAUSE_VOICE_BAD_PARAMETER (Bad paarmeter passed to function)";
						 break;

			case 0x3002: causeText = prefix + "CAUSE_VOICE_NO_RESULT_YET (No result available yet)";
						 break;

			case 0x3003: causeText = prefix + "CAUSE_VOICE_NO_RESULT (No result - command timed out)";
						 break;

			case 0x3004: causeText = prefix + "CAUSE_VOICE_OOM_LOCAL (Out of memory (local))";
						 break;

			case 0x3005: causeText = prefix + "CAUSE_VOICE_INVALID_APP_CLASS (Invalid application class)";
						 break;

			case 0x3006: causeText = prefix + "CAUSE_VOICE_INVALID_COMMAND (Command invalid before ACQUIRE)";
						 break;

			case 0x3007: causeText = prefix + "CAUSE_VOICE_MUST_REGISTER (Must register first)";
						 break;

			case 0x3008: causeText = prefix + "CAUSE_VOICE_MUST_DEREGISTER (Must deregister first)";
						 break;

			case 0x3009: causeText = prefix + "CAUSE_VOICE_DN_IS_BUSY (DN is busy)";
						 break;

			case 0x300a: causeText = prefix + "CAUSE_VOICE_NO_ANSWER_AT_DN (No answer at DN)";
						 break;

			case 0x300b: causeText = prefix + "CAUSE_VOICE_CALL_REJECTED (Call has been rejected)";
						 break;

			case 0x300c: causeText = prefix + "CAUSE_VOICE_CONN_ATTEMPT_FAILED (Call connection attempt has failed)";
						 break;

			case 0x300d: causeText = prefix + "CAUSE_VOICE_COLLISION (Call resulted in collision)";
						 break;

			case 0x300e: causeText = prefix + "CAUSE_VOICE_TIMEOUT (Timeout performing operation)";
						 break;

			case 0x300f: causeText = prefix + "CAUSE_VOICE_DISCONNECTED (Call has disconnected)";
						 break;

			case 0x3010: causeText = prefix + "CAUSE_VOICE_NO_QUEUE_SPACE (Message send failed: no queue space)";
						 break;

			case 0x3011: causeText = prefix + "CAUSE_VOICE_INVALID_PROCESS_TYPE (Invalid process type)";
						 break;

			case 0x3012: causeText = prefix + "CAUSE_VOICE_SYS_ERR_API_QUEUE (System error accessing API queue)";
						 break;

			case 0x3013: causeText = prefix + "CAUSE_VOICE_SYS_ERR_EVENT_QUEUE (System error accessing event queue)";
						 break;

			case 0x3014: causeText = prefix + "CAUSE_VOICE_MONITOR_ALREADY_INSTALLED (Monitor function already installed)";
						 break;

			case 0x3015: causeText = prefix + "CAUSE_VOICE_CLIENT_NOT_MONITOR (Client is not the monitor process)";
						 break;

			case 0x3016: causeText = prefix + "CAUSE_VOICE_API_NOT_USABLE (API not usable: wrong ACCESS ver.)";
						 break;

			case 0x3017: causeText = prefix + "CAUSE_VOICE_COULD_NOT_HANDLE_SEMAPHORE (Could not access/open a semaphore)";
						 break;

			case 0x3018: causeText = prefix + "CAUSE_VOICE_NO_FILE_PATH (No file at path specified)";
						 break;

			case 0x3019: causeText = prefix + "CAUSE_VOICE_COULD_NOT_FORK (Couldn't fork process at path)";
						 break;

			case 0x301a: causeText = prefix + "CAUSE_VOICE_LINK_MGR_DEAD (Link manager was already dead)";
						 break;

			case 0x301b: causeText = prefix + "CAUSE_VOICE_LMP_NOT_SPAWN (Did not spawn LMP via m_StartLink)";
						 break;

			case 0x301c: causeText = prefix + "CAUSE_VOICE_DEAD_CHILD (Caller had dead child besides LMP)";
						 break;

			case 0x301d: causeText = prefix + "CAUSE_VOICE_LMP_TOOK_TOO_LONG_TO_DIE (LMP took too long to die)";
						 break;

			case 0x301e: causeText = prefix + "CAUSE_VOICE_LH_NS_MM_FAILED (LH not synch with MM cmmd failed)";
						 break;

			case 0x301f: causeText = prefix + "CAUSE_VOICE_LH_NS_MM_SUCCEEDED (LH not synch with MM cmmd succeeded)";
						 break;

			case 0x3020: causeText = prefix + "CAUSE_VOICE_LH_SYNC_MM (LH is synchronized with MM)";
						 break;

			case 0x3021: causeText = prefix + "CAUSE_VOICE_LH_RETURNED_UNEXP_VALUE (LH returned an unexpected value)";
						 break;

			case 0x3022: causeText = prefix + "CAUSE_VOICE_API_RESTR_FROM_MONITOR (API is restricted from monitor)";
						 break;

			case 0x3023: causeText = prefix + "CAUSE_VOICE_NO_LH_CONFIG (No LH configuration file found)";
						 break;

			// 0x3063 to 0x3098 (12387 to 12440) is a sparse run; for example, 0x3064 and 0x3065
			// are absent.
			case 0x3063: causeText = prefix + "CAUSE_VOICE_NOT_SUPPORTED (Operation not currently supported)";
						 break;

			case 0x3066: causeText = prefix + "CAUSE_VOICE_INVALID_PASSWORD (Invalid password)";
						 break;

			case 0x3067: causeText = prefix + "CAUSE_VOICE_NO_MM_ACCESS_TOOLKIT (No MM ACCESS Toolkit available)";
						 break;

			case 0x3068: causeText = prefix + "CAUSE_VOICE_NO_FREE_BLOCKS (No free blocks, server is full)";
						 break;

			case 0x3069: causeText = prefix + "CAUSE_VOICE_NO_FREE_DISK_SPACE (No free disk space in user cabinet)";
						 break;

			case 0x306a: causeText = prefix + "CAUSE_VOICE_MUST_LOGON (Must be logged on to use this command)";
						 break;

			case 0x306d: causeText = prefix + "CAUSE_VOICE_ACCESS_DENIED (Access to account denied)";
						 break;

			case 0x306f: causeText = prefix + "CAUSE_VOICE_CHECK_SEER_CONSOLE (Command failed, check SEER console)";
						 break;

			case 0x3071: causeText = prefix + "CAUSE_VOICE_INVALID_ACCOUNT_TYPE (Invalid account type)";
						 break;

			case 0x3073: causeText = prefix + "CAUSE_VOICE_ALREADY_ACQUIRED (Already acquired)";
						 break;

			case 0x3075: causeText = prefix + "CAUSE_VOICE_TOO_MANY_FAILED_LOGONS (Too many failed m_Logon attempts)";
						 break;

			case 0x3078: causeText = prefix + "CAUSE_VOICE_API_FUNC_NOT_SUPPORTED (API function is not supported)";
						 break;

			case 0x307a: causeText = prefix + "CAUSE_VOICE_OOM (Out of memory)";
						 break;

			case 0x307e: causeText = prefix + "CAUSE_VOICE_BAD_USER_ID (Bad user Id or mailbox number)";
						 break;

			case 0x3080: causeText = prefix + "CAUSE_VOICE_INVALID_FLAG (Invalid flag (0 or 1 are valid))";
						 break;

			case 0x3081: causeText = prefix + "CAUSE_VOICE_LOGGED_ON_ELSEWHERE (Warning: Logged on elsewhere)";
						 break;

			case 0x3083: causeText = prefix + "CAUSE_VOICE_API_NOT_SUPPORTED_BY_MM (API used not supported by MM)";
						 break;

			case 0x3085: causeText = prefix + "CAUSE_VOICE_INVALID_CUSTOMER (Invalid customer number specified)";
						 break;

			case 0x3086: causeText = prefix + "CAUSE_VOICE_MUST_LOGOFF (Can't issue command while logged in)";
						 break;

			case 0x3087: causeText = prefix + "CAUSE_VOICE_ENS_ALREADY_ACQUIRED (An application has already acquired ENS)";
						 break;

			case 0x3088: causeText = prefix + "CAUSE_VOICE_MUST_BE_ENS_APP (Must be ENS application to invoke APINS)";
						 break;

			case 0x3096: causeText = prefix + "CAUSE_VOICE_OPTION_UNAVAILABLE (Option not available to customer)";
						 break;

			case 0x3097: causeText = prefix + "CAUSE_VOICE_REQUEST_LIMIT_REACHED (Max. number of acquire requests reached)";
						 break;

			case 0x3098: causeText = prefix + "CAUSE_VOICE_SESSION_RELEASED (Session already released by system)";
						 break;

			// 0x30c8 to 0x30fa (12488 to 12538) cover voice channel, play, record and detect
			// causes.
			case 0x30c8: causeText = prefix + "CAUSE_VOICE_NO_CONNECTION (No connection has been established)";
						 break;

			case 0x30c9: causeText = prefix + "CAUSE_VOICE_NO_VOICE_CHANNEL (No voice channel available)";
						 break;

			case 0x30cb: causeText = prefix + "CAUSE_VOICE_INVALID_START_POS (Invalid voice starting position)";
						 break;

			case 0x30cc: causeText = prefix + "CAUSE_VOICE_INVALID_PLAY_POS (Invalid play position)";
						 break;

			case 0x30cd: causeText = prefix + "CAUSE_VOICE_INVALID_REC_POS (Invalid recording position)";
						 break;

			case 0x30d0: causeText = prefix + "CAUSE_VOICE_INVALID_DIRECTION (Invalid direction (parameter))";
						 break;

			case 0x30d3: causeText = prefix + "CAUSE_VOICE_CHANNEL (ALREADY_IN_USE Voice channel already in use)";
						 break;

			case 0x30d4: causeText = prefix + "CAUSE_VOICE_NO_CHANNEL_ACQUIRED (No voice channel has been acquired)";
						 break;

			case 0x30d5: causeText = prefix + "CAUSE_VOICE_NO_INCOMING_CALL (No incoming call to answer)";
						 break;

			case 0x30d6: causeText = prefix + "CAUSE_VOICE_MUST_CALL_M_ADDONCALL (Must call m_AddOnCall first)";
						 break;

			case 0x30d7: causeText = prefix + "CAUSE_VOICE_CHANNEL_ALREADY_ACC_CALLS (Channel already accepting calls)";
						 break;

			case 0x30d9: causeText = prefix + "CAUSE_VOICE_OTHER_OP_IN_PROGRESS (Other telephony operation in progress)";
						 break;

			case 0x30df: causeText = prefix + "CAUSE_VOICE_PLAY_ALREADY_IN_PROGRESS (Play command already in progress)";
						 break;

			case 0x30e0: causeText = prefix + "CAUSE_VOICE_INVALID_COMMAND_SEQ (Invalid command sequence)";
						 break;

			case 0x30e1: causeText = prefix + "CAUSE_VOICE_RECORD_ALREADY_IN_PROGRESS (Record command already in progress)";
						 break;

			case 0x30e3: causeText = prefix + "CAUSE_VOICE_OPERATION_FAILURE (Voice operation failure)";
						 break;

			case 0x30e4: causeText = prefix + "CAUSE_VOICE_NOTHING_TO_PLAY (No voice segment to play)";
						 break;

			case 0x30e5: causeText = prefix + "CAUSE_VOICE_END_OF_SEGMENT (At end of voice segment)";
						 break;

			case 0x30e7: causeText = prefix + "CAUSE_VOICE_TOO_MUCH_SILENCE (Ended because too much silence)";
						 break;

			case 0x30e8: causeText = prefix + "CAUSE_VOICE_RECORD_LIMIT_REACHED (Recording limit has been reached)";
						 break;

			case 0x30e9: causeText = prefix + "CAUSE_VOICE_BAD_NR_OF_SEGMENTS (Bad number of segments has been specified)";
						 break;

			case 0x30eb: causeText = prefix + "CAUSE_VOICE_SEGMENT_PLAY_QUEUE_FULL (Segment play queue is full)";
						 break;

			case 0x30ec: causeText = prefix + "CAUSE_VOICE_INVALID_DTMF_STRING (Invalid DTMF string)";
						 break;

			case 0x30ed: causeText = prefix + "CAUSE_VOICE_INVALID_CONTEXT (Context must be SOUND or SILENCE)";
						 break;

			case 0x30ee: causeText = prefix + "CAUSE_VOICE_INVALID_DURATION (Duration must be <= 5 minutes)";
						 break;

			case 0x30ef: causeText = prefix + "CAUSE_VOICE_NO_PREV_DETECT_IN_PROGRESS (No previous detect in progress)";
						 break;

			case 0x30f0: causeText = prefix + "CAUSE_VOICE_SND_DETECT_IN_PROGRESS (Sound detect already in progress)";
						 break;

			case 0x30fa: causeText = prefix + "CAUSE_VOICE_MUST_INST_EVENT_HANDLER (Must install event handler first)";
						 break;

			// 0x3135 (12597) is the only listed code between 0x30fb and 0x318f.
			case 0x3135: causeText = prefix + "CAUSE_VOICE_NO_SUCH_ENTRY (No such entry found in directory)";
						 break;

			// 0x3190 to 0x31c2 (12688 to 12738) cover file handle and voice segment causes.
			case 0x3190: causeText = prefix + "CAUSE_VOICE_CANNOT_ACC_CABINET (Unable to access user's cabinet)";
						 break;

			case 0x3191: causeText = prefix + "CAUSE_VOICE_INVALID_FILE_HANDLE (Invalid file handle passed to command)";
						 break;

			case 0x3192: causeText = prefix + "CAUSE_VOICE_UNASSIGNED_FILE_HANDLE (Unassigned file handle)";
						 break;

			case 0x3193: causeText = prefix + "CAUSE_VOICE_INVALID_COMMIT_FLAG (Invalid commit flag (parameter))";
						 break;

			case 0x3195: causeText = prefix + "CAUSE_VOICE_FILE_BEGINNING_REACHED (Reached the beginning of file)";
						 break;

			case 0x3196: causeText = prefix + "CAUSE_VOICE_CANNOT_WRITE_FILE (Can't open read file in write mode)";
						 break;

			case 0x3197: causeText = prefix + "CAUSE_VOICE_FILE_END_REACHED (Reached the end of file)";
						 break;

			case 0x3199: causeText = prefix + "CAUSE_VOICE_FILE_ALREADY_OPEN (File is already open)";
						 break;

			case 0x319a: causeText = prefix + "CAUSE_VOICE_NOT_COMMITED_ROF (Read-only file: Not commited)";
						 break;

			case 0x319b: causeText = prefix + "CAUSE_VOICE_COMMAND_IMPOSS_ON_ROF (Can't do command on read-only file)";
						 break;

			case 0x319f: causeText = prefix + "CAUSE_VOICE_INVALID_FILENAME_FORMAT (invalid filename format)";
						 break;

			case 0x31a0: causeText = prefix + "CAUSE_VOICE_OPEN_FILE_LIMIT_REACHED (Maximum open file limit reached)";
						 break;

			case 0x31a3: causeText = prefix + "CAUSE_VOICE_MUST_CALL_M_FILEPATTERN (Must call m_FilePattern first)";
						 break;

			case 0x31a4: causeText = prefix + "CAUSE_VOICE_FILE_DOES_NOT_EXIST (File does not exist)";
						 break;

			case 0x31a9: causeText = prefix + "CAUSE_VOICE_INVALID_NEW_FLAG_PASSED (Invalid new flag passed)";
						 break;

			case 0x31aa: causeText = prefix + "CAUSE_VOICE_INVALID_FILE_ACCESS_MODE (Invalid file access mode used)";
						 break;

			case 0x31af: causeText = prefix + "CAUSE_VOICE_INVALID_DELETE_PARAMETER (Invalid delete parameter)";
						 break;

			case 0x31b0: causeText = prefix + "CAUSE_VOICE_INVALID_CMD_FILETYPE (Command invalid on this file type)";
						 break;

			case 0x31b1: causeText = prefix + "CAUSE_VOICE_SEGMENT_ID_NOT_FOUND (Segment ID not found)";
						 break;

			case 0x31b2: causeText = prefix + "CAUSE_VOICE_INVALID_FIELD_LENGTH (Invalid length on field)";
						 break;

			case 0x31b4: causeText = prefix + "CAUSE_VOICE_MUST_CALL_M_SEGPATTERN (Must call m_SegPattern first)";
						 break;

			case 0x31b5: causeText = prefix + "CAUSE_VOICE_INVALID_SCRIPT_LEN_FIELD (Invalid script length field)";
						 break;

			case 0x31b6: causeText = prefix + "CAUSE_VOICE_SCRIPT_RETRIEVE_CMD_FIRST (Issue script retrieve command first)";
						 break;

			case 0x31b7: causeText = prefix + "CAUSE_VOICE_NO_VOICE_SEGMENTS (No voice segments in file)";
						 break;

			case 0x31b9: causeText = prefix + "CAUSE_VOICE_TOO_MANY_OPEN_SEGS_4_PLAY (Too many open segments files for play)";
						 break;

			case 0x31ba: causeText = prefix + "CAUSE_VOICE_SEG_SCRIPT_TOO_LONG (Script for voice segemnt too long)";
						 break;

			case 0x31bc: causeText = prefix + "CAUSE_VOICE_SEGMENT_LIMIT_REACHED (Reached max number of segments allowed in file)";
						 break;

			case 0x31bd: causeText = prefix + "CAUSE_VOICE_BAD_VOICE_SEGMENT_TYPE (Bad voice segment file type)";
						 break;

			case 0x31be: causeText = prefix + "CAUSE_VOICE_INVALID_LANGUAGE (Invalid language specified)";
						 break;

			case 0x31c0: causeText = prefix + "CAUSE_VOICE_INVALID_SEG_EDIT_POS (Invalid segment editing position)";
						 break;

			case 0x31c1: causeText = prefix + "CAUSE_VOICE_INVALID_SEG_EDIT_OP (Invaild segment editing operator)";
						 break;

			case 0x31c2: causeText = prefix + "CAUSE_VOICE_INVALID_AMOUNT (Invalid amount specified)";
						 break;

			// 0x31f4 to 0x321a (12788 to 12826) cover message sending and replying causes.
			case 0x31f4: causeText = prefix + "CAUSE_VOICE_NOT_A_MSG_FILE (File is not a message file)";
						 break;

			case 0x31fc: causeText = prefix + "CAUSE_VOICE_INVALID_RECEIVER (Invalid receiver in address file)";
						 break;

			case 0x31fd: causeText = prefix + "CAUSE_VOICE_RECIPENTS_LIMIT_REACHED (Exceeded maximum number of message recpients)";
						 break;

			case 0x31ff: causeText = prefix + "CAUSE_VOICE_INVALID_SUBJECT_STRING (Invalid subject string)";
						 break;

			case 0x3200: causeText = prefix + "CAUSE_VOICE_CANNOT_SEND_EMPTY_MSG (Cannot send an empty message)";
						 break;

			case 0x3201: causeText = prefix + "CAUSE_VOICE_CMD_ONLY_ON_RECVD_MSG (CallSendr/Reply only on recdv messages)";
						 break;

			case 0x3203: causeText = prefix + "CAUSE_VOICE_MUST_CALL_M_ADDRPATTERN (Must call m_AddrPattern first)";
						 break;

			case 0x3207: causeText = prefix + "CAUSE_VOICE_CANNOT_REPLY_2_EXT_MSG (Cannot reply to external messages)";
						 break;

			case 0x3208: causeText = prefix + "CAUSE_VOICE_CANNOT_FWD_PRIVATE_MSG (Cannot forward a private message)";
						 break;

			case 0x320a: causeText = prefix + "CAUSE_VOICE_NEED_RECEIVER (Need one or more receivers to send)";
						 break;

			case 0x320b: causeText = prefix + "CAUSE_VOICE_MULTIPLE_NAMES_MATCHED (Multiple names matched, specify)";
						 break;

			case 0x320c: causeText = prefix + "CAUSE_VOICE_CANNOT_SEND_INCOMING_MSG (Cannot send an incoming message)";
						 break;

			case 0x320d: causeText = prefix + "CAUSE_VOICE_TOO_LONG_DELAY_DELIVERY (Delay delivery time too long)";
						 break;

			case 0x320e: causeText = prefix + "CAUSE_VOICE_REMOTE_SITE_NOT_RECOGN (Remote site nort recognized)";
						 break;

			case 0x320f: causeText = prefix + "CAUSE_VOICE_OPS_INVALID_ON_SYSTEM_MSGS (Operations invalid on system messages)";
						 break;

			case 0x3210: causeText = prefix + "CAUSE_VOICE_CANNOT_REPLYALL_BROADCAST (Cannot ReplyAll to broadcast messages)";
						 break;

			case 0x321a: causeText = prefix + "CAUSE_VOICE_CANNOT_REPLYALL_AMIS (Cannot ReplyAll to AMIS message)";
						 break;

			// 0x3258 to 0x327f (12888 to 12927) cover list, mailbox and user profile causes.
			case 0x3258: causeText = prefix + "CAUSE_VOICE_LIST_NUMBER_NOT_FOUND (List number not found)";
						 break;

			case 0x3259: causeText = prefix + "CAUSE_VOICE_INVALID_PDL_LIST_NUMBER (Invalid PDL list number)";
						 break;

			case 0x325a: causeText = prefix + "CAUSE_VOICE_PDL_ENTRY_LIMIT_REACHED (Exceeded maximum number of entries in PDL)";
						 break;

			case 0x325b: causeText = prefix + "CAUSE_VOICE_CANNOT_ACCES_USER_PROFILE (Unable to access user profile)";
						 break;

			case 0x326e: causeText = prefix + "CAUSE_VOICE_RESTRICTED_TO_ADMIN (Restricted to admin access only)";
						 break;

			case 0x326f: causeText = prefix + "CAUSE_VOICE_INVALID_BOX_NUMBER (Invalid box number)";
						 break;

			case 0x3271: causeText = prefix + "CAUSE_VOICE_INVALID_LAST_NAME (Invalid last name)";
						 break;

			case 0x3272: causeText = prefix + "CAUSE_VOICE_INVALID_FIRST_NAME (Invalid first name)";
						 break;

			case 0x3273: causeText = prefix + "CAUSE_VOICE_INVALID_LIST_NUMBER (Invalid list number)";
						 break;

			case 0x3274: causeText = prefix + "CAUSE_VOICE_PWD_TOO_SHORT (Password too short)";
						 break;

			case 0x3275: causeText = prefix + "CAUSE_VOICE_INVALID_GREETING_TYPE (Invalid greeting type)";
						 break;

			case 0x3276: causeText = prefix + "CAUSE_VOICE_OLD_PWD_AND_LOGGED_ON (Old password and logged on elsewhere)";
						 break;

			case 0x3277: causeText = prefix + "CAUSE_VOICE_CANNOT_REUSE_OLD_PWD (Old passwords cannot be reused)";
						 break;

			case 0x3278: causeText = prefix + "CAUSE_VOICE_PERS_VERIFICATION_OPEN (Personal Verification already open)";
						 break;

			case 0x3279: causeText = prefix + "CAUSE_VOICE_GREETING_OPEN (Greeting already open)";
						 break;

			case 0x327a: causeText = prefix + "CAUSE_VOICE_NUMERIC_FIELD (Non-numeric in numeric field)";
						 break;

			case 0x327c: causeText = prefix + "CAUSE_VOICE_NO_MATCHING_BOX_ADDRESS (No matching box address in PDL)";
						 break;

			case 0x327d: causeText = prefix + "CAUSE_VOICE_MUST_CALL_M_PDLPATTERN (Must call m_PDLPattern first)";
						 break;

			case 0x327e: causeText = prefix + "CAUSE_VOICE_NOT_A_PDL_FILE (Not a PDL file)";
						 break;

			case 0x327f: causeText = prefix + "CAUSE_VOICE_INVALID_EXT_MSG_TYPE (Invalid external message type)";
						 break;

			// 0x32bc to 0x32c3 (12988 to 12995) cover digit and play causes.
			case 0x32bc: causeText = prefix + "CAUSE_VOICE_MUST_SET_HILEV_FLAG (Set HiLev flag before invoking API)";
						 break;

			case 0x32bd: causeText = prefix + "CAUSE_VOICE_INVALID_DIGIT (Invalid digit in ExitDigits)";
						 break;

			case 0x32be: causeText = prefix + "CAUSE_VOICE_INTER_DIGIT_TIMEOUT (Inter digit timeout ocurred)";
						 break;

			case 0x32bf: causeText = prefix + "CAUSE_VOICE_KEY_BUFF_OVERFLOW (Key buffer overflow occured)";
						 break;

			case 0x32c0: causeText = prefix + "CAUSE_VOICE_MM_EVENT (API interrupted by MM event)";
						 break;

			case 0x32c1: causeText = prefix + "CAUSE_VOICE_ITEM2PLAY_INVALID_FMT (ItemToPlay in invalid format)";
						 break;

			case 0x32c2: causeText = prefix + "CAUSE_VOICE_INVALID_PLAYTYPE (Invalid PlayType specified)";
						 break;

			case 0x32c3: causeText = prefix + "CAUSE_VOICE_NO_PLAYEND_EVENT (PLAYEND event not received)";
						 break;

			// 0x3326 to 0x332b (13094 to 13099) cover directory number and answer flag checks.
			case 0x3326: causeText = prefix + "CAUSE_VOICE_INVALID_DIRNR (Invalid directory number specified)";
						 break;

			case 0x3328: causeText = prefix + "CAUSE_VOICE_INVALID_ANSWER_FLAG (Invalid answer flag)";
						 break;

			case 0x332b: causeText = prefix + "CAUSE_VOICE_DN_HAS_A_RESTRICTED_PREFIX (DN has a restricted prefix)";
						 break;

			// These are the last two listed codes, 0x3384 (13188) and 0x338e (13198); any code
			// above 0x338e returns unknown.
			case 0x3384: causeText = prefix + "CAUSE_VOICE_LH_REGISTER_TABLE_FULL (LH register table full)";
						 break;

			case 0x338e: causeText = prefix + "CAUSE_VOICE_LH_TRANS_TABLE_FULL (LH trans table full)";
						 break;

		// The default branch leaves the preset fallback in place, so an unlisted code never
		// throws.
		default:
				break;
		}
		// The returned text always starts with ": ", whether it is a listed entry or the fallback.
		return causeText;
	}


}
