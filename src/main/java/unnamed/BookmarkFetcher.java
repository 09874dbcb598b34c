/*
 * Loads one page of up to ten bookmark results over HTTP on its own thread and parses the XML
 * reply into the shared static results Vector and totalResults. Each run asks for the results
 * after those already loaded, so repeated runs append pages. A failure leaves earlier results in
 * place. Whatever happens, the canvas is refreshed when the run ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches bookmarks from the Yahoo! MyWeb service on a background thread
 * and parses the XML results.
 *
 */
public final class BookmarkFetcher extends Thread {
	/**
	 * Shared by every fetcher and read directly by BookmarkCanvas2; emptying it makes the next
	 * fetch start from the first result.
	 */
	public static Vector results = new Vector();
	public static int totalResults = 0;
	private BookmarkCanvas2 canvas = null;
	private static String currentTag = "";
	public static String yahooId = "demo_user";
	/**
	 * Constructs BookmarkFetcher object and assigns the canvas
	 */
	public BookmarkFetcher(BookmarkCanvas2 canvas) {
		this.canvas = canvas;
	}

	/**
	 * Fetches the next page of results into the Vector {@link #results}.
	 * When done, calls <code>refresh</code> on the {@link #canvas Canvas}.
	 */       
	public final void run(){

		HttpConnection c = null;
		InputStreamReader in = null;
		try{

			// start is 1-based: with 10 results loaded the request asks for 11 onward.
			c = (HttpConnection) Connector.open("http://search.yahooapis.com/MyWebService/V1/urlSearch?" +
					"appid=YOUR_APP_ID" +
					"&yahooid=" + yahooId +
					"&results=10" +
					"&start=" + (results.size()+1) );

			in = new InputStreamReader(c.openInputStream());

			parseResults(new XmlReader(in));

		}catch(Exception e){
			// ignored; the canvas is refreshed below
		}finally{
			try{
				if(c != null){
					c.close();
				}
				if(in != null){
					in.close();
				}
			}catch(IOException ioe){
				ioe.printStackTrace();
				BookmarkStore.showAlert(0, "Error Connecting ..", null);
			}
		}

		//do a repaint of canvas
		canvas.refresh();

	}

	/**
	 * Each start tag recurses into a call that returns at that element's end tag, so the call
	 * depth follows the XML nesting.
	 */
	private static void parseResults(XmlReader in) throws IOException {
		boolean end = false;
		do{
			ParseEvent pe = in.next();
			switch (pe.type){
			case 64: // start tag
				if (pe.getText().equalsIgnoreCase("Title")){
					// A Title start tag opens a new Bookmark; later ClickUrl and Tag text fill the
					// last one added.
					results.addElement(new Bookmark("", "", ""));
					currentTag = "Title";
				} else if (pe.getText().equalsIgnoreCase("ClickUrl")){
					currentTag = "ClickUrl";
				} else if (pe.getText().equalsIgnoreCase("Tag")){
					currentTag = "Tag";
				} else if (pe.getText().equalsIgnoreCase("ResultSet")){
					totalResults = Integer.parseInt(pe.findAttribute("totalResultsAvailable").value);
				} else {
					currentTag = "";
				}
				parseResults(in);
				break;
			case 8: // end tag
				end = true;
				break;
			case 16: // end of document
				end = true;
				break;
			case 128: // text
				if (currentTag.equalsIgnoreCase("Title")){
					((Bookmark)results.lastElement()).title = pe.text;
				}
				if (currentTag.equalsIgnoreCase("ClickUrl")){
					((Bookmark)results.lastElement()).url = pe.text;
				}
				if (currentTag.equalsIgnoreCase("Tag")){
					((Bookmark)results.lastElement()).tag = pe.text;
				}
				break;
			}
		} while (!end);
	}
}
