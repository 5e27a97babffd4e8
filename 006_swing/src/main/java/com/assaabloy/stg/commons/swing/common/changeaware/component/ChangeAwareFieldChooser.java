package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.FieldChooser;
import com.assaabloy.stg.commons.swing.common.ItemTransferListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;
import com.assaabloy.stg.commons.swing.common.table.sortedtable.ListTableModel;

import java.util.List;
import java.util.Set;

/**
 * Field chooser that marks itself changed each time items are moved between its lists.
 */
public class ChangeAwareFieldChooser<T> extends FieldChooser<T> implements ChangeAware {
    /**
     * Listeners receive this ChangeAwareMain as the changed object, not the chooser.
     */
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();

    public ChangeAwareFieldChooser(List<? extends T> available, String availableLabel, List<? extends T> selected, String selectedLabel, boolean sortSelected) {
        super(available, availableLabel, selected, selectedLabel, sortSelected);
        // Added after super, so nothing done while the lists are set up can reach it.
        addItemTransferListener(new ItemTransferListener<T>() {
            public void itemsTransfered(Set<T> values, ListTableModel<T> source, ListTableModel<T> target, int direction) {
                // Every transfer counts, whatever its direction or number of values, even moving
                // items back where they were.
                setChanged(true);
            }
        });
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
