/*
 * Stand-in for the ad SDK's start-up call. There is no ad network here: it starts nothing and
 * hands the callback a status at once.
 */
package a3;

import android.content.Context;

import g3.b_2;
import g3.c_2;

public class q_2 {
    public static void l(Context context, c_2 callback) {
        callback.a(new b_2());
    }
}
