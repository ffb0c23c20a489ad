/*
 * Builds the whole dialog in code in the constructor, so each setter works on views that already
 * exist and may be called before or after show(). The parts stack top to bottom as title, message,
 * body and a button row. Each setter fills one part and, except for the body, makes it visible.
 */
package com.kk.applock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's two-button dialog: a title, a message or a body view, and a positive and a negative
 * button. Parts that are not set stay hidden. The button listeners dismiss the dialog themselves
 * when they need to.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout bodyLayout;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView below, because Android rejects window features requested
        // after content is added; dropping the platform title leaves titleView as the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels for the outer padding, with half of it above and below the message; at
        // density 2.0 this is 32 px and 16 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        // Never hidden; it stays empty until setBodyView fills it.
        bodyLayout = new FrameLayout(context);
        root.addView(bodyLayout);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row evenly between the two buttons; a GONE button takes
        // no share, so a lone visible button spans the row.
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }

    public void setTitleText(int resId) {
        setTitleText(getContext().getText(resId));
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessageText(int resId) {
        setMessageText(getContext().getText(resId));
    }

    public void setMessageText(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setBodyView(View view) {
        // Clearing first makes a repeated call replace the body instead of stacking views.
        bodyLayout.removeAllViews();
        bodyLayout.addView(view);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        positiveButton.setText(resId);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Lets callers attach more than the click listener, as LockActivity does with a long-click
     * listener.
     */
    public Button getPositiveButton() {
        return positiveButton;
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setNegativeButton(getContext().getText(resId), listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
