package app.datastore

import android.content.Context

/** Function that accepts a context and does nothing with it. */
class ContextToUnit : (Context) -> Unit {
  override fun invoke(it: Context) {
  }

  /**
   * Holds no state, so one shared instance serves every caller.
   */
  companion object {
    @JvmField
    val INSTANCE: ContextToUnit = ContextToUnit()
  }
}
