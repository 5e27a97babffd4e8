/*
 * Shows the configuration parameters of the selected table row as "key=value" lines in an info
 * panel. On each selection change that leaves something selected, it reads the selected row from
 * the table panel, gets that row's configuration and gives the view either the formatted
 * parameters or an empty list.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ParameterSelectionListener implements ListSelectionListener {

    private final DoorConfigurationTablePanel<? extends DoorConfiguration, ? extends Enum<?>> model;
    private final OssInfoPanel view;

    public ParameterSelectionListener(final DoorConfigurationTablePanel<? extends DoorConfiguration, ? extends Enum<?>> model, final OssInfoPanel view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void valueChanged(final ListSelectionEvent ev) {
        final ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
        // An empty selection, such as after the selection is cleared, leaves the panel showing
        // whatever it showed before.
        if (!lsm.isSelectionEmpty()) {
            // Find out which row is selected.
            final int minIndex = model.getTable().getSelectedRow();
            final DoorConfiguration cfg = model.getConfiguration(minIndex);
            final Optional<Map<String, String>> params = cfg.getParameters();
            if (params.isPresent()) {
                // Lines follow the map's iteration order; an entry "mode" -> "2" becomes "mode=2".
                final List<String> list = params.get().entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue()).collect(Collectors.toList());
                view.setOssInfo(list);
            }
            else {
                // An absent parameter map still replaces the panel content, so the previous row's
                // parameters do not stay visible.
                view.setOssInfo(new ArrayList<>());
            }
        }
    }
}
