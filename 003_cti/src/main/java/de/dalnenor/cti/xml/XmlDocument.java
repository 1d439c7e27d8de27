package de.dalnenor.cti.xml;

import de.dalnenor.cti.csta.CstaException;
import de.dalnenor.cti.csta.WrappedException;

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

/**
 * DOM document addressed by dotted paths. The first segment is the root tag, and later segments
 * are child elements with an optional zero-based [n] among siblings of the same name. In setValue
 * only, a final segment "*name" names an attribute.
 */
public class XmlDocument {

	// Prevent documents from being instantiated directly.
	@SuppressWarnings("unused")
	private XmlDocument() {
	}
	
	/**
	 * Allocate an XML document from a name-value table.
	 * See the fromTable method for details.
	 */
	protected XmlDocument(Hashtable table) {
		
		// Hashtable key order is unspecified, so sibling elements built from several keys can
		// appear in any order.
		Enumeration keys = table.keys();

		while (keys.hasMoreElements()) {

			String key = (String) keys.nextElement();
			Object value = table.get(key);
			
			// The marker creates the element without text. Every other value must be a String, or
			// the cast fails.
			if (value.equals(XmlDocument.NO_VALUE_MARKER)) {
				clearValue(key);
			}
			else {
				setValue(key, (String) value);
			}
		}
	}

	/**
	 * Allocate an XML document from a name-value table. All keys will
	 * be prefixed by the rootPrefix parameter. This can be used to
	 * build an XML message that is rooted at something other than
	 * the document element. 
	 * If the table is empty, only the element named by rootPrefix is created.
	 */
	protected XmlDocument(String rootPrefix, Hashtable table) {
		
		Enumeration keys = table.keys();
		
		if (keys.hasMoreElements()) {
			
			while (keys.hasMoreElements()) {
	
				String key = (String) keys.nextElement();
				Object value = table.get(key);
				
				if (value.equals(XmlDocument.NO_VALUE_MARKER)) {
					clearValue(rootPrefix + "." + key);
				}
				else {
					setValue(rootPrefix + "." + key, (String) value);
				}
			}
		} else {
			// An empty table still produces a document holding just the rootPrefix element;
			// without this the document stays null.
			clearValue(rootPrefix);
		}
	}

	/**
	 * Allocate an XML document from a name-value table.
	 * See the fromTable and setValue methods for details.
	 * @param namespace the XMLNS namespace to use for this document.
	 */
	protected XmlDocument(Hashtable table, String namespace) {
		
		// Must be set before setValue, because creating the document and each element reads it.
		namespaceUri = namespace;
		
		Enumeration keys = table.keys();

		while (keys.hasMoreElements()) {

			String key = (String) keys.nextElement();
			Object value = table.get(key);
			
			if (value.equals(XmlDocument.NO_VALUE_MARKER)) {
				clearValue(key);
			}
			else {
				setValue(key, (String) value);
			}
		}
	}

	/**
	 * Allocate an XML document from a name-value table. All keys will
	 * be prefixed by the rootPrefix parameter. This can be used to
	 * build an XML message that is rooted at something other than
	 * the document element. See the fromTable method for details.
	 * @param namespace the XMLNS namespace to use for this document.
	 */
	protected XmlDocument(String rootPrefix, Hashtable table, String namespace) {
		
		namespaceUri = namespace;
		
		Enumeration keys = table.keys();
		
		if (keys.hasMoreElements()) {
			
			while (keys.hasMoreElements()) {
	
				String key = (String) keys.nextElement();
				Object value = table.get(key);
				
				if (value.equals(XmlDocument.NO_VALUE_MARKER)) {
					clearValue(rootPrefix + "." + key);
				}
				else {
					setValue(rootPrefix + "." + key, (String) value);
				}
			}
		} else {
			clearValue(rootPrefix);
		}
	}

