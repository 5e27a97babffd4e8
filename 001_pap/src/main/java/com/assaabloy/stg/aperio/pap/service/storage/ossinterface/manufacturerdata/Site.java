package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The Site element of the OSS interface XML.
 */
@XStreamAlias("Site")
public class Site {
}
