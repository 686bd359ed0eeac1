package media.transport;

/**
 * 传输播放监听器回调接口。
 * <p>
 * 回调在调用 {@link MediaEncoder#readSamples} 的线程中触发。
 *
 * @see MediaEncoder
 */
public interface TransportListener {

    /**
     * 从采样缓冲区读出数据后的位置回调。
     *
     * @param encoder 触发此回调的 MediaEncoder 实例
     * @param position 当前播放位置
     */
    void onPositionChanged(MediaEncoder encoder, long position);

    /**
     * 流已读到末尾且缓冲区已空时的回调，每次 seek 或切换拼接流后最多触发一次。
     *
     * @param encoder 触发此回调的 MediaEncoder 实例
     */
    void onEndOfStream(MediaEncoder encoder);
}
