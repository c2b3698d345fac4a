/*
 * Drives the profile setup screen under Robolectric for a signed-in user and checks the form
 * against two records: the backend's user profile and the Firebase users node keyed by phone
 * number. Photo flows run through the photo dialog (choose), a permission request the test answers
 * by calling onRequestPermissionsResult itself, and a picked or captured result delivered with
 * receiveResult. Validation and the age gate are driven through pickDate, which opens and confirms
 * the screen's own DatePickerDialog. node() reads the signed-in user's node once through a
 * temporary listener.
 */
package com.lorrino.incities.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.SetupProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: set up or edit the profile: names, date of birth with the age gate, gender, photo. */
public class ProfileSetupTest extends AppTest {

    @Test
    public void editShowsSavedValuesTakesAGalleryPhotoAndSaves() {
        signInRavi();
        // As the drawer's settings item opens it for a signed-in user.
        SetupProfile setup = Robolectric.buildActivity(SetupProfile.class, new Intent(context, SetupProfile.class)).setup().get();
        EditText first = setup.findViewById(R.id.fname), last = setup.findViewById(R.id.lname), date = setup.findViewById(R.id.date);
        // The saved values load asynchronously; the first name is polled for up to 3000 ms.
        assertTrue(Screens.settle(3000, () -> "Ravi".equals(first.getText().toString())));
        assertEquals("Sharma", last.getText().toString());
        assertEquals("12/03/1994", date.getText().toString());
        assertTrue(((RadioButton) setup.findViewById(R.id.male)).isChecked());

        setup.findViewById(R.id.placeholder_imageFrame).performClick();
        // Option 1 is the gallery, which first asks for READ_EXTERNAL_STORAGE; the test grants it
        // and answers the request under code 123 itself.
        choose(1);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(setup).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(setup.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        setup.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Four bytes are registered for the picked content URI so the screen has something to read
        // and upload.
        shadowOf(setup.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(setup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The uploaded picture's URL ends in 7, the media id of the picked URI, once the backend
        // holds it.
        assertTrue(Screens.settle(10000, () -> backendRavi().get("profile_pic").getAsString().endsWith("7")));
        assertEquals(context.getString(R.string.image_upload_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.imageFrame).getVisibility());
        // The same URL is mirrored into the Firebase node's image field.
        assertEquals(backendRavi().get("profile_pic").getAsString(), node().get("image"));

        last.setText("Verma");
        // Finishing closes the screen with result code 100 and a selected extra of 4.
        setup.findViewById(R.id.finish).performClick();
        assertTrue(setup.isFinishing());
        assertEquals(100, shadowOf(setup).getResultCode());
        assertEquals(4, shadowOf(setup).getResultIntent().getIntExtra("selected", 0));
        // The backend save is asynchronous, so the new last name is polled for; the Firebase node
        // then holds it too.
        assertTrue(Screens.settle(5000, () -> "Verma".equals(backendRavi().get("last_name").getAsString())));
        assertEquals("Verma", node().get("lastname"));
        assertEquals(context.getString(R.string.profile_update_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishNeedsValidNamesAndDateAndTheAgeGateRefusesTheYoung() {
        signInRavi();
        // The Login extra set to true opens the screen as first-time setup with empty fields.
        Intent intent = new Intent(context, SetupProfile.class).putExtra("Login", true);
        SetupProfile setup = Robolectric.buildActivity(SetupProfile.class, intent).setup().get();
        EditText first = setup.findViewById(R.id.fname), last = setup.findViewById(R.id.lname), date = setup.findViewById(R.id.date);
        View finish = setup.findViewById(R.id.finish);

        // "Ra" is rejected with the first-name error; "Ravi" passes, then the empty last name
        // shows its own error, and finish stays disabled until every field is valid.
        first.setText("Ra");
        assertFalse(finish.isEnabled());
        assertEquals(context.getString(R.string.first_name_error), String.valueOf(first.getError()));
        first.setText("Ravi");
        assertFalse(finish.isEnabled());
        assertEquals(context.getString(R.string.last_name_error), String.valueOf(last.getError()));
        last.setText("Sharma");
        assertFalse(finish.isEnabled());

        // A birth date five years back fails the age gate: a toast starting with minimumAgemsg
        // appears and the date field is left empty.
        Calendar young = Calendar.getInstance();
        young.add(Calendar.YEAR, -5);
        pickDate(date, young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.minimumAgemsg)));
        assertEquals("", date.getText().toString());
        assertFalse(finish.isEnabled());

        // January is month 0 in Calendar but shows as 1: the field reads day/month/year without
        // padding, "5/1/2000", and finish becomes enabled.
        pickDate(date, 2000, Calendar.JANUARY, 5);
        assertEquals("5/1/2000", date.getText().toString());
        assertTrue(finish.isEnabled());
    }

    @Test
    public void cameraPhotoIsTakenOnceTheCameraIsAllowed() {
        signInRavi();
        // No photo yet: the placeholder shows.
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE).child("image").setValue(null);
        SetupProfile setup = Robolectric.buildActivity(SetupProfile.class, new Intent(context, SetupProfile.class)).setup().get();
        shadowOf(setup.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering a resolvable activity for ACTION_IMAGE_CAPTURE lets the screen find a camera
        // app to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(setup.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        setup.findViewById(R.id.placeholder_imageFrame).performClick();
        // Option 0 is the camera, which asks for CAMERA; the request is answered under code 100,
        // the same code the capture is then started with.
        choose(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(setup).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(setup.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        setup.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(100, capture.requestCode);

        // The 8x8 bitmap in the data extra is the shot as a camera returns it.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Storage the shot cannot be written to: it is neither shown nor uploaded.
        Path storage = Environment.getExternalStorageDirectory().toPath();
        // Pointing external storage at a directory that does not exist makes writing the shot
        // fail; the original directory is restored straight after.
        ShadowEnvironment.setExternalStorageDirectory(storage.resolve("missing"));
        shadowOf(setup).receiveResult(capture.intent, Activity.RESULT_OK, shot);
        assertEquals(context.getString(R.string.image_upload_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, setup.findViewById(R.id.imageFrame).getVisibility());
        ShadowEnvironment.setExternalStorageDirectory(storage);

        // The same result delivered again with storage restored is saved, uploaded as a .jpg and
        // mirrored to the node.
        shadowOf(setup).receiveResult(capture.intent, Activity.RESULT_OK, shot);
        assertTrue(Screens.settle(10000, () -> backendRavi().get("profile_pic").getAsString().endsWith(".jpg")));
        assertEquals(backendRavi().get("profile_pic").getAsString(), node().get("image"));
    }

    /** A phone no other test signs in, so that only the screen here listens to its node. */
    private static final String OWN_PHONE = "+919800000003";

    @Test
    public void aProfileRemovedMeanwhileIsReportedOnce() {
        // Signs in on OWN_PHONE with a full profile so the form fills with these values.
        signIn(OWN_PHONE, "user-asha", "Asha", "Verma", "01/01/1990", "Female");
        SetupProfile setup = Robolectric.buildActivity(SetupProfile.class, new Intent(context, SetupProfile.class)).setup().get();
        EditText first = setup.findViewById(R.id.fname);
        assertTrue(Screens.settle(3000, () -> "Asha".equals(first.getText().toString())));

        // Counting toasts before removing the node shows that exactly one toast, loginFailed,
        // follows the removal.
        int shown = ShadowToast.shownToastCount();
        FirebaseDatabase.getInstance().getReference().child("users").child(OWN_PHONE).setValue(null);
        Screens.settle(1000);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.loginFailed), ShadowToast.getTextOfLatestToast());
    }

    /** Picks an option of the photo dialog: 0 camera, 1 gallery. */
    private static void choose(int option) {
        // The photo dialog is an AlertDialog list; performItemClick takes the option as both
        // position and id.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, option, option);
    }

    /** Taps the date field as a user does, then sets the date in the picker it opens. */
    private static void pickDate(EditText date, int year, int month, int day) {
        // The tap focuses the field (Robolectric's activity reports focus only when told).
        shadowOf((Activity) date.getContext()).setCurrentFocus(date);
        // A down and an up 50 ms later at (5, 5) form a tap inside the field.
        long now = SystemClock.uptimeMillis();
        date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        date.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Waits up to 1000 ms for the picker to show; the wait's result is not asserted.
        Screens.settle(1000, () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker, and the positive button confirms it as a user would.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
    }

    private JsonObject backendRavi() {
        // The profile lookup posts the phone number as a mobile_no JSON body and takes the first
        // element of the data array.
        return backend("v1.1/user_profile_view", "{\"mobile_no\":\"" + RAVI_PHONE + "\"}", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The signed-in user's node in the database stand-in. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> node() {
        // A one-element array lets the listener hand the snapshot value out of its callback.
        Object[] value = new Object[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        // The listener is removed after the wait so later changes to the node no longer write into
        // the array; the wait gives up after 1000 ms, leaving null.
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE).addValueEventListener(listener);
        Screens.settle(1000, () -> value[0] != null);
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE).removeEventListener(listener);
        // The node's snapshot value is its map of fields, cast unchecked.
        return (Map<String, Object>) value[0];
    }
}
