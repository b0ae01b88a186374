package channel.bridge;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import zq.i_2;
import zq.k;

/**
 * Adapts a zq call and its reply to BaseWrapper. The method name is read from call.a.
 */
public final class CallWrapper extends BaseWrapper {
    public final i_2 call;
    public final ResultWrapper result;

    public CallWrapper(i_2 call, k.d_2 result) {
        this.call = call;
        this.result = new ResultWrapper(result);
    }

    @Override
    public final String getMethod() {
        return this.call.a;
    }

    /**
     * Arguments may be null, a Map or a JSONObject. Any other type throws ClassCastException.
     */
    @Override
    public final boolean hasTransactionId() {
        String key = "transactionId";
        Object b = this.call.b;

        boolean hasKey;
        if (b == null) {
            hasKey = false;
        } else if (b instanceof Map) {
            hasKey = ((Map) b).containsKey(key);
        } else {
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
        return this.call.a(key);
    }

    public final class ResultWrapper implements Result {
        public final k.d_2 delegate;

        @Override
        public final void success(Serializable result) {
            this.delegate.success(result);
        }

        /**
         * Every error is reported with the fixed code "sqlite_error", and the message and data are
         * passed through.
         */
        @Override
        public final void error(String errorMessage, HashMap data) {
            this.delegate.error("sqlite_error", errorMessage, data);
        }


        public ResultWrapper(k.d_2 delegate) {
            this.delegate = delegate;
        }
    }

}
