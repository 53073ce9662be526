/*
 * A single class serves many unrelated roles, picked by the integer kind `a` and the object `b`
 * that it wraps. The constructors set the kind and build or accept `b`. Each callback then casts
 * `b` to the type its role needs and forwards the call to it, so calling a method on an instance
 * built for another kind fails with a ClassCastException. Only `p` and `toString` branch on `a`.
 * Kind 17 keeps an EnumMap of statuses that `A` and `z` fill and `toString` reads. Any other kind
 * built from just an int keeps a LinkedHashMap of tokens, and `w`, `x` and `y` manage it.
 */
package com.airbnb.lottie.network

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.AssetManager
import android.content.res.Resources
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.ContentInfo
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.H
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.d0
import androidx.biometric.BiometricPrompt
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.android.volley.Response
import com.bumptech.glide.load.i
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.E
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.u
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.measurement.internal.U
import com.google.android.gms.measurement.internal.g
import com.google.android.gms.measurement.internal.t1
import com.google.android.gms.measurement.internal.v0
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.fennotro.EnterPIN
import com.fennotro.HomeActivity
import com.fennotro.LoginActivity
import com.fennotro.R
import com.fennotro.data.AppUtils
import com.fennotro.data.CustomerInfoResponseListener
import com.fennotro.data.PublicIpListener
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface
import nfc.card.reader.enums.StatusWord
import nfc.card.reader.exception.CommunicationException
import nfc.card.reader.utils.ResponseUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.EnumMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/**
 * `a` is fixed at construction, but `b` is a var, so code holding an instance can replace the
 * delegate later, for example the null one left by the (Int, Boolean) constructor.
 */
