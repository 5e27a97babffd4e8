package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.OSSDoorgroup;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The Doorgroup element of the OSS interface XML.
 */
@XStreamAlias("Doorgroup")
public class Doorgroup implements OSSDoorgroup {
}
