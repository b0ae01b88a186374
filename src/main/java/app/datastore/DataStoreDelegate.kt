/*
 * Creates at most one Preferences DataStore per delegate and hands it out through property
 * delegation on a Context. The constructor values are consumed at creation, and
 * DataStoreFileProducer reads storeName back from this delegate to name the file.
 */
package app.datastore

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope

import kotlin.reflect.KProperty

class DataStoreDelegate(
  name: String,
  serializer: ReplaceFileCorruptionHandler<Preferences>?,
  produceMigrations: (Context) -> List<DataMigration<Preferences>>,
  scope: CoroutineScope
) {
  val storeName: String = name

  val serializer: ReplaceFileCorruptionHandler<Preferences>? = serializer

  val produceMigrations: (Context) -> List<DataMigration<Preferences>> = produceMigrations

  val scope: CoroutineScope = scope

  @Volatile
  var INSTANCE: DataStore<Preferences>? = null

  val lock: Any = Any()

  // Creates the store once, on first access, using the application context.
  operator fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
    // Reading the volatile INSTANCE outside the lock keeps later reads lock-free; the check is
    // repeated inside the lock because another thread may have created the store while this one
    // waited.
    return this.INSTANCE ?: synchronized(this.lock) {
      if (this.INSTANCE == null) {
        val applicationContext: Context = thisRef.getApplicationContext()
        this.INSTANCE = PreferenceDataStoreFactory.create(this.serializer, this.produceMigrations.invoke(applicationContext),
            this.scope, DataStoreFileProducer(applicationContext, this)
          )
      }
      this.INSTANCE!!
    }
  }
}
