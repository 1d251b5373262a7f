// Replacement for the app's own server, part two: albums and media kept in a folder. Layout:
// <root>/shared/<folder>/…, <root>/personal/<user>/<folder>/…; a folder with album.json is an album
// (else a plain upload folder, "durchlauf"); album backups in <root>/.backups, edited photos'
// originals in <root>/.originals, deleted files in <root>/.recycle, thumbnails in <root>/.thumbs.
// Routes: albums, uploads, media, photo EXIF/edit/rename, timeline, memories, recycle status.
package de.mivano.mpd.stubs

import java.io.File
import java.io.RandomAccessFile
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put

/**
 * Serves the album and media routes from a folder tree. The routes method registers each handler
 * through the given callback, passing the method, a path pattern and a lambda that gets the Call
 * and the wildcard path segments. Handlers first check the user's right for the space through the
 * server, then resolve folders and files only through names that pass checkName. Album documents
 * are read by readDoc and written by writeDoc under the store's lock, which saves the previous
 * document as a backup and sets a new modified stamp. Update rejects a write with 409 when the
 * X-MPD-Base-Modified header is present and differs from that stamp. Scans build Media records
 * whose date comes from EXIF, then from a date in the file name, then from the file's mtime,
 * cached per path until the mtime changes.
 */
class Media(val space: String, val folder: String, val file: File, val type: String, val date: LocalDateTime, val dateSource: String)

class MpdStore(val root: File, private val server: MpdServer) {
    private var seq = 0L
    private val dates = ConcurrentHashMap<String, Triple<Long, LocalDateTime, String>>()

    fun stamp(): String = synchronized(this) { "${System.currentTimeMillis()}-${++seq}" }

    // ─── Folders and album documents ───────────────────────────────────────────────

    fun spaceDir(u: User, space: String): File = when (space) {
        "shared" -> root.resolve("shared")
        "personal" -> root.resolve("personal").resolve(u.name)
        else -> throw HttpError(404, "Unbekannter Bereich: $space")
    }

    fun checkName(name: String): String {
        if (name.isBlank() || name.startsWith(".") || name.any { it == '/' || it == '\\' || it < ' ' })
            throw HttpError(400, "Ungültiger Name: $name")
        return name
    }

    fun folder(u: User, space: String, name: String): File = spaceDir(u, space).resolve(checkName(name))

    private fun file(u: User, space: String, folder: String, name: String): File =
        folder(u, space, folder).resolve(checkName(name)).takeIf { it.isFile } ?: throw HttpError(404, "Datei nicht gefunden: $name")

    private fun readDoc(dir: File): JsonObject? =
        dir.resolve(DOC).takeIf { it.isFile }?.let { Json.parseToJsonElement(it.readText()) as JsonObject }

    fun albumDoc(u: User, space: String, name: String): JsonObject =
        readDoc(folder(u, space, name)) ?: throw HttpError(404, "Album nicht gefunden: $name")

    fun title(u: User, space: String, name: String): String =
        (albumDoc(u, space, name).meta()["title"] as? JsonPrimitive)?.contentOrNull ?: name

    private fun JsonObject.meta() = this["meta"] as? JsonObject ?: JsonObject(emptyMap())
    private fun JsonObject.elements() = (this["elements"] as? JsonArray).orEmpty().filterIsInstance<JsonObject>()
    private fun JsonObject.s(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun backupDir(dir: File) = root.resolve(".backups").resolve(dir.relativeTo(root).path)

    /** Writes [meta] and [elements] with a fresh `modified` stamp, keeping the previous version as a backup. */
    private fun writeDoc(dir: File, meta: JsonObject, elements: List<JsonObject>): String = synchronized(this) {
        val old = dir.resolve(DOC)
        if (old.isFile) old.copyTo(backupDir(dir).resolve("album-${fileStamp()}.json").also { it.parentFile.mkdirs() })
        val modified = stamp()
        val doc = buildJsonObject {
            put("meta", JsonObject(meta.filterValues { it != JsonNull } + ("modified" to JsonPrimitive(modified))))
            put("elements", JsonArray(elements.map { el -> JsonObject(el - COMPUTED) }))
        }
        dir.mkdirs()
        old.writeText(doc.toString())
        modified
    }

    private fun fileStamp() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS")) + "-" + stamp().substringAfter('-')

    /** Album folders of [space] with their documents. */
    private fun albums(u: User, space: String): List<Pair<File, JsonObject>> =
        spaceDir(u, space).listFiles().orEmpty().filter { it.isDirectory && !it.name.startsWith(".") }
            .sortedBy { it.name }.mapNotNull { d -> readDoc(d)?.let { d to it } }

    // ─── Media ─────────────────────────────────────────────────────────────────────

    private fun dateOf(f: File): Pair<LocalDateTime, String> {
        dates[f.path]?.takeIf { it.first == f.lastModified() }?.let { return it.second to it.third }
        val exif = runCatching { Exif.read(f)?.datetime?.let { LocalDateTime.parse(it, EXIF_DATE) } }.getOrNull()
        val named = NAME_DATE.find(f.name)?.destructured?.let { (y, mo, d, h, mi, s) ->
            runCatching { LocalDateTime.of(y.toInt(), mo.toInt(), d.toInt(), h.toInt(), mi.toInt(), s.toInt()) }.getOrNull()
        }
        val result = when {
            exif != null -> exif to "exif"
            named != null -> named to "filename"
            else -> LocalDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneId.systemDefault()).withNano(0) to "mtime"
        }
        dates[f.path] = Triple(f.lastModified(), result.first, result.second)
        return result
    }

