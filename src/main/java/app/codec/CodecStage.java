/*
 * Declares one pipeline step that takes a CodecState and returns nothing.
 */
package app.codec;

public interface CodecStage {
    void process(CodecState state);
}
