package com.facebook;

/**
 * Stand-in for the Facebook SDK's answer to a request: nothing reaches Facebook, so it carries
 * nothing.
 */
public class Response {
}
