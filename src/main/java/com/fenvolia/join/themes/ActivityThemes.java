package com.fenvolia.join.themes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.util.DeviceUtil;

/**
 * Lets the user pick the app's theme. Picking one stores it and opens the main screen again in the
 * new theme.
 */
public class ActivityThemes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DeviceUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        ThemeSettings.setOpened(true);
        setContentView(R.layout.activity_themes);
        Toolbar toolbar = findViewById(R.id.myAwesomeToolbar);
        toolbar.setTitle(R.string.feature_themes);
        ((TextView) findViewById(R.id.date_text)).setText(R.string.themes_pick);
        RadioGroup group = findViewById(R.id.filter_group);
        group.setOrientation(RadioGroup.VERTICAL);
        Themes current = Themes.getCurrent();
        for (Themes theme : Themes.values()) {
            RadioButton button = new RadioButton(this);
            button.setId(theme.ordinal() + 1);
            button.setText(theme.getTitleRes());
            group.addView(button);
            if (theme == current) button.setChecked(true);
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> onThemePicked(Themes.values()[checkedId - 1]));
    }

    private void onThemePicked(Themes theme) {
        if (theme == Themes.getCurrent()) return;
        Themes.setCurrent(theme);
        Intent main = new Intent(this, ActivityMain.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
        finish();
    }
}
