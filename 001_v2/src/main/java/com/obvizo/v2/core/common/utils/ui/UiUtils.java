package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Helpers for what the app draws: unit conversions, screen sizes, colours, backgrounds made in
 * code, bitmaps (tinting, rounding, rotation from the photo's EXIF) and the keyboard.
 */
public final class UiUtils {

    private static final String TAG = UiUtils.class.getSimpleName();

    /** How much darker a pressed or highlighted colour is: its brightness times this. */
    private static final float DARKEN_FACTOR = 0.8f;
    /** Radius of a rounded (not pill) background, in dp. */
    private static final float ROUNDED_RADIUS_DP = 4f;
    /** Extra touch area around a small control, in dp on each side. */
    private static final int TOUCH_EXTRA_DP = 12;
    /** The app's settings icons are the drawables of this prefix and the icon's name. */
    private static final String SETTINGS_ICON_PREFIX = "settings_icon_";
    /** The image effects of the settings (see generateEffectImageOverlay). */
    private static final int EFFECT_NONE = 0;
    private static final int EFFECT_SHADE = 1;
    private static final float DEFAULT_EFFECT_OPACITY = 0.5f;

    private UiUtils() {
    }

    // region units and screen

    private static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : GBApplication.getAppContext();
        return ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int convertDpToPixel(float dp) {
        return convertDpToPixel(dp, null);
    }

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * metrics(context).density);
    }

    public static float convertPixelsToDp(float px) {
        return convertPixelsToDp(px, null);
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / metrics(context).density;
    }

    /** The screen's size in pixels: x the width, y the height. */
    public static Point getScreenDimensions(Context context) {
        DisplayMetrics metrics = metrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return getScreenDimensions(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenDimensions(context).y;
    }

    /**
     * The screen's height less the status bar; less the system navigation bar when
     * minusSystemNavigationBar, less the section's navbar (an action bar high) when minusNavbar.
     */
    public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean minusSystemNavigationBar, boolean minusNavbar, String sectionId) {
        int height = getScreenHeight(context) - systemDimension(context, "status_bar_height");
        if (minusSystemNavigationBar) {
            height -= systemDimension(context, "navigation_bar_height");
        }
        if (minusNavbar) {
            height -= actionBarHeight(context);
        }
        return height;
    }

    /** As {@link #getScreenDimensionsMinusStatusBarHeight}, less the tab bar (an action bar high) too. */
    public static int getScreenDimensionsMinusTabBarAndStatusBarHeight(Context context, boolean minusSystemNavigationBar, boolean minusNavbar, String sectionId) {
        return getScreenDimensionsMinusStatusBarHeight(context, minusSystemNavigationBar, minusNavbar, sectionId) - actionBarHeight(context);
    }

    private static int systemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int actionBarHeight(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return android.util.TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    // endregion

    // region colours

    /** The colour with this opacity (0 transparent .. 1 opaque) in place of its own. */
    public static int addOpacity(int color, float opacity) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** The same colour a little darker (for pressed states), opacity kept. */
    public static int getDarkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= DARKEN_FACTOR;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The colour written for CSS: rgba(r,g,b,a). */
    public static String colorForCss(int color) {
        return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(color), Color.green(color),
                Color.blue(color), Color.alpha(color) / 255f);
    }

    /** A separator type of the settings as a CSS border style. */
    public static String borderTypeForCss(String separatorType) {
        String type = separatorType == null ? "" : separatorType.toLowerCase(Locale.US);
        if (type.isEmpty() || type.contains("none")) {
            return "none";
        } else if (type.contains("dot")) {
            return "dotted";
        } else if (type.contains("dash")) {
            return "dashed";
        } else if (type.contains("double")) {
            return "double";
        }
        return "solid";
    }

    // endregion

    // region backgrounds

    public static GradientDrawable createOvalBackground(int color) {
        return createOvalBackground(color, color);
    }

    /** An oval filled with one colour, outlined (1 dp) with the other. */
    public static GradientDrawable createOvalBackground(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(convertDpToPixel(1), strokeColor);
        return drawable;
    }

    /**
     * A rectangle filled with one colour, outlined (1 dp) with the other, its corners slightly
     * rounded, or fully (a pill: its ends are half circles) when asked.
     */
    public static GradientDrawable createRoundedBackground(int fillColor, int strokeColor, boolean pill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(convertDpToPixel(1), strokeColor);
        // A radius larger than any half-height makes the ends round.
        drawable.setCornerRadius(pill ? convertDpToPixel(1000) : convertDpToPixel(ROUNDED_RADIUS_DP));
        return drawable;
    }

    /** The gradient of the settings where it is enabled, else the plain colour. */
    public static Drawable getGradientOrColorDrawable(GBSettingsGradient gradient, int color) {
        if (gradient != null && gradient.isEnabled()) {
            return gradient.generateDrawable();
        }
        return new ColorDrawable(color);
    }

    /** An oval of the gradient where it is enabled, else of the plain colour (round avatars). */
    public static GradientDrawable generateOvalGradientOrPlainBackground(GBSettingsGradient gradient, int color) {
        GradientDrawable drawable = gradientOrPlain(gradient, color);
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /** A rectangle of the gradient (or the plain colour), its corners rounded by this radius in px. */
    public static GradientDrawable generateRectangleGradientBackground(GBSettingsGradient gradient, int color, int cornerRadius) {
        GradientDrawable drawable = gradientOrPlain(gradient, color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /** A pill (ends in half circles) of the gradient, or of the plain colour. */
    public static GradientDrawable generateRoundedGradientBackground(GBSettingsGradient gradient, int color) {
        GradientDrawable drawable = gradientOrPlain(gradient, color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(convertDpToPixel(1000));
        return drawable;
    }

    private static GradientDrawable gradientOrPlain(GBSettingsGradient gradient, int color) {
        if (gradient != null && gradient.isEnabled()) {
            return gradient.generateDrawable();
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    // endregion

    // region bitmaps

    /** A 1x1 bitmap of one colour, stretched where it is shown (placeholder thumbnails). */
    public static Bitmap generateColorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The drawable drawn into a bitmap at its own size (1 px where it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A copy of the bitmap painted in one colour wherever it is not transparent (icons). */
    public static Bitmap createColoredBitmap(Bitmap source, int color) {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** The largest centred circle of the bitmap, transparent around it (round avatars and pins). */
    public static Bitmap getCircleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return result;
    }

    public static Drawable bitmapToRoundedDrawable(Bitmap bitmap, Resources resources, float cornerRadius) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        drawable.setCornerRadius(cornerRadius);
        drawable.setAntiAlias(true);
        return drawable;
    }

    /** The photo's bitmap turned upright, as the camera's EXIF orientation of the file says. */
    public static Bitmap imageFileRotationFix(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return bitmap;
        }
        try {
            return rotate(bitmap, new ExifInterface(path));
        } catch (IOException e) {
            GBLog.w(TAG, "No EXIF orientation for " + path + ": " + e.getMessage());
            return bitmap;
        }
    }

    /** The photo's bitmap turned upright, as the camera's EXIF orientation of the content says. */
    public static Bitmap imageFileRotationFix(Uri uri, Bitmap bitmap) {
        if (uri == null || bitmap == null) {
            return bitmap;
        }
        ContentResolver resolver = GBApplication.getAppContext().getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            return in == null ? bitmap : rotate(bitmap, new ExifInterface(in));
        } catch (IOException | SecurityException e) {
            GBLog.w(TAG, "No EXIF orientation for " + uri + ": " + e.getMessage());
            return bitmap;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, ExifInterface exif) {
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * An icon the app ships for its settings, by name ("close_big", "search"...): white on
     * transparent, to be tinted; null when the app has no icon of that name.
     */
    public static Bitmap generateSettingsIconBitmap(String name) {
        Context context = GBApplication.getAppContext();
        int id = context.getResources().getIdentifier(SETTINGS_ICON_PREFIX + name, "drawable", context.getPackageName());
        if (id == 0) {
            GBLog.w(TAG, "No settings icon named " + name);
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /** An icon the app ships for its settings, painted in this colour. */
    public static Bitmap generateSettingsColoredIconBitmap(String name, int color) {
        return createColoredBitmap(generateSettingsIconBitmap(name), color);
    }

    // endregion

    // region image effects

    /** The effect (see {@link #generateEffectImageOverlay(int, View, boolean, float)}) at half opacity. */
    public static void generateEffectImageOverlay(int effect, View overlay) {
        generateEffectImageOverlay(effect, overlay, false, DEFAULT_EFFECT_OPACITY);
    }

    /**
     * Darkens a picture under its texts: the view laid over the picture gets the effect of the
     * settings as its background. 0: none; 1: a shade rising from transparent to black at its
     * foot (at its head when inverted), so that texts there stand out; any other: the picture
     * darkened all over. The opacity (0..1) is that of the darkest black.
     */
    public static void generateEffectImageOverlay(int effect, View overlay, boolean inverted, float opacity) {
        if (overlay == null) {
            return;
        }
        int black = addOpacity(Color.BLACK, opacity);
        if (effect == EFFECT_NONE) {
            overlay.setBackground(null);
        } else if (effect == EFFECT_SHADE) {
            overlay.setBackground(new GradientDrawable(inverted ? GradientDrawable.Orientation.BOTTOM_TOP
                    : GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, black}));
        } else {
            overlay.setBackground(new ColorDrawable(black));
        }
    }

    /**
     * The shade of the settings' gradient (effect 1 with a gradient enabled) laid over the
     * picture: the overlay view covers the picture's view and gets the gradient at this opacity.
     */
    public static void generateEffectImageOverlay(int effect, View overlay, View picture, float opacity, GBSettingsGradient gradient) {
        if (overlay == null) {
            return;
        }
        if (effect != EFFECT_SHADE || gradient == null || !gradient.isEnabled()) {
            generateEffectImageOverlay(effect, overlay, false, opacity);
            return;
        }
        GradientDrawable shade = gradient.generateDrawable();
        shade.setAlpha(Math.round(Math.max(0f, Math.min(1f, opacity)) * 255));
        overlay.setBackground(shade);
    }

    // endregion

    // region windows and views

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** Lets the previous screen show through this one (the cover opening animation). */
    public static void setActivityTransparent(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }

    /** Widens the area that takes the view's taps beyond its bounds, once it is laid out. */
    public static void increaseTouchArea(final View view) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                int extra = convertDpToPixel(TOUCH_EXTRA_DP, view.getContext());
                area.inset(-extra, -extra);
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    /** Clears what a list may keep from an earlier use: decorations, padding, scroll. */
    public static void reinitRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.scrollToPosition(0);
    }

    /** Clears the system look of a ListView (dividers, selector, padding) for the app's own. */
    public static void reinitListView(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setPadding(0, 0, 0, 0);
        listView.setClipToPadding(false);
    }

    // endregion

    /**
     * Whether a list's content starts under the section's navbar: a list that may (its first cell
     * can sit under the bar) under a navbar that is transparent, at least until scrolled.
     */
    public static boolean shouldContentStartUnderNavbar(String sectionId, boolean mayStartUnderNavbar) {
        return mayStartUnderNavbar && NavbarUtils.isNavbarTransparent(sectionId);
    }

    /**
     * An image of the settings as a bitmap: a file of the assets, else an icon the app ships by that
     * name; tinted with this colour unless the image is coloured. Null when there is none.
     */
    public static Bitmap generateSettingsImageBitmap(com.obvizo.v2.core.data.models.settings.GBSettingsImage image, int color) {
        if (image == null || !image.isValid()) {
            return null;
        }
        Bitmap bitmap = com.obvizo.v2.core.data.content.DataManager.instance().getSettingsBitmap(image.getImageUrl());
        if (bitmap == null) {
            bitmap = generateSettingsIconBitmap(image.getImageUrl());
        }
        return bitmap == null || image.isColored() || color == 0 ? bitmap : createColoredBitmap(bitmap, color);
    }

    /**
     * A list cell's background: the gradient (else the colour), a darker colour while pressed when
     * asked; rounded corners for a rounded style.
     */
    public static Drawable createStyledBackground(Context context, int color, GBSettingsGradient gradient, boolean pressedState,
                                                  com.obvizo.v2.data.SettingsConstants.ButtonStyle style) {
        float radius = style == com.obvizo.v2.data.SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL ? convertDpToPixel(8f) : 0f;
        Drawable normal = gradientOrPlain(gradient, color);
        if (normal instanceof GradientDrawable) {
            ((GradientDrawable) normal).setCornerRadius(radius);
        }
        if (!pressedState) {
            return normal;
        }
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(getDarkenColor(color));
        pressed.setCornerRadius(radius);
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }
}
