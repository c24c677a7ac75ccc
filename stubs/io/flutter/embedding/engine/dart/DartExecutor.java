package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the Flutter embedding's DartExecutor (no Dart runtime here). Its messenger hands a
 * call made on a channel name to the handler set on that name, in this process, so that a run can
 * play the Dart side. As in Flutter, a channel without a handler answers not-implemented and a
 * handler that throws answers the error "error".
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            // Runs the handler synchronously inside send; in Flutter the platform handler runs
            // later on the platform thread, when Dart's message arrives.
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