    private fun mediaIn(dir: File, space: String): List<Media> = dir.listFiles().orEmpty()
        .filter { it.isFile && !it.name.startsWith(".") && kind(it.name) != null }.sortedBy { it.name }
        .map { f -> val (d, src) = dateOf(f); Media(space, dir.name, f, kind(f.name)!!, d, src) }

    private fun scan(u: User, space: String): List<Media> =
        spaceDir(u, space).listFiles().orEmpty().filter { it.isDirectory && !it.name.startsWith(".") }
            .flatMap { mediaIn(it, space) }.filter { it.type == "photo" || it.type == "video" }

    private fun seen(u: User) = MpdServer.SPACES.filter { "see" in server.rights(u)[it].orEmpty() }

    fun albumFiles(u: User, space: String, folder: String) = mediaIn(folder(u, space, folder), space).map { it.file.name }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")
    private fun path(kind: String, space: String, folder: String, file: String) = "/api/$kind/${enc(space)}/${enc(folder)}/${enc(file)}"
    private fun thumb(space: String, folder: String, file: String, size: String) = path("thumbnail", space, folder, file) + "?size=$size"

    /** The keys the server adds to an element or timeline item for the file it shows. */
    private fun computed(space: String, folder: String, f: File, type: String): Map<String, JsonElement> = buildJsonObject {
        when (type) {
            "photo" -> {
                put("thumbnails", buildJsonObject { for (s in SIZES.keys) put(s, thumb(space, folder, f.name, s)) })
                put("original", path("photo", space, folder, f.name) + "/download")
                Photos.dimensions(f)?.let { (w, h) -> put("resolution", buildJsonObject { put("width", w); put("height", h) }) }
                put("editable_format", Photos.editable(f))
            }
            "video" -> put("thumbnails", buildJsonObject {
                val t = path("video-thumb", space, folder, f.name); put("sm", t); put("m", t); put("xl", t); put("full", "")
            })
            "document" -> put("document_url", path("document", space, folder, f.name))
        }
    }

    /** (folder, file) pairs that an album element of [space] shows, with whether it is locked. */
    private fun references(u: User, space: String): Map<Pair<String, String>, Boolean> {
        val refs = HashMap<Pair<String, String>, Boolean>()
        for ((dir, doc) in albums(u, space)) for (el in doc.elements()) {
            val f = el.s("file") ?: continue
            val key = (el.s("source_album") ?: dir.name) to f
            refs[key] = (refs[key] ?: false) || (el["locked"] as? JsonPrimitive)?.booleanOrNull == true
        }
        return refs
    }

    private fun enrich(u: User, space: String, folder: String, el: JsonObject): JsonObject {
        val name = el.s("file") ?: return el
        val type = el.s("type").orEmpty()
        if (type !in setOf("photo", "video", "document", "audio", "tour")) return el
        val src = el.s("source_album") ?: folder
        val f = runCatching { folder(u, space, src).resolve(checkName(name)) }.getOrNull()
        if (f == null || !f.isFile) return JsonObject(el - COMPUTED + buildJsonObject {
            put("error", "Datei fehlt: $name")
            if (el.s("source_album") != null && !folder(u, space, src).isDirectory) put("source_missing", true)
        })
        return JsonObject(el - COMPUTED + computed(space, src, f, type))
    }

    // ─── Replies for files ─────────────────────────────────────────────────────────

    private fun fileReply(c: Call, f: File, type: String = contentType(f.name)): Reply {
        val etag = "\"${f.lastModified()}-${f.length()}\""
        val headers = mutableMapOf("Cache-Control" to "no-cache", "ETag" to etag, "Accept-Ranges" to "bytes")
        if (c.header("If-None-Match") == etag) return Reply(304, ByteArray(0), type, headers)
        val range = c.header("Range")?.let { RANGE.matchEntire(it.trim()) }
        if (range != null && f.length() > 0) {
            val len = f.length()
            val (a, b) = range.destructured
            val start = if (a.isEmpty()) (len - b.toLong()).coerceAtLeast(0) else a.toLong()
            val end = if (a.isEmpty() || b.isEmpty()) len - 1 else minOf(b.toLong(), len - 1)
            if (start > end || start >= len) throw HttpError(416, "Bereich nicht erfüllbar")
            val bytes = ByteArray((end - start + 1).toInt())
            RandomAccessFile(f, "r").use { it.seek(start); it.readFully(bytes) }
            return Reply(206, bytes, type, headers + ("Content-Range" to "bytes $start-$end/$len"))
        }
        return Reply(200, f.readBytes(), type, headers)
    }

