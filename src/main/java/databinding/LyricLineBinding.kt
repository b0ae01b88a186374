package databinding

/** The same binding as LyricsLineBinding: its callers use this name. */
typealias LyricLineBinding = app.ui.binding.LyricsLineBinding
