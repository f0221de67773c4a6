/*
 * Names the HTTP method a request is sent with.
 */
package com.belderix.ap25.openanetwork.core;

public enum Method {
    GET, POST, PUT, DELETE
}
