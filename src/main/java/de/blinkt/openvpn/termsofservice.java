/*
 * Sets the activity_termsofservice layout after the base setup and leaves closing the screen to
 * the default Back handling.
 */
package de.blinkt.openvpn;

import android.os.Bundle;

import de.blinkt.openvpn.activities.BaseActivity;

/**
 * Shows the terms of service.
 */
public class termsofservice extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsofservice);
    }
}
