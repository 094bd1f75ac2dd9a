/*
 * Turns an ad-server JSON reply of the form {count, server_time, items} into valid ad profiles,
 * and can also drop items whose click link names an app already installed on the device. Both
 * paths pass each item through parseProfile, which discards items that fail to parse or report
 * themselves invalid. filterInstalledAds works on a copy rebuilt from the input's text, so the
 * caller's object keeps its contents. parse returns null on any JSON error.
 */
package com.torrobex.sdk.model;

import android.content.Context;

import com.torrobex.sdk.config.Config;
import com.torrobex.sdk.debug.DebugLogger;
import com.torrobex.sdk.event.EventType;
import com.torrobex.sdk.utility.AppUtil;
import com.torrobex.sdk.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponse {

    private long serverTime = 0;
    private int count = 0;
    private List<ADProfile> adProfiles = new ArrayList<ADProfile>();

    /**
     * Private so that instances come only from parse.
     */
    private AdResponse() {
    }

    /**
     * On an exception the result is whatever filterJsonOb holds at that moment: an empty object if
     * the copy failed, otherwise the copy as processed so far.
     */
    public static JSONObject filterInstalledAds(Context context, DebugLogger logger, JSONObject oriJsonOb) {
        boolean isFilter = false;
        JSONObject filterJsonOb = new JSONObject();
        try {
            filterJsonOb = new JSONObject(oriJsonOb.toString());
            int count = filterJsonOb.getInt("count");
            if (count > 0) {
                JSONArray items = filterJsonOb.getJSONArray("items");
                JSONArray newAdsJArr = new JSONArray();
                // Loops to the declared count, not items.length(); a count above the array size
                // makes getJSONObject throw, which ends in the catch.
                for (int index = 0; index < count; index++) {
                    JSONObject adJO = items.getJSONObject(index);
                    ADProfile profile = parseProfile(adJO);
                    if (profile != null) {
                        int id = profile.getAdId();
                        // link of the click event for any placement, if present
                        String link = profile.getBehaviorMap().getInteractionMap("*") != null
                                ? profile.getBehaviorMap().getInteractionMap("*").getEvent(EventType.CLICK) != null
                                ? profile.getBehaviorMap().getInteractionMap("*").getEvent(EventType.CLICK).getLink()
                                : null : null;
                        if (AppUtil.isInstalled(context, link)) {
                            isFilter = true;
                            if (Config.DEBUG && logger != null) {
                                logger.log(String.format("filter installed AD[%d] ", id));
                            }
                        } else {
                            // Items rejected by parseProfile are never added here, so they are
                            // removed only when at least one installed ad also forces the rewrite
                            // below.
                            newAdsJArr.put(adJO);
                        }
                    }
                }
                // Example: count 3 with one installed ad gives items holding the other two and
                // count 2. When nothing is filtered, the original items and count stay.
                if (isFilter) {
                    filterJsonOb.remove("items");
                    filterJsonOb.put("items", newAdsJArr);
                    filterJsonOb.put("count", newAdsJArr.length());
                }
                if (Config.DEBUG) {
                    LogUtil.debug(
                            "dump oriCount[%d] newCount[%d] ", count, newAdsJArr.length());
                    if (Config.DEBUG && logger != null) {
                        logger.log(String.format(
                                "dump ADList oriCount[%d] newCount[%d] ", count,
                                newAdsJArr.length()
                                ));
                    }
                }
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                LogUtil.printStackTrace(e);
            }
        }
        return filterJsonOb;
    }

    /**
     * Returns null when count or items is missing, or when count exceeds the size of the items
     * array; server_time is optional.
     */
    public static AdResponse parse(JSONObject jsonObject) {
        try {
            AdResponse adResponse = new AdResponse();
            adResponse.count = jsonObject.getInt("count");
            if (jsonObject.has("server_time")) {
                adResponse.serverTime = jsonObject.getLong("server_time");
            }
            JSONArray items = jsonObject.getJSONArray("items");
            for (int i = 0; i < adResponse.count; i++) {
                ADProfile profile = parseProfile(items.getJSONObject(i));
                if (profile != null) {
                    adResponse.adProfiles.add(profile);
                }
            }
            return adResponse;
        } catch (Exception e) {
            if (Config.DEBUG) {
                LogUtil.printStackTrace(e);
            }
            return null;
        }
    }

    private static ADProfile parseProfile(JSONObject jsonObject) {
        ADProfile profile = ADProfile.parse(jsonObject);
        if (profile != null && profile.isValid()) {
            return profile;
        } else {
            return null;
        }
    }

    public List<ADProfile> getAdProfiles() {
        return adProfiles;
    }

    public long getServerTime() {
        // Zero means the reply had no server_time, so the device clock in milliseconds is used
        // instead.
        return serverTime != 0 ? serverTime : System.currentTimeMillis();
    }

}
