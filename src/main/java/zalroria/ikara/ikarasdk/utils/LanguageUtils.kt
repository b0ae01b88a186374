package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** The app language the host asks for, kept in SpUtils and applied to the SDK's screens. */
object LanguageUtils {
    /** The languages the SDK's screens are written in; the name is the locale code. */
    enum class AppLanguage { vi, en }

    /** The host's language code as one the SDK has; anything else gives Vietnamese. */
    fun checkLanguage(appLanguage: String?): AppLanguage =
        if (appLanguage != null && appLanguage.lowercase(Locale.ROOT).startsWith("en")) AppLanguage.en else AppLanguage.vi

    /** Keeps the host's language code; requests send it as their language. */
    fun saveLanguage(appLanguage: String) {
        SpUtils().language = appLanguage
    }

    /** The context with the stored locale applied, for attachBaseContext. */
    fun setLanguageApp(context: Context): Context {
        val locale = Locale(SpUtils(context).localeString ?: return context)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
