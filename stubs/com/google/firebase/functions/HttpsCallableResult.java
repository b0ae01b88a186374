// Replacement of firebase-functions' HttpsCallableResult (the library is not served here): the answer of a
// callable function, decoded as the real one decodes JSON: Maps, Lists, Strings, Numbers, Booleans.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
