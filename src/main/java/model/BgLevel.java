package model;

import java.util.ArrayList;

import zalroria.ikara.ikarasdk.R;

/**
 * A band of user levels and the badge background drawn for it. Bands up to level 39 are drawn as a
 * text badge ("Lv25"), higher ones as an image badge; the band starting at 190 takes every level
 * from there on.
 */
public final class BgLevel {

    public int minLevel;
    public int maxLevel;
    /** Drawable resource id of the badge background. */
    public int bgLevel;

    public BgLevel() {
    }

    public BgLevel(int minLevel, int maxLevel, int bgLevel) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.bgLevel = bgLevel;
    }

    /** Every band, lowest first. */
    public ArrayList<BgLevel> getArrList() {
        ArrayList<BgLevel> arrList = new ArrayList<>();
        arrList.add(new BgLevel(0, 9, R.drawable.bg_level_1));
        arrList.add(new BgLevel(10, 19, R.drawable.bg_level_2));
        arrList.add(new BgLevel(20, 39, R.drawable.bg_level_3));
        arrList.add(new BgLevel(40, 189, R.drawable.bg_level_4));
        arrList.add(new BgLevel(190, Integer.MAX_VALUE, R.drawable.bg_level_5));
        return arrList;
    }
}