    private fun thumbnail(c: Call, f: File, size: String): Reply {
        val max = SIZES[size] ?: throw HttpError(422, "Unbekannte Größe: $size")
        if (max == 0 && Photos.isJpeg(f)) return fileReply(c, f, "image/jpeg")
        val key = MessageDigest.getInstance("SHA-256").digest("${f.path}|${f.lastModified()}|$max".toByteArray())
            .joinToString("") { "%02x".format(it) }
        val cached = root.resolve(".thumbs/$key.jpg")
        if (!cached.isFile) { cached.parentFile.mkdirs(); cached.writeBytes(Photos.scaled(f, max)) }
        return fileReply(c, cached, "image/jpeg")
    }

    // ─── Albums ────────────────────────────────────────────────────────────────────

    private fun albumList(c: Call) = Reply.json(buildJsonObject {
        put("albums", JsonArray(seen(c.user).flatMap { space ->
            albums(c.user, space).map { (dir, doc) ->
                val meta = doc.meta()
                val els = doc.elements()
                buildJsonObject {
                    put("name", dir.name); put("space", space)
                    put("title", meta.s("title") ?: dir.name)
                    put("year", (meta["year"] as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 0)
                    put("thumbnail", meta.s("thumbnail").orEmpty())
                    put("thumbnail_crop", meta["thumbnail_crop"] ?: JsonNull)
                    put("photo_count", els.count { it.s("type") == "photo" })
                    put("video_count", els.count { it.s("type") == "video" })
                }
            }
        }))
    })

    private fun withoutJson(c: Call) = Reply.json(buildJsonObject {
        put("folders", JsonArray(seen(c.user).flatMap { space ->
            spaceDir(c.user, space).listFiles().orEmpty()
                .filter { it.isDirectory && !it.name.startsWith(".") && !it.resolve(DOC).exists() }.sortedBy { it.name }
                .mapNotNull { dir ->
                    val media = mediaIn(dir, space).takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                    buildJsonObject {
                        put("folder_name", dir.name); put("space", space); put("media_count", media.size)
                        put("first_photo", media.filter { it.type == "photo" }.minByOrNull { it.date }?.file?.name?.let(::JsonPrimitive) ?: JsonNull)
                    }
                }
        }))
    })

    private fun folderFiles(c: Call): Reply {
        val space = c.query["space"].orEmpty()
        server.require(c.user, space, "see")
        val folder = c.query["folder"].orEmpty()
        val dir = folder(c.user, space, folder).takeIf { it.isDirectory } ?: throw HttpError(404, "Ordner nicht gefunden")
        return Reply.json(buildJsonObject {
            put("files", JsonArray(mediaIn(dir, space).map { m ->
                buildJsonObject {
                    put("filename", m.file.name)
                    put("thumbnail", if (m.type == "photo") thumb(space, folder, m.file.name, "sm") else "")
                }
            }))
        })
    }

    private fun element(id: Int, f: File) = buildJsonObject { put("id", "%04d".format(id)); put("type", kind(f.name)); put("file", f.name) }

    private fun create(c: Call, empty: Boolean): Reply {
        val body = c.json()
        val space = c.need(body, "space")
        server.require(c.user, space, "curate")
        val name = c.need(body, "folder_name")
        val dir = folder(c.user, space, name)
        if (dir.resolve(DOC).exists()) throw HttpError(409, "Album existiert bereits: $name")
        if (!empty && !dir.isDirectory) throw HttpError(404, "Ordner nicht gefunden: $name")
        val media = if (empty) emptyList() else mediaIn(dir, space).sortedBy { it.date }
        val year = media.firstOrNull()?.date?.year ?: name.take(4).toIntOrNull() ?: LocalDate.now().year
        val meta = buildJsonObject {
            put("title", name); put("year", year); put("show_locked", true)
            c.str(body, "thumbnail")?.takeIf { it.isNotBlank() }?.let { put("thumbnail", it) }
        }
        writeDoc(dir, meta, media.mapIndexed { i, m -> element(i + 1, m.file) })
        return Reply.ok
    }

    private fun album(c: Call, space: String, name: String): Reply {
        server.require(c.user, space, "see")
        val doc = albumDoc(c.user, space, name)
        return Reply.json(buildJsonObject {
            put("meta", doc.meta())
            put("elements", JsonArray(doc.elements().map { enrich(c.user, space, name, it) }))
            put("read_only", "edit" !in server.rights(c.user)[space].orEmpty())
        })
    }

    private fun update(c: Call, space: String, name: String): Reply {
        server.require(c.user, space, "edit")
        val body = c.json()
        synchronized(this) {
            val current = albumDoc(c.user, space, name).meta().s("modified")
            val base = c.header("X-MPD-Base-Modified")
            if (base != null && base != current) throw HttpError(409, "Das Album wurde inzwischen geändert",
                mapOf("modified" to (current?.let(::JsonPrimitive) ?: JsonNull)))
            val meta = body["meta"] as? JsonObject ?: throw HttpError(422, "Feld fehlt: meta")
            val elements = (body["elements"] as? JsonArray ?: throw HttpError(422, "Feld fehlt: elements")).filterIsInstance<JsonObject>()
            return Reply.json(buildJsonObject { put("modified", writeDoc(folder(c.user, space, name), meta, elements)) })
        }
    }

    private fun deleteAlbum(c: Call, space: String, name: String): Reply {
        server.require(c.user, space, "curate")
        val dir = folder(c.user, space, name)
        albumDoc(c.user, space, name)
        val backup = "deleted-${fileStamp()}.json"
        synchronized(this) { dir.resolve(DOC).copyTo(backupDir(dir).resolve(backup).also { it.parentFile.mkdirs() }); dir.resolve(DOC).delete() }
        return Reply.json(buildJsonObject { put("backup", backup) })
    }

    private fun backup(c: Call, dir: File): JsonObject {
        val name = checkName(c.query["backup_filename"].orEmpty())
        val f = backupDir(dir).resolve(name).takeIf { it.isFile } ?: throw HttpError(404, "Sicherung nicht gefunden: $name")
        return Json.parseToJsonElement(f.readText()) as JsonObject
    }

    private fun restore(c: Call, space: String, name: String, undo: Boolean): Reply {
        server.require(c.user, space, "curate")
        val dir = folder(c.user, space, name)
        if (undo && dir.resolve(DOC).exists()) throw HttpError(409, "Das Album besteht bereits")
        if (!undo) albumDoc(c.user, space, name)
        val doc = backup(c, dir)
        writeDoc(dir, doc.meta(), doc.elements())
        return Reply.ok
    }

    private fun backups(c: Call, space: String, name: String): Reply {
        server.require(c.user, space, "see")
        val files = backupDir(folder(c.user, space, name)).listFiles().orEmpty().sortedByDescending { it.lastModified() }
        return Reply.json(buildJsonObject {
            put("backups", JsonArray(files.map { f ->
                buildJsonObject {
                    put("filename", f.name); put("size", f.length())
                    put("created", LocalDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneId.systemDefault()).withNano(0).toString())
                }
            }))
        })
    }

