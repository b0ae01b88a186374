package model

import java.io.Serializable

/**
 * The decoration of a couple as the server sends it; the SDK only carries it along with CoupleInfo.
 */
class CoupleDecoration : Serializable
