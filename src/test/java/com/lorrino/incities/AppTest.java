package com.lorrino.incities;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.facebook.internal.FacebookInitProvider;


import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the replacement backend, fresh from its seed, and nobody signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /** A user of the backend's seed. */
    public static final String RAVI_PHONE = "+919800000001", RAVI_ID = "user-ravi";
    /**
     * The other seed user. Screens of earlier tests stay registered on the signed-in user's node;
     * a test that counts what one screen does with her node sees no other screen's listeners.
     */
    public static final String PRIYA_PHONE = "+919800000002", PRIYA_ID = "user-priya";

    protected Context context;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        FirebaseAuth.getInstance().signOut();
        context = RuntimeEnvironment.getApplication();
        // A phone: storage mounted, the usual file types known, the providers the app's libraries
        // start (Robolectric starts none from the manifest), and FileProvider without the roots it
        // keeps statically from an earlier test's data folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("gif", "image/gif");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        Robolectric.buildContentProvider(FacebookInitProvider.class).create(context.getPackageName() + ".FacebookInitProvider");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** A request to the backend as a second client makes it: GET without a body, else a JSON POST. */
    protected static JsonObject backend(String path, String body) {
        return backend(path, body, null);
    }

    protected static JsonObject backend(String path, String body, Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/" + path).openConnection();
            if (headers != null)
                headers.forEach(connection::setRequestProperty);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the seed user in as LoginActivity and SetupProfile leave them: the sign-in stand-in's
     * user, the usrId preference, a complete profile and the user's node in the database.
     */
    protected void signInRavi() {
        signIn(RAVI_PHONE, RAVI_ID, "Ravi", "Sharma", "12/03/1994", "Male");
    }

    /** The same for any seed user. */
    protected void signIn(String phone, String id, String firstName, String lastName, String dob, String gender) {
        PhoneAuthCredential[] credential = new PhoneAuthCredential[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, java.util.concurrent.TimeUnit.SECONDS, null,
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
        node.put("usrId", id);
        node.put("firstname", firstName);
        node.put("lastname", lastName);
        node.put("dob", dob);
        node.put("gender", gender);
        FirebaseDatabase.getInstance().getReference().child("users").child(phone).updateChildren(node);
        GlobalUtils.getPreferenceEditor(context).putString("usrId", id)
                .putBoolean("isProfileCompleted", true).commit();
    }

    /** A finger down at one point, moved to another in one step, and lifted. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
