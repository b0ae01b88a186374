/*
 * Holds one shared, fixed list of twelve sound entries, each built from a string id and a string
 * resource, with every other constructor argument starting as null or false. INSTANCE is the only
 * object, and getSoundsMc returns the same list on each call. When SoundMcMigrator sets a local
 * path on an entry, every later caller of getSoundsMc sees that change.
 */
package zalroria.ikara.ikarasdk.utils;

import java.util.List;

import model.SoundForMCModel;
import zalroria.ikara.ikarasdk.R;

public final class SoundMcCatalog {
    public static final SoundMcCatalog INSTANCE = new SoundMcCatalog();

    /**
     * These ids are also the keys SoundMcMigrator passes to FileUtils, so renaming one changes
     * which local file its entry matches.
     */
    private static final String ID_SMILE = "smile";
    private static final String ID_COUNT_DOWN = "countdown";
    private static final String ID_HAND_CLAP = "handclap";
    private static final String ID_CELEBRATE = "celebrate";
    private static final String ID_SURPRISE = "surprise";
    private static final String ID_KISS = "kiss";
    private static final String ID_SUCCESS = "success";
    private static final String ID_FAIL = "fail";
    private static final String ID_FUNNY = "funny";
    private static final String ID_SNAPSHOT = "snapshot";
    private static final String ID_BYE = "bye";
    private static final String ID_WIN = "win";

    /**
     * Callers get the entries in the order listed here.
     */
    private static final List<SoundForMCModel> soundsMc = kotlin.collections.CollectionsKt.listOf(new SoundForMCModel[]{
            new SoundForMCModel(ID_SMILE, R.string.sound_smile, null, null, false, null),
            new SoundForMCModel(ID_COUNT_DOWN, R.string.sound_countdown, null, null, false, null),
            new SoundForMCModel(ID_HAND_CLAP, R.string.sound_handclap, null, null, false, null),
            new SoundForMCModel(ID_CELEBRATE, R.string.sound_celebrate, null, null, false, null),
            new SoundForMCModel(ID_SURPRISE, R.string.sound_surprise, null, null, false, null),
            new SoundForMCModel(ID_KISS, R.string.sound_kiss, null, null, false, null),
            new SoundForMCModel(ID_SUCCESS, R.string.sound_success, null, null, false, null),
            new SoundForMCModel(ID_FAIL, R.string.sound_fail, null, null, false, null),
            new SoundForMCModel(ID_FUNNY, R.string.sound_funny, null, null, false, null),
            new SoundForMCModel(ID_SNAPSHOT, R.string.sound_snapshot, null, null, false, null),
            new SoundForMCModel(ID_BYE, R.string.sound_bye, null, null, false, null),
            new SoundForMCModel(ID_WIN, R.string.sound_win, null, null, false, null)
    });

    private SoundMcCatalog() {
    }

    /**
     * Returns the shared list, not a copy, so changes made through it reach every caller.
     */
    public final List<SoundForMCModel> getSoundsMc() {
        return soundsMc;
    }
}
