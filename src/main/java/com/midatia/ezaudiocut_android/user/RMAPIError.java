/*
 * Error code and message carried in each response wrapper's error field.
 */
package com.midatia.ezaudiocut_android.user;

public class RMAPIError {
    public int err_code;
    public String err_msg;
}
