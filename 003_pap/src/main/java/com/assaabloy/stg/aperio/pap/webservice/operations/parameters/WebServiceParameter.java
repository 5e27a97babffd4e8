/*
 * Holds a parameter reference as a numeric id and category id, named by XStream as a parameter
 * element with id and category-id fields, and turns the pair into a ParamId for the mapping
 * lookups.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.parameters;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("parameter")
public class WebServiceParameter implements Serializable {

    @XStreamAlias(value = "id")
    private final long id;
    @XStreamAlias(value = "category-id")
    private final long categoryId;

    public WebServiceParameter(long id, long categoryId) {
        this.id = id;
        this.categoryId = categoryId;
    }

    /**
     * The category goes in wrapped as ApCmdU8 and the id as ApCmdU16, category first.
     * ApCmdParamId.determineParamId picks the ParamId from that pair.
     */
    ParamId determineParamId() {
        return ApCmdParamId.determineParamId(new ApCmdU8(categoryId), new ApCmdU16(id));
    }
}
