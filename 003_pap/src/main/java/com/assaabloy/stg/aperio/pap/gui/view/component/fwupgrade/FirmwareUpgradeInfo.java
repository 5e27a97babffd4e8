package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

/**
 * Version and release notes of a firmware file, shown in the firmware notes dialog.
 */
public class FirmwareUpgradeInfo {

    private final String version;
    private final String notes;

    /**
     * Both values are stored as given, null included; the fields are final, so an instance never
     * changes.
     */
    public FirmwareUpgradeInfo(String version, String notes) {
        this.version = version;
        this.notes = notes;
    }

    public String getVersion() {
        return version;
    }

    public String getNotes() {
        return notes;
    }
}
