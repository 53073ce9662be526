package com.fennotro;

/**
 * The token every request carries, and the web page the profile menu opens.
 * ApiConstants.setBaseUrl points webUrl at the server.
 */
public final class AppConfig {
    public static String securityToken = "Tk4r9WcZ2mQe7LbX";
    public static String webUrl = "http://127.0.0.1:8765/web";
}
