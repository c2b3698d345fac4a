/*
 * Lets the user pick hashtags for an upload from one category's tag list, shown as chips in a
 * TagFlowLayout. The list and the selection live in the host UploadActivity: a chip tap adds or
 * removes its tag in the activity's selectedList, and the publish button is enabled while that
 * list has entries. The last chip opens a dialog for a new tag, which goes to the activity's
 * dataProvider. onTagCreated then puts the tag into the list, stores the list on the category and
 * detaches and reattaches the fragment so the chips are built again.
 */
package com.lorrino.incities.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrino.incities.R;
import com.lorrino.incities.customviews.tagflowlayout.FlowLayout;
import com.lorrino.incities.customviews.tagflowlayout.TagAdapter;
import com.lorrino.incities.customviews.tagflowlayout.TagFlowLayout;
import com.lorrino.incities.model.CategoryModel;
import com.lorrino.incities.ui.activity.UploadActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class HashTagFragment extends Fragment {

    /**
     * Owned by the activity's preview fragment; this fragment only greys it out or enables it to
     * match whether any tag is selected.
     */
    Button btnPublish;
    /**
     * Holds the lowercased dialog text from the Create button until onTagCreated reads it, so
     * nothing may reset it in between.
     */
    String createTag;
    @BindView(R.id.tag_text_grid)
    TagFlowLayout mFlowLayout;
    private Unbinder unbinder;
    /**
     * Working copy of the category's tags; every method here treats its last entry as the add-tags
     * chip rather than a real tag.
     */
    private ArrayList<String> mainList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hash_tag, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The host must be an UploadActivity whose fragment field holds a PreviewFrag; any other
        // host fails here with a ClassCastException.
        btnPublish = ((PreviewFrag) ((UploadActivity) getActivity()).fragment).btnPublish;
        // May become null, and then onViewCreated builds no chips at all.
        mainList = getArray();
        return view;
    }

    /**
     * Copies the tag list of the category at the "position" argument into a new ArrayList, so
     * later edits stay local until onTagCreated writes the list back; returns null when the
     * activity has no categories.
     */
    private ArrayList<String> getArray() {
        if (((UploadActivity) getActivity()).categoryModels != null && ((UploadActivity) getActivity()).categoryModels.size() != 0) {
            return new ArrayList<>(((UploadActivity) getActivity()).categoryModels.get(getArguments().getInt("position")).getTagList());
        }
        return null;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        if (mFlowLayout != null && mainList != null) {
            // TagFlowLayout caps its own selection at the activity's limit, and the click listener
            // below keeps selectedList under the same cap.
            mFlowLayout.setMaxSelectCount(((UploadActivity) getActivity()).tagSelectionLimit);
            if (mainList != null) {
                // A lambda can capture only effectively final locals, so this holder carries the
                // mutable flag; the limit toast shows at most once per built view, and a rebuilt
                // view starts with it reset.
                final AtomicBoolean showLimitToast = new AtomicBoolean(true);
                mFlowLayout.setAdapter(new TagAdapter<String>(mainList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String bean) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.hash_tag_layout, mFlowLayout, false);
                        // Only the last index becomes the add-tags chip, with its own colour,
                        // border and text, and its bean is ignored; in a four-entry list positions
                        // 0 to 2 show their tags and position 3 shows add_tags.
                        if (mainList.size() == position + 1) {
                            tv.setTextColor(getResources().getColor(R.color.black));
                            tv.setBackground(getResources().getDrawable(R.drawable.add_tag_border));
                            tv.setText(getString(R.string.add_tags));

                        } else {
                            tv.setText(bean);
                        }
                        return tv;
                    }

                    @Override
                    public boolean setSelected(int position, String t) {
                        // A rebuilt view shows the tags already chosen, also at the limit.
                        return ((UploadActivity) getActivity()).selectedList.contains(t);
                    }
                });
                mFlowLayout.setOnTagClickListener((tagView, position, parent) -> {
                    if (mainList.size() == position + 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.add_tags_category));
                        builder.setMessage(getString(R.string.create_tags));
                        final EditText text = new EditText(getActivity());
                        // Rejects any input containing whitespace
                        InputFilter filter = (source, start, end, dest, dstart, dend) -> {


                            // Each character of the inserted range is checked; a single whitespace
                            // makes the filter return an empty string, which drops the whole
                            // insertion (pasting "a b" adds nothing), while null keeps the input
                            // as typed.
                            for (int i = start; i < end; i++) {
                                if (Character.isWhitespace(source.charAt(i))) {
                                    return "";
                                }
                            }
                            return null;
                        };
                        text.setFilters(new InputFilter[]{filter});
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );
                        // setMargins takes pixels, so this inset does not scale with screen
                        // density.
                        lp.setMargins(250, 0, 250, 0);
                        text.setLayoutParams(lp);

                        builder.setView(text);
                        // Set up the buttons
                        builder.setPositiveButton(getString(R.string.create), (dialog, which) -> {
                            // Lowercasing makes "Food" and "food" the same tag; empty text closes
                            // the dialog with no request, otherwise the fragment itself is passed
                            // to dataProvider.createTag along with the activity's prefs and
                            // selectedCat.
                            createTag = text.getText().toString().toLowerCase();
                            if (!createTag.equals("")) {
                                GlobalUtils.hideSoftKeyboard(getActivity());
                                ((UploadActivity) getActivity()).dataProvider.createTag(getActivity(), this, ((UploadActivity) getActivity()).mPrefs, ((UploadActivity) getActivity()).selectedCat, createTag);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_button), (dialog, which) -> {
                            dialog.cancel();
                        });

                        builder.show();
                    } else {
                        // Other chips toggle their tag in selectedList. Removing the last one
                        // disables publish; adding is allowed only while size <= limit - 1, so
                        // with a limit of 3 the sizes 0, 1 and 2 accept a tag and at 3 the tap
                        // only triggers the one-time toast.
                        if (((UploadActivity) getActivity()).selectedList.contains(mainList.get(position))) {
                            ((UploadActivity) getActivity()).selectedList.remove(mainList.get(position));
                            if (((UploadActivity) getActivity()).selectedList.size() == 0 && btnPublish != null) {
                                btnPublish.requestFocus();
                                btnPublish.setBackgroundResource(R.color.black_25_transparent);
                                btnPublish.setEnabled(false);
                            }
                        } else if (((UploadActivity) getActivity()).selectedList.size() <= (((UploadActivity) getActivity()).tagSelectionLimit - 1)) {
                            ((UploadActivity) getActivity()).selectedList.add(mainList.get(position));
                            if (((UploadActivity) getActivity()).selectedList.size() > 0 && btnPublish != null) {
                                btnPublish.requestFocus();
                                btnPublish.setBackgroundResource(R.color.btn_send_normal);
                                btnPublish.setEnabled(true);
                            }
                        }else {

                            if(showLimitToast.get()) {
                                showLimitToast.set(false);
                                ((UploadActivity) getActivity()).showToast(getString(R.string.tag_limit_msg) + " "+ ((UploadActivity) getActivity()).tagSelectionLimit + " " + getString(R.string.tag_limit_msg1));
                            }
                        }
                    }
                    return false;
                });
            }

        }
    }


    /**
     * Overwrites the add-tags slot with the new tag and appends the slot again, so [a, b, ADD]
     * becomes [a, b, new, ADD]; the new tag is selected at once and publish is enabled. Nothing
     * happens once the fragment has no activity.
     */
    public void onTagCreated() {
        if (getActivity() != null) {
            mainList.set(mainList.size() - 1, createTag);
            mainList.add(getString(R.string.add_tags));
            ((UploadActivity) getActivity()).selectedList.add(createTag);
            Toast.makeText(getActivity(), "#" + createTag, Toast.LENGTH_SHORT).show();

            // The list is stored on the category at selectedCatPos, while getArray reads the
            // category at the "position" argument, so the rebuilt chips show the new tag only when
            // both name the same category.
            CategoryModel categoryModel = ((UploadActivity) getActivity()).categoryModels.get(((UploadActivity) getActivity()).selectedCatPos);
            categoryModel.setTagList(mainList);
            ((UploadActivity) getActivity()).categoryModels.set(((UploadActivity) getActivity()).selectedCatPos, categoryModel);

            if (((UploadActivity) getActivity()).selectedList.size() > 0 && btnPublish != null) {
                btnPublish.requestFocus();
                btnPublish.setBackgroundResource(R.color.btn_send_normal);
                btnPublish.setEnabled(true);
            }

            // Detaching and reattaching the fragment at R.id.tagfragment destroys and recreates
            // its view, so onCreateView and onViewCreated run again on the stored list.
            Fragment fragmentById = getFragmentManager().findFragmentById(R.id.tagfragment);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // From Android O on, a reordered transaction folds the detach and attach into nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                fragmentTransaction.setReorderingAllowed(false);
            //detach the fragment
            fragmentTransaction.detach(fragmentById);
            //attach the fragment
            fragmentTransaction.attach(fragmentById);
            // commit only schedules the transaction; the view is rebuilt on a later pass of the
            // main thread.
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onCreateView replaces unbinder on each view, and a detach-attach rebuild does not reach
        // onDetach, so this clears only the latest binding.
        unbinder.unbind();
    }

}
