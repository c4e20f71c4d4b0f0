/*
 * Uploads the chosen feedback images one by one, then submits the feedback. For each image it asks
 * the server for an upload URL by file name and records the returned info in the activity's
 * uploadedImages. It then posts the local file to that URL. FeedBackUploadImagesCoroutine wraps
 * this call as a coroutine body.
 */
package com.privilin.cloudpc.android.ui

import android.support.v4.media.a_2
import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.UploadUrlRequest
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun FeedBackActivity.uploadImages(imageList: List<LocalMedia>?) {
    val defaultMediaType = "image/*"

    imageList!!.forEach { item ->
        val fileName = item.fileName
        val request = UploadUrlRequest(fileName)
        when (val result = networkClient.getUploadUrl(request)) {
            is ApiResult.Success -> {
                LogUtils.d("--api uploadFile() Success")
                LogUtils.d(a_2.j(result, StringBuilder("--api uploadFile() result = ")))
                // The info is recorded before any upload, so it is kept even when its upload URL
                // is null.
                result.result?.let { uploadImageInfo ->
                    uploadedImages.add(uploadImageInfo)
                    
                    val uploadUrl: String? = uploadImageInfo.uploadUrl
                    uploadUrl?.let {
                        LogUtils.d("--api uploadFile(), upload rawPath = $it")
                        val file = File(item.realPath)
                        val requestBody = file.asRequestBody(defaultMediaType.toMediaTypeOrNull())
                        val response = networkClient.postToUrl(it, requestBody)
                        LogUtils.d("--api uploadFile() upload image result = $response")

                    } ?: LogUtils.d("--api uploadFile() upload URL is empty!!!")

                }
            }
            is ApiResult.Failure -> {
                // A failed URL request is only logged, and the loop moves on to the next image.
                LogUtils.d(n_2.k(result, StringBuilder("--api uploadFile() Failure == "), " , "))
            }
        }
    }
    
    // Runs after every image has been tried, and runs at once when the list is empty.
    submitFeedBack()
}

/** The image upload as a coroutine body for CoroutineUtils.launch (DialogClickListener2). */
class FeedBackUploadImagesCoroutine(
    private val imageList: List<LocalMedia>?,
    private val activity: FeedBackActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.uploadImages(imageList)
}
