package com.assaabloy.stg.aperio.pap.webservice.service.production;

public interface ProductionPapWebService {

  /**
   * Paths are relative to HOST and PORT; the firmware upgrade path becomes
   * "/pap-web-service/fw-upgrade". The port is 9000 unless the system property
   * pap.webservice.port names another.
   */
  String BASE_URI = "/pap-web-service";
  String FIRMWARE_UPGRADE_URI = BASE_URI + "/fw-upgrade";
  String HOST = "127.0.0.1";
  int PORT = Integer.getInteger("pap.webservice.port", 9000);
  String KEYSTORE_ALIAS = "pap-webservice";

  String getUri();
}
