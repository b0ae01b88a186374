// Replacement of the OtpView library's completion listener (the library is not served here): told
// the code once all of its digits are typed.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
