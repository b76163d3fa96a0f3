/*
 * Downloads a full or incremental zip archive over HTTP into the application's data directory,
 * checks its SHA-1 against settings, and reports every outcome to messageTarget as a Message whose
 * what field carries a code. run reads url, transferType, fileSize and sha1 from settings, and the
 * server base and data folder from application, so settings and messageTarget must be set before
 * it runs. Bytes land in a .part file, and only a finished download is renamed to the final .zip
 * name.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public final class ZipDownloader implements Runnable
{
    public final String tag = ZipDownloader.class.getName();
    public AppSettings settings;
    public MessageTarget messageTarget;
    /**
     * Last whole percentage reported; run never resets it, so a later run on the same instance
     * sends no message for a percentage equal to it.
     */
    public int lastProgress;
    public AppdialogApplication application;

    @Override
    public final void run()
    {
        int download_result;
        String url = this.settings.url;
        String transfer_type = this.settings.transferType;

        // A missing URL, or one not starting with http (which includes https), is treated as a
        // path and prefixed with a base address.
        if (url == null || !url.startsWith("http"))
        {
            if (this.application != null)
            {
                // The built-in base stays unless the app config has both a non-empty serverUrl and
                // a non-empty serverPath, whose concatenation then replaces it.
                String httpUrl = "https://sync.example";

                AppConfig appConfig = this.application.appConfig;
                if (appConfig != null)
                {

                    if (appConfig.serverUrl != null && !appConfig.serverUrl.isEmpty())
                    {
                        String serverPath = appConfig.serverPath;
                        if (serverPath != null && !serverPath.isEmpty())
                        {
                            httpUrl = this.application.appConfig.serverUrl + this.application.appConfig.serverPath;
                        }
                    }
                }
                url = httpUrl + url;
            } else
            {
                url = "https://sync.example" + url;
            }
        }

        File partialFile;
        File zipFile;
        if (transfer_type == null)
        {
            // no transfer type given
            Message message = new Message();
            message.what = 3;
            this.messageTarget.sendMessage(message);
            return;
        }
        // Only the exact strings full and incremental, with an application present for its data
        // folder, select target files; anything else reports code 3 before any network access.
        if (this.application != null && (transfer_type.equals("full") || transfer_type.equals("incremental")))
        {
            FileUtils.createDirectory((File) this.application.folders.dataDirectory);
            // Example: full writes to full.zip.part and later renames it to full.zip; incremental
            // uses the same names with incremental.
            partialFile = new File((File) this.application.folders.dataDirectory, transfer_type.equals("full") ? "full.zip.part" : "incremental.zip.part");
            zipFile = new File((File) this.application.folders.dataDirectory, transfer_type.equals("full") ? "full.zip" : "incremental.zip");
            Log.d(this.tag, "save zip file to: " + partialFile.toString());
        } else
        {
            Message message = new Message();
            message.what = 3;
            this.messageTarget.sendMessage(message);
            return;
        }

        try
        {
            int read_all = 0;
            // The expected size only scales the progress percentage; reading continues to end of
            // stream whatever it says.
            long file_length = this.settings.fileSize();

            URL real_URL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) real_URL.openConnection();

            // A timeout surfaces as an exception, which the generic catch turns into result 2.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(120000);

            int code = connection.getResponseCode();
            // file not found error
            if (code == 404)
            {
                Log.d(this.tag, "got 404 from http for " + url);
                download_result = 6;
            } else
            {
                if (code == 200)
                {
                    InputStream in = new BufferedInputStream(connection.getInputStream(), 10240);

                    if (!partialFile.exists())
                    {
                        partialFile.createNewFile();
                    }
                    // append is false, so a partial file left by an earlier attempt is overwritten
                    // from its start.
                    FileOutputStream out = new FileOutputStream(partialFile, false);

                    MessageDigest message_digest = MessageDigest.getInstance("SHA-1");

                    byte[] bytes = new byte[4096];
                    int read_now;
                    while ((read_now = in.read(bytes)) != -1)
                    {

                        read_all += read_now;
                        out.write(bytes, 0, read_now);
                        message_digest.update(bytes, 0, read_now);
                        // Example: file_length 2000 and read_all 1000 give 1000 / 2000 * 100 = 50;
                        // further reads that still compute 50 send nothing.
                        int progress = (int) ((float) read_all / file_length * 100.0F);
                        if (progress != this.lastProgress)
                        {
                            this.lastProgress = progress;
                            Message message = new Message();
                            message.what = 2;
                            this.messageTarget.sendMessage(message);
                        }
                    }
                    connection.disconnect();
                    in.close();
                    out.close();

                    byte[] digest_bytes = message_digest.digest();

                    String downloading_hash_in_text = FileUtils.toHexString(digest_bytes);
                    int hashComparison = FileUtils.compare(this.settings.sha1, downloading_hash_in_text);
                    Log.d(this.tag, "downloading sha1 " + downloading_hash_in_text + " original sha1: " + this.settings.sha1);
                    // A mismatch counts only when an expected hash exists; a null or empty sha1
                    // accepts any content, and a mismatch gives result 4.
                    if (hashComparison != 0 && this.settings.sha1 != null && !this.settings.sha1.equals(""))
                    {
                        Log.d(this.tag, "downloading sha1 " + downloading_hash_in_text + " original sha1: " + this.settings.sha1);
                        download_result = 4;
                    } else
                    {
                        Log.d(this.tag, "downloading finish");
                        download_result = 1;
                    }
                } else
                {
                    Log.d(this.tag, "got non-200 from http for " + url + ": " + connection.getResponseCode());
                    download_result = 2;
                }
            }
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
            // Malformed URL (3), other exceptions and non-200 responses (2), and hash mismatch (4)
            // all end up as message code 3 below.
            download_result = 3;
        } catch (Exception e)
        {
            e.printStackTrace();
            download_result = 2;
        }

        // Result 1 sends code 1 when the stored zip is larger than StorageInfo.availableBytes,
        // code 0 after a successful rename, and code 3 otherwise; result 6, from a 404, keeps its
        // own code.
        if (download_result == 1)
        {
            boolean renamed = partialFile.renameTo(zipFile);
            // after a successful rename the data lives in the zip file
            long zipSize = (renamed ? zipFile : partialFile).length();
            Log.d(this.tag, "zip file size: " + zipSize);
            Message message;
            if (zipSize > StorageInfo.availableBytes())
            {
                message = new Message();
                message.what = 1;
                this.messageTarget.sendMessage(message);
            } else if (renamed)
            {
                message = new Message();
                message.what = 0;
                this.messageTarget.sendMessage(message);
            } else
            {
                Log.w(this.tag, "Could not rename zip file " + partialFile.toString() + " to " + zipFile.toString());
                message = new Message();
                message.what = 3;
                this.messageTarget.sendMessage(message);
            }
        } else if (download_result == 6)
        {
            Message message = new Message();
            message.what = 6;
            this.messageTarget.sendMessage(message);
        } else
        {
            Message message = new Message();
            message.what = 3;
            this.messageTarget.sendMessage(message);
        }
    }
}
