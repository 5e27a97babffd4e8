/*
 * Binds the XML mapping to format version 1.0 over the manufacturer-data classes. create is the
 * way to get a ready instance, because it runs initStream right after construction. Callers
 * receive the base type and use its serialize and deserialize methods.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.versions;

import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ConfigurationResult;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorAdd;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorChange;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorResult;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Doorgroup;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Site;

public class OSSVersionOne extends OSSXStream {
    /**
     * Shared by every instance, so each one reports version 1.0.
     */
    private static final XMLVersion xmlVersion = new XMLVersion(1, 0);

    @Override
    protected Class<?>[] getClasses() {
        return new Class[]{
                Configuration.class,
                ConfigurationResult.class,
                Door.class,
                DoorAdd.class,
                DoorChange.class,
                Doorgroup.class,
                DoorResult.class,
                com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error.class,
                ManufacturerData.class,
                Site.class
        };
    }

    @Override
    public XMLVersion getXmlVersion() {
        return xmlVersion;
    }

    /**
     * Construction alone leaves xStream null, so this factory is what makes the instance usable
     * for conversion.
     */
    public static OSSXStream create() {
        OSSXStream xStream = new OSSVersionOne();
        xStream.initStream();
        return xStream;
    }
}
