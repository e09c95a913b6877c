/*
 * Turns an XML description into indented plain text and shows it in the top half of a vertical
 * split pane, with a log panel below. generate stores the stream, clears the buffer and text area,
 * then calls run, which parses the stream into a DOM with external entities turned off and walks
 * it from the root element through analize. The walk appends to the shared contains buffer and
 * reads the shared spaces field, and run copies the buffer into the text area at the end. Parse
 * failures go only to standard error.
 */
package valneto.classes;

import java.awt.Font;
import java.io.InputStream;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class NanoFileGenerator extends JSplitPane {
    private final JTextArea textContainer=new JTextArea();
    private final JScrollPane FileContainer=new JScrollPane(textContainer);
    private StringBuffer contains;
    private InputStream s;
    private nanoLog logFile=new nanoLog();
    public NanoFileGenerator() {
        textContainer.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textContainer.setTabSize(4);
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.setDividerLocation(400);
        this.setOneTouchExpandable(true);
        this.setDividerSize(8);
        this.setTopComponent(FileContainer);
        this.setBottomComponent(logFile);
    }
    public nanoLog getLog(){return logFile;}
    /**
     * contains is created only by generate, so this needs a prior generate call and otherwise
     * fails with a null reference.
     */
    public String getAsText(){return contains.toString();}
    public void run() {
	    try {
		    DocumentBuilderFactory DBF = DocumentBuilderFactory.newInstance();
		    // do not resolve external entities from the parsed file
		    DBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    DBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    DocumentBuilder DB = DBF.newDocumentBuilder();

		    DBF.setValidating(true);
		    // The stream stored by generate is read here, so run depends on generate having set s
		    // first.
		    Document D = DB.parse(s);
		    D.getDocumentElement().normalize();
		    org.w3c.dom.Node e;
		    // The walk starts at the root element, past any doctype or comment before it.
		    e = D.getDocumentElement();
			analize(e);
			textContainer.append(contains.toString());
	    } catch (SAXParseException e) {
		    System.err.println("UFF1" + e.toString());
	    } catch (SAXException e) { System.err.println("UFF2" + e.toString()); } catch(Throwable e){ System.err.println("UFF3" + e.toString()); }
    }
    public void generate(InputStream s) {
        this.s=s;
        contains=new StringBuffer();
        textContainer.setText("");
        run();
    }
    /**
     * Width of the key column for leaf lines, set by the nearest enclosing "_" block and kept
     * across the recursion until another block resets it.
     */
    int spaces=0;
    /**
     * Elements named with a leading "_" open a "$name" block and close it with "$end_name". An
     * element whose one child is not an element writes one "key = value" line.
     */
    private void analize(Node root) {
        // Nodes without children, such as text nodes and empty elements, add nothing when reached
        // directly; they only show up through their parent's leaf line.
        if(root.hasChildNodes()) {
            org.w3c.dom.NodeList list=root.getChildNodes();
            String beginTag=root.getNodeName();
            String comment=null;
            if(root.hasAttributes()) {
                if(root.getAttributes().getNamedItem("comment")!=null) {
                    // The "!" prefix is added here, so comment stays null when the attribute is
                    // missing.
                    comment="!"+root.getAttributes().getNamedItem("comment").getNodeValue();
                }
                else comment=null;
                
            }
            if(beginTag.startsWith("_")) {
                // If the block has no attributes at all, spaces keeps the value from the previous
                // block.
                if(root.hasAttributes()) if(root.getAttributes().getNamedItem("spaces")!=null) spaces=Integer.parseInt(root.getAttributes().getNamedItem("spaces").getNodeValue()); else spaces=0;
                beginTag=beginTag.replaceFirst("_","");
                contains.append("$"+beginTag);
            }
            for(int i=0;i<list.getLength();i++) {
                Node item=list.item(i);
                // A leaf is an element with exactly one non-element child, usually its text.
                // Whitespace between child elements counts as extra text nodes, which makes the
                // count above one, so a block's children are never read as its own value.
                if(list.getLength()==1 && item.getNodeType()!=Node.ELEMENT_NODE) {
                    // Text inside a "comments" element is copied raw, and the early return skips
                    // its closing step.
                    if(root.getNodeName().equals("comments")) {
                        contains.append(item.getNodeValue());
                        return;
                    }
                    int pos=root.getNodeName().indexOf('_');    
                    // The key is everything after the first '_', so "a_mass" gives "mass", while
                    // "mass" stays as it is.
                    String val=pos>=0?root.getNodeName().substring(pos+1):root.getNodeName();
                    // Padding uses the full node name length. With spaces=10 and name "mass",
                    // buildLine(6) gives six spaces plus " =", and the value follows right after
                    // "=".
                    String res=val+buildLine(spaces-root.getNodeName().length())+item.getNodeValue();
                    // Puts the "!" comment at index 82. For a 30-character line it adds 52 spaces;
                    // if the line is already longer than 82 characters, the comment is dropped.
                    if(comment!=null) if(82-res.length()>=0) {
                        byte[] m=new byte[82-res.length()];
                        for(int k=0;k<m.length;k++) m[k]=32;
                        res+=new String(m)+comment;
                    }
                    contains.append("\n "+res);
                }
                // Recursion reaches every child, including the leaf's own text node, which adds
                // nothing because it has no children.
                analize(item);
            }
            String endTag=root.getNodeName();
            if(root.getNodeName().startsWith("_")) {
                endTag=endTag.replaceFirst("_","");
                // The closing "$end_name" is written only after all children, so nested blocks
                // close in reverse order of opening.
                contains.append("\n$end_"+endTag+"\n");
            }
        }
        
    }
    /**
     * Follows the same walk and leaf rules as analize, but writes a block as "name {" and closes
     * it with "}".
     */
    private void analizeNewFormat(Node root) {
        if(root.hasChildNodes()) {
            org.w3c.dom.NodeList list=root.getChildNodes();
            String beginTag=root.getNodeName();
            String comment=null;
            if(root.hasAttributes()) {
                if(root.getAttributes().getNamedItem("comment")!=null) {
                    comment="!"+root.getAttributes().getNamedItem("comment").getNodeValue();
                }
                else comment=null;
                
            }
            if(beginTag.startsWith("_")) {
                if(root.hasAttributes()) if(root.getAttributes().getNamedItem("spaces")!=null) spaces=Integer.parseInt(root.getAttributes().getNamedItem("spaces").getNodeValue()); else spaces=0;
                beginTag=beginTag.replaceFirst("_","");
                contains.append(beginTag+" {");
            }
            for(int i=0;i<list.getLength();i++) {
                Node item=list.item(i);
                if(list.getLength()==1 && item.getNodeType()!=Node.ELEMENT_NODE) {
                    if(root.getNodeName().equals("comments")) {
                        contains.append(item.getNodeValue());
                        return;
                    }
                    int pos=root.getNodeName().indexOf('_');    
                    String val=pos>=0?root.getNodeName().substring(pos+1):root.getNodeName();
                    String res=val+buildLine(spaces-root.getNodeName().length())+item.getNodeValue();
                    if(comment!=null) if(82-res.length()>=0) {
                        byte[] m=new byte[82-res.length()];
                        for(int k=0;k<m.length;k++) m[k]=32;
                        res+=new String(m)+comment;
                    }
                    contains.append("\n "+res);
                }
                analizeNewFormat(item);
            }
            String endTag=root.getNodeName();
            if(root.getNodeName().startsWith("_")) {
                endTag=endTag.replaceFirst("_","");
                contains.append("\n}\n");
            }
        }
        
    }
    /**
     * Returns NS spaces followed by " =". NS=3 gives "    =", and zero or a negative value gives
     * just " =".
     */
    private String buildLine(int NS) {
        if(NS<=0) return " =";
        char[] m=new char[NS];
        for(int i=0;i<NS;i++) m[i]=' ';
        String r=new String(m);
        return r+" =";
    }
    
    
}
