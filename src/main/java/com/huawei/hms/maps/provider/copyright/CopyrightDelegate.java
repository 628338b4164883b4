package com.huawei.hms.maps.provider.copyright;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.foundation.cache.BaseUrlCache;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.provider.consts.TextColors;
import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.hms.maps.utils.LogM;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class CopyrightDelegate {
    private static final String TAG = "BaseCopyrightDelegate";

    /**
     * Delay in milliseconds before resetLogoTask restores the plain logo once scheduleLogoReset is
     * called.
     */
    private static final long LOGO_REVERT_DELAY_MILLIS = 2000;
    /**
     * maximum padding allowed between legal logo and the container
     */
    private int maxHorizontalOffset, maxVerticalOffset;
    protected LayoutInflater inflater;


    protected LinearLayout layout;
    protected ImageView logoView;
    protected Context context;
    /**
     * Default position is bottom-start, and release restores this value.
     */
    protected int gravity = Gravity.START | Gravity.BOTTOM;
    /**
     * -1 marks a margin not yet resolved; buildLayout replaces each -1 with its dimension
     * resource. release does not reset margins, so a later layout keeps values applied through
     * setPaddings.
     */
    private int marginStart = -1;
    private int marginTop = -1;
    private int marginEnd = -1;
    protected int marginBottom = -1;

    protected FrameLayout.LayoutParams layoutParams;
    /**
     * True while the plain logo is shown. It is false while updateLogoImage shows the alternate
     * image, which is the only state in which scheduleLogoReset arms the revert.
     */
    private boolean logoDefault = true;
    private boolean dark = false;
    private int type;
    /**
     * Resource id of the current plain logo, light or dark. resetLogoTask restores it, and
     * updateLogoImage compares against it to pick the alternate image.
     */
    private int logoResId;
    /**
     * The display dialog.
     */
    private CopyrightDialog dialog;
    /**
     * Handler() without arguments binds to the looper of the thread that constructs the delegate,
     * so every task posted here runs on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Touches logoView, so it can only run after buildLayout has created the view.
     */
    private final Runnable resetLogoTask = new Runnable() {
        @Override
        public void run() {
            logoView.setImageResource(logoResId);
            logoDefault = true;
        }
    };

    public CopyrightDelegate(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Always selects the light logo. setType calls this, so a type change discards a dark theme
     * set earlier.
     */
    private void setDefaultLogo() {
        logoResId = R.drawable.hw_icon_logo_light;
        logoView.setImageResource(logoResId);
    }

    /**
     * Returns early until buildLayout has created the layout and params, and after release has
     * cleared them or the context. The gravity is copied into the params after applyGravity writes
     * the margins. Reassigning the params to the layout is what makes the change take effect.
     */
    private void applyLayoutParams() {
        if (layout == null || layoutParams == null || context == null) {
            return;
        }
        applyGravity(gravity);
        layoutParams.gravity = gravity;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Subclass hook, called at the end of buildLayout once the logo view has been added.
     */
    public void onLayoutCreated() {
    }

    public void onLegalClicked() {
    }

    public void onCloseClicked() {
    }

    /**
     * Each call creates a new layout, params and logo view, replacing earlier ones. The
     * FrameLayout params are created here but only attached to the layout later, by
     * applyLayoutParams.
     */
    private LinearLayout buildLayout(Context context) {
        if (marginStart == -1) {
            marginStart = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_start);
        }
        if (marginTop == -1) {
            marginTop = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_top);
        }
        if (marginEnd == -1) {
            marginEnd = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_end);
        }
        if (marginBottom == -1) {
            marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_bottom);
        }
        this.inflater = LayoutInflater.from(context);
        layout = new LinearLayout(context);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        logoView = new ImageView(context);
        LinearLayout.LayoutParams logoParam = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        logoView.setLayoutParams(logoParam);
        setDefaultLogo();
        layout.addView(logoView);
        onLayoutCreated();
        return layout;
    }

    /**
     * Acts only while an alternate logo is showing and the layout exists. Removing the pending
     * task first restarts the timer: calls at 0 s and 1.5 s revert the logo once, at 3.5 s.
     */
    public void scheduleLogoReset() {
        if (logoDefault) {
            return;
        }
        if (layout == null) {
            return;
        }
        handler.removeCallbacks(resetLogoTask);
        handler.postDelayed(resetLogoTask, LOGO_REVERT_DELAY_MILLIS);
    }

    public boolean isDark() {
        return dark;
    }

    /**
     * Returns the context used for the copyright dialog, preferring the current Activity.
     */
    public Context resolveContext() {
        // An Application context is replaced by the first non-paused activity found, when there is
        // one. Any other kind of context is returned unchanged.
        Context appContext = MapClientIdentify.getAppContext();

        // Get the Activity.
        if (appContext instanceof Application) {
            LogM.i(TAG, "appContext instanceof Application");
            Activity topActivity = findCurrentActivity();
            if (topActivity != null) {
                appContext = topActivity;
            }
        }

        return appContext;
    }

    /**
     * Uses ActivityThread to find the current active Activity.
     */
    public Activity findCurrentActivity() {
        // Reads framework state by reflection: ActivityThread.currentActivityThread(), then its
        // mActivities map, returning the activity of the first record whose paused field is false.
        // Map iteration order decides which activity wins if several are unpaused. An empty map or
        // a reflection failure yields null, and failures are logged.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(
                null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities != null && activities.size() < 1) {
                return null;
            }
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            LogM.e(TAG, "ClassNotFoundException: ");
        } catch (NoSuchMethodException e) {
            LogM.e(TAG, "NoSuchMethodException: ");
        } catch (IllegalAccessException e) {
            LogM.e(TAG, "IllegalAccessException: ");
        } catch (InvocationTargetException e) {
            LogM.e(TAG, "InvocationTargetException: ");
        } catch (NoSuchFieldException e) {
            LogM.e(TAG, "NoSuchFieldException: ");
        }
        return null;
    }

    /**
     * Margins and the logo fields are left as they are. With context cleared, applyLayoutParams
     * returns early from then on.
     */
    public void release() {
        layoutParams = null;
        layout = null;
        handler.removeCallbacks(resetLogoTask);
        gravity = Gravity.START | Gravity.BOTTOM;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        context = null;
    }

    /**
     * The dialog is built only on first use and reused afterwards, so texts and listeners are
     * wired once. inflater exists only after buildLayout, so show before createLayout logs an
     * error and reports failure.
     */
    public void show() {
        try {
            if (dialog == null) {
                Context appContext = resolveContext();
                if (appContext != null && inflater != null) {
                    ViewGroup dialogLayoutView = (ViewGroup) inflater.inflate(R.layout.layout_copyright_dialog, null);
                    // Apply the light or dark theme to the dialog.
                    applyDarkTheme(dialogLayoutView);

                    String countryCode = CountryUtils.getCountryCode();
                    LogM.d(TAG, "country code is " + countryCode);

                    FrameLayout petalMaps = dialogLayoutView.findViewById(R.id.copyright_dialog_petal_maps);
                    TextView tvMapStatement = dialogLayoutView.findViewById(R.id.tvMapStatement);
                    TextView copyrightDialogCancel = dialogLayoutView.findViewById(R.id.copyright_dialog_cancel);

                    // In China, or when the server URL contains "drcn", show the Chinese texts.
                    if (countryCode != null && (countryCode.equals("CN") || countryCode.equals("cn"))) {
                        tvMapStatement.setText("地图数据版权声明");
                        petalMaps.setVisibility(View.GONE);
                        copyrightDialogCancel.setText("取消");
                    } else {
                        // For other country codes the choice of texts is deferred to BaseUrlCache.
                        // A base URL containing "drcn" applies the same texts by posting to the
                        // handler, which can happen after the dialog is already showing.
                        BaseUrlCache.requestBaseUrl(new BaseUrlCache.Callback() {
                            @Override
                            public void success(String baseUrl) {
                                if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains("drcn")) {
                                    getHandler(CopyrightDelegate.this).post(() ->
                                        applyTexts(tvMapStatement, petalMaps, copyrightDialogCancel));
                                }
                            }

                            private void applyTexts(TextView statement, FrameLayout petalMaps,
                                    TextView cancel) {
                                relayDialogTexts(CopyrightDelegate.this, statement, petalMaps, cancel);
                            }
                        });
                    }

                    View dialogLegal = dialogLayoutView.findViewById(R.id.copyright_dialog_legal);
                    dialogLegal.setOnClickListener(new CopyrightClickListener(this, 1));

                    petalMaps.setOnClickListener(new CopyrightClickListener(this, 4));

                    copyrightDialogCancel.setOnClickListener(new CopyrightClickListener(this, 0));

                    dialog = new CopyrightDialog(appContext, dialogLayoutView);
                } else {
                    LogM.e(TAG, "onLegalMarkClicked: create copyright dialog failed: appContext == null");
                }
            }
            // A null dialog, or any exception above, falls through to the failure report. Success
            // is reported on every show, including when an existing dialog is reused.
            if (dialog != null) {
                dialog.show();
                CopyrightReporter.report("logo", "success");
                return;
            }
        } catch (Exception e) {
            LogM.e(TAG, "show copyright dialog failed: " + e.getMessage(), true);
        }
        CopyrightReporter.report("logo", "failed");
    }

    /**
     * Ignored before buildLayout. Otherwise it stores the type and resets the logo to the light
     * default.
     */
    public void setType(int type) {
        if (layout == null) {
            return;
        }
        this.type = type;
        setDefaultLogo();
    }

    /**
     * Theme values 1, 3 and 5 select the dark logo, and every other value selects the light one.
     * The chosen id is also the one resetLogoTask later restores.
     */
    public void setLogoTheme(int theme) {
        if (layout == null) {
            return;
        }
        switch (theme) {
            case 1:
            case 3:
            case 5:
                logoResId = R.drawable.hw_icon_logo_dark;
                break;
            default:
                logoResId = R.drawable.hw_icon_logo_light;
                break;
        }
        logoView.setImageResource(logoResId);
    }

    public void setNavigationTheme(int theme) {
        if (layout == null) {
            return;
        }
        // Here 2, 4 and 6 select the dark logo, the even counterparts of the values in
        // setLogoTheme.
        switch (theme) {
            case 2:
            case 4:
            case 6:
                logoResId = R.drawable.hw_icon_logo_dark;
                break;
            default:
                logoResId = R.drawable.hw_icon_logo_light;
                break;
        }
        logoView.setImageResource(logoResId);
    }

    /**
     * Set the dark.
     */
    public void setDark(boolean dark) {
        // The flag is stored even without a dialog, so a dialog created later by show picks it up
        // through applyDarkTheme.
        this.dark = dark;
        if (dialog == null) {
            return;
        }
        applyDarkTheme(dialog.getLayout());
    }

    /**
     * Set the padding.
     */
    public boolean setPaddings(int start, int top, int end, int bottom) {
        // Rejected before buildLayout or when any value falls outside its allowed range. On
        // success the margins are stored and applied for the current gravity. Example: with a 1080
        // px wide parent and a 200 px wide layout the cap is 880, so a start value of 900 returns
        // false and nothing changes.
        if (layout == null) {
            return false;
        }
        if (!checkPaddings(start, top, end, bottom)) {
            return false;
        }
        this.marginStart = start;
        this.marginTop = top;
        this.marginEnd = end;
        this.marginBottom = bottom;
        applyLayoutParams();
        return true;
    }

    public void setGravity(int gravity) {
        // Validates the margins already stored, not the new gravity. An unlisted gravity is still
        // stored and set on the params, but applyGravity leaves the margins as they were.
        if (checkPaddings(marginStart, marginTop, marginEnd, marginBottom)) {
            this.gravity = gravity;
            applyLayoutParams();
        }
    }

    /**
     * logoDefault changes at once while the image change is posted to the handler, so a repeated
     * call with the same value returns early even before the posted update has run.
     */
    public void setLogoDefault(boolean value) {
        if (logoDefault == value) {
            return;
        }
        if (layout == null) {
            return;
        }
        handler.post(() -> updateLogoImage(value));
        logoDefault = value;
    }

    public LinearLayout createLayout() {
        return buildLayout(context);
    }

    private void dismissDialog(View v) {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    private void handleLegalClick(View v) {
        onLegalClicked();
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    private void handleCloseClick(View v) {
        onCloseClicked();
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Apply the gravity
     */
    public void applyGravity(int gravity) {
        // Each listed gravity keeps the margins on its two anchored sides and zeroes the other
        // two; centre-bottom keeps only the bottom margin. Any other value only logs. It writes
        // layoutParams directly, so it needs buildLayout to have run.
        switch (gravity) {
            case Gravity.START | Gravity.TOP:
                layoutParams.setMarginStart(marginStart);
                layoutParams.topMargin = marginTop;
                layoutParams.setMarginEnd(0);
                layoutParams.bottomMargin = 0;
                break;
            case Gravity.END | Gravity.BOTTOM:
                layoutParams.setMarginEnd(marginEnd);
                layoutParams.bottomMargin = marginBottom;
                layoutParams.setMarginStart(0);
                layoutParams.topMargin = 0;
                break;
            case Gravity.END | Gravity.TOP:
                layoutParams.setMarginEnd(marginEnd);
                layoutParams.topMargin = marginTop;
                layoutParams.bottomMargin = 0;
                layoutParams.setMarginStart(0);
                break;
            case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
                layoutParams.setMarginStart(0);
                layoutParams.bottomMargin = marginBottom;
                layoutParams.setMarginEnd(0);
                layoutParams.topMargin = 0;
                break;
            case Gravity.START | Gravity.BOTTOM:
                layoutParams.setMarginStart(marginStart);
                layoutParams.bottomMargin = marginBottom;
                layoutParams.setMarginEnd(0);
                layoutParams.topMargin = 0;
                break;
            default:
                LogM.d(TAG, "gravity is other");
                break;
        }
    }

    /**
     * Apply the dark theme.
     */
    private void applyDarkTheme(ViewGroup dialogLayout) {
        // Relies on fixed child positions: the root's first child is the content LinearLayout,
        // whose children 0 to 3 are the logo, the petal maps frame, the navi info frame and the
        // statement text. Each frame holds a text at index 0 and an arrow at index 1. A mismatch
        // throws, is caught and logged, and can leave the views partly styled.
        boolean dark = isDark();
        try {
            LinearLayout contentLayout = (LinearLayout) dialogLayout.getChildAt(0);

            ImageView logoImageView = (ImageView) contentLayout.getChildAt(0); // logo
            FrameLayout petalMapsLayout = (FrameLayout) contentLayout.getChildAt(1);
            FrameLayout naviInfoLayout = (FrameLayout) contentLayout.getChildAt(2);
            TextView mapStatementTextView = (TextView) contentLayout.getChildAt(3);

            TextView petalMaps = (TextView) petalMapsLayout.getChildAt(0);
            TextView naviInfo = (TextView) naviInfoLayout.getChildAt(0);

            ImageView ivArrowPetal = (ImageView) petalMapsLayout.getChildAt(1);
            ImageView ivArrowNaviInfo = (ImageView) naviInfoLayout.getChildAt(1);

            contentLayout.setBackgroundResource(dark ? R.drawable.shape_copyright_dialog_dark
                    : R.drawable.shape_copyright_dialog_light);
            petalMaps.setTextColor(dark ? TextColors.DARK_STRONG_TEXT_COLOR
                    : TextColors.LIGHT_STRONG_TEXT_COLOR);
            naviInfo.setTextColor(dark ? TextColors.DARK_STRONG_TEXT_COLOR
                    : TextColors.LIGHT_STRONG_TEXT_COLOR);
            mapStatementTextView.setTextColor(dark ? TextColors.DARK_MIDDLE_TEXT_COLOR
                    : TextColors.LIGHT_MIDDLE_TEXT_COLOR);

            // Set the logo theme.
            logoImageView.setImageResource(dark ? R.drawable.hw_icon_logo_dark_noborder
                    : R.drawable.hw_icon_logo_light_noborder);

            ivArrowPetal.setImageResource(dark ? R.drawable.icon_next_dark : R.drawable.icon_next_light);
            ivArrowNaviInfo.setImageResource(dark ? R.drawable.icon_next_dark : R.drawable.icon_next_light);
        } catch (Throwable throwable) {
            LogM.e(TAG, "Error updating legal layout.");
        }
    }

    private boolean checkPaddings(int marginStart, int marginTop, int marginEnd, int marginBottom) {
        return checkHorizontalScope("paddingStart", marginStart)
            && checkHorizontalScope("paddingEnd", marginEnd)
            && checkVerticalScope("paddingBottom", marginBottom)
            && checkVerticalScope("paddingTop", marginTop);
    }

    /**
     * Check the value.
     */
    private boolean checkHorizontalScope(String horizontalName, int paddingValue) {
        // The cap is parent width minus layout width. It is computed lazily and kept once
        // non-zero, while a value of 0 is recomputed on each check. Example: a 1080 px parent and
        // a 200 px layout allow 0 to 880. While the cap is 0, only 0 passes.
        if (maxHorizontalOffset == 0 && layout != null && layout.getParent() instanceof ViewGroup) {
            maxHorizontalOffset = ((ViewGroup) layout.getParent()).getWidth() - layout.getWidth();
        }
        boolean result = paddingValue >= 0 && paddingValue <= maxHorizontalOffset;
        if (!result) {
            LogM.e(TAG, "checkHorizontalScope Failed: " + horizontalName + " is out of range");
        }
        return result;
    }

    /**
     * Check the value.
     */
    private boolean checkVerticalScope(String verticalName, int paddingValue) {
        // Same rule as the horizontal cap, using heights.
        if (maxVerticalOffset == 0 && layout != null && layout.getParent() instanceof ViewGroup) {
            maxVerticalOffset = ((ViewGroup) layout.getParent()).getHeight() - layout.getHeight();
        }
        boolean result = paddingValue >= 0 && paddingValue <= maxVerticalOffset;
        if (!result) {
            LogM.e(TAG, "checkVerticalScope Failed: " + verticalName + " is out of range");
        }
        return result;
    }

    public static CopyrightDelegate createDelegate(Context context, int type) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Watch UI mode gives WatchCopyrightDelegate. Any other mode, or a missing UiModeManager,
        // gives DefaultCopyrightDelegate.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH) {
            return new WatchCopyrightDelegate(context, type);
        }
        return new DefaultCopyrightDelegate(context, type);
    }

    public static Handler getHandler(CopyrightDelegate delegate) {
        return delegate.handler;
    }

    public static void dispatchDismiss(CopyrightDelegate delegate, View view) {
        delegate.dismissDialog(view);
    }

    public static int getLogoResId(CopyrightDelegate delegate) {
        return delegate.logoResId;
    }

    /**
     * Restoring the default also cancels a pending revert. Otherwise the alternate image follows
     * logoResId: the dark plain logo maps to the dark navinfo logo, and anything else maps to the
     * light one.
     */
    private void updateLogoImage(boolean isDefault) {
        if (isDefault) {
            handler.removeCallbacks(resetLogoTask);
            logoView.setImageResource(logoResId);
        } else {
            if (logoResId == R.drawable.hw_icon_logo_dark) {
                logoView.setImageResource(R.drawable.hw_icon_navinfo_logo_dark);
            } else {
                logoView.setImageResource(R.drawable.hw_icon_navinfo_logo_light);
            }
        }
    }

    public static void dispatchLegalClick(CopyrightDelegate delegate, View view) {
        delegate.handleLegalClick(view);
    }

    public static void dispatchCloseClick(CopyrightDelegate delegate, View view) {
        delegate.handleCloseClick(view);
    }

    /**
     * Each view may be null here, unlike the inline branch in show that sets the same texts; this
     * path is used by the delayed base-URL callback.
     */
    private void setDialogTexts(TextView tvStatement, FrameLayout petalMaps,
            TextView copyrightDialogCancel) {
        if (tvStatement != null) {
            tvStatement.setText("地图数据版权声明");
        }
        if (petalMaps != null) {
            petalMaps.setVisibility(View.GONE);
        }
        if (copyrightDialogCancel != null) {
            copyrightDialogCancel.setText("取消");
        }
    }

    /**
     * Sets the flag only, without changing the image or the handler's pending tasks, and returns
     * the value passed in.
     */
    public static boolean relayLogoDefault(CopyrightDelegate delegate, boolean logoDefault) {
        delegate.logoDefault = logoDefault;
        return logoDefault;
    }

    public static void relayDialogTexts(CopyrightDelegate delegate, TextView tvStatement,
            FrameLayout petalMaps, TextView copyrightDialogCancel) {
        delegate.setDialogTexts(tvStatement, petalMaps, copyrightDialogCancel);
    }
}
