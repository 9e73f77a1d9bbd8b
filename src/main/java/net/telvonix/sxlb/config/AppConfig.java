package net.telvonix.sxlb.config;

public class AppConfig {
    /** Sign-in offers a choice between the inner and the outer network address. */
    public static boolean inoutnet = false;
    /** Sign-in fetches the user's companies and offers a choice when there are several. */
    public static boolean multiCompany = false;
}
