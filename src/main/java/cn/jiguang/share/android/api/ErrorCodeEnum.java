/*
 * Pairs each share failure with a numeric code from 40001 to 40011 and a short message.
 * notifyError(action, error) passes both to the listener, while other callers pass only the code
 * with a message of their own.
 */
package cn.jiguang.share.android.api;

public enum ErrorCodeEnum {
    /**
     * COMMON_ERROR and SHARE_FAIL carry the same message, so listeners must tell them apart by
     * code.
     */
    COMMON_ERROR(40001, "share failed"),
    SHARE_FAIL(40002, "share failed"),
    MISS_APPID(40003, "app id is missing"),
    MISS_SHARE_PARAMS(40004, "share params are missing"),
    INVALID_MEDIATYPE(40005, "share type is invalid"),
    URL_EMPTY(40006, "url is empty"),
    TEXT_EMPTY(40007, "title is empty"),
    FILE_NOT_EXIST(40008, "file does not exist"),
    TITLE_SIZE_OUT_LIMIT(40009, "title is too long"),
    TEXT_SIZE_OUT_LIMIT(40010, "text is too long"),
    ILLEGAL_URL(40011, "url is illegal");

    private final int code;
    private final String desc;

    ErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
