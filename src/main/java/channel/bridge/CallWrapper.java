/*
 * Wraps a Flutter MethodCall and its MethodChannel.Result so code written against BaseWrapper can
 * read the method name, arguments and transaction id, and send a reply. Replies go through the
 * inner ResultWrapper, which passes success values through and tags each error it sends with the
 * fixed code "sqlite_error".
 */
package channel.bridge;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Adapts a Flutter method call and its reply to BaseWrapper. The method name is read from call.method.
 */
public final class CallWrapper extends BaseWrapper {
    public final MethodCall call;
    public final ResultWrapper result;

    public CallWrapper(MethodCall call, MethodChannel.Result result) {
        this.call = call;
        this.result = new ResultWrapper(result);
    }

    @Override
    public final String getMethod() {
        return this.call.method;
    }

    @Override
    public final boolean hasTransactionId() {
        String key = "transactionId";
        // The arguments may be null, which gives false, or a Map or JSONObject, which is checked
        // for the key.
        Object b = this.call.arguments;

        boolean hasKey;
        if (b == null) {
            hasKey = false;
        } else if (b instanceof Map) {
            hasKey = ((Map) b).containsKey(key);
        } else {
            // Any other argument type throws ClassCastException instead of returning false.
            if (!(b instanceof JSONObject)) {
                throw new ClassCastException();
            }

            hasKey = ((JSONObject) b).has(key);
        }

        return hasKey;
    }

    @Override
    public final Result getResult() {
        return result;
    }

    @Override
    public final <T> T getArgument(String key) {
        // The value is cast to whatever T the caller expects, so a wrong T fails where the caller
        // uses it, not here.
        return this.call.argument(key);
    }

    public final class ResultWrapper implements Result {
        public final MethodChannel.Result delegate;

        @Override
        public final void success(Serializable result) {
            this.delegate.success(result);
        }

        @Override
        public final void error(String errorMessage, HashMap data) {
            // The message and data become the Flutter error's message and details.
            this.delegate.error("sqlite_error", errorMessage, data);
        }


        public ResultWrapper(MethodChannel.Result delegate) {
            this.delegate = delegate;
        }
    }

}
