/*
 * Panel that relays change notifications instead of copying listeners downward. It registers
 * itself as a listener on descendants and models, and re-fires every notice it receives to its own
 * listeners, keeping the original source. Models are subscribed as soon as addChangeAware is
 * called, but components only when delegateListener runs, so call it after the contents are in
 * place; components added later are not heard. Changed state is computed on demand from the
 * component tree and the models, and setChanged pushes the value down to both.
 */
package com.assaabloy.stg.commons.swing.common.changeaware.panel;

import com.assaabloy.stg.commons.swing.SlowLoadXPanel;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChangeAwareXPanel extends SlowLoadXPanel implements ChangeAware, ChangeAwareListener {
    /**
     * Raw set, filled only by addChangeListener, so the cast made when notifying holds.
     */
    private Set listeners = new HashSet();
    private Set<ChangeAware> changeAwareModels = new HashSet<ChangeAware>();

    public boolean isChanged() {
        return traversComponents(getComponents());
    }

    public void setChanged(boolean changed) {
        // The tree walk never touches models, so they are set exactly once, here.
        updateChangeAwareComponents(changed, getComponents());
        for (ChangeAware changeAware : changeAwareModels) {
            changeAware.setChanged(changed);
        }
        // Only true notifies. A subscribed descendant that itself notifies on setChanged(true),
        // such as a nested ChangeAwarePanel, is relayed through objectChanged first. Listeners can
        // therefore get several notices for one call: one per such descendant, with that
        // descendant as source, then one with this panel as source.
        if (changed) {
            notifyObjectChanged();
        }
    }

    /**
     * Listeners stay in this panel and are never registered on descendants; they hear about
     * descendant changes only through this panel's relay.
     */
    public void addChangeListener(ChangeAwareListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        listeners.remove(listener);
    }

    /**
     * Subscribes this panel to every ChangeAware descendant present now, and again to all
     * registered models.
     */
    public void delegateListener() {
        delegate(getComponents());
    }

    public void notifyObjectChanged() {
        notifyDelegateChanged(this);
    }

    public void addChangeAware(ChangeAware changeAware) {
        changeAware.addChangeListener(this);
        changeAwareModels.add(changeAware);
    }

    /**
     * Accepts any object. A non-ChangeAware argument cannot be in the typed set, so for it the
     * call does nothing.
     */
    public void removeChangeAware(Object changeAware) {
        if (changeAware instanceof ChangeAware) {
            ((ChangeAware) changeAware).removeChangeListener(this);
        }
        changeAwareModels.remove(changeAware);
    }

    /**
     * Forwards the original source unchanged, so listeners learn which item changed rather than
     * that the notice came through this panel.
     */
    public void objectChanged(Object changed) {
        notifyDelegateChanged(changed);
    }

    private void notifyDelegateChanged(Object changed) {
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ChangeAwareListener listener = (ChangeAwareListener) iter.next();
            listener.objectChanged(changed);
        }
    }

    private void delegate(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            Component comp = components[i];
            if (comp instanceof ChangeAware) {
                ChangeAware changeAware = (ChangeAware) comp;
                changeAware.addChangeListener(this);
            }
            if (comp instanceof Container) {
                Container container = (Container) comp;
                delegate(container.getComponents());
            }
        }
        for (ChangeAware changeAware : changeAwareModels) {
            changeAware.addChangeListener(this);
        }
    }

    /**
     * As in the other panels, the models are checked at the end of every recursion level. The
     * result is false only when no component and no model reports a change.
     */
    private boolean traversComponents(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            Component comp = components[i];
            if (comp instanceof ChangeAware) {
                ChangeAware changeAware = (ChangeAware) comp;
                if (changeAware.isChanged())
                    return true;
            }

            if (comp instanceof Container) {
                Container container = (Container) comp;
                if (container.getComponentCount() > 0 && traversComponents(container.getComponents())) {
                    return true;
                }
            }
        }
        for (ChangeAware changeAware : changeAwareModels) {
            if (changeAware.isChanged())
                return true;
        }
        return false;
    }

    private void updateChangeAwareComponents(boolean changed, Component[] components) {
        for (int i = 0; i < components.length; i++) {
            Component comp = components[i];
            if (comp instanceof ChangeAware) {
                ChangeAware changeAware = (ChangeAware) comp;
                changeAware.setChanged(changed);
            }
            if (comp instanceof Container) {
                Container container = (Container) comp;
                updateChangeAwareComponents(changed, container.getComponents());
            }
        }
    }

    /**
     * Lists only changed items, each as its toString followed by "true". Unchanged components and
     * models are left out.
     */
    public String toString() {
        List changedLines = new ArrayList();
        printChangeAware(getComponents(), changedLines);
        String toPrint = "ChangeAwareXPanel{\n";
        for (int i = 0; i < changedLines.size(); i++) {
            String str = (String) changedLines.get(i);
            toPrint = toPrint + str + "\n";
        }
        for (Iterator iter = changeAwareModels.iterator(); iter.hasNext();) {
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
        for (Component cmp : components) {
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
