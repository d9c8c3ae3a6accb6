package com.belnolin.applet.rdl.datamodel;

import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.xml.AbstractElement;
import com.belnolin.xml.Element;

import java.util.Stack;
import java.util.Vector;

/** Nests line items into a tree by their indenting levels, and flattens
 *  such a tree back into an array of line items.
 *
 */

public class RdlNode {
   
   /**  Nests the line items according to their indenting levels.
     *  @param lineItems The line items to nest, the first one at level 1.
     *  @return The root node holding the nested line items.
     *  @exception com.belnolin.applet.rdl.event.BadRDLException The indenting levels are bad.
     * nestLineItems()*/
     public static Element nestLineItems(LineItemInterface[] lineItems) throws BadRDLException {
        // The array must be non-empty and start at level 1. Levels are parsed with
        // Integer.valueOf, so a non-numeric level throws NumberFormatException.
        if ( Integer.valueOf( lineItems[0].getLevel() ).intValue() != 1) {
    		throw new BadRDLException( BadRDLException.IMPROPER_STARTING_LEVEL, BadRDLException.INVALID_FIRST_LEVEL);
        }

        Element rootNode = makeNode();
        // The stack holds the path from the root down to the current parent. After an item at
        // level L is added, the stack size is L.
        Stack nestStack = new Stack();
        nestStack.push(rootNode);
        for (int i = 0; i < lineItems.length; i++) {
            int level = Integer.valueOf( lineItems[i].getLevel() ).intValue();
            //each element must be at most one level up from the previous
            if ((level - nestStack.size()) > 1) {
                throw new BadRDLException(BadRDLException.BAD_LEVELS + " LineItem id=" + lineItems[i].getLineItemID(), BadRDLException.UNSEQUENTIAL_LEVELS);
            }
            if (nestStack.size() < level) {
                // One level deeper, so the previous item, always the last child of the top node,
                // becomes the parent. For levels 1,2,2,1: the second and third go under the first,
                // and the fourth goes back under the root.
                nestStack.push(lastChildOf(nestStack));
            }
            // Pops back to the parent of this level; this covers both equal and shallower levels.
            while (nestStack.size() > level) {
                nestStack.pop();
            }
            ((Element)nestStack.peek()).addChild(lineItems[i]);
        }
        return rootNode;
     }
     
     /**
      * The root is not a line item, so flatten() drops it from its result.
      */
     public static Element makeNode() {
        return new AbstractElement() {
            public void setupChildren() {}
            public void setupAttributes() {}
            public String getElementName() {
               return "RootNode";
            }
        };
     }
    
    /**  Flattens the node into an array of line items.  The order of
      *  the array is the depth-first traversal.
      *  @param node (Element)
      *  @return <code>LineItemInterface[]</code>.
      * flatten()*/
    public LineItemInterface[] flatten(Element node) {
        // The node comes first and its descendants follow in depth-first order. Non-line-item
        // nodes are then dropped.
        Vector nodesVec = new Vector();
        nodesVec.addElement(node);
        insertChildren(nodesVec, node);
        removeNonLineItems(nodesVec);
        // Removes the line item children of every returned item, so the tree is no longer nested
        // after flattening; other children stay.
        for (int i = 0; i < nodesVec.size(); i++) {
           Element element = (Element)nodesVec.elementAt(i);
           removeLineItemChildren(element);
        }
        return copyIntoLineItemArray(nodesVec);
    }
    
    /**
     * The top node always has a child when this is called, because a push happens only right after
     * an item has been added beneath it.
     */
    private static Element lastChildOf(Stack stack) {
       Element element = (Element)stack.peek();
       return element.getChild(element.getChildCount() - 1);
    }
    
    private void insertChildren(Vector nodesVec, Element node) {
        int startIndex = nodesVec.indexOf(node);
        startIndex++;
        // Children are inserted from last to first at the slot just after the node, each followed
        // by its own subtree. Earlier children therefore end up in front, giving node, A, A's
        // subtree, B, and so on.
        for (int i = node.getChildCount() - 1; i >=0; i--) {
            nodesVec.insertElementAt(node.getChild(i), startIndex);
            insertChildren(nodesVec, (Element)nodesVec.elementAt(startIndex));
        }
    }
    
    private void removeNonLineItems(Vector nodesVec) {
        // Runs backwards so each removal does not shift indexes still to be checked.
        for (int i = nodesVec.size() - 1; i >= 0; i--) {
           if (!(nodesVec.elementAt(i) instanceof LineItemInterface)) {
              nodesVec.removeElementAt(i);
           }
       }
    }
    
    private LineItemInterface[] copyIntoLineItemArray(Vector nodesVec) {
        LineItemInterface[] lineItems = new LineItemInterface[nodesVec.size()];
        nodesVec.copyInto(lineItems);
        return lineItems;
    }
    
    private void removeLineItemChildren(Element node) {
        Element[] children = node.getChildren();
        // Runs backwards so removing by index does not shift the children still to be visited.
        for (int i = children.length - 1; i >= 0; i--) {
           if (children[i] instanceof LineItemInterface) {
              node.removeChild(i);
           }
        }
     }
}
