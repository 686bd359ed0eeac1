package audio;

/**
 * An export sink for 16-bit interleaved PCM: prepare opens the output and says whether it can take
 * data, write appends bytes, close finishes the file.
 */
public interface SampleWriter {

    /**
     * False means the output could not be opened.
     */
    boolean prepare();

    void write(byte[] data, int offset, int length);

    void close();
}
