package vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import model.User

/**
 * A user and the views of one row that show the user's VIP and level badges, handed to
 * CommonUtils.showLevelVip: icVip in rlIcVip for the VIP level; lessLevel ("LvN" text badge) for
 * levels up to 39; moreLevel over imgLevelUser in rlLevelUser for the higher levels.
 */
class LevelVipInfo(
    val user: User?,
    val icVip: ImageView,
    val rlIcVip: View,
    val lessLevel: TextView,
    val moreLevel: TextView,
    val rlLevelUser: View,
    val imgLevelUser: ImageView,
)
