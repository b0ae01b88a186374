package zalroria.ikara.ikarasdk.databinding

/** The same binding as PreviewFragmentBinding: its callers use this name. */
typealias FragmentPreviewBinding = app.ui.binding.PreviewFragmentBinding
