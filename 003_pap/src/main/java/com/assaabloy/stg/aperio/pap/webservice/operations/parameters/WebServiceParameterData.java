/*
 * Pairs a WebServiceParameter with its value so both travel as one parameter-data element. The key
 * is turned into a ParamId on each call through the wrapped parameter, and the value stays an
 * untyped Object.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.parameters;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("parameter-data")
public class WebServiceParameterData {

    @XStreamAlias(value = "parameter")
    private final WebServiceParameter parameter;
    @XStreamAlias(value = "data")
    private final Object data;

    public WebServiceParameterData(WebServiceParameter webServiceParameter,
                                   Object data) {
        this.parameter = webServiceParameter;
        this.data = data;
    }

    /**
     * This is recomputed on every call, not cached; a null parameter makes this throw
     * NullPointerException.
     */
    ParamId getApCmdParamId() {
        return parameter.determineParamId();
    }

    public Object getData() {
        return data;
    }
}