    private fun unassigned(c: Call, space: String, name: String, kind: String): Reply {
        server.require(c.user, space, "see")
        val types = when (kind) {
            "photos" -> setOf("photo", "video"); "audio" -> setOf("audio"); "document", "documents" -> setOf("document")
            "tours", "gpx" -> setOf("tour"); else -> throw HttpError(404, "Not Found")
        }
        val used = albumDoc(c.user, space, name).elements().filter { it.s("source_album") == null }.mapNotNull { it.s("file") }.toSet()
        return Reply.json(buildJsonObject {
            put("unassigned", JsonArray(mediaIn(folder(c.user, space, name), space).filter { it.type in types && it.file.name !in used }
                .sortedBy { it.date }.map { m -> buildJsonObject { put("file", m.file.name); put("type", m.type) } }))
        })
    }

    /** A free name in [dir] for [stem].[ext]: the name itself, else stem-2, stem-3, … */
    private fun freeName(dir: File, stem: String, ext: String, except: File? = null): String {
        val dot = if (ext.isEmpty()) "" else ".$ext"
        return (1..999).map { if (it == 1) "$stem$dot" else "$stem-$it$dot" }
            .first { val f = dir.resolve(it); !f.exists() || f == except }
    }

    private fun coverFromSource(c: Call, space: String, name: String): Reply {
        server.require(c.user, space, "curate")
        val body = c.json()
        val src = file(c.user, space, c.need(body, "source_album"), c.need(body, "file"))
        val dir = folder(c.user, space, name)
        albumDoc(c.user, space, name)
        val same = dir.resolve(src.name).takeIf { it.isFile && it.readBytes().contentEquals(src.readBytes()) }
        val target = same ?: dir.resolve(freeName(dir, src.nameWithoutExtension, src.extension)).also { src.copyTo(it) }
        return Reply.json(buildJsonObject { put("thumbnail", target.name) })
    }

    private fun importFile(c: Call, space: String, name: String): Reply {
        server.require(c.user, space, "contribute")
        val body = c.json()
        val fromSpace = c.need(body, "from_space")
        server.require(c.user, fromSpace, "see")
        val fromAlbum = c.need(body, "from_album")
        val src = file(c.user, fromSpace, fromAlbum, c.need(body, "filename"))
        val dir = folder(c.user, space, name)
        val doc = albumDoc(c.user, space, name)
        val existing = dir.resolve(src.name)
        if (existing == src || (existing.isFile && existing.readBytes().contentEquals(src.readBytes()))) return Reply.json(buildJsonObject {
            put("duplicate", true); put("renamed_from", JsonNull); put("filename", existing.name); put("adopted", false)
        })
        val target = dir.resolve(freeName(dir, src.nameWithoutExtension, src.extension))
        // A file from a plain upload folder is adopted (moved); one from an album stays there and is copied.
        val adopted = !src.parentFile.resolve(DOC).exists() && "contribute" in server.rights(c.user)[fromSpace].orEmpty()
        if (adopted) src.renameTo(target) else src.copyTo(target)
        val els = doc.elements()
        val next = (els.mapNotNull { it.s("id")?.toIntOrNull() }.maxOrNull() ?: 0) + 1
        writeDoc(dir, doc.meta(), els + element(next, target))
        return Reply.json(buildJsonObject {
            put("duplicate", false); put("renamed_from", if (target.name != src.name) JsonPrimitive(src.name) else JsonNull)
            put("filename", target.name); put("adopted", adopted)
        })
    }

