/*
 * Data record wrapped with a status and RMAPIError in RMMMSCodeResponse, and delivered through a
 * callback with success and failure methods.
 */
package com.midatia.ezaudiocut_android.user;

public class RMMMSCode {
    public String RequestId;
    public String Message;
    public String BizId;
    public String OK;

    public interface RMMMSCodeCallback{
        void requestSucceed(RMMMSCodeResponse resp);
        void requestFailed(Exception e);
    }

    public static class RMMMSCodeResponse {
        public int status;
        public RMMMSCode data;
        public RMAPIError error;
    }
}
