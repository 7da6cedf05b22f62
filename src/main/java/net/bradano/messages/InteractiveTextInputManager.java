/*
 * Collects messages from the configured TwitterListener and SMSListener objects into one
 * MessageManager and exposes that manager's counts and getNextMessage. configureListenersFromXML
 * creates both listener lists and registers this object as their callback. startAllListeners and
 * stopAllListeners then control polling, and dispose detaches and disposes every listener. Each
 * new-item alert copies every item the listener currently holds into the manager, and blacklists
 * and filters are passed straight through to it.
 */
package net.bradano.messages;

import java.util.ArrayList;

import net.bradano.data.Twitter.Tweet;
import net.bradano.data.Twitter.TwitterListener;
import net.bradano.data.Twitter.TwitterListenerCallback;
import net.bradano.messages.filters.AbstractBlacklist;
import net.bradano.messages.filters.AbstractFilter;
import net.bradano.messages.sms.SMS;
import net.bradano.messages.sms.SMSListener;
import net.bradano.messages.sms.SMSListenerCallback;
import net.bradano.utils.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import processing.data.XML;

/**
 * A class that manages the retrieval, updating and maintenance of messages
 */
public class InteractiveTextInputManager implements 
  TwitterListenerCallback, SMSListenerCallback {

  static final Logger logger = LoggerFactory.getLogger(InteractiveTextInputManager.class);

  /**
   * All counts and reads here are delegated to this one manager, which also holds the filters and
   * blacklists.
   */
  MessageManager<AbstractMessage> messageManager = new MessageManager<AbstractMessage>();

  /**
   * Both lists are empty until configureListenersFromXML runs, so start, stop and dispose do
   * nothing before then.
   */
  ArrayList<TwitterListener> twitterListeners = new ArrayList<TwitterListener>();
  ArrayList<SMSListener> smsListeners = new ArrayList<SMSListener>();

  public InteractiveTextInputManager() {}

  public void markAllMessagesAsOld() {
    messageManager.markAllMessagesAsOld();
  }

  public void markAllMessagesAsNew() {
    messageManager.markAllMessagesAsNew();
  }

  public void addBlacklist(AbstractBlacklist ab) {
    messageManager.addBlacklist(ab);
  }

  public void addFilter(AbstractFilter af) {
    messageManager.addFilter(af);
  }

  public int getMessagesCount() {
    return  messageManager.getMessagesCount();
  }

  public int getOutgoingMessagesCount() {
    return messageManager.getOutgoingMessagesCount();
  }

  public int getUnseenMessagesCount() {
    return messageManager.getUnseenMessagesCount();
  }

  public AbstractMessage getNextMessage() {
    return messageManager.getNextMessage();
  }

  public void startAllListeners() {
    for(TwitterListener tl : twitterListeners) {
      tl.startListener();
    }
    for(SMSListener sl: smsListeners) {
      sl.startListener();
    }
  }

  public void stopAllListeners() {
    for(TwitterListener tl : twitterListeners) {
      tl.stopListener();
    }
    for(SMSListener sl: smsListeners) {
      sl.stopListener();
    }    
  }

  private void unRegisterListenerCallbacks() {
    for(TwitterListener tl : twitterListeners) {
      tl.removeCallback(this);
    }
    for(SMSListener sl: smsListeners) {
      sl.removeCallback(this);
    }    
  }

  private void registerListenerCallbacks() {
    for(TwitterListener tl : twitterListeners) {
      tl.addCallback(this);
    }
    for(SMSListener sl: smsListeners) {
      sl.addCallback(this);
    }    
  }

  /**
   * Replaces both lists outright, and later start, stop and dispose calls reach only the new
   * listeners. Call stopAllListeners and dispose first if listeners were already configured.
   */
  public void configureListenersFromXML(XML listeners) {
    twitterListeners = TwitterListener.createListenersFromXML(listeners);
    smsListeners = SMSListener.createListenersFromXML(listeners);
    // Runs after both lists are built, so listeners of both kinds report to this object.
    registerListenerCallbacks();
  }

  /**
   * Iterates over the listener itself, so each alert adds every tweet it currently holds, in its
   * iteration order.
   */
  public void newItemAlert(TwitterListener tl) {
    for(Tweet tweet : tl) {
      logger.debug(tl.getName() + " :: " + tweet.toString());
      messageManager.addMessage(tweet);
    }
  }
  
  public void newMessagesAlert(SMSListener sl) {
    for(SMS sms : sl) {
      logger.debug(sl.getName() + " :: " + sms.toString());
      messageManager.addMessage(sms);
    }
  }
  
  /**
   * Callbacks are removed before any listener is disposed. All listeners are then disposed through
   * one combined queue, Twitter listeners first; the lists themselves are kept.
   */
  public void dispose() {
    logger.debug(" :: disposing of the SMS interactive text input");
    unRegisterListenerCallbacks();
    
    ArrayList<Disposable> disposeQueue = new ArrayList<Disposable>();
    disposeQueue.addAll(twitterListeners);
    disposeQueue.addAll(smsListeners);
    
    for(Disposable d : disposeQueue) {
      d.dispose();
    }
    
  }


  /**
   * Only logs the listener's polling state and changes nothing in the manager.
   */
  public void stateChangeAlert(TwitterListener tl) {
    logger.debug("MESSAGE STATE (" + tl.getName() + ") :: " + tl.getPollingStateString() 
      + " lastID=" + "???");
  }

  /**
   * Only logs the SMS listener's polling state and changes nothing in the manager.
   */
  public void messageListenerStateAlert(SMSListener sl) {
    logger.debug("MESSAGE STATE (" + sl.getName() + ") :: " + sl.getPollingStateString() 
      + " lastID=" + "???");
  }

}
