package model;

import java.util.ArrayList;

import zalroria.ikara.ikarasdk.R;

/**
 * A band of user levels (minLevel to maxLevel) and the badge drawn behind a level in it
 * (bgLevel, a drawable). getArrList() is the SDK's catalogue of bands, lowest first.
 */
public class BgLevel {

    private int minLevel;
    private int maxLevel;
    private int bgLevel;

    public BgLevel() {
    }

    public BgLevel(int minLevel, int maxLevel, int bgLevel) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.bgLevel = bgLevel;
    }

    /**
     * Bands ending at 39 or below are shown as a text badge, higher ones as an image badge.
     */
    public ArrayList<BgLevel> getArrList() {
        ArrayList<BgLevel> arrList = new ArrayList<>();
        arrList.add(new BgLevel(0, 19, R.drawable.bg_level_0));
        arrList.add(new BgLevel(20, 39, R.drawable.bg_level_20));
        arrList.add(new BgLevel(40, 99, R.drawable.bg_level_40));
        arrList.add(new BgLevel(100, 189, R.drawable.bg_level_100));
        arrList.add(new BgLevel(190, 199, R.drawable.bg_level_190));
        return arrList;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getBgLevel() {
        return bgLevel;
    }
}
