/*
 * Sends blocking HTTP GET and form POST requests through one pooled Apache HttpClient and hands
 * each body to an HttpClientListener on the calling thread. startup builds the scheme registry,
 * the thread-safe connection manager, a shared context and the params, including the chosen user
 * agent. get and post then run against that client, and shutdown releases its connections. The
 * isShutdown flag orders these calls: a request made before startup or after shutdown only logs an
 * error, and its listener is not called.
 */
package net.bradano.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is an experimental wrapper that uses some of the
 * Processing-compatible libraries in Apache's httpclient package
 * to request pages and submit forms.
 */
public class HttpClientWrapper {

    /**
     * Preset User-Agent header values; the chosen one is copied into the client params only at
     * startup.
     */
    public enum UserAgent {
        IPHONE("Mozilla/5.0 (iPhone; U; CPU iPhone OS 4_1 like Mac OS X; en-us) AppleWebKit/532.9 (KHTML, like Gecko) Version/4.0.5 Mobile/8B117 Safari/6531.22.7"),
        FIREFOX("Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.6; en-US; rv:1.9.2.10) Gecko/20100914 Firefox/3.6.10"),
        SAFARI("Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; en-us) AppleWebKit/533.19.4 (KHTML, like Gecko) Version/5.0.3 Safari/533.19.4"),
        CHROME("Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_5; en-US) AppleWebKit/534.15 (KHTML, like Gecko) Chrome/10.0.612.3 Safari/534.15");

        String agent = null;

        UserAgent(String agent) {
            this.agent = agent;
        }
    };
    
    static final Logger logger = LoggerFactory.getLogger(HttpClientWrapper.class.getName());
    
    SchemeRegistry schemeRegistry;
    ThreadSafeClientConnManager cm;
    DefaultHttpClient httpClient;
    /**
     * One context reused for every request, so whatever the client stores in it persists between
     * calls until the next startup builds a new one.
     */
    SyncBasicHttpContext localContext;
    SyncBasicHttpParams params;
    
    /**
     * Agent used when setUserAgent is not called before startup.
     */
    UserAgent userAgent = UserAgent.SAFARI;
    
    /**
     * True before the first startup and after shutdown; get and post check it and send nothing
     * while it is set.
     */
    boolean isShutdown = true;
    
    public HttpClientWrapper() {
    }
    
    public void setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
    }
    
    /**
     * Builds a fresh client only when shut down; a second call while running logs an error and
     * keeps the existing client and its user agent. Plain http maps to port 80 and https to port
     * 443 by default.
     */
    public void startup() {
        if(isShutdown) {
            localContext = new SyncBasicHttpContext(new BasicHttpContext());
            
            params = new SyncBasicHttpParams();
            params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent.agent);
    
            schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    
            cm = new ThreadSafeClientConnManager(schemeRegistry);
            httpClient = new DefaultHttpClient(cm, params);
            
            isShutdown = false;
        } else {
            logger.error("HttpClientWrapper is already running.");
        }
    }
    
    /**
     * Does nothing before startup or when already shut down. Afterwards startup can build a new
     * client.
     */
    public void shutdown() {
        if(!isShutdown) {
            isShutdown = true;
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Form-encodes the map as UTF-8 and appends it to url with no separator, so url must already
     * end with '?' or '&'. For example, {"q":"Hello my name","langpair":"en|de"} adds
     * "q=Hello+my+name&langpair=en%7Cde", with pairs in HashMap iteration order, which is not
     * fixed. An empty map adds nothing.
     */
    public void get(String url, HashMap<String, String> queryParams, HttpClientListener listener) {
        List<NameValuePair> query = new ArrayList<NameValuePair>();

        for(Map.Entry<String, String> entry : queryParams.entrySet()) {
            query.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        url += URLEncodedUtils.format(query, "UTF-8");

        System.out.println("FULL URL");
        System.out.println(">>" + url);
        
        get(url, listener);
    }
    
    /**
     * Runs on the calling thread and blocks until the whole body has been read.
     */
    public void get(String url, HttpClientListener listener) {
        if(!isShutdown) {
            HttpResponse response = null;
            String content = null;
    
            HttpGet get = new HttpGet(url);
    
            try
            {
                // If execute or reading throws one of the three caught exceptions, content stays
                // null and the flow still reaches the listener call.
                response = httpClient.execute(get, localContext);
                HttpEntity entity = response.getEntity();
                // A reply without a body, such as 204, leaves content null.
                if (entity != null) {
                    content = inputStreamToString(entity.getContent());
                    // Finishes consuming the entity so its connection can go back to the pool for
                    // the next request.
                    entity.consumeContent();
                }
            } catch (IllegalStateException e)
            {
                logger.error("Error getting {}", e);
            } catch (ClientProtocolException e)
            {
                logger.error("Error getting {}", e);
            } catch (IOException e)
            {
                logger.error("Error getting {}", e);
            }
    
            // Also reached after a failure, with content null, so listeners must handle a null
            // body.
            listener.httpClientGetResponse(get, content);
        } else {
            logger.error("HttpClientWrapper is shut down.");
        }
    }
    
    /**
     * Sends the map as a UTF-8 form body; for example, {"v":"1.0","hl":"en"} becomes
     * "v=1.0&hl=en", in HashMap order. The entity and request are built before the shutdown check,
     * so when the client is shut down they are built but not sent, and only an error is logged.
     */
    public void post(String url, HashMap<String, String> postParams, HttpClientListener listener) {
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();

        for(Map.Entry<String, String> entry : postParams.entrySet()) {
            formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        UrlEncodedFormEntity urlEncodedFormEntity = null;
        try
        {
            // Every Java platform supports UTF-8, so this catch is not expected to run; if it did,
            // the entity would stay null.
            urlEncodedFormEntity = new UrlEncodedFormEntity(formparams, "UTF-8");
        } catch (UnsupportedEncodingException e2)
        {
            logger.error("Error encoding form entity {}", e2);
            e2.printStackTrace();
        } 

        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(urlEncodedFormEntity);
        
        if(!isShutdown) {
            HttpResponse response = null;
            String content = null;

            try
            {
                response = httpClient.execute(httpPost, localContext);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    content = inputStreamToString(entity.getContent());
                    entity.consumeContent();
                }
            } catch (IllegalStateException e)
            {
                logger.error("Error posting {}", e);    
            } catch (ClientProtocolException e)
            {
                logger.error("Error posting {}", e);
            } catch (IOException e)
            {
                logger.error("Error posting {}", e); 
            }

            // As with get, this is also reached with null content when executing or reading
            // throws.
            listener.httpClientPostResponse(httpPost, content);
        } else {
            logger.error("HttpClientWrapper is shut down.");
        }
    }
    
    /**
     * Reads with the platform default charset and joins lines without their terminators, so
     * "a\nb\n" becomes "ab". On a read error it logs and returns whatever was read so far. The
     * reader is closed only when reading finishes without an error.
     */
    public static String inputStreamToString(InputStream is) {
        StringBuffer sb = new StringBuffer();
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }

            br.close();

        } catch (IllegalStateException e1)
        {
            logger.error("Error reading response from Google Voice", e1);
        } catch (IOException e2)
        {
            logger.error("Error reading response from Google Voice", e2);
        }
        return sb.toString();
    }
}
