/*
 * Fragment that shows a list of notifications inside MainActivity. It asks the host's dataProvider
 * for notifications in onCreate, before any view exists, and passes itself along with the host's
 * prefs. onSuccess and noDataFound are public so another object can report the outcome. Both
 * null-check every bound view because a result can arrive before onCreateView binds the views or
 * after onDetach unbinds them.
 */
package com.lorrino.incities.ui.fragment;

import android.os.Bundle;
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
import com.lorrino.incities.adapters.NotificationAdapter;
import com.lorrino.incities.model.NotificationModel;
import com.lorrino.incities.ui.activity.MainActivity;

import java.util.ArrayList;

public class NotificationNav extends Fragment {
    @BindView(R.id.notification_recycler)
    RecyclerView mNotificationRecycler;
    private Unbinder unbinder;
    @BindView(R.id.noCommentMsg)
    View noData;
    @BindView(R.id.progressBar)
    View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting getActivity() to MainActivity means any other host would throw
        // ClassCastException. If the host has no dataProvider or prefs yet, no request is made and
        // the progress bar stays visible.
        if (getActivity() != null && (((MainActivity) getActivity()).dataProvider != null)
                && (((MainActivity) getActivity()).prefs != null)) {
            ((MainActivity) getActivity()).dataProvider.getNotifications(getActivity(), this, ((MainActivity) getActivity()).prefs);
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_notification_nav, container, false);
        // The Unbinder is kept so that onDetach can null the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void progressBarInvisible() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Handles the empty outcome: it reveals the no-data message and then removes the spinner.
     */
    public void noDataFound() {
        if (noData != null)
            noData.setVisibility(View.VISIBLE);
        progressBarInvisible();
    }

    /**
     * Each call builds a new adapter and a new vertical, non-reversed layout manager, so the list
     * is replaced rather than appended. If the fragment is no longer attached, the result is
     * dropped without touching any view.
     */
    public void onSuccess(ArrayList<NotificationModel> notificationModels) {
        if (getActivity() != null) {
            progressBarInvisible();
            if (noData != null)
                noData.setVisibility(View.GONE);
            NotificationAdapter notificationAdapter = new NotificationAdapter(getActivity(), notificationModels);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            if (mNotificationRecycler != null) {
                mNotificationRecycler.setLayoutManager(layoutManager);
                mNotificationRecycler.setAdapter(notificationAdapter);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinding sets the three view fields to null, so any later onSuccess or noDataFound
        // skips its view updates. A second unbind on the same binding throws.
        unbinder.unbind();
    }
}
