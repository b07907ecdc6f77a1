/*
 * Holds an API key, which Jackson writes under the JSON name api_key.
 */
package com.galdenix.cloud.syncengine.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiKey {

    @JsonProperty("api_key")
    public String apiKey;

    public ApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
