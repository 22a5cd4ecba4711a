/*
 * Declares no methods. Its annotations carry the Drive base address, a service name and two Drive
 * authorization scopes, and @Keep stops shrinking tools from removing or renaming it.
 */
package com.fenvolia.join;

import androidx.annotation.Keep;

import com.fenvolia.retrofit.annotation.AuthorizationGoogle;
import com.fenvolia.retrofit.annotation.RetrofitFenvolia;

@Keep
@RetrofitFenvolia(BaseUrl = "https://www.googleapis.com/drive/v3/",ServiceName = "Google Drive")
@AuthorizationGoogle(Scopes={"https://www.googleapis.com/auth/drive.appfolder","https://www.googleapis.com/auth/drive.file"})
public interface APIAll {
}
