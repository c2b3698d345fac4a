/*
 * Preview step of an upload flow that must be hosted by UploadActivity, whose public fields act as
 * shared state read and written throughout. When arguments are present, it shows the posted text
 * and image and fills a grid of category tags. Tapping a tag toggles its selection, records the
 * category name, colour and position on the host, and swaps a HashTagFragment for that position
 * into the tag container. The tag list comes from the host's categoryModels; if those are missing,
 * a fetch is started and tagCatLis later stores the reply and rebuilds the grid. Publishing checks
 * login, then profile completion, then that at least one tag is selected, before it starts an
 * AsyncNotification and closes the activity.
 */
package com.lorrino.incities.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrino.incities.R;
import com.lorrino.incities.adapters.gridview.GridItemView;
import com.lorrino.incities.adapters.gridview.GridViewAdapter;
import com.lorrino.incities.model.CategoryModel;
import com.lorrino.incities.model.TagModel;
import com.lorrino.incities.notification.AsyncNotification;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.activity.UploadActivity;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;

public class PreviewFrag extends Fragment {

    @BindView(R.id.tag_grid)
    GridView gridView;

    @BindView(R.id.tag_layout)
    RelativeLayout tag_layout;
    @BindView(R.id.imageView)
    FrameLayout imageView;
    @BindView(R.id.multiple_view)
    FrameLayout multiple_view;
    @BindView(R.id.publish)
    public Button btnPublish;

