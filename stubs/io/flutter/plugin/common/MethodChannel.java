// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (the Flutter engine is not to be had here):
// only the members the SDK calls. The handler of the calls a host sends, the reply interface of a method
// call, and invokeMethod, which keeps each call for the host side; with no Flutter side listening, it
// replies notImplemented, as the engine does.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

public class MethodChannel {

    private final List<MethodCall> invoked = new ArrayList<>();

    /** Handles the method calls the host sends over the channel. */
    public interface MethodCallHandler {

        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one method call: a result, an error, or that the method is not implemented. */
    public interface Result {

        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Calls a method on the host side; the stand-in keeps the call. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        synchronized (invoked) {
            invoked.add(new MethodCall(method, arguments));
        }
        if (callback != null) {
            callback.notImplemented();
        }
    }

    /** The calls invokeMethod was given, oldest first. */
    public List<MethodCall> invokedCalls() {
        synchronized (invoked) {
            return new ArrayList<>(invoked);
        }
    }
}
