package com.lorrino.incities;

import android.content.Context;


import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Base of the tests: the replacement backend, fresh from its seed, and nobody signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /** A user of the backend's seed. */
    public static final String RAVI_PHONE = "+919800000001", RAVI_ID = "user-ravi";

    protected Context context;

    @Before
    public void startBackend() throws IOException {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        FirebaseAuth.getInstance().signOut();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Signs the seed user in as LoginActivity and SetupProfile leave them: the sign-in stand-in's
     * user, the usrId preference, a complete profile and the user's node in the database.
     */
    protected void signInRavi() {
        PhoneAuthCredential[] credential = new PhoneAuthCredential[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(RAVI_PHONE, 60, java.util.concurrent.TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential c) {
                        credential[0] = c;
                    }

                    @Override
                    public void onVerificationFailed(com.google.firebase.FirebaseException e) {
                        throw new AssertionError(e);
                    }
                });
        Screens.settle(2000, () -> credential[0] != null);
        FirebaseAuth.getInstance().signInWithCredential(credential[0]);
        Screens.settle(2000, () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        Map<String, Object> node = new HashMap<>();
        node.put("usrId", RAVI_ID);
        node.put("firstname", "Ravi");
        node.put("lastname", "Sharma");
        node.put("dob", "12/03/1994");
        node.put("gender", "Male");
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE).updateChildren(node);
        GlobalUtils.getPreferenceEditor(context).putString("usrId", RAVI_ID)
                .putBoolean("isProfileCompleted", true).commit();
    }
}
