/*
 * Configuration value that pairs the DESFire reader and read-key configurations, kept by the
 * superclass, with a key diversification setting. The model's getConfiguration builds it and
 * passes a null diversification for disabled, UID and SE models.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;

public class DesfireConfigurationWithKeyDiversification extends DesfireConfiguration {

        /**
         * Set once in the constructor and never changed; null is accepted and returned as is by
         * the getter.
         */
        private final ApCmdDesfireKeyDiversification keyDiversification ;

        public  DesfireConfigurationWithKeyDiversification(final ApCmdParamMifareDesfireCfg cfg,
                                                           final ApCmdReadKeyCfg key,
                                                           final ApCmdDesfireKeyDiversification keyDiversification) {
            super(cfg, key);
            this.keyDiversification = keyDiversification;
        }


        public ApCmdDesfireKeyDiversification getKeyDiversification() {
            return keyDiversification;
        }
    }
