/*
 * A dialog setting that shows theme previews in a swipeable pager above an upgrade button whose
 * label comes from setLabel. Each button press flips the stored boolean, starting from false when
 * nothing is stored, so two presses restore the original value.
 */
package com.synotia.settings;

import android.content.Context;
import android.preference.DialogPreference;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.synotia.tempo.R;

class ThemesPackPreference extends DialogPreference {

    /**
     * Kept so a label set before the dialog view exists is applied when it is created.
     */
    private String label;
    private Button upgradeButton;

    public ThemesPackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.themes_pack_pref_dialog);

        setPositiveButtonText("");
        setNegativeButtonText("");
        setDialogIcon(null);
    }

    @Override
    protected View onCreateDialogView() {
        View contentView = super.onCreateDialogView();

        ViewPager viewPager = contentView.findViewById(R.id.themes_preview_viewpager);
        ThemesPreviewAdapter adapter = new ThemesPreviewAdapter(getContext());
        viewPager.setAdapter(adapter);

        upgradeButton = contentView.findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(view -> {
            persistBoolean(!getPersistedBoolean(false));
        });

        upgradeButton.setText(this.label);

        return contentView;
    }

    /**
     * Also updates the button directly when the dialog view was already built; otherwise
     * onCreateDialogView applies the stored label.
     */
    public void setLabel(String label) {
        this.label = label;
        if (this.upgradeButton != null) {
            this.upgradeButton.setText(label);
        }
    }
}
