/*
 * Reacts to model changes by enabling the panel's next button when at least one image is selected,
 * then passing each image's selection to the upgrade action by list position. Nothing happens
 * while an upgrade is running.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelChangeEventListener;

import java.util.Collections;
import java.util.List;

public class FwImageInfoModelChangeListener implements ModelChangeEventListener {
    private final List<FwImageInfo> imageInfoList;
    private final FirmwareUpgradePanel firmwareUpgradePanel;
    private final BaseFirmwareUpgradeAction<?> firmwareUpgradeAction;

    public FwImageInfoModelChangeListener(List<FwImageInfo> imageInfoList, FirmwareUpgradePanel firmwareUpgradePanel, BaseFirmwareUpgradeAction<?> firmwareUpgradeAction) {
        this.imageInfoList = Collections.unmodifiableList(imageInfoList);
        this.firmwareUpgradePanel = firmwareUpgradePanel;
        this.firmwareUpgradeAction = firmwareUpgradeAction;
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        // While an upgrade runs, selection changes neither touch the next button nor reach the
        // action.
        if (!firmwareUpgradeAction.isFirmwareUpGradeInProgress()) {
            firmwareUpgradePanel.setNextButtonEnabled(imageInfoList.stream().anyMatch(FwImageInfo::isSelected));

            for (FwImageInfo fwImageInfo : imageInfoList) {
                // indexOf finds the position through FwImageInfo.equals, returning the first equal
                // entry.
                firmwareUpgradeAction.setSelected(imageInfoList.indexOf(fwImageInfo), fwImageInfo.isSelected());
            }
        }
    }
}
