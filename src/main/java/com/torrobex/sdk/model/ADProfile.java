/*
 * Turns one ad's JSON into an id and a two-level lookup: placement name, then event name, to an
 * Interaction that holds a link. parse builds the whole profile in one pass and gives null on any
 * JSONException, so a caller gets either a complete profile or none. Callers read it through
 * getBehaviorMap().getInteractionMap(placement).getEvent(type), and each step gives null when its
 * key is absent.
 */
package com.torrobex.sdk.model;

import com.torrobex.sdk.config.Config;
import com.torrobex.sdk.event.EventType;
import com.torrobex.sdk.utility.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad: its id and, per placement, the events it reacts to, for example
 * {"id": 7, "behavior": {"*": {"CLICK": {"link": "market://details?id=com.example.other"}}}}.
 */
public class ADProfile {

    private int adId = 0;
    private BehaviorMap behaviorMap = new BehaviorMap();

    /** Placement name to its events; a missing placement gives null. */
    public static class BehaviorMap extends HashMap<String, InteractionMap> {
        public InteractionMap getInteractionMap(String placement) {
            return get(placement);
        }
    }

    /** Event name to what the event does; a missing event gives null. */
    public static class InteractionMap extends HashMap<String, Interaction> {
        public Interaction getEvent(EventType eventType) {
            return get(eventType.name());
        }
    }

    public static class Interaction {
        private String link;

        public String getLink() {
            return link;
        }
    }

    /**
     * Private, so every profile is built by parse.
     */
    private ADProfile() {
    }

    /**
     * Null on a JSON error, such as a missing "id" or a placement or event that is not an object.
     */
    public static ADProfile parse(JSONObject jsonObject) {
        try {
            ADProfile profile = new ADProfile();
            profile.adId = jsonObject.getInt("id");
            // optJSONObject gives null for a missing "behavior" and for one that is not an object,
            // so the profile keeps an empty map instead of failing.
            JSONObject behavior = jsonObject.optJSONObject("behavior");
            if (behavior != null) {
                Iterator<String> placements = behavior.keys();
                while (placements.hasNext()) {
                    String placement = placements.next();
                    JSONObject events = behavior.getJSONObject(placement);
                    InteractionMap interactionMap = new InteractionMap();
                    Iterator<String> names = events.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        Interaction interaction = new Interaction();
                        // A missing "link" gives null, so getLink can be null even for a listed
                        // event. Keys are stored as written, so only a key spelled exactly "CLICK"
                        // is found by getEvent(EventType.CLICK).
                        interaction.link = events.getJSONObject(name).optString("link", null);
                        interactionMap.put(name, interaction);
                    }
                    profile.behaviorMap.put(placement, interactionMap);
                }
            }
            return profile;
        } catch (JSONException e) {
            if (Config.DEBUG) {
                LogUtil.printStackTrace(e);
            }
            return null;
        }
    }

    public boolean isValid() {
        // An id of 0 or below still parses: {"id":0} gives a profile that is not valid.
        return adId > 0;
    }

    public int getAdId() {
        return adId;
    }

    public BehaviorMap getBehaviorMap() {
        return behaviorMap;
    }
}
