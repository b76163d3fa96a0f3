/*
 * Stateless static helpers over Android platform APIs. They convert EncoderProfiles into a
 * MediaProfileSummary of audio and video profile records, and fetch all camcorder profiles for one
 * camera. They also map a job's stop reason into a known range and clear the authentication
 * requirement on a notification action builder.
 */
package unnamed;

import android.app.Notification;
import android.app.job.JobParameters;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;

import androidx.work.impl.background.systemjob.SystemJobService;

import java.util.ArrayList;
import java.util.List;

abstract public class MediaProfileUtils {

    public static MediaProfileSummary createProfileSummary(EncoderProfiles encoderProfiles) {
        int defaultDurationSeconds = encoderProfiles.getDefaultDurationSeconds();
        int recommendedFileFormat = encoderProfiles.getRecommendedFileFormat();
        List<EncoderProfiles.AudioProfile> audioProfileArrayList = encoderProfiles.getAudioProfiles();
        ArrayList<AudioProfileInfo> audioProfiles = new ArrayList<>();

        // Copies each platform audio profile's fields into a new record, keeping the platform's
        // list order.
        for (EncoderProfiles.AudioProfile audio : audioProfileArrayList) {
            audioProfiles.add(new AudioProfileInfo(
                    audio.getCodec(),
                    audio.getMediaType(),
                    audio.getBitrate(),
                    audio.getSampleRate(),
                    audio.getChannels(),
                    audio.getProfile()));
        }
        List<EncoderProfiles.VideoProfile> videoProfileList = encoderProfiles.getVideoProfiles();
        ArrayList<VideoProfileInfo> videoProfileInfoList = new ArrayList<>();
        // Every video record gets the same constant trailing arguments 8, 0 and 0, rather than
        // values read from the platform profile.
        for (EncoderProfiles.VideoProfile videoProfile : videoProfileList)
            videoProfileInfoList.add(new VideoProfileInfo(videoProfile.getCodec(),
                    videoProfile.getMediaType(),
                    videoProfile.getBitrate(),
                    videoProfile.getFrameRate(),
                    videoProfile.getWidth(),
                    videoProfile.getHeight(),
                    videoProfile.getProfile(),
                    8,
                    0,
                    0));
        return MediaProfileSummary.create(
                defaultDurationSeconds,
                recommendedFileFormat,
                audioProfiles,
                videoProfileInfoList);
    }

    public static EncoderProfiles getCamcorderProfiles(int quality, String id) {
        // The platform call takes the camera ID first and the quality second, the reverse of this
        // method's parameter order.
        return CamcorderProfile.getAll(id, quality);
    }

    public static int getStopReasonCode(final JobParameters params) {
        // Codes 1 through 15 pass through unchanged and anything else becomes -512; for example 7
        // stays 7, while 0 and 16 both become -512.
        int stopReason = params.getStopReason();
        String tag = SystemJobService.TAG;

        switch(stopReason) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // The API returned a known value. No need to map it.
                break;
            default:
                stopReason = -512;
                break;
        }
        return stopReason;
    }

    public static void disableAuthentication(Notification.Action.Builder builder) {
        // After this, the action can run without the user unlocking the device.
        builder.setAuthenticationRequired(false);
    }
}
