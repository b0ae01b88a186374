package meta

import android.os.Parcelable

/** Metadata carried by a track. */
abstract class ParcelableItem : Parcelable
