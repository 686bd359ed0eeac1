// Stands in for the PRDownloader library (not served): the downloader settings made with a builder.
package com.downloader;

public final class PRDownloaderConfig {
    public static final int DEFAULT_READ_TIMEOUT_MS = 20000;
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 20000;
    public static final String DEFAULT_USER_AGENT = "PRDownloader";

    private final int readTimeout;
    private final int connectTimeout;
    private final String userAgent;

    private PRDownloaderConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.userAgent = builder.userAgent;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This builder has no setUserAgent or setDatabaseEnabled, which PRDownloader's builder offers,
     * so every config built here keeps DEFAULT_USER_AGENT.
     */
    public static final class Builder {
        int readTimeout = DEFAULT_READ_TIMEOUT_MS;
        int connectTimeout = DEFAULT_CONNECT_TIMEOUT_MS;
        String userAgent = DEFAULT_USER_AGENT;

        public Builder setReadTimeout(int readTimeoutMs) {
            this.readTimeout = readTimeoutMs;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeoutMs) {
            this.connectTimeout = connectTimeoutMs;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
