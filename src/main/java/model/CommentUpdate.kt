package model

/**
 * A changed comment and the key that finds it in the room's comment list: its idFirebase, or the
 * comboId of a gift combo.
 */
data class CommentUpdate(
    var comment: Comment,
    var value: String
)
