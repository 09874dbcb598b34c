/*
 * One attribute of a start tag: its namespace, its name and its value.
 */
package unnamed;

public class ParseTag {
	public String namespace;
	public String tagName;
	public String text;

	public ParseTag(String namespace, String tagName, String text) {
		this.namespace = namespace;
		this.tagName = tagName;
		this.text = text;
	}
}
