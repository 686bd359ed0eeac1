package media.transport;

/**
 * 传输播放模式枚举。
 */
public enum PlayMode {
    /** 停止 */
    STOP,

    /** 播放 */
    PLAY,

    /** 录制 */
    RECORD
}
