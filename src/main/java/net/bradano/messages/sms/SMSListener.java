/*
 * Polls a message source for new SMS items and hands each parsed SMS to the inherited addItem,
 * keyed by its time. The source is either a SQLite table read over JDBC or an XML document fetched
 * from a URL, and retrieveNewItemsFromSource picks between them from the sqlite flag fixed at
 * construction. The connection and statement opened in the constructor are reused on every poll
 * and closed in dispose. Registered SMSListenerCallback objects are notified through the inherited
 * fire methods, and createListenersFromXML builds one listener per configured db element.
 */
package net.bradano.messages.sms;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.xml.parsers.ParserConfigurationException;

import net.bradano.data.feeds.ItemListener;
import net.bradano.io.IO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import processing.data.XML;

public class SMSListener extends ItemListener<SMS> {
  
  private static final long serialVersionUID = 1L;
  static final Logger logger = 
      LoggerFactory.getLogger(SMSListener.class.getName());

  boolean sqlite = false;
  
  Connection conn;
  Statement stat;
  
  String smsURL;
  
  boolean staticXML = false;
  
  /**
   * A set, so adding the same callback twice keeps one entry and addCallback then returns false;
   * the order in which callbacks are notified is not defined.
   */
  HashSet<SMSListenerCallback> callbacks = new HashSet<SMSListenerCallback>();
  
  
  /**
   * Builds an SMS listener from a smsURL, assumes NOT sqlite
   * 
   * @param smsURL
   */
  public SMSListener(String smsURL) {
    this(smsURL, false);
  }
  
  public SMSListener(String smsURL, boolean sqlite) {
    super();
    this.smsURL = smsURL;
    this.sqlite = sqlite;
    // Runs after smsURL and sqlite are assigned, since it reads both.
    initSQLite();
  }
  
  public boolean removeCallback(SMSListenerCallback callback) {
    return callbacks.remove(callback);
  }
  
  public boolean addCallback(SMSListenerCallback callback) {
    return callbacks.add(callback);
  }
  
  @Override
  public void fireNewItemsCallback(){
    for(SMSListenerCallback c : callbacks) {
      c.newMessagesAlert(this);
    }
  }
  
  @Override
  public void fireStateChangeCallback(){
    for(SMSListenerCallback c : callbacks) {
      c.messageListenerStateAlert(this);
    }
  }
  
  private void initSQLite(){
    if(this.sqlite){
      try {
        Class.forName("org.sqlite.JDBC");
      }
      catch (ClassNotFoundException e) {
        logger.error("Error initializing org.sqlite.JDBC",e);
      }
      try {
        // If connecting fails the error is only logged and conn and stat stay null.
        conn = DriverManager.getConnection(smsURL);
        stat = conn.createStatement();
      }
      catch (SQLException e) {
        logger.error("Error connecting to driver manager @ " + smsURL,e);
      }
    }
  }
  
  public void setStaticXML(boolean staticXML) {
    this.staticXML = staticXML;
  }
  
  @Override
  public void retrieveNewItemsFromSource(){


      if(sqlite){
        ResultSet rs = null;
        try
        {
          // Only rows whose time column exceeds lastLongIndex are selected, so each poll asks for
          // rows newer than that index.
          rs = stat.executeQuery("select * from sms WHERE time > " + lastLongIndex + ";");
          while (rs.next())
          {
            long time = rs.getLong("time");

            SMS sms = new SMS();
            sms.setId(rs.getInt("id"));
            sms.setMessage(rs.getString("text"));
            sms.setTimestamp(new Date(time));
            sms.setSender(rs.getString("originator")); 
            sms.markAsNew();
            addItem(time,sms);
          }


          rs.close();
        } catch(SQLException e){
          logger.error("SQL Error",e);
        }
      } else{
        // The index is passed as the ts query parameter, so the server decides which messages
        // count as new.
        String urlName = smsURL + "?ts=" + lastLongIndex;

        try {
          XML xml = new XML(IO.createReader(urlName, "ISO-8859-1"));
          int numMessages = xml.getChildCount();
          if(numMessages > 0) {

            // Children are walked from last to first, so with three children they are added in the
            // order 2, 1, 0.
            for(int i = numMessages-1; i >-1 ;i--) {
              XML messageElement = xml.getChild(i);

              long id = Long.parseLong(messageElement.getChild("id").getContent());
              long ts_long = Long.parseLong(messageElement.getChild("timestamp").getContent());
              // The timestamp is read as seconds and scaled to milliseconds for Date, so 90
              // becomes 90000; the unscaled seconds value is the key given to addItem.
              Date ts = new Date(ts_long*1000L);
              String mes = messageElement.getChild("message").getContent();
              String sender = messageElement.getChild("sender").getContent();

              SMS sms = new SMS();
              sms.setId(id);
              sms.setMessage(mes);
              sms.setTimestamp(ts);
              sms.setSender(sender);
              sms.markAsNew();
              addItem(ts_long,sms);
              logger.debug(sms.toString());
            }


          }
        } catch (IOException e) {
          e.printStackTrace();
        } catch (ParserConfigurationException e) {
          e.printStackTrace();
        } catch (SAXException e) {
          e.printStackTrace();
        }

      }

    // With staticXML set, the listener stops itself after this single read.
    if(staticXML){
      this.stopListener();
    }
  }
  
  
  /**
   * Creates SMS listeners from an xml file
   * 
   * @return
   */
  public static ArrayList<SMSListener> createListenersFromXML(XML xml){
    ArrayList<SMSListener> listeners = new ArrayList<SMSListener>();

    XML[] dbElements = xml.getChildren("sms/db");
    xml.getChild("sms/polling");

    for(XML db : dbElements){

      String filename = db.getString("url");

      // Any type other than sqlite, in any letter case, selects the XML path.
      boolean sqlite = db.getString("type").
          compareToIgnoreCase("sqlite") == 0;
      
      // A missing last-message-id attribute gives -1, which becomes the starting index for the
      // first query.
      long lastMessageId = Long.parseLong(db.getString("last-message-id","-1"));

      String name = db.getString("name", "SMS DB: " + filename);

      SMSListener listener = new SMSListener(filename, sqlite);
      listener.setName(name);
      listener.setLastLongIndex(lastMessageId);
      listeners.add(listener);
    }

    return listeners;

  }

  
  @Override
  public void dispose(){
    super.dispose();
    logger.debug("disposing of the SMS Listener");
    // Only the SQLite path opened a connection and statement, so only it has anything to close
    // here.
    if(sqlite){
      try {
        stat.close();
        conn.close();
      } catch (SQLException e) {
        logger.error("Error closing sqlite:",e);
      }
    }
  }





}
