/*
 * Five listeners of one shape, one per slider, each holding the panel's binding and the fragment.
 * On every progress change, the listener first writes the shown value into its own counter, so the
 * label follows both drags and values set in code. Only a change with fromUser true is then
 * forwarded, with the same value, to the matching fragment callback. Touch start and stop are
 * ignored by all five, so the fragment hears every step of a drag, not just where it ends.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect

import databinding.FragmentEffectKaraokeBinding
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar

/**
 * The five sliders of the karaoke effect panel. Each shows its value in its counter and passes a
 * drag to the fragment's callback. Bass and treble sit on a 0..200 bar shifted by 100, so progress
 * 120 is the value 20; echo, warm and thick are the progress itself. Progress set in code
 * (initData) only updates the counter.
 */
internal class EchoSeekBarListener(
    private val binding: FragmentEffectKaraokeBinding,
    private val fragment: KaraokeEffectFragment
) : DiscreteSeekBar.OnProgressChangeListener {
    /**
     * value is the bar's raw progress, and echo shows and sends it unchanged: progress 35 shows
     * "35" and calls onChangeEcho(35).
     */
    override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
        binding.echoCounter.text = value.toString()
        if (fromUser) fragment.onChangeEcho(value)
    }

    /**
     * Left empty because only progress changes matter here; the interface still requires both
     * methods.
     */
    override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}
    override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
}

internal class BassSeekBarListener(
    private val binding: FragmentEffectKaraokeBinding,
    private val fragment: KaraokeEffectFragment
) : DiscreteSeekBar.OnProgressChangeListener {
    override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
        // The shift runs over the whole bar: progress 0 gives -100, 100 gives 0 and 200 gives 100.
        binding.bassCounter.text = (value - 100).toString()
        // The counter and the callback must subtract the same offset, or the label would show a
        // value the fragment never received.
        if (fromUser) fragment.onChangeBass(value - 100)
    }

    override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}
    override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
}

internal class TrebleSeekBarListener(
    private val binding: FragmentEffectKaraokeBinding,
    private val fragment: KaraokeEffectFragment
) : DiscreteSeekBar.OnProgressChangeListener {
    override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
        binding.trebleCounter.text = (value - 100).toString()
        if (fromUser) fragment.onChangeTreble(value - 100)
    }

    override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}
    override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
}

internal class WarmSeekBarListener(
    private val binding: FragmentEffectKaraokeBinding,
    private val fragment: KaraokeEffectFragment
) : DiscreteSeekBar.OnProgressChangeListener {
    /**
     * Warm works like echo: the raw progress, with no offset.
     */
    override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
        binding.warmCounter.text = value.toString()
        if (fromUser) fragment.onChangeWarm(value)
    }

    override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}
    override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
}

internal class ThickSeekBarListener(
    private val binding: FragmentEffectKaraokeBinding,
    private val fragment: KaraokeEffectFragment
) : DiscreteSeekBar.OnProgressChangeListener {
    /**
     * Thick also uses the raw progress, with no offset.
     */
    override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
        binding.thickCounter.text = value.toString()
        if (fromUser) fragment.onChangeThick(value)
    }

    override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}
    override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
}
