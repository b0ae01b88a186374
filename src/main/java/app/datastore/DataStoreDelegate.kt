package app.datastore

import android.content.Context

import ew.f0_2

import kotlin.reflect.KProperty

class DataStoreDelegate(
  name: String,
  serializer: a2.b_2<d2.e>?,
  produceMigrations: (Context) -> List<z1.f_2<d2.e>>,
  scope: f0_2
) {
  val storeName: String = name

  val serializer: a2.b_2<d2.e>? = serializer

  val produceMigrations: (Context) -> List<z1.f_2<d2.e>> = produceMigrations

  val scope: f0_2 = scope

  /**
   * Volatile, so a read outside the lock sees a store that another thread has finished publishing.
   */
  @Volatile
  var INSTANCE: d2.c_2? = null

  val lock: Any = Any()

  // Creates the store once, on first access, using the application context.
  operator fun getValue(thisRef: Context, property: KProperty<*>): d2.c_2 {
    return this.INSTANCE ?: synchronized(this.lock) {
      // Checked again under the lock, so two threads racing on first access build only one store.
      if (this.INSTANCE == null) {
        // Migrations and the file path get the application context, never thisRef itself.
        val applicationContext: Context = thisRef.getApplicationContext()
        this.INSTANCE = kotlin.jvm.internal.f0_2.H(this.serializer, this.produceMigrations.invoke(applicationContext),
            this.scope, DataStoreFileProducer(applicationContext, this)
          )
      }
      this.INSTANCE!!
    }
  }
}
