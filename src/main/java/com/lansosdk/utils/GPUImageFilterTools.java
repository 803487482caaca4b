/*
 * Maps a menu position to an image filter object and its display name. getFilter fills a
 * FilterList with fifteen name/FilterType pairs in menu order and picks one by index modulo the
 * list size. It then hands the type to createFilterForType, which builds the object from a raw
 * resource stream, an asset bitmap, a plain constructor or reflection. The object and the name
 * come back together in a MyFilter.
 */
package com.lansosdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import c.a.a.a.a.a_2;
import c.a.a.a.a.b_2;
import c.a.a.a.a.c_2;
import c.a.a.a.a.d_2;
import c.a.a.a.a.e_2;
import c.a.a.a.a.f_2;
import c.a.a.a.a.g_2;

import com.lansosdk.box.BitmapLoader;
import com.taldatec.poq.R;

import java.util.LinkedList;
import java.util.List;

public class GPUImageFilterTools {


    /**
     * The index wraps: with fifteen entries, 15 selects the first ('origin') and 16 the second. A
     * negative index leaves a negative remainder that the list rejects with
     * IndexOutOfBoundsException, so callers pass zero or more.
     */
    public static MyFilter getFilter(Context mContext, int mCurrentFilter) {
        final FilterList filters = new FilterList();
        Resources resources = mContext.getResources();
        // Entry 0 is the unfiltered choice: NORMAL builds no object, so MyFilter.filter is null
        // for it. This name and those at positions 7 and 12 are fixed strings rather than string
        // resources.
        filters.addFilter("origin", FilterType.NORMAL);
        filters.addFilter(resources.getString(R.string.bluenote), FilterType.CERULEAN_CURVE);
        filters.addFilter(resources.getString(R.string.coolandrefreshing),
                FilterType.COOL_CURVE);
        filters.addFilter(
                resources.getString(R.string.beforethecentury),
                FilterType.CROSSPROCESS);
        filters.addFilter(resources.getString(R.string.greenlight),
                FilterType.PURPLE_GREEN);
        filters.addFilter(resources.getString(R.string.ambiguity), FilterType.ROSY);
        filters.addFilter(resources.getString(R.string.betterintime),
                FilterType.SWEETYCANDY_CURVE);
        filters.addFilter("memory", FilterType.VSCOC1_1_CURVE);
        filters.addFilter(resources.getString(R.string.whitemoonlight),
                FilterType.VSCOC1_2_CURVE);
        filters.addFilter(resources.getString(R.string.danny),
                FilterType.WHITECAT_CURVE);

        filters.addFilter(resources.getString(R.string.summerblowing), FilterType.AMARO_CURVE);
        filters.addFilter(resources.getString(R.string.campfire), FilterType.SOFTELEGANCE);
        filters.addFilter("dream", FilterType.AMATORKA);
        filters.addFilter(resources.getString(R.string.classicriver), FilterType.BLACKWHITE);
        filters.addFilter(resources.getString(R.string.commonjasminorange), FilterType.XPROII);

        // addFilter grows both lists together, so they have the same length and one remainder
        // picks a matching type and name. VIVID_CURVE is never added above, so no index reaches
        // it.
        a_2 filter = createFilterForType(mContext, filters.filters.get(mCurrentFilter % filters.filters.size()));
        return new MyFilter(filter, filters.names.get(mCurrentFilter % filters.names.size()));
    }


    /**
     * Holds the built filter object with the label shown for it; filter is null for the 'origin'
     * entry and can be null for SOFTELEGANCE if reflection fails.
     */
    public static class MyFilter {
        public a_2 filter;
        public String name;

        public MyFilter(a_2 filter, String name) {
            this.filter = filter;
            this.name = name;

        }
    }

    /**
     * Two parallel lists: position i in names labels position i in filters, which is why entries
     * are only ever added through addFilter.
     */
    private static class FilterList {
        public List<String> names = new LinkedList<String>();
        public List<FilterType> filters = new LinkedList<FilterType>();

        public void addFilter(final String name, final FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }


