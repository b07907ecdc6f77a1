/*
 * Tests whether the API host resolves to IPv4 addresses through a chosen DNS server, using
 * dnsjava's Lookup and SimpleResolver, and whether the API base URL answers HTTP 200. The static
 * processDNS reports through the static result and message fields, which are read back with
 * isResult and getMessage. The instance methods resolveDns and testDns use the server set by
 * setNewDns and the base URL captured when the object is created.
 */
package com.galdenix.beepos.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

import org.openide.util.Exceptions;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Cache;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ResolverConfig;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class SettingDNS {

    private String newDns;
    public void setNewDns(String newDns) {
        this.newDns = newDns;
    }

    /**
     * Computed once at class load from the API base URL; only the host part is looked up, not the
     * scheme or path.
     */
    private final static String host = java.net.URI.create(com.galdenix.cloud.syncengine.client.api.ApiProvider.getInstance().getBaseUrl()).getHost();
    /**
     * Shared by every caller of processDNS, and each call sets it on every path, so the last
     * call's outcome replaces earlier ones.
     */
    private static boolean result;
    private String targetHost = com.galdenix.cloud.syncengine.client.api.ApiProvider.getInstance().getBaseUrl();
    private static String message;

    public static boolean isResult() {
        return result;
    }

    public static void setResult(boolean result) {
        SettingDNS.result = result;
    }

    public static String getMessage() {
        return message;
    }

    public static void setMessage(String message) {
        SettingDNS.message = message;
    }
    private static void resetToDefault() {
        ResolverConfig.refresh();
    }

    public static void processDNS(String dns) {

        try {
            String customDnsServer = dns;
            // A server name that cannot be resolved makes this constructor throw
            // UnknownHostException, which the outer catch handles.
            Resolver resolver = new SimpleResolver(customDnsServer);

            try {
                String hostToResolve = host;
                Lookup lookup = new Lookup(host, Type.A);
                lookup.setResolver(resolver);
                Record[] records = lookup.run();

                if (lookup.getResult() == Lookup.SUCCESSFUL) {
                    message = "DNS resolution successful for: " + hostToResolve;
                    result = !dns.equalsIgnoreCase("8.8.8.8");
                    for (Record record : records) {
                        if (record instanceof ARecord) {
                            ARecord aRecord = (ARecord) record;
                            System.out.println("IP Address: " + aRecord.getAddress() + "\n");
                            System.out.println("IP Address: " + aRecord.getAddress().getCanonicalHostName() + "\n");
                            System.out.println("IP Address: " + aRecord.getAddress().getHostName() + "\n");
                            System.out.println("IP Address: " + aRecord.getAddress().getHostAddress() + "\n");
                        }
                    }

                } else {
                    result = false;
                    message = "DNS resolution failed: " + lookup.getErrorString();
                    System.out.println("DNS resolution failed: " + lookup.getErrorString());
                }
            } catch (Exception e) {
                result = false;
                System.out.println("Exception: " + e.getMessage());
                message = "Exception: " + e.getMessage();
                e.printStackTrace();
            }
        } catch (UnknownHostException ex) {
            result = false;
            message = "Exception: " + ex.getMessage();
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * Returns the failure text only when the lookup ran and did not succeed; setNewDns must supply
     * the server address before this call.
     */
    public String resolveDns() throws UnknownHostException {
        Resolver resolver = new SimpleResolver(newDns);
        
        try {
            Lookup lookup = new Lookup(java.net.URI.create(targetHost).getHost(), Type.A);
            lookup.setResolver(resolver);
            lookup.run();
            if (lookup.getResult() != Lookup.SUCCESSFUL) {
                return "Resolusi DNS gagal dijalankan";
            }    
        } catch (TextParseException e) {
            e.printStackTrace();
        }
        return "Resolusi DNS berhasil dijalankan";
    }

    private void printLog(Record[] records) {
        for (Record record : records) {
            if (record instanceof ARecord) {
                ARecord aRecord = (ARecord) record;
                System.out.println("IP Address: " + aRecord.getAddress() + "\n");
                System.out.println("IP Address: " + aRecord.getAddress().getCanonicalHostName() + "\n");
                System.out.println("IP Address: " + aRecord.getAddress().getHostName() + "\n");
                System.out.println("IP Address: " + aRecord.getAddress().getHostAddress() + "\n");
            }
        }
    }

    /**
     * Sends a GET to the base URL and returns true only for status 200; any other status returns
     * false, and connection failures throw IOException.
     */
    public Boolean testDns() throws MalformedURLException, ProtocolException, IOException {
        URL     url        = new URL(targetHost);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("GET");
        
        int responseCode = connection.getResponseCode();

        return (responseCode == HttpURLConnection.HTTP_OK);

    }

    /**
     * Clears a newly created dnsjava cache and re-reads the system resolver configuration through
     * ResolverConfig.refresh.
     */
    public void resetDnsToDefault() {
        Cache cache = new Cache();
        cache.clearCache();
        ResolverConfig.refresh();
    }

}
