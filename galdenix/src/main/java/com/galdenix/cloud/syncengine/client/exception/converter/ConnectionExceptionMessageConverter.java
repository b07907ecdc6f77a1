/*
 * Decides whether an exception detail is a network failure by matching known connection-error
 * phrases or the API host name, then fills the converter's result map to match.
 */
package com.galdenix.cloud.syncengine.client.exception.converter;

import com.galdenix.bee.bl.exception.converter.ErrorMessageConverter;
import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterConstant;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;

import java.util.Map;

/**
 * Rewrites a failure to reach the cloud into "Koneksi Terputus atau Lambat, Silakan Cek Koneksi
 * Anda!"; other details pass unchanged (cryptic, not converted).
 */
public class ConnectionExceptionMessageConverter extends ErrorMessageConverter {

    @Override
    public void convert(String exdetail, Class clazz) {
        // The superclass runs first; every key set below then overwrites what it stored in the
        // map.
        super.convert(exdetail, clazz);
        String resultMessage = exdetail;
        boolean cryptic = true;
        boolean convert = false;
        // The host is taken from the current base URL, so any detail that names the API server
        // counts as a connection failure.
        String host = okhttp3.HttpUrl.parse(ApiProvider.getInstance().getBaseUrl()).host();
        // These are plain substring tests; a null detail skips them all, and the result stays
        // null, marked cryptic and not converted.
        if (exdetail != null && (exdetail.contains("No route to host") || exdetail.contains("timeout")
                || exdetail.contains("connect timed out") || exdetail.contains("Failed to connect")
                || exdetail.contains("UnknownHostException") || exdetail.contains("Connection refused")
                || exdetail.contains(host))) {
            resultMessage = "Koneksi Terputus atau Lambat, Silakan Cek Koneksi Anda!";
            cryptic = false;
            convert = true;
        }
        Map<String, Object> map = super.getMap();
        // Error code, link and guide are cleared whichever branch was taken.
        map.put(ErrorMessageConverterConstant.ERRORCODE, null);
        map.put(ErrorMessageConverterConstant.RESULTMESSAGE, resultMessage);
        map.put(ErrorMessageConverterConstant.CRYPTIC, cryptic);
        map.put(ErrorMessageConverterConstant.LINK, null);
        map.put(ErrorMessageConverterConstant.GUIDE, null);
        map.put(ErrorMessageConverterConstant.CONVERT, convert);
    }
}
