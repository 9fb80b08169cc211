/*
 * Single-method callback that hands its implementer a message string.
 */
package de.blinkt.openvpn.Interfaces;

public interface VpnStatusListiner {
    void somethingHappened(String message);
}
