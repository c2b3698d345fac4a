// Stand-in for Firebase Authentication (PhoneAuthProvider): "sends" no sms; it makes a code for the number and hands it back at once, as automatic sms retrieval does.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static PhoneAuthProvider instance;

    private final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, sms code}
    private final Map<String, String[]> verifications = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) {
            instance = new PhoneAuthProvider();
        }
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * A number in E.164 form ("+" and country code) gets a verification id and a six-digit code:
     * onCodeSent, then onVerificationCompleted with the credential holding the code, both on the
     * main thread. Any other number gets onVerificationFailed. timeout, unit and activity are
     * accepted for the real signature and not needed here.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect: " + phoneNumber)));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String smsCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        synchronized (this) {
            verifications.put(verificationId, new String[]{phoneNumber, smsCode});
        }
        main.post(() -> {
            callbacks.onCodeSent(verificationId, new ForceResendingToken());
            callbacks.onVerificationCompleted(getCredential(verificationId, smsCode));
        });
    }

    /** The phone number the credential verifies, or null when its id is unknown or its code wrong. */
    synchronized String verifiedPhoneNumber(PhoneAuthCredential credential) {
        String[] verification = verifications.get(credential.getVerificationId());
        if (verification == null || !verification[1].equals(credential.getSmsCode())) {
            return null;
        }
        return verification[0];
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        /** Optional, as in the real API: the id to pair with the code the user types. */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
