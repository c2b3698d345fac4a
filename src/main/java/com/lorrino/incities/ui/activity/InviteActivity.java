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
 * send (btnSelectAll, btnSend in buttonView, wired by InviteAdapter). Page 1 lists the same
 * contacts, each with its own WhatsApp invite. Extra usrName is the inviter's name put into the
 * message. DataProvider.sendInvite finishes this screen once sent.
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
    private final List<InviteFragment> inviteFragments = new ArrayList<>();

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
        tabTitles.add(getString(R.string.invite_tab_whatsapp));
        viewPager.setAdapter(new InviteTabViewPager(getSupportFragmentManager(), tabTitles));
        tabLayout.setupWithViewPager(viewPager);
        // Select all and Send act on the contacts page only.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                buttonView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });

        searchContacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (InviteFragment inviteFragment : inviteFragments) {
                    if (inviteFragment.inviteAdapter != null) {
                        inviteFragment.inviteAdapter.getFilter().filter(s.toString());
                    }
                }
            }
        });
    }

    /**
     * Called by each InviteFragment as its view is made; the search filters the contacts of every
     * page.
     */
    public void initFragment(InviteFragment inviteFragment) {
        if (!inviteFragments.contains(inviteFragment)) {
            inviteFragments.add(inviteFragment);
        }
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
