/*
 * One lyric line: its KaraokeWord list, start and end times as Float, and a sex tag.
 */
package model;

import java.util.ArrayList;

public final class LyricLine{

    public ArrayList<KaraokeWord> line;
    public Float start;
    public Float end;
    public String sex;

}
