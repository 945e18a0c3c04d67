package com.payplugin.common;

/**
 * The HTTP method of a payment request.
 */
public enum RequestMethod {
    GET, POST
}
