package model

import java.io.Serializable

/**
 * A user's medal as the server sends it; the SDK only carries it along with the User.
 */
class Medal : Serializable
