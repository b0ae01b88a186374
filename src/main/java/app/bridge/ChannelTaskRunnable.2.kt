/*
 * Runs one of several unrelated actions picked by the action number, casting arg1 and arg2 to the
 * types that action expects. Actions 4 and 5 gather data and settle a TaskCompletionSource with
 * either a result or the exception caught inside their try. Actions 2, 7 and 8 just pass one
 * argument to a call on the other or to a static helper.
 */
package app.bridge

import android.graphics.drawable.AnimationDrawable
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import io.flutter.plugins.camera.n0_2
import io.flutter.plugins.firebase.auth.u1_2
import io.flutter.plugins.firebase.auth.v_2
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import androidx.fragment.app.d_2
import java.util.HashMap
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenView

// Actions 2, 4, 5, 7 and 8 of ChannelTaskRunnable, moved here from ChannelTaskRunnable.kt: bodies of Flutter
// plugin internals (camera, firebase_auth, firebase_core, google_sign_in) under obfuscated names, and the
// compiled form of a GiftFullScreenView lambda. Left out of the build (see README).
class ChannelTaskRunnable(private val action: Int, private val arg1: Any?, private val arg2: Any?) : Runnable {

    override fun run() {
        // A number other than 2, 4, 5, 7 or 8 matches no branch, so run returns and nothing
        // happens.
        when(action) {
            2 -> {
                (arg1 as n0_2.r_2<Any?>).success((arg2 as gr.a_2).b)
            }
            4 -> {
                val firebaseApp = arg1 as FirebaseApp
                val taskCompletionSource = arg2 as TaskCompletionSource<Any?>
                // The casts above are outside the try, so a wrong argument type throws out of run
                // and leaves the task unsettled.
                try {
                    val output: MutableMap<String, Any?> = HashMap()
                    val firebaseAuth = FirebaseAuth.getInstance(firebaseApp)
                    val currentUser = firebaseAuth.currentUser
                    val languageCode = firebaseAuth.languageCode
                    var user: v_2.b0_2? = null
                    if (currentUser != null) {
                        user = u1_2.g(currentUser)
                    }
                    // Both keys are optional: the language code goes in only when it is set, and
                    // the user only when someone is signed in. An empty map therefore means
                    // neither is present.
                    if (languageCode != null) {
                        output["APP_LANGUAGE_CODE"] = languageCode
                    }
                    if (user != null) {
                        output["APP_CURRENT_USER"] = u1_2.c(user)
                    }

                    taskCompletionSource.setResult(output)
                } catch (exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
            }
            5 -> {
                val firebaseCoreHelper = arg1 as sr.a_2
                val taskCompletionSource = arg2 as TaskCompletionSource<Any?>
                try {
                    // Only the first run sets b to true. Every later run first blocks until
                    // FlutterFirebasePluginRegistry.didReinitializeFirebaseCore() completes, and
                    // only then lists the apps.
                    if (firebaseCoreHelper.b) {
                        Tasks.await(FlutterFirebasePluginRegistry.didReinitializeFirebaseCore())
                    } else {
                        firebaseCoreHelper.b = true
                    }

                    val firebaseAppInfos: MutableList<sr.f_2.f_3> = mutableListOf()
                    for (firebaseApp in FirebaseApp.getApps(firebaseCoreHelper.a)) {
                        // Each app's info is built on the cached thread pool and awaited here one
                        // at a time, so the list keeps the order of FirebaseApp.getApps. If any
                        // one task fails, Tasks.await throws, and the whole result fails.
                        val taskCompletionSource2 = TaskCompletionSource<Any>()
                        FlutterFirebasePlugin.cachedThreadPool.execute(
                            d_2(
                                12,
                                firebaseCoreHelper,
                                firebaseApp,
                                taskCompletionSource2
                            )
                        )
                        firebaseAppInfos.add(Tasks.await(taskCompletionSource2.getTask()) as sr.f_2.f_3)
                    }
                    taskCompletionSource.setResult(firebaseAppInfos)
                } catch (exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
            }
            7 -> {
                (arg1 as io.flutter.plugins.googlesignin.a_2.a_3).c(arg2 as fi.g_2)
            }
            8 -> {
                GiftFullScreenView.checkFrameDone(arg1 as AnimationDrawable, arg2 as GiftFullScreenView)
            }
        }
    }

}
