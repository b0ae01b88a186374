package app.ui.binding

/** The same binding as MainUserLiveBinding: its callers use this name. */
typealias LiveViewBinding = app.ui.binding.MainUserLiveBinding
