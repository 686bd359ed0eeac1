/*
 * Nodes of a Huffman decoding tree read one byte at a time: inner nodes hold 256 children indexed
 * by byte, and leaves hold a symbol and its bit count.
 */
package http2;

/**
 * A huffman tree node. This class is a trie.
 */
public final class HuffmanNode {
    public final HuffmanNode[] children;
    public final int terminalBits;
    public final int symbol;

    public HuffmanNode() {
        this.children = new HuffmanNode[256];
        this.symbol = 0;
        this.terminalBits = 0;
    }

    public HuffmanNode(int symbol, int bits) {
        this.children = null;
        this.symbol = symbol;
        int i = bits & 7;
        // The code length mod 8, with 0 meaning a full byte: 13 bits gives 5, and 8 bits gives 8.
        this.terminalBits = i == 0 ? 8 : i;
    }
}
