/*
 * Groups search parameters: a fixed base URL, plus setters for group name, subject and authors on
 * top of the site search key.
 */
package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleGroupsSearchQueryParameters extends AbstractStandardGoogleQueryParameters {
	final static Logger logger = LoggerFactory.getLogger(GoogleGroupsSearchQueryParameters.class);
	
	public static final String DEFAULT_BASE_URL = "http://groups.google.com/groups/search?";
			
	public GoogleGroupsSearchQueryParameters() {
		super(DEFAULT_BASE_URL);
	}
	
	public String setGroupName(String groupName) {
		return put("as_ugroup", groupName);
	}
	
	public String setSubject(String subject) {
		return put("as_usubject", subject);
	}
	
	public String setAuthors(String authors) {
		return put("as_uauthors", authors);
	}
	
	public String setSearchGoogleGroups(Boolean onlySearchGoogleGroups) {
		// true restricts sitesearch to groups.google.com, false passes null, and a null flag
		// throws when it is unboxed.
		return setSiteSearch(onlySearchGoogleGroups ? "groups.google.com" : null);
	}
}
