/*
 * Aggregates the changed state of everything inside a panel. The flag is not stored; it is
 * computed on each query by walking the whole component tree plus any non-component models
 * registered through addChangeAware. setChanged pushes a value down to every ChangeAware
 * descendant and model, and listeners are pushed down the same way. Listeners are copied only to
 * the components and models present when addChangeListener is called, so build the panel and add
 * its models before attaching listeners, because later additions never receive them.
 */
package com.assaabloy.stg.commons.swing.common.changeaware.panel;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public class ChangeAwarePanel extends JPanel implements ChangeAware {
    /**
     * Hash sets ignore duplicate registrations and give no defined notification order.
     */
    private Set<ChangeAwareListener> listeners = new HashSet<ChangeAwareListener>();
    private Set<ChangeAware> changeAwareModels = new HashSet<ChangeAware>();

    public boolean isChanged() {
        // Returns true as soon as the first changed component or model is found. An empty panel
        // with no models returns false.
        return traversComponents(getComponents());
    }

    public void setChanged(boolean changed) {
        updateChangeAwareComponents(changed, getComponents());
        // Only setting true notifies, and the panel's own listeners receive this panel as the
        // source. Setting false is silent.
        if (changed) {
            notifyObjectChanged();
        }
    }

    public void addChangeAware(ChangeAware changeAware) {
        changeAwareModels.add(changeAware);
    }

    public void removeChangeAware(ChangeAware changeAware) {
        changeAwareModels.remove(changeAware);
    }

    public void addChangeListener(ChangeAwareListener listener) {
        listeners.add(listener);
        addListenerOnSubComponents(getComponents(), listener);
        for (ChangeAware changeAware : changeAwareModels) {
            changeAware.addChangeListener(listener);
        }
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        listeners.remove(listener);
        removeListenerOnSubComponents(getComponents(), listener);
        for (ChangeAware changeAware : changeAwareModels) {
            changeAware.removeChangeListener(listener);
        }
    }

    public void notifyObjectChanged() {
        for (ChangeAwareListener listener : listeners) {
            listener.objectChanged(this);
        }
    }

    /**
     * Depth-first search. A component that is both ChangeAware and a Container, such as a nested
     * ChangeAwarePanel, is asked directly and is then also walked. The models are checked at the
     * end of every recursion level, not only the outermost one, so with nested containers they can
     * be queried more than once.
     */
    private boolean traversComponents(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof ChangeAware) {
                ChangeAware changeAware = (ChangeAware) components[i];
                if (changeAware.isChanged())
                    return true;
            }

            if (components[i] instanceof Container) {
                Container container = (Container) components[i];
                // Skipping empty containers does not change the result, because this level's loop
                // over the models still runs.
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

    /**
     * Models are also set at the end of every recursion level, so each model receives setChanged
     * once per container visited, not just once.
     */
    private void updateChangeAwareComponents(boolean changed, Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof ChangeAware) {
                ChangeAware changeAware = (ChangeAware) components[i];
                changeAware.setChanged(changed);
            }
            if (components[i] instanceof Container) {
                Container container = (Container) components[i];
                updateChangeAwareComponents(changed, container.getComponents());
            }
        }
        for (ChangeAware changeAware : changeAwareModels) {
            changeAware.setChanged(changed);
        }
    }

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

    /**
     * Lists only changed items, one per line, as the item's toString followed by "true". An
     * untouched panel prints just the surrounding braces.
     */
    public String toString() {
        List changedLines = new ArrayList();
        printChangeAware(getComponents(), changedLines);
        String toPrint = "ChangeAwarePanel{\n";
        for (int i = 0; i < changedLines.size(); i++) {
            String str = (String) changedLines.get(i);
            toPrint = toPrint + str + "\n";
        }
        for (ChangeAware changeAware : changeAwareModels) {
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
