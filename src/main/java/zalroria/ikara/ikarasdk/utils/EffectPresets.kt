package zalroria.ikara.ikarasdk.utils

import model.ItemPreset
import model.PresetEffect
import zalroria.ikara.ikarasdk.R

/**
 * The voice effect presets, in the order the preset list shows them; preset n (1-based, as stored
 * in SpUtils.presetSelected) is item n - 1. The last one is the custom preset, whose values the
 * user sets and SpUtils keeps. The presets have no pictures of their own: the list shows the
 * placeholder image.
 */
object EffectPresets {
    private val presets: ArrayList<ItemPreset> = arrayListOf(
        ItemPreset(1, R.drawable.img_placeholder, R.string.preset_karaoke, PresetEffect(80, 80, 20, 20)),
        ItemPreset(2, R.drawable.img_placeholder, R.string.preset_studio, PresetEffect(40, 40, 30, 40)),
        ItemPreset(3, R.drawable.img_placeholder, R.string.preset_concert, PresetEffect(100, 120, 40, 30)),
        ItemPreset(4, R.drawable.img_placeholder, R.string.preset_custom, PresetEffect(80, 80, 20, 20)),
    )

    val presetEffect: ArrayList<ItemPreset>
        @JvmName("presetEffectValue") get() = presets

    @JvmStatic
    fun getPresetEffect(): ArrayList<ItemPreset> = presets
}
