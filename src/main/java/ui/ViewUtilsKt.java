/*
 * Static helpers for views and runtime settings. Some read theme attributes or build Material
 * corner treatments, while isLightColor and blendColorAlpha work on packed ARGB ints.
 * setOverlayAlpha and updateElevationOffset change the state of an ElevationDrawable and refresh
 * it only when a value changes. getIntProperty and getLongProperty fill in default bounds from a
 * bit mask and call parseLongProperty, which reads through getSystemProperty and range-checks the
 * result. The rest handle small Kotlin runtime tasks such as class lookup and failure results.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

import color.ColorHelper;

import elevation.theme.ElevationOverlayParams;

import kotlin.Result;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

import shape.ElevationDrawable;
import shape.ElevationState;

import system.SystemConfig;

import text.CharHelper;

public class ViewUtilsKt {
    /**
     * Only 1 selects CutCornerTreatment; 0 and every other value get RoundedCornerTreatment.
     */
    public static CornerTreatment createInterpolator(int i) {
        return i != 0 ? i != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment() : new RoundedCornerTreatment();
    }

    public static int getColorForView(View view, int i) {
        return MaterialAttributes.resolveOrThrow(view.getContext(), i, view.getClass().getCanonicalName());
    }

    public static boolean isLightColor(int i) {
        // A packed value of 0 returns false at once, before the scratch array is touched.
        if (i == 0) {
            return false;
        }
        // Each thread gets one scratch array, made on first use and overwritten on every call.
        ThreadLocal threadLocal = ColorHelper.tempArray;
        double[] dArr = (double[]) threadLocal.get();
        if (dArr == null) {
            dArr = new double[3];
            threadLocal.set(dArr);
        }
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        if (dArr.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        // sRGB to CIE XYZ; the color counts as light when Y / 100 exceeds 0.5
        double d = red / 255.0d;
        // Worked example: for mid grey 0xFF808080 each channel is 128/255 = 0.502, which
        // linearizes to about 0.216, so Y is about 21.6 and the colour counts as dark; white gives
        // Y = 100 and counts as light.
        double pow = d < 0.04045d ? d / 12.92d : Math.pow((d + 0.055d) / 1.055d, 2.4d);
        double d2 = green / 255.0d;
        double pow2 = d2 < 0.04045d ? d2 / 12.92d : Math.pow((d2 + 0.055d) / 1.055d, 2.4d);
        double d3 = blue / 255.0d;
        double pow3 = d3 < 0.04045d ? d3 / 12.92d : Math.pow((d3 + 0.055d) / 1.055d, 2.4d);
        dArr[0] = (0.1805d * pow3 + (0.3576d * pow2 + 0.4124d * pow)) * 100.0d;
        dArr[1] = (0.0722d * pow3 + (0.7152d * pow2 + 0.2126d * pow)) * 100.0d;
        dArr[2] = (pow3 * 0.9505d + (pow2 * 0.1192d + pow * 0.0193d)) * 100.0d;
        // Only Y decides the result; X and Z are left in the array.
        return (dArr[1] / 100.0d) > 0.5d;
    }

    public static int blendColorAlpha(int i, int i2, float f) {
        // The overlay i2 keeps its colour but has its alpha scaled by f before it is composited
        // over i; for alpha 200 and f 0.5 the overlay alpha becomes 100.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(Color.alpha(i2) * f)), i);
    }

    public static void setOverlayAlpha(View view, float f) {
        Drawable background = view.getBackground();
        // Backgrounds of any other type are left alone.
        if (background instanceof ElevationDrawable) {
            ElevationDrawable elevationDrawable = (ElevationDrawable) background;
            ElevationDrawable.State state = elevationDrawable.state;
            // The drawable is refreshed only when the value really changes.
            if (state.overlayAlpha != f) {
                state.overlayAlpha = f;
                elevationDrawable.refreshState();
            }
        }
    }

    public static void updateElevationOffset(View view, ElevationDrawable elevationDrawable) {
        ElevationOverlayParams elevationOverlayParams = elevationDrawable.state.params;
        boolean z = false;
        // With no params, or with the overlay turned off, the offset is not recomputed.
        if (elevationOverlayParams != null && elevationOverlayParams.elevationOverlayEnabled) {
            z = true;
        }
        if (z) {
            float f = 0.0f;
            // Sums the elevation of every View ancestor and stops at the first parent that is not
            // a View; parents at 4 and 2 give an offset of 6.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                f += ViewCompat.getElevation((View) parent);
            }
            ElevationDrawable.State state = elevationDrawable.state;
            if (state.elevationOffset != f) {
                state.elevationOffset = f;
                elevationDrawable.refreshState();
            }
        }
    }

    public static final long parseLongProperty(String str, long defaultValue, long minValue, long maxValue) {
        String value = getSystemProperty(str);
        // An unset property, or one hidden by a SecurityException, returns defaultValue without
        // the range check.
        if (value != null) {
            CharHelper.checkRadix(10);
            int length = value.length();
            Long parsed = null;
            // Digits are accumulated as a negative number so that Long.MIN_VALUE can be represented
            parse:
            if (length != 0) {
                int index = 0;
                boolean negative = false;
                // A positive number may reach -Long.MAX_VALUE before negation; a leading '-'
                // widens the limit to Long.MIN_VALUE.
                long limit = -Long.MAX_VALUE;
                char first = value.charAt(0);
                // A first char below '0' must be a sign followed by at least one digit; a lone
                // sign or any other such char leaves parsed null.
                if (first < '0') {
                    if (length == 1) {
                        break parse;
                    }
                    index = 1;
                    if (first == '-') {
                        negative = true;
                        limit = Long.MIN_VALUE;
                    } else if (first != '+') {
                        break parse;
                    }
                }
                // Long.MIN_VALUE / 36
                long limitForMaxRadix = -256204778801521550L;
                long limitBeforeMul = limitForMaxRadix;
                long result = 0L;
                while (index < length) {
                    int digit = Character.digit((int) value.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    // The first time result passes the cheap threshold, it is replaced by limit /
                    // 10, so overflow is caught before the multiply.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != limitForMaxRadix) {
                            break parse;
                        }
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) {
                            break parse;
                        }
                    }
                    long times = result * 10;
                    // Example: "9223372036854775808" reaches times = -9223372036854775800, below
                    // limit + 8, and is rejected, while "-9223372036854775808" has the lower limit
                    // and yields Long.MIN_VALUE.
                    if (times < limit + digit) {
                        break parse;
                    }
                    result = times - digit;
                    index++;
                }
                // Negatives already hold their value; positives are negated back.
                parsed = negative ? result : -result;
            }
            if (parsed == null) {
                throw new IllegalStateException("System property '" + str + "' has unrecognized value '" + value + "'");
            }
            defaultValue = parsed;
            // The bounds are inclusive: a value equal to minValue or maxValue is accepted.
            if (minValue > defaultValue || maxValue < defaultValue) {
                throw new IllegalStateException("System property '" + str + "' should be in range " + minValue + ".." + maxValue + ", but is '" + defaultValue + "'");
            }
        }
        return defaultValue;
    }

    public static final String getSystemProperty(String str) {
        // reading SystemConfig.flags initializes that class first
        int i = SystemConfig.flags;
        try {
            return System.getProperty(str);
        } catch (SecurityException unused) {
            return null;
        }
    }

    public static int getIntProperty(String str, int i, int i2, int i3, int i4, Object obj) {
        // Bit 4 of i4 resets the minimum to 1 and bit 8 resets the maximum to Integer.MAX_VALUE;
        // obj is not read.
        if ((i4 & 4) != 0) {
            i2 = 1;
        }
        int i5 = i2;
        if ((i4 & 8) != 0) {
            i3 = Integer.MAX_VALUE;
        }
        // Both bounds are ints and are checked before the cast, so a parsed value survives the
        // narrowing unchanged.
        return (int) parseLongProperty(str, i, i5, i3);
    }

    public static long getLongProperty(String str, long j, long j2, long j3, int i, Object obj) {
        // Same mask as getIntProperty, with Long.MAX_VALUE as the replaced maximum.
        if ((i & 4) != 0) {
            j2 = 1;
        }
        long j4 = j2;
        if ((i & 8) != 0) {
            j3 = Long.MAX_VALUE;
        }
        return parseLongProperty(str, j, j4, j3);
    }

    public static <T> T requireNonNull(T t, String str) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(str);
    }

    public static ElevationState createDefaultState() {
        return new ElevationState(0);
    }

    public static final Object wrapFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static final String getSimpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static int resolveAttrData(Context context, int i, int i2) {
        TypedValue resolveAttr = MaterialAttributes.resolve(context, i);
        // An attribute that does not resolve yields the fallback i2.
        return resolveAttr != null ? resolveAttr.data : i2;
    }

    public static final String getHexIdentityHash(Object obj) {
        // Uses the identity hash, so an overridden hashCode does not change the text.
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Every KClass passed in must be a ClassBasedDeclarationContainer, or the cast throws ClassCastException.
     */
    public static final <T> Class<T> getJavaObjectType(KClass<T> kClass) {
        Class cls = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!cls.isPrimitive()) {
            return cls;
        }
        // primitive classes are replaced by their wrapper classes
        switch (cls.getName()) {
            case "double":
                cls = Double.class;
                break;
            case "int":
                cls = Integer.class;
                break;
            case "byte":
                cls = Byte.class;
                break;
            case "char":
                cls = Character.class;
                break;
            case "long":
                cls = Long.class;
                break;
            case "void":
                cls = Void.class;
                break;
            case "boolean":
                cls = Boolean.class;
                break;
            case "float":
                cls = Float.class;
                break;
            case "short":
                cls = Short.class;
                break;
            default:
                break;
        }
        return cls;
    }
}
