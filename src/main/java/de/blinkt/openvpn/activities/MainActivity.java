/*
 * Calls Connection.CreateUser each time the screen is created, after the base setup, and discards
 * the returned value.
 */
package de.blinkt.openvpn.activities;

import android.os.Bundle;

import de.blinkt.openvpn.ServerConnection.Connection;

/**
 * The app's main screen; opening it registers the stored usertoken with the server.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Connection(this).CreateUser();
    }
}
