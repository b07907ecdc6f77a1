/*
 * Lazily builds one shared provisioning client. Its base URL comes from setting, with the main
 * ApiProvider's URL as the last fallback, so the main client is created first when needed.
 */
package com.galdenix.cloud.syncengine.client.api;

/**
 * The same client for the provisioning API. Base URL: JVM property galdenix.cloud.prov.url, else
 * property cloud.prov.url, else the main base URL.
 */
public class ApiProviderProv extends ApiProvider {

    private static ApiProviderProv singleton = null;

    private ApiProviderProv(String baseUrl) {
        super(baseUrl);
    }

    public static synchronized ApiProviderProv getInstance() {
        if (singleton == null) {
            singleton = new ApiProviderProv(setting("galdenix.cloud.prov.url", "cloud.prov.url",
                    ApiProvider.getInstance().getBaseUrl()));
        }
        return singleton;
    }
}
