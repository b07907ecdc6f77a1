/*
 * Shared base addresses for the Retrofit clients, plus the JSON envelope key names, status and
 * data, used to read responses. Implementing classes such as ApiProviderDev use these names
 * unqualified.
 */
package com.galdenix.beepos.updater.client.api.converter;

public interface ApiConstants {

    String BASE_URL = "https://api.cloud-service.example/api/v1/";
    String BASE_URL_PROVISION = "https://provision.cloud-service.example/v1/bpd/";
    String BASE_URL_PROVISION_2 = "https://prov2.app-service.example/v1/bpd/";
    String BASE_URLV2 = "https://api.cloud-service.example/api/v2/";
    String BASE_URL_DEV = "https://apibc.app-service.example/dev/";
    String BASE_URL_APP = "https://apibc.app-service.example/v1/";
    String RESPONSE_KEY_STATUS = "status";
    String RESPONSE_KEY_DATA = "data";
}
