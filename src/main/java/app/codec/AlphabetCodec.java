package app.codec;

import app.util.ErrorMessages;
import ui.shape.ThreadTypeMapper;

public final class AlphabetCodec extends ThreadTypeMapper {
    public final int mode;

    public AlphabetCodec(int mode) {
        super(15);
        this.mode = mode;
    }

    @Override
    public void process(CodecState state) {
        switch (mode) {
            default:
                super.process(state);
                return;
            case 1:
                StringBuilder bits = new StringBuilder();
                while (state.hasNext()) {
                    char c = state.nextChar();
                    state.pos++;
                    encodeChar(c, bits);
                    if (bits.length() % 3 == 0) {
                        flushPending(state, bits);

                        int remaining = ErrorMessages.countAvailable(state.pos, 3, state.input);
                        if (remaining == 3) continue;
                        state.status = 0;
                        break;
                    }
                }
                finish(state, bits);
                return;
        }
    }

    @Override
    public final int maxCharLength() {
        switch (mode) {
            default:
                return 3;
            case 0:
                return 2;
        }
    }

    @Override
    public final int encodeChar(char c, StringBuilder out) {
        switch (mode) {
            default:
                switch (c) {
                    case 0x20:
                        out.append('\u0003');
                        break;
                    case 0x2A:
                        out.append('\u0001');
                        break;
                    case 0x3E:
                        out.append('\u0002');
                        break;
                    case 0x0D:
                        out.append('\000');
                        break;
                    default:
                        if (c >= '0' && c <= '9') {
                            out.append((char) (c - 44));
                            break;
                        } else if (c >= 'A' && c <= 'Z') {
                            out.append((char) (c - 51));
                            break;
                        } else {
                            ErrorMessages.reportUnexpected(c);
                            throw null;
                        }
                }
                return 1;
            case 0:
                if (c == ' ') {
                    out.append('\u0003');
                    return 1;
                }
                if (c >= '0' && c <= '9') {
                    out.append((char) (c - 44));
                    return 1;
                }
                if (c >= 'a' && c <= 'z') {
                    out.append((char) (c - 83));
                    return 1;
                }
                if (c < ' ') {
                    out.append('\0');
                    out.append(c);
                    return 2;
                }
                if (c >= '!' && c <= '/') {
                    out.append('\u0001');
                    out.append((char) (c - 33));
                    return 2;
                }
                if (c >= ':' && c <= '@') {
                    out.append('\u0001');
                    out.append((char) (c - 43));
                    return 2;
                }
                if (c >= '[' && c <= '_') {
                    out.append('\u0001');
                    out.append((char) (c - 69));
                    return 2;
                }
                if (c == '`') {
                    out.append('\u0002');
                    out.append((char) (c - 96));
                    return 2;
                }
                if (c >= 'A' && c <= 'Z') {
                    out.append('\u0002');
                    out.append((char) (c - 64));
                    return 2;
                }
                if (c >= '{' && c <= '\u007f') {
                    out.append('\u0002');
                    out.append((char) (c - 96));
                    return 2;
                }
                out.append("\u0001\u001e");
                return encodeChar((char) (c - 128), out) + 2;
        }
    }

    @Override
    public void finish(CodecState state, StringBuilder bits) {
        switch (mode) {
            default:
                super.finish(state, bits);
                return;
            case 1:
                StringBuilder pending = state.pending;
                state.consume(pending.length());
                int remaining = state.limits.maxLength - pending.length();
                int bitsLen = bits.length();
                state.pos = state.pos - bitsLen;
                int length = state.input.length();
                int offset = state.offset;
                int totalOffset = length - offset;
                int remainingChars = totalOffset - state.pos;
                if (remainingChars > 1 || remaining > 1
                        || state.input.length() - state.offset - state.pos != remaining) {
                    state.emit('þ');
                }
                if (state.status < 0) {
                    state.status = 0;
                    return;
                }
                return;
        }
    }
}
