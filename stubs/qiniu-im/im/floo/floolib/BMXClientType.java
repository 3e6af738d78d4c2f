// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXClientType).
package im.floo.floolib;

public enum BMXClientType {
    Unknown, iOS, Android, Linux, Windows, MacOS, Web
}
