// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter (MagicIndicator 1.x), not served.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** The returned title must also be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The returned indicator must also be a View; null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
