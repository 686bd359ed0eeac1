package http2;

import util.TimeFormatter;

import java.io.IOException;

public final class StreamResetException extends IOException {
    public final ErrorCode errorCode;

    public StreamResetException(ErrorCode errorCode) {
        // super must come first, so the message is built before errorCode is checked.
        super("stream was reset: " + errorCode);
        TimeFormatter.checkNotNullParameter(errorCode, "errorCode");
        this.errorCode = errorCode;
    }
}
