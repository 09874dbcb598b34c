/*
 * A parsed start tag: its namespace, its local name, its Attributes, the name as it
 * stood in the document and the NameScope that the names of its children resolve in.
 */
package unnamed;

import java.util.Vector;

public class Element extends ParseEvent {
	public String namespace;
	public String tagName;
	public String qualifiedName;
	public Vector attributes;
	public NameScope scope;

	public Element(NameScope scope, String namespace, String qualifiedName, String tagName, Vector attributes) {
		super(64, null);
		this.scope = scope;
		this.namespace = namespace;
		this.qualifiedName = qualifiedName;
		this.tagName = tagName;
		this.attributes = attributes;
	}

	public Vector getAttributes() {
		return attributes;
	}

	public String getText() {
		return tagName;
	}
}
