// Stands in for Lighter's me.samlss.lighter.interfaces.OnLighterListener (library not served here).
package me.samlss.lighter.interfaces;

/**
 * Told when each step of a Lighter guide shows (its index, in addHighlight order) and when the
 * guide goes away.
 */
public interface OnLighterListener {
    void onShow(int index);

    void onDismiss();
}
