/*
 * Keeps a static registry of OSSXStream instances keyed by XMLVersion, built once when the class
 * is initialised. Only the stream from OSSVersionOne.create is registered, so getInstance returns
 * null for any other version, as HashMap.get does for missing keys.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface;

import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.versions.OSSVersionOne;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.versions.OSSXStream;

import java.util.HashMap;
import java.util.Map;

public class OSSStreamWrapper {
    private static final Map<XMLVersion, OSSXStream> streams = createStreams();

    public static OSSXStream getInstance(XMLVersion streamWrapper) {
        return streams.get(streamWrapper);
    }

    /**
     * The key is read from the stream itself, so each key always matches its stream's version.
     */
    private static Map<XMLVersion, OSSXStream> createStreams() {
        Map<XMLVersion, OSSXStream> returnMap = new HashMap<>();
        OSSXStream versionOne = OSSVersionOne.create();
        returnMap.put(versionOne.getXmlVersion(), versionOne);
        return returnMap;
    }
}
