package app.server.v2;

import android.content.Context;

/**
 * Stand-in for the maker's server-side switches and billing state (not served by any registry).
 * Nothing is bought here: hasPurchased always answers unpaid.
 */
public class Slave {
    public static String ETC_1 = "0";
    public static String ETC_2 = "0";

    public static boolean hasPurchased(Context context) {
        return false;
    }
}
