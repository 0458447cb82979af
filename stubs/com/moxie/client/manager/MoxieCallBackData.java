/* Stand-in for the Moxie SDK's MoxieCallBackData used by this app; not the vendor's code.
 * Codes: 1 import finished, 2 logging in / collecting, 0 failed, -1 not started,
 * -2 platform error, -3 data service error, -4 see getMessage(). */
package com.moxie.client.manager;

public class MoxieCallBackData {

    public static final int CODE_FINISHED = 1;
    public static final int CODE_NOT_STARTED = -1;

    private final int code;
    private final String taskType;
    private final String taskId;
    private final String businessUserId;
    private final boolean loginDone;
    private final String message;

    MoxieCallBackData(int code, String taskType, String taskId, String businessUserId,
                      boolean loginDone, String message) {
        this.code = code;
        this.taskType = taskType;
        this.taskId = taskId;
        this.businessUserId = businessUserId;
        this.loginDone = loginDone;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /** The function the import was started with. */
    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MoxieCallBackData{code=" + code + ", taskType='" + taskType + "', taskId='" + taskId
                + "', businessUserId='" + businessUserId + "', loginDone=" + loginDone
                + ", message='" + message + "'}";
    }
}
