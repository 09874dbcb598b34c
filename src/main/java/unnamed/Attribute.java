/*
 * One attribute of a start tag: its namespace, its name and its value.
 */
package unnamed;

public class Attribute {
	public String namespace;
	public String name;
	public String value;

	public Attribute(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}
}
