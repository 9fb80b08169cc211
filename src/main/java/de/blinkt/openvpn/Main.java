/*
 * Acts as a launch router. It opens the shared preferences named by app_id and caches the SIM
 * country once. It then starts FirstActivity if firsttime is unset or true, and MainActivity
 * otherwise. It also ensures a random usertoken is stored.
 */
package de.blinkt.openvpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import de.blinkt.openvpn.activities.BaseActivity;
import de.blinkt.openvpn.activities.MainActivity;

import java.math.BigInteger;
import java.util.UUID;

public class Main extends BaseActivity {
	
	final String TAG  = "Main";
	private SharedPreferences.Editor editor;
        public SharedPreferences pref;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run first, since check_country and the checks below use pref and editor.
		install();
		check_country();

		if(pref.getBoolean("firsttime",true)){
			Log.e("ntest","true");
			startActivity(new Intent(this,FirstActivity.class));
			finish();
		}else{
			Log.e("ntest","false");
			startActivity(new Intent(this,MainActivity.class));
			finish();
		}


        if(pref.getString("usertoken", "").length() == 0)
        {
            //generate usertoken
            Log.e(TAG,"usertoken is not initilaized");
            // The 32 hex digits of a UUID form a 128-bit number, at most 39 decimal digits
            // (2^128-1 ≈ 3.4e38), so %040d always yields exactly 40 digits.
            String token = String.format("%040d", new BigInteger(UUID.randomUUID().toString().replace("-", ""), 16));
            editor.putString("usertoken",token);
            editor.commit();
        }
        else
        {
            Log.e(TAG,"usertoken is initilaized");
        }
	}

        public void install(){
            pref = getApplicationContext().getSharedPreferences(this.getString(R.string.app_id), MODE_PRIVATE);
            editor = pref.edit();
        }

    private void check_country(){

        // The string "null" marks a missing key. An empty ISO code is stored as well and is then
        // never queried again.
        if(pref.getString("sim_country","null").equals("null")) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
//Returns the ISO 3166-1 alpha-2 country code equivalent for the SIM provider's country code.
            String countryCodeValue = manager.getSimCountryIso();
            editor.putString("sim_country", countryCodeValue);
            editor.commit();
        }
    }
}
