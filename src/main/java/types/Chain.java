/*
 * An immutable singly linked node pairing a TypeNode with the next node.
 */
package types;

import typemodel.TypeNode;

public final class Chain {
    public final Chain next;
    public final TypeNode value;

    public Chain(TypeNode typeNode, Chain chain) {
        value = typeNode;
        next = chain;
    }
}