	/**
	 * Allocate an XML document from a string containing XML data.
	 */
	protected XmlDocument(String data) throws Exception {
		DocumentBuilder builder = getDocumentBuilder();
		// The builder is shared by every document, so parsing is done while holding its lock.
		synchronized (builder) {

			// The bytes are produced in UTF-8 and the source declares the same encoding, so the
			// two agree.
			InputSource source = new InputSource(new ByteArrayInputStream(data.getBytes(ENCODING)));
			source.setEncoding(ENCODING);
			
			try {
				document = builder.parse(source);
			}
			catch (Exception e) {
				System.out.println(e);
				throw e;
			}
			
			// With a namespaced root, elements added later through setValue are created in the
			// same namespace.
			if (document.getDocumentElement().getNamespaceURI() != null) {
				namespaceUri = document.getDocumentElement().getNamespaceURI();
			}
		}
	}
	
	/**
	 * Allocate an XML document from a string containing XML data.
	 */
	public static XmlDocument parseXml(String data) throws CstaException {
		try {
			return new XmlDocument(data);
		}
		catch (Exception e) {
			throw new WrappedException(e);
		}
	}

	/**
	 * Create an XML document from a hashtable of <name> <value> entries.
	 * The name is a dotted path separated list of XML element tags. The
	 * last string may be an attribute prefixed by the character '*'. Any number
	 * prefixed by a '[' and ending with a ']' is interpreted as a square bracketed
	 * array index.
	 */
	public static XmlDocument fromTable(Hashtable table) throws Exception {
		return new XmlDocument(table);
	}
	
	/**
	 * @param value an arbitrary marker value that is used to clear a value.
	 */
	public static final Object NO_VALUE_MARKER = new Object();
	public static final char NEWLINE = '\n';
	public static final String ENCODING = "UTF-8"; //$NON-NLS-1$
	
	protected Document document;
	protected String namespaceUri;

	private static DocumentBuilder documentBuilder;
	private static DocumentBuilderFactory documentBuilderFactory;
	private static DOMImplementation domImplementation;
	private static Transformer transformer;
	
	private static synchronized DocumentBuilder getDocumentBuilder()
		throws SAXNotRecognizedException, SAXNotSupportedException {
			
		try {
			if (documentBuilder == null) {
				documentBuilder = getDocumentBuilderFactory().newDocumentBuilder();
			}
		}
		catch (Throwable t) {
		}
		return documentBuilder;
	}

	private static Transformer getTransformer() throws Exception {
		if (transformer == null) {
			transformer = TransformerFactory.newInstance().newTransformer();
		}
		return transformer;
	}

	private static DOMImplementation getDomImplementation() throws Exception {
		if (domImplementation == null) {
			domImplementation = getDocumentBuilder().getDOMImplementation();
		}
		return domImplementation;
	}
	
	private static DocumentBuilderFactory getDocumentBuilderFactory() {
		if (documentBuilderFactory == null) {
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
		}
		
		// These settings are applied again on every call to the shared factory.
		documentBuilderFactory.setExpandEntityReferences(false);
		documentBuilderFactory.setIgnoringComments(false);
		documentBuilderFactory.setIgnoringElementContentWhitespace(false);
		documentBuilderFactory.setValidating(false);
		
		// Do not resolve external entities or external DTDs.
		try {
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e) {
			// The parser does not support these features.
		}
		
		return documentBuilderFactory;
	}

	/**
	 * Retrieve the attributes of an element.
	 * @param name a dotted path separated list of element tags.
	 * @return a possibly empty list of attributes. If the named path 
	 * does not exist in this message, then a null list is returned.
	 */
	public synchronized NamedNodeMap getAttributes(String name) {
		
		Node node = findNode(name);
		
		if (node != null) {
			return node.getAttributes();
		}
		
		return null;
	}

