package zalroria.ikara.ikarasdk.databinding

/** The same binding as SubmitFragmentBinding: its callers use this name. */
typealias FragmentSubmitBinding = app.ui.binding.SubmitFragmentBinding
