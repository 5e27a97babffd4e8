/*
 * Renames one single-character child of a stidConfiguration element to apCmdParamStidCfg, choosing
 * the child that holds a readerType element. Both flags come from detectors run at construction
 * time, and apply does nothing unless both are true.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StidConfigUpgrader extends ConfigurationPatch {
    private static final String readerTypeTag = "readerType";

    private final Document document;
    private final boolean hasStidConfig;
    private final boolean hasReaderFlag;

    StidConfigUpgrader(Document document) throws StorageException {
        this.document = document;
        hasStidConfig = RfidCommandDetector.hasStidConfig(document);
        hasReaderFlag = UpgradeHelper.hasSingleCharTags(document);
    }

    @Override
    public void apply() {
        if (hasStidConfig && hasReaderFlag) {
            // One flag stops all three loops. At most one element in the whole document is
            // renamed: the first match in document order.
            boolean breakflag = false;
            NodeList allElements = document.getElementsByTagName("*");
            for (int i = 0; i < allElements.getLength() && !breakflag; ++i) {
                Node n = allElements.item(i);

                if (n.getNodeName().equals("stidConfiguration")) {
                    List<Node> children = UpgradeHelper.getElementChildren((Element) n);
                    for (int w = 0; w < children.size() && !breakflag; ++w) {
                        Node child = children.get(w);
                        NodeList innerChildren = child.getChildNodes();

                        for (int y = 0; y < innerChildren.getLength() && !breakflag; ++y) {
                            Node inner_node = innerChildren.item(y);
                            // inner_node's parent is child, so the length test checks child's own
                            // name.
                            if (inner_node.getNodeType() == Node.ELEMENT_NODE &&
                                    inner_node.getNodeName().equals(readerTypeTag) &&
                                    inner_node.getParentNode().getNodeName().length() == 1) {
                                document.renameNode(child, null, "apCmdParamStidCfg");
                                breakflag = true;
                            }
                        }
                    }
                }
            }
        }
    }
}
