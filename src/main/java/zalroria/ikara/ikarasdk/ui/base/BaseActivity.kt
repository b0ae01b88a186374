package zalroria.ikara.ikarasdk.ui.base

import androidx.appcompat.app.AppCompatActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The SDK's activities. The app component sets fragmentInjector (FragmentMembersInjector), which
 * hands injection on to the activity's fragments.
 */
open class BaseActivity : AppCompatActivity(), HasAndroidInjector {
    lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = fragmentInjector
}