    @BindView(R.id.postedImg)
    ImageView postedImg;
    @BindView(R.id.postedText)
    TextView postedText;
    private Unbinder unbinder;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // All preview and grid setup depends on arguments. Without them the grid stays empty and
        // the button keeps its normal look, but the publish listener below is still attached.
        if (getArguments() != null) {
            // Alpha 100 out of 255 dims the button to roughly 40 percent, and disabling it stops
            // the publish listener from firing until the button is enabled again.
            btnPublish.getBackground().setAlpha(100);
            btnPublish.setEnabled(false);

            postedText.setText(getArguments().getString("text"));
            // The image is decoded only when the host holds bitmapbyte. The multiple-items
            // indicator appears only for more than one upload, so a list of size 1 shows none.
            if (getActivity() != null && ((UploadActivity) getActivity()).bitmapbyte != null) {
                if (((UploadActivity) getActivity()).multipleUploadArrays != null &&
                        ((UploadActivity) getActivity()).multipleUploadArrays.size() > 1) {
                    multiple_view.setVisibility(View.VISIBLE);
                }
                // decodeByteArray returns null for bytes it cannot decode, and passing that null
                // to setImageBitmap leaves the image empty.
                Bitmap bmp = BitmapFactory.decodeByteArray(((UploadActivity) getActivity()).bitmapbyte, 0,
                        ((UploadActivity) getActivity()).bitmapbyte.length);
                postedImg.setImageBitmap(bmp);
            }

            // This list can be empty while a category fetch is still running; the grid is then
            // rebuilt through tagCatLis.
            final ArrayList<TagModel> list = geticon();

            final GridViewAdapter adapter = new GridViewAdapter(getActivity(), list);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener((AdapterView<?> parent, final View view, final int pos, long id) -> {

                // indexOf gives -1 when the position is not selected. Otherwise it gives the
                // entry's index, which remove(idx) below removes by index: with selections [2, 5],
                // tapping position 5 gives idx 1 and removes the 5.
                int idx = adapter.selectedPositions.indexOf(pos);
                Bundle args = new Bundle();
                if (getActivity() != null) {
                    ((UploadActivity) getActivity()).selectedCatPos = pos;
                }
                // The HashTagFragment replacement goes through the activity's framework fragment
                // manager into R.id.tagfragment and carries the tapped position as "position".
                if (getActivity() != null) {
                    HashTagFragment fragment = new HashTagFragment();
                    args.putInt("position", pos);
                    fragment.setArguments(args);
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.tagfragment, fragment).commit();
                }
                // In both branches the host's selectedCat and selectedCatColor are set to the
                // tapped item, so a tag that is being deselected is still recorded as the current
                // category.
                if (idx > -1) {
                    ((UploadActivity) getActivity()).selectedCat = list.get(pos).getTag_name();
                    ((UploadActivity) getActivity()).selectedCatColor = list.get(pos).getGrid_color();

                    adapter.selectedPositions.remove(idx);
                    ((GridItemView) view).display(false, list.get(pos).getGrid_color());
                } else {
                    if (getActivity() != null) {
                        HashTagFragment fragment = new HashTagFragment();
                        args.putInt("position", pos);
                        fragment.setArguments(args);
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.tagfragment, fragment).commit();
                    }
                    // Selecting adds the position and redraws the cell as highlighted in its grid
                    // colour; deselecting above redraws it as not highlighted.
                    adapter.selectedPositions.add(pos);
                    ((UploadActivity) getActivity()).selectedCat = list.get(pos).getTag_name();
                    ((UploadActivity) getActivity()).selectedCatColor = list.get(pos).getGrid_color();

                    ((GridItemView) view).display(true, list.get(pos).getGrid_color());
                }
            });
        }
        // The listener is attached whether or not arguments were given, but a disabled button does
        // not deliver clicks.
        if (btnPublish != null) {
            btnPublish.setOnClickListener(view -> {
                if (getActivity() != null) {
                    // A null "usrId" in the host's preferences counts as not logged in and leads
                    // to the login dialog.
                    String usrId = ((UploadActivity) getActivity()).mPrefs.getString("usrId", null);
                    if (usrId != null) {//user logined

                        // A missing "isProfileCompleted" flag defaults to false, so the profile
                        // dialog is shown.
                        boolean isProfCompleted = ((UploadActivity) getActivity()).mPrefs.getBoolean("isProfileCompleted", false);
                        if (!isProfCompleted) {//Show popup to complete the profile
                            askProfileComplete();
                        } else {
                            // Publishing needs a non-empty selectedList on the host; otherwise
                            // only a toast is shown.
                            if (((UploadActivity) getActivity()).selectedList.size() <= 0) {
                                showToast(getString(R.string.no_tag_selected_msg));
                            } else {
                                String pubDate = SingletonRequestQueue.getCurrentTime();

                                AsyncNotification notification;
                                // The three constructor calls differ only in the fifth argument.
                                // It is null when multipleUploadArrays has at least one entry and
                                // bitmapbyte otherwise; for example, size 3 passes null, while
                                // size 0 or a null list passes bitmapbyte. The text collapses runs
                                // of spaces and trims, so "a   b " becomes "a b".
                                if (((UploadActivity) getActivity()).multipleUploadArrays != null) {
                                    if (((UploadActivity) getActivity()).multipleUploadArrays.size() > 0) {
                                        notification = new AsyncNotification(getActivity().getApplicationContext(),
                                                ((UploadActivity) getActivity()).edt_content.getText().toString().replaceAll(" +", " ").trim(),
                                                ((UploadActivity) getActivity()).imageList, ((UploadActivity) getActivity()).postType, null, ((UploadActivity) getActivity()).selectedList,
                                                pubDate, ((UploadActivity) getActivity()).mPrefs, ((UploadActivity) getActivity()).dataProvider, ((UploadActivity) getActivity()).textBackground,
                                                ((UploadActivity) getActivity()).img_height, ((UploadActivity) getActivity()).img_width, ((UploadActivity) getActivity()).bitmap, ((UploadActivity) getActivity()).savedFile,
                                                ((UploadActivity) getActivity()).sharedFrom, ((UploadActivity) getActivity()).multipleUploadArrays);

                                    } else {
                                        notification = new AsyncNotification(getActivity().getApplicationContext(),
                                                ((UploadActivity) getActivity()).edt_content.getText().toString().replaceAll(" +", " ").trim(),
                                                ((UploadActivity) getActivity()).imageList, ((UploadActivity) getActivity()).postType, ((UploadActivity) getActivity()).bitmapbyte,
                                                ((UploadActivity) getActivity()).selectedList,
                                                pubDate, ((UploadActivity) getActivity()).mPrefs, ((UploadActivity) getActivity()).dataProvider, ((UploadActivity) getActivity()).textBackground,
                                                ((UploadActivity) getActivity()).img_height, ((UploadActivity) getActivity()).img_width, ((UploadActivity) getActivity()).bitmap, ((UploadActivity) getActivity()).savedFile,
                                                ((UploadActivity) getActivity()).sharedFrom, ((UploadActivity) getActivity()).multipleUploadArrays);

                                    }
                                } else {
                                    notification = new AsyncNotification(getActivity().getApplicationContext(),
                                            ((UploadActivity) getActivity()).edt_content.getText().toString().replaceAll(" +", " ").trim(),
                                            ((UploadActivity) getActivity()).imageList, ((UploadActivity) getActivity()).postType, ((UploadActivity) getActivity()).bitmapbyte,
                                            ((UploadActivity) getActivity()).selectedList,
                                            pubDate, ((UploadActivity) getActivity()).mPrefs, ((UploadActivity) getActivity()).dataProvider, ((UploadActivity) getActivity()).textBackground,
                                            ((UploadActivity) getActivity()).img_height, ((UploadActivity) getActivity()).img_width, ((UploadActivity) getActivity()).bitmap, ((UploadActivity) getActivity()).savedFile,
                                            ((UploadActivity) getActivity()).sharedFrom, ((UploadActivity) getActivity()).multipleUploadArrays);
                                }
                                // The toast must come before finish(), because showToast does
                                // nothing once the activity is finishing.
                                showToast(getString(R.string.string_published));
                                notification.execute();
                                if (getActivity() != null) {
                                    // The activity is closed right after execute() is called, so
                                    // the upload screen goes away without waiting for the task to
                                    // end.
                                    getActivity().finish();
                                }
                            }
                        }
                    } else {//user not logined - Show popup to login
                        askLogin();
                    }
                }
            });
        }

        return rootView;

    }

    /**
     * Shows a dialog with grey message text. Its positive button opens SetupProfile with the extra
     * "Finish" and request code 101. Its negative button only dismisses the dialog, so the user
     * stays on the preview and publishes nothing.
     */
    private void askProfileComplete() {
        if (getActivity() != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(Html.fromHtml("<font color='#808080'>" + getString(R.string.profileImcomplete) + "</font>"))
                    .setPositiveButton(getString(R.string.completeprofile), (dialogInterface, i) -> {
                        Intent intent = new Intent(getActivity(), SetupProfile.class);
                        intent.putExtra("Finish", "finish");
                        startActivityForResult(intent, 101);
                    })
                    .setNegativeButton(getString(R.string.updatebtnlater), (dialog, which) -> {

                    });
            alertDialog.show();

        }
    }

    /**
     * Follows the same pattern as askProfileComplete but opens LoginActivity, also with the
     * "Finish" extra and request code 101.
     */
    private void askLogin() {
        if (getActivity() != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(Html.fromHtml("<font color='#808080'>" + getActivity().getString(R.string.loginPopUpMsg) + "</font>"))
                    .setPositiveButton(getActivity().getString(R.string.loginpopupmsg), (dialogInterface, i) -> {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("Finish", "finish");
                        startActivityForResult(intent, 101);
                    })
                    .setNegativeButton(getActivity().getString(R.string.updatebtnlater), (dialog, which) -> {

                    });
            alertDialog.show();

        }
    }

    /**
     * Toasts are skipped when the fragment is detached or the activity is finishing, because a
     * detached fragment's getContext() returns null.
     */
    private void showToast(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns each CategoryModel into a TagModel by prefixing its colour code with "#", so "FF0000"
     * becomes "#FF0000". If the host has no categoryModels, it starts getCatTagList with this
     * fragment and the host's prefs and returns an empty list. A detached fragment also gets an
     * empty list.
     */
    private ArrayList<TagModel> geticon() {

        ArrayList<TagModel> icons = new ArrayList();

        if (getActivity() != null) {
            ArrayList<CategoryModel> models = ((UploadActivity) getActivity()).categoryModels;
            if (models != null) {
                for (int iconIntex = 0; iconIntex < models.size(); iconIntex++) {
                    icons.add(new TagModel(models.get(iconIntex).getCatName(), "#" + models.get(iconIntex).getColorCode()));
                }
            } else {
                ((UploadActivity) getActivity()).dataProvider.getCatTagList(getActivity(), this, ((UploadActivity) getActivity()).mPrefs);
            }
        }
        return icons;
    }

    /**
     * Stores the fetched categories and the tag limit on the host, then rebuilds the grid. If
     * models is null, geticon starts another fetch.
     */
    public void tagCatLis(ArrayList<CategoryModel> models, int tagLimit) {
        if (getActivity()!=null){
            ((UploadActivity)getActivity()).categoryModels = models;
            ((UploadActivity)getActivity()).tagSelectionLimit = tagLimit;
            reInstansiate();
        }
    }

    /**
     * Repeats the grid setup from onCreateView with a new adapter, so selections held by the old
     * adapter are lost. The click handler follows the same toggle rules as the one in
     * onCreateView.
     */
    private void reInstansiate() {

        final ArrayList<TagModel> list = geticon();

        final GridViewAdapter adapter = new GridViewAdapter(getActivity(), list);
        // gridView is null once the view has been destroyed and unbound. In that case the
        // categories are still stored on the host, but no grid is built.
        if (gridView!=null) {
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener((AdapterView<?> parent, final View view, final int pos, long id) -> {

                int idx = adapter.selectedPositions.indexOf(pos);
                Bundle args = new Bundle();
                if (getActivity() != null) {
                    ((UploadActivity) getActivity()).selectedCatPos = pos;
                }
                if (getActivity() != null) {
                    HashTagFragment fragment = new HashTagFragment();
                    args.putInt("position", pos);
                    fragment.setArguments(args);
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.tagfragment, fragment).commit();
                }
                if (idx > -1) {
                    ((UploadActivity) getActivity()).selectedCat = list.get(pos).getTag_name();
                    ((UploadActivity) getActivity()).selectedCatColor = list.get(pos).getGrid_color();

                    adapter.selectedPositions.remove(idx);
                    ((GridItemView) view).display(false, list.get(pos).getGrid_color());
                } else {
                    if (getActivity() != null) {
                        HashTagFragment fragment = new HashTagFragment();
                        args.putInt("position", pos);
                        fragment.setArguments(args);
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.tagfragment, fragment).commit();
                    }
                    adapter.selectedPositions.add(pos);
                    ((UploadActivity) getActivity()).selectedCat = list.get(pos).getTag_name();
                    ((UploadActivity) getActivity()).selectedCatColor = list.get(pos).getGrid_color();

                    ((GridItemView) view).display(true, list.get(pos).getGrid_color());
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view, which is why reInstansiate checks gridView before
        // using it.
        unbinder.unbind();
    }
}
