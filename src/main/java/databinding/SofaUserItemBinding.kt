package databinding

/** The same binding as UserOnlineItemBinding: its callers use this name. */
typealias SofaUserItemBinding = app.ui.binding.UserOnlineItemBinding
