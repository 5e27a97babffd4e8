/*
 * Defines a door configuration set that can be validated, filtered for a hub, serialized under a
 * storage key and exported to a file, with default hooks for pre-store work, export eligibility
 * and OSS data.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public interface SiteConfiguration
    extends Serializable
{
    boolean isEmpty();

    Set<DoorConfiguration> getDoors();

    void addDoor( DoorConfiguration doorConfiguration );

    void removeDoor( DoorConfiguration doorConfiguration );

    Set<DoorConfiguration> retrieveAvailableModelList( String currentMacAddress, boolean isCurrentHubSupportUserGroupList );

    List<String> getWarnings();

    String getStorageKey();

    static boolean isNotEmpty( final SiteConfiguration doorIdentificationSet )
    {
        // Null-safe: a null configuration counts as empty.
        return doorIdentificationSet != null && !doorIdentificationSet.isEmpty();
    }

    static void validateDoors( final SiteConfiguration siteConfiguration )
    {
        // Fails for a null or empty configuration before any door is checked, then calls
        // validateModel on each door in turn.
        Preconditions.checkArgument( Objects.nonNull( siteConfiguration ) &&
            !siteConfiguration.isEmpty() );
        siteConfiguration.getDoors().forEach( DoorConfiguration::validateModel );
    }

    String serialize()
        throws StorageException;

    void exportData( File targetFile );

    SiteConfiguration applyExistingData( SiteConfiguration siteConfiguration );

    default void preStoreConfiguration()
    {
        //do nothing as default
    }

    /**
     * Export is allowed unless an implementation overrides this.
     */
    default boolean hasDataToExport()
    {
        return true;
    }

    default boolean isOssData()
    {
        return false;
    }
}
