// Stand-in for xUtils' HttpRequest (com.lidroid.xutils): only the method names the project uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
