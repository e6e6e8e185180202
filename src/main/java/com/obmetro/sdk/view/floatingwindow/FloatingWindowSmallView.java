/*
 * Shows a draggable icon in its own WindowManager window. When released it snaps to the nearer
 * side of the notch-adjusted safe area, and after three idle seconds it spins and slides half off
 * that side at half opacity. onTouchEvent records finger positions, moves the window during a drag
 * through updateViewPosition, and on release treats the gesture as a tap (openBigWindow) or a drag
 * (moveViewToEdge). Every window move writes into mParams, which setParams must supply before any
 * touch or animation. DataCacheHandler holds the attached side and the new-message flag, and
 * together they choose which red dot is visible.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.NewMessageResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.account.AccountPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.notch.NotchAdapter;
import com.obmetro.sdk.view.OkBaseView;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingWindowSmallView extends LinearLayout implements OkBaseView {
    /**
     * Icon size read from the inflated icon's XML layout params; static, so the most recently
     * constructed view sets it for every instance.
     */
    public static int viewWidth;
    public static int viewHeight;
    private static int statusBarHeight;
    /**
     * Touch point inside the view at ACTION_DOWN; subtracted from raw screen coordinates so the
     * window keeps the same offset under the finger while dragging.
     */
    private float xInView;
    private float yInView;
    /**
     * Latest raw screen position of the finger, updated on every move and on release.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Raw screen position at ACTION_DOWN, the origin for measuring how far the finger travelled
     * during the gesture.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private ImageView noNewGiftsIv;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private Timer timer;
    private ImageView redDotToLeftIv;
    private ImageView redDotToRightIv;
    /**
     * Hide sequence: step01 spins the view once, step02 slides the window half past the edge, and
     * hiddenAnimator plays them one after the other.
     */
    private ObjectAnimator hiddenAnimatorStep01;
    private ValueAnimator hiddenAnimatorStep02;
    private AnimatorSet hiddenAnimator;
    private ValueAnimator visibleAnimator;
    private ValueAnimator mMoveToEdgeAnimator;
    private Activity mAct;
    /**
     * Largest distance from the down point seen on each axis during the current gesture; reset to
     * zero after every release.
     */
    private float maxDx = 0, maxDy = 0;
    /**
     * Set from outside through setAttachedToWindow and cleared by finish; presenter callbacks and
     * the hide slide skip all window updates while it is false.
     */
    private boolean isAttachedToWindow;
    private NotchAdapter notchScreenAdapter;
    /**
     * Offsets and safe area come from NotchAdapter and are re-read on each touch down and on
     * configuration change, so rotation uses current cutout values.
     */
    private int[] screenOffset;
    private Rect windowSafeArea;

    public FloatingWindowSmallView(Activity act) {
        super(act);
        mAct = act;
        windowManager = (WindowManager) mAct.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int layoutId = ResourceUtil.getLayoutIdentifier(mAct, "ok_floating_window_small_view");
        LayoutInflater.from(mAct).inflate(layoutId, this);
        // Runs before the notch values are read and while mParams is still null, so its
        // window-update block is skipped at construction; it also looks up the red-dot views used
        // later.
        showNoNewGiftsIcon();
        notchScreenAdapter = NotchAdapter.create(mAct);
        screenOffset = notchScreenAdapter.getOffsets();
        windowSafeArea = notchScreenAdapter.getAdjustedRect();
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 移动悬浮窗的位置到屏幕边缘
     */
    private void moveViewToEdge() {
        // left is the window x implied by the finger, and currentPoint is the icon's centre; the
        // side is chosen by comparing that centre with half the safe-area width. Example:
        // viewWidth 100, offset 0, finger at raw x 700 with xInView 30 gives left 670 and centre
        // 720; with a safe area of 0..1080 the half is 540, so the icon goes right to 1080 - 100 =
        // 980 and direction 1 is stored.
        final int left = (int) (xInScreen - screenOffset[0] - xInView);
        final int x = viewWidth / 2;
        int currentPoint = x + left;
        final int startX = (int) (xInScreen - xInView);

        int stopX;
        if (currentPoint <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            stopX = windowSafeArea.left;
            // 0 means attached left and 1 means right; the end listener and onPresentSuccess read
            // it to pick which red dot to show.
            DataCacheHandler.setAttachedDirection(0);
        } else {
            stopX = windowSafeArea.right - viewWidth;
            DataCacheHandler.setAttachedDirection(1);
        }
        mMoveToEdgeAnimator = ValueAnimator.ofInt(startX, stopX);
        mMoveToEdgeAnimator.setDuration(500);
        // Over 500 ms only mParams.x changes, bouncing into place at the edge; y stays where the
        // drag left it.
        mMoveToEdgeAnimator.setInterpolator(new BounceInterpolator());
        mMoveToEdgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {


                int value = (int) animation.getAnimatedValue();
                mParams.x = value;
                windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
            }
        });
        mMoveToEdgeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts the three-second auto-hide countdown once the icon rests at the edge.
                startTimer();
                if (DataCacheHandler.getHasNewMsg()) {
                    // Attached left (0) shows the right-hand dot and hides the left one, otherwise
                    // the reverse; with no new message both dots are hidden.
                    if (DataCacheHandler.getAttachedDirection() == 0) {
                        redDotToRightIv.setVisibility(View.VISIBLE);
                        redDotToLeftIv.setVisibility(GONE);
                    } else {
                        redDotToLeftIv.setVisibility(View.VISIBLE);
                        redDotToRightIv.setVisibility(GONE);
                    }
                } else {
                    redDotToLeftIv.setVisibility(GONE);
                    redDotToRightIv.setVisibility(GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mMoveToEdgeAnimator.start();
    }

    /**
     * 打开大悬浮窗，同时关闭小悬浮窗。
     */
    private void openBigWindow() {
        // Snaps mParams.x to the nearer safe-area edge, using the same half-width test as the hide
        // step, before FloatingWindowManager.hideBigWindow and resetSmallWindow run.
        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            mParams.x = windowSafeArea.left;
        } else {
            mParams.x = windowSafeArea.right - viewWidth;
        }
        FloatingWindowManager.hideBigWindow(mAct);
        FloatingWindowManager.resetSmallWindow(mAct.getApplicationContext());
    }

    /**
     * 显示无新礼包的图标
     */
    private void showNoNewGiftsIcon() {
        // Ids are resolved by name at runtime; the icon view is looked up only once, while the dot
        // views are looked up on every call.
        int floatId = ResourceUtil.getIdIdentifier(mAct, "floating_small_vip");
        if (noNewGiftsIv == null) {
            noNewGiftsIv = (ImageView) findViewById(floatId);
        }
        floatId = ResourceUtil.getIdIdentifier(mAct, "floating_small_new_msg_iv_left");
        redDotToLeftIv = (ImageView) findViewById(floatId);
        floatId = ResourceUtil.getIdIdentifier(mAct, "floating_small_new_msg_iv_right");
        redDotToRightIv = (ImageView) findViewById(floatId);

        // The account query reports back through this view's onPresentSuccess and onPresentError
        // callbacks.
        AccountPresent accountPresent = new AccountPresent(mAct);
        accountPresent.attachView(this);
        accountPresent.queryAccount(SharedPreferenceUtil.getUserId(mAct));

        String floatName = DataCacheHandler.getFloatName();
        // An empty float name falls back to the ok_vip_icon drawable, but the name stored in
        // DataCacheHandler stays empty.
        if (floatName.equals("")) {
            floatName = "ok_vip_icon";
        }
        int drawId = ResourceUtil.getDrawableIdentifer(mAct, floatName);
        noNewGiftsIv.setBackgroundResource(drawId);
        viewWidth = noNewGiftsIv.getLayoutParams().width;
        viewHeight = noNewGiftsIv.getLayoutParams().height;
        if (mParams != null) {
            mParams.width = viewWidth;
            // The flags let touches outside the icon pass through, keep the window unfocusable,
            // and let it extend beyond the screen, as the hide slide's positions past either edge
            // do.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, mParams);
        }
        noNewGiftsIv.setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * 隐藏悬浮窗至half状态
     */
    private void small_window_hidden() {
        int target;
        int stopX;

        // Picks the side from mParams.x against half the safe-area width; target is the flush
        // position and stopX moves half the icon past the edge. Example: viewWidth 100 and a safe
        // area of 0..1080 give target 980 and stopX 1030 on the right, or target 0 and stopX -50
        // on the left.
        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            target = windowSafeArea.left;
            stopX = windowSafeArea.left - viewWidth / 2;
        } else {
            target = windowSafeArea.right - viewWidth;
            stopX = windowSafeArea.right - viewWidth / 2;
        }


        hiddenAnimator = new AnimatorSet();


        // The rotation animator is built once and reused; the slide animator is rebuilt every time
        // because its range depends on the current side.
        if (hiddenAnimatorStep01 == null) {
            hiddenAnimatorStep01 = ObjectAnimator.ofFloat(FloatingWindowSmallView.this, "rotation", 0f, 360f).setDuration(600);
        }
        hiddenAnimatorStep02 = ValueAnimator.ofInt(target, stopX);
        hiddenAnimatorStep02.setDuration(300);
        hiddenAnimatorStep02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Skips window updates while the view is not marked attached.
                if (isAttachedToWindow) {
                    int value = (int) animation.getAnimatedValue();
                    mParams.x = value;
                    windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
                }
            }
        });

        hiddenAnimator.playSequentially(hiddenAnimatorStep01, hiddenAnimatorStep02);
        hiddenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Half opacity marks the hidden state; the touch-down handler checks for exactly
                // 0.5 to restore full opacity.
                setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hiddenAnimator.start();

    }

    /**
     * 三秒后隐藏一半并半透明
     */
    private void startTimer() {
        // Auto-hide applies only when the stored float name is ok_vip_icon; any pending timer is
        // cancelled first so at most one hide is scheduled.
        if (DataCacheHandler.getFloatName().equals("ok_vip_icon")) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // TimerTask runs on a background thread, so the hide is posted to the activity's UI
            // thread after 3000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            small_window_hidden();
                        }
                    });

                }
            }, 3000);
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // x follows the finger freely, while y is clamped inside the safe area. Example: top 0,
        // bottom 2000, viewHeight 100 and a computed y of 1950 gives 1900.
        mParams.x = (int) (xInScreen - screenOffset[0] - xInView);
        int validY = (int) (yInScreen - screenOffset[1] - yInView);
        if (validY < windowSafeArea.top) {
            validY = windowSafeArea.top;
        } else if (validY > windowSafeArea.bottom - viewHeight) {
            validY = windowSafeArea.bottom - viewHeight;
        }
        mParams.y = validY;
        windowManager.updateViewLayout(this, mParams);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onPresentError(int requestCode, OkError error) {
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OkLogger.d("smallWindowView is attached: " + isAttachedToWindow);
        if (!isAttachedToWindow) {
            return;
        }
        // Only request code 6000 is handled; its response is read as a NewMessageResponse, where a
        // value of 1 sets the new-message flag.
        switch (requestCode) {
            case 6000:
                NewMessageResponse msgBean = (NewMessageResponse) data;
                if (msgBean.getHasNewMessage() == 1) {
                    // The flag is cached in DataCacheHandler so that later edge snaps show the
                    // same dot.
                    DataCacheHandler.setHasNewMsg(true);
                    if (DataCacheHandler.getAttachedDirection() == 0) {
                        redDotToRightIv.setVisibility(View.VISIBLE);
                        redDotToLeftIv.setVisibility(GONE);
                    } else {
                        redDotToLeftIv.setVisibility(View.VISIBLE);
                        redDotToRightIv.setVisibility(GONE);
                    }
                } else {
                    DataCacheHandler.setHasNewMsg(false);
                    redDotToRightIv.setVisibility(GONE);
                    redDotToLeftIv.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Stops every animator and the hide timer, then clears the attached flag so late presenter
     * callbacks and slide updates no longer touch the window.
     */
    public void finish() {
        if (mMoveToEdgeAnimator != null) {
            mMoveToEdgeAnimator.cancel();
        }
        if (hiddenAnimatorStep01 != null) {
            hiddenAnimatorStep01.cancel();
        }
        if (hiddenAnimatorStep02 != null) {
            hiddenAnimatorStep02.cancel();
        }
        if (hiddenAnimator != null) {
            hiddenAnimator.cancel();
        }
        if (visibleAnimator != null) {
            visibleAnimator.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setAttachedToWindow(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the snap animation, the hide animation and the hide timer so
                // none of them moves the window under the finger.
                if (mMoveToEdgeAnimator != null) {
                    mMoveToEdgeAnimator.cancel();
                    mMoveToEdgeAnimator = null;
                }
                if (hiddenAnimator != null) {
                    // end() rather than cancel() jumps the hide to its final state, which runs its
                    // end listener and sets alpha to 0.5; the check below then restores full
                    // opacity.
                    hiddenAnimator.end();
                    hiddenAnimator = null;
                }

                if (visibleAnimator != null) {
                    visibleAnimator.cancel();
                    visibleAnimator = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (getAlpha() == 0.5f) {
                    setAlpha(1f);
                }
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                screenOffset = notchScreenAdapter.getOffsets();
                windowSafeArea = notchScreenAdapter.getAdjustedRect();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // Distances are measured from the down point, so the maximum keeps the farthest
                // excursion even if the finger returns to where it started.
                float dx = Math.abs(xInScreen - xDownInScreen);
                float dy = Math.abs(yInScreen - yDownInScreen);
                maxDx = maxDx > dx ? maxDx : dx;
                maxDy = maxDy > dy ? maxDy : dy;
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                float dx1 = Math.abs(xInScreen - xDownInScreen);
                float dy1 = Math.abs(yInScreen - yDownInScreen);
                maxDx = maxDx > dx1 ? maxDx : dx1;
                maxDy = maxDy > dy1 ? maxDy : dy1;
                // 如果手指在按下期间的最大移动距离不超过5像素，则视为触发了单击事件。
                if (maxDx <= 5 && maxDy <= 5) {
                    openBigWindow();
                } else {
                    moveViewToEdge();
                }
                // Reset so the next gesture's tap test starts from zero.
                maxDx = 0;
                maxDy = 0;
                break;
            default:
                break;
        }

        // Every event is consumed so that move and up events keep arriving for this view.
        return true;

    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        isAttachedToWindow = attachedToWindow;
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public Rect getWindowSafeArea() {
        return windowSafeArea;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the notch-derived values after a configuration change; the window itself is
        // not moved here.
        screenOffset = notchScreenAdapter.getOffsets();
        windowSafeArea = notchScreenAdapter.getAdjustedRect();
    }
}
