package com.lorrino.incities.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.InviteTabViewPager;
import com.lorrino.incities.ui.fragment.InviteFragment;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite by SMS: the phone's contacts (InviteFragment page 0), searchable, with select all and
 * send (btnSelectAll, btnSend in buttonView, wired by InviteAdapter). Extra usrName is the
 * inviter's name put into the message. DataProvider.sendInvite finishes this screen once sent.
 */
public class InviteActivity extends AppCompatActivity {

    /**
     * Holds btnSelectAll and btnSend; InviteFragment shows it on the contacts page.
     */
    @BindView(R.id.buttonView)
    public View buttonView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.searchContacts)
    EditText searchContacts;

    public String usrName;
    public SharedPreferences mPrefs;
    public DataProvider dataProvider;
    private Unbinder unbinder;
    private InviteFragment inviteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        unbinder = ButterKnife.bind(this);

        mPrefs = GlobalUtils.getPreference(this);
        dataProvider = new DataProvider();
        usrName = getIntent().getStringExtra("usrName");

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.invite_title);

        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.invite_tab_contacts));
        viewPager.setAdapter(new InviteTabViewPager(getSupportFragmentManager(), tabTitles));
        tabLayout.setupWithViewPager(viewPager);

        searchContacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inviteFragment != null && inviteFragment.inviteAdapter != null) {
                    inviteFragment.inviteAdapter.getFilter().filter(s.toString());
                }
            }
        });
    }

    /**
     * Called by each InviteFragment as its view is made; the search filters its contacts.
     */
    public void initFragment(InviteFragment inviteFragment) {
        this.inviteFragment = inviteFragment;
    }

    public void progressBarVisible() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void progressBarInvisible() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
