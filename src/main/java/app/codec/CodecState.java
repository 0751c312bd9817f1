package app.codec;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/**
 * The state that the Data Matrix encoder's modes share while they encode one message: the
 * message, the position in it, the codewords written so far, the symbol they fit in and the mode
 * that a step asks for next (status, -1 while none is asked for; 0 is ASCII).
 */
public final class CodecState {
    /** The data capacity of the smallest symbol that holds the codewords counted last. */
    public static final class Limits {
        public final int maxLength;

        Limits(int maxLength) {
            this.maxLength = maxLength;
        }
    }

    public final String input;
    public final StringBuilder pending = new StringBuilder();
    public int pos;
    public int status = -1;
    /** Characters at the end of the input that the modes leave alone (a macro trailer). */
    public int offset;
    public Limits limits;

    public CodecState(String input) {
        this.input = input;
    }

    public boolean hasNext() {
        return pos < input.length() - offset;
    }

    public char nextChar() {
        return input.charAt(pos);
    }

    public void emit(char codeword) {
        pending.append(codeword);
    }

    /** Picks the smallest symbol that holds count codewords, unless the current one does. */
    public void consume(int count) {
        if (limits == null || count > limits.maxLength) {
            limits = new Limits(SymbolInfo.lookup(count).getDataCapacity());
        }
    }
}
