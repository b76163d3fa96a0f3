/*
 * Finds the app's folder tree and keeps file helpers in one place. init chooses internal or
 * external storage and makes the folders. The same File objects are stored in several alias
 * fields, so they always agree after each init. syncList holds names that still need a lazy
 * download, and only the synchronized refresh and clear methods change it. The static helpers
 * copy, delete, unzip, measure and compare files.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's folders and file helpers. The web root (served by the local web server) is reached
 * under several names, as are the download and sync folders; all are Files held as Object.
 */
public final class FileUtils {
    public final Object context;
    public Object dataFolder, rootDir;
    public Object baseDir, dataFile, appDir, dataDir, contentDir, contentDirectory, filesDir, backupFolder;
    public Object downloadDir, dataDirectory, storageDir;
    public Object zipDir, zipDirectory;
    public Object syncDir, workingDir;
    public Object uploadDir;
    public Object cacheDir;
    /**
     * Declared as Object but always holds an ArrayList of file names relative to baseDir.
     */
    public Object syncList = new ArrayList<String>();

    public FileUtils(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        Context context = (Context) this.context;
        File external = context.getExternalFilesDir(null);
        // Internal storage is used unless the intStorage preference was set to false and external
        // storage exists. With the default true, the root is filesDir/appdialog.
        boolean internal = OsInfo.get(context).getBoolean("intStorage", true) || external == null;
        File root = new File(internal ? context.getFilesDir() : external, "appdialog");
        this.dataFolder = this.rootDir = root;
        // All these aliases point to the same File, so code may read any of them and get the same
        // folder.
        this.baseDir = this.dataFile = this.appDir = this.dataDir = this.contentDir = this.contentDirectory = this.filesDir = this.backupFolder = new File(root, "app");
        this.downloadDir = this.dataDirectory = this.storageDir = new File(root, "download");
        this.zipDir = this.zipDirectory = new File(root, "zip");
        this.syncDir = this.workingDir = new File(root, "sync");
        this.uploadDir = new File(root, "upload");
        this.cacheDir = context.getCacheDir();
        // Every init makes sure the working folders exist. mkdirs does nothing for a folder that
        // is already there.
        for (Object dir : new Object[]{baseDir, downloadDir, zipDir, syncDir, uploadDir}) {
            createDirectory((File) dir);
        }
    }

    /** The storage permission was granted: the folders move to the external app storage. */
    public final void onStoragePermissionGranted() {
        // The preference is saved before init, so init reads false and moves the root to external
        // storage, if that storage exists.
        OsInfo.get((Context) this.context).edit().putBoolean("intStorage", false).apply();
        init();
    }

    /** Forgets the pending lazy-load list and makes the folders again (after a reset). */
    public final synchronized void clearState() {
        ((ArrayList) this.syncList).clear();
        // The folders are made again here, since a reset may have deleted them.
        init();
    }

    public final long getFreeSpace() {
        return ((File) this.rootDir).getUsableSpace();
    }

    /** After a version check: the files still pending from the last lazy load, as stored. */
    public final synchronized void refreshAfterCheck() {
        // Only names still missing from the web root stay in the list. For example, with a stored
        // set {a.js, b.png} where b.png already exists, the list becomes [a.js].
        Set<String> pending = OsInfo.get((Context) this.context).getStringSet("syncList", null);
        ArrayList<String> list = (ArrayList<String>) this.syncList;
        list.clear();
        if (pending != null) {
            for (String name : pending) {
                if (!new File((File) this.baseDir, name).exists()) {
                    list.add(name);
                }
            }
        }
    }

    /** After an install: the files named in the archive's files.txt that are not there yet. */
    public final synchronized void refreshAfterInstall() {
        ArrayList<String> list = (ArrayList<String>) this.syncList;
        list.clear();
        File names = new File((File) this.baseDir, "files.txt");
        if (names.exists()) {
            // files.txt lists one relative name per line. Trimming removes stray spaces and the \r
            // of CRLF endings, and blank lines are skipped.
            for (String name : readText(names.getPath()).split("\n")) {
                name = name.trim();
                if (!name.isEmpty() && !new File((File) this.baseDir, name).exists()) {
                    list.add(name);
                }
            }
        }
    }

