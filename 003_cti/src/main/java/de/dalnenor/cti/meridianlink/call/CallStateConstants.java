/*
 * Shared numeric codes for calls: byte levels 0 to 4, call kinds 0 to 3, call event states 0 to 7,
 * and an unknown-state value; classes that implement the interface use them as unqualified names.
 */
package de.dalnenor.cti.meridianlink.call;

/**
 * This class defines the state and kind constants for a call.
 */
public interface CallStateConstants {

	public static final byte BYTE_LEVEL_0 = (byte)0;
	public static final byte BYTE_LEVEL_1 = (byte)1;
	public static final byte BYTE_LEVEL_2 = (byte)2;
	public static final byte BYTE_LEVEL_3 = (byte)3;
	public static final byte BYTE_LEVEL_4 = (byte)4;

  public final static int CALL_KIND_0 = 0;

  public final static int CALL_KIND_1 = 1;

  public final static int CALL_KIND_2 = 2;

  public final static int CALL_KIND_3 = 3;
  
  public static final int EVENT_INITIATED = 0;
  
  public static final int EVENT_IDLE = 1;
  
  public static final int EVENT_HELD = 2;
  
	public static final int  EVENT_QUEUED = 3;

  public static final int EVENT_ESTABLISHED = 4;
  
  public static final int EVENT_CLEARED = 5;
  
  public static final int EVENT_DELIVERED = 6;

	public static final int EVENT_FAILED	= 7;
	
  /**
   * Set to 101, outside the 0 to 7 event range, so it cannot be mistaken for any event code.
   */
  public static final int UNKNOWN_STATE = 101;
}
