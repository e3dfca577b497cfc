/*
 * A dialog fragment that shows the logo, name, email and phone of the Source held in its public
 * field. The caller sets source before the dialog is created. onCreateDialog builds a dialog with
 * no title, at full width and with a transparent window, so the layout's own background shows.
 * Text and logo are filled in separate try blocks, so a failure in one still lets the other run.
 */
package com.LanroDor.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanroDor.R;
import com.LanroDor.models.Source;
import com.squareup.picasso.Picasso;

/**
 * Popup about an article's source: its logo, name, email and phone.
 */
public class pop_about_source extends DialogFragment {
    /**
     * Set by the caller before showing. A fragment the system recreates is a new instance where
     * this is null, and the try blocks below then leave the views unfilled.
     */
    public Source source;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // Android throws if requestFeature is called after setContentView, so this order is
        // required.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_about_source);
        // Called after setContentView: the window takes the screen's width and its content's
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView logo = (ImageView) dialog.findViewById(R.id.source_logo);
        TextView name = (TextView) dialog.findViewById(R.id.source_name);
        TextView email = (TextView) dialog.findViewById(R.id.source_email);
        TextView phone = (TextView) dialog.findViewById(R.id.source_phone);
        Button close = (Button) dialog.findViewById(R.id.close_about);

        try {
            name.setText(source.getName());
            email.setText(source.getEmail());
            phone.setText(source.getPhone());
        } catch (Exception e) {}
        try {
            Picasso.with(getActivity()).load(source.getLogo()).into(logo);
        } catch (Exception e) {}

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
