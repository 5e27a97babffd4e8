/*
 * Contract for a stored set of door configurations that the GUI can edit, filter by lock,
 * validate, serialise and export. The static helpers treat null the same as an empty
 * configuration, and the default methods give a no-op store hook, export enabled and a non-OSS
 * flag.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

import static java.util.Objects.nonNull;

public interface SiteConfiguration extends Serializable {
    boolean isEmpty();

    Set<DoorConfiguration> getDoors();

    void addDoor(DoorConfiguration door);

    void removeDoor(DoorConfiguration door);

    Set<DoorConfiguration> retrieveAvailableModelList(String macAddress, boolean multipleGroupsSupported);

    List<String> getWarnings();

    String getStorageKey();

    static boolean hasContent(SiteConfiguration doorTableModel) {
        return nonNull(doorTableModel) && !doorTableModel.isEmpty();
    }

    static void validateAll(SiteConfiguration doorTableModel) {
        // Fails for null or empty before any door is checked; after that, the first door that
        // fails validation throws and the remaining doors are not checked.
        Preconditions.requireTrue(nonNull(doorTableModel) && !doorTableModel.isEmpty());
        doorTableModel.getDoors().forEach(DoorConfiguration::validateModel);
    }

    String serialize() throws StorageException;

    void exportData(File file) ;

    SiteConfiguration applyExistingData(SiteConfiguration existingSiteDataInStorage);

    /**
     * Hook that runs before storing; it does nothing unless an implementation overrides it.
     */
    default void preStoreConfiguration(){

    }

    default boolean hasDataToExport() {
        return true;
    }

    default boolean isOssData() {
        return false;
    }
}
