/*
 * Holds an RDL document in memory: a header, a line-item set carrying the DataX column data, an
 * ordered list of line items and a list of footnotes. setLineItems is the way line items come in:
 * it checks levels, replaces the list, indexes items by id in idLookUp and then derives parentMap
 * from item order and levels. getParentOf, getAncestorsOf and getLineItemById read those two maps.
 * Most getters return makeCopy copies, while getOriginalLineItems, getLineItemById and
 * getOriginalLineItemSet expose the stored objects.
 */
package com.belnolin.applet.rdl.datamodel;

import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.testutil.Arrays2;
import com.belnolin.util.ArrayList;
import com.belnolin.util.PHashMap;
import com.belnolin.xml.Element;

import java.util.Stack;
import java.util.Vector;

public class DefaultRdlDataModel implements RdlDataModel {

    /**
     * Maps each line item id to its parent's id, to ROOT_ID for level-1 items, or to BAD_LEVEL
     * when no parent was found; createParentMap fills it.
     */
    PHashMap parentMap;
    /**
     * -1 marks a top-level item; getParentOf turns it into null.
     */
    static final Integer ROOT_ID = new Integer(-1);

    private LineItemSetInterface lineItemSet;
    private RdlDocHeaderInterface header;

    /**
     * Items in document order; findParent depends on this order to locate each parent.
     */
    public LineItemList lineItemList;
    public FootNoteList footNoteList;

    // for getLineItemById(int)
    private PHashMap idLookUp;

    /**
     * Set by equals to the first part that differed; once set, toString returns it instead of the
     * default text.
     */
    private String lastError;

    /**
     * The first item must have this level, and items at this level map to ROOT_ID.
     */
    private static final int HIGHEST_LEVEL = 1;
    private static final int FIRST_ID = 1;
    /**
     * Stored for an item whose parent lookup failed so its id still has a parentMap entry; -2
     * keeps it apart from ROOT_ID.
     */
    private static final Integer BAD_LEVEL = new Integer(-2);

    public DefaultRdlDataModel() {
        lineItemList = new LineItemList();
        lineItemSet = new LineItemSet();
        header = new RdlDocHeader();
        idLookUp = new PHashMap();
        parentMap = new PHashMap();
        footNoteList = new FootNoteList();
    }

    public LineItemSetInterface getLineItemSet() {
        // Return a copy so the caller doesn't accidentally change us
        return (LineItemSetInterface) lineItemSet.makeCopy();
    }

    public void setLineItemSet(LineItemSetInterface lis) {
        lineItemSet = lis;
    }

    public RdlDocHeaderInterface getRdlDocHeader() {
        return (RdlDocHeaderInterface) header.makeCopy();
    }

    public void setRdlDocHeader(RdlDocHeaderInterface rdh) {
        header = rdh;
    }

    /**
     * The copy comes from the stored line-item set, so changing it has no effect until passed to
     * setDataX.
     */
    public DataXInterface getDataX() {
        return (DataXInterface) lineItemSet.getDataX().makeCopy();
    }

    public void setDataX(DataXInterface dx) {
        lineItemSet.setDataX(dx);
    }

    public RdlFootNotesInterface[] getFootnotes() {
        return getFootNoteList().toArrayCopy();
    }

    public LineItemInterface[] getLineItems() {
        return getLineItemList().toArrayCopy();
    }

    /**
     * Indexes the stored list, so an index outside 0..count-1 throws
     * ArrayIndexOutOfBoundsException; the item returned is a copy.
     */
    public LineItemInterface getLineItemElement(int index) {
        return (LineItemInterface) getOriginalLineItems()[index].makeCopy();
    }

    /**
     * The array is new but holds the stored items themselves, so changing them changes the model.
     */
    public LineItemInterface[] getOriginalLineItems() {
        return getLineItemList().toArray();
    }

    public int getLineItemCount() {
        return getOriginalLineItems().length;
    }

    /**
     * Expects id to have an entry in parentMap. A BAD_LEVEL entry is looked up as id -2.
     */
    public LineItemInterface getParentOf(int id) {
        Integer parent = (Integer) parentMap.get(new Integer(id));
        if (parent.equals(ROOT_ID)) {
            return null;
        }
        return getLineItemById(parent.intValue());
    }

