/*
 * Defines shared constant strings: base addresses for API version 1 and 2, a development host and
 * two provision endpoints, plus the names of the status and data response keys.
 */
package com.galdenix.beepos.updater.client.api.converter;

/**
 * Fields declared in an interface are implicitly public, static and final, so these strings are
 * compile-time constants.
 */
public interface ApiConstants {

    String BASE_URL = "https://api.cloudhost.example/api/v1/";
    String BASE_URL_DEV = "https://dev.cloudhost.example/api/v1/";
    String BASE_URL_PROVISION = "https://provision.cloudhost.example/v1/appcheckprice/";
    String BASE_URL_PROVISION_2 = "https://prov2.shorthost.example/v1/appcheckprice/";
    String BASE_URLV2 = "https://api.cloudhost.example/api/v2/";

    String RESPONSE_KEY_STATUS = "status";
    String RESPONSE_KEY_DATA = "data";
}
