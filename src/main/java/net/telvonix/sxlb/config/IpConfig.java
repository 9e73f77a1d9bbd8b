package net.telvonix.sxlb.config;

/**
 * The default server addresses; the server settings screen overrides them.
 */
public class IpConfig {
    public static String ipStr_out = "127.0.0.1";
    public static String portStr_out = "8080";
    public static String ipStr_inner = "127.0.0.1";
    public static String portStr_inner = "8080";
}
