package net.bradano.messages;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import processing.core.PApplet;

/**
 * This class is extended upon to create sources for messages that allow the
 * InteractiveTextInput class to fetch text from various sources like SMS and
 * Twitter.
 */
public abstract class AbstractMessageSource extends ArrayList<AbstractMessage> {

  private static final long serialVersionUID = 1L;

  public enum Type {
    TwitterSearch, TwitterUser, GoogleNewsSearch, GoogleBlogSearch, Unknown;
  }

  /**
   * Set to CHECKING at each timer tick before getNewMessages(). This class never sets it back.
   */
  protected AbstractMessageSourceListener.State state = AbstractMessageSourceListener.State.WAITING;

  protected PApplet p;

  protected String sourceName;
  protected Type sourceType;

  protected AbstractMessageSourceListener sourceListener;

  /**
   * In milliseconds: the first fetch runs 5 s after start(), then every 60 s.
   */
  long delay = 5000;
  long period = 60000;

  Timer timer = new Timer();

  public AbstractMessageSource(PApplet p, String sourceName, Type sourceType, 
    AbstractMessageSourceListener sourceListener) {
    this.p = p;
    this.sourceName = sourceName;
    this.sourceType = sourceType;
    this.sourceListener = sourceListener;
  }

  /**
   * this method allows us to get new messages we do that getting new twitter
   * posts and whatnot
   */
  public abstract void getNewMessages();

  /**
   * Sets the delay and period for the message checking
   * 
   * @param delay
   * @param period
   */
  public void setTimerDelayPeriod(long delay, long period) {
    // Only affects the next start().
    this.delay = delay;
    this.period = period;
  }

  public void start() {
    // getNewMessages() runs on the Timer's background thread, not the sketch thread. At fixed
    // rate, delayed runs catch up in bursts. Calling start() twice schedules two tasks.
    timer.scheduleAtFixedRate(new TimerTask() {
      public void run() {
        state = AbstractMessageSourceListener.State.CHECKING;
        getNewMessages();
      }
    }, delay, period);
  }

  public void stop() {
    // A cancelled Timer cannot schedule again, so start() after stop() throws
    // IllegalStateException. After dispose() it throws NullPointerException.
    timer.cancel();
    timer.purge();
  }
  
  public void dispose() {
    stop();
    timer = null;
  }

  public void setSourceListener(AbstractMessageSourceListener sourceListener) {
    this.sourceListener = sourceListener;
  }

  public AbstractMessageSourceListener getSourceListener() {
    return sourceListener;
  }

  public String getName() {
    return sourceName;
  }

  public Type getType() {
    return sourceType;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    sb.append("NAME:" + sourceName);
    sb.append(" TYPE:" + sourceType);
    sb.append(" #MESS AVAIL: " + size());
    sb.append("]");
    return sb.toString();
  }
}
