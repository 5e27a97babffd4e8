/*
 * Tabbed-pane version of the same aggregation. Whether anything is changed is computed on demand
 * from the pane's child components and from models registered with addChangeAware, and setChanged
 * pushes a value down to them. Unlike the panel variant, the state query and setChanged stop at a
 * ChangeAware component and leave its children to it, while listener registration still walks into
 * every container. Listeners are copied only to components and models present when
 * addChangeListener runs, so add tabs and models first. Models cannot be unregistered here.
 */
package com.assaabloy.stg.commons.swing.common.changeaware.panel;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JTabbedPane;

public class ChangeAwareTabbedPane extends JTabbedPane implements ChangeAware {
    /**
     * Raw sets, filled only through the typed add methods below, so the casts made when reading
     * them hold.
     */
    private Set listeners = new HashSet();
    private Set changeaAwareModels = new HashSet();

    public ChangeAwareTabbedPane() {
    }

    public boolean isChanged() {
        return isSubcomponentsChanged(getComponents());
    }

    public void setChanged(boolean changed) {
        setSubcomponentsChanged(getComponents(), changed);
        if (changed) {
            notifyObjectChanged();
        }
    }

    public void addChangeAware(ChangeAware changeAware) {
        changeaAwareModels.add(changeAware);
    }

    /**
     * Because of the else-if, a ChangeAware container such as a nested ChangeAwarePanel receives
     * setChanged but its children are not visited here; reaching them is left to that component's
     * own setChanged. Only plain containers are walked.
     */
    private void setSubcomponentsChanged(Component[] components, boolean changed) {
        for (int i = 0; i < components.length; i++) {
            Component cmp = components[i];
            if (cmp instanceof ChangeAware) {
                ((ChangeAware) cmp).setChanged(changed);
            } else if (cmp instanceof Container) {
                Container container = (Container) cmp;
                setSubcomponentsChanged(container.getComponents(), changed);
            }
        }
        // This runs at every recursion level, so models get setChanged once per plain container
        // visited as well as at the top.
        for (Iterator iter = changeaAwareModels.iterator(); iter.hasNext();) {
            ChangeAware changeAware = (ChangeAware) iter.next();
            changeAware.setChanged(changed);
        }
    }

    /**
     * Example: a tab holds a plain JPanel, which holds a changed ChangeAwareTextField. The JPanel
     * is not ChangeAware, so hasChildrenChanged recurses into it and finds the text field
     * reporting true. The pane then returns true without checking the models.
     */
    private boolean isSubcomponentsChanged(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            Component cmp = components[i];

            if (hasChildrenChanged(cmp)) {
                return true;
            }
        }
        for (Iterator iter = changeaAwareModels.iterator(); iter.hasNext();) {
            ChangeAware changeAware = (ChangeAware) iter.next();
            if (changeAware.isChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works together with isSubcomponentsChanged, each calling the other. A component that is
     * neither ChangeAware nor a Container counts as unchanged. An empty plain container still
     * counts as changed if any registered model is.
     */
    private boolean hasChildrenChanged(Component cmp) {
        boolean childrenChanged = false;
        if (cmp instanceof ChangeAware) {
            childrenChanged = ((ChangeAware) cmp).isChanged();

        } else if (cmp instanceof Container) {
            Container container = (Container) cmp;
            childrenChanged = isSubcomponentsChanged(container.getComponents());
        }
        return childrenChanged;
    }

    /**
     * Unlike the state walk, this descends into ChangeAware containers too, so the listener is
     * handed both to such a container and to its ChangeAware children.
     */
    private void addListenerOnSubComponents(Component[] components, ChangeAwareListener listener) {
        for (int i = 0; i < components.length; i++) {
            Component cmp = components[i];
            if (cmp instanceof ChangeAware) {
                ((ChangeAware) cmp).addChangeListener(listener);
            }

            if (cmp instanceof Container) {
                Container container = (Container) cmp;
                addListenerOnSubComponents(container.getComponents(), listener);
            }
        }
    }

    private void removeListenerOnSubComponents(Component[] components, ChangeAwareListener listener) {
        for (int i = 0; i < components.length; i++) {
            Component cmp = components[i];
            if (cmp instanceof ChangeAware) {
                ((ChangeAware) cmp).removeChangeListener(listener);
            }

            if (cmp instanceof Container) {
                Container container = (Container) cmp;
                removeListenerOnSubComponents(container.getComponents(), listener);
            }
        }
    }

    public void addChangeListener(ChangeAwareListener listener) {
        listeners.add(listener);
        addListenerOnSubComponents(getComponents(), listener);
        for (Iterator iter = changeaAwareModels.iterator(); iter.hasNext();) {
            ChangeAware changeAware = (ChangeAware) iter.next();
            changeAware.addChangeListener(listener);
        }
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        listeners.remove(listener);
        removeListenerOnSubComponents(getComponents(), listener);
        for (Iterator iter = changeaAwareModels.iterator(); iter.hasNext();) {
            ChangeAware changeAware = (ChangeAware) iter.next();
            changeAware.removeChangeListener(listener);
        }
    }

    /**
     * Called only when true is set. The source passed is always this pane, not the descendant that
     * changed.
     */
    public void notifyObjectChanged() {
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ChangeAwareListener listener = (ChangeAwareListener) iter.next();
            listener.objectChanged(this);
        }
    }

    /**
     * Same format as the panel: only changed items, each as its toString followed by "true".
     */
    public String toString() {
        List changedLines = new ArrayList();
        printChangeAware(getComponents(), changedLines);
        String toPrint = "ChangeAwareTabbedPane{\n";
        for (int i = 0; i < changedLines.size(); i++) {
            String str = (String) changedLines.get(i);
            toPrint = toPrint + str + "\n";
        }
        for (Iterator iter = changeaAwareModels.iterator(); iter.hasNext();) {
            ChangeAware changeAware = (ChangeAware) iter.next();
            if (changeAware.isChanged()) {
                String str = changeAware + " " + changeAware.isChanged();
                toPrint = toPrint + str + "\n";
            }
        }
        toPrint = toPrint + "}";
        return toPrint;
    }

    private void printChangeAware(Component[] components, List changedLines) {
        for (int i = 0; i < components.length; i++) {
            Component cmp = components[i];
            if (cmp instanceof ChangeAware) {
                if (((ChangeAware) cmp).isChanged()) {
                    String compStr = cmp + " " + ((ChangeAware) cmp).isChanged();
                    changedLines.add(compStr);
                }
            }
            if (cmp instanceof Container) {
                Container container = (Container) cmp;
                printChangeAware(container.getComponents(), changedLines);
            }
        }
    }
}
