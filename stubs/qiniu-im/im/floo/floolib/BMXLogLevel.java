// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXLogLevel).
package im.floo.floolib;

public enum BMXLogLevel {
    Error, Warning, Debug
}
