/*
 * Both fields are mutable statics, so a screen sees whichever value was stored last before it
 * reads them.
 */
package utils;

/**
 * The links the server JSON sets (ac_link and privacy_link). These defaults serve until it comes.
 */
public class AppLinks {
    public static String accountLink = "http://apps.example/account";
    public static String privacyLink = "http://apps.example/privacy";
}
