package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Text and X12 modes of the Data Matrix encoder give the standard's codewords: each three
 * values c1 c2 c3 make 1600 c1 + 40 c2 + c3 + 1, written as two bytes, and the mode ends with an
 * unlatch (254) unless the symbol is full or the rest goes on in ASCII.
 */
public class DataMatrixModesTest {
    private static String encode(int mode, String text, char latch) {
        CodecState state = new CodecState(text);
        state.emit(latch);
        new AlphabetCodec(mode).process(state);
        StringBuilder codewords = new StringBuilder();
        for (int i = 0; i < state.pending.length(); i++) {
            codewords.append(i == 0 ? "" : " ").append((int) state.pending.charAt(i));
        }
        return codewords + " @" + state.pos;
    }

    @Test
    public void textAndX12GiveTheStandardsCodewords() {
        // Text: a, i, m are 14, 22, 26 of the basic set.
        assertEquals("239 91 11 91 11 91 11 254 @9", encode(0, "aimaimaim", (char) 239));
        // X12: A B C are 14 15 16, > is 2, digits 4 to 13. Two characters left after the last
        // triplet go on in ASCII after the unlatch; one left goes on in the symbol's last codeword.
        assertEquals("238 89 233 14 192 100 207 44 31 254 @12", encode(1, "ABC>ABC123>ABC", (char) 238));
        assertEquals("238 89 233 14 192 100 207 44 31 @12", encode(1, "ABC>ABC123>AB", (char) 238));
    }

    @Test(expected = IllegalArgumentException.class)
    public void x12RefusesACharacterOutsideItsSet() {
        encode(1, "ABc", (char) 238);
    }
}
