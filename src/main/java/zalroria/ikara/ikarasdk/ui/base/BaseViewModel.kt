package zalroria.ikara.ikarasdk.ui.base

import androidx.lifecycle.ViewModel

/** The SDK's view models; the app component's view-model factory makes them. */
open class BaseViewModel : ViewModel()
