/*
 * Holds a parsed closing tag with its name, namespace and the Element it closes.
 */
package unnamed;

/**
 * Represents an end-tag.
 *
 */
public class EndTagToken extends ParseEvent {
	public Element element;
	/**
	 * Namespace or empty string if not specified.
	 */
	public String namespace;
	/**
	 * Name of the tag.
	 */
	public String tagName;
	
	public EndTagToken(int type, Element element, String namespace, String tagName) {
		// No text is passed up; getText returns the tag name instead.
		super(type, null);
		this.element = element;
		this.namespace = namespace == null ? "" : namespace;
		this.tagName = tagName;
	}
	
	public final String getText() {
		return tagName;
	}
	
	/**
	 * "EndTag </tag>".
	 */
	public String toString() {
		return "EndTag </" + tagName + ">";
	}
}