    private fun upload(c: Call): Reply {
        val parts = Multipart.parse(c.header("Content-Type").orEmpty(), c.body)
        val space = parts["space"]?.text() ?: throw HttpError(400, "Feld fehlt: space")
        server.require(c.user, space, "contribute")
        val album = checkName(parts["album"]?.text() ?: throw HttpError(400, "Feld fehlt: album"))
        val part = parts["file"] ?: throw HttpError(400, "Feld fehlt: file")
        val name = checkName(part.filename ?: throw HttpError(400, "Dateiname fehlt"))
        if (kind(name) == null) throw HttpError(415, "Dateityp nicht unterstützt: $name")
        if (part.data.isEmpty()) throw HttpError(400, "Leere Datei: $name")
        if (part.data.size > MAX_UPLOAD) throw HttpError(413, "Datei zu groß: $name")
        val dir = folder(c.user, space, album).also { it.mkdirs() }
        synchronized(this) {
            val target = dir.resolve(name)
            if (target.exists()) throw HttpError(409, "Datei existiert bereits: $name")
            target.writeBytes(part.data)
        }
        server.notifyOthers(c.user.name, space, "upload", "Neue Dateien", "${c.user.name} hat $name in $album hochgeladen",
            buildJsonObject { put("space", space); put("album", album); put("deep_link", "mpd://album?space=$space&album=${enc(album)}") })
        return Reply.ok
    }

    // ─── Photo: delete, EXIF, edit, rename ─────────────────────────────────────────

    private fun deleteFile(c: Call, space: String, folder: String, name: String): Reply {
        server.require(c.user, space, "contribute")
        val f = file(c.user, space, folder, name)
        val inAlbum = c.query["album_context"] in setOf("1", "true")
        val refs = references(c.user, space)
        if ((folder to name) in refs && !inAlbum) throw HttpError(403, "Die Datei wird in einem Album verwendet")
        var wasThumbnail = false
        var removed = false
        val dir = f.parentFile
        readDoc(dir)?.let { doc ->
            val meta = doc.meta()
            wasThumbnail = meta.s("thumbnail") == name
            val els = doc.elements().filterNot { it.s("file") == name && it.s("source_album") == null }
            removed = els.size != doc.elements().size
            if (removed || wasThumbnail) writeDoc(dir, if (wasThumbnail) JsonObject(meta - "thumbnail" - "thumbnail_crop") else meta, els)
        }
        val bin = root.resolve(".recycle").resolve(dir.relativeTo(root).path).also { it.mkdirs() }
        f.renameTo(bin.resolve(freeName(bin, f.nameWithoutExtension, f.extension)))
        return Reply.json(buildJsonObject { put("was_thumbnail", wasThumbnail); put("removed_from_json", removed); put("recycled", true) })
    }

    private fun exif(c: Call, space: String, folder: String, name: String): Reply {
        server.require(c.user, space, "see")
        val e = Exif.read(file(c.user, space, folder, name)) ?: return Reply.json(buildJsonObject { put("error", "Keine EXIF-Daten") })
        return Reply.json(buildJsonObject {
            e.datetime?.let { put("datetime", it) }
            if (e.make != null || e.model != null) put("camera", buildJsonObject { e.make?.let { put("make", it) }; e.model?.let { put("model", it) } })
            e.lens?.let { put("lens", it) }
            put("settings", buildJsonObject {
                e.focal?.let { put("focal_length", "%.0fmm".format(Locale.ROOT, it)) }
                e.fNumber?.let { put("aperture", "f/%.1f".format(Locale.ROOT, it)) }
                e.exposure?.let { put("shutter_speed", if (it < 1) "1/${Math.round(1 / it)}" else "%.1f".format(Locale.ROOT, it)) }
                e.iso?.let { put("iso", it) }
            })
            if (e.lat != null && e.lon != null) put("gps", buildJsonObject { put("lat", e.lat); put("lon", e.lon); e.alt?.let { put("altitude", Math.round(it).toInt()) } })
            e.description?.let { put("description", it) }
        })
    }

