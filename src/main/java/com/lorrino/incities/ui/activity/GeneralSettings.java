/*
 * Shows the language choice checked from the stored preference. Choosing the other language writes
 * it at once and restarts MainActivity in a fresh task.
 */
package com.lorrino.incities.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrino.incities.R;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

/**
 * The app's language, kept in the preference "locale" ("hi", the default, or "en"). MainActivity
 * applies it as it starts, so a change starts MainActivity anew.
 */
public class GeneralSettings extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.languageGroup)
    RadioGroup languageGroup;

    @BindView(R.id.languageHindi)
    RadioButton languageHindi;

    @BindView(R.id.languageEnglish)
    RadioButton languageEnglish;

    private Unbinder unbinder;
    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        unbinder = ButterKnife.bind(this);

        mPrefs = GlobalUtils.getPreference(this);

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.general_settings_title);

        // A missing preference reads as "hi", so only a stored value other than "hi" checks
        // English.
        if ("hi".equals(mPrefs.getString("locale", "hi"))) {
            languageHindi.setChecked(true);
        } else {
            languageEnglish.setChecked(true);
        }
        // The listener is attached after the initial setChecked, so showing the saved choice does
        // not restart anything.
        languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than languageEnglish maps to "hi".
            String locale = checkedId == R.id.languageEnglish ? "en" : "hi";
            // Checking the language already stored writes nothing and restarts nothing.
            if (!locale.equals(mPrefs.getString("locale", "hi"))) {
                GlobalUtils.getPreferenceEditor(this).putString("locale", locale).apply();
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK clears every activity of the current task, so screens
                // drawn in the old language do not stay on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views once the screen is gone.
        unbinder.unbind();
    }
}
