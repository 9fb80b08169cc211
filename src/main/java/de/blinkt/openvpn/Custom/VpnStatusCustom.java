/*
 * Keeps one process-wide status string in a static field, starting as "NO STATUS"; SetStatus logs
 * the previous value before replacing it.
 */
package de.blinkt.openvpn.Custom;

import android.util.Log;

public class VpnStatusCustom {

    public static String status_="NO STATUS";

    public static void SetStatus(String value){
        Log.e("Vpnstatuscustom","update: "+status_);
        status_=value ;
    }

    public static String GetStatusValue_(){
        return status_;
    }
}
