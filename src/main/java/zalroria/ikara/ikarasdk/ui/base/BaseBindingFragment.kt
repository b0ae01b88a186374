package zalroria.ikara.ikarasdk.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * A fragment whose view is a binding made by bindingInflater. binding is there from onCreateView
 * to onDestroyView. Once the view exists, initViews runs, then subscribeUI.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    private var _binding: VB? = null

    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is used outside the fragment's view")

    abstract val bindingInflater: (LayoutInflater) -> VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = bindingInflater(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun initViews()

    open fun subscribeUI() {}

    /** Hands a request's result to the callback for its state; other states are ignored. */
    fun <T> handleNetworkResult(
        result: Resource2<T>,
        onSuccess: ((Resource2.Success<T>) -> Unit) = {},
        onLoading: (() -> Unit) = {},
        onError: ((Resource2.ErrorResult<T>) -> Unit),
        onConfig: ((Resource2.ConfigResource<T>) -> Unit) = {},
    ) {
        when (result) {
            is Resource2.Success -> onSuccess(result)
            is Resource2.Loading -> onLoading()
            is Resource2.ErrorResult -> onError(result)
            is Resource2.ConfigResource -> onConfig(result)
            else -> {}
        }
    }
}
