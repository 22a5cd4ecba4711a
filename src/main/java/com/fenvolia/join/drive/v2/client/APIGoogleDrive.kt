package com.fenvolia.join.drive.v2.client

import com.fenvolia.join.drive.DriveCreationOptions
import com.fenvolia.join.drive.DriveMetadataV3
import com.fenvolia.join.drive.DriveMetadatasV3
import com.fenvolia.join.drive.v2.DrivePermissionsV3CreateResponse
import com.fenvolia.join.drive.v2.DrivePermissionsV3ShareFile
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The Drive v3 REST calls on files (base https://www.googleapis.com/drive/v3/).
 */
interface APIGoogleDrive {
    @POST("files?fields=$FILE_FIELDS")
    fun create(@Body driveCreationOptions: DriveCreationOptions): Call<DriveMetadataV3>

    @DELETE("files/{fileId}")
    fun delete(@Path("fileId") fileId: String): Call<Void>

    @Streaming
    @GET("files/{fileId}?alt=media")
    fun download(@Path("fileId") fileId: String): Call<ResponseBody>

    @GET("files/{fileId}?fields=$FILE_FIELDS")
    fun get(@Path("fileId") fileId: String): Call<DriveMetadataV3>

    @GET("files?fields=files($FILE_FIELDS)")
    fun list(@Query("q") query: String, @Query("spaces") spaces: String): Call<DriveMetadatasV3>

    @POST("files/{fileId}/permissions")
    fun insertPermissions(@Path("fileId") fileId: String, @Body permission: DrivePermissionsV3ShareFile): Call<DrivePermissionsV3CreateResponse>

    companion object {
        /**
         * The fields of DriveMetadataV3.
         */
        const val FILE_FIELDS = "id,name,mimeType,description,parents,size,webViewLink"
    }
}
