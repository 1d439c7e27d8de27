/*
 * Maps dotted keys such as "Root.child.*attr" onto a DOM document and back, so that messages can
 * be built from hashtables of key paths or parsed from XML strings, then read, changed and
 * serialized again. Creation goes through setNodeValueForKey, which makes the document on first
 * use with the key's first segment as root element. setNodeValue then walks or creates one child
 * per segment, using parseNodeId to split "name[idx]" suffixes. Reads go through getNodeForKey and
 * getSingleSubNode with the same key syntax. A single parser, factory, DOM implementation and
 * identity transformer are held in static fields and shared by every instance.
 */
package de.dalnenor.cti.util;

import de.dalnenor.cti.cstaxml.CSTAException;
import de.dalnenor.cti.cstaxml.CSTAForwardException;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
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

public class XMLPropertyParser
   {
   /**
    * Sentinel for hashtable entries: a key mapped to this object produces an element without text,
    * and because Object.equals is identity, only this exact instance matches.
    */
   public static final Object EMPTY_NODE = new Object() ;
   public static final char NEW_LINE = '\n';
   public static final String UTF8_ENCODING = "UTF-8";

   /**
    * Set either by the XML-string constructor or lazily by the first setNodeValueForKey call; the
    * read methods assume it is non-null.
    */
   protected Document fDoc;
   /**
    * Namespace used for the document and every element created later; null means plain
    * createElement and a document without namespace.
    */
   protected String fGlobalNamespace ;

   /**
    * Built lazily on first use and shared across all instances, so callers that parse or transform
    * lock on these objects.
    */
   private static DocumentBuilder 			  fParser;
   private static DocumentBuilderFactory 	  fDocumentBuilderFactory;
   private static DOMImplementation			  impl;
   private static javax.xml.transform.Transformer idTransform;

   private XMLPropertyParser ( )
      {

      }

   protected XMLPropertyParser ( Hashtable<String, Object> aHash )
      {
      // Sibling elements are appended in the order the hashtable enumerates its keys, so their
      // order in the document follows that enumeration.
      Enumeration<String> keys = aHash.keys () ;
      while ( keys.hasMoreElements () ) {
         String key = keys.nextElement () ;
         Object val = aHash.get ( key ) ;
         // val is never null here because Hashtable rejects null values; any value other than
         // EMPTY_NODE must be a String or the cast throws ClassCastException.
         if ( val.equals ( EMPTY_NODE ) ) {
            createEmptyNodeForKey ( key ) ;
         }
         else {
            setNodeValueForKey ( key, ( String ) val ) ;
         }
      }
   }

   protected XMLPropertyParser ( Hashtable<String, Object> aHash, String aGlobalNamespace )
      {
      // Set before the loop because the first key creates the document and elements with this
      // namespace.
      this.fGlobalNamespace = aGlobalNamespace ;
      Enumeration<String> keys = aHash.keys () ;
      while ( keys.hasMoreElements () ) {
         String key = keys.nextElement () ;
         Object val = aHash.get ( key ) ;
         if ( val.equals ( EMPTY_NODE ) ) {
            createEmptyNodeForKey ( key ) ;
         }
         else {
            setNodeValueForKey ( key, ( String ) val ) ;
         }
      }
   }

   protected XMLPropertyParser ( String aMessageType, Hashtable<String, Object> aHash )
      {

      Enumeration<String> keys = aHash.keys () ;
      // An empty hashtable still yields a document holding only the root element named after the
      // message type.
      if ( !keys.hasMoreElements () ) {
         createEmptyNodeForKey ( aMessageType ) ;
      }
      else {
         while ( keys.hasMoreElements () ) {
            String key = keys.nextElement () ;
            Object val = aHash.get ( key ) ;
            if ( val.equals ( EMPTY_NODE ) ) {
               // Keys are relative to the message type, e.g. type "MakeCall" and key
               // "callingDevice" become "MakeCall.callingDevice".
               createEmptyNodeForKey ( aMessageType + "." + key ) ;
            }
            else {
               setNodeValueForKey ( aMessageType + "." + key, ( String ) val ) ;
            }
         }
      }
   }

   protected XMLPropertyParser ( String aMessageType, Hashtable<String, Object> aHash, String aGlobalNamespace )
      {

      this.fGlobalNamespace = aGlobalNamespace ;
      Enumeration<String> keys = aHash.keys () ;
      if ( !keys.hasMoreElements () ) {
         createEmptyNodeForKey ( aMessageType ) ;
      }
      else {
         while ( keys.hasMoreElements () ) {
            String key = keys.nextElement () ;
            Object val = aHash.get ( key ) ;
            if ( val.equals ( EMPTY_NODE ) ) {
               createEmptyNodeForKey ( aMessageType + "." + key ) ;
            }
            else {
               setNodeValueForKey ( aMessageType + "." + key, ( String ) val ) ;
            }
         }
      }
   }

   /**
    * Static synchronized so that concurrent first calls create only one shared DocumentBuilder.
    */
   private static synchronized DocumentBuilder getParser ( )
	    throws SAXNotRecognizedException, SAXNotSupportedException
	  {
   	try
   	  {
	   if (fParser == null)
	    fParser = getDocumentBuilderFactory().newDocumentBuilder();
   	  }
   	catch ( Throwable e ) { }
	   return fParser;
	  }

   private static javax.xml.transform.Transformer getTransformer () throws Exception
      {
      if ( idTransform == null ) {
         TransformerFactory xformFactory = TransformerFactory.newInstance () ;
         idTransform = xformFactory.newTransformer () ;
      }
      return idTransform ;
   }

   private static DOMImplementation getDOMImplementation ( ) throws Exception
      {
      if (impl == null)
       impl = getParser().getDOMImplementation();
      return impl;
      }

   private static DocumentBuilderFactory getDocumentBuilderFactory()
   {
    if ( fDocumentBuilderFactory == null )
     fDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

    // Reapplied on every call, so the settings hold for the shared factory even when it already
    // existed.
    fDocumentBuilderFactory.setExpandEntityReferences(false);
    fDocumentBuilderFactory.setIgnoringComments(false);
    fDocumentBuilderFactory.setIgnoringElementContentWhitespace(false);
    fDocumentBuilderFactory.setValidating(false);
    // don't resolve external entities or load external DTDs
    try
     {
     fDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
     fDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
     fDocumentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
     }
    catch ( ParserConfigurationException e ) { }
    return fDocumentBuilderFactory;
   }

   protected XMLPropertyParser ( String aMsg ) throws Exception

      {
       DocumentBuilder parser = getParser () ;

		synchronized (parser)
			{
			// The string is encoded to UTF-8 bytes and the source is declared UTF-8, so the parser
			// decodes exactly what was encoded.
			InputSource inputsrc = new org.xml.sax.InputSource (new ByteArrayInputStream (aMsg.getBytes (UTF8_ENCODING)));
			inputsrc.setEncoding (UTF8_ENCODING);

			try {
			        fDoc = parser.parse (inputsrc);
			    }
			catch ( Exception ex ) {
				System.out.println ( ex );
				throw ex ;
			    }

			// Adopting the root's namespace makes elements added later through setNodeValue carry
			// the same namespace as the parsed ones.
			if ( fDoc.getDocumentElement ().getNamespaceURI () != null )
				fGlobalNamespace = fDoc.getDocumentElement ().getNamespaceURI () ;
			}

      }

   public static XMLPropertyParser createPropertyParserFromXMLString ( String aMsg ) throws CSTAException
      {
      try {
         XMLPropertyParser msg = new XMLPropertyParser ( aMsg ) ;
         return msg;
      }
      catch ( Exception ex ) {
         // Any parse or setup failure, including a malformed message, reaches callers as a
         // CSTAForwardException wrapping the original.
         throw new CSTAForwardException ( ex ) ;
      }

      }

   public static XMLPropertyParser createPropertyParserFromHashtable ( Hashtable<String, Object> aHash ) throws Exception
      {
      return new XMLPropertyParser ( aHash ) ;
      }

   public synchronized NamedNodeMap getAttributesForKey ( String aKey )
      {
      Node node = getNodeForKey ( aKey ) ;

      if ( node != null ) {
         // For an element node the DOM returns a map even when it has no attributes, so null here
         // means only that the key was not found.
         return node.getAttributes () ;
      }
      else {
         return null ;
      }
   }

   public synchronized boolean hasAttributes ( String aKey )
      {
      // Because of that, this is true for any key that resolves to an element, whether or not it
      // carries attributes.
      return ( getAttributesForKey ( aKey ) != null ) ;
      }

   public synchronized String getNodeAttributeValueForKey ( String aKey, String anAttributeName )
      {
      NamedNodeMap map = getAttributesForKey ( aKey ) ;
      if ( map != null ) {
         Node node = map.getNamedItem ( anAttributeName ) ;
         return ( node != null ? node.getNodeValue () : null ) ;
      }
      else {
         return null ;
      }
   }

   private synchronized void setNodeValueForKey ( String aKey, String aValue )
      {
      StringTokenizer splitter = new StringTokenizer ( aKey, "." ) ;

      Node currentNode = fDoc ;
      // The root name is the segment before the first dot, e.g. "MakeCall.callingDevice" gives
      // "MakeCall"; a key without a dot is the root itself.
      String docType = ( aKey.indexOf ( '.' ) != -1 ) ? aKey.substring ( 0, aKey.indexOf ( '.' ) ) : aKey ;
      if ( fDoc == null ) {
         try {
            fDoc = getDOMImplementation().createDocument ( fGlobalNamespace, docType, null ) ;
         }
         catch ( Exception ex ) {
            throw new RuntimeException ( ex.getMessage () ) ;
         }
      }
      else {
         // One document has a single root, so keys must share the root name already stored.
         if ( !docType.equals ( fDoc.getDocumentElement ().getNodeName () ) ) {
            throw new RuntimeException ( "Found invalid document type. You cannot store values for \"" + docType + "\" in " + "messages of type \"" + fDoc.getDocumentElement ().getNodeName () + "\"" ) ;
         }
      }

      // The tokenizer still holds the root segment, so the walk starts at the Document and first
      // matches or creates the root element as its child.
      setNodeValue ( splitter, fDoc, aValue ) ;

   }

   private synchronized void createEmptyNodeForKey ( String aKey )
      {
      setNodeValueForKey ( aKey, null ) ; // null: create the node without setting a value
   }

   private void setNodeValue ( StringTokenizer aSplitter, Node aNode, String aValue )
      {
      if ( aSplitter.hasMoreTokens () ) {
         String elemName = aSplitter.nextToken () ;
         // is this an attribute?
         if ( elemName.startsWith ( "*" ) ) {
            // A segment like "*id" sets attribute "id" on the current node and ends the walk,
            // because later tokens are not consumed.
            String attrName = elemName.substring ( 1 ) ;
            NamedNodeMap attrMap = aNode.getAttributes () ;
            Node attrNode = attrMap.getNamedItem ( attrName ) ;
            if ( attrNode == null ) {
               attrNode = fDoc.createAttribute ( attrName ) ;
               attrMap.setNamedItem ( attrNode ) ;
            }
            attrNode.setNodeValue ( aValue ) ;
         }
         else {
            // An existing matching child is reused, so repeated keys with the same path overwrite
            // rather than duplicate.
            Node node = getSingleSubNode ( elemName, aNode ) ;

            if ( node == null ) {
               // A new element takes the bare name without any "[idx]" suffix and is appended as
               // the last child.
               String rawName = parseNodeId ( elemName ).elemName ;
               node = ( fGlobalNamespace != null ) ? fDoc.createElementNS ( fGlobalNamespace, rawName ) : fDoc.createElement ( rawName ) ;
               aNode.appendChild ( node ) ;
            }
            setNodeValue ( aSplitter, node, aValue ) ;
         }
      }
      else {
         if ( aValue != null ) {
            // An existing first child has its value replaced; otherwise a new text node is added.
            if ( aNode.hasChildNodes () ) {
               ( aNode.getFirstChild () ).setNodeValue ( aValue ) ;
            }
            else {
               aNode.appendChild ( fDoc.createTextNode ( aValue ) ) ;
            }
         }
         // Value = null means: keep the node (i.e. the XML tag) and leave its text untouched
      }
   }

   // splits "name[idx]" into element name and array index
   private _ParsedNodeID parseNodeId ( String aNodeID )
      {
      _ParsedNodeID id = new _ParsedNodeID () ;
      // E.g. "party[2]" gives elemName "party" and idx 2; a name without brackets keeps the
      // default idx 0, i.e. the first match.
      if ( aNodeID.endsWith ( "]" ) ) {
         int pos = aNodeID.lastIndexOf ( "[" ) ;
         if ( pos == -1 ) {
            throw new IllegalArgumentException ( "\"" + aNodeID + "\" contains a malformed array index." ) ;
         }
         id.elemName = aNodeID.substring ( 0, pos ) ;
         String arrayIdx = aNodeID.substring ( pos ) ;
         try {
            // Strips the brackets, so "[x]" or "[]" fails parseInt and is reported as malformed.
            id.idx = Integer.parseInt ( arrayIdx.substring ( 1, arrayIdx.length () - 1 ) ) ;
         }
         catch ( Exception ex ) {
            throw new IllegalArgumentException ( "\"" + aNodeID + "\" contains a malformed array index." ) ;
         }
      }
      else {
         id.elemName = aNodeID ;
      }
      return id ;
   }

   public synchronized Document getDocument ( )
      {
      return fDoc ;
   }

   public synchronized Node getNodeForKey ( String aKey )
      {
      StringTokenizer splitter = new StringTokenizer ( aKey, "." ) ;

      // The first segment must name the root element, otherwise the key belongs to another message
      // type and nothing is found; an empty key makes nextToken throw NoSuchElementException.
      if ( !splitter.nextToken ().equals ( getMessageType () ) ) {
         return null ;
      }

      Node currentNode = fDoc.getDocumentElement () ;

      // Stops at the first segment with no matching child, returning null.
      while ( splitter.hasMoreTokens () && ( currentNode != null ) ) {
         currentNode = getSingleSubNode ( splitter.nextToken (), currentNode ) ;
      }

      return currentNode ;
   }

   // removes an arbitrary xml tag from the message
   public synchronized void removeNodeForKey ( String aKey )
      {
      Node remNode = getNodeForKey ( aKey ) ;
      if ( remNode == null )
         return;
      // Removing the node also drops all of its children and attributes.
      remNode.getParentNode ().removeChild ( remNode ) ;
   }

   // Returns -1, if the node for aKey could not be found
   public synchronized int getArraySizeForNode ( String aKey, String aSubNodeKey )
      {
      Node rootNode = getNodeForKey ( aKey ) ;
      if ( rootNode == null ) {
         return -1 ;
      }
      else {
         // Counts only direct element children whose full node name equals aSubNodeKey, e.g. three
         // "item" children among text nodes give 3; the key takes no "[idx]" suffix here.
         int arrayCount = 0 ;
         NodeList subs = rootNode.getChildNodes () ;
         for ( int i = 0; i < subs.getLength (); i++ ) {
            Node node = subs.item ( i ) ;
            if ( node.getNodeType () == Node.ELEMENT_NODE ) {
               Element elem = ( Element ) node ;
               if ( elem.getNodeName ().equals ( aSubNodeKey ) ) {
                  ++arrayCount ;
               }
            }
         }
         return arrayCount ;

      }
   }

   public synchronized String getNodeValueForKey ( String aKey )
      {
      Node node = getNodeForKey ( aKey ) ;

      if ( node != null ) {
         Node value = node.getFirstChild () ;
         if ( value != null ) {
            // Only the first child counts: text or CDATA is returned as is, while an element or
            // comment first child yields null.
            if ( ( value.getNodeType () == Node.TEXT_NODE ) || ( value.getNodeType () == Node.CDATA_SECTION_NODE ) ) {
               return value.getNodeValue () ;
            }
            else {
               return null ;
            }
         }
         else {
            return null ;
         }
      }
      else {
         return null ;
      }
   }

   public synchronized String getMessageType ( )
      {
      return fDoc.getDocumentElement ().getNodeName () ; // the document might have comment nodes in front the document element
   }

   public synchronized String toXMLMessage () throws Exception
      {
      // The shared transformer is not thread-safe, so its use is serialized by locking on it
      // across instances.
      Transformer transformer = getTransformer () ;
      synchronized ( transformer ) {
         StringWriter writer = new StringWriter () ;
         Source input = new DOMSource ( fDoc ) ;
         Result output = new StreamResult ( writer ) ;
         transformer.transform ( input, output ) ;
         String xml = writer.toString () ;
         String resStr = "" ;
         int index = -1 ;
         // Every newline is dropped by joining the pieces around it, e.g. "<a>\n<b/>\n</a>"
         // becomes "<a><b/></a>"; other whitespace stays.
         while ( ( index = xml.indexOf ( NEW_LINE ) ) != -1 ) {
            resStr = resStr + xml.substring ( 0, index ) ;
            xml = xml.substring ( index + 1 ) ;
         }
         resStr = resStr + xml ;
         return resStr ;
      }
   }

   private Node getSingleSubNode ( String aTagName, Node aRoot )
      {
      NodeList subs = aRoot.getChildNodes () ;
      // Returns the idx-th child element with the given name, counting only matching elements,
      // e.g. "item[1]" is the second "item" child.
      _ParsedNodeID id = parseNodeId ( aTagName ) ;
      int idx = 0 ;
      for ( int i = 0; i < subs.getLength (); i++ ) {
         Node node = subs.item ( i ) ;
         if ( node.getNodeType () == Node.ELEMENT_NODE ) {
            Element elem = ( Element ) node ;
            if ( elem.getNodeName ().equals ( id.elemName ) ) {
               if ( idx == id.idx ) {
                  return node ;
               }
               else {
                  ++idx ;
               }
            }
         }
      }
      return null ;
   }

   /**
    * Result of parseNodeId: element name without the bracket suffix and a zero-based index, 0 when
    * no index is given.
    */
   class _ParsedNodeID
      {
      String elemName ;
      int idx = 0 ;
   }
}
