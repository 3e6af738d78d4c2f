// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXPushEnvironmentType).
package im.floo.floolib;

public enum BMXPushEnvironmentType {
    Production, Development
}
