/*
 * Shows a profile form for the signed-in user (first name, last name, date of birth, gender and
 * picture) and saves it to the Firebase Realtime Database node under "users" keyed by the user's
 * phone number. When the "Login" extra is not true, onCreate attaches a listener that fills the
 * fields from that node and asks DataProvider for a "usrId" when one is missing. In the other case
 * it only writes the stored "usrId" to the node. Text watchers run enableNextButton to decide
 * whether the save button is enabled; saving writes through both DataProvider and the node, then
 * returns a result and finishes. Picking a picture goes through a permission chain into
 * onActivityResult, which shows the image and uploads it to Firebase Storage before storing its
 * download URL.
 */
package com.lorrino.incities.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.permission.RPResultListener;
import com.lorrino.incities.permission.RuntimePermissionUtil;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Reads two extras from its launch intent: the boolean "Login", which marks the first-time profile
 * flow, and the string "Finish", which only changes what the quit dialog's "Quit" button does.
 */
public class SetupProfile extends AppCompatActivity {

    /**
     * Holds the two gender buttons; the save handler reads the checked id from this group rather
     * than from the buttons.
     */
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.image)
    SimpleDraweeView imageView;

    @BindView(R.id.placeholder_imageFrame)
    LinearLayout placeholder_imageFrame;

    /**
     * Receives a string with two clickable ranges built in onCreate, one opening the privacy
     * policy link and one the terms of service link.
     */
    @BindView(R.id.policy)
    TextView policy;
    /**
     * The close control goes through onBackPressed, so outside the "Login" flow it shows the same
     * quit dialog as the back key.
     */
    @BindView(R.id.closeBtn)
    View icClose;

    @BindView(R.id.fname)
    EditText firstName;

    @BindView(R.id.lname)
    EditText lastName;

    /**
     * Never gets the soft keyboard on API 21 and up; a tap on it opens a date picker that writes
     * the date as text.
     */
    @BindView(R.id.date)
    EditText date;

    /**
     * Starts disabled in onCreate and is enabled only by enableNextButton once the required fields
     * pass its length checks.
     */
    @BindView(R.id.finish)
    Button save;

    @BindView(R.id.imageFrame)
    FrameLayout imageFrame;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.female)
    RadioButton mFemale;
    @BindView(R.id.male)
    RadioButton mMale;
    @BindView(R.id.gender)
    TextView gender;


    /**
     * Request code used both for the camera permission request and for the capture intent;
     * onRequestPermissionsResult matches it as the literal 100, and the storage request that
     * follows it uses the literal 101.
     */
    private int MY_CAMERA_REQUEST = 100;
    /**
     * Request code shared by the gallery's storage permission request and the pick intent; case
     * 123 in onRequestPermissionsResult starts the pick once permission is granted.
     */
    private int PICK_FROM_GALLERY = 123;
    private Unbinder unbinder;
    /**
     * Taken once in onCreate; when it is null, userRef stays null, no listener is attached and
     * every database write below is skipped.
     */
    private FirebaseUser user;
    /**
     * Points at users/<phone number>; stays null when there is no user or no phone number, and is
     * set to null when the node turns out to be empty, so every use checks it first.
     */
    private DatabaseReference userRef;
    /**
     * Writes go through this editor on the preferences file named by R.string.prefs, while reads
     * use mPrefs from GlobalUtils.getPreference.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences mPrefs;
    private DatePickerDialog datePickerDialog;
    /**
     * Created only when "Login" is false; onCreate and onStart attach it, and onStop and onDestroy
     * remove it.
     */
    private ValueEventListener valueEventListener;
    private DataProvider dataProvider;
    /**
     * Set again on each save click from the group's checked id, so it is null when no gender is
     * chosen.
     */
    private RadioButton radioButton;
    /**
     * Storage location of the latest upload; each call to uploadImage replaces it with a new
     * random name.
     */
    private StorageReference filepath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds the fields, because binding looks the
        // views up by id in it.
        setContentView(R.layout.activity_edit_profile);
        unbinder=butterknife.ButterKnife.bind(this);
        editor=getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE).edit();
        mPrefs = GlobalUtils.getPreference(SetupProfile.this);
        dataProvider = new DataProvider();

        user = FirebaseAuth.getInstance().getCurrentUser();
        if(user!=null) {
            if(user.getPhoneNumber()!=null){
            userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
                // Keeps a local copy of this node in sync, so the listener can receive data even
                // when the device is offline.
                userRef.keepSynced(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.stat_color));
            }
            if (placeholder_imageFrame != null) {
                placeholder_imageFrame.setOnClickListener(v -> selectImage());

            }

            // Colors only the last character of each hint: the span runs from length-1 to length,
            // so a 10-character string gets index 9 highlighted.
            SpannableString ss = new SpannableString(getString(R.string.fname));
            ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.textHighlighter));
            ss.setSpan(fcsRed, getString(R.string.fname).length() - 1, getString(R.string.fname).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            firstName.setHint(ss);


            SpannableString ss1 = new SpannableString(getResources().getString(R.string.lname));
            ss1.setSpan(fcsRed, getString(R.string.lname).length() - 1, getString(R.string.lname).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lastName.setHint(ss1);

            SpannableString ss2 = new SpannableString(getResources().getString(R.string.dob));
            ss2.setSpan(fcsRed, getString(R.string.dob).length() - 1, getString(R.string.dob).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            date.setHint(ss2);

            SpannableString ss3 = new SpannableString(getResources().getString(R.string.gender));
            ss3.setSpan(fcsRed, getString(R.string.gender).length() - 1, getString(R.string.gender).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            gender.setHint(ss3);
            // Repeats the label refresh that enableNextButton performs, for the case where the
            // first name already holds three or more characters when the activity is created.
            if (firstName.getText().toString().length() > 2) {
                mMale.setText(getResources().getString(R.string.male));
                mFemale.setText(getResources().getString(R.string.female));
                gender.setText(ss3);

            }


            // The first span covers characters 35 to 49 and the second 54 to 70, so the policy
            // string must have at least 71 characters or setSpan throws IndexOutOfBoundsException.
            SpannableString s = new SpannableString(getResources().getString(R.string.policy));
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    // ActivityNotFoundException is thrown when no installed app can open the URL;
                    // the user then sees a toast and nothing is launched.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacypolicy)));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        showToast(getString(R.string.activity_not_found));
                    }

                }


            }, 35, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            policy.setText(s);
            // LinkMovementMethod is what passes taps on to the ClickableSpans; the transparent
            // highlight hides the selection color on a tap.
            policy.setMovementMethod(LinkMovementMethod.getInstance());
            policy.setHighlightColor(Color.TRANSPARENT);


            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.termsofservice)));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        showToast(getString(R.string.activity_not_found));
                    }
                }

            }, 54, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set again after the second span is added, so the view receives the
            // string that carries both ranges.
            policy.setText(s);
            policy.setMovementMethod(LinkMovementMethod.getInstance());
            policy.setHighlightColor(Color.TRANSPARENT);

        }

        // Rejects any input containing whitespace
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Returning "" drops the whole inserted chunk, not just the space: pasting "Ann Lee"
            // inserts nothing, while returning null keeps the input as typed.
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        // The whitespace filter runs before the length limits, whose maximums come from integer
        // resources.
        firstName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(getResources().getInteger(R.integer.first_name_max_length))});
        lastName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(getResources().getInteger(R.integer.last_name_max_length))});
            icClose.setOnClickListener((view) -> SetupProfile.this.onBackPressed());

        // "Login" true is the first-time flow: no profile is loaded and only the stored usrId is
        // written to the node.
        if(!getIntent().getBooleanExtra("Login",false)) {
            valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // A node holding a single value instead of child keys makes this cast
                        // throw ClassCastException, which the catch below handles by restoring
                        // usrId.
                        Map<String, Object> profileInformation = (Map<String, Object>) dataSnapshot.getValue();

                        // A null snapshot means the node does not exist: the user is signed out,
                        // the stored usrId is cleared, and userRef is set to null so later writes
                        // are skipped.
                        if (profileInformation == null) {
                            showToast(getString(R.string.loginFailed));
                            FirebaseAuth.getInstance().signOut();
                            editor.putString("usrId", null);
                            editor.apply();
                            userRef = null;
                        } else {

                            // When the node has no usrId, every field it does hold is passed to
                            // DataProvider together with the editor and userRef.
                            if (profileInformation.get("usrId") == null) {
                                dataProvider.getUuidforRegisteration(SetupProfile.this, user.getPhoneNumber(), editor, userRef, mPrefs, (String) profileInformation.get("image"), (String) profileInformation.get("firstname"), (String) profileInformation.get("lastname"), (String) profileInformation.get("dob"), (String) profileInformation.get("email"), (String) profileInformation.get("status"), (String) profileInformation.get("gender"));
                            }
                            // A field stored as the literal string "null" is treated the same as a
                            // missing field.
                            if (profileInformation.get("image") != null && !"null".equals(profileInformation.get("image"))) {
                                if (imageView != null) {
                                    setLoadImage(Uri.parse((String) profileInformation.get("image")));
                                }
                            }
                            if (profileInformation.get("gender") != null && !"null".equals(profileInformation.get("gender"))) {
                                // "Male" or the second literal checks the male button; any other
                                // non-null value checks the female button.
                                if ("Male".equals(profileInformation.get("gender")) || "\u092e\u0947\u0932".equals(profileInformation.get("gender"))) {
                                    mMale.setChecked(true);
                                } else
                                    mFemale.setChecked(true);
                            }

                            if (profileInformation.get("firstname") != null && !"null".equals(profileInformation.get("firstname"))) {
                                // setText fires the text watcher, so loading a complete profile
                                // can enable the save button without any typing.
                                firstName.setText((CharSequence) profileInformation.get("firstname"));
                            }
                            if (profileInformation.get("lastname") != null && !"null".equals(profileInformation.get("lastname"))) {

                                lastName.setText((CharSequence) profileInformation.get("lastname"));
                            }
                            if (profileInformation.get("dob") != null && !"null".equals(profileInformation.get("dob")))
                                date.setText((CharSequence) profileInformation.get("dob"));

                        }
                    } catch (ClassCastException e) {
                        // When the stored usrId exists it is written back to the node; otherwise
                        // DataProvider.getUuid is asked to produce one.
                        if (mPrefs.getString("usrId", null) != null) {

                            Map<String, Object> uuid = new HashMap<String, Object>();

                            uuid.put("usrId", mPrefs.getString("usrId", null));

                            if (userRef != null)
                                userRef.updateChildren(uuid);
                        } else if (user != null) {
                            dataProvider.getUuid(SetupProfile.this, user.getPhoneNumber(), editor, userRef, mPrefs);
                        }
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            if (userRef != null)
                userRef.addValueEventListener(valueEventListener);

        }
        else{
            // If the preferences hold no usrId the map carries a null value, and Firebase's
            // updateChildren deletes a child whose value is null.
            Map<String, Object> uuid = new HashMap<String, Object>();
            uuid.put("usrId",  mPrefs.getString("usrId",null));
            if (userRef != null)
                userRef.updateChildren(uuid);

        }
        if (firstName != null) {
            // One shared watcher is attached to all three fields, so an edit in any of them runs
            // enableNextButton again.
            firstName.addTextChangedListener(watcher);
        }
        if (lastName != null) {
            lastName.addTextChangedListener(watcher);
        }
        if (date != null) {
            date.addTextChangedListener(watcher);
        }


        if(imageView!=null)
            imageView.setOnClickListener((view) -> selectImage());

        if (save != null) {
            save.setEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(date!=null)
            date.setShowSoftInputOnFocus(false);
        }

        // A single tap and a double tap both hide the keyboard and open the date picker; returning
        // true marks the gesture as handled.
        GestureDetector tapGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                hideKeyboard();
                initCalender();

                return true;

            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                hideKeyboard();
                initCalender();

                return true;
            }

        });
        if(date!=null)
            date.setOnTouchListener((view, motionEvent) -> tapGestureDetector.onTouchEvent(motionEvent));

        if(save!=null)
        save.setOnClickListener(v -> {
            // This is null when no radio button is checked; the gender is then left out, as is the
            // server call below.
            radioButton= findViewById(radioGroup.getCheckedRadioButtonId());

            // The status value is the default status text, a space, and the city name, all taken
            // from string resources.
            Map<String, Object> userUpdates = new HashMap<>();
            userUpdates.put("firstname", firstName.getText().toString());
            userUpdates.put("lastname", lastName.getText().toString());
            userUpdates.put("dob", date.getText().toString());
            if (radioButton != null)
                userUpdates.put("gender", radioButton.getText().toString());
            userUpdates.put("status", getString(R.string.defaultstatus) + " " + getString(R.string.cityName));

            if (dataProvider != null) {
                // DataProvider.setUserProfile runs only when a gender is checked; the database
                // write below runs without one and then leaves "gender" out.
                if (mPrefs != null && firstName != null && lastName != null && date != null && radioButton != null) {
                    dataProvider.setUserProfile(SetupProfile.this, mPrefs.getString("usrId", null), firstName.getText().toString(), lastName.getText().toString(), date.getText().toString(), radioButton.getText().toString(), mPrefs);

                }
            }
            if (userRef != null) {
                // On error the callback shows a toast and logs the message; on success it sets
                // isProfileCompleted once and saves it with commit, which writes synchronously.
                userRef.updateChildren(userUpdates, (databaseError, databaseReference) -> {
                    if (databaseError != null) {
                        showToast(getString(R.string.firebase_error));
                        System.out.println("Data could not be saved" + databaseError.getMessage());
                    } else {
                        if (mPrefs == null)
                            mPrefs = GlobalUtils.getPreference(SetupProfile.this);
                        if (mPrefs != null)
                            if (!mPrefs.getBoolean("isProfileCompleted", false)) {
                                if (editor != null) {
                                    editor.putBoolean("isProfileCompleted", true);
                                    editor.commit();
                                }
                            }
                        // The success message depends on the flow: an update message outside
                        // "Login", a creation message inside it.
                        if(!getIntent().getBooleanExtra("Login",false))
                        showToast(getString(R.string.profile_update_success));
                        else
                            showToast(getString(R.string.profile_creation_success));

                    }

                });

            }
            // Runs as soon as the writes are issued; the callbacks fire later, and their toasts
            // use the application context, so they can still appear after the activity has
            // finished.
            sendToProfile();

        });

    }

    /**
     * onTextChanged clears the last-name error whenever that field has text; afterTextChanged
     * re-evaluates the save button after every edit.
     */
    private final TextWatcher watcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (lastName != null)
                if (lastName.getText().toString().length() > 0) {
                    lastName.setError(null);
                }
        }

        public void afterTextChanged(Editable s) {
            enableNextButton();
        }
    };

    /**
     * The button is enabled only when the first name has at least three characters and both the
     * last name and the date are non-empty. For example, "Al", "Lee", "1/2/2000" fails on the
     * first name and sets its error.
     */
    private void enableNextButton() {

        // Rebuilt on each call so the gender label keeps its highlighted last character once the
        // radio button labels are shown.
        SpannableString ss3 = new SpannableString(getResources().getString(R.string.gender));
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.textHighlighter));
        ss3.setSpan(fcsRed, getString(R.string.gender).length() - 1, getString(R.string.gender).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (firstName != null) {
            if (firstName.getText().toString().length() > 2) {
                if (mMale != null) {
                    mMale.setText(getResources().getString(R.string.male));
                }
                if (mFemale != null)
                    mFemale.setText(getResources().getString(R.string.female));
                if (gender != null)
                    gender.setText(ss3);

            }
        }
        if (firstName != null)
            if (lastName != null)
                if (date != null) {


                    // The first condition to fail decides which error is shown: the first-name
                    // length is checked before an empty last name.
                    if ((firstName.getText().toString().length() > 2) && (lastName.getText().toString().length() > 0) && (date.getText().toString().length() > 0)) {
                        if (save != null) {
                            save.requestFocus();
                            save.setBackgroundResource(R.drawable.ic_button_color_red);
                            save.setEnabled(true);
                        }

                    } else if (firstName != null && firstName.getText().toString().length() < 3) {
                        if (save != null) {
                            save.setEnabled(false);
                            save.setBackgroundResource(R.drawable.editfields_bg_grey);
                        }
                        firstName.setError(getString(R.string.first_name_error));

                    } else if (lastName.getText().toString().length() == 0) {
                        if (save != null) {
                            save.setEnabled(false);
                        }
                        save.setBackgroundResource(R.drawable.editfields_bg_grey);
                        lastName.setError(getString(R.string.last_name_error));
                    }

                }

    }


    /**
     * Uses the window token of whichever view has focus; HIDE_NOT_ALWAYS leaves the keyboard up if
     * the user opened it explicitly.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressLint("SetTextI18n")
    private void initCalender() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(SetupProfile.this, R.style.MySpinnerDatePickerStyle,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    int age = getAge(year1, monthOfYear, dayOfMonth);

                    if (age < getResources().getInteger(R.integer.minAge)) {
                        Toast.makeText(SetupProfile.this, getString(R.string.minimumAgemsg) + getString(R.string.age_string) + age, Toast.LENGTH_LONG).show();

                    } else
                        date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1);
                }, year, month, day);
        // The max date of now stops future dates from being picked, so getAge never sees a birth
        // date after today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Options are matched by their string values, so all three labels must differ.
     */
    private void selectImage() {
        String TAKE_PHOTO = getString(R.string.take_photo);
        String CHOOSE_PHOTO = getString(R.string.choose_photo_from_gallery);
        String CANCEL = getString(R.string.cancel_button);

        final CharSequence[] options = {TAKE_PHOTO, CHOOSE_PHOTO, CANCEL};
        AlertDialog.Builder builder = new AlertDialog.Builder(SetupProfile.this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals(TAKE_PHOTO)) {
                // The camera path asks for CAMERA first and storage second, one request at a time;
                // capture starts only once both are granted, either here or through the chain in
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        SetupProfile.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST);
                    }


                } else if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        SetupProfile.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                101);
                    }
                } else {
                    onPermissionGrantedR();
                }

            } else if (options[item].equals(CHOOSE_PHOTO)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and up the storage permission is always requested before picking,
                    // even if already granted; the pick itself starts from case 123 of the result
                    // handler.
                    SetupProfile.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PICK_FROM_GALLERY);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, PICK_FROM_GALLERY);

                }
            } else if (options[item].equals(CANCEL)) {
                dialog.dismiss();


            }
        });
        builder.show();
    }

    /**
     * Starts the capture only when some activity can handle ACTION_IMAGE_CAPTURE; otherwise the
     * tap has no effect.
     */
    private void onPermissionGrantedR() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, MY_CAMERA_REQUEST);
        }
    }

    /**
     * Takes the year difference and subtracts one when today's day-of-year comes before the birth
     * date's. For example, born 10 December 2005 and checked on 1 June 2024: 2024 minus 2005 is
     * 19, and day 153 is before day 344, so the result is 18.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // RuntimePermissionUtil decides granted or denied from grantResults; each granted branch
        // then checks the first result again before acting.
        switch (requestCode) {
            case 100:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // After CAMERA is granted, storage is checked next, and its request
                            // comes back through case 101, which starts the capture.
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    SetupProfile.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            101);
                                }
                            } else {
                                onPermissionGrantedR();
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissionToast));
                    }
                });

                break;

            case 101:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGrantedR();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {


                        Toast.makeText(getApplicationContext(),
                                getString(R.string.permissionToast), Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case 123:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            startActivityForResult(intent, PICK_FROM_GALLERY);

                        }
                    }

                    @Override
                    public void onPermissionDenied() {

                        showToast(getString(R.string.galleryPermission));
                    }
                });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri fileUri;

        // Cancelled or failed results are ignored, so the placeholder stays visible.
        if (resultCode == RESULT_OK) {
            if (requestCode == MY_CAMERA_REQUEST) {


                // With no output URI in the capture intent, the camera app returns only a small
                // thumbnail bitmap in the "data" extra.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The JPEG is written to the root of external storage under a name made from the
                // current milliseconds, which gives uploadImage a file URI to send.
                File destination = new File(Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.image_upload_error));
                    // On a write failure nothing is shown or uploaded; the user only sees the
                    // error toast.
                    return;
                }
                fileUri = Uri.fromFile(destination);
                setLoadImage(fileUri);
                uploadImage(fileUri);


            } else if (requestCode == PICK_FROM_GALLERY) {
                if (data != null) {
                    try {
                        // The gallery returns a content URI, which is both shown and uploaded
                        // directly without copying it to a file.
                        setLoadImage(data.getData());
                        uploadImage(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Hides the placeholder and shows the image frame before loading, so the picture appears in
     * place of the "add photo" area.
     */
    private void setLoadImage(Uri uri) {
        if (placeholder_imageFrame != null)
            placeholder_imageFrame.setVisibility(View.GONE);
        if (imageFrame != null)
            imageFrame.setVisibility(View.VISIBLE);
        if (imageView != null) {
            imageView.setImageURI(uri);
        }
    }

    /**
     * The chain runs in order: upload the file, fetch its download URL, write that URL to the
     * node's "image" child, and on a successful write hand the URL to DataProvider and show a
     * success toast.
     */
    private void uploadImage(Uri imageUri) {

        final FirebaseStorage storage = FirebaseStorage.getInstance();
        if (imageUri != null) {
            // The random UUID prefix keeps two uploads with the same file name, such as two
            // gallery picks, from overwriting each other.
            filepath = storage.getReference().child("userDp").child(UUID.randomUUID() + imageUri.getLastPathSegment());
            filepath.putFile(imageUri).addOnSuccessListener(taskSnapshot -> {
                taskSnapshot.getStorage().getDownloadUrl().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Map<String, Object> userUpdates = new HashMap<>();
                        userUpdates.put("image", String.valueOf(task.getResult()));
                        if (userRef != null) {
                            userRef.updateChildren(userUpdates, (databaseError, databaseReference) -> {
                                if (databaseError != null) {
                                    showToast(getString(R.string.image_upload_error));
                                } else {
                                    if (dataProvider != null)
                                        dataProvider.uploadImage(this, String.valueOf(task.getResult()), mPrefs);


                                    showToast(getString(R.string.image_upload_success));
                                }
                            });
                        }
                    }
                });
            });
        }
    }
    /**
     * In the "Login" flow back finishes at once; otherwise the user must confirm quitting in a
     * dialog.
     */
    @Override public void onBackPressed() {

            if (getIntent().getBooleanExtra("Login", false)) {
                finish();
            } else {
                exitByBackKey();
            }

    }

    /**
     * "Continue" only closes the dialog. "Quit" finishes directly when the "Finish" extra is
     * "finish"; in any other case it goes through sendToProfile and returns its result.
     */
    protected void exitByBackKey() {

        new AlertDialog.Builder(SetupProfile.this,R.style.AlertDialogTheme)
                .setMessage(Html.fromHtml("<font color='#808080'>You're just a step away from completing your profile.\nAre you sure you want to quit now ?</font>"))
                .setPositiveButton("Continue", (arg0, arg1) -> {

                }).setNegativeButton("Quit",
                        (dialog, which) -> {
                                if("finish".equals(getIntent().getStringExtra("Finish")))
                                {
                                    finish();
                                }
                            else {
                            sendToProfile();
                        }
                        })
                .show();

    }
    /**
     * Sets result code 100 with an int extra "selected" of 4 for the calling activity, then
     * finishes.
     */
    private void sendToProfile(){
        Intent intent = new Intent();
        intent.putExtra("selected" , 4);
        setResult(100, intent);
        finish();
    }
    @Override
    protected void onStop() {
        super.onStop();


        // Removing the listener here stops database changes from reaching the views while the
        // activity is not visible; onStart attaches it again.
        if(userRef!=null)
        if(valueEventListener!=null)
            userRef.removeEventListener(valueEventListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // keepSynced is set again here, and the listener onCreate created, if any, is attached
        // once: an attach made before is taken off first.
        if(userRef!=null) {
            userRef.keepSynced(true);
            if (valueEventListener != null) {
                userRef.removeEventListener(valueEventListener);
                userRef.addValueEventListener(valueEventListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(valueEventListener!=null)
            if(userRef!=null)
                userRef.removeEventListener(valueEventListener);
        // Views are unbound last, after the listener is removed, because the listener's callbacks
        // write to the bound fields.
        unbinder.unbind();
    }
}