    /**
     * Climbs parent links from id to a top-level item, pushing each parent on a stack, then pops
     * them so the container lists the root first and the direct parent last. Example: ids 1,2,3 at
     * levels 1,2,3; getAncestorsOf(3) pushes 2 then 1 and returns 1,2. A level-1 item gets an
     * empty container.
     */
    public RdlContainer getAncestorsOf(int id) {
        RdlContainer parents = new RdlContainer();
        Stack fillStack = new Stack();

        int currId = id;
        LineItemInterface parent = getParentOf(currId);

        while (parent != null) {
            fillStack.addElement(parent);
            currId = parent.getId();
            parent = getParentOf(currId);
        }

        while (fillStack.size() > 0) {
            parents.add((LineItemInterface) fillStack.pop());
        }

        return parents;
    }

    /**
     * Every line item must have as many data values as the DataX holds; each mismatch adds a
     * message, and one exception is thrown after all items are checked. Example: DataX with 4
     * values and an item with 3 gives one NON_RECTANGULAR_DATA message.
     */
    public void validate() throws BadRDLException {
        LineItemInterface[] liis = getOriginalLineItems();
        BadRDLException bre = new BadRDLException("", BadRDLException.NULL);
        int cols = getDataX().getData().length;
        for (int i=0; i < liis.length; i++) {
            if (liis[i].getData().length != cols) {
                StringBuffer sb = new StringBuffer();
                sb.append("- LineItem id=");
                sb.append(liis[i].getId());
                sb.append("'s should have ");
                sb.append(cols);
                sb.append("\n");
                bre.addError(new String(sb));
                bre.setType(BadRDLException.NON_RECTANGULAR_DATA);
            }
        }

        if (!bre.isNull()) {
            throw bre;
        }
    }

    /**
     * Compares the item list, the line-item set, the header and both maps in that order, stopping
     * at the first difference; footnotes are not compared. o must be non-null because getClass is
     * called on it.
     */
    public boolean equals(Object o) {
        if (o.getClass() != getClass()) {
            lastError = new StringBuffer("Other was a ").append(o.getClass().getName()).toString();
            return false;
        }
        DefaultRdlDataModel rdm = (DefaultRdlDataModel) o;

        if (!rdm.lineItemList.equals(lineItemList)) {
            lastError = "LineItems didn't match";
            return false;
        }
        if (!rdm.lineItemSet.equals(lineItemSet)) {
            lastError = "lineItemSet didn't match";
            return false;
        }
        if (!rdm.header.equals(header)) {
            lastError = "RdlDocHeader didn't match";
            return false;
        }
        if (!rdm.idLookUp.equals(idLookUp)) {
            lastError = "idLookUp didn't match";
            return false;
        }
        if (!rdm.parentMap.equals(parentMap)) {
            lastError = "parentMap didn't match";
            return false;
        }

        return true;
    }

    public String toString() {
        if (lastError != null) {
            return lastError;
        }

        return super.toString();
    }

    /**
     * An empty array returns at once and leaves the current footnotes in place; otherwise the list
     * is replaced in the given order.
     */
    public void setFootNotes(RdlFootNotesInterface[] notes) throws BadRDLException {
        if (notes.length == 0) {
            return;
        }

        getFootNoteList().clear();
        getFootNoteList().add(notes);
    }

    /**
     * An empty array returns at once and keeps the old items and maps. Level checks run before
     * anything is replaced, so bad levels leave the model unchanged.
     */
    public void setLineItems(LineItemInterface[] lineItems) throws BadRDLException {
        if (lineItems.length == 0) {
            return;
        }
        validate(lineItems);
        // Add lineItems to the lineItemList and validate them as we go
        BadRDLException total = null;

        getLineItemList().clear();
        getLineItemList().add(lineItems);
        // The ids and parents of the replaced items go too, so a reused id is no duplicate.
        idLookUp.clear();
        parentMap.clear();
        // use a try/catch so we can catch everything if
        // things are bad
        for (int i=0; i < lineItems.length; i++) {
            try {addToLookUp(lineItems[i]);}
            catch (BadRDLException be) {
                // The first duplicate's exception carries the messages of later ones, so a single
                // throw reports every duplicate id.
                if (total == null) {
                    total = be;
                }
                total.addError(be.getMessage());
            }
        }

        if (total != null) {
            throw total;
        }

        // Reached only when all ids are unique, so parent links are never built over a clashing
        // id.
        createParentMap();
    }

