package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lets a DOM {@link NodeList} be walked with a for-each loop. The list is live, so nodes renamed
 * or removed during the walk may change what follows.
 */
public class IterableNodeList implements Iterable<Node> {

    private final NodeList nodeList;

    public IterableNodeList(NodeList nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public Iterator<Node> iterator() {
        return new Iterator<Node>() {
            // Starts at the first node; it only moves forward.
            private int index;

            @Override
            public boolean hasNext() {
                // Length is read on every call, so nodes added to the live list during the walk
                // are still visited.
                return index < nodeList.getLength();
            }

            @Override
            public Node next() {
                // item returns null past the end, so this guard gives the NoSuchElementException
                // that Iterator requires instead.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return nodeList.item(index++);
            }
        };
    }
}
