package databinding

/** The same binding as EffectKaraokeBinding: its callers use this name. */
typealias FragmentEffectKaraokeBinding = app.ui.binding.EffectKaraokeBinding