	/**
	 * Determine whether this document contains a specific element.
	 * @param name a dotted path separated list of element tags.
	 * @return true if the named element exists in this message.
	 */
	public synchronized boolean hasElement(String name) {
		// Element nodes always have an attribute map, so null here means only that the path is
		// missing.
		if (getAttributes(name) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Retrieve an attribute value. 
	 * @param name a dotted path separated list of element tags.
	 * @param attributeName the name of the attribute to retrieve.
	 */
	public synchronized String getAttribute(String name, String attributeName) {
		
		NamedNodeMap attributes = getAttributes(name);
		
		if (attributes != null) {
			
			Node attribute = attributes.getNamedItem(attributeName);
			
			return (attribute != null) ? attribute.getNodeValue() : null;
		}

		return null;
	}

	/**
	 * Set the value of an element.
	 * @param name a dotted path spearated list of element tags. Any identtifier followed by
	 * square brackets is considered to refer to an array index. The array index is
	 * delimited by square brackets - for example, item[4]
	 * @param value the value to assign.
	 * @exception RuntimeException thrown if the message type specified 
	 * in the root path element is different from the type specified
	 * for the document when it was allocated. 
	 */
	public synchronized void setValue(String name, String value) {

		// On an existing document the first segment must equal the root tag, or a RuntimeException
		// is thrown. On an empty document it becomes the root tag.
		StringTokenizer tokens = new StringTokenizer(name, ".");
		Node parent = document;
		
		String messageName = name.indexOf('.') != -1
			? name.substring(0, name.indexOf('.'))
			: name;
		
		if (document == null) {
			try {
				document = getDomImplementation().createDocument(namespaceUri, messageName, null);
			}
			catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		else if (!messageName.equals(document.getDocumentElement().getNodeName())) {
			throw new RuntimeException(
				"Found invalid document type. You cannot store values for \"" 
				+ messageName
				+ "\" in messages "
				+ "of type \""
				+ document.getDocumentElement().getNodeName()
				+ "\"");
		}
		
		// Recursion starts at the Document node, so the first token resolves to the document
		// element through findChild.
		setValueRecursive(tokens, document, value);
	}

	/**
	 * Make sure the element identified by the path exists, without
	 * assigning a value to it.
	 * @param path a dotted path spearated list of element tags.
	 */
	public synchronized void clearValue(String path) {
		setValue(path, null);
	}

	private void setValueRecursive(StringTokenizer tokens, Node node, String value) {
		
		if (tokens.hasMoreTokens()) {
			
			String name = tokens.nextToken();
			Node child;
			
			// An attribute segment ends the recursion, so any segments after it are ignored.
			if (name.startsWith("*")) {
				
				String attributeName = name.substring(1);
				NamedNodeMap attributes = node.getAttributes();
				Node namedItem = attributes.getNamedItem(attributeName);
				
				if (namedItem == null) {
					namedItem = document.createAttribute(attributeName);
					attributes.setNamedItem(namedItem);
				}
				namedItem.setNodeValue(value);
			}
			else if ((child = findChild(name, node)) != null) {
				setValueRecursive(tokens, child, value);
			}
			else {
				
				// The index is dropped when creating a missing element. On a parent with no item
				// children, "item[3]" creates the first item.
				String elementName = parsePathSegment(name).name;
				child = (namespaceUri != null ? document.createElementNS(namespaceUri, elementName) : document.createElement(elementName));
				node.appendChild(child);
				setValueRecursive(tokens, child, value);
			}
		}
		else if (value != null) {
			if (node.hasChildNodes()) {
				// This overwrites the first child's value. If that child is an element, DOM
				// ignores setNodeValue and nothing changes.
				node.getFirstChild().setNodeValue(value);
			}
			else {
				node.appendChild(document.createTextNode(value));
			}
		}
	}

	/**
	 * "item[2]" gives name "item" and index 2, and a plain name gets index 0. A "]" with no "[",
	 * or a non-numeric index, throws IllegalArgumentException.
	 */
	private PathSegment parsePathSegment(String name) {
		
		PathSegment segment = new PathSegment();
		
		if (name.endsWith("]")) {
			int openSquareIndex = name.lastIndexOf("[");
			if (openSquareIndex == -1)
				throw new IllegalArgumentException("\"" + name + "\" contains a malformed array index.");
			segment.name = name.substring(0, openSquareIndex);
			String arrayIndex = name.substring(openSquareIndex);
			try {
				segment.index = Integer.parseInt(arrayIndex.substring(1, arrayIndex.length() -1));
			}
			catch (Exception e) {
				throw new IllegalArgumentException("\"" + name + "\" contains a malformed array index.");
			}
		}
		else {
			segment.name = name;
		}
		
		return segment;
	}

	/**
	 * @return the internal DOM representation of this message.
	 */
	public synchronized Document getDocument() {
		return document;
	}

	/**
	 * Find a node in this document that matches a specific path within the document.
	 * @param path a dotted path separated list of element tags.
	 */
	public synchronized Node findNode(String path) {

		StringTokenizer tokens = new StringTokenizer(path, ".");

		// An empty path makes nextToken throw NoSuchElementException. A first segment that is not
		// the root tag yields null.
		String rootTag = tokens.nextToken();
		
		if (!rootTag.equals(getRootName())) {
			return null;
		}

		Node node = document.getDocumentElement();
		
		while (tokens.hasMoreTokens() && node != null) {
			node = findChild(tokens.nextToken(), node);
		}
		
		return node;
	}

	/**
	 * Remove a node from this document.
	 * @param path a dotted path separated list of tags that identifies the element
	 * to remove.
	 */
	public synchronized void removeNode(String path) {
		Node found = findNode(path);
		if (found == null) {
			return;
		}
		found.getParentNode().removeChild(found);
	}

	/**
	 * Count the number of elements with a specific name in this document.
	 * @param path a dotted path separated list of tags that identifies the parent element.
	 * @param name the name of the element to count.
	 * @return -1 if the path does not exist in this document. Otherwise return the
	 * number of elements with the specified name that are children of the element
	 * identified by the path parameter.
	 */
	public synchronized int countChildren(String path, String name) {
		
		// Returns -1 when the parent path is missing and 0 when it exists but has no such
		// children.
		Node found = findNode(path);
		
		if (found == null) {
			return -1;
		}
		
		NodeList children = found.getChildNodes();
		int count = 0;
		
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) child;
				if (element.getNodeName().equals(name)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * @param path a dotted path separated list of element tags.
	 * @return the value contained in the element identified by path. This method
	 * returns null if the path does not exist in this document.
	 */
	public synchronized String getValue(String path) {
		
		String value = null;
		Node node = findNode(path);
		
		if (node != null) {
			// Only the first child is read. A leading element or comment gives null, and text
			// split over several nodes returns only its first part.
			Node child = node.getFirstChild();
			if (child != null 
					&& (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)) {
				value = child.getNodeValue();
			}
		}
		return value;
	}

	/**
	 * @return the name of the root element of this document.
	 */
	public synchronized String getRootName() {
		return document.getDocumentElement().getNodeName();
	}
	
	/**
	 * @return the string representation of this document. All
	 * line breaks are removed from the string.
	 */
	public synchronized String serialize() throws Exception {
		
		Transformer transf = getTransformer();

		// The transformer is shared by every document, so transforming is done while holding its
		// lock.
		synchronized (transf) {
			
			StringWriter writer = new StringWriter();
			transf.transform(new DOMSource(document), new StreamResult(writer));
			
			String result = writer.toString();

			String tmp = "";

			// Every '\n' is removed, including those inside text values. Carriage returns are
			// kept.
			while (true) {

				int newLine = result.indexOf(NEWLINE);
				
				if (newLine != -1) {
					tmp = tmp + result.substring(0, newLine);
					result = result.substring(newLine + 1);
				} else {
					return tmp + result;
				}
			}
		}
	}

	/**
	 * The index counts only elements with the matching name. In <a><b/><c/><b/></a>, "b[1]"
	 * returns the second b.
	 */
	private Node findChild(String name, Node parent) {

		NodeList children = parent.getChildNodes();
		PathSegment segment = parsePathSegment(name);
		int childIndex = 0;
		
		for (int i = 0; i < children.getLength(); i++) {
			
			Node child = children.item(i);
			
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				
				Element element = (Element) child;

				if (element.getNodeName().equals(segment.name)) {
					if (childIndex == segment.index) {
						return child;
					}
					childIndex++;
				}
			}
		}
		return null;
	}

	class PathSegment {

		String name;
		/**
		 * Unbracketed segments keep index 0, meaning the first matching sibling.
		 */
		int index = 0;	
	}
}
