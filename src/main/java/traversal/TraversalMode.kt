package traversal

/** Whether a view's children are visited. */
enum class TraversalMode {
    TRAVERSE,
    SKIP
}
