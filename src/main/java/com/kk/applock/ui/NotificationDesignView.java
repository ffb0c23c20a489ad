package com.kk.applock.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kk.applock.R;

/**
 * One radio button per entry of notification_designs, with the stored design checked.
 */
public class NotificationDesignView extends RadioGroup {

    public NotificationDesignView(Context context) {
        super(context);
        String[] designs = context.getResources().getStringArray(R.array.notification_designs);
        for (int i = 0; i < designs.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(designs[i]);
            addView(button);
        }
        check(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "notification_design", "0")) + 1);
    }

    /** Index of the checked design in notification_designs. */
    public int getSelectedIndex() {
        return getCheckedRadioButtonId() - 1;
    }
}
