/*
 * Tests XmlReader on in-memory strings: the events of a small document with skipped markup and
 * entities, namespace resolution with the flag on and off, and the line and column that faults
 * report.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class XmlReaderTest {
	private static XmlReader reader(String xml) {
		return new XmlReader(new StringReader(xml));
	}

	/** "type:name" of each event up to the end of the document, text events as "128:text". */
	private static String events(XmlReader reader) throws IOException {
		StringBuilder events = new StringBuilder();
		// The reader returns type 16 at the end of input, which stops the loop; text events print
		// their text, and other events print what getText gives.
		for (ParseEvent e = reader.next(); e.type != 16; e = reader.next()) {
			events.append(e.type).append(':').append(e.type == 128 ? e.text : e.getText()).append(' ');
		}
		return events.toString().trim();
	}

	@Test
	public void smallDocumentGivesItsEvents() throws IOException {
		// The DOCTYPE's nested <!ENTITY ...> raises skipDeclaration's depth to 2 and back to 1, so
		// only the final > ends it. The <note> in the comment lies inside skipped text.
		XmlReader reader = reader("<?xml version=\"1.0\"?>\n<!DOCTYPE r [<!ENTITY x \"y\">]>\n"
				+ "<r a='1' b=\"x &amp; &lt;y&gt; &#65;&#x42;\">\n  <!-- a <note> -->\n  <e/>\n"
				+ "  <t>Tom &quot;&apos;s</t>\n</r>\n");
		ParseEvent root = reader.next();
		assertEquals(64, root.type);
		assertEquals("r", root.getText());
		assertEquals(2, root.size());
		assertEquals("1", root.findAttribute("a").value);
		// Named entities decode, and the decimal and hex character references give A and B.
		assertEquals("x & <y> AB", root.findAttribute("b").value);
		// Whitespace-only text gives no event, and <e/> yields its start and then its end from
		// pending.
		assertEquals("64:e 8:e 64:t 128:Tom \"'s 8:t 8:r", events(reader));
		assertEquals(16, reader.next().type);
	}

	@Test
	public void namespacesResolveThroughNestedScopes() throws IOException {
		String xml = "<a xmlns='urn:d' xmlns:p='urn:p'><p:b p:x='1' y='2'><c xmlns='urn:e'/><f/></p:b></a>";
		XmlReader reader = reader(xml);
		assertEquals("urn:d", ((Element) reader.next()).namespace);
		Element b = (Element) reader.next();
		assertEquals("urn:p b", b.namespace + " " + b.tagName);
		assertEquals("1", b.findAttribute("urn:p", "x").value);
		assertEquals("2", b.findAttribute("y").value);
		assertEquals("urn:e", ((Element) reader.next()).namespace);
		reader.next();
		// f resolves in p:b's scope, which still inherits a's default, because c's xmlns='urn:e'
		// closed with c.
		assertEquals("urn:d", ((Element) reader.next()).namespace);
		reader.next();
		EndTagToken end = (EndTagToken) reader.next();
		assertEquals("urn:p b", end.namespace + " " + end.tagName);

		reader = reader(xml);
		// With the flag off, names keep their colon and no namespace is resolved.
		reader.enabled = false;
		assertEquals("", ((Element) reader.next()).namespace);
		b = (Element) reader.next();
		assertEquals(" p:b", b.namespace + " " + b.tagName);
		assertEquals("1", b.findAttribute("p:x").value);
	}

	@Test
	public void faultsTellWhereTheyWereFound() throws IOException {
		assertFault("<a>\n  </b>", "@2:6");
		assertFault("<a b='1'", "@1:8");
		assertFault("<a><!-- x", "@1:9");
		assertFault("<a b='1", "@1:7");
	}

	private static void assertFault(String xml, String where) throws IOException {
		try {
			events(reader(xml));
			fail(xml);
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith(where));
		}
	}
}
