/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

/** An error the SDK reports, with its code and description. */
public class BaseException extends Exception {
    private final ErrorInfo mErrorInfo;

    public BaseException(String description, int errorCode) {
        super(description + " (" + errorCode + ")");
        mErrorInfo = new ErrorInfo(errorCode, description);
    }

    public int getErrorCode() {
        return mErrorInfo.errorCode;
    }

    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }
}
