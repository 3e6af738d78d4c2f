// Stands in for the Flutter embedding (io.flutter.plugin.common.BinaryMessenger): the channel to the
// Dart side. No Dart code runs in this stand-in engine, so nothing is ever delivered on it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
