package ui.shape;

import app.bridge.ServiceBridge;
import app.codec.CodecStage;
import app.codec.CodecState;
import app.util.ErrorMessages;

/**
 * The C40 mode of the Data Matrix encoder: three values a pair of codewords, upper-case letters,
 * digits and space in the basic set, the rest through the shift sets. app.codec.AlphabetCodec
 * builds the Text and X12 modes on it. The thread list's injectors hand it in, by kind, as the
 * list's service bridges, and the home screen's (kind 22) as its activity bridge.
 */
public class ThreadTypeMapper extends ServiceBridge implements CodecStage {
    /** Ends C40, Text and X12 and returns to ASCII. */
    public static final char UNLATCH = 254;

    public final int kind;

    public ThreadTypeMapper() {
        this(0);
    }

    public ThreadTypeMapper(int kind) {
        this.kind = kind;
    }

    /** The mode's number in the standard's look-ahead: 1 for C40. */
    public int maxCharLength() {
        return 1;
    }

    @Override
    public void process(CodecState state) {
        StringBuilder bits = new StringBuilder();
        while (state.hasNext()) {
            char c = state.nextChar();
            state.pos++;
            int size = encodeChar(c, bits);
            int count = state.pending.length() + bits.length() / 3 * 2;
            state.consume(count);
            int available = state.limits.maxLength - count;
            if (!state.hasNext()) {
                // A last triplet with one value, or two where two codewords are not left, gives
                // its characters back to ASCII.
                StringBuilder removed = new StringBuilder();
                if (bits.length() % 3 == 2 && available != 2) {
                    size = giveBack(state, bits, removed, size);
                }
                while (bits.length() % 3 == 1 && (size > 3 || available != 1)) {
                    size = giveBack(state, bits, removed, size);
                }
                break;
            }
            if (bits.length() % 3 == 0) {
                int mode = ErrorMessages.countAvailable(state.pos, maxCharLength(), state.input);
                if (mode != maxCharLength()) {
                    state.status = 0;
                    break;
                }
            }
        }
        finish(state, bits);
    }

    private int giveBack(CodecState state, StringBuilder bits, StringBuilder removed, int size) {
        bits.setLength(bits.length() - size);
        state.pos--;
        state.limits = null;
        return encodeChar(state.nextChar(), removed);
    }

    /** Appends the values of c and returns how many. */
    public int encodeChar(char c, StringBuilder out) {
        if (c == ' ') {
            out.append('\3');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            out.append((char) (c - 44));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            out.append((char) (c - 51));
            return 1;
        }
        if (c < ' ') {
            out.append('\0').append(c);
            return 2;
        }
        if (c <= '/') {
            out.append('\1').append((char) (c - 33));
            return 2;
        }
        if (c <= '@') {
            out.append('\1').append((char) (c - 43));
            return 2;
        }
        if (c <= '_') {
            out.append('\1').append((char) (c - 69));
            return 2;
        }
        if (c <= '\u007f') {
            out.append('\2').append((char) (c - 96));
            return 2;
        }
        out.append("\1\u001e");
        return encodeChar((char) (c - 128), out) + 2;
    }

    /** Writes the first three values of bits as two codewords and drops them. */
    public static void flushPending(CodecState state, StringBuilder bits) {
        int value = 1600 * bits.charAt(0) + 40 * bits.charAt(1) + bits.charAt(2) + 1;
        state.emit((char) (value / 256));
        state.emit((char) (value % 256));
        bits.delete(0, 3);
    }

    /** Writes what is left at the end of the mode and returns to ASCII. */
    public void finish(CodecState state, StringBuilder bits) {
        int rest = bits.length() % 3;
        int count = state.pending.length() + bits.length() / 3 * 2;
        state.consume(count);
        int available = state.limits.maxLength - count;
        boolean more = state.hasNext();
        if (rest == 2) {
            bits.append('\0');
        } else if (rest == 1 && available == 1) {
            // The last character goes in the last codeword, in ASCII, with no unlatch.
            bits.setLength(bits.length() - 1);
            state.pos--;
        } else if (rest != 0) {
            throw new IllegalStateException("C40 ends with one value");
        }
        while (bits.length() >= 3) {
            flushPending(state, bits);
        }
        if (more || (rest == 0 && available > 0)) {
            state.emit(UNLATCH);
        }
        state.status = 0;
    }
}
