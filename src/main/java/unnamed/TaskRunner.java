/*
 * Serves one HTTP connection for a WebServer: for kind 15, first holds the server and second the
 * accepted socket, and any other kind does nothing. The request line is read and the headers
 * skipped. Only GET and HEAD are accepted. The path loses its query, is URL-decoded and is
 * rejected if it has a '..' segment, then resolved to a file that is sent, or answered with an
 * error status.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class TaskRunner implements Runnable {
   public final byte kind;
   public final Object first;
   public final Object second;

   public TaskRunner(Object first, Object second, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      try {
         switch (this.kind) {
            case 15: {
               WebServer server = (WebServer) this.first;

               try (Socket socket = (Socket) this.second) {
                  // A client that stays silent for ten seconds makes a read throw, and the
                  // IOException handler below then drops the connection.
                  socket.setSoTimeout(10000);
                  InputStream inputStream = socket.getInputStream();
                  BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.US_ASCII));
                  String requestLine = reader.readLine();
                  if (requestLine != null) {
                     String[] parts = requestLine.split(" ");
                     // A request line such as "GET" with no path splits into one part and gets
                     // 400.
                     if (parts.length < 2) {
                        WebServer.sendError(socket, 400, "Bad Request");
                     } else {
                        String method = parts[0];
                        String path = parts[1];
                        String header;

                        // skip the request headers up to the blank line
                        do {
                           // A null from a stream closed early also ends the loop, so it cannot
                           // spin.
                           header = reader.readLine();
                        } while (header != null && !header.isEmpty());

                        if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
                           WebServer.sendError(socket, 405, "Method Not Allowed");
                        } else {
                           // "/a.html?x=1" becomes "/a.html", so query strings never reach the
                           // file lookup.
                           int queryStart = path.indexOf('?');
                           if (queryStart >= 0) {
                              path = path.substring(0, queryStart);
                           }

                           String decodedPath;
                           try {
                              // The Charset overload of decode is only used from API 33; older
                              // releases take the charset-name form.
                              if (Build.VERSION.SDK_INT >= 33) {
                                 decodedPath = URLDecoder.decode(path, StandardCharsets.UTF_8);
                              } else {
                                 decodedPath = URLDecoder.decode(path, "UTF-8");
                              }
                           } catch (Exception e) {
                              WebServer.sendError(socket, 400, "Bad Request");
                              return;
                           }

                           // Checking after decoding catches an encoded "%2e%2e" as well as a
                           // literal "..".
                           if (hasParentSegment(decodedPath)) {
                              WebServer.sendError(socket, 400, "Bad Request");
                              return;
                           }

                           File file = server.resolveFile(decodedPath.equals("/") ? "/index.html" : decodedPath);
                           // Folders and missing paths both fail isFile and get 404.
                           if (!file.isFile()) {
                              WebServer.sendError(socket, 404, "Not Found");
                           } else {
                              // The last argument is true only for HEAD requests.
                              WebServer.sendFile(socket, file, "HEAD".equalsIgnoreCase(method));
                           }
                        }
                     }
                  }
               } catch (IOException e) {
                  // a failed client connection is dropped
               }
               break;
            }
         }
      } catch (Throwable thrown) {
         // Runnable.run declares no checked exceptions, so any other failure is rethrown unchanged
         // through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   // reports whether any segment of the request path refers to a parent folder
   private static boolean hasParentSegment(String path) {
      // The -1 limit keeps empty segments. "/a/../b" splits into "", "a", "..", "b", so ".." is
      // found, while a name like "..x" does not match.
      for (String segment : path.split("/", -1)) {
         if ("..".equals(segment)) {
            return true;
         }
      }
      return false;
   }

   // rethrows checked exceptions unchanged without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked at run time, so the original throwable propagates, and the return
      // type only lets callers write throw.
      throw (T) thrown;
   }
}