    private fun saveExif(c: Call, space: String, folder: String, name: String): Reply {
        server.require(c.user, space, "edit")
        val f = file(c.user, space, folder, name)
        val body = c.json()
        if (!Photos.isJpeg(f)) throw HttpError(415, "EXIF lässt sich nur in JPEG-Dateien schreiben")
        val e = Exif.read(f) ?: Exif.Data()
        c.str(body, "datetime")?.let {
            val d = runCatching { LocalDateTime.parse(it.take(16)) }.getOrElse { _ -> throw HttpError(422, "Ungültiges Datum: $it") }
            e.datetime = d.format(EXIF_DATE)
        }
        (body["gps"] as? JsonObject)?.let { g ->
            fun num(k: String) = (g[k] as? JsonPrimitive)?.doubleOrNull
            e.lat = num("lat") ?: throw HttpError(422, "Feld fehlt: gps.lat"); e.lon = num("lon") ?: throw HttpError(422, "Feld fehlt: gps.lon")
            e.alt = num("alt")
            if (e.lat!! !in -90.0..90.0 || e.lon!! !in -180.0..180.0) throw HttpError(422, "Koordinaten außerhalb des Bereichs")
        }
        f.writeBytes(Exif.write(f.readBytes(), e))
        val stem = c.str(body, "new_stem")?.takeIf { it.isNotBlank() }
        return Reply.json(buildJsonObject { put("renamed", stem?.let { JsonPrimitive(rename(c.user, space, folder, f, it)) } ?: JsonPrimitive(false)) })
    }

    private fun cleanStem(stem: String) = checkName(stem.trim().replace(Regex("[/\\\\:*?\"<>|]"), "_"))

    /** Renames [f] and every reference to it in the albums of [space]; returns the new name. */
    private fun rename(u: User, space: String, folder: String, f: File, stem: String): String = synchronized(this) {
        val newName = freeName(f.parentFile, cleanStem(stem), f.extension, except = f)
        if (newName == f.name) return newName
        val old = f.name
        f.renameTo(f.parentFile.resolve(newName))
        originals(u, space, folder, old).takeIf { it.isFile }?.renameTo(originals(u, space, folder, newName))
        for ((dir, doc) in albums(u, space)) {
            var changed = false
            val els = doc.elements().map { el ->
                if (el.s("file") == old && (el.s("source_album") ?: dir.name) == folder) {
                    changed = true; JsonObject(el + ("file" to JsonPrimitive(newName)))
                } else el
            }
            var meta = doc.meta()
            if (dir.name == folder && meta.s("thumbnail") == old) { meta = JsonObject(meta + ("thumbnail" to JsonPrimitive(newName))); changed = true }
            if (changed) writeDoc(dir, meta, els)
        }
        newName
    }

    private fun originals(u: User, space: String, folder: String, name: String) =
        root.resolve(".originals").resolve(folder(u, space, folder).relativeTo(root).path).resolve(name)

    private fun edit(c: Call, space: String, folder: String, name: String): Reply {
        server.require(c.user, space, "edit")
        val f = file(c.user, space, folder, name)
        if (!Photos.editable(f)) throw HttpError(415, "Dieses Format lässt sich nicht bearbeiten")
        val backup = originals(c.user, space, folder, name)
        if (c.method == "DELETE") {
            if (!backup.isFile) throw HttpError(404, "Keine Bearbeitung vorhanden")
            backup.copyTo(f, overwrite = true); backup.delete()
            return Reply.ok
        }
        val params = c.json()
        val source = if (backup.isFile) backup else f
        val edited = Photos.edit(source, params)
        if (!backup.isFile) { backup.parentFile.mkdirs(); f.copyTo(backup) }
        f.writeBytes(edited)
        return Reply.json(buildJsonObject { put("backup", backup.relativeTo(root).path) })
    }

    private fun renameRoute(c: Call, space: String, folder: String, name: String, preview: Boolean): Reply {
        server.require(c.user, space, "edit")
        val f = file(c.user, space, folder, name)
        val stem = c.need(c.json(), "new_stem")
        if (preview) {
            val final = freeName(f.parentFile, cleanStem(stem), f.extension, except = f)
            return Reply.json(buildJsonObject { put("final_name", final); put("collision", final != "${cleanStem(stem)}.${f.extension}") })
        }
        return Reply.json(buildJsonObject { put("renamed", rename(c.user, space, folder, f, stem)) })
    }

    // ─── Timeline and memories ─────────────────────────────────────────────────────

