// Stands in for AndroidAutoSize's me.jessyan.autosize.internal.CancelAdapt (library not served here).
package me.jessyan.autosize.internal;

/**
 * Marker: an activity that implements it keeps the system density (AutoSize leaves it unadapted).
 */
public interface CancelAdapt {
}
