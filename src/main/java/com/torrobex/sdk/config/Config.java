package com.torrobex.sdk.config;

/**
 * SDK-wide switches.
 */
public class Config {

    /** Debug logging through LogUtil and DebugLogger. */
    public static final boolean DEBUG = true;
}
