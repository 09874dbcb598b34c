/*
 * Holds a parsed closing tag with its name, namespace and an attributes Element.
 */
package unnamed;

/**
 * Represents an end-tag.
 *
 */
public class EndTagToken extends ParseEvent {
	public Element attributes;
	/**
	 * Namespace or empty string if not specified.
	 */
	public String namespace;
	/**
	 * Name of the tag.
	 */
	public String tagName;
	
	public EndTagToken(int charIndex, Element attrs, String namespace, String tagName) {
		// No text is passed up; getText returns the tag name instead.
		super(charIndex, null);
		this.attributes = attrs;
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
