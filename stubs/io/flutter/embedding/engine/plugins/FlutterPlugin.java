// Stand-in for Flutter's io.flutter.embedding.engine.plugins.FlutterPlugin (the Flutter engine is not to be
// had here): only the members the SDK uses. A plugin a Flutter engine attaches and detaches; no engine runs
// here, so nothing calls these unless a caller does.
package io.flutter.embedding.engine.plugins;

public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What the engine hands a plugin it attaches. */
    final class FlutterPluginBinding {
    }
}
