/*
 * One bookmark, persisted as a single backtick-separated string. toString builds the stored form
 * and parse reverses it, attaching the record store id.
 */
package unnamed;

public final class Bookmark {

	public String url;
	public String title;
	public String tag;
	private int version = 1;
	public int recordId;

	public Bookmark(String title, String url, String tag) {
		this.url = url;
		this.title = title;
		this.tag = tag;
	}

	private Bookmark() {

	}

	public final String toString() {
		return title + "`" + url + "`" + tag + "`" + version;
	}

	// record format: title`url`tag`version
	public static Bookmark parse(String data, int recordId) {
		Bookmark b = new Bookmark();

		// At least three backticks are required. For example, "News`u`daily`1" gives title News,
		// url u and tag daily; the trailing version is not read back.
		int b1 = data.indexOf("`");
		b.title = data.substring(0, b1);
		int b2 = data.indexOf("`", b1 + 1);
		b.url = data.substring(b1 + 1, b2);
		int b3 = data.indexOf("`", b2 + 1);
		b.tag = data.substring(b2 + 1, b3);
		b.recordId = recordId;
		return b;

	}
}
