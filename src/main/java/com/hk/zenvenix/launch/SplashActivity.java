/*
 * Launch screen that plays an optional frame animation, then hands off to AuthHandler for consent;
 * after consent it starts the game activity named in the HK_GAME_MAIN_ACTIVITY meta-data and
 * finishes itself. The splash ends in one of three ways. With no hk_splash_anti drawable it ends
 * at once. With a single frame it ends after that frame's duration, via a Handler. With several
 * frames in a one-shot animation, the activity acts as the drawable's callback, sees the last
 * frame drawn and waits that frame's duration.
 */
package com.hk.zenvenix.launch;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.notch.NotchScreenManager;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;

public class SplashActivity extends AppCompatActivity implements Drawable.Callback, Runnable {
    private ImageView imageView;
    private AnimationDrawable animationDrawable;
    private Drawable.Callback mCallbackHolder;

    private AuthHandler authHandler;

    private String gameActivity;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        HKLogger.i("onWindowFocusChanged2 " + getClass().getSimpleName() + " " + hasFocus);
        if (hasFocus) {
            NotchScreenManager.getInstance().onWindowFocusChanged(getWindow());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //添加下面代码，去除splash页范畴横幅tittle。
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A launch that only brings an existing task forward finishes this duplicate before any
        // window setup, so authHandler stays null and onDestroy skips it.
        boolean broughtToFront = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
        if (broughtToFront) {
            System.out.println(getClass().getSimpleName() + " 已启动，无需再次启动");
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        Window window = getWindow();
        if (window != null) {
            //设置splash页铺满屏幕
            NotchScreenManager.getInstance().setDisplayInNotch(window);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        this.gameActivity = HKConfig.get().getMetaData().getString("HK_GAME_MAIN_ACTIVITY");
        // The game activity class name is required; without it there is no target to start, so
        // onCreate fails outright.
        if (TextUtils.isEmpty(gameActivity)) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }

        this.authHandler = new AuthHandler(this);

        int id = ResourceUtil.getDrawableId(this, "hk_splash_anti");
        // An id of 0 means no hk_splash_anti resource was found; a plain black full-screen view is
        // shown and consent starts immediately without any animation.
        if (id == 0) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setBackgroundColor(Color.BLACK);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(linearLayout);
            onSplashEnd();
            return;
        }

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
        imageView.setBackgroundResource(id);
        // setBackgroundResource must run first so getBackground returns the drawable; the cast
        // requires hk_splash_anti to be an animation-list.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        int count = animationDrawable.getNumberOfFrames();
        // With one frame the end is posted after that frame's duration on a Handler bound to this
        // thread's looper, for example 2000 ms for a frame declared with duration 2000, instead of
        // watching invalidations.
        if (count == 1) {
            int duration = animationDrawable.getDuration(0);
            Handler handler = new Handler();
            handler.postDelayed(this, duration);
        } else {
            mCallbackHolder = this;
            // Replaces the ImageView as the drawable's callback so invalidateDrawable can watch
            // frame changes; the three callback methods forward to the ImageView so drawing and
            // frame scheduling still work.
            animationDrawable.setCallback(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (animationDrawable != null) {
            // Runs on every onStart, so the animation is started again when the activity comes
            // back to the foreground.
            animationDrawable.start();
        }
    }

    private void jumpToGameActivity() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), gameActivity));
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack; onDestroy then releases the dialogs.
        finish();
    }

    public void onSplashEnd() {
        showUserAuthDialog();
    }

    private void showUserAuthDialog() {
        authHandler.showUserAuthDialog(new AuthHandler.AuthCallback() {
            @Override
            public void onAuth() {
                jumpToGameActivity();
            }
        });
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        imageView.invalidateDrawable(who);
        // Only one-shot animations that are running and visible are tracked, so a looping
        // multi-frame animation never ends the splash through this path.
        boolean isOneShot = animationDrawable.isOneShot() && animationDrawable.isRunning() && animationDrawable.isVisible();
        if (isOneShot) {
            int lastFrame = animationDrawable.getNumberOfFrames() - 1;
            // Once the animation has advanced to the last frame, that frame's own duration is
            // waited so it stays on screen before consent starts.
            if (animationDrawable.getFrame(lastFrame) == animationDrawable.getCurrent()) {
                int duration = animationDrawable.getDuration(lastFrame);
                HKLogger.i("SplashActivity " + duration);
                // A repeated invalidation while the last frame is current replaces the pending end,
                // so onSplashEnd runs once.
                imageView.removeCallbacks(this);
                imageView.postDelayed(this, duration);
            }
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        imageView.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        imageView.unscheduleDrawable(who, what);
    }

    @Override
    public void run() {
        onSplashEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // authHandler is null when onCreate returned early for a brought-to-front launch or threw
        // for missing meta-data.
        if (authHandler != null) {
            authHandler.dispatchDestroyEvent();
        }
    }
}
