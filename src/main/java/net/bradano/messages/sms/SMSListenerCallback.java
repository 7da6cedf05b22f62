/*
 * Notified by an SMSListener of new messages and of state changes.
 */
package net.bradano.messages.sms;

public interface SMSListenerCallback {
  public void newMessagesAlert(SMSListener listener);
  public void messageListenerStateAlert(SMSListener listener);
}
