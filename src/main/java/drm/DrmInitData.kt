package drm

import android.os.Parcelable

/** The DRM data a track needs to be decrypted. */
abstract class DrmInitData : Parcelable
