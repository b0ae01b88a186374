package model;

import java.util.ArrayList;
import java.util.List;

import zalroria.ikara.ikarasdk.R;

/**
 * A virtual background of the talk room's camera: its name and thumbnail (resource ids), the image
 * the camera stream is put on (effectBackground, written to fileNameBackground before use) and
 * whether the picker shows it selected. Id 0 stands for "no virtual background". Saved as JSON.
 */
public final class VirtualBackgroundItem {

    public Integer idBackground;
    public int nameBackground;
    public int itemBackground;
    public int effectBackground;
    public String fileNameBackground;
    public boolean isSelectedBackground;

    public VirtualBackgroundItem() {
    }

    public VirtualBackgroundItem(Integer idBackground, int nameBackground, int itemBackground,
                                 int effectBackground, String fileNameBackground) {
        this.idBackground = idBackground;
        this.nameBackground = nameBackground;
        this.itemBackground = itemBackground;
        this.effectBackground = effectBackground;
        this.fileNameBackground = fileNameBackground;
    }

    /** The backgrounds the picker offers, "none" first. */
    public List<VirtualBackgroundItem> getBackgroundList() {
        List<VirtualBackgroundItem> list = new ArrayList<>();
        list.add(new VirtualBackgroundItem(0, R.string.virtual_background_none, R.drawable.bg_effect_yokara_talk, 0, null));
        list.add(new VirtualBackgroundItem(1, R.string.virtual_background_room, R.drawable.phonghat_bg_ikara,
                R.drawable.phonghat_bg_ikara, "virtual_background_room.png"));
        return list;
    }
}
