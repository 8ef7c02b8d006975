/*
 * Downloads the main article index XML from a URL and streams it through XMLHandler with SAX,
 * relaying the handler's progress and splash callbacks to the caller's listener. Any failure to
 * connect or to parse ends in onConnectionError. The method returns true in every case, so the
 * listener is the only way to learn the outcome. Each phase is timestamped into static fields
 * shared by all calls.
 */
package ae.dalriza.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ArticleParser {
    /**
     * Milliseconds from System.currentTimeMillis, null before any call. A call that fails early
     * leaves the later fields holding the previous call's values.
     */
    public static Long connectionOpening = null;
    public static Long connectionOpen = null;
    public static Long startParsing = null;
    public static Long finishParsing = null;

    private static final boolean DEBUG_OUTPUT = false;

    public interface GetArticleListener {
        public void showProgress(Integer... progress);
        public void splashSectionParsed(int delay, String splashUrl);
        public void splashSectionEmpty();
        public void onConnectionError();
    }

    /**
     * get article from URL
     */
    public static boolean getArticleFromUrl(URL url, final GetArticleListener listener){

        connectionOpening = System.currentTimeMillis();

        // Open connection
        InputStream is = null;
        try {
            URLConnection urlConnection = url.openConnection();

            // 240000 ms is four minutes, applied to the connect and to each read.
            urlConnection.setConnectTimeout(240000);
            urlConnection.setReadTimeout(240000);
            is = urlConnection.getInputStream();
            //gzip?
            if ("gzip".equals(urlConnection.getContentEncoding())) {
                is = new GZIPInputStream(is);
            }

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException and ClientProtocolException both extend IOException, so
            // these branches behave alike; they must come before the IOException catch to compile.
            e.printStackTrace();
            // A connection failure ends the request here, so onConnectionError is called once.
            listener.onConnectionError();
            return true;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            listener.onConnectionError();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            listener.onConnectionError();
            return true;
        }
        connectionOpen = System.currentTimeMillis();

        // Get an XML reader
        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // never resolve external entities
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Returns an empty source rather than null, because null would let the parser
                    // open the systemId itself.
                    return new InputSource(new StringReader(""));
                }
            });
            XMLHandler myXMLHandler = new XMLHandler(new XMLHandler.XMLListener() {

                @Override
                public void showProgress(Integer... progress) {
                    listener.showProgress(progress);
                }

                @Override
                public void splashSectionParsed(int delay, String url) {
                    listener.splashSectionParsed(delay, url);
                }

                @Override
                public void splashSectionEmpty() {
                    listener.splashSectionEmpty();
                }
            });
            xr.setContentHandler(myXMLHandler);
            startParsing = System.currentTimeMillis();
            // Blocks until the document ends; handler callbacks, and so the listener's, fire on
            // this calling thread during the call.
            xr.parse(new InputSource(is));
            // Set only when parsing finished without throwing.
            finishParsing = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onConnectionError();
        } catch (SAXException e) {
            e.printStackTrace();
            listener.onConnectionError();
        } catch (Exception e){
            e.printStackTrace();
            listener.onConnectionError();
        } finally {
            // Runs after success or failure; an error while closing is ignored.
            try {
                if(is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
        return true;
    }
}
