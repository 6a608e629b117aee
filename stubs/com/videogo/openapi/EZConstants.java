/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi;

public class EZConstants {
    public enum EZVideoRecordType {
        EZ_VIDEO_RECORD_TYPE_ALL
    }

    /** NONE asks for every type. */
    public enum EZVideoRecordTypeEx {
        EZ_VIDEO_RECORD_TYPE_NONE, EZ_VIDEO_RECORD_TYPE_EVENT, EZ_VIDEO_RECORD_TYPE_CMR
    }

    public enum EZPTZCommand {
        EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandZoomIn, EZPTZCommandZoomOut
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZPlaybackRate {
        EZ_PLAYBACK_RATE_1, EZ_PLAYBACK_RATE_2, EZ_PLAYBACK_RATE_2_1, EZ_PLAYBACK_RATE_4, EZ_PLAYBACK_RATE_8,
        EZ_PLAYBACK_RATE_16
    }
}
