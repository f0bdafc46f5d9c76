// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator 1.x), not served.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onAttachToMagicIndicator();
}
