/*
 * Gives a web service its URI through one method, so a lambda can implement it.
 */
package com.assaabloy.stg.aperio.pap.webservice;

@FunctionalInterface
public interface PapWebService {
    String getUri();
}
