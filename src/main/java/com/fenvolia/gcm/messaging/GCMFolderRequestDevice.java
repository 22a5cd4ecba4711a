/*
 * Answers a folder request from another device. The requested path is joined to the local network
 * root path, resolved to a File, and refused unless it lies inside the root. A directory is
 * answered with a GCMFolder listing. A single file is uploaded and answered with a GCMFile
 * carrying either its download URL or an error message. Nothing is sent when there is no sender
 * id, the path cannot be resolved or lies outside the root, or the file does not exist.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.backend.requestfile.model.ResponseFile;
import com.fenvolia.join.drive.v2.UploadArgs2;
import com.fenvolia.join.drive.v2.UploadContentFile;
import com.fenvolia.join.files.FilePathResolver;
import com.fenvolia.join.files.UploadFileArgs;
import com.fenvolia.join.localnetwork.LocalNetwork;
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpRequestHandlerFolderKt;

import app.backend.BackendClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class GCMFolderRequestDevice extends GCMFolderRequest {
   @Override
   public void execute() throws UnsupportedEncodingException {
      String senderId = this.getSenderId();
      if (senderId != null) {
         String rootPath = LocalNetwork.INSTANCE.getRootPath();
         String path = this.getPath();
         // A null path asks for the root itself; with root share and path /docs the result is
         // /share/docs, so the path is expected to start with a slash.
         String fullPath = "/" + rootPath + (path != null ? path : "");

         File file;
         File rootFile;
         try {
            file = LocalNetwork.INSTANCE.getFile(fullPath);
            rootFile = LocalNetwork.INSTANCE.getFile("/" + rootPath);
         } catch (Throwable e) {
            return;
         }

         // Canonical paths resolve .. segments and links, so a request such as /share/../x
         // resolves outside the root and is dropped here.
         if (!isInside(rootFile, file)) {
            return;
         }

         if (file.exists()) {
            if (!file.isDirectory()) {
               // A single file is uploaded and its download link sent back
               ResponseFile responseFile = FilePathResolver.INSTANCE.upload(new UploadFileArgs(new UploadArgs2(null, true, new UploadContentFile(file, null, 2, null), null, false, false, null, false, 248, null), new String[]{senderId})).provideFirst();
               if (responseFile != null) {
                  if (responseFile.getErrorMessage() != null) {
                     String errorMessage = responseFile.getErrorMessage();
                     if (errorMessage == null) {
                        errorMessage = "Couldn't get file";
                     }

                     // The upload reported an error, so the reply carries the message and the file
                     // name but no download URL.
                     BackendClient.sendGcmToIds(new GCMFile(errorMessage, null, file.getName()), senderId);
                     return;
                  }

                  BackendClient.sendGcmToIds(new GCMFile(null, responseFile.getDownloadUrl(), file.getName()), senderId);
               }
            } else {
               // A failure while building the listing becomes null, and then no reply is sent.
               GCMFolder folder = (GCMFolder) AndroidUtils.tryOrNull(null, () -> HttpRequestHandlerFolderKt.GCMFolder(file));
               if (folder != null) {
                  BackendClient.sendGcmToIds(folder, senderId);
               }
            }
         }
      }

   }

   private static boolean isInside(File base, File file) {
      try {
         String basePath = base.getCanonicalPath();
         String filePath = file.getCanonicalPath();
         String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
         // The separator-suffixed prefix keeps a sibling such as /data/share2 from matching root
         // /data/share, and the equality test accepts the root itself; an IOException counts as
         // outside.
         return filePath.equals(basePath) || filePath.startsWith(prefix);
      } catch (IOException e) {
         return false;
      }
   }
}
