/*
 * Holds per-table state for working over a set of jsoup table rows: the rows, key and element
 * pairs, an entry name, the isNotSeq flag, two marker rows and the blankSeq collection. Beyond its
 * constructor it has only accessors, so callers fill and read the fields.
 */
package kd.bos.workflow.engine.impl.calculator;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.util.Pair;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TableAttrText {
    Elements trs;
    List<Pair<String, Element>> keys;
    String entry;

    boolean isNotSeq;

    Element trToDel;
    Element trToPrepEnd;

    Elements blankSeq;

    public TableAttrText(
            Elements trs, boolean isNotSeq
    ) {
        this.trs = trs;
        // keys starts empty, sized for one pair per row.
        keys = Lists.newArrayListWithExpectedSize(trs.size());
        this.isNotSeq = isNotSeq;
        // blankSeq starts empty and has no setter.
        this.blankSeq = new Elements();
    }

    public List<Pair<String, Element>> getKeys() {
        return keys;
    }

    public void setKeys(List<Pair<String, Element>> keys) {
        this.keys = keys;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public boolean isNotSeq() {
        return isNotSeq;
    }

    public void setNotSeq(boolean notSeq) {
        isNotSeq = notSeq;
    }

    public Element getTrToDel() {
        return trToDel;
    }

    public void setTrToDel(Element trToDel) {
        this.trToDel = trToDel;
    }

    public Element getTrToPrepEnd() {
        return trToPrepEnd;
    }

    public void setTrToPrepEnd(Element trToPrepEnd) {
        this.trToPrepEnd = trToPrepEnd;
    }

    /**
     * Returns the instance created in the constructor, so elements a caller adds are seen by later
     * readers.
     */
    public Elements getBlankSeq() {
        return blankSeq;
    }

}
