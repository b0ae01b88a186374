package zalroria.ikara.ikarasdk.ui.base

import androidx.fragment.app.Fragment

/** The SDK's fragments that inflate their own views. */
open class BaseFragment : Fragment()
