/*
 * Full-screen page for the update wizard that shows a title, the current version line and release
 * notes read from a raw resource. All the work is in initView, which every constructor calls. It
 * inflates the layout into this view, fills the texts and wires the confirm button to
 * UpdateInfoConfirmListener. UpdateWizardActivity adds it after the update entry pages.
 */
package com.kk.applock.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;

import java.io.IOException;
import java.io.InputStream;

public class UpdateInfoView extends LinearLayout {
    Context context;
    private Button confirmButton;
    private TextView contentView;
    private TextView versionView;
    public UpdateInfoView( Context context ) {
        super( context );
        this.initView( context );
    }

    public UpdateInfoView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        this.initView( context );
    }

    public UpdateInfoView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        this.initView( context );
    }

    private void initView( Context context ) {

        this.context = context;
        // Asks to fill its parent in both directions, like WizardView.
        this.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from( this.context ).inflate( R.layout.update_info_layout, this, true );
        contentView = (TextView)this.findViewById( R.id.wizard_content );
        versionView = (TextView)this.findViewById( R.id.version );
        confirmButton = (Button)this.findViewById( R.id.wizard_next);
        String version = AppInfo.getVersionName(context);
        versionView.setText( getResources().getString( R.string.AboutView_SIGNATURE_LINE2, version ));
        TextView titleView = (TextView)this.findViewById(R.id.title);
        titleView.setText( R.string.wizard_complete );
        InputStream inputStream;
        // Test mode reads a separate raw notes resource.
        if(AppInfo.isTestMode()){
            inputStream=context.getResources().openRawResource(R.raw.update_info_test);
        } else {
            inputStream = context.getResources().openRawResource(R.raw.update_info);
        }

        String content;
        try {
            // The buffer is sized from available() and filled by a single read. The text is
            // decoded with the platform default charset and then trimmed.
            byte[] buffer = new byte[inputStream.available()];
            int bytesRead = inputStream.read(buffer);
            // If nothing is read, for example from an empty resource, the content view keeps its
            // layout text.
            if( bytesRead > 0 ) {
                content = new String( buffer, 0, bytesRead ).trim();
                if( contentView != null ) contentView.setText( content );
            }
        } catch (IOException e) {
        } finally {
            // Read errors are ignored and leave the content unset, and the stream is closed in
            // every case.
            try {
                inputStream.close();
            } catch (IOException e1) {
            }
        }
        this.setBackgroundColor(0xFFEEEEEE);
        confirmButton.setOnClickListener( new UpdateInfoConfirmListener( this ) );
    }

}
