// Replacement of firebase-functions' FirebaseFunctionsException (the library is not served here): a call
// that a function refused outright (unknown function, no signed-in user, unreadable parameters).
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {
    public enum Code { NOT_FOUND, UNAUTHENTICATED, INVALID_ARGUMENT, INTERNAL }

    private final Code code;

    public FirebaseFunctionsException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
