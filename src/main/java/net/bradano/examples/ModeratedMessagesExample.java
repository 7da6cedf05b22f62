package net.bradano.examples;

import java.io.File;

import net.bradano.data.Twitter.queries.TwitterSearchQueryParameters;
import net.bradano.messages.AbstractMessage;
import net.bradano.messages.InteractiveTextInputManager;
import net.bradano.messages.filters.MessageContentBlacklist;

import processing.data.XML;

/**
 * Reads tweets and SMS from the listeners of a config file into one manager, and prints the next
 * moderated message once a second for ten seconds.
 * Arguments: the config XML (default data/listeners.xml), a blacklist word file (default
 * data/blacklist.txt).
 */
public class ModeratedMessagesExample {

	public static void main(String[] args) throws Exception {
		XML config = new XML(new File(args.length > 0 ? args[0] : "data/listeners.xml"));
		String searchURL = config.getChild("twitter").getString("search-url");
		if (searchURL != null)
			TwitterSearchQueryParameters.twitterAtomSearchURL = searchURL;

		InteractiveTextInputManager manager = new InteractiveTextInputManager();
		manager.configureListenersFromXML(config);

		MessageContentBlacklist blacklist = new MessageContentBlacklist();
		blacklist.addFromFile(args.length > 1 ? args[1] : "data/blacklist.txt");
		manager.addBlacklist(blacklist);

		manager.startAllListeners();
		for (int i = 0; i < 10; i++) {
			Thread.sleep(1000);
			AbstractMessage m = manager.getNextMessage();
			System.out.println(m == null ? "(no message yet)" : m.getSource() + ": " + m.getFilteredMessage());
		}
		manager.stopAllListeners();
		manager.dispose();
	}
}
