package model

/**
 * A changed comment and its index in the room's comment list.
 */
data class CommentUpdate(
    var comment: Comment,
    var value: Int
)
