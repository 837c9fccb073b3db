/*
 * A Node that also exposes an index and a NodeGroup.
 */
package o;

interface IndexedNode extends Node
{
    int index();
    
    NodeGroup group();
}
