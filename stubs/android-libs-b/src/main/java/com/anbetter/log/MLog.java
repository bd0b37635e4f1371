/* Stand-in for the MLog logging library (com.anbetter.log), not served by the registry: the one member app B calls. */
package com.anbetter.log;

import android.util.Log;

public class MLog {
    public static void i(String msg) {
        Log.i("MLog", String.valueOf(msg));
    }
}
