package model

import java.io.Serializable

/**
 * An item of the user's profile as stored in the database, carried as is.
 */
class ProfileBadge : Serializable
