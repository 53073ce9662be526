package com.airbnb.lottie.network

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.work.impl.StartStopToken
import androidx.work.impl.model.WorkGenerationalId
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.android.volley.Response
import com.bumptech.glide.load.Option
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.fennotro.EnterPIN
import com.fennotro.HomeActivity
import com.fennotro.LoginActivity
import com.fennotro.R
import com.fennotro.data.AppUtils
import com.fennotro.data.CustomerInfoResponseListener
import com.fennotro.data.ErrorListener
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.zip.ZipInputStream

/**
 * The kind in a decides what b holds, and each method casts b to the type its kind stores. Calling
 * a method meant for another kind throws ClassCastException.
 */
open class e (

    @JvmField val a: Int,
    @JvmField var b: Any?

) : Option.CacheKeyUpdater<Any?>, Continuation<Any?, Any?>, AbstractDialog.OnClickListener,
    OnSuccessListener<Any?>, OnFailureListener, Response.Listener<String> {
    
    constructor(networkCache: NetworkCache) : this(0, networkCache)

    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(view: TextView) : this(8, androidx.emoji2.viewsintegration.EmojiTextViewHelper(view))

    /**
     * Kind 15 gets a 4-byte buffer sized for one putInt and kind 11 a HashSet. Every other kind
     * gets a LinkedHashMap.
     */
    constructor(kind: Int) : this(kind,
        when (kind) {
            11 ->  HashSet<Any?>()
            15 ->  ByteBuffer.allocate(4)
            else ->  LinkedHashMap<Any?, Any?>()
        }
    )

    constructor(list: List<*>) : this(20, list)

    /**
     * A null value adds nothing to the digest, not even bytes.
     */
    override fun update(bytes: ByteArray, value: Any, digest: MessageDigest) {
        val integer = value as Int?
        integer?.let {
            digest.update(bytes)
            val buffer = b as ByteBuffer
            // The one 4-byte buffer is shared by all calls, so rewinding and writing it must not
            // interleave between threads. The position is reset so putInt always writes at offset
            // 0. For example, 5 adds the bytes 00 00 00 05 in ByteBuffer's default big-endian
            // order.
            synchronized(buffer) {
                (buffer as Buffer).position(0)
                digest.update(buffer.putInt(it).array())
            }
        }
    }

    override fun onResponse(response: String) {
        // Same whitespace rule as java.lang.String.trim()
        (((b as CustomerInfoResponseListener).callback as ErrorListener).onError(response.trim { it <= ' ' }))
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        val list: MutableList<Any?> = ArrayList<Any?>()
        val decodeJobs = b as List<Any?>
        list.addAll(decodeJobs)
        return Tasks.forResult(list)
    }

    override fun onSuccess(result: Any?) {
        val appUpdateInfo = result as AppUpdateInfo
        // Only an update state of 3 starts the flow. A failure to send the intent is printed, not
        // rethrown.
        if (appUpdateInfo.updateAvailability() == 3) {
            try {
                val homeActivity = this.b as HomeActivity
                java.util.Objects.requireNonNull(homeActivity.appUpdateManager)
                homeActivity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, homeActivity, 2)
            } catch (exception: IntentSender.SendIntentException) {
                exception.printStackTrace()
            }
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        val enterPin = this.b as EnterPIN
        // The dialog is dismissed before any settings screen is opened.
        dialog.dismiss()
        try {
            var intent: Intent
            // API 30+ opens biometric enrolment allowing strong biometrics or device credential,
            // API 28-29 opens fingerprint enrolment, and older versions open security settings.
            // Any failure shows a message instead of crashing.
            if (Build.VERSION.SDK_INT >= 30) { // Android 11 and  above
                intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                    BIOMETRIC_STRONG or DEVICE_CREDENTIAL);
            }
            else if (Build.VERSION.SDK_INT >= 28) { // Android 9 and  above
                intent = Intent(Settings.ACTION_FINGERPRINT_ENROLL);
            }
            else {
                intent = Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            // The result comes back under request code 1234.
            enterPin.startActivityForResult(intent, 1234);
        } catch (exception: Exception) {
            exception.printStackTrace();
            AppUtils.showToast(enterPin, enterPin.getResources().getString(R.string.unable_to_open_settings));
        }
    }

    override fun onFailure(exception: Exception) {
        val statusCode = (exception as ApiException).statusCode
        val loginActivity = this.b as LoginActivity
        // Status 6 starts the resolution under request code 100 if one exists, and 8502 shows the
        // GPS message. Every other status is ignored.
        when (statusCode) {
            6 ->
                // Resolution required: start the resolution intent, if there is one.
                try {
                    val resolution: PendingIntent? = (exception as ResolvableApiException).resolution
                    if (resolution != null) {
                        loginActivity.startIntentSenderForResult(resolution.intentSender, 100, null, 0, 0, 0)
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                    AppUtils.showToast(loginActivity, loginActivity.getResources().getString(R.string.unable_to_execute_request));
                }

            8502 -> AppUtils.showToast(loginActivity, loginActivity.getResources().getString(R.string.gps_not_enabled));
        }
    }

    fun u(promptInfo: BiometricPrompt.PromptInfo) {
        val biometricPrompt = b as BiometricPrompt?
        if (biometricPrompt == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
            return
        }
        biometricPrompt.authenticate(promptInfo)
    }

    @Throws(IOException::class)
    fun v(context: Context, name: String, stream: InputStream, contentType: String?, cacheKey: String?): LottieResult<LottieComposition> {
        val contentTypeOrDefault = contentType ?: "application/json"
        val isBodyZip = contentTypeOrDefault.contains("application/zip")
        var compositionResult: LottieResult<LottieComposition>
        val holder = b as NetworkCache
        val fileExtension: FileExtension
        // The query is stripped before the extension check, so "a/b.lottie?x=1" is tested as
        // "a/b.lottie". Types that match none of the zip checks are parsed as JSON.
        if (isBodyZip || contentTypeOrDefault.contains("application/x-zip") || contentTypeOrDefault.contains("application/x-zip-compressed") || name.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].endsWith(".lottie")) {
            fileExtension = FileExtension.ZIP
            // With a cache key, the stream is first written to a temp cache file and parsed
            // from that file. Without one, it is parsed directly with a null cache key.
            if (cacheKey != null) {
                val file: File = holder.writeTempCacheFile(name, stream, fileExtension)
                compositionResult = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), name)
            } else {
                compositionResult = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        } else {
            fileExtension = FileExtension.JSON
            if (cacheKey != null) {
                val file: File = holder.writeTempCacheFile(name, stream, fileExtension)
                compositionResult = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), name)
            } else {
                compositionResult = LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
            }
        }

        // The cached file gets its final name only when a result was produced.
        if (cacheKey != null && compositionResult.value != null) {
            holder.renameTempFile(name, fileExtension)
        }
        return compositionResult
    }

    @Suppress("UNCHECKED_CAST")
    fun w(id: WorkGenerationalId): StartStopToken? {
        // Returns null when no tracker exists for the id.
        return (b as LinkedHashMap<Any?, Any?>).remove(id) as StartStopToken?
    }

    @Suppress("UNCHECKED_CAST")
    fun x(id: String): List<StartStopToken> {
        val workIdToTrackers = b as LinkedHashMap<WorkGenerationalId, StartStopToken>
        // Matches are gathered into a copy first, so the live map is not changed while it is being
        // iterated. Every entry whose key has the same workSpecId is removed, and the list is
        // empty when none match.
        val workIdToGenerationsMap = LinkedHashMap<WorkGenerationalId, StartStopToken>()
        for (entry in workIdToTrackers.entries) {
            if (entry.key.workSpecId == id) {
                workIdToGenerationsMap.put(entry.key, entry.value)
            }
        }
        val iterator = workIdToGenerationsMap.keys.iterator()
        while (iterator.hasNext()) {
            workIdToTrackers.remove(iterator.next())
        }
        val values: Collection<StartStopToken> = workIdToGenerationsMap.values
        return values.toList()
    }

    @Suppress("UNCHECKED_CAST")
    fun y(id: WorkGenerationalId): StartStopToken {
        val prev = b as LinkedHashMap<WorkGenerationalId, StartStopToken>
        var tracker = prev.get(id)
        // Gets the tracker or creates it, so repeated calls with the same id share one tracker.
        if (tracker == null) {
            tracker = StartStopToken(id)
            prev.put(id, tracker)
        }
        return tracker
    }

}
