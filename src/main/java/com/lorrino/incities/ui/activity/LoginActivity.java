package com.lorrino.incities.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.concurrent.TimeUnit;

/**
 * Sign-in with a mobile number: the number gets a verification code, the code signs the user in,
 * and the number is registered against this device (DataProvider.registerUser, "login"), whose
 * reply stores usrId and calls sendToSetupProfile. Started for result (100 or 101, the latter with
 * Finish="finish"). MainActivity reads request 100 as: a result with data returns to the home tab
 * (left without signing in), one without data opens the profile tab (signed in).
 */
public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.phoneLayout)
    View phoneLayout;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.btnSendCode)
    Button btnSendCode;

    @BindView(R.id.codeLayout)
    View codeLayout;

    @BindView(R.id.codeLabel)
    TextView codeLabel;

    @BindView(R.id.etCode)
    EditText etCode;

    @BindView(R.id.btnVerify)
    Button btnVerify;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private Unbinder unbinder;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;
    private DataProvider dataProvider;
    /**
     * The number being verified, with its country code.
     */
    private String phoneNumber;
    private String verificationId;

    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            LoginActivity.this.verificationId = verificationId;
            if (codeLayout != null) {
                setBusy(false);
                phoneLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                codeLabel.setText(getString(R.string.login_code_label, phoneNumber));
            }
        }

        /**
         * The code was read from the sms without the user typing it.
         */
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            if (etCode != null) {
                etCode.setText(credential.getSmsCode());
            }
            signIn(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            setBusy(false);
            showToast(getString(R.string.loginFailed));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);

        mPrefs = GlobalUtils.getPreference(this);
        editor = GlobalUtils.getPreferenceEditor(this);
        dataProvider = new DataProvider();

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.login_title);

        btnSendCode.setOnClickListener(view -> sendCode());
        btnVerify.setOnClickListener(view -> verifyCode());
        setResult(RESULT_CANCELED, new Intent());
    }

    /**
     * An empty or too short number is refused here and nothing is sent.
     */
    private void sendCode() {
        String digits = etPhone.getText().toString().replaceAll("[^0-9]", "");
        if (digits.length() < getResources().getInteger(R.integer.login_phone_length)) {
            etPhone.setError(getString(R.string.login_phone_error));
            return;
        }
        phoneNumber = getString(R.string.login_country_code) + digits;
        setBusy(true);
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks);
    }

    private void verifyCode() {
        String code = etCode.getText().toString().trim();
        if (verificationId == null || code.length() != getResources().getInteger(R.integer.login_code_length)) {
            etCode.setError(getString(R.string.login_code_error));
            return;
        }
        signIn(PhoneAuthProvider.getCredential(verificationId, code));
    }

    private void signIn(PhoneAuthCredential credential) {
        setBusy(true);
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful() && task.getResult() != null && task.getResult().getUser() != null) {
                FirebaseUser user = task.getResult().getUser();
                DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
                dataProvider.registerUser(this, user.getPhoneNumber(), editor, mPrefs, "login", userRef,
                        null, null, null, null, null, null, null);
            } else {
                setBusy(false);
                showToast(getString(R.string.loginFailed));
            }
        });
    }

    /**
     * Called by DataProvider.registerUser once usrId is stored. SetupProfile opens in the login
     * flow; the caller gets this screen's result once SetupProfile is closed.
     */
    public void sendToSetupProfile() {
        // The device listens to the signed-in user's topics from now on, not only from the next start.
        dataProvider.getSubscribeList(this, mPrefs, "subscribe", mPrefs.getString("usrId", null));
        Intent intent = new Intent(this, SetupProfile.class);
        intent.putExtra("Login", true);
        if (getIntent().getStringExtra("Finish") != null) {
            intent.putExtra("Finish", getIntent().getStringExtra("Finish"));
        }
        startActivity(intent);
        setResult(RESULT_OK, null);
        finish();
    }

    private void setBusy(boolean busy) {
        if (progressBar != null) {
            progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
            btnSendCode.setEnabled(!busy);
            btnVerify.setEnabled(!busy);
        }
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
