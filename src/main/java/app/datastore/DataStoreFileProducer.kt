/*
 * Builds the store file path, datastore/<storeName>.preferences_pb, under the application's files
 * directory.
 */
package app.datastore

import android.content.Context

import java.io.File

class DataStoreFileProducer(val applicationContext: Context, val delegate: DataStoreDelegate) : () -> File {
  override fun invoke(): File {
    return File(applicationContext.applicationContext.filesDir, "datastore/${delegate.storeName}.preferences_pb")
  }
}
