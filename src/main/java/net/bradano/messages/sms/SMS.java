package net.bradano.messages.sms;

import net.bradano.messages.AbstractMessage;

/**
 * Ordering and comparison use the id alone, so two messages with equal ids compare as equal
 * whatever their text, sender or time.
 */
public class SMS extends AbstractMessage implements Comparable<SMS> {

  String service = null;
  String serviceNumberType = null;

  String serviceNumberNpi = null;

  /**
   * A flag indicating that a status report was sent.
   */
  boolean statusReportSent = false;

  String senderNumberType = null;

  /**
   * Copy constructor
   * 
   * @param in the SMS to copy
   */
  public SMS(SMS in) {
    // The base message fields are copied by the superclass; every field declared here must also be
    // copied below, or copies will silently lose it.
    super(in);
    service            = in.service;
    serviceNumberType  = in.serviceNumberType;
    serviceNumberNpi   = in.serviceNumberNpi;
    statusReportSent   = in.statusReportSent;
    senderNumberType   = in.senderNumberType;
  }

  public SMS() {}

  /**
   * Gets the type of the sender number.
   * @return
   */
  public String getSenderNumberType() {
    return senderNumberType;
  }
  
  /**
   * Sets the type of the sender number.
   */
  public void setSenderNumberType(String senderNumberType) {
    this.senderNumberType = senderNumberType;
  }

  public String getService() {
    return service;
  }

  public void setService(String service) {
    this.service = service;
  }

  public String getServiceNumberNpi() {
    return serviceNumberNpi;
  }

  public void setServiceNumberNpi(String serviceNumberNpi) {
    this.serviceNumberNpi = serviceNumberNpi;
  }

  public String getServiceNumberType() {
    return serviceNumberType;
  }

  public void setServiceNumberType(String serviceNumberType) {
    this.serviceNumberType = serviceNumberType;
  }

  /**
   * Gets the status report sent flag.
   * @return true if a status report was sent.
   */
  public boolean isStatusReportSent() {
    return statusReportSent;
  }

  /**
   * Sets the status report sent flag.
   * @param statusReportSent true if a status report was sent.
   */
  public void setStatusReportSent(boolean statusReportSent) {
    this.statusReportSent = statusReportSent;
  }

  /**
   * Sets the sender of the SMS, could be a phone number.
   * 
   * @param sender
   */
  public void setSender(String sender) {
    // The sender is kept in the inherited source field, so setSender and getSource see the same
    // value.
    this.source = sender;
  }

  /**
   * Gets the sender of the SMS, could be a phone number.
   * @return
   */
  public String getSender() {
    return getSource();
  }

  @Override
  public String toString(){
    // Output is id, timestamp, sender and message joined by single spaces; unset fields print as
    // "null".
    String out = "";
    out += getId() + " ";
    out += getTimestamp() + " ";
    out += getSender() + " ";
    out += getMessage();

    return out;
  }

  public int compareTo(SMS o) {
    return new Long(getId()).compareTo(new Long(o.getId()));
  }


}
