/*
 * Small pull parser over a Reader. Each call to next returns one event: an Element for a start
 * tag (64), an EndTagToken for an end tag (8), a ParseEvent for text (128), or the end of the
 * document (16), which every later call returns again. An empty element gives a start and an end
 * event. The XML declaration, processing instructions, comments and a DOCTYPE are passed over,
 * and text that is only whitespace gives no event. While enabled is set, xmlns attributes open
 * NameScopes and prefixed names resolve to a namespace and a local name.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

public class XmlReader extends FlaggedBase {
	private static final String[] ENTITIES = { "lt", "<", "gt", ">", "amp", "&", "quot", "\"", "apos", "'" };

	private final Reader reader;
	/**
	 * The character read ahead, or -2 when there is none.
	 */
	private int peeked = -2;
	private int line = 1;
	private int column = 0;
	/**
	 * The open Elements, innermost last.
	 */
	private final Vector open = new Vector();
	/**
	 * The end event of an empty element, returned by the next call.
	 */
	private ParseEvent pending = null;

	public XmlReader(Reader reader) {
		this.reader = reader;
	}

	public ParseEvent next() throws IOException {
		if (pending != null) {
			ParseEvent event = pending;
			pending = null;
			return event;
		}
		while (true) {
			int c = peek();
			if (c == -1) {
				return new ParseEvent(16, null);
			}
			if (c != '<') {
				String text = readText('<');
				if (text.trim().length() > 0) {
					return new ParseEvent(128, text);
				}
				continue;
			}
			read();
			c = peek();
			if (c == '?') {
				skipPast("?>");
			} else if (c == '!') {
				read();
				if (peek() == '-') {
					skipPast("--");
					skipPast("-->");
				} else {
					skipDeclaration();
				}
			} else if (c == '/') {
				read();
				return endTag();
			} else {
				return startTag();
			}
		}
	}

	private ParseEvent startTag() throws IOException {
		String name = readName();
		NameScope scope = open.isEmpty() ? NameScope.EMPTY : ((Element) open.lastElement()).scope;
		Vector attributes = new Vector();
		boolean empty = false;
		while (true) {
			skipSpace();
			int c = read();
			if (c == '>') {
				break;
			}
			if (c == '/') {
				expect('>');
				empty = true;
				break;
			}
			if (c == -1) {
				throw fault("Unexpected end of input in a tag");
			}
			String attribute = (char) c + readName();
			skipSpace();
			expect('=');
			skipSpace();
			int quote = read();
			if (quote != '"' && quote != '\'') {
				throw fault(quote == -1 ? "Unexpected end of input in a tag" : "Quote expected");
			}
			String value = readText(quote);
			if (read() == -1) {
				throw fault("Unexpected end of input in an attribute value");
			}
			attributes.addElement(new Attribute("", attribute, value));
			if (enabled && attribute.equals("xmlns")) {
				scope = new NameScope(scope, "", value);
			} else if (enabled && attribute.startsWith("xmlns:")) {
				scope = new NameScope(scope, attribute.substring(6), value);
			}
		}
		if (enabled) {
			// An unprefixed attribute is in no namespace; a prefixed one in its prefix's.
			for (int i = 0; i < attributes.size(); i++) {
				Attribute attribute = (Attribute) attributes.elementAt(i);
				int colon = attribute.name.indexOf(':');
				if (colon >= 0) {
					attribute.namespace = scope.lookup(attribute.name.substring(0, colon));
					attribute.name = attribute.name.substring(colon + 1);
				}
			}
		}
		int colon = enabled ? name.indexOf(':') : -1;
		Element element = new Element(scope, scope.lookup(colon < 0 ? "" : name.substring(0, colon)),
				name, name.substring(colon + 1), attributes);
		open.addElement(element);
		if (empty) {
			pending = close(element);
		}
		return element;
	}

	private ParseEvent endTag() throws IOException {
		String name = readName();
		skipSpace();
		expect('>');
		if (open.isEmpty() || !name.equals(((Element) open.lastElement()).qualifiedName)) {
			throw fault("Unexpected end tag </" + name + ">");
		}
		return close((Element) open.lastElement());
	}

	private ParseEvent close(Element element) {
		open.removeElement(element);
		return new EndTagToken(8, element, element.namespace, element.tagName);
	}

	private int peek() throws IOException {
		if (peeked == -2) {
			peeked = reader.read();
		}
		return peeked;
	}

	private int read() throws IOException {
		int c = peek();
		peeked = -2;
		if (c == '\n') {
			line++;
			column = 0;
		} else if (c != -1) {
			column++;
		}
		return c;
	}

	private void expect(char wanted) throws IOException {
		int c = read();
		if (c != wanted) {
			throw fault(c == -1 ? "Unexpected end of input in a tag" : "'" + wanted + "' expected");
		}
	}

	private ParseException fault(String message) {
		return new ParseException(message, null, line, column);
	}

	private void skipSpace() throws IOException {
		while (peek() != -1 && peek() <= ' ') {
			read();
		}
	}

	private String readName() throws IOException {
		StringBuffer name = new StringBuffer();
		for (int c = peek(); c > ' ' && c != '>' && c != '/' && c != '='; c = peek()) {
			name.append((char) read());
		}
		return name.toString();
	}

	/**
	 * Reads up to the stop character or the end of input, decoding entities, and leaves the stop
	 * character unread.
	 */
	private String readText(int stop) throws IOException {
		StringBuffer text = new StringBuffer();
		for (int c = peek(); c != stop && c != -1; c = peek()) {
			read();
			text.append(c == '&' ? entity() : String.valueOf((char) c));
		}
		return text.toString();
	}

	/**
	 * Decodes the entity after an '&'; an unknown one stays as it was written.
	 */
	private String entity() throws IOException {
		StringBuffer name = new StringBuffer();
		for (int c = peek(); c != ';'; c = peek()) {
			if (c <= ' ' || c == '<' || c == '&' || c == '"' || c == '\'') {
				return "&" + name;
			}
			name.append((char) read());
		}
		read();
		String n = name.toString();
		if (n.startsWith("#x")) {
			return String.valueOf((char) Integer.parseInt(n.substring(2), 16));
		}
		if (n.startsWith("#")) {
			return String.valueOf((char) Integer.parseInt(n.substring(1)));
		}
		for (int i = 0; i < ENTITIES.length; i += 2) {
			if (ENTITIES[i].equals(n)) {
				return ENTITIES[i + 1];
			}
		}
		return "&" + n + ";";
	}

	/**
	 * Reads up to and including the given end, which must come before the end of input.
	 */
	private void skipPast(String end) throws IOException {
		StringBuffer tail = new StringBuffer();
		while (!tail.toString().endsWith(end)) {
			int c = read();
			if (c == -1) {
				throw fault("Unexpected end of input before " + end);
			}
			tail.append((char) c);
			if (tail.length() > end.length()) {
				tail.deleteCharAt(0);
			}
		}
	}

	/**
	 * Passes over a declaration such as a DOCTYPE, with the declarations nested inside it.
	 */
	private void skipDeclaration() throws IOException {
		for (int depth = 1; depth > 0;) {
			int c = read();
			if (c == -1) {
				throw fault("Unexpected end of input in a declaration");
			}
			if (c == '<') {
				depth++;
			} else if (c == '>') {
				depth--;
			}
		}
	}
}
