/*
 * Data holder for one tweet built on AbstractMessage. The username, publish time and text live in
 * the inherited source, timestamp and message fields. This class adds update time, search id, real
 * name, author, image and tweet URLs, and latitude and longitude kept as strings. Tweets order by
 * id.
 */
package net.bradano.data.Twitter;

import java.net.URL;
import java.util.Date;

import net.bradano.messages.AbstractMessage;

public class Tweet extends AbstractMessage implements Comparable<Tweet>{

	Date   updated        = null;
	String searchID       = null;
	String authorRealName = null;
	URL    authorURL      = null;
	URL    authorImageURL = null;
	URL    tweetURL       = null;
	String geoLat;
	String geoLon;

	/**
	 * Copies each field by reference, so the Date and URL objects are shared with in.
	 */
	public Tweet(Tweet in) {
		super(in);
		this.updated = in.updated;
		this.searchID = in.searchID;
		this.authorRealName = in.authorRealName;
		this.authorURL = in.authorURL;
		this.authorImageURL = in.authorImageURL;
		this.tweetURL = in.tweetURL;
		this.geoLat = in.geoLat;
		this.geoLon = in.geoLon;
	}

	public Tweet(){
	}

	public String getAuthorRealName() {
		return authorRealName;
	}

	public void setAuthorRealName(String author) {
		this.authorRealName = author;
	}

	public String getAuthorUsername() {
		// The username is kept in the inherited source field.
		return getSource();
	}

	public void setAuthorUsername(String username) {
		this.source = username;
	}

	public Date getPublished() {
		// The publish date is kept in the inherited timestamp field.
		return timestamp;
	}

	public void setPublished(Date published) {
		this.timestamp = published;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	// id of the search that returned this tweet
	public String getSearchID() {
		return searchID;
	}

	public void setSearchID(String searchID) {
		this.searchID = searchID;
	}

	public URL getAuthorURL() {
		return authorURL;
	}

	public void setAuthorURL(URL authorURL) {
		this.authorURL = authorURL;
	}

	public URL getAuthorImageURL() {
		return authorImageURL;
	}

	public void setAuthorImageURL(URL imageURL) {
		this.authorImageURL = imageURL;
	}

	public URL getTweetURL() {
		return tweetURL;
	}

	public void setTweetURL(URL tweetURL) {
		this.tweetURL = tweetURL;
	}

	public void setGeoLat(String lat){
		geoLat = lat;
	}

	public void setGeoLon(String lon){
		geoLon = lon;
	}

	public String getGeoLat(){
		return geoLat;
	}

	public String getGeoLon(){
		return geoLon;
	}


	@Override
	public String toString() {
		// Output has the form id | username | real name | message | published.
		return id + " | " + getAuthorUsername() + " | " + getAuthorRealName() + " | " + getMessage() + " | " + getPublished();
	}


	public int compareTo(Tweet o) {
		// Orders by id, ascending; two tweets with equal ids compare as 0 even if their other
		// fields differ.
		return new Long(getId()).compareTo(new Long(o.getId()));
	}

}
