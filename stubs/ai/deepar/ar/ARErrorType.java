// Stand-in for DeepAR's ai.deepar.ar.ARErrorType (DeepAR, a native renderer, is not to be had here): only
// the kind the stand-in reports.
package ai.deepar.ar;

public enum ARErrorType {
    ERROR
}
