/*
 * Abstract base for tree-table nodes that return their children as a list.
 */
package com.assaabloy.stg.commons.swing.treetable;

import java.util.List;

public abstract class Node
{

    public abstract List getChildren();

}