    private fun timeline(c: Call): Reply {
        val spaces = c.query["space"]?.let { s -> server.require(c.user, s, "see"); listOf(s) } ?: seen(c.user)
        val referenced = c.query["referenced"]?.let { it == "true" || it == "1" }
        val kinds = c.query["folder"]?.split(',')?.map { it.trim() }?.toSet()
        val items = spaces.flatMap { space ->
            val refs = references(c.user, space)
            scan(c.user, space).map { m -> Triple(m, refs[m.folder to m.file.name], m.file.parentFile.resolve(DOC).exists()) }
        }.filter { (m, ref, album) ->
            (referenced == null || referenced == (ref != null)) && (kinds == null || (if (album) "album" else "durchlauf") in kinds)
        }.sortedWith(compareByDescending<Triple<Media, Boolean?, Boolean>> { it.first.date }.thenBy { it.first.file.name })
        val offset = c.query["cursor"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = (c.query["limit"]?.toIntOrNull() ?: 200).coerceIn(1, 1000)
        val page = items.drop(offset).take(limit)
        return Reply.json(buildJsonObject {
            put("items", JsonArray(page.map { (m, ref, album) ->
                JsonObject(buildJsonObject {
                    put("date", m.date.toString().let { if (it.length == 16) "$it:00" else it })
                    put("date_source", m.dateSource); put("space", m.space); put("album", m.folder); put("file", m.file.name)
                    put("type", m.type); put("referenced", ref != null); put("folder", if (album) "album" else "durchlauf")
                    put("locked", ref == true)
                } + computed(m.space, m.folder, m.file, m.type))
            }))
            put("count", page.size); put("total", items.size)
            put("next_cursor", if (offset + page.size < items.size) JsonPrimitive("${offset + page.size}") else JsonNull)
        })
    }

    /** Photos of the day [monthDay] (MM-DD) in earlier years, newest year first, from the user's memories scope. */
    fun memories(u: User, monthDay: String): List<Pair<Int, List<Media>>> {
        val scope = server.memoriesScope(u.name)
        val thisYear = LocalDate.now().year
        return seen(u).filter { scope == "both" || scope == it }.flatMap { scan(u, it) }
            .filter { it.type == "photo" && it.date.year < thisYear && "%02d-%02d".format(it.date.monthValue, it.date.dayOfMonth) == monthDay }
            .groupBy { it.date.year }.toSortedMap(reverseOrder()).map { (y, l) -> y to l.sortedBy { it.date } }
    }

    private fun memoriesRoute(c: Call): Reply {
        val today = LocalDate.now()
        val date = c.query["date"] ?: "%02d-%02d".format(today.monthValue, today.dayOfMonth)
        val (month, day) = DAY.matchEntire(date)?.destructured ?: throw HttpError(422, "Ungültiges Datum: $date")
        val limit = (c.query["limit"]?.toIntOrNull() ?: 6).coerceAtLeast(1)
        val years = memories(c.user, date)
        return Reply.json(buildJsonObject {
            put("date", date)
            put("label", "${day.toInt()}. ${MONTHS.getOrElse(month.toInt() - 1) { month }}")
            put("years", JsonArray(years.map { (year, photos) ->
                buildJsonObject {
                    put("year", year); put("years_ago", today.year - year); put("total", photos.size)
                    put("photos", JsonArray(photos.take(limit).map { m ->
                        val e = runCatching { Exif.read(m.file) }.getOrNull()
                        buildJsonObject {
                            put("filename", m.file.name); put("album", m.folder); put("space", m.space)
                            put("thumbnail_url", thumb(m.space, m.folder, m.file.name, "m") + "&space=${m.space}")
                            put("location", if (e?.lat != null && e.lon != null) "%.4f, %.4f".format(Locale.ROOT, e.lat, e.lon) else "")
                            put("time", "%02d:%02d".format(m.date.hour, m.date.minute))
                        }
                    }))
                }
            }))
            put("total", years.sumOf { it.second.size })
        })
    }

    // ─── Routes ────────────────────────────────────────────────────────────────────

    fun routes(on: (String, String, (Call, List<String>) -> Reply) -> Unit) {
        on("GET", "albums") { c, _ -> albumList(c) }
        on("GET", "albums/without-json") { c, _ -> withoutJson(c) }
        on("GET", "album/files") { c, _ -> folderFiles(c) }
        on("POST", "album/create") { c, _ -> create(c, empty = false) }
        on("POST", "album/create-empty") { c, _ -> create(c, empty = true) }
        on("GET", "album/*/*") { c, p -> album(c, p[0], p[1]) }
        on("DELETE", "album/*/*") { c, p -> deleteAlbum(c, p[0], p[1]) }
        on("POST", "album/*/*/update") { c, p -> update(c, p[0], p[1]) }
        on("POST", "album/*/*/undo-delete") { c, p -> restore(c, p[0], p[1], undo = true) }
        on("POST", "album/*/*/restore") { c, p -> restore(c, p[0], p[1], undo = false) }
        on("GET", "album/*/*/backups") { c, p -> backups(c, p[0], p[1]) }
        on("POST", "album/*/*/cover-from-source") { c, p -> coverFromSource(c, p[0], p[1]) }
        on("POST", "album/*/*/import") { c, p -> importFile(c, p[0], p[1]) }
        on("GET", "album/*/*/*") { c, p ->
            if (!p[2].startsWith("unassigned-")) throw HttpError(404, "Not Found")
            unassigned(c, p[0], p[1], p[2].removePrefix("unassigned-"))
        }
        on("POST", "upload/file") { c, _ -> upload(c) }
        on("GET", "thumbnail/*/*/*") { c, p ->
            server.require(c.user, p[0], "see"); thumbnail(c, file(c.user, p[0], p[1], p[2]), c.query["size"] ?: "m")
        }
        on("GET", "video-thumb/*/*/*") { c, p ->
            server.require(c.user, p[0], "see"); file(c.user, p[0], p[1], p[2])
            Reply(200, Photos.videoFrame(), "image/jpeg", mapOf("Cache-Control" to "no-cache"))
        }
        on("GET", "photo/*/*/*/download") { c, p -> server.require(c.user, p[0], "see"); fileReply(c, file(c.user, p[0], p[1], p[2])) }
        for (kind in listOf("video", "audio", "document", "gpx")) on("GET", "$kind/*/*/*") { c, p ->
            server.require(c.user, p[0], "see"); fileReply(c, file(c.user, p[0], p[1], p[2]))
        }
        on("DELETE", "photo/*/*/*") { c, p -> deleteFile(c, p[0], p[1], p[2]) }
        on("GET", "photo/*/*/*/exif") { c, p -> exif(c, p[0], p[1], p[2]) }
        on("POST", "photo/*/*/*/exif") { c, p -> saveExif(c, p[0], p[1], p[2]) }
        on("POST", "photo/*/*/*/edit") { c, p -> edit(c, p[0], p[1], p[2]) }
        on("DELETE", "photo/*/*/*/edit") { c, p -> edit(c, p[0], p[1], p[2]) }
        on("POST", "photo/*/*/*/rename/preview") { c, p -> renameRoute(c, p[0], p[1], p[2], preview = true) }
        on("POST", "photo/*/*/*/rename") { c, p -> renameRoute(c, p[0], p[1], p[2], preview = false) }
        on("GET", "gpx-files/*/*") { c, p ->
            server.require(c.user, p[0], "see")
            Reply.json(buildJsonObject { put("files", JsonArray(albumFiles(c.user, p[0], p[1]).filter { kind(it) == "tour" }.map(::JsonPrimitive))) })
        }
        on("GET", "recycle-status/*") { c, p -> server.require(c.user, p[0], "see"); Reply.json(buildJsonObject { put("recycled", true) }) }
        on("GET", "timeline") { c, _ -> timeline(c) }
        on("GET", "memories") { c, _ -> memoriesRoute(c) }
    }

    companion object {
        const val DOC = "album.json"
        const val MAX_UPLOAD = 512L * 1024 * 1024
        val COMPUTED = setOf("thumbnails", "original", "document_url", "error", "source_missing", "resolution", "blurhash", "editable_format")
        val SIZES = mapOf("sm" to 320, "m" to 800, "xl" to 1600, "full" to 0)
        val EXIF_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss")
        val NAME_DATE = Regex("""(\d{4})-?(\d{2})-?(\d{2})[_T -]?(\d{2})[-.:]?(\d{2})[-.:]?(\d{2})""")
        val RANGE = Regex("""bytes=(\d*)-(\d*)""")
        val DAY = Regex("""(\d{2})-(\d{2})""")
        val MONTHS = listOf("Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember")

        fun kind(name: String): String? = when (name.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg", "png", "gif", "webp", "heic", "heif", "bmp" -> "photo"
            "mp4", "mov", "m4v", "webm", "3gp", "mkv" -> "video"
            "mp3", "m4a", "aac", "ogg", "opus", "wav", "flac" -> "audio"
            "pdf" -> "document"
            "gpx" -> "tour"
            else -> null
        }

        fun contentType(name: String) = when (name.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"; "png" -> "image/png"; "gif" -> "image/gif"; "webp" -> "image/webp"
            "heic", "heif" -> "image/heic"; "bmp" -> "image/bmp"
            "mp4", "m4v" -> "video/mp4"; "mov" -> "video/quicktime"; "webm" -> "video/webm"; "3gp" -> "video/3gpp"; "mkv" -> "video/x-matroska"
            "mp3" -> "audio/mpeg"; "m4a", "aac" -> "audio/mp4"; "ogg", "opus" -> "audio/ogg"; "wav" -> "audio/wav"; "flac" -> "audio/flac"
            "pdf" -> "application/pdf"; "gpx" -> "application/gpx+xml"
            else -> "application/octet-stream"
        }
    }
}

/** multipart/form-data as OkHttp's MultipartBody writes it. */
object Multipart {
    class Part(val filename: String?, val data: ByteArray) { fun text() = String(data) }

    fun parse(contentType: String, body: ByteArray): Map<String, Part> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() }
            ?: throw HttpError(400, "Kein multipart/form-data")
        val text = String(body, Charsets.ISO_8859_1)  // one char per byte, so indices are byte offsets
        val parts = HashMap<String, Part>()
        for (chunk in text.split("--$boundary").drop(1)) {
            if (chunk.startsWith("--")) break
            val head = chunk.substringBefore("\r\n\r\n")
            val start = head.length + 4
            val data = chunk.substring(start.coerceAtMost(chunk.length), chunk.length - 2).toByteArray(Charsets.ISO_8859_1)
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: continue
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: continue
            val filename = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                ?.let { String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) }
            parts[name] = Part(filename, data)
        }
        return parts
    }
}