    public static void createDirectory(File dir) {
        dir.mkdirs();
    }

    /** Deletes the file or folder with everything in it. */
    public static void delete(File file) {
        // Children are deleted before the file itself, because a folder can only be deleted once
        // it is empty. For a plain file, listFiles gives null and only the delete runs.
        deleteRecursive(file);
        file.delete();
    }

    /** Deletes everything inside the folder; the folder stays. */
    public static void deleteRecursive(File dir) {
        // listFiles gives null for a plain file or a folder that cannot be read, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /** Copies the bundled assets folder into the given folder. */
    public static void restore(Context context, String assetPath, File target) throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(assetPath);
        // An asset path with no entries is taken as a file and copied. Otherwise it is a folder,
        // and each entry is copied into the matching target path.
        if (names == null || names.length == 0) {
            writeFile(target, assets.open(assetPath));
            return;
        }
        target.mkdirs();
        for (String name : names) {
            restore(context, assetPath + "/" + name, new File(target, name));
        }
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // The extension is lowercased before the lookup, so "photo.JPG" gives "jpg", which maps to
        // image/jpeg. An unknown extension gives null.
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static void copyFile(File from, File to) throws IOException {
        // writeFile closes the input stream, so none is left open here.
        writeFile(to, new FileInputStream(from));
    }

    /** Copies the named EXIF tags from one image file to another. */
    public static void copyExifTags(String from, String to, String[] tags) throws IOException {
        androidx.exifinterface.media.ExifInterface source = new androidx.exifinterface.media.ExifInterface(from);
        androidx.exifinterface.media.ExifInterface target = new androidx.exifinterface.media.ExifInterface(to);
        for (String tag : tags) {
            // Tags the source lacks are skipped, not cleared. saveAttributes rewrites the target
            // file once, after all tags are set.
            String value = source.getAttribute(tag);
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
        target.saveAttributes();
    }

    /** Writes the stream to the file and closes the stream. */
    public static void writeFile(File file, InputStream in) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent folders are made first, so any path below an existing root can be
            // written.
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static String readText(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(ProcessingHelper.readAllBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure gives null, not an exception, so callers must check for it.
            return null;
        }
    }

    /** The size of a file, or of everything in a folder. */
    public static long size(File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, so its length is used. A folder's size is the sum
        // over all its files, found recursively.
        if (files == null) {
            return file.length();
        }
        long total = 0;
        for (File child : files) {
            total += size(child);
        }
        return total;
    }

    public static void move(String fromDir, String fromName, String toDir, String toName) {
        File target = new File(toDir, toName);
        // renameTo only works within one file system, and the result is not checked, so a failed
        // move goes unnoticed.
        target.getParentFile().mkdirs();
        new File(fromDir, fromName).renameTo(target);
    }

    /** Extracts the archive into the folder; entries that would land outside it are refused. */
    public static void unzip(File zip, File dir) throws IOException {
        // The separator is added so that a neighbour folder that shares a prefix does not pass the
        // check. For example, /data/app2/x does not start with "/data/app/", but it would start
        // with "/data/app".
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made for each file entry, since archives may list a file
                    // before its folder or not list the folder at all.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        // Reading from the ZipInputStream stops at the end of the current entry,
                        // so each file gets only its own bytes.
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            }
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints a negative byte as its unsigned value, so each byte always gives two
            // digits. For example, {0x0f, (byte) 0xab} gives "0fab".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Compares two hex strings ignoring case; a null counts as different. */
    public static int compare(String a, String b) {
        // -1 for a null keeps callers that test for 0 from treating a missing hash as a match.
        // "ABcd" and "abCD" give 0.
        return a == null || b == null ? -1 : a.compareToIgnoreCase(b);
    }

    /** The response body, read as UTF-8 text. */
    public static String readResponse(HttpURLConnection connection) throws IOException {
        StringBuilder text = new StringBuilder();
        // The body is decoded as UTF-8 whatever charset the response declares, and reading stops
        // when the stream ends.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
        }
        return text.toString();
    }
}
