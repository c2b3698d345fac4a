/*
 * Finds the signed-in user's node under users by phone number in Firebase Realtime Database, fills
 * the form from its first map-shaped snapshot, and on Save checks the fields before writing them.
 * The date field opens a picker capped at now that refuses ages under the minAge resource. A valid
 * save calls DataProvider.updateProfile, then writes the same six values into the node, and
 * finishes without waiting for either. onDestroy detaches the node listener before the views are
 * unbound.
 */
package com.lorrino.incities.ui.activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits the signed-in user's profile: names, date of birth, gender, bio and email. The form starts
 * from the user's node; Save sends it to the server (DataProvider.updateProfile) and to the node,
 * which the drawer header shows.
 */
public class ProfileSettings extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fname)
    EditText firstName;

    @BindView(R.id.lname)
    EditText lastName;

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.male)
    RadioButton male;

    @BindView(R.id.female)
    RadioButton female;

    @BindView(R.id.bio)
    EditText bio;

    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.save)
    Button save;

    private Unbinder unbinder;
    private SharedPreferences mPrefs;
    private DataProvider dataProvider;
    /**
     * userRef and valueEventListener stay null when no user is signed in or the user has no phone
     * number; then nothing is read from or written to the database.
     */
    private DatabaseReference userRef;
    private ValueEventListener valueEventListener;
    /**
     * The form is filled from the node once, so later changes of the node keep the user's edits.
     */
    private boolean prefilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_settings);
        unbinder = ButterKnife.bind(this);

        mPrefs = GlobalUtils.getPreference(this);
        dataProvider = new DataProvider();

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.profile_settings_title);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null && user.getPhoneNumber() != null) {
            userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
            valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The firstName check skips a snapshot arriving after unbind has nulled the
                    // fields; the Map check skips a missing node, whose value is null. prefilled
                    // is set before filling, so only the first such snapshot is used.
                    if (!prefilled && firstName != null && dataSnapshot.getValue() instanceof Map) {
                        prefilled = true;
                        fill((Map<?, ?>) dataSnapshot.getValue());
                    }
                }

                // A cancelled read is ignored and the form stays blank.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            userRef.addValueEventListener(valueEventListener);
        }

        date.setOnClickListener(view -> showDatePicker());
        save.setOnClickListener(view -> saveProfile());
    }

    private void fill(Map<?, ?> profile) {
        firstName.setText(text(profile.get("firstname")));
        lastName.setText(text(profile.get("lastname")));
        date.setText(text(profile.get("dob")));
        bio.setText(text(profile.get("status")));
        email.setText(text(profile.get("email")));
        String gender = text(profile.get("gender"));
        // Gender is stored as the label of the button chosen, English or Hindi.
        if ("Male".equals(gender) || "मेल".equals(gender)) {
            male.setChecked(true);
        } else if (!gender.isEmpty()) {
            // Any non-empty value other than the male labels checks female; an empty one checks
            // neither, so saveProfile asks for a gender until one is picked.
            female.setChecked(true);
        }
    }

    /**
     * A missing value, or the text "null", is shown as empty.
     */
    private static String text(Object value) {
        // For example a null or the string "null" gives "", and a stored number 5 gives "5".
        return value == null || "null".equals(String.valueOf(value)) ? "" : String.valueOf(value);
    }

    /**
     * No future date; an age under the minimum is refused, as in SetupProfile.
     */
    private void showDatePicker() {
        Calendar today = Calendar.getInstance();
        // monthOfYear is zero-based: monthOfYear 2 with day 7 is written as 7/3/ followed by the
        // year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            int age = getAge(year, monthOfYear, dayOfMonth);
            // A refused date leaves the field's text unchanged and the toast shows the age found.
            if (age < getResources().getInteger(R.integer.minAge)) {
                Toast.makeText(this, getString(R.string.minimumAgemsg) + getString(R.string.age_string) + age, Toast.LENGTH_LONG).show();
            } else {
                date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Takes the year difference and subtracts one when today's day of the year comes before the
     * birth date's; for example a difference of 18 with today on day 100 and birth on day 150
     * gives 17.
     */
    private int getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    private void saveProfile() {
        String first = firstName.getText().toString().trim();
        String last = lastName.getText().toString().trim();
        String dob = date.getText().toString();
        String status = bio.getText().toString().trim();
        String mail = email.getText().toString().trim();
        // With no button checked the group returns -1, for which findViewById gives null, caught
        // below.
        RadioButton checked = findViewById(radioGroup.getCheckedRadioButtonId());

        // Checks run in order and the first failure returns before anything is sent: a first name
        // of at least 3 characters after trimming, a last name, a date, a gender, and an email
        // that is empty or matches the address pattern.
        if (first.length() < 3) {
            firstName.setError(getString(R.string.first_name_error));
            return;
        }
        if (last.isEmpty()) {
            lastName.setError(getString(R.string.last_name_error));
            return;
        }
        if (TextUtils.isEmpty(dob)) {
            showToast(getString(R.string.dob));
            return;
        }
        if (checked == null) {
            showToast(getString(R.string.gender));
            return;
        }
        if (!mail.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            email.setError(getString(R.string.settings_email_error));
            return;
        }
        // The checked button's label is stored, which is why fill matches labels in either
        // language.
        String gender = checked.getText().toString();

        // The server call and the node write are separate; the node write runs only when a node
        // was found in onCreate.
        dataProvider.updateProfile(this, first, last, dob, gender, status, mail, mPrefs);
        if (userRef != null) {
            Map<String, Object> userUpdates = new HashMap<>();
            userUpdates.put("firstname", first);
            userUpdates.put("lastname", last);
            userUpdates.put("dob", dob);
            userUpdates.put("gender", gender);
            userUpdates.put("status", status);
            userUpdates.put("email", mail);
            // Its toast appears after the activity has finished, reporting whether the node write
            // failed.
            userRef.updateChildren(userUpdates, (databaseError, databaseReference) ->
                    showToast(getString(databaseError == null ? R.string.settings_saved : R.string.firebase_error)));
        } else {
            showToast(getString(R.string.settings_saved));
        }
        // finish runs right away, without waiting for either write.
        finish();
    }

    /**
     * The application context keeps a message sent after finish on screen.
     */
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener ends the reads started in onCreate; without it the node would
        // keep calling back into this finished activity.
        if (userRef != null && valueEventListener != null) {
            userRef.removeEventListener(valueEventListener);
        }
        unbinder.unbind();
    }
}
