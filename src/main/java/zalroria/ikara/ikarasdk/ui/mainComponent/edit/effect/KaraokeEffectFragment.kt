/*
 * Shows a karaoke vocal-effect panel with five sliders (echo, bass, treble, warm, thick), with tab
 * buttons that switch which slider group is on screen. It keeps the recording's KARAOKE preset in
 * step with those sliders. initViews wires the slider listeners and click handlers, then calls
 * initData. initData unlocks warm and thick only for VIP users, then either loads values from a
 * KARAOKE preset already in the recording or adds a default or the given old preset to it.
 * Injection in onAttach fills the factory, and closing goes through the onHide callback.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider

import databinding.FragmentEffectKaraokeBinding

import di.AppComponentHolder

import effect.EffectPreset

import javax.inject.Inject

import model.Recording

import zalroria.ikara.ikarasdk.ui.base.BaseBindingFragment

/**
 * The five onChange callbacks are public, so objects holding this fragment can reach them.
 * karaokeOld, when given, is the preset put into the recording if the recording has no KARAOKE
 * preset yet.
 */
class KaraokeEffectFragment(
    private val recording: Recording?,
    private val isVipUser: Boolean?,
    private val karaokeOld: EffectPreset?,
    val onChangeEcho: (value: Int) -> Unit,
    val onChangeBass: (value: Int) -> Unit,
    val onChangeTreble: (value: Int) -> Unit,
    val onChangeWarm: (value: Int) -> Unit,
    val onChangeThick: (value: Int) -> Unit,
    private val onHide: () -> Unit
) : BaseBindingFragment<FragmentEffectKaraokeBinding>() {
    /** The system's restore path; the edit screen puts a panel of its own in place of this one. */
    constructor() : this(null, null, null, {}, {}, {}, {}, {}, {})

    /**
     * Filled by the component injection in onAttach; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Each of the five tab handlers makes its own sub-panel VISIBLE and the other four GONE, so
     * exactly one slider group shows after any tab press.
     */
    private fun btnEchoKaraoke() {
        binding.apply {
            rlEchoKaraoke.visibility = View.VISIBLE
            rlBassKaraoke.visibility = View.GONE
            rlTrebleKaraoke.visibility = View.GONE
            rlWarmKaraoke.visibility = View.GONE
            rlThickKaraoke.visibility = View.GONE
        }
    }

    private fun btnBassKaraoke() {
        binding.apply {
            rlBassKaraoke.visibility = View.VISIBLE
            rlEchoKaraoke.visibility = View.GONE
            rlTrebleKaraoke.visibility = View.GONE
            rlWarmKaraoke.visibility = View.GONE
            rlThickKaraoke.visibility = View.GONE
        }
    }

    private fun btnTrebleKaraoke() {
        binding.apply {
            rlTrebleKaraoke.visibility = View.VISIBLE
            rlBassKaraoke.visibility = View.GONE
            rlEchoKaraoke.visibility = View.GONE
            rlWarmKaraoke.visibility = View.GONE
            rlThickKaraoke.visibility = View.GONE
        }
    }

    private fun btnWarmKaraoke() {
        binding.apply {
            rlWarmKaraoke.visibility = View.VISIBLE
            rlBassKaraoke.visibility = View.GONE
            rlEchoKaraoke.visibility = View.GONE
            rlTrebleKaraoke.visibility = View.GONE
            rlThickKaraoke.visibility = View.GONE
        }
    }

    private fun btnThickKaraoke() {
        binding.apply {
            rlThickKaraoke.visibility = View.VISIBLE
            rlBassKaraoke.visibility = View.GONE
            rlEchoKaraoke.visibility = View.GONE
            rlTrebleKaraoke.visibility = View.GONE
            rlWarmKaraoke.visibility = View.GONE
        }
    }

    /**
     * Loads echo, bass and treble from the preset's string parameters. BASS and TREBLE must be
     * present and hold integer strings, since !! and toInt throw otherwise. ECHO may be missing,
     * which gives progress 0.
     */
    private fun setValueEchoBassTreble(easyEffectPreset: EffectPreset) {
        binding.apply {
            seekBarEcho.max = 100
            seekBarEcho.progress =
                if (easyEffectPreset.parameters["ECHO"] != null) easyEffectPreset.parameters["ECHO"]!!.toInt() else 0
            echoCounter.text = easyEffectPreset.parameters["ECHO"]
            // Bass and treble sliders run 0..200 with an offset of 100, so stored values from -100
            // to 100 fit; BASS "20" gives progress 120 while the counter shows 20.
            seekbarBass.max = 200
            seekbarBass.progress = easyEffectPreset.parameters["BASS"]!!.toInt() + 100
            bassCounter.text = easyEffectPreset.parameters["BASS"]!!.toInt().toString()
            seekBarTreble.max = 200
            seekBarTreble.progress = easyEffectPreset.parameters["TREBLE"]!!.toInt() + 100
            trebleCounter.text = easyEffectPreset.parameters["TREBLE"]!!.toInt().toString()
        }
    }

    override val bindingInflater: (LayoutInflater) -> FragmentEffectKaraokeBinding
        get() = FragmentEffectKaraokeBinding::inflate

    override fun initViews() {
        binding.apply {
            seekBarEcho.setOnProgressChangeListener(EchoSeekBarListener(this, this@KaraokeEffectFragment))
            seekbarBass.setOnProgressChangeListener(BassSeekBarListener(this, this@KaraokeEffectFragment))
            seekBarTreble.setOnProgressChangeListener(TrebleSeekBarListener(this, this@KaraokeEffectFragment))
            seekBarWarm.setOnProgressChangeListener(WarmSeekBarListener(this, this@KaraokeEffectFragment))
            seekBarThick.setOnProgressChangeListener(ThickSeekBarListener(this, this@KaraokeEffectFragment))
            // Empty click listeners make these containers clickable, so taps on them are consumed
            // here instead of reaching views behind the panel.
            rlContent.setOnClickListener { }
            rlHeader.setOnClickListener { }
            lnCloseEffect.setOnClickListener { onHide() }
            btnCloseEffect.setOnClickListener { onHide() }
            btnEchoKaraoke.setOnClickListener { btnEchoKaraoke() }
            btnBassKaraoke.setOnClickListener { btnBassKaraoke() }
            btnTrebleKaraoke.setOnClickListener { btnTrebleKaraoke() }
            btnWarmKaraoke.setOnClickListener { btnWarmKaraoke() }
            btnThickKaraoke.setOnClickListener { btnThickKaraoke() }
            rlEchoKaraoke.setOnClickListener { }
            rlBassKaraoke.setOnClickListener { }
            rlTrebleKaraoke.setOnClickListener { }
            rlWarmKaraoke.setOnClickListener { }
            rlThickKaraoke.setOnClickListener { }
            lnTab.setOnClickListener { }
            // Passes a no-op, so nothing else is removed when a default preset is added from here.
            initData { }
        }
    }

    /**
     * removeOtherEffect runs only when no KARAOKE preset was found and one was added to the
     * recording.
     */
    fun initData(removeOtherEffect:()->Unit) {
        binding.apply {
            // Warm and thick are VIP-only: non-VIP users see the lock icons and disabled sliders.
            if (isVipUser == true) {
                imgThickVip.visibility = View.GONE
                imgWarmVip.visibility = View.GONE
                seekBarThick.setEnabled(true)
                seekBarWarm.setEnabled(true)
            } else {
                imgThickVip.visibility = View.VISIBLE
                imgWarmVip.visibility = View.VISIBLE
                seekBarThick.setEnabled(false)
                seekBarWarm.setEnabled(false)
            }
        }
        var existKaraoke = false
        //Check if effect karaoke exist
        var x: String
        // Matches presets by their name field, not by map key; if more than one is named KARAOKE,
        // the last one visited sets the sliders.
        val it = recording?.newEffects?.effects?.keys?.iterator()
        while (it!!.hasNext()) {
            x = it.next()
            val easyEffectPreset = recording?.newEffects?.effects?.get(x)
            if (easyEffectPreset != null && easyEffectPreset.name == "KARAOKE") {
                setValueEchoBassTreble(easyEffectPreset)
                if (isVipUser == true) {
                    binding.seekBarWarm.max = 100
                    // A missing WARM shows progress 50 and writes "50" into the entry stored under
                    // key KARAOKE, so the recording keeps that default.
                    if (easyEffectPreset.parameters["WARM"] != null) binding.seekBarWarm.progress =
                        if (easyEffectPreset.parameters["WARM"] != null) easyEffectPreset.parameters["WARM"]!!.toInt() else 0
                    else {
                        binding.seekBarWarm.progress = 50
                        recording?.newEffects?.effects?.get("KARAOKE")?.parameters?.put("WARM", "50")
                    }
                    binding.warmCounter.text = easyEffectPreset.parameters["WARM"]
                    binding.seekBarThick.max = 100
                    // THICK follows the same rule with a default of 20.
                    if (easyEffectPreset.parameters["THICK"] != null) binding.seekBarThick.progress =
                        if (easyEffectPreset.parameters["THICK"] != null) easyEffectPreset.parameters["THICK"]!!.toInt() else 0
                    else {
                        binding.seekBarThick.progress = 20
                        recording?.newEffects?.effects?.get("KARAOKE")?.parameters?.put("THICK", "20")
                    }
                    binding.seekBarThick.progress =
                        if (easyEffectPreset.parameters["THICK"] != null) easyEffectPreset.parameters["THICK"]!!.toInt() else 0
                    binding.thickCounter.text = easyEffectPreset.parameters["THICK"]
                } else {
                    // Non-VIP users see 0 for warm and thick whatever the preset holds; their
                    // slider positions are not set here.
                    binding.warmCounter.text = "0"
                    binding.thickCounter.text = "0"
                }
                existKaraoke = true
            }
        }
        if (!existKaraoke) {
            // With no old preset given, a default is built: BASS and TREBLE 20 (slider position
            // 120), ECHO 80, plus WARM 50 and THICK 20 for VIP users only. It is stored under its
            // name, KARAOKE.
            val karaoke = if (karaokeOld == null) {
                val karaoke = EffectPreset()
                karaoke.name = "KARAOKE"
                karaoke.type = "VOCAL"
                karaoke.preset = "DEFAULT"
                karaoke.parameters["BASS"] = "20"
                karaoke.parameters["TREBLE"] = "20"
                karaoke.parameters["ECHO"] = "80"
                if (isVipUser == true) {
                    karaoke.parameters["WARM"] = "50"
                    karaoke.parameters["THICK"] = "20"
                }
                recording?.newEffects?.effects?.put(karaoke.name, karaoke)
                karaoke
            } else {
                // The given old preset is stored under its own name, replacing any entry with that
                // key.
                recording?.newEffects?.effects?.put(karaokeOld.name, karaokeOld)
                karaokeOld
            }
            // Only the echo, bass and treble sliders are filled on this path; warm and thick keep
            // their layout state.
            setValueEchoBassTreble(karaoke)
            removeOtherEffect()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on attach, which comes before the fragment's views are created, so the factory is
        // set for the view lifecycle.
        AppComponentHolder.appComponent.inject(this)
    }

    override fun subscribeUI() {

    }
}