    public LineItemInterface getLineItemById(int id) {
        return lookUpById(id);
    }

    public int getIndex(LineItemInterface lii) {
        return Arrays2.find(getLineItemList().toArray(), lii);
    }

    /**
     * Keeps only children that are line items, in their original order; other element types are
     * dropped.
     */
    public LineItemInterface[] extractLineItems(Element[] children) {
        Vector v = new ArrayList();

        for (int i=0; i < children.length; i++) {
            if (children[i] instanceof LineItemInterface) {
                v.addElement(children[i]);
            }
        }

        LineItemInterface[] lii = new LineItemInterface[v.size()];
        v.copyInto(lii);

        return lii;
    }

    private LineItemInterface lookUpById(int id) {
        return (LineItemInterface) idLookUp.get(new Integer(id));
    }

    private FootNoteList getFootNoteList() {
        return footNoteList;
    }

    private LineItemList getLineItemList() {
        return lineItemList;
    }

    LineItemSetInterface getOriginalLineItemSet() {
        return lineItemSet;
    }

    /**
     * A non-null result from put means the id was already indexed; the message names the new item
     * and the one it clashed with, by id and legend.
     */
    private void addToLookUp(LineItemInterface lii) throws BadRDLException {
        Object old = idLookUp.put(new Integer(lii.getId()), lii);
        if (old != null) {
            LineItemInterface original = (LineItemInterface) old;
            StringBuffer sb = new StringBuffer();
            sb.append("LineItem id=").append(lii.getId()).append("/");
            sb.append(lii.getLegend()).append(" is a duplicate of ");
            sb.append(original.getId()).append("/").append(original.getLegend());
            throw new BadRDLException(new String(sb), BadRDLException.NON_UNIQUE_IDS);
        }
    }

    /**
     * Walks items in list order: level-1 items map to ROOT_ID, others to findParent's result. A
     * failed lookup stores BAD_LEVEL so every id still gets an entry, and all failures are thrown
     * together at the end.
     */
    private void createParentMap() throws BadRDLException {
        BadRDLException bre = new BadRDLException("", BadRDLException.NULL);
        Integer parent;

        for (int i=0; i < lineItemList.size(); i++) {
            LineItemInterface lii = lineItemList.get(i);
            if (lii.getLevelAsInt() == HIGHEST_LEVEL) {
                parent = ROOT_ID;
            }
            else {
                try {parent = findParent(i);}
                catch (BadRDLException be) {
                    bre.addErrors(be);
                    parent = BAD_LEVEL;
                }
            }

            parentMap.put(new Integer(lii.getId()), parent);
        }

        if (!bre.isNull()) {
            throw bre;
        }
    }

    /**
     * Scans backwards from index for the nearest item exactly one level higher, and stops at the
     * first shallower item. For levels 1,2,3,2, index 3 gets the item at index 0. A level-3 item
     * that directly follows a level-1 item has no match and throws, even after an earlier level 2
     * (levels 1,2,1,3).
     */
    private Integer findParent(int index) throws BadRDLException {
        int parentLevel = lineItemList.get(index).getLevelAsInt() - 1;
        // The scan starts at index itself, which never matches because that item sits one level
        // below parentLevel.
        for (int i=index; i >= 0 && lineItemList.get(i).getLevelAsInt() >= parentLevel; i--) {
            if (lineItemList.get(i).getLevelAsInt() == parentLevel) {
                return new Integer(lineItemList.get(i).getId());
            }
        }
        throw new BadRDLException(new StringBuffer("LineItem id=").append(lineItemList.get(index).getId()).append(" level is non-sequential.").toString());
    }

