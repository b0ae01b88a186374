package graph;

/**
 * A graph walk; Neighbors gives the nodes next to a node.
 */
public final class Traversal {

    private Traversal() {
    }

    public interface Neighbors {

        Iterable getChildren(Object node);
    }
}
