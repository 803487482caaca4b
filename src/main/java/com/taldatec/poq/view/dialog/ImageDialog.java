/*
 * Dialog that inflates a layout chosen by the caller, keeps its title and image views, and closes
 * itself when its container is tapped. Callers fill the image through getImageView after
 * construction.
 */
package com.taldatec.poq.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.poq.R;

public class ImageDialog extends Dialog {

    private ImageView imageView;
    private TextView titleText;
    private LinearLayout container;
    private Context context;

    public ImageDialog(@NonNull Context context, @StyleRes int themeResId, @LayoutRes int layoutRes) {
        super(context, themeResId);
        this.context = context;
        initView( layoutRes);
    }

    public ImageView getImageView() {
        return imageView;
    }

    private void initView(int layoutRes) {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutRes, null);
        setContentView(view);

        // The layout passed in must contain these three ids with these view types, because the
        // casts and the click listener below depend on them.
        container = (LinearLayout) view.findViewById(R.id.ll);
        titleText = (TextView) view.findViewById(R.id.textView);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        // A tap anywhere inside the container closes the dialog.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
