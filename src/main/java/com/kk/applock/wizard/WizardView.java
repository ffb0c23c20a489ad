/*
 * Simple page for the update wizard: an image above a title on a light grey background. Every
 * constructor stores the context and calls initView, which inflates the layout into this view.
 * UpdateWizardActivity then fills the page through setContent.
 */
package com.kk.applock.wizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.applock.R;

public class WizardView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private Context context;

    public WizardView( Context context ) {
        super( context );
        this.context = context;
        this.initView();
    }

    public WizardView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        this.context = context;
        this.initView();
    }

    public WizardView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        this.context = context;
        this.initView();
    }

    private void initView() {

        // Asks to fill its parent in both directions, as UpdateInfoView does.
        this.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT ) );
        LayoutInflater.from( this.context ).inflate( R.layout.wizard_view_layout, this, true );
        iconView = (ImageView) this.findViewById( R.id.wizard_image );
        titleView = (TextView) this.findViewById( R.id.title );
        this.setBackgroundColor(0xFFEEEEEE);
    }

    /**
     * Scales the bitmap to the configured width and height in pixels, with filtering and without
     * keeping the aspect ratio, then sets the title.
     */
    public final void setContent( String title, Bitmap icon ) {
        Bitmap scaled = Bitmap.createScaledBitmap( icon, getResources().getDimensionPixelOffset( R.dimen.wizard_image_width ),getResources().getDimensionPixelOffset( R.dimen.wizard_image_height ), true );
        iconView.setImageBitmap( scaled );
        titleView.setText( title );
    }


}
