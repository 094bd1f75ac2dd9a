/*
 * Names the events ADProfile looks up, matched by exact enum name.
 */
package com.torrobex.sdk.event;

/**
 * Events of an ad's behavior, named as in the ad JSON ("CLICK").
 */
public enum EventType {
    CLICK
}
