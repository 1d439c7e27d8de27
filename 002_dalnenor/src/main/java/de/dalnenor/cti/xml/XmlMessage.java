/*
 * Wraps a DOM Document and reads or writes it through dot-separated paths such as
 * "root.child[1].*attr". In these paths the first segment names the root element, a bracketed
 * number picks the zero-based nth child element of that name, and a leading '*' names an
 * attribute. A message is built either by parsing a UTF-8 string (parse) or from a Hashtable of
 * paths mapped to String values or NULL_MARKER (create and the constructors). In the second case
 * storeValue creates the document on the first store, and storeAt then finds or creates each
 * element along the path. The document builder, DOM implementation and transformer are static,
 * created lazily and shared by all instances, so parsing and serializing lock on those shared
 * objects; serialize also strips every line feed from the output.
 */
package de.dalnenor.cti.xml;

import de.dalnenor.cti.csta.CSTAException;
import de.dalnenor.cti.csta.WrappedCSTAException;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class XmlMessage {
	protected Document document;
	/**
	 * Placeholder value in attribute tables meaning "create this path but set no text"; it is
	 * compared with equals, which for a plain Object is identity.
	 */
	public final static Object NULL_MARKER = new Object();
	/**
	 * Line feed character that serialize removes from the transformer output.
	 */
	public final static char NEWLINE_CHAR = 0x0a;
	public final static String ENCODING = "UTF-8";
	/**
	 * When non-null, storeAt creates elements with createElementNS in this namespace and
	 * storeValue creates the root in it; parsing copies it from the parsed root element.
	 */
	protected String namespaceUri;
	private static DocumentBuilder documentBuilder;
	private static DocumentBuilderFactory documentBuilderFactory;
	private static DOMImplementation domImplementation;
	private static Transformer transformer;

	private XmlMessage() {
	}

	/**
	 * Each key is a full path including the root segment, and all keys must share one root or
	 * storeValue throws. Values must be String or NULL_MARKER, otherwise the cast fails. Hashtable
	 * enumeration order is unspecified, so sibling order follows it: keys "a.b" and "a.c" may
	 * yield <c> before <b>.
	 */
	protected XmlMessage(Hashtable<String, Object> attributes) {
		Enumeration<String> keys = attributes.keys();

		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Object value = attributes.get(key);

			if (value.equals(NULL_MARKER)) {
				storeNull(key);
			} else {
				storeValue(key, (String) value);
			}
		}
	}

	protected XmlMessage(Hashtable<String, Object> attributes, String namespace) {
		// Set before any store so the document created by the first storeValue uses this
		// namespace.
		namespaceUri = namespace;

		Enumeration<String> keys = attributes.keys();

		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Object value = attributes.get(key);

			if (value.equals(NULL_MARKER)) {
				storeNull(key);
			} else {
				storeValue(key, (String) value);
			}
		}
	}

	/**
	 * Keys are relative to root and are prefixed with root and a dot: root "MakeCall" with key
	 * "callingDevice" stores "MakeCall.callingDevice". An empty table still stores root, giving an
	 * empty root element.
	 */
	protected XmlMessage(String root, Hashtable<String, Object> attributes) {
		Enumeration<String> keys = attributes.keys();

		if (!keys.hasMoreElements()) {
			storeNull(root);
		} else {
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				Object value = attributes.get(key);

				if (value.equals(NULL_MARKER)) {
					storeNull(root + "." + key);
				} else {
					storeValue(root + "." + key, (String) value);
				}
			}
		}
	}

	protected XmlMessage(String root, Hashtable<String, Object> attributes, String namespace) {
		namespaceUri = namespace;

		Enumeration<String> keys = attributes.keys();

		if (!keys.hasMoreElements()) {
			storeNull(root);
		} else {
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				Object value = attributes.get(key);

				if (value.equals(NULL_MARKER)) {
					storeNull(root + "." + key);
				} else {
					storeValue(root + "." + key, (String) value);
				}
			}
		}
	}

	/**
	 * Synchronized so that only one thread creates the cached builder. If creation throws, the
	 * throwable is discarded and the field stays null, so the next call tries again.
	 */
	private static synchronized DocumentBuilder getDocumentBuilder()
			throws SAXNotRecognizedException, SAXNotSupportedException {
		try {
			if (documentBuilder == null) {
				documentBuilder = getDocumentBuilderFactory().newDocumentBuilder();
			}
		} catch (Throwable e) {
		}

		return documentBuilder;
	}

	/**
	 * Cached on first use; serialize locks on the returned instance, because a JAXP Transformer
	 * must not be used by several threads at once.
	 */
	private static Transformer getTransformer() throws Exception {
		if (transformer == null) {
			transformer = TransformerFactory.newInstance().newTransformer();
		}

		return transformer;
	}

	/**
	 * Taken from the shared builder and cached; storeValue uses it to create new documents.
	 */
	private static DOMImplementation getDOMImplementation() throws Exception {
		if (domImplementation == null) {
			domImplementation = getDocumentBuilder().getDOMImplementation();
		}

		return domImplementation;
	}

	/**
	 * The options below are applied again on every call, not only when the factory is first
	 * created.
	 */
	private static DocumentBuilderFactory getDocumentBuilderFactory() {
		if (documentBuilderFactory == null) {
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
		}

		// Entity reference nodes stay in the parsed tree instead of being replaced by their
		// content.
		documentBuilderFactory.setExpandEntityReferences(false);

		documentBuilderFactory.setIgnoringComments(false);

		documentBuilderFactory.setIgnoringElementContentWhitespace(false);

		documentBuilderFactory.setValidating(false);

		// keep external entities and DTDs out of parsed messages
		try {
			// If the parser rejects one of these features, the exception ends the try block, and
			// the features after it are not set.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
		}
		// XInclude processing is off, so include elements remain ordinary elements.
		documentBuilderFactory.setXIncludeAware(false);

		return documentBuilderFactory;
	}

	/**
	 * The string is encoded to UTF-8 bytes and the InputSource is given the same encoding, so
	 * bytes and decoding match. The whole parse holds the shared builder's lock because a
	 * DocumentBuilder is not thread-safe. A parse error is printed and rethrown. The root
	 * namespace is copied only when present, so elements added later land in it.
	 */
	protected XmlMessage(final String message) throws Exception {
		DocumentBuilder builder = getDocumentBuilder();

		synchronized (builder) {
			InputSource source =
					new InputSource(new ByteArrayInputStream(message.getBytes(ENCODING)));
			source.setEncoding(ENCODING);
			try {
			document = builder.parse(source);
			} catch (Exception e) {
				java.lang.System.out.println(e);
				throw e;
			}
			if (document.getDocumentElement().getNamespaceURI() != null) {
				namespaceUri = document.getDocumentElement().getNamespaceURI();
			}
		}
	}

	public static XmlMessage parse(String message) throws CSTAException {
		try {
			return new XmlMessage(message);
		} catch (Exception e) {
			// Any failure is rethrown as the checked CSTAException type callers of parse expect.
			throw new WrappedCSTAException(e);
		}
	}

	/**
	 * Creates a new XmlMessage object based on the given parameters.
	 *
	 * @param attributes attributes mapped to their fully qualified names in the
	 *                message object
	 * @return an XmlMessage object containing the given attributes
	 * @exception Exception if the given attributes cannot generate an XML message
	 *                  object
	 */
	public static XmlMessage create(Hashtable<String, Object> attributes) throws Exception {
		return new XmlMessage(attributes);
	}

	/**
	 * Returns null when the path does not resolve, including when its first segment is not the
	 * root name.
	 */
	public synchronized NamedNodeMap getAttributes(String path) {
		Node node = findNode(path);

		if (node != null) {
			return node.getAttributes();
		} else {
			return null;
		}
	}

	/**
	 * A resolved node is always an element, and DOM elements return a non-null (possibly empty)
	 * attribute map, so this is true exactly when findNode finds the path.
	 */
	public synchronized boolean hasElement(String path) {
		return getAttributes(path) != null;
	}

	/**
	 * The attribute name is given without the '*' prefix used in store paths; null if either the
	 * element or the attribute is missing.
	 */
	public synchronized String getAttribute(String path, String attribute) {
		NamedNodeMap attributes = getAttributes(path);

		if (attributes != null) {
			Node node = attributes.getNamedItem(attribute);

			return node != null ? node.getNodeValue() : null;
		} else {
			return null;
		}
	}

	/**
	 * The root name is the text before the first dot: "MakeCall.callingDevice" gives "MakeCall".
	 * The tokenizer still starts at the root token, and storeAt is given the Document itself, so
	 * findChild matches the existing document element for that first token.
	 */
	private synchronized void storeValue(String path, String value) {
		StringTokenizer parts = new StringTokenizer(path, ".");
		Document doc = document;
		String rootName = (path.indexOf('.') != -1) ? path.substring(0, path.indexOf('.')) : path;

		if (document == null) {
			try {
				document = getDOMImplementation().createDocument(namespaceUri, rootName, null);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		} else if (!rootName.equals(document.getDocumentElement().getNodeName())) {
			throw new RuntimeException(
					"Found invalid document type. You cannot store values for \"" +
							rootName +
							"\" in messages of type \"" +
							document.getDocumentElement().getNodeName() +
							"\"");
		}

		storeAt(parts, document, value);
	}

	public synchronized void setValue(String path, String value) {
		storeValue(path, value);
	}

	/**
	 * A null value makes storeAt create the path's elements or attribute without writing any text.
	 */
	private synchronized void storeNull(String path) {
		storeValue(path, null);
	}

	public synchronized void setNull(String path) {
		storeNull(path);
	}

	/**
	 * Consumes one path token per recursive call. A '*' token sets an attribute on parent and ends
	 * the recursion, so any tokens after it are ignored. An element token reuses the indexed child
	 * if it exists; otherwise one element named without the index is appended and no earlier
	 * siblings are added. For example, "item[2]" under a parent with no item children appends a
	 * single <item>.
	 */
	private void storeAt(StringTokenizer parts, Node parent, String value) {
		if (parts.hasMoreTokens()) {
			String part = parts.nextToken();

			if (part.startsWith("*")) {
				// this is an XML attribute, so we do not have to
				// do more parsing or searching
				String attributeName = part.substring(1);
				NamedNodeMap attributes = parent.getAttributes();
				Node attribute = attributes.getNamedItem(attributeName);

				if (attribute == null) {
					attribute = document.createAttribute(attributeName);
					attributes.setNamedItem(attribute);
				}

				attribute.setNodeValue(value);
			} else {
				// this part path element is an XMl element; it could be indexed,
				// so we also check for that
				Node child = findChild(part, parent);

				if (child == null) {
					String name = parsePathSegment(part).name;
					child = namespaceUri != null ? document.createElementNS(namespaceUri, name) : document.createElement(name);
					parent.appendChild(child);
				}

				storeAt(parts, child, value);
			}
		} else if (value != null) {
			// At the path's end an existing first child gets the new value, which replaces earlier
			// text; otherwise a text node is added. A null value leaves the content unchanged.
			if (parent.hasChildNodes()) {
				parent.getFirstChild().setNodeValue(value);
			} else {
				parent.appendChild(document.createTextNode(value));
			}
		}
	}

	/**
	 * Splits on the last '[': "party[1]" gives name "party" and index 1, and "party" gives index
	 * 0. A trailing ']' without '[', or a non-integer index, throws IllegalArgumentException;
	 * "x[-1]" parses to -1, which findChild never matches.
	 */
	private PathSegment parsePathSegment(String part) {
		PathSegment pathSegment = new PathSegment();

		if (part.endsWith("]")) {
			int bracketPosition = part.lastIndexOf("[");

			if (bracketPosition != -1) {
				pathSegment.name = part.substring(0, bracketPosition);
			} else {
				throw new IllegalArgumentException(
						"\"" + part + "\" contains a malformed array index.");
			}

			String indexPart = part.substring(bracketPosition);

			try {
				pathSegment.index =
						Integer.parseInt(indexPart.substring(1, indexPart.length() - 1));
			} catch (Exception e) {
				throw new IllegalArgumentException(
						"\"" + part + "\" contains a malformed array index.");
			}
		} else {
			pathSegment.name = part;
		}

		return pathSegment;
	}

	class PathSegment {
		String name;
		/**
		 * Defaults to 0, so a name without brackets selects the first matching child.
		 */
		int index = 0;
	}

	public synchronized Document getDocument() {
		return document;
	}

	/**
	 * The document must exist, and an empty path makes nextToken throw NoSuchElementException. The
	 * walk stops at the first missing segment. '*' segments are not treated as attributes here;
	 * they are looked up as element names and yield null.
	 */
	public synchronized Node findNode(String path) {
		StringTokenizer parts = new StringTokenizer(path, ".");

		if (!parts.nextToken().equals(getRootName())) {
			return null;
		}

		Node child = document.getDocumentElement();

		while (parts.hasMoreTokens() && (child != null)) {
			child = findChild(parts.nextToken(), child);
		}

		return child;
	}

	public synchronized void removeNode(String path) {
		Node node = findNode(path);

		if (node == null) {
			return;
		}

		// Works for the root too, since its parent is the Document node.
		node.getParentNode().removeChild(node);
	}

	/**
	 * Returns -1 to tell a missing parent apart from one with zero matches; only direct element
	 * children whose node name equals childName exactly are counted.
	 */
	public synchronized int countChildren(String parent, String childName) {
		Node node = findNode(parent);

		if (node == null) {
			return -1;
		}

		NodeList children = node.getChildNodes();
		int childCount = 0;

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			if ((child.getNodeType() == Node.ELEMENT_NODE) &&
					((Element) child).getNodeName().equals(childName)) {
				childCount++;
			}
		}

		return childCount;
	}

	public synchronized String getText(String path) {
		Node node = findNode(path);

		if (node != null) {
			// return the text if the first child is a text or CDATA node
			Node textNode = node.getFirstChild();
			// Only the first child is examined: an element whose text follows a comment or child
			// element yields null.
			if ((textNode != null) &&
					(
							(textNode.getNodeType() == Node.TEXT_NODE) ||
									(textNode.getNodeType() == Node.CDATA_SECTION_NODE))) {
				return textNode.getNodeValue();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public synchronized String getRootName() {
		// Requires that a document already exists.
		return document.getDocumentElement().getNodeName();
	}

	public synchronized String serialize() throws Exception {
		Transformer transformer = getTransformer();

		// Locked on the shared transformer, which all instances use.
		synchronized (transformer) {
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));

			String result = writer.toString();
			String cleanResult = "";
			int offset = -1;

			// Remove all newline chars
			while ((offset = result.indexOf(NEWLINE_CHAR)) != -1) {
				cleanResult += result.substring(0, offset);
				result = result.substring(offset + 1);
			}

			cleanResult += result;

			return cleanResult;
		}
	}

	/**
	 * Counts same-named element children in document order and skips text and comment nodes. With
	 * children <p/><q/><p/>, "p[1]" returns the second <p>.
	 */
	private Node findChild(String part, Node parent) {
		NodeList children = parent.getChildNodes();
		PathSegment pathSegment = parsePathSegment(part);
		int elementCount = 0;

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			if ((child.getNodeType() == Node.ELEMENT_NODE) &&
					((Element) child).getNodeName().equals(pathSegment.name)) {
				if (elementCount == pathSegment.index) {
					return child;
				} else {
					elementCount++;
				}
			}
		}

		return null;
	}
}