open class e (

    @JvmField val a: Int,
    @JvmField var b: Any?

) : MenuPresenter.Callback, d0, androidx.core.view.d, u, AssetUriLoader.AssetFetcherFactory<Any?>, UriLoader.LocalUriFetcherFactory<Any?>, i, U,
    com.google.android.gms.tasks.a, com.google.android.material.button.a,
    AbstractDialog.OnClickListener, OnSuccessListener<Any?>, OnFailureListener, Response.Listener<String> {
    
    /**
     * Kind 0 keeps the network cache as `b`, which `t` and `v` cast back to `c`; the heartbeat
     * argument is not kept.
     */
    constructor(networkCache: c, heartbeat: com.google.firebase.heartbeatinfo.e) : this(0, networkCache)

    /**
     * The flag is not kept, and `b` starts null, so `authenticate` only logs and returns until `b`
     * is assigned.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(view: TextView) : this(8, androidx.emoji2.viewsintegration.EmojiTextViewHelper(view))

    /**
     * Kind 15 gets the 4-byte buffer that `c` writes into. Kind 17 gets the empty EnumMap used by
     * `A`, `z` and `toString`. Every other kind except 11 gets the LinkedHashMap that `w`, `x` and
     * `y` expect.
     */
    constructor(kind: Int) : this(kind,
        when (kind) {
            11 ->  HashSet<Any?>()
            15 ->  ByteBuffer.allocate(4)
            17 -> EnumMap<v0, g>(v0::class.java)
            else ->  LinkedHashMap<Any?, Any?>()
        }
    )
    
    /**
     * `f`, `h` and `n` cast `b` to ContentInfo.Builder, so they work only when
     * `androidx.core.view.c.h` returns one for this clip and type.
     */
    constructor(data: ClipData, type: Int) : this(6, androidx.core.view.c.h(data, type))

    /**
     * The map is copied into a fresh EnumMap, so later puts from `A` or `z` do not reach the
     * caller's map.
     */
    constructor(map: EnumMap<v0, g>) : this(17, EnumMap<v0, g>(v0::class.java).also { it.putAll(map) })

    constructor(list: List<*>) : this(20, list)

    /**
     * Replaces any status already stored for `key`; this needs the kind-17 EnumMap in `b`.
     */
    @Suppress("UNCHECKED_CAST")
    fun A(key: v0, status: g) {
        (this.b as EnumMap<v0, g>).put(key, status)
    }

    override fun a(): Any? {
        return (b as com.bumptech.glide.load.model.e).b
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (b as H).s(menu)
    }

    /**
     * A null `value` adds nothing to the digest, not even `bytes`. Otherwise the digest gets
     * `bytes` followed by the int in ByteBuffer's default big-endian order; for example, 258 adds
     * 00 00 01 02.
     */
    override fun c(bytes: ByteArray, value: Any?, digest: MessageDigest) {
        val integer = value as Int?
        integer?.let {
            digest.update(bytes)
            val buffer = b as ByteBuffer
            // The one 4-byte buffer is shared by every call, so writes are serialized. Position is
            // reset to 0 each time, because a second putInt at position 4 would overflow the
            // buffer.
            synchronized(buffer) {
                (buffer as Buffer).position(0)
                digest.update(buffer.putInt(it).array())
            }
        }
    }

    /**
     * This callback, like `g` and `i` below, has no effect.
     */
    override fun e(index: Int) {
    }

    /**
     * `f`, `h` and `n` each hand the ContentInfo.Builder held in `b` to a helper in
     * androidx.core.view.c, together with their argument.
     */
    override fun f(bundle: Bundle?) {
        androidx.core.view.c.p((b as ContentInfo.Builder), bundle)
    }

    override fun g(index: Int) {
    }

    override fun h(uri: Uri?) {
        androidx.core.view.c.o((b as ContentInfo.Builder), uri)
    }

    override fun i(index: Int, offset: Float) {
    }

    /**
     * `b` must be a CustomerInfoResponseListener whose callback is a PublicIpListener. The body is
     * trimmed of characters up to space, so "  abc\n" reaches onPublicIp as "abc".
     */
    override fun onResponse(response: String) {
        // Same whitespace rule as java.lang.String.trim()
        (((b as CustomerInfoResponseListener).callback as PublicIpListener).onPublicIp(response.trim { it <= ' ' }))
    }

    override fun build(uri: Uri): com.bumptech.glide.load.data.DataFetcher<Any?> {
        return com.bumptech.glide.load.data.a((b as ContentResolver), uri, 0)
    }

    /**
     * The task argument is not read. The stored list is copied first, so the call receives a
     * separate list and not the one held in `b`.
     */
    @Suppress("UNCHECKED_CAST")
    override fun l(task: com.google.android.gms.tasks.i): Any? {
        val list: MutableList<Any?> = ArrayList<Any?>()
        val decodeJobs = b as List<Any?>
        list.addAll(decodeJobs)
        return androidx.work.impl.model.f.q(list)
    }

    /**
     * The window callback comes from field `l` of the H in `b`. Without a callback nothing is
     * notified, but true is still returned.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val callback: Window.Callback? = (b as H).l.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun n(flags: Int) {
        androidx.core.view.c.n((b as ContentInfo.Builder), flags)
    }

    override fun o(name: String?, status: Int, exception: IOException?, bytes: ByteArray?, map: Map<String, List<String>>?) {
        (b as t1).O(name, status, exception, bytes, map)
    }

    /**
     * Only availability value 3 starts the update flow; other values are ignored. requireNonNull
     * throws a NullPointerException when appUpdateManager is null, and only SendIntentException is
     * caught.
     */
    override fun onSuccess(result: Any?) {
        val appUpdateInfo = result as AppUpdateInfo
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
        // The dialog is dismissed before the intent is chosen, so it closes even when the settings
        // screen cannot be opened.
        dialog.dismiss()
        try {
            var intent: Intent
            if (Build.VERSION.SDK_INT >= 30) { // Android 11 and  above
                intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                // The enrollment screen is told to accept strong biometrics or device credentials,
                // combined into one bit mask with `or`.
                intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                    BIOMETRIC_STRONG or DEVICE_CREDENTIAL);
            }
            else if (Build.VERSION.SDK_INT >= 28) { // Android 9 and  above
                intent = Intent(Settings.ACTION_FINGERPRINT_ENROLL);
            }
            else {
                intent = Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            // The result comes back to EnterPIN's activity-result handling under request code
            // 1234. Any exception, such as no activity for the intent, ends in the toast below.
            enterPin.startActivityForResult(intent, 1234);
        } catch (exception: Exception) {
            exception.printStackTrace();
            AppUtils.showToast(enterPin, enterPin.getResources().getString(R.string.unable_to_open_settings));
        }
    }

    override fun onFailure(exception: Exception) {
        // Any exception that is not an ApiException fails this cast. Status codes other than 6 and
        // 8502 do nothing.
        val statusCode = (exception as ApiException).statusCode
        val loginActivity = this.b as LoginActivity
        when (statusCode) {
            6 ->
                // Resolution required: start the resolution intent, if there is one.
                try {
                    // A null resolution leaves the failure with no visible effect.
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

    /**
     * Kind 12 gives the asset loader `this` as its fetcher factory, so its fetchers come from
     * `buildFetcher`. Kind 13 wraps the factory's Uri-to-InputStream loader with the Resources in
     * `b`. Every other kind gets E wrapping `this`.
     */
    override fun p(factory: MultiModelLoaderFactory): ModelLoader<*, *> {
        when (a) {
            12 -> {
                val assets = this.b as AssetManager
                return com.bumptech.glide.load.model.b(assets, 0, this)
            }
            13 -> {
                val loader = factory.build(Uri::class.java, InputStream::class.java)
                val resources = this.b as Resources
                return com.bumptech.glide.load.model.b(resources, loader)
            }
            else -> return E(this)
        }
    }

    override fun buildFetcher(manager: AssetManager, fileName: String): com.bumptech.glide.load.data.DataFetcher<Any?> {
        return com.bumptech.glide.load.data.k(manager, fileName, 0)
    }

    /**
     * Sends the command through the `c` in `b` and follows a single status-word reply with one
     * further send; the second response is returned unchecked.
     */
    @Throws(CommunicationException::class)
    fun t(command: ByteArray): ByteArray {
        val provider = this.b as c
        var response = provider.d(command)
        if (ResponseUtils.hasStatus(response, StatusWord.SW_6C)) {
            // Resend with the length taken from the last status byte
            command[command.size - 1] = response[response.size - 1]
            response = provider.d(command)
        } else if (ResponseUtils.hasStatus(response, StatusWord.SW_61)) {
            // The count taken from the last response byte becomes the fifth byte of the follow-up
            // command.
            val remainingBytes: Byte = response[response.size - 1]
            val getResponseApdu = ByteArray(5).apply {
                this[0] = 0
                this[1] = 0xC0.toByte()
                this[2] = 0
                this[3] = 0
                this[4] = remainingBytes
            }
            response = provider.d(getResponseApdu)
        }
        return response
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        // For kind 17, the string is "1" followed by one g.zza code for each v0 constant in
        // declaration order. A key with no entry counts as UNSET. Every other kind uses Object's
        // default text.
        return when (this.a) {
            17 -> {
                val statusSb = StringBuilder("1")
                for (key: v0 in v0.values()) {
                    val status = (b as EnumMap<v0, g>).get(key) ?: g.UNSET
                    statusSb.append(g.zza(status))
                }
                statusSb.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * A null `b` is logged, and the call returns without throwing.
     */
    fun authenticate(promptInfo: BiometricPrompt.PromptInfo) {
        val biometricPrompt = b as BiometricPrompt?
        if (biometricPrompt == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
            return
        }
        biometricPrompt.authenticate(promptInfo)
    }

    @Throws(IOException::class)
    fun v(context: Context, name: String, stream: InputStream, contentType: String?, cacheKey: String?): LottieResult<LottieComposition> {
        // A missing content type counts as JSON, so with no zip or gzip hint in the type or name
        // the last branch runs.
        val contentTypeOrDefault = contentType ?: "application/json"
        val isBodyZip = contentTypeOrDefault.contains("application/zip")
        var compositionResult: LottieResult<LottieComposition>
        val holder = b as c
        val fileExtension: b
        // Only the part of `name` before the first '?' is tested, so "anim.lottie?v=2" is read as
        // ZIP. A name that is empty, or that starts with '?' and has nothing after it, leaves no
        // parts, and `[0]` throws ArrayIndexOutOfBoundsException.
        if (isBodyZip || contentTypeOrDefault.contains("application/x-zip") || contentTypeOrDefault.contains("application/x-zip-compressed") || name.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].endsWith(".lottie")) {
            com.airbnb.lottie.utils.c.a()
            fileExtension = com.airbnb.lottie.network.b.ZIP
            // With a cache key, the stream is first written to a file by `holder.t` and parsed
            // from that file. Either way, `name`, not `cacheKey`, is passed as the composition
            // key, and without a cache key the key is null.
            if (cacheKey != null) {
                val file: File = holder.t(name, stream, fileExtension)
                compositionResult = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), name)
            } else {
                compositionResult = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        } else if (contentTypeOrDefault.contains("application/gzip") || contentTypeOrDefault.contains("application/x-gzip") || name.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].endsWith(".tgs")) {
            com.airbnb.lottie.utils.c.a()
            fileExtension = com.airbnb.lottie.network.b.GZIP
            if (cacheKey != null) {
                val cacheFile: File = holder.t(name, stream, fileExtension)
                compositionResult = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(cacheFile)), name)
            } else {
                compositionResult = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(stream), null)
            }
        } else {
            com.airbnb.lottie.utils.c.a()
            fileExtension = com.airbnb.lottie.network.b.JSON
            if (cacheKey != null) {
                val file: File = holder.t(name, stream, fileExtension)
                compositionResult = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), name)
            } else {
                compositionResult = LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
            }
        }

        // The cached file gets its final name only when a result was produced in
        // compositionResult.value. A failed rename is only logged, and the result is still returned.
        if (cacheKey != null && compositionResult.value != null) {
            // The file name is rebuilt from `name` and the chosen extension, so it must match the
            // name `holder.t` wrote under in the branch above.
            val extension: String = c.f(name, fileExtension, true)
            val cacheFile: File = File(holder.o(), extension)
            val path: String = cacheFile.absolutePath
            // String.replace drops every ".temp" in the whole absolute path, including any in
            // directory names.
            val renamedPath: String = path.replace(".temp", "")
            val renamedFile: File = File(renamedPath)
            val renamed: Boolean = cacheFile.renameTo(renamedFile)
            val msg: String = renamedFile.toString()
            com.airbnb.lottie.utils.c.a()
            if (!renamed) {
                com.airbnb.lottie.utils.c.b("Unable to rename cache file " + cacheFile.absolutePath + " to " + renamedFile.absolutePath + ".")
            }
        }
        return compositionResult
    }

    /**
     * Removes the token stored under exactly this id and returns it, or returns null when none is
     * stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun w(id: androidx.work.impl.model.WorkGenerationalId): androidx.work.impl.StartStopToken? {
        return (b as LinkedHashMap<Any?, Any?>).remove(id) as androidx.work.impl.StartStopToken?
    }

    /**
     * Matches on workSpecId alone, so tokens for every generation of that work are removed. They
     * are returned in the map's insertion order.
     */
    @Suppress("UNCHECKED_CAST")
    fun x(id: String): List<androidx.work.impl.StartStopToken> {
        val workIdToTrackers = b as LinkedHashMap<androidx.work.impl.model.WorkGenerationalId, androidx.work.impl.StartStopToken>
        // Matches are gathered into a copy first, so the live map is not changed while it is being
        // iterated. Every entry whose key has the same workSpecId is removed, and the list is empty
        // when none match.
        val workIdToGenerationsMap = LinkedHashMap<androidx.work.impl.model.WorkGenerationalId, androidx.work.impl.StartStopToken>()
        for (entry in workIdToTrackers.entries) {
            if (entry.key.workSpecId == id) {
                workIdToGenerationsMap.put(entry.key, entry.value)
            }
        }
        val iterator = workIdToGenerationsMap.keys.iterator()
        while (iterator.hasNext()) {
            workIdToTrackers.remove(iterator.next())
        }
        val values: Collection<androidx.work.impl.StartStopToken> = workIdToGenerationsMap.values
        return values.toList()
    }

    @Suppress("UNCHECKED_CAST")
    fun y(id: androidx.work.impl.model.WorkGenerationalId): androidx.work.impl.StartStopToken {
        val prev = b as LinkedHashMap<androidx.work.impl.model.WorkGenerationalId, androidx.work.impl.StartStopToken>
        var tracker = prev.get(id)
        if (tracker == null) {
            tracker = androidx.work.impl.StartStopToken(id)
            prev.put(id, tracker)
        }
        return tracker
    }

    @Suppress("UNCHECKED_CAST")
    fun z(key: v0, code: Int) {
        var status: g
        status = g.UNSET
        when (code) {
            0 -> status = g.API
            -10 -> status = g.MANIFEST
            30 -> status = g.INITIALIZATION
            -20 -> status = g.API
            -30 -> status = g.TCF
        }
        (b as EnumMap<v0, g>).put(key, status)
    }

}
