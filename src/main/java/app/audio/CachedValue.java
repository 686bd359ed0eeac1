package app.audio;

/**
 缓存数据
 */
public final class CachedValue {

    public final int kind;//种类
    public Object value; // 存储数据（可以是任意类型）
    public int code;
    public long expiresAt; // 过期时间

    /**
     * Kind 0 wraps its owner, a stream reader whose cursor it holds, with no code or expiry.
     */
    public CachedValue(Object inMediaCodec) {
        value = inMediaCodec;
        code = -1;
        expiresAt = -1L;
        kind = 0;
    }

    /**
     * Kind 1 expires one day after creation; toString casts value to String, so it must hold a
     * String or null.
     */
    public CachedValue() {
        value = null;
        code = 0;
        expiresAt = System.currentTimeMillis() + 86400000L; //设置1天后过期
        kind = 1;
    }

    @Override
    public final String toString() {
        if (kind != 1) return super.toString();

        return "ValueData{" +
                "value='" + (String) value + '\'' +
                ", code=" + code +
                ", expired=" + expiresAt +
                '}';
    }


}
