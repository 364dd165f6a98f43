/*
 * Shows a picture full screen by growing it out of its place on the calling screen. The caller
 * passes the picture's on-screen rectangle and URL through startActivity. onCreate fills the
 * screen with a black ImageView and loads the URL into it. On the first pre-draw, scale and
 * translation shrink the view onto that rectangle, then animate it back to full size. A tap
 * finishes the screen with a fade-out.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.data.images.GBImageLoader;

/**
 * A picture full screen, growing from the place and size it had on the previous screen; a tap
 * closes it.
 */
public class PictureDetailWithAnimationActivity extends AppCompatActivity {

    public static void startActivity(Activity activity, String sectionId, int top, int left, int width, int height, String url) {
        activity.startActivity(new Intent(activity, PictureDetailWithAnimationActivity.class)
                .putExtra("sectionId", sectionId)
                .putExtra("top", top)
                .putExtra("left", left)
                .putExtra("width", width)
                .putExtra("height", height)
                .putExtra("url", url));
        // With no window transition, the growth animation is the only motion seen on opening.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView picture = new ImageView(this);
        picture.setBackgroundColor(Color.BLACK);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(picture);
        GBImageLoader.Companion.init().url(getIntent().getStringExtra("url")).displayInto(picture).useCache().loadImage();
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Intent intent = getIntent();
        picture.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed at once so the start rectangle is applied on the first
                // draw only, not on every frame.
                picture.getViewTreeObserver().removeOnPreDrawListener(this);
                // Without a laid-out size the scale would divide by zero, so the picture then just
                // appears full screen.
                if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                    // A missing extra defaults to the view's own size, giving scale 1; a
                    // 270-px-wide thumbnail on a 1080-px-wide view gives 0.25.
                    float scaleX = intent.getIntExtra("width", picture.getWidth()) / (float) picture.getWidth();
                    float scaleY = intent.getIntExtra("height", picture.getHeight()) / (float) picture.getHeight();
                    // The pivot sits at the top-left corner so that translating by left and top
                    // puts that corner where the picture was.
                    picture.setPivotX(0);
                    picture.setPivotY(0);
                    picture.setScaleX(scaleX);
                    picture.setScaleY(scaleY);
                    picture.setTranslationX(intent.getIntExtra("left", 0));
                    picture.setTranslationY(intent.getIntExtra("top", 0));
                    picture.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
                }
                // Returning true lets this first frame draw, already at the start rectangle.
                return true;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so closing fades this screen out, with no entry animation for the
        // screen below.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
