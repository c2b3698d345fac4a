/*
 * Builds the contact rows in onCreateView: the phone's contact numbers are read sorted by display
 * name, spaces and hyphens are stripped, numbers are brought to one form and duplicates are
 * dropped. Each kept number becomes an unselected InviteModel shown through InviteAdapter. The
 * host must be an InviteActivity, and selectedPosition should be called before the view is
 * created, since the position picks whether the activity's buttonView is shown and goes to the
 * adapter.
 */
package com.lorrino.incities.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrino.incities.R;
import com.lorrino.incities.adapters.InviteAdapter;
import com.lorrino.incities.model.InviteModel;
import com.lorrino.incities.ui.activity.InviteActivity;

import java.util.ArrayList;

/**
 * One page of the invite screen: the phone's contacts, picked for one SMS invite on position 0 and
 * invited one by one through WhatsApp on position 1.
 */
public class InviteFragment extends Fragment {
    /**
     * Stays null until the contacts have been loaded.
     */
    public InviteAdapter inviteAdapter;
    @BindView(R.id.followRv)
    RecyclerView followRv;
    private Unbinder unbinder;
    /**
     * Defaults to 0, so a page whose selectedPosition was never called behaves as position 0 and
     * shows buttonView.
     */
    private int position;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (getActivity() != null) {
            ((InviteActivity) getActivity()).initFragment(this);
            ((InviteActivity) getActivity()).progressBarVisible();
            if (position == 0) {
                ((InviteActivity) getActivity()).buttonView.setVisibility(View.VISIBLE);
            }
            // onCreateView already runs on the main thread, where runOnUiThread runs the action at
            // once, so the contact query ends before the view is returned and after followRv is
            // bound.
            getActivity().runOnUiThread(() -> setUpSMSInvites());
        }
        return view;
    }

    public void selectedPosition(int position) {
        this.position = position;
    }

    private void setUpSMSInvites() {
        if (getActivity() != null) {
            // Parallel lists: index i of both describes the same kept contact.
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> phones = new ArrayList<>();
            Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {

                // Normalize numbers to "+91" form and skip duplicates
                while (cursor.moveToNext()) {
                    // Numbers shorter than 10 characters after stripping spaces and hyphens are
                    // skipped.
                    if (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[ -]", "").length() >= 10) {
                        if (!cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[ -]", "").startsWith("0")) {
                            if (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[ -]", "").length() == 10) {

                                // A bare 10-digit number gets the prefix: "98765-43210" becomes
                                // "+919876543210".
                                String phoneString = "+91" + cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[ -]", "");
                                // Rows come sorted by name, so for a number listed twice the first
                                // name in that order is kept.
                                if (!phones.contains(phoneString)) {
                                    names.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                    phones.add(phoneString);
                                }

                            } else {
                                // Longer numbers not starting with 0 are kept as stripped, so "+91
                                // 98765 43210" becomes "+919876543210" and matches the other
                                // forms.
                                if (!phones.contains(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[ -]", ""))) {
                                    names.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                    phones.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[ -]", ""));
                                }
                            }
                        } else {
                            // A leading 0 is dropped before the prefix: "098765 43210" becomes
                            // "+919876543210", and "0123456789" becomes "+91123456789".
                            String phoneString = "+91" + cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[ -]", "").substring(1);
                            if (!phones.contains(phoneString)) {
                                names.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                phones.add(phoneString);
                            }
                        }
                    }
                }
                cursor.close();
                ArrayList<InviteModel> inviteModels = new ArrayList<>();
                for (int i = 0; i < phones.size(); i++) {
                    InviteModel inviteModel = new InviteModel();
                    inviteModel.setUserName(names.get(i));
                    inviteModel.setPhoneNumber(phones.get(i));
                    inviteModel.setSelected(false);
                    inviteModels.add(inviteModel);
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                followRv.setLayoutManager(linearLayoutManager);
                inviteAdapter = new InviteAdapter(getActivity(), inviteModels, ((InviteActivity) getActivity()).usrName, position);
                followRv.setAdapter(inviteAdapter);
                ((InviteActivity) getActivity()).progressBarInvisible();

                followRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Binding was made in onCreateView, so it is cleared with the view.
        unbinder.unbind();
    }

}