    /**
     * Reads liis[0], so it needs a non-empty array, which setLineItems ensures. Collects a
     * first-level error and one error per non-integer level, then throws once.
     */
    private void validate(LineItemInterface[] liis) throws BadRDLException {

        BadRDLException bre = new BadRDLException("", BadRDLException.NULL);

        try {
            if (liis[0].getLevelAsInt() != HIGHEST_LEVEL) {
                bre.addErrors(new BadRDLException(new StringBuffer("LineItem id=").append(liis[0].getId()).append(" must have a level of ").append(HIGHEST_LEVEL).toString(), BadRDLException.INVALID_FIRST_LEVEL));
            }
        }
        catch (NumberFormatException nfe) {
            // reported with the other levels below
        }

        // First check make sure all the levels are valid integers
        for (int i=0; i < liis.length; i++) {
            try { liis[i].getLevelAsInt(); }
            catch (NumberFormatException nfe) {
                bre.addErrors(new BadRDLException(new StringBuffer("LineItem id=").append(liis[i].getId()).append("'s level is not an integer.").toString(), BadRDLException.NON_INTEGER_LEVELS));
            }
        }

        if (!bre.isNull()) {
            throw bre;
        }
    }

    /**
     * Ordered wrapper over ArrayList; toArray shares the stored items while toArrayCopy copies
     * each through makeCopy, and equals compares only the underlying lists.
     */
    static class LineItemList {
        ArrayList list;

        public LineItemList() {
            list = new ArrayList();
        }

        public void add(LineItemInterface lii) {
            list.addElement(lii);
        }

        public void add(LineItemInterface[] liis) {
            for (int i=0; i < liis.length; i++) {
                add(liis[i]);
            }
        }

        public void add(int index, LineItemInterface lii) {
            list.insertElementAt(lii, index);
        }

        public LineItemInterface get(int index) {
            return (LineItemInterface) list.elementAt(index);
        }

        public LineItemInterface[] toArray() {
            LineItemInterface[] liis = new LineItemInterface[list.size()];
            list.copyInto(liis);
            return liis;
        }

        public LineItemInterface[] toArrayCopy() {
            LineItemInterface[] liis = new LineItemInterface[list.size()];

            for (int i=0; i < size(); i++) {
                liis[i] = (LineItemInterface) get(i).makeCopy();
            }
            return liis;
        }

        public int size() {
            return list.size();
        }

        public void clear() {
            list.removeAllElements();
        }

        public void set(LineItemInterface[] liis) {
            list.removeAllElements();
            for (int i=0; i < liis.length; i++) {
                add(liis[i]);
            }
        }

        public boolean equals(Object o) {
            if (getClass() != o.getClass()) {
                return false;
            }
            LineItemList lil = (LineItemList) o;

            return list.equals(lil.list);
        }
    }

    /**
     * Same shape as LineItemList but for footnotes; setFootNotes replaces its contents by clear
     * followed by add.
     */
    static class FootNoteList {
        ArrayList list;

        public FootNoteList() {
            list = new ArrayList();
        }

        public void add(RdlFootNotesInterface ft) {
            list.addElement(ft);
        }

        public void add(RdlFootNotesInterface[] fts) {
            for (int i=0; i < fts.length; i++) {
                add(fts[i]);
            }
        }

        public void add(int index, RdlFootNotesInterface ft) {
            list.insertElementAt(ft, index);
        }

        public RdlFootNotesInterface get(int index) {
            return (RdlFootNotesInterface) list.elementAt(index);
        }

        public RdlFootNotesInterface[] toArray() {
            RdlFootNotesInterface[] fts = new RdlFootNotesInterface[list.size()];
            list.copyInto(fts);
            return fts;
        }

        public RdlFootNotesInterface[] toArrayCopy() {
            RdlFootNotesInterface[] fts = new RdlFootNotesInterface[list.size()];

            for (int i=0; i < size(); i++) {
                fts[i] = (RdlFootNotesInterface) get(i).makeCopy();
            }
            return fts;
        }

        public int size() {
            return list.size();
        }

        public void clear() {
            list.removeAllElements();
        }

        public void set(RdlFootNotesInterface[] fts) {
            list.removeAllElements();
            for (int i=0; i < fts.length; i++) {
                add(fts[i]);
            }
        }

        public boolean equals(Object o) {
            if (getClass() != o.getClass()) {
                return false;
            }
            FootNoteList fnl = (FootNoteList) o;

            return list.equals(fnl.list);
        }
    }
}
