/*
 * Shows a draggable floating icon and a slide-out toolbar as two separate WindowManager windows,
 * with the single bar object held in a static field and obtained through create(). The icon window
 * is this layout and the toolbar window is rootContainer; both use static window layout params,
 * and the toolbar's x and y are set only in updateToolbarParams, from the icon's position and the
 * measured toolbar width. Dragging moves the icon window. On release the icon snaps to the nearer
 * screen edge through a WindowAnimation whose callback moves both windows on each frame. Tapping
 * the icon opens or closes the toolbar with a horizontal scale animation. show() must follow
 * create() to add both windows, and hide() or the toolbar's hide button removes them.
 */
package com.taldatec.sea.login.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.RTools;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.sea.login.utils.StringUtils;

/**
 * As a RelativeLayout this view holds only the icon button; the toolbar lives in rootContainer,
 * which is added as its own window.
 */
public class NewLKFloatingBar extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * ICONSIZE is the icon edge in pixels, read from the lksdk_float_iconsize dimension;
     * ICONSIZEDP is the same size in dp and is used to offset the toolbar from the icon.
     */
    private int ICONSIZE;
    private int ICONSIZEDP;

    /**
     * These are static so that initParams can create them before the constructor runs, because
     * setupWindowLayout writes into them; each initParams call replaces them.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams iconparams;
    private static WindowManager.LayoutParams toolbarparams;

    private RelativeLayout root;
    /**
     * True from the start of showToolbar until the start of hideToolbar; while it is true, the
     * touch handlers leave gestures alone, so the icon cannot be dragged with the toolbar open.
     */
    public boolean isToolbarVisible;
    /**
     * Measured pixel width of rootContainer. It starts at 0 and the layout listener updates it; it
     * sets the toolbar's x on the right edge and the pivot of the right-side scale animations.
     */
    private int mToolbarWidth;

    ImageButton userCenterBtn;
    ImageButton forumBtn;
    ImageButton hideBtn;
    boolean isShowForumBtn = true;

    /**
     * Static flag saying whether the windows should be on screen; show() adds windows only while
     * it is false, and hideToolbar's animation end removes them once it has been cleared.
     */
    private static boolean isFloatVisible;

    /**
     * View ids of the three toolbar buttons; the RIGHT_OF rules in setFloatButtonLayout and the
     * dispatch in onClick both depend on them.
     */
    private static final int mBtnUserCenterId = 0x00000002;
    private static final int mBtnForumId = 0x00000001;
    private static final int mBtnHideId = 0x00000003;

    private RelativeLayout rootContainer; //包meun 与floatButton
    private ImageButton icon;
    private RelativeLayout toolbar;   //包floatButton

    public static int m_screenWidth;
    public static int m_screenHeight;

    /**
     * All four values pick the starting corner in setupWindowLayout; every other check only tells
     * the left edge from the right, and restorePosition sets only LEFTTOP or RIGHTTOP.
     */
    private final int LEFTTOP = 0x0001;
    private final int RIGHTTOP = 0x0002;
    private final int LEFTBOTTOM = 0x0003;
    private final int RIGHTBOTTOM = 0x0004;
    private int direction = LEFTBOTTOM;

    /**
     * Raw screen coordinates of the last touch point. They are set on down in
     * onInterceptTouchEvent and moved forward on each move in onTouchEvent, so the icon shifts by
     * the change between events.
     */
    private int mPrevX = 0;
    private int mPrevY = 0;

    private static NewLKFloatingBar myFloat;

    /**
     * The icon size must be read before createview builds views sized from it, and the static
     * params must already exist for setupWindowLayout; create() calls initParams first to ensure
     * this.
     */
    private NewLKFloatingBar(Context context, int direction) {
        super(context);

        this.context = context;
        this.direction = direction;
        int dimenId = context.getResources().getIdentifier("lksdk_float_iconsize", "dimen", context.getPackageName());
        ICONSIZE = (int) context.getResources().getDimension(dimenId);
        // For example, ICONSIZE 96 px at density 2.0 gives 96 / 2 + 0.5 = 48.5, which truncates to
        // 48 dp.
        ICONSIZEDP = px2dip(context, ICONSIZE);
        Logger.d("ICONSIZE" + ICONSIZE + " : ICONSIZEDP" + ICONSIZEDP);
        setPadding(0, 0, 0, 0);
        createview(context, direction);
        this.setupWindowLayout(direction);
    }

    private void createview(Context context, int direction) {
        createIcon();
        createToolbar();

    }

    private void createToolbar() {
        // rootContainer wraps the inflated layout so that it can be added as a separate window; it
        // starts GONE and showToolbar makes it visible.
        rootContainer = new RelativeLayout(context);
        rootContainer.setBackgroundColor(Color.TRANSPARENT);
        rootContainer.setPadding(0, 0, 0, 0);
        root = (RelativeLayout) inflate(context, RTools.getLayout(context, "lksdk_account_float_layout"), null);
        // The inflated root is exactly as tall as the icon and is centred vertically, so the
        // toolbar lines up with the icon when both windows share the same y.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ICONSIZE);
        layout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.setMargins(0, 0, 0, 0);
        rootContainer.addView(root, layout);
        rootContainer.setVisibility(View.GONE);
        rootContainer.invalidate();
        ViewTreeObserver vto = rootContainer.getViewTreeObserver();
        // Re-measure the toolbar until its width is stable, then stop listening
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // UNSPECIFIED specs let the container report its natural width, whatever size the
                // window currently allows.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                rootContainer.measure(w, h);
                if (mToolbarWidth != rootContainer.getMeasuredWidth()) {
                    // updateToolbarParams runs on each change, so a toolbar on the right edge is
                    // moved left by the new width.
                    mToolbarWidth = rootContainer.getMeasuredWidth();
                    updateToolbarParams();
                } else {
                    rootContainer.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The buttons go into the view tagged ll_toolbar_left inside the inflated layout;
        // showToolbar and hideToolbar also change this view's background and visibility.
        toolbar = (RelativeLayout) root.findViewWithTag("ll_toolbar_left");
        createFloatButton();
    }

    private void createFloatButton() {

        // When the stored setting says no, the forum button is still created and laid out but kept
        // GONE, and setFloatButtonLayout gives the other two buttons wider margins.
        if (!SPUtils.isShowbarService()) {
            isShowForumBtn = false;
            Logger.d("Server claims do not show forumBtn");
        }
        // drawableId is reused for all three buttons; for any area other than th or tw it stays 0
        // and no area-specific image is chosen.
        int drawableId = 0;
        // 论坛按钮
        forumBtn = new ImageButton(context);
        forumBtn.setBackgroundColor(Color.TRANSPARENT);
        forumBtn.setPadding(0, 0, 0, 0);
        if ("th".equals(Config.FLOAT_AREA)) {
            drawableId = RTools.getDrawable(context, "icon_floating_wthb_th");
        } else if ("tw".equals(Config.FLOAT_AREA)) {
            drawableId = RTools.getDrawable(context, "icon_floating_wthb_tw");
        }

        // A missing image is only logged; the button is still added.
        if (Config.FLOAT_AREA.contains("t") && drawableId == 0) {
            Log.i("LK_LOGIN", "悬浮窗图片资源不存在");
        }
        // 论坛
        forumBtn.setImageResource(drawableId);
        forumBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Each button is a fixed 35 dp square, converted to pixels by StringUtils.dip2px.
        RelativeLayout.LayoutParams forumParams = new RelativeLayout.LayoutParams(
                StringUtils.dip2px(context, 35),
                StringUtils.dip2px(context, 35));
        forumBtn.setId(mBtnForumId);
        toolbar.addView(forumBtn, forumParams);
        forumBtn.setVisibility(isShowForumBtn == true ? View.VISIBLE
                : View.GONE);

        // 用户中心按钮
        userCenterBtn = new ImageButton(context);
        userCenterBtn.setBackgroundColor(Color.TRANSPARENT);
        userCenterBtn.setPadding(0, 0, 0, 0);
        if ("th".equals(Config.FLOAT_AREA)) {
            drawableId = RTools.getDrawable(context, "icon_floating_yhzx_th");
        } else if ("tw".equals(Config.FLOAT_AREA)) {
            drawableId = RTools.getDrawable(context, "icon_floating_yhzx_tw");
        }
        // 用户中心
        userCenterBtn.setImageResource(drawableId);
        userCenterBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams userCenterParams = new RelativeLayout.LayoutParams(
                StringUtils.dip2px(context, 35),
                StringUtils.dip2px(context, 35));
        userCenterBtn.setId(mBtnUserCenterId);
        toolbar.addView(userCenterBtn, userCenterParams);

        // 隐藏按钮
        hideBtn = new ImageButton(context);
        hideBtn.setBackgroundColor(Color.TRANSPARENT);
        hideBtn.setPadding(0, 0, 0, 0);
        if ("th".equals(Config.FLOAT_AREA)) {
            drawableId = RTools.getDrawable(context, "icon_floating_yctb_th");
        } else if ("tw".equals(Config.FLOAT_AREA)) {
            drawableId = RTools.getDrawable(context, "icon_floating_yctb_tw");
        }
        // 隐藏图标
        hideBtn.setImageResource(drawableId);
        hideBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(
                StringUtils.dip2px(context, 35),
                StringUtils.dip2px(context, 35));
        hideBtn.setId(mBtnHideId);
        toolbar.addView(hideBtn, hideParams);

        // 三个按钮基本布局
        this.setFloatButtonLayout();

        // 三个按钮事件处理
        this.setFloatButtonListener();
    }

    /**
     * Chains the buttons from left to right: forum at 30 dp from the toolbar's left edge, then
     * user centre and hide through RIGHT_OF. When the forum button is hidden, the user-centre
     * margin grows from 10 to 40 dp and the hide margin from 10 to 20 dp.
     */
    public void setFloatButtonLayout() {
        RelativeLayout.LayoutParams layout;
        layout = (LayoutParams) forumBtn.getLayoutParams();
        layout.setMargins(0, 0, 0, 0);
        layout.setMargins(StringUtils.dip2px(context, 30), 0, 0, 0);
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        layout = (LayoutParams) userCenterBtn.getLayoutParams();
        layout.setMargins(isShowForumBtn ? (StringUtils.dip2px(context, 10))
                : (StringUtils.dip2px(context, 40)), 0, 0, 0);
        layout.addRule(RelativeLayout.RIGHT_OF, mBtnForumId);

        layout = (LayoutParams) hideBtn.getLayoutParams();
        layout.setMargins(isShowForumBtn ? (StringUtils.dip2px(context, 10))
                : (StringUtils.dip2px(context, 20)), 0, 0, 0);
        layout.addRule(RelativeLayout.RIGHT_OF, mBtnUserCenterId);

    }

    /**
     * All three buttons share this view's onClick, which tells them apart by view id.
     */
    private void setFloatButtonListener() {
        userCenterBtn.setOnClickListener(this);
        forumBtn.setOnClickListener(this);
        hideBtn.setOnClickListener(this);
    }

    /**
     * The icon is an ICONSIZE square centred in this layout. A tap toggles the toolbar, and
     * onInterceptTouchEvent takes drags away from it before they become clicks.
     */
    private void createIcon() {
        icon = new ImageButton(context);
        icon.setBackgroundColor(Color.TRANSPARENT);
        icon.setPadding(0, 0, 0, 0);
        int drawable = RTools.getDrawable(context, "lksdk_account_float_icon_bt");
        icon.setImageResource(drawable);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(this.ICONSIZE, this.ICONSIZE);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.setMargins(0, 0, 0, 0);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleState();

            }
        });
        this.addView(icon, layout);
    }

    /**
     * Passes the current edge so the toolbar opens or closes on the side where the icon is docked.
     */
    private void toggleState() {
        if (this.isToolbarVisible) {
            this.hideToolbar(this.direction);
        } else {
            this.showToolbar(this.direction);
        }
    }

    /**
     * Puts the toolbar window at the icon's y, raised to 0 if negative, and offsets it
     * horizontally by half the icon's dp size minus 5 dp. On the left edge x is just that offset;
     * on the right edge it is the screen width minus the toolbar width minus the offset. Example:
     * width 1080, toolbar 400 px, ICONSIZEDP 48 and density 2 give an offset of dip2px(19) = 38,
     * so x = 1080 − 438 = 642.
     */
    private void updateToolbarParams() {
        Logger.d("updateToolbarParamsupdateToolbarParams");
        toolbarparams.y = iconparams.y;
        if (toolbarparams.y < 0) {
            toolbarparams.y = 0;
        }
        if (direction == LEFTBOTTOM || direction == LEFTTOP) {
            toolbarparams.x = dip2px(context, (ICONSIZEDP / 2) - 5);
        } else {
            toolbarparams.x = m_screenWidth
                    - (mToolbarWidth + dip2px(context, (ICONSIZEDP / 2) - 5));
        }
        windowManager.updateViewLayout(rootContainer, toolbarparams);
    }

    /**
     * Moves only the icon window; a caller that needs the toolbar to follow must also call
     * updateToolbarParams, as the snap callback does.
     */
    private void updateIconParams(int x, int y) {
        iconparams.x = x;
        iconparams.y = y;
        windowManager.updateViewLayout(this, iconparams);
    }

    /**
     * Takes the gesture from the icon button once the finger moves more than 10 px on either axis
     * from the down point. A short tap therefore still reaches the icon's click listener, while a
     * drag goes to onTouchEvent. Nothing is intercepted while the toolbar is open.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.isToolbarVisible) {
            return false;
        }

        boolean ret = false;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.mPrevX = (int) ev.getRawX();
                this.mPrevY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // For example, a down at (100, 500) followed by a move to (105, 512) is
                // intercepted, because the y change of 12 exceeds 10.
                if (Math.abs(ev.getRawX() - this.mPrevX) > 10.0f
                        || Math.abs(ev.getRawY() - this.mPrevY) > 10.0f)
                    ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Receives the drag once it has been intercepted: each move adds the change since the last
     * point to the icon window's position, and up or cancel snaps the icon to an edge based on the
     * final raw x.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isToolbarVisible) {
            return super.onTouchEvent(event);
        }

        int cx = (int) event.getRawX();
        int cy = (int) event.getRawY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                performClick();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                restorePosition(cx);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!this.isToolbarVisible) {
                    // Example: with the icon at x 0 and the last point at 100, a move to 130 puts
                    // the icon at x 30 and makes 130 the new reference point.
                    this.updateIconParams((iconparams.x + cx - this.mPrevX), iconparams.y + cy
                            - this.mPrevY);
                    this.mPrevX = cx;
                    this.mPrevY = cy;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Picks the edge by which half of the screen the finger was released in, then animates from
     * the finger's raw x. Example: with m_screenWidth 1080, a release at 700 is past 540 and docks
     * right.
     */
    private void restorePosition(float x) {
        if (x > m_screenWidth / 2) {
            direction = RIGHTTOP;
            iconparams.x = m_screenWidth - ICONSIZE;

            WindowAnimation m_anim = new WindowAnimation(m_AnimationCallback,
                    (int) x);
            icon.startAnimation(m_anim);
        } else {
            direction = LEFTTOP;
            iconparams.x = 0;

            WindowAnimation m_anim = new WindowAnimation(m_AnimationCallback,
                    (int) x);
            icon.startAnimation(m_anim);
        }
    }

    /**
     * Interpolates x from the start value toward the docked edge. On the left, x = start × (1 −
     * ratio); on the right, x = start + ratio × (m_screenWidth − ICONSIZE − start). With start
     * 700, width 1080, ICONSIZE 96 and ratio 0.5, the right-edge case gives 700 + 0.5 × 284 = 842.
     * The toolbar window is moved along with the icon on every frame.
     */
    private WindowAnimation.AnimationCallback m_AnimationCallback = new WindowAnimation.AnimationCallback() {
        @Override
        public void callback(float ratio, int start) {
            int x;
            if (direction == LEFTBOTTOM || direction == LEFTTOP) {
                x = (int) (start * (1.0f - ratio));
            } else {
                x = (int) (start + ratio * (m_screenWidth - ICONSIZE - start));
            }

            updateIconParams(x, iconparams.y);
            updateToolbarParams();
        }
    };

    /**
     * Sets only the icon's starting corner, using the screen size read in initParams; the bottom
     * corners use the screen height minus the icon size as y.
     */
    private void setupWindowLayout(int direction) {
        iconparams.width = LayoutParams.WRAP_CONTENT;
        iconparams.height = LayoutParams.WRAP_CONTENT;

        toolbarparams.width = LayoutParams.WRAP_CONTENT;
        toolbarparams.height = LayoutParams.WRAP_CONTENT;
        switch (direction) {
            case LEFTTOP: {
                iconparams.x = 0;
                iconparams.y = 0;
                break;
            }
            case RIGHTTOP: {
                iconparams.x = m_screenWidth - ICONSIZE;
                iconparams.y = 0;
                break;
            }
            case LEFTBOTTOM: {
                iconparams.x = 0;
                iconparams.y = m_screenHeight - ICONSIZE;
                break;
            }
            case RIGHTBOTTOM: {
                iconparams.x = m_screenWidth - ICONSIZE;
                iconparams.y = m_screenHeight - ICONSIZE;
                break;
            }
        }
    }

    /**
     * Both windows are not focusable and not touch-modal, so key input stays with the host and
     * touches outside them pass through; TOP|LEFT gravity makes x and y offsets from the top-left
     * corner.
     */
    private static void initParams(Context context) {
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        iconparams = new WindowManager.LayoutParams();
        iconparams.format = PixelFormat.RGBA_8888;
        iconparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        iconparams.gravity = Gravity.TOP | Gravity.LEFT;

        toolbarparams = new WindowManager.LayoutParams();
        toolbarparams.format = PixelFormat.RGBA_8888;
        toolbarparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        toolbarparams.gravity = Gravity.TOP | Gravity.LEFT;

        m_screenWidth = SPUtils.getScreenWidth();
        m_screenHeight = SPUtils.getScreenHeight();

    }

    /**
     * Later calls, until onDestroy, return the existing instance and ignore their context and
     * direction.
     */
    public static NewLKFloatingBar create(Context context, int direction) {
        if (myFloat == null) {
            NewLKFloatingBar.initParams(context);
            myFloat = new NewLKFloatingBar(context, direction);
        }
        return myFloat;
    }

    public boolean isShowing() {
        return NewLKFloatingBar.isFloatVisible;
    }

    /**
     * Adds the toolbar window before the icon window. The static flag keeps a second call from
     * adding the same views twice.
     */
    public void show() {
        Logger.d("show() isFloatVisible:  " + NewLKFloatingBar.isFloatVisible);
        if (!NewLKFloatingBar.isFloatVisible) {
            Logger.d("isFloatVisibleisFloatVisibleisFloatVisible: " + NewLKFloatingBar.isFloatVisible);
            NewLKFloatingBar.isFloatVisible = true;
            if (this.rootContainer != null) {
                windowManager.addView(this.rootContainer, toolbarparams);
                windowManager.addView(this, iconparams);
            }
        }
    }

    /**
     * When the toolbar is open, removing the windows waits until hideToolbar's animation ends, and
     * by then isFloatVisible is already false; otherwise both windows are removed at once.
     */
    public void hide() {
        if (NewLKFloatingBar.isFloatVisible) {
            NewLKFloatingBar.isFloatVisible = false;
            if (this.isToolbarVisible) {
                Logger.d("hidehide isToolbarVisible:" + this.isToolbarVisible);
                this.hideToolbar(this.direction);
            } else if (this.rootContainer != null) {
                windowManager.removeView(this.rootContainer);
                windowManager.removeView(this);
            }
        }
    }

    /**
     * The windows go with the host screen, and the next create() makes a new bar.
     */
    public void onDestroy() {
        if (this.isAttachedToWindow()) {
            windowManager.removeView(this.rootContainer);
            windowManager.removeView(this);
        }
        NewLKFloatingBar.isFloatVisible = false;
        myFloat = null;
        this.rootContainer = null;
        this.root = null;
        this.icon = null;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 19 dp at density 2.75
     * is 52.25 + 0.5, which gives 52.
     */
    public int dip2px(Context ctx, float dpValue) {
        float scaledensity = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scaledensity + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The constructor's context is cast to Activity for the user-centre and forum actions, so
     * create() must receive an Activity for those buttons to work. The hide button clears
     * isFloatVisible before calling hideToolbar, so the animation end removes both windows; then
     * it shows a toast.
     */
    @Override
    public void onClick(View v) {
        int btid = v.getId();
        if (mBtnUserCenterId == btid) {
            LKLoginUtils.LKUserCenter((Activity) context);
        } else if (mBtnForumId == btid) {
            Logger.i("打开");
            LKLoginUtils.LKCustomerService((Activity) context);
        } else if (mBtnHideId == btid) {
            if (NewLKFloatingBar.isFloatVisible) {
                NewLKFloatingBar.isFloatVisible = false;
                this.hideToolbar(this.direction);
                Toast.makeText(context, R.string.lksdk_next_displayed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Function, set toolbar hidden
     */
    private void hideToolbar(int direction) {
        // Both branches shrink root horizontally to zero over 250 ms. The right-edge branch pivots
        // at mToolbarWidth so the toolbar collapses toward the icon, while the left branch uses
        // the default pivot at 0. When the animation ends it hides the views, removes both windows
        // only if the bar was marked hidden, and resets the icon's image level to 0.
        if (this.isToolbarVisible) {
            this.isToolbarVisible = false;

            if (direction != LEFTBOTTOM && direction != LEFTTOP) {
                Animation scaleX = new ScaleAnimation(1.0f, 0f, 1.0f, 1.0f,
                        mToolbarWidth, 0);
                // 水平缩放
                scaleX.setDuration(250);
                scaleX.setInterpolator(new AnticipateOvershootInterpolator());
                scaleX.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rootContainer.setVisibility(View.INVISIBLE);
                        toolbar.setVisibility(View.INVISIBLE);
                        if (!NewLKFloatingBar.isFloatVisible) {
                            windowManager.removeView(rootContainer);
                            windowManager.removeView(NewLKFloatingBar.this);
                        }
                        icon.setImageLevel(0);
                    }
                });
                root.startAnimation(scaleX);
            } else {
                Animation scaleX = new ScaleAnimation(1.0f, 0f, 1.0f, 1.0f);
                // 水平缩放
                scaleX.setDuration(250);
                scaleX.setInterpolator(new AnticipateOvershootInterpolator());
                scaleX.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rootContainer.setVisibility(View.INVISIBLE);
                        toolbar.setVisibility(View.INVISIBLE);
                        if (!NewLKFloatingBar.isFloatVisible) {
                            windowManager.removeView(rootContainer);
                            windowManager.removeView(NewLKFloatingBar.this);
                        }
                        icon.setImageLevel(0);
                    }
                });
                root.startAnimation(scaleX);

            }
        }
    }

    /**
     * Function, set toolbar shown
     */
    private void showToolbar(int direction) {
        // Grows root from zero width with the same pivots as hideToolbar, makes the container and
        // toolbar visible, picks the left or right background, and sets the icon's image level to
        // 2 on the right edge or 1 on the left.
        if (!this.isToolbarVisible) {
            this.isToolbarVisible = true;

            if (direction != LEFTBOTTOM && direction != LEFTTOP) {
                Animation scaleX = new ScaleAnimation(0f, 1.0f, 1.0f, 1.0f,
                        mToolbarWidth, 0);// 0.0f->1.0f
                // 水平缩放
                scaleX.setDuration(250);
                scaleX.setInterpolator(new AnticipateOvershootInterpolator());
                icon.setImageLevel(2);
                rootContainer.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setBackgroundResource(RTools.getDrawable(context, "lksdk_account_float_bg_right"));
                root.startAnimation(scaleX);
            } else {
                Animation scaleX = new ScaleAnimation(0f, 1.0f, 1.0f, 1.0f);// 0.0f->1.0f
                // 水平缩放
                scaleX.setDuration(250);
                scaleX.setInterpolator(new AnticipateOvershootInterpolator());
                root.startAnimation(scaleX);
                icon.setImageLevel(1);
                rootContainer.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setBackgroundResource(RTools.getDrawable(context, "lksdk_account_float_bg_left"));
            }
        }
    }
}
