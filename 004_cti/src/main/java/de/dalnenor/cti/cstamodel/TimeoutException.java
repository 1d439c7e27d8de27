/*
 * Timeout while waiting for a CSTA server message, carrying an error text that is never null or
 * blank.
 */
package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTAException;

/**
 * exception occurred while waiting for a message from CSTAServer
 */
public class TimeoutException extends CSTAException {
  private String fErrorMsg = null;
  
  public TimeoutException(String aErrorMsg){
    // Null or whitespace-only input falls back to a fixed placeholder text.
    if(aErrorMsg != null && aErrorMsg.trim().length() > 0){
      fErrorMsg = aErrorMsg;
    }
    else{
      fErrorMsg = "unknownCause";
    }
  }
  
  public String getErrorMsg(){
    return fErrorMsg;
  }
}
