/*
 * Shows a full-screen loading dialog with a background resource, an avatar loaded by Glide, text
 * animated by JumpingText and a WaveView animation. The constructor only stores its inputs.
 * onCreate, which Dialog runs on the first show, builds the views and starts both animations. show
 * then resizes the window, and dismiss stops the text animation.
 */
package com.pellemex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellemex.base.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoadingDialog extends Dialog {
    Context context;
    private TextView jumpingText;
    private WaveView waveView;
    private CircleImageView headImage;
    private RelativeLayout fullLayout;
    private JumpingText typewriter;

    private String imageUrl;
    private int backgroundRes;

    public LoadingDialog(Context context, String imageUrl, int backgroundRes) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.imageUrl = imageUrl;
        this.backgroundRes = backgroundRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animal_view_layout);
        // These ids must exist in animal_view_layout, or findViewById returns null and the calls
        // below throw.
        fullLayout = findViewById(R.id.full_layout);
        jumpingText = findViewById(R.id.jumping_text_1);
        waveView = findViewById(R.id.wave_view);
        headImage = findViewById(R.id.ic_head_image);

        fullLayout.setBackgroundResource(backgroundRes);
        // The font is loaded from the app's assets each time onCreate runs, so the file must be
        // present there.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "beninkcircle.TTF");
        jumpingText.setTypeface(typeFace);

        // An empty or null URL falls back to the local person_bg drawable.
        if (!TextUtils.isEmpty(imageUrl))
            Glide.with(context).load(imageUrl).into(headImage);
        else
            Glide.with(context).load(R.drawable.person_bg).into(headImage);

        // Animates every character of whatever text the layout set, from index 0 to its length,
        // over a 1200 ms cycle.
        typewriter = JumpingText.with(jumpingText)
                .range(0, jumpingText.getText().length())
                .wave(true)
                .duration(1200).start();


        //waveView:
        waveView.setDuration(5000);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(context.getResources().getColor(R.color.white));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.start();

        // The wave stops on its own 20000 ms after onCreate, whether or not the dialog is still
        // showing.
        waveView.postDelayed(new Runnable() {
            @Override
            public void run() {
                waveView.stop();
            }
        }, 20000);
    }

    @Override
    public void show() {
        super.show();
        // 设置宽度为屏宽、靠近屏幕底部。
        final Window window = getWindow();
        // MATCH_PARENT in both directions plus zero decor padding makes the dialog cover the whole
        // screen, so the bottom gravity has no room to move it.
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);
    }

    @Override
    public void dismiss() {
        // Only the text animation is stopped here; the wave relies on the delayed stop set in
        // onCreate.
        super.dismiss();
        // typewriter is only assigned in onCreate, so a dialog never shown has none to stop.
        if (typewriter != null) {
            typewriter.stop();
        }
    }
}
