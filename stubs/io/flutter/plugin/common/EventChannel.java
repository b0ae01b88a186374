// Stand-in for Flutter's io.flutter.plugin.common.EventChannel (the Flutter engine is not to be had here):
// only the members the SDK calls, the sink a stream of events goes to.
package io.flutter.plugin.common;

public final class EventChannel {

    /** Where a stream's events and errors go. */
    public interface EventSink {

        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
