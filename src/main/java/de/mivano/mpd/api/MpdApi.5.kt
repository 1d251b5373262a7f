package de.mivano.mpd.api

import android.content.Context
import de.mivano.mpd.data.SettingsStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Thin wrappers over the server's HTTP API. Each call runs on Dispatchers.IO because the OkHttp
 * calls here block the calling thread.
 */
class MpdApi(
    appContext: Context,
    private val client: OkHttpClient = createOkHttpClient(),
) {
    val settings = SettingsStore(appContext)
    suspend fun deleteFile(
        baseUrl: String,
        space: String,
        album: String,
        filename: String,
        albumContext: Boolean = false,
    ): DeleteResult = withContext(Dispatchers.IO) {
        deleteFileOnIo(filename, albumContext, baseUrl, space, album)
    }

    suspend fun logout(baseUrl: String): Unit = withContext(Dispatchers.IO) {
        try {
            post(api(baseUrl, arrayOf("logout")))
        } finally {
            // The local session is cleared in finally, so logout always drops it, even when the
            // server request throws. The exception still reaches the caller.
            settings.clearSession()
        }
    }

    suspend fun uploadFile(baseUrl: String, space: String, album: String, filename: String, file: File): Unit = withContext(Dispatchers.IO) {
        val media = "application/octet-stream".toMediaTypeOrNull()
        // asRequestBody reads the file while the request is being written, so the file must stay
        // in place until the upload completes.
        val fileBody = file.asRequestBody(media)
        val multipart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("space", space)
            .addFormDataPart("album", album)
            .addFormDataPart("file", filename, fileBody)
            .build()
        // Uploads use patientClient instead of the default client, as do albumsWithoutJson and
        // createAlbum. createEmptyAlbum uses the default client.
        post(
            url = api(baseUrl, arrayOf("upload", "file")),
            body = multipart,
            http = patientClient,
        )
    }
    suspend fun importFile(baseUrl: String, targetSpace: String, targetAlbum: String, fromSpace: String, fromAlbum: String, filename: String): ImportResult = withContext(Dispatchers.IO) {
        importFileOnIo(baseUrl, filename, fromSpace, fromAlbum, targetSpace, targetAlbum)
    }
    suspend fun albumsWithoutJson(baseUrl: String): FoldersResponse = withContext(Dispatchers.IO) {
        decode(FoldersResponse.serializer(), get(api(baseUrl, arrayOf("albums", "without-json")), patientClient))
    }
    suspend fun albumFiles(baseUrl: String, space: String, folder: String): AlbumFilesResponse = withContext(Dispatchers.IO) {
        decode(AlbumFilesResponse.serializer(), get(api(baseUrl, arrayOf("album", "files"), mapOf("space" to space, "folder" to folder))))
    }
    suspend fun createAlbum(
        baseUrl: String,
        space: String,
        folderName: String,
        thumbnail: String,
    ): Unit = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("space", space)
            put("folder_name", folderName)
            put("thumbnail", thumbnail)
        }
        post(
            api(baseUrl, arrayOf("album", "create")),
            body.jsonBody(),
            http = patientClient,
        )
    }
    suspend fun createEmptyAlbum(baseUrl: String, space: String, folderName: String): Unit = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("space", space)
            put("folder_name", folderName)
        }
        // Unlike createAlbum, this request sends no thumbnail field.
        post(api(baseUrl, arrayOf("album", "create-empty")), body.jsonBody())
    }

    /** Registers this device for notifications as an Android device with `transport=poll`. */
    suspend fun registerNotifyDevice(baseUrl: String, deviceId: String, name: String): Unit = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("name", name)
            put("platform", "android")
            put("transport", "poll")
        }.jsonBody()
        // This is a PUT keyed by deviceId, so registering the same device again targets the same
        // entry instead of adding a new one.
        put(api(baseUrl, arrayOf("notify", "devices", deviceId)), body)
    }

    // --- Admin endpoints ---------------------------------------------------------------

    suspend fun adminUsers(baseUrl: String): AdminUsersResponse = withContext(Dispatchers.IO) {
        decode(AdminUsersResponse.serializer(), get(api(baseUrl, arrayOf("admin", "users"))))
    }

    /**
     * The body is sent as given, so the caller is responsible for its fields.
     */
    suspend fun adminCreateUser(baseUrl: String, body: JsonObject): Unit = withContext(Dispatchers.IO) {
        post(api(baseUrl, arrayOf("admin", "users")), body.jsonBody())
    }

    suspend fun adminPatchUser(baseUrl: String, username: String, body: JsonObject): Unit = withContext(Dispatchers.IO) {
        patch(api(baseUrl, arrayOf("admin", "users", username)), body.jsonBody())
    }

    suspend fun adminDeleteUser(baseUrl: String, username: String): Unit = withContext(Dispatchers.IO) {
        delete(api(baseUrl, arrayOf("admin", "users", username)))
    }

}
