/*
 * Holds a DOM document and reads and writes it through dot-separated paths such as
 * "Root.Item[1].*id": the first segment must equal the root element name, "[n]" picks the
 * zero-based nth same-named child, and a leading "*" names an attribute. A message comes either
 * from parsing an XML string or from a Hashtable whose keys are paths and whose values are strings
 * or EMPTY_VALUE. setValue creates missing elements on the way through storeValue, while findNode
 * and findChild do the lookups behind the getters. The parser, DOM implementation and transformer
 * are static, created lazily and shared by all instances; parsing and serializing lock on the
 * shared object.
 */
package de.dalnenor.cti.xml;

import de.dalnenor.cti.csta.CstaException;
import de.dalnenor.cti.csta.CstaWrappedException;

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
    /**
     * Marker for a Hashtable entry that should create the element without text; matched with
     * equals, so only this very instance counts.
     */
    public static final Object   EMPTY_VALUE = new Object();
    public static final char     NEWLINE = '\n';
    public static final String   ENCODING = "UTF-8";

    /**
     * Null until the first setValue or a successful parse; getters that read the root element
     * require it.
     */
    protected Document              document;
    /**
     * When set, new elements are created with createElementNS in this namespace.
     */
    protected String                namespace;

    private static DocumentBuilder documentBuilder;
    private static DocumentBuilderFactory documentBuilderFactory;
    private static DOMImplementation domImplementation;
    private static Transformer transformer;

    private XmlMessage() {
    }

    /**
     * Each key is a full path beginning with the root name. Entries are applied in Hashtable
     * enumeration order, which also fixes the order of new sibling elements; a value that is
     * neither a String nor EMPTY_VALUE fails the cast, and a key with a different first segment
     * makes setValue throw.
     */
    protected XmlMessage(Hashtable htbl) {
        String             key;
        Enumeration keys;
        Object             obj;
        keys = htbl.keys();
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            obj = htbl.get(key);
            if (obj.equals(EMPTY_VALUE))
                setEmpty(key);
            else
                setValue(key, (String) obj);
        }
    }

    /**
     * The namespace is assigned before any value is stored, so the root and every created element
     * carry it.
     */
    protected XmlMessage(Hashtable htbl, String ns) {
        String             key;
        Enumeration keys;
        Object             obj;

        namespace = ns;

        keys = htbl.keys();
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            obj = htbl.get(key);
            if (obj.equals(EMPTY_VALUE))
                setEmpty(key);
            else
                setValue(key, (String) obj);
        }
    }

    /**
     * Keys are relative to tag: tag "MakeCall" with key "callingDevice" and value "100" stores
     * MakeCall.callingDevice = 100. An empty table still yields a document holding just the tag
     * element.
     */
    protected XmlMessage(String tag, Hashtable htbl) {
        String             key;
        Enumeration keys;
        Object             obj;
        keys = htbl.keys();
        if (!keys.hasMoreElements())
            setEmpty(tag);
        else
            for (; keys.hasMoreElements(); ) {
                key = (String)keys.nextElement();
                obj = htbl.get(key);
                if (obj.equals(EMPTY_VALUE))
                    setEmpty(tag + "." + key);
                else
                    setValue(tag + "." + key, (String) obj);
            }
    }

    /**
     * Same as the tag constructor, with the namespace set first so created elements use it.
     */
    protected XmlMessage(String tag, Hashtable htbl, String ns) {
        String             key;
        Enumeration keys;
        Object             obj;

        namespace = ns;

        keys = htbl.keys();
        if (!keys.hasMoreElements())
            setEmpty(tag);
        else
            for (; keys.hasMoreElements(); ) {
                key = (String)keys.nextElement();
                obj = htbl.get(key);
                if (obj.equals(EMPTY_VALUE))
                    setEmpty(tag + "." + key);
                else
                    setValue(tag + "." + key, (String) obj);
            }
    }

    // the builder is created once and shared; creation errors are ignored and leave it null
    private static synchronized DocumentBuilder getDocumentBuilder() throws SAXNotRecognizedException, SAXNotSupportedException {
        try {
            if (documentBuilder==null) {
                documentBuilder = getDocumentBuilderFactory().newDocumentBuilder();
            }
        } catch (Throwable t) {
        }
        return documentBuilder;
    }

    /**
     * Created on first use; serialize locks on it while transforming.
     */
    private static Transformer getTransformer() throws Exception {
        if (transformer==null) {
            transformer = TransformerFactory.newInstance().newTransformer();
        }

        return transformer;
    }
    private static DOMImplementation getDomImplementation() throws Exception {
        if (domImplementation==null)
            domImplementation = getDocumentBuilder().getDOMImplementation();
        return domImplementation;
    }
    /**
     * The feature switches are tried once at creation and left at their defaults if the factory
     * rejects them; the setters below run on every call. With expandEntityReferences off, entity
     * references stay in the tree as reference nodes.
     */
    private static DocumentBuilderFactory getDocumentBuilderFactory() {
        if (documentBuilderFactory==null) {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // keep external entities and DTDs out of parsed messages
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException ex) {
            }
            documentBuilderFactory.setXIncludeAware(false);
        }
        documentBuilderFactory.setExpandEntityReferences(false);
        documentBuilderFactory.setIgnoringComments(false);
        documentBuilderFactory.setIgnoringElementContentWhitespace(false);

        documentBuilderFactory.setValidating(false);

        return documentBuilderFactory;
    }

    /**
     * Encodes the string as UTF-8 and declares that encoding, so the text reaches the parser
     * unchanged whatever the platform charset. The shared parser is locked because a
     * DocumentBuilder is not guaranteed to be thread-safe. A parse error is printed and rethrown;
     * a namespace on the root element replaces namespace.
     */
    protected XmlMessage(String xml) throws Exception {
        DocumentBuilder parser = getDocumentBuilder();
        synchronized(parser) {
            InputSource iS = new InputSource(new ByteArrayInputStream(xml.getBytes
                    (ENCODING)));
            iS.setEncoding(ENCODING);
            try {
                document = parser.parse(iS);
            }
            catch (Exception ex) {
                System.out.println(ex);
                throw ex;
            }
            // if root element specifies a namespace use this one
            if (document.getDocumentElement().getNamespaceURI()!=null)
                namespace = document.getDocumentElement().getNamespaceURI();
        }
    }

    /**
     * Any failure, including malformed XML, comes out as CstaWrappedException.
     */
    public static XmlMessage parse(String xml) throws CstaException {
        try {
            return new XmlMessage(xml);
        }
        catch (Exception ex) {
            throw new CstaWrappedException(ex);
        }
    }

    public static XmlMessage fromHashtable(Hashtable table) throws Exception {
        return new XmlMessage(table);
    }

    /**
     * Returns all attributes for a given XPath. _warning_ you have to synchronize if using this function
     **/
    public synchronized NamedNodeMap getAttributes(String xPath) {
        Node node;
        node = findNode(xPath);
        if (node!=null)
            return node.getAttributes();
        else
            return null;
    }
    /**
     * True when the path resolves, since a found element always has an attribute map, even an
     * empty one.
     */
    public synchronized boolean hasElement(String xPath) {
        return getAttributes(xPath)!=null;
    }
    /**
     * Null when either the element or the attribute is missing.
     */
    public synchronized String getAttribute(String xPath, String attName) {
        NamedNodeMap atts = getAttributes(xPath);
        if (atts!=null) {
            Node node = atts.getNamedItem(attName);
            if (node!=null) {
                return node.getNodeValue();
            }
            else
                return null;
        }
        else
            return null;
    }

    /**
     * The first call on an empty message creates the document with the path's first segment as
     * root; later calls must use that same root or get a RuntimeException. The tokenizer still
     * holds the root token, which storeValue then finds as the document's child. Example:
     * setValue("A.B.*id", "5") on an empty message gives <A><B id="5"/></A>. A null value builds
     * the path but adds no text.
     */
    public synchronized void setValue(String xPath, String value) {
        StringTokenizer st;
        st = new StringTokenizer(xPath, ".");
        Document tmpDoc = document;
        String rootName = (xPath.indexOf('.')!=-1) ? xPath.substring(0, xPath.indexOf('.')) : xPath;
        // if we have no document yet, it is created; otherwise we throw an exception
        // if the first entry of the xpath does not match the document type
        if (document==null) {
            try {
                document = getDomImplementation().createDocument(namespace, rootName, null);

            }
            catch (Exception ex) {
                throw new RuntimeException(ex.getMessage());
            }
        }
        else {
            // Warning. check if first element is the same as the document element
            if (!(rootName.equals(document.getDocumentElement().getNodeName())))
                throw new RuntimeException("Found invalid document type. You cannot store values for \""+rootName+"\" in messages of type \""+document.getDocumentElement().getNodeName()+"\"");
        }
        storeValue(st, document, value);
    }

    public synchronized void setEmpty(String xPath) {
        setValue(xPath, null);
    }

    /**
     * Consumes one path token per call. An attribute token sets the attribute and stops, so tokens
     * after it are not used. A missing element is appended under its bare name, so "B[2]" with no
     * B present creates one B, which is index 0; with B[0] already there, "B[1]" creates B[1].
     */
    private void storeValue(StringTokenizer st, Node curNode, String value) {
        Node    node;
        if (st.hasMoreTokens()) {
            String attName;
            String  pathElem = st.nextToken();
            if (pathElem.startsWith("*")) {
                attName = pathElem.substring(1);
                NamedNodeMap attributes = curNode.getAttributes();
                Node attNode = attributes.getNamedItem(attName);
                if (attNode==null) {
                    attNode = document.createAttribute(attName);
                    attributes.setNamedItem(attNode);
                }
                attNode.setNodeValue(value);
            }
            else {
                node = findChild(pathElem, curNode);
                if (node==null) {
                    String elemName = parseSegment(pathElem).name;
                    node = (namespace!=null) ? document.createElementNS(namespace, elemName) :  document.createElement(elemName);
                    curNode.appendChild(node);
                }

                storeValue(st, node, value);
            }
        }
        else {
            // At the path end a null value leaves the node as it is; otherwise the first child's
            // value is overwritten, which replaces the text when that child is a text node, or a
            // new text node is added.
            if (value!=null) {
                if (curNode.hasChildNodes()) {
                    node = curNode.getFirstChild();
                    node.setNodeValue(value);
                }
                else {
                    node = document.createTextNode(value);
                    curNode.appendChild(node);
                }
            }
        }
    }

    /**
     * Splits "Call[2]" into name "Call" and index 2; a segment without brackets gets index 0. A
     * trailing "]" without "[" or a non-integer index throws IllegalArgumentException.
     */
    private XmlMessage.PathSegment parseSegment(String pathSegment) {
        PathSegment pathSegmentInfo = new PathSegment();
        if (pathSegment.endsWith("]")) {
            int bracketPosition = pathSegment.lastIndexOf("[");
            if (bracketPosition==-1)
                throw new IllegalArgumentException("\""+pathSegment+"\" contains a malformed array index.");
            pathSegmentInfo.name = pathSegment.substring(0, bracketPosition);
            String index = pathSegment.substring(bracketPosition);
            try {
                pathSegmentInfo.index = Integer.parseInt(index.substring(1, index.length()-1));
            }
            catch (Exception ex) {
                throw new IllegalArgumentException("\""+pathSegment+"\" contains a malformed array index.");
            }
        }
        else
            pathSegmentInfo.name = pathSegment;

        return(pathSegmentInfo);
    }

    public synchronized Document getDocument() {
        return(document);
    }

    /**
     * Returns null when the first segment is not the root name or any later segment has no match.
     * The document must exist, and an empty path throws NoSuchElementException from the tokenizer.
     */
    public synchronized Node findNode(String xPath) {
        StringTokenizer st = new StringTokenizer(xPath, ".");
        if (!(st.nextToken().equals(getRootName())))
            return null;
        else {
            Node node = document.getDocumentElement();
            while (st.hasMoreTokens() && node!=null)
                node = findChild(st.nextToken(), node);
            return node;
        }

    }

    /**
     * A path that does not resolve is ignored.
     */
    public synchronized void removeNode(String path) {
        Node delNode = findNode(path);
        if (delNode==null) {
            return;
        }
        Node parentNode = delNode.getParentNode();
        parentNode.removeChild(delNode);
    }

    /**
     * Counts direct element children named elemName; returns -1 when the path does not resolve, so
     * a missing parent is told apart from zero matches.
     */
    public synchronized int countElements(String xPath, String elemName) {
        Node node = findNode(xPath);
        if (node==null)
            return -1;
        NodeList list = node.getChildNodes();
        int n=0;
        for (int i=0; i<list.getLength(); i++) {
            Node curNode = list.item(i);
            if (curNode.getNodeType()==Node.ELEMENT_NODE) {
                if (((Element)curNode).getNodeName().equals(elemName))
                    n++;
            }
        }
        return n;
    }

    /**
     * Only the first child is examined: for <A>text<B/></A>, "A" gives "text", but for
     * <A><B/>text</A> it gives null.
     */
    public synchronized String getValue(String xPath) {
        Node node = findNode(xPath);

        if (node!=null) {
            node = node.getFirstChild();
            if (node!=null && (node.getNodeType()==Node.TEXT_NODE || node.getNodeType()==Node.CDATA_SECTION_NODE))
                return(node.getNodeValue());
            else
                return(null);
        }
        else
            return(null);
    }

    public synchronized String getRootName() {
        return document.getDocumentElement().getNodeName();
    }

    /**
     * Runs under the shared transformer's lock, then removes every '\n' from the output, e.g.
     * "<A>\n<B/>\n</A>" becomes "<A><B/></A>"; '\r' characters are kept.
     */
    public synchronized String serialize() throws Exception {
        Transformer tf = getTransformer();
        synchronized(tf) {
            StringWriter wr = new StringWriter();
            tf.transform(new DOMSource(document), new StreamResult(wr));
            // also ohne \n zeichen
            String str = wr.toString();
            String res="";
            int nlPos=-1;
            while ((nlPos=str.indexOf(NEWLINE))!=-1) {
                res += str.substring(0, nlPos);
                str = str.substring(nlPos+1);
            }
            res += str;
            return res;
        }
    }

    /**
     * Result of parseSegment: the element name and a zero-based index, 0 when none was given.
     */
    class PathSegment {
        String name;
        int    index=0;
    }

    /**
     * Counts only element children with the segment's name and returns the one at the requested
     * position: with children B, C, B, "B[1]" yields the third child. Null when fewer matches
     * exist.
     */
    private Node findChild(String path, Node parent) {
        NodeList children = parent.getChildNodes();

        PathSegment segmentInfo = parseSegment(path);

        int points = 0;
        for (int i=0; i<children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType()==Node.ELEMENT_NODE) {
                if (((Element)child).getNodeName().equals(segmentInfo.name)) {
                    if (points==segmentInfo.index)
                        return(child);
                    points++;
                }
            }
        }
        return(null);
    }

}
