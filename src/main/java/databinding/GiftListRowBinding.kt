package databinding

/** The same binding as ItemGiftYokaraBinding: its callers use this name. */
typealias GiftListRowBinding = app.ui.binding.ItemGiftYokaraBinding
