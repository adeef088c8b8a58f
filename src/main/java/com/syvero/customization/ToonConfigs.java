/*
 * Loads key=value settings from an asset into a Properties table and serves typed reads over it.
 * Each read falls back to a caller-given default. Values set with put survive a later init,
 * because init merges them over the freshly loaded file. Every getter goes through value(), which
 * triggers the load from the app context the first time if init has not run, then trims the text.
 * The state-list helpers assemble Android drawables from these reads for the customization
 * classes.
 */
package com.syvero.customization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.syvero.customization.bean.TCShape;
import com.syvero.customization.bean.TCStateItem;
import com.syvero.toon.common.utils.AppContextUtils;
import com.solvotec.logger.log.ToonLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The app's settings and skin values, read from the config file the app ships,
 * assets/toon_configs.properties (one key=value a line, UTF-8). Every getter takes a default that
 * is used when the file has no value for the key: colours and drawables fall back to the given
 * resource, the others to the given value. The file is read on init, or on the first get when
 * init has not run yet (RouterManager reads base_router_url before the asynchronous init).
 */
public class ToonConfigs {

    private static final String TAG = ToonConfigs.class.getSimpleName();

    public static final String CONFIG_FILE = "toon_configs.properties";

    private static volatile ToonConfigs sInstance;

    /**
     * Null until the first init or put. It is only touched inside the synchronized init, put and
     * value.
     */
    private Properties mValues;

    /**
     * Set by init even when the file cannot be read. As a result, value() does not retry the load
     * after a failure.
     */
    private Context mContext;

    private ToonConfigs() {
    }

    public static ToonConfigs getInstance() {
        if (sInstance == null) {
            synchronized (ToonConfigs.class) {
                if (sInstance == null) {
                    sInstance = new ToonConfigs();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Keeps the application context, so the singleton holds no activity. It falls back to the
        // given context when there is none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Properties values = new Properties();
        InputStream in = null;
        try {
            in = mContext.getAssets().open(CONFIG_FILE);
            // Read as UTF-8 through a Reader, because Properties.load on a raw stream decodes
            // ISO-8859-1.
            values.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            // A missing or unreadable file is only logged. The table then holds just the values
            // put before init, and every other key returns its default.
            ToonLog.log_e(TAG, "read " + CONFIG_FILE + " failed: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (mValues != null) {
            // values put before init (a test or the start pointing at the backend) stay
            values.putAll(mValues);
        }
        mValues = values;
    }

    /**
     * Sets one value over the config file, e.g. the base router URL a test points at its server.
     */
    public synchronized void put(String key, String value) {
        // Works before init: the table made here is merged over the file when init runs later.
        if (mValues == null) {
            mValues = new Properties();
        }
        mValues.setProperty(key, value);
    }

    private synchronized String value(String key) {
        // Lazy load: the first read before init loads the file, as long as the app context is
        // already known.
        if (mContext == null && AppContextUtils.getAppContext() != null) {
            init(AppContextUtils.getAppContext());
        }
        if (TextUtils.isEmpty(key) || mValues == null) {
            return null;
        }
        String value = mValues.getProperty(key);
        // Empty values count as missing, and other values are trimmed. So "  x " reads as "x", and
        // a value of only spaces reads as an empty string.
        return TextUtils.isEmpty(value) ? null : value.trim();
    }

    private Context context() {
        return mContext != null ? mContext : AppContextUtils.getAppContext();
    }

    public String getString(String key, String defValue) {
        String value = value(key);
        return value == null ? defValue : value;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = value(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public float getFloat(String key, float defValue) {
        String value = value(key);
        if (value != null) {
            // Text that is not a number is logged and the default is used. For example, "12dp"
            // gives defValue.
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException e) {
                ToonLog.log_e(TAG, key + " is not a number: " + value);
            }
        }
        return defValue;
    }

    /**
     * The dp value of the key (or defDp) in pixels.
     */
    public float getPxFromDp(String key, float defDp) {
        // The config value or the default is taken as dp. For example, 8 dp on a density 2.0
        // display returns 16.0 px, unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getFloat(key, defDp),
                context().getResources().getDisplayMetrics());
    }

    /**
     * The colour of the key ("#RRGGBB" or "#AARRGGBB"), else the colour resource defColorRes.
     */
    @SuppressWarnings("deprecation")
    public int getColor(String key, int defColorRes) {
        String value = value(key);
        if (value != null) {
            try {
                // Color.parseColor also accepts names such as "red". Anything it rejects is
                // logged, and the resource default is used.
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                ToonLog.log_e(TAG, key + " is not a colour: " + value);
            }
        }
        return context().getResources().getColor(defColorRes);
    }

    /**
     * The colour of the key, else the colour value defColor itself.
     */
    public int getColorValue(String key, int defColor) {
        String value = value(key);
        if (value != null) {
            try {
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                ToonLog.log_e(TAG, key + " is not a colour: " + value);
            }
        }
        return defColor;
    }

    /**
     * The image file the key names, else the drawable resource defRes (none for 0).
     */
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(String key, int defRes) {
        String value = value(key);
        if (value != null) {
            // The value is a file path. A file that cannot be decoded gives null, and the resource
            // default is used instead.
            Drawable drawable = Drawable.createFromPath(value);
            if (drawable != null) {
                return drawable;
            }
        }
        return defRes == 0 ? null : context().getResources().getDrawable(defRes);
    }

    /**
     * Normal drawable, and the second one while selected.
     */
    public Drawable getSelectorFromResources(String normalKey, int normalRes, String selectedKey, int selectedRes) {
        StateListDrawable drawable = new StateListDrawable();
        // The selected state is added first because StateListDrawable uses the first matching
        // entry, and the empty state set matches everything. Reversed, the selected drawable would
        // never show.
        drawable.addState(new int[]{android.R.attr.state_selected}, getDrawable(selectedKey, selectedRes));
        drawable.addState(new int[]{}, getDrawable(normalKey, normalRes));
        return drawable;
    }

    /**
     * Normal drawable, and the second one while enabled.
     */
    public Drawable getEnablerFromResources(String normalKey, int normalRes, String enableKey, int enableRes) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable enabled = getDrawable(enableKey, enableRes);
        // With no enabled drawable, only the normal one is added, and it shows in every state.
        if (enabled != null) {
            drawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
        }
        drawable.addState(new int[]{}, getDrawable(normalKey, normalRes));
        return drawable;
    }

    /**
     * The shape filled with the normal colour, and with the second colour while enabled.
     */
    public Drawable getEnablerFromColor(TCShape shape, String normalKey, int normalColorRes, String enableKey,
                                        int enableColorRes) {
        StateListDrawable drawable = new StateListDrawable();
        // The same shape is filled twice. Each createDrawable builds its own drawable, so the
        // enabled one keeps its colour, and the shape is left holding the normal fill.
        drawable.addState(new int[]{android.R.attr.state_enabled},
                shape.setSolid(enableKey, enableColorRes).createDrawable());
        drawable.addState(new int[]{}, shape.setSolid(normalKey, normalColorRes).createDrawable());
        return drawable;
    }

    /**
     * A state drawable from the items in their order; state -1 stands for no state (matches all).
     */
    public Drawable customStatesDrawable(TCStateItem... items) {
        StateListDrawable drawable = new StateListDrawable();
        if (items != null) {
            for (TCStateItem item : items) {
                // Items are added in the given order. An item with state -1 matches everything, so
                // it hides every item placed after it.
                drawable.addState(item.state == -1 ? new int[]{} : new int[]{item.state}, item.drawable);
            }
        }
        return drawable;
    }
}
