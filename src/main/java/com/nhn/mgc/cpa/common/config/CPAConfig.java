/*
 * Reads the cpa-config.properties classpath resource once, when the class initializes, into a
 * static Properties table and takes the server phase from its "phase" entry. The host getters read
 * that same table and fall back to fixed defaults for any missing key. All callers share the
 * single instance, which is built eagerly.
 */
package com.nhn.mgc.cpa.common.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CPAConfig {
    
    private static final String LOG_TAG = "SDKConfig";
    private static final String CONFIG_FILE_PATH = "/cpa-config.properties";
    private static final String WEB_HOST_KEY = "mgc-web-host";
    private static final String API_HOST_KEY = "mgc-api-host";

    private static final Properties properties = new Properties();
    /**
     * Must stay below properties, because static fields initialize top to bottom and this
     * constructor call loads data into that table.
     */
    private static CPAConfig instance = new CPAConfig();

    /**
     * MGC Server가 어떤 Phase인지 확인한다.
     */
    private CPAPhase phase;

    private CPAConfig() {
        InputStream in = CPAConfig.class.getResourceAsStream(CONFIG_FILE_PATH);

        // With no resource the table stays empty, so both host getters return their defaults.
        if (in == null) {
            Log.e(LOG_TAG, "can't find " + CONFIG_FILE_PATH + " file! set phase to default :" + CPAPhase.getDefaultPhase());
            phase = CPAPhase.getDefaultPhase();
        } else {
            try {
                properties.load(in);
                phase = CPAPhase.valueOf(properties.getProperty("phase", CPAPhase.getDefaultPhase().toString()));

            } catch (IOException e) {
                // This is thrown during class initialization, so the first use of CPAConfig fails
                // with ExceptionInInitializerError instead.
                throw new IllegalArgumentException(CONFIG_FILE_PATH + "의 설정정보를 loading 하는 도중 오류가 발생!");
            } finally {

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }

    public static CPAConfig getInstance() {
        return instance;
    }

    public String getWebHost() {
        return properties.getProperty(WEB_HOST_KEY, "http://web-host.example");
    }

    public String getApiHost() {
        return properties.getProperty(API_HOST_KEY, "http://api-host.example");
    }

    public CPAPhase getPhase() {
    	if (phase == null) {
    		throw new NullPointerException("Phase 정보가 초기화 되지 않았습니다.");
    	}
        return phase;
    }
}
