/*
 * Table model base that tracks edits. Its ChangeAwareMain is registered as a table model listener
 * on this model, so model events feed the changed flag, and the ChangeAware methods simply forward
 * to that shared instance.
 */
package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;
import com.assaabloy.stg.commons.swing.common.table.XTableModel;

public abstract class ChangeAwareXTableModel<K, V> extends XTableModel<K, V> implements ChangeAware {
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();

    protected ChangeAwareXTableModel() {
        // Done in the constructor so that every model event fired after construction reaches the
        // tracker.
        addTableModelListener(changeAwareMain);
    }

    public boolean isChanged() {
        return changeAwareMain.isChanged();
    }

    public void setChanged(boolean changed) {
        changeAwareMain.setChanged(changed);
    }

    public void addChangeListener(ChangeAwareListener listener) {
        changeAwareMain.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        changeAwareMain.removeChangeListener(listener);
    }
}
