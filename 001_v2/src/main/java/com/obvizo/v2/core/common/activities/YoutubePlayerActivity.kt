package com.obvizo.v2.core.common.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.youtube.player.YouTubeInitializationResult

/**
 * The YouTube stand-alone player. The YouTube player library is not in this build (see the
 * stand-in of YouTubeInitializationResult): the player reports that its service is missing, with
 * the video's URL, and closes; the screens that started it then open the video's page instead.
 */
class YoutubePlayerActivity : AppCompatActivity() {

    /** Why the player could not start, and the page of the video to open instead. */
    class YoutubeInitializationResponse(val errorReason: YouTubeInitializationResult?, val videoUrl: String?)

    companion object {
        private const val EXTRA_VIDEO_ID = "videoId"
        private const val EXTRA_VIDEO_URL = "videoUrl"

        /**
         * Kept in the companion, so it holds one value for the whole process and outlives this
         * activity, which has finished by the time observers read it. A new observer also gets the
         * last value set.
         */
        private val errorReasonLiveData = MutableLiveData<YoutubeInitializationResponse>()

        fun getErrorReasonLiveData(): LiveData<YoutubeInitializationResponse> = errorReasonLiveData

        fun startActivity(context: Context, videoId: String, videoUrl: String?) {
            context.startActivity(Intent(context, YoutubePlayerActivity::class.java)
                .putExtra(EXTRA_VIDEO_ID, videoId)
                .putExtra(EXTRA_VIDEO_URL, videoUrl))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set from onCreate on the main thread, so value, not postValue, delivers it at once.
        errorReasonLiveData.value = YoutubeInitializationResponse(
            YouTubeInitializationResult.SERVICE_MISSING, intent.getStringExtra(EXTRA_VIDEO_URL))
        // Finishes at once, before showing anything.
        finish()
    }
}
