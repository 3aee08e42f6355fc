package app.server.v2;

import android.content.Context;

/**
 * Stand-in for the maker's server-side switches and billing state (not served by any registry).
 * Nothing is bought here: hasPurchased answers unpaid unless a test's own call sets it.
 */
public class Slave {
    public static String ETC_1 = "0";
    public static String ETC_2 = "0";
    private static boolean purchased = false;

    public static boolean hasPurchased(Context context) {
        return purchased;
    }

    /** For tests only. */
    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }
}
