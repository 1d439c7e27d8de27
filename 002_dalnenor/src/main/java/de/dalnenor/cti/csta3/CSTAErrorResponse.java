/*
 * Builds error replies to a CSTA request from two fixed XML bodies and measures how long the
 * request took to answer. Each factory parses its body into a message, then the constructor links
 * the request and the reply to each other through next. The reply reuses the request's invoke ID
 * as its type, so the sender frames it under the same ID. Processing time is the gap between two
 * timeout stamps: the one set on the request when it was read, and the one set on the reply when
 * it was written.
 */
package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CSTAXMLMessage;

public class CSTAErrorResponse extends Message {

	/**
	 * Fixed reply bodies that the factories parse into messages, one for an unsupported service
	 * and one for a generic failure.
	 */
	public static final String SERVICE_NOT_SUPPORTED_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CSTAErrorCode><operation>serviceNotSupported</operation></CSTAErrorCode>";
	public static final String GENERIC_ERROR_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CSTAErrorCode><operation>generic</operation></CSTAErrorCode>";

	/**
	 * The link goes both ways, so the reply reaches its request and the request reaches its reply;
	 * getProcessingTime relies on the first link.
	 */
	public CSTAErrorResponse(CSTARequest message, CSTAXMLMessage response) {
		super(message.getType(), response);
		this.setNext(message);
		message.setNext(this);
	}

	/**
	 * Returns null instead of throwing if the fixed XML cannot be parsed, so callers must check
	 * the result before sending it.
	 */
	public static CSTAErrorResponse createServiceNotSupported(
			CSTARequest message) {
		try {
			return new CSTAErrorResponse(message,
					CSTAXMLMessage.fromString(SERVICE_NOT_SUPPORTED_XML));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static CSTAErrorResponse createGenericError(CSTARequest message) {
		try {
			return new CSTAErrorResponse(message,
					CSTAXMLMessage.fromString(GENERIC_ERROR_XML));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends the same generic payload as createGenericError.
	 */
	public static CSTAErrorResponse createError(CSTARequest message) {
		try {
			return new CSTAErrorResponse(message,
					CSTAXMLMessage.fromString(GENERIC_ERROR_XML));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the time in ms it took to process this error response. Use only
	 * when {@link #isProcessingTimed()} returned true.
	 */
	public long getProcessingTime() {
		// The stamps are wall-clock milliseconds. For example, a request read at 1000 and answered
		// at 1250 gives 1250 - 1000 = 250; if either stamp is missing the result is -1.
		if (this.hasTimeout() && this.getNext() != null
				&& this.getNext().hasTimeout()) {
			return this.getTimeout() - this.getNext().getTimeout();
		}

		return -1;
	}

	/**
	 * Returns true iff processing time could be calculated.
	 */
	public boolean isProcessingTimed() {
		if (this.hasTimeout() && this.getNext() != null
				&& this.getNext().hasTimeout()) {
			return true;
		}

		return false;
	}
}
