/*
 * Turns a Uri into a key/value map and reads values back with typed getters. If the URL contains
 * "?params=", everything up to and including that marker is kept as protocol and the rest is
 * parsed as a JSON object. Otherwise, or when that JSON fails to parse, each query parameter
 * becomes a string entry. getUrl rebuilds protocol plus the current map as JSON, so entries added
 * by append or setParams show up there.
 */
package com.syvero.forum.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solvotec.logger.log.ToonLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@NBSInstrumented
public class UriParams {
    public static final String PARAMS_SPAER = "?params=";
    /**
     * getParams returns this live map, and setParams and a successful JSON parse replace it
     * outright.
     */
    Map<String, Object> params = new HashMap<String, Object>();
    private Uri mUri;
    /**
     * Stays "" unless the marker is found; getUrl puts it in front of the JSON.
     */
    private String protocol="";
    public UriParams(Uri uri) {
        this.mUri = uri;
        String json=null;
        String url=uri.toString();
        // An empty URL leaves params empty and protocol "".
        if(TextUtils.isEmpty(url)){
            return;
        }
        // indexOf uses the first occurrence, so any later "?params=" remains inside the JSON text.
        if (url.contains(PARAMS_SPAER)){
            int index=url.indexOf(PARAMS_SPAER);
            protocol=url.substring(0,index+PARAMS_SPAER.length());
            json=url.substring(index+PARAMS_SPAER.length(),url.length());
        }
        if(json==null) {
            getParamsFromUri(uri);
        }else {
            try {
                // Entries go into a separate map that becomes params only after every key is read,
                // so query-string fallback values never mix with half-read JSON ones.
                Map<String, Object> params1 = new HashMap<String, Object>();
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator=jsonObject.keys();
                while (iterator.hasNext()){
                    String key=iterator.next();
                    Object value=jsonObject.get(key);
                    // A non-integer JSON number becomes a plain decimal String through BigDecimal,
                    // so 1.0E-5 is stored as "0.00001". getDouble and getFloat then reach it
                    // through their String branches.
                    if(value instanceof Double || value instanceof Float){
                        BigDecimal bigDecimal=new BigDecimal(value.toString());
                        value=bigDecimal.toPlainString();
                    }
                    params1.put(key,value);
                }
                params = params1;
            }catch (Exception e){
                ToonLog.log_e("UriParams","params parse error");
                // The fallback fills params from the query string, so every value there is a
                // String.
                getParamsFromUri(uri);
            }
        }
    }

    /**
     * Copies the given entries; null yields an empty map. mUri stays null and protocol stays "".
     */
    protected UriParams(Map<String, Object> params1) {
        if (params1 != null) {
            params.putAll(params1);
        }
    }

    //拆分url中的参数
    private void getParamsFromUri(Uri uri){
        // When a name repeats, getQueryParameter returns only its first value.
        Set<String> sets = uri.getQueryParameterNames();
        for (String key : sets) {
            String value = uri.getQueryParameter(key);
            params.put(key, value);
        }
    }

    public Object getObject(String key){
        return params.get(key);
    }

    /**
     * 获取String类型参数
     */
    public String getString(String key){
        Object param = params.get(key);
        String value = null;
        if (param != null) {
            try {
                // Any stored type is stringified; an Integer 5 becomes "5". A missing key returns
                // null.
                value = String.valueOf(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public  boolean containParams(String key){
        return params.containsKey(key);
    }

    /**
     * Only Integer or a numeric String count: "12" gives 12, while "1.5" or a Long gives
     * defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        Object param = params.get(key);
        if (param instanceof Integer) {
            return (int)param;
        } else if (param instanceof String) {
            try {
                return Integer.parseInt((String) param);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object param = params.get(key);
        if (param instanceof Long) {
            return (long)param;
        } else if(param instanceof Integer){
            return Long.parseLong(param.toString());
        } else if (param instanceof String) {
            try {
                return Long.parseLong((String) param);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object param = params.get(key);
        if (param instanceof Boolean) {
            return (boolean)param;
        } else if (param instanceof String) {
            try {
                return Boolean.parseBoolean((String) param);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        Object param = params.get(key);
        if (param instanceof Double) {
            return (double)param;
        } else if (param instanceof String) {
            try {
                return Double.parseDouble((String) param);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * An absent key gives 0. A String value must be numeric, since Float.valueOf is not wrapped
     * and throws NumberFormatException.
     */
    public float getFloat(String key){
        Object param = params.get(key);
        if (param instanceof Float) {
            return (float)param;
        } else if(param instanceof String){
            return Float.valueOf(param.toString());
        } else if(param instanceof Integer){
            return Float.parseFloat(param.toString());
        }

        return 0;
    }

    /**
     * Parsing never creates a TypeValue, so one is only found when it was put in through append or
     * the map constructor.
     */
    public TypeValue getTypeValue(String key){
        Object param = params.get(key);
        TypeValue typeValue = null;
        if(param instanceof TypeValue){
            typeValue = (TypeValue) param;
        }
        return typeValue;
    }

    public Map<String, Object> getParams(){
        return params;
    }

    public void setParams(Map<String, Object> params1){
        this.params = params1;
    }

    public void append(String key, Object value){
        params.put(key,value);
    }


    public Uri getUri() {
        return mUri;
    }

    /**
     * Values from a JSON Double are Strings now, so they come out quoted. After query-string
     * parsing, protocol is "" and only the JSON text is returned.
     */
    public String getUrl(){
        StringBuilder builder=new StringBuilder();
        builder.append(protocol);
        JSONObject jsonObject=new JSONObject(params);
        builder.append(jsonObject.toString());
        return builder.toString();
    }
}