    /**
     * Every FilterType constant has a case here, so the throw after the switch is reached only if
     * a constant is added without one. Most cases create an e_2 and pass a different raw resource
     * stream to its a method. Each call returns a new object, even for a type asked for before.
     */
    public static a_2 createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case NORMAL:
                return null;
            case VSCOC1_1_CURVE:
                final e_2 vscoFilter = new e_2();
                vscoFilter.a(context.getResources().openRawResource(R.raw.vscoc1_1_curve));
                return vscoFilter;
            case AMATORKA:
                c_2 lookupFilter = new c_2();
                Bitmap bmp = BitmapLoader.load(context, "assets://LSResource/lookup_amatorka.png", 0, 0);
                lookupFilter.a(bmp);
                return lookupFilter;
            case XPROII:
                // This is the only case that hands the context to a constructor.
                return new g_2(context);
            case SOFTELEGANCE:
                // Goes through reflection, so d_2 must be instantiable with no arguments; if that
                // fails, null is returned for this type.
                return createBlendFilter(context, d_2.class);
            case BLACKWHITE:
                return new b_2();
            case AMARO_CURVE:
                final e_2 amaroFilter = new e_2();
                amaroFilter.a(context.getResources().openRawResource(R.raw.amaro_curve));
                return amaroFilter;
            case CERULEAN_CURVE:
                final e_2 ceruleanFilter = new e_2();
                ceruleanFilter.a(context.getResources().openRawResource(R.raw.cerulean_curve));
                return ceruleanFilter;
            case COOL_CURVE:
                final e_2 coolFilter = new e_2();
                coolFilter.a(context.getResources().openRawResource(R.raw.cool_curve));
                return coolFilter;
            case CROSSPROCESS:
                final e_2 crossprocessFilter = new e_2();
                crossprocessFilter.a(context.getResources().openRawResource(R.raw.crossprocess));
                return crossprocessFilter;
            case PURPLE_GREEN:
                final e_2 purpleFilter = new e_2();
                purpleFilter.a(context.getResources().openRawResource(R.raw.purple_green));
                return purpleFilter;
            case ROSY:
                final e_2 rosyFilter = new e_2();
                rosyFilter.a(context.getResources().openRawResource(R.raw.rosy));
                return rosyFilter;
            case SWEETYCANDY_CURVE:
                final e_2 candyFilter = new e_2();
                candyFilter.a(context.getResources().openRawResource(R.raw.sweetcandy_curve));
                return candyFilter;
            case VIVID_CURVE:
                final e_2 vividFilter = new e_2();
                vividFilter.a(context.getResources().openRawResource(R.raw.vivid_curve));
                return vividFilter;
            case VSCOC1_2_CURVE:
                final e_2 vscoc1FFilter = new e_2();
                vscoc1FFilter.a(context.getResources().openRawResource(R.raw.vscoc1_2_curve));
                return vscoc1FFilter;
            case WHITECAT_CURVE:
                final e_2 whitecatFilter = new e_2();
                whitecatFilter.a(context.getResources().openRawResource(R.raw.whitecat_curve));
                return whitecatFilter;
        }

        throw new IllegalStateException("No filter of that type!");

    }

    /**
     * Uses Class.newInstance on the given subclass; any failure is printed and turned into a null
     * return instead of an exception.
     */
    private static a_2 createBlendFilter(Context context, Class<? extends f_2> filterClass) {
        f_2 filter = null;
        try {
            filter = filterClass.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }

    /**
     * Menu order comes from the addFilter calls in getFilter, not from the order of these
     * constants.
     */
    public enum FilterType {
        NORMAL, CERULEAN_CURVE, COOL_CURVE, CROSSPROCESS, PURPLE_GREEN, ROSY, SWEETYCANDY_CURVE,
        VIVID_CURVE, VSCOC1_1_CURVE, VSCOC1_2_CURVE, WHITECAT_CURVE, SOFTELEGANCE, AMARO_CURVE, AMATORKA, BLACKWHITE, XPROII
    }

}
