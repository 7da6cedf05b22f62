/*
 * A Processing sketch that drives HttpClientWrapper by hand. setup starts the client and sends one
 * GET built from a fixed query map, and the g and p keys send that query again as a GET or a POST.
 * Responses come back on the same thread through the listener methods, which print the request and
 * its body. exit shuts the client's connection manager down before the sketch itself ends.
 */
package net.bradano.http;

import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import processing.core.PApplet;

public class HttpClientTest extends PApplet implements HttpClientListener
{
    HttpClientWrapper client = new HttpClientWrapper();
    HashMap<String, String> query = new HashMap<String, String>();
    String url = "http://ajax.googleapis.com/ajax/services/language/translate?";

    public void setup()
    {
        this.size(100, 100);
        this.println("here");

        // The agent is read only inside startup, so it has to be set before that call.
        client.setUserAgent(HttpClientWrapper.UserAgent.IPHONE);
        client.startup();

        query.put("hl", "en");
        query.put("v", "1.0");
        query.put("q", "Hello my name is Alex.");
        query.put("langpair", "en|de");

        // The first command-line argument, if given, replaces the base URL; the encoded query is
        // appended to it as is, so it needs its own trailing '?'.
        if (args != null && args.length > 0) url = args[0];
        client.get(url, query, this);
        this.println("here2");

    }

    public void draw()
    {

    }

    public void keyPressed()
    {
        if (key == 'g') {
            client.get(url, query, this);
        } else if (key == 'p') {
            client.post(url, query, this);
        } else {
            println("Unknown key.");
        }

    }

    @Override
    public void httpClientGetResponse(HttpGet get, String response)
    {
        println(get);
        println(response);

    }

    @Override
    public void httpClientPostResponse(HttpPost post, String response)
    {
        println(post);
        println(response);

    }

    public void exit()
    {
        // Releases pooled connections before the sketch's own exit runs.
        client.shutdown();
        super.exit();
    }
}
