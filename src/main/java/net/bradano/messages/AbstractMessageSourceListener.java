package net.bradano.messages;

/**
 *  This interface is used internally to inform us when new events occur to the supported
 *  message sources
 * 
 */
public  interface AbstractMessageSourceListener {
  /**
   * Called with the source that now holds new messages.
   */
  public void newMessagesArrived(AbstractMessageSource source);
  public enum State {
    CHECKING, WAITING;    
  }

}
