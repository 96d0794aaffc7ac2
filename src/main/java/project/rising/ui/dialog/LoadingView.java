/*
 * Shows a single spinning image, built entirely in code when the view is inflated from XML through
 * its AttributeSet constructor. initView adds an ImageView centred in this LinearLayout, gives it
 * the first loading frame and starts the loading_rotate_circle animation on it. The spin therefore
 * begins as soon as the view is constructed, with no start call needed.
 */
package project.rising.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import project.rising.R;

public class LoadingView extends LinearLayout {
    private Context context;
    private ImageView imageView = null;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        imageView = new ImageView(context);
        addView(imageView, layoutParams);
        imageView.setImageResource(R.drawable.load_animation_01);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_circle);
        hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        imageView.startAnimation(hyperspaceJumpAnimation);
    }

}
