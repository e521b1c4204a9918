// Stand-in for xUtils 2's HttpRequest: its request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * Only GET exists here, unlike xUtils, which also offers POST and others.
         */
        GET
    }
}
