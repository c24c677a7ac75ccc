package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine can't be had here): the
 * channel between the Dart side and the platform side, carrying method calls in this process.
 */
public interface BinaryMessenger {

    /** Sets the handler of the calls made on the channel; null clears it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call made on the channel to its handler, which answers through result. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
