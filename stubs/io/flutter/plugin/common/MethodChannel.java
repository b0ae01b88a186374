// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (the Flutter engine is not to be had here):
// only the members the SDK calls, the reply interface of a method call.
package io.flutter.plugin.common;

public class MethodChannel {

    /** The reply to one method call: a result, an error, or that the method is not implemented. */
    public interface Result {

        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
