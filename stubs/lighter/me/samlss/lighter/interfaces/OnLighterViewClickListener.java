// Stands in for Lighter's me.samlss.lighter.interfaces.OnLighterViewClickListener (library not
// served here).
package me.samlss.lighter.interfaces;

import android.view.View;

/**
 * Told of a tap on the guide overlay.
 */
public interface OnLighterViewClickListener {
    void onClick(View view);
}
